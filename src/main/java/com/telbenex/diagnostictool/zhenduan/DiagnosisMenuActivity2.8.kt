package com.telbenex.diagnostictool.zhenduan

import android.app.Dialog
import android.content.Context
import app.chat.util.FileNameMapper
import app.ui.CommonDialog
import app.util.HexUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import java.io.File
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {
    /**
     * All state here lives in the companion, so every instance of this activity shares it and it
     * lasts as long as the process.
     */
    companion object {
        @JvmField
        @Autowired(name = "types")
        var types: Int? = 0
        private var language: String? = null
        private var externalDir: String? = null

        private var dialog2: CommonDialog? = null
        /**
         * Cache of parsed text lines keyed by the resolved file path. Entries are never removed,
         * so reopening a file reuses its lines even after fclose.
         */
        private var benzHashmap: HashMap<String?, ArrayList<String?>?> =
            HashMap()
        private var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList<String>()
        private var sendChaxunFlag: Boolean? = false
        private var isNormalExit: Boolean = true
        private var commonIndex = 0
        private var deviceParams: BleConnetDeviceParams? = null
    }

    fun dismisscurrentdialog2() {
        if (dialog2 != null) {
            if ((dialog2 as Dialog).isShowing()) {
                dialog2!!.dismiss()
            }
        }
    }

    fun doGetUpdate() {
        if (charList != null) {
            // The old buffer is emptied before the F006 request, so the callback collects only the
            // reply to this request.
            charList!!.clear()
        }
        if (deviceParams != null) {
            // The flag is set before the write, so the callback already sees it. Without
            // deviceParams nothing is sent and the flag is left unchanged.
            sendChaxunFlag = true
            SendDataUtils.writeSendDataNew(deviceParams!!.getmDevice(),
                deviceParams!!.getmServiceUuid(),
                deviceParams!!.getmWriteUUID(),
                "F006",
                "",
                this@DiagnosisMenuActivity2)
        }
    }

    /**
     * Returns 1 on success and 0 if the resolved file does not exist. In both cases commonTextList
     * is replaced first, so a missing file leaves an empty list and not the previous file's lines.
     */
    fun fOpen_Decrypt_JAVA(filename: String): Int {
        val filenameReal = FileNameMapper.replaceFromTextList(filename, 104)
        ZhenDuanUtils.commonTextList = null
        ZhenDuanUtils.commonTextList = ArrayList<String?>()
        if (!File(filenameReal).exists()) {
            return 0
        }
        //句柄是打开的文件名 开辟一个缓冲区存储文件所有文字
        var savedCommonSteps: ArrayList<String?>? = null
        if (benzHashmap.containsKey(filenameReal)) {
            savedCommonSteps = benzHashmap[filenameReal]
            ZhenDuanUtils.commonTextList = savedCommonSteps
        } else {
            savedCommonSteps = ZhenDuanUtils.redCommonText(this, filenameReal)
            benzHashmap.put(filenameReal, savedCommonSteps)
            ZhenDuanUtils.commonTextList = benzHashmap[filenameReal]
        }
        // The read cursor restarts at the first line on every open, including cache hits.
        commonIndex = 0
        return 1
    }

    fun fclose_Decrypt_JAVA(): Int {
        // Returns 0 when no file is open. Only the active list is dropped here; the cached copy in
        // benzHashmap stays.
        if (ZhenDuanUtils.commonTextList == null) return 0
        commonIndex = 0
        ZhenDuanUtils.commonTextList = null
        System.gc()
        return 1
    }

    /**
     * Reads the line at the shared cursor and ignores the index argument. Past the last line,
     * List.get throws IndexOutOfBoundsException.
     */
    fun fgets_Decrypt_JAVA(index: Int): String {
        val cStr = ZhenDuanUtils.commonTextList.get(commonIndex)
        commonIndex += 1
        return cStr
    }

    fun finishHome() {
        isNormalExit = true
        finish()
    }

    /**
     * Follows the C fseek origin codes: 0 is the first line, 1 is the current cursor, and any
     * other value is the last line (size - 1, not size). With 10 lines, origin 2 and offset -3,
     * the cursor becomes 6. The result is not clamped, and the Long offset is truncated to Int.
     */
    fun fseek_Decrypt_JAVA(offset: Long, fromwhere: Int): Int {
        var offsetCount = 0
        when (fromwhere) {
            0 -> {
                offsetCount = 0
            }
            1 -> {
                offsetCount = commonIndex
            }
            else -> {
                offsetCount = ZhenDuanUtils.commonTextList.size - 1
            }
        }
        commonIndex = (offsetCount + offset).toInt()
        return 1
    }

    /**
     * Builds externalDir/<brand dir>/<language dir>/filename from types. Any unlisted code falls
     * back to the bmw directory. A null types throws at the !!.
     */
    fun getCountryLanuage(context: Context?, filename: String): String {
        return if (types == 100) {
            externalDir + "/bmw/" + ZhenDuanUtils.getCountryLanuageCar(language, types!!) + "/" + filename
        } else if (types == 101) { //honda 本田
            externalDir + "/honda/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 102) { //nissan 日产
            externalDir + "/nissan/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 103) { //gm 通用
            externalDir + "/gm/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 104) { //benz 奔驰
            externalDir + "/benz/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 105) { //vw 大众
            externalDir + "/vw/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 106) { //ford 福特
            externalDir + "/ford/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 107) { //toyota 丰田
            externalDir + "/toyota/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 108) { //Mazda 马自达
            externalDir + "/mazda/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 109) { //subaru 斯巴鲁
            externalDir + "/subaru/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 201) { //bms
            externalDir + "/bms/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 202) { //oilreset
            externalDir + "/oilreset/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 110) { //suzuki 铃木
            externalDir + "/suzuki/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 111) { //三菱
            externalDir + "/mitsubishi/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 203) { //epb
            externalDir + "/epb/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 204) { //dpf
            externalDir + "/dpf/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 112) { //vaz
            externalDir + "/vaz/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 113) { //hyundai
            externalDir + "/hyundai/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 114) { //opel
            externalDir + "/opel/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 115) { //雷诺 renault
            externalDir + "/renault/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 116) { //KIA
            externalDir + "/kia/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else {
            externalDir + "/bmw/" + ZhenDuanUtils.getCountryLanuageCar(language, types!!) + "/" + filename
        }
    }

    fun getCountryLanuage2(): String {
        // Matches on the language prefix and returns EN for anything unlisted. A null language
        // throws.
        if (language!!.startsWith("zh")) {
            return "CN";
        } else if (language!!.startsWith("en")) {
            return "EN";
        } else if (language!!.startsWith("de")) {
            return "DE";
        } else if (language!!.startsWith("es")) {
            return "ES"
        } else if (language!!.startsWith("fr")) {
            return "FR";
        } else if (language!!.startsWith("it")) {
            return "IT";
        } else if (language!!.startsWith("pl")) {
            return "PL";
        } else if (language!!.startsWith("ru")) {
            return "RU"
        }
        return "EN"
    }

    /**
     * The long is formatted as hex and parsed back as an Int. toInt(16) throws
     * NumberFormatException when the value exceeds Int.MAX_VALUE, and also for any negative long,
     * because its hex form has 16 digits.
     */
    fun getDaduan(s1: String): Int {
        return java.lang.Long.toHexString(HexUtils.bytesToLong(HexUtils.hexStringToBytes(s1), true))
            .toInt(16)
    }

    fun getDataYearMonthDay(): String? {
        val date = Date() // this object contains the current date value
        // Six digits: two-digit year, month and day, in the device's default time zone.
        val formatter = java.text.SimpleDateFormat("yyMMdd")
        return formatter.format(date)
    }
}
