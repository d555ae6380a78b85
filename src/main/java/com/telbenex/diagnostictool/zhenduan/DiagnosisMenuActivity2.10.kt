package com.telbenex.diagnostictool.zhenduan

import android.content.Context
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import display.ScreenMetrics

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {

    fun getFolerDir(filename: String): String {
        // Codes 100 to 116 pick a vehicle folder and 201 to 204 a function folder. For example,
        // types 113 with "a.txt" gives externalDir + "/hyundai/folder/a.txt".
        return if (types != null && 100 == types) {
            externalDir + "/bmw/folder/" + filename
        } else if (types != null && 101 == types) {
            externalDir + "/honda/folder/" + filename
        } else if (types != null && 102 == types) {
            externalDir + "/nissan/folder/" + filename
        } else if (types != null && 103 == types) {
            externalDir + "/gm/folder/" + filename
        } else if (types != null && 104 == types) {
            externalDir + "/benz/folder/" + filename
        } else if (types != null && 105 == types) {
            externalDir + "/vw/folder/" + filename
        } else if (types != null && 106 == types) {
            externalDir + "/ford/folder/" + filename
        } else if (types != null && 107 == types) {
            externalDir + "/toyota/folder/" + filename
        } else if (types != null && 108 == types) {
            externalDir + "/mazda/folder/" + filename
        } else if (types != null && 109 == types) {
            externalDir + "/subaru/folder/" + filename
        } else if (types != null && 201 == types) {
            externalDir + "/bms/folder/" + filename
        } else if (types != null && 202 == types) {
            externalDir + "/oilreset/folder/" + filename
        } else if (types != null && 110 == types) {
            externalDir + "/suzuki/folder/" + filename
        } else if (types != null && 111 == types) {
            externalDir + "/mitsubishi/folder/" + filename
        } else if (types != null && 203 == types) {
            externalDir + "/epb/folder/" + filename
        } else if (types != null && 204 == types) {
            externalDir + "/dpf/folder/" + filename
        } else if (types != null && 112 == types) {
            externalDir + "/vaz/folder/" + filename
        } else if (types != null && 113 == types) {
            externalDir + "/hyundai/folder/" + filename
        } else if (types != null && 114 == types) {
            externalDir + "/opel/folder/" + filename
        } else if (types != null && 115 == types) {
            externalDir + "/renault/folder/" + filename
        } else if (types != null && 116 == types) {
            externalDir + "/kia/folder/" + filename
        } else {
            // Any unlisted code, and a null types, falls back to the bmw folder.
            externalDir + "/bmw/folder/" + filename
        }
    }

    companion object {

        /**
         * Kept in the companion, so every instance of this activity shares the same directory and
         * config array.
         */
        private var externalDir: String? = null
        private var strArray: Array<String>? = null
    }

    /**
     * Returns the saved config string at the given index, or null when none are loaded.
     */
    fun getSaveConfigString_JAVA(i: Int): String? {
        var s: String? = null
        if (strArray == null)
            return null

        // get throws when i is outside 0 until size rather than returning null.
        return strArray?.get(i) ?: s

    }


    fun hexStr2PositiveInt(hexStr: String): Long {

        // Reads base 16 in either letter case, so "1F" gives 31. Empty or non-hex text, or a value
        // beyond the Long range, throws NumberFormatException.
        return hexStr.toLong(16)

    }


    /**
     * 隐藏键盘
     *
     * @param et
     */
    fun hideInput(et: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et.windowToken, 0)
    }


    /**
     * 获取屏幕分辨率
     */
    fun initDisplayOpinion() {
        val dm: DisplayMetrics
        dm = resources.displayMetrics
        // These copies reflect the display at the time of the call and change only when this runs
        // again.
        ScreenMetrics.density = dm.density
        ScreenMetrics.densityDpi = dm.densityDpi
        ScreenMetrics.screenWidth = dm.widthPixels
        ScreenMetrics.screenHeight = dm.heightPixels
        val screenWidth = dm.widthPixels
        "width=" + screenWidth
        val w_screen = ScreenMetrics.px2dp(applicationContext, dm.widthPixels)
        ScreenMetrics.screenWidthDp = w_screen
        val h_screen = ScreenMetrics.px2dp(applicationContext, dm.heightPixels)
        ScreenMetrics.screenHeightDp = h_screen
    }

}
