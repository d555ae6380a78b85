/*
 * Runs the settings screen: each row opens another routed screen, two toggle pairs save choices in
 * DataStoreUtils, and a code box unlocks a hidden row. On every resume it fetches a
 * customer-service URL and stores it. The log-upload rows first fetch upload settings, store them,
 * then call CommonUtils.uploadLogs. A shared companion handler shows and dismisses the loading
 * dialog and shows result toasts. RESULT_OK is set for the caller when a language change was made
 * here or on the home page.
 */
package com.telbenex.diagnostictool.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.api.DataChat
import com.telbenex.diagnostictool.api.VersionData
import com.telbenex.diagnostictool.common.CommonUtils
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.HomePageFragment
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import com.maning.library.MClearEditText

import app.ui.LoadingDialog
import app.util.AppUtils

import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import org.devio.`as`.proj.biz_login.api.ChatCustomerUrlApi
import org.devio.`as`.proj.biz_login.api.OtaVersionApi
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

@Route(path = "/telbenex/setting")
class SettingActivity : HiBaseActivity(), View.OnClickListener {
    /**
     * This instance's Mhandler, kept apart from the shared companion mHandler so that onDestroy
     * can tell whether the shared slot still holds this activity's handler.
     */
    private var ownHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.linear_setting)
        // Must run before any getSyncData/putSyncData call below, because every stored toggle and
        // flag on this screen is read through DataStoreUtils.
        DataStoreUtils.init(this)
        val navigationBar = findViewById<HiNavigationBar>(R.id.nav_bar)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitle(this.resources.getString(R.string.home_page_seting))
        navigationBar.setTitleColor((HiRes.getColor(R.color.white)))
        val drawable = resources.getDrawable(R.mipmap.obd_back)
        // Both the toolbar back icon and onBackPressed set RESULT_OK when
        // HomePageFragment.hasSelect is true. The caller then learns of a language change made
        // here (see onActivityResult).
        navigationBar.addLeftImageView(drawable, R.id.nav_bar_title).setOnClickListener {
            if (HomePageFragment.hasSelect) {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
        findViewById<RelativeLayout>(R.id.relative_1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relative_2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relative_3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relative_4).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relative_5).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relative_6).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relative_7).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relative_8).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relative_11).setOnClickListener(this)
        // Publishing the handler in the companion lets code outside this instance post loading and
        // toast messages to this screen.
        ownHandler = Mhandler()
        mHandler = ownHandler
        btn_gongzhi = findViewById(R.id.btn_gongzhi)
        btn_yingzhi = findViewById(R.id.btn_yingzhi)
        // Row relative_8 is shown only if "aiflag" was stored as true; with nothing stored it
        // stays hidden.
        val flag2 = DataStoreUtils.getSyncData("aiflag", false) as Boolean
        if (flag2) {
            findViewById<RelativeLayout>(R.id.relative_8).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.relative_8).visibility = View.GONE
        }
        // Must follow the findViewById calls above: refreshButton dereferences both buttons with
        // !!, and "gyzhi" defaults to 0 when unset.
        this.refreshButton(DataStoreUtils.getSyncData("gyzhi", 0) as Int)
        btn_gongzhi!!.setOnClickListener {
            DataStoreUtils.putSyncData("gyzhi", 0)
            refreshButton(0)
        }
        btn_yingzhi!!.setOnClickListener {
            DataStoreUtils.putSyncData("gyzhi", 1)
            refreshButton(1)
        }
        // "logfileopen" defaults to 1, so btn_close is highlighted until the user presses
        // btn_open, which stores 0.
        refreshButton2(DataStoreUtils.getSyncData("logfileopen", 1) as Int)
        findViewById<Button>(R.id.btn_open).setOnClickListener {
            DataStoreUtils.putSyncData("logfileopen", 0)
            refreshButton2(0)
        }
        findViewById<Button>(R.id.btn_close).setOnClickListener {
            DataStoreUtils.putSyncData("logfileopen", 1)
            refreshButton2(1)
        }
        // Both rows start hidden. relative_9 reappears at once if openFlag was set earlier in this
        // process, because the companion flag outlives the activity.
        findViewById<RelativeLayout>(R.id.relative_10).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.relative_9).visibility = View.GONE
        if (openFlag) {
            findViewById<RelativeLayout>(R.id.relative_10).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.relative_9).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // Only an exact match of the fixed code reveals relative_9. Anything else, including
            // an empty field, does nothing and gives no message.
            if ("111111" == findViewById<MClearEditText>(R.id.et_2).text.toString()) {
                findViewById<RelativeLayout>(R.id.relative_10).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.relative_9).visibility = View.VISIBLE
                openFlag = true
                hideInput(findViewById<MClearEditText>(R.id.et_2))
            }
        }
    }

    /**
     * Holds the uptime timestamps of the last six doshengchan calls, oldest first; null until the
     * first call and reset to null after a successful unlock.
     */
    var mHits: LongArray? = null
    /**
     * Reveals relative_9 when six calls land within 10 seconds. Example: calls at 1000, 2000 …
     * 6000 ms uptime leave mHits[0]=1000, and 6000−1000 ≤ 10000, so the row shows. Before six
     * calls the unused slots hold 0. The check then passes only if uptime itself is at most 10000
     * ms.
     */
    fun doshengchan() {
        if (mHits == null) {
            mHits = LongArray(6)
        }
        // Shifts every timestamp one slot left, dropping the oldest, so the newest can go in the
        // last slot.
        System.arraycopy(mHits, 1, mHits, 0, mHits!!.size - 1)
        //把从第二位至最后一位之间的数字复制到第一位至倒数第二位
        mHits!![mHits!!.size - 1] = SystemClock.uptimeMillis()
        //给最后一位赋值为当前系统开机到现在的时间
        if (SystemClock.uptimeMillis() - mHits!![0] <= 10000) {
            //判断第一个元素的时间与现在时间的差距
            mHits = null
            // mHits was cleared above, so the next unlock needs six fresh calls.
            val rel_shenchan = findViewById<View>(R.id.relative_9) as RelativeLayout
            rel_shenchan.visibility = View.VISIBLE
        }
    }

    /**
     * Set in onResume from the current locale before getCountryLanuage2 is called; until then it
     * is null and that method would throw.
     */
    var language: String? = null
    /**
     * Maps the locale language to the country code sent to the server by prefix match. Example:
     * "zh" gives "cn", which the caller upper-cases to "CN". An unlisted language such as "ja"
     * falls back to "en".
     */
    fun getCountryLanuage2(): String {
        var curcntry = "en"
        if (language!!.startsWith("zh")) {
            //中文版
            curcntry = "cn";
        } else if (language!!.startsWith("en")) {
            //英文版
            curcntry = "en";
        } else if (language!!.startsWith("de")) {
            //德语版
            curcntry = "de";
        } else if (language!!.startsWith("es")) {
            //西班牙语版
            curcntry = "es";
        } else if (language!!.startsWith("fr")) {
            //法语版
            curcntry = "fr";
        } else if (language!!.startsWith("it")) {
            //意大利语版
            curcntry = "it";
        } else if (language!!.startsWith("pl")) {
            //波兰语版
            curcntry = "pl";
        } else if (language!!.startsWith("ru")) {
            //俄语版
            curcntry = "ru";
        } else if (language!!.startsWith("pt")) {
            //葡萄牙语版
            curcntry = "pt";
        } else {
            curcntry = "en";
        }
        return curcntry
    }

    /**
     * Only message 200 is sent in this file, from the relative_5 row. The other codes dismiss the
     * loading dialog after a toast: 201 and 300 show str_feedback_8, 202 shows str_feedback_9.
     */
    inner class Mhandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                300 -> {
                    Toast.makeText(
                        this@SettingActivity,
                        getString(R.string.str_feedback_8),
                        Toast.LENGTH_SHORT
                    ).show()
                    LoadingDialog.dismissLoading()
                }
                200 -> {
                    // Shown before the log upload starts. Every failure path in sendLogcat calls
                    // dismissLoading, so the dialog does not stay up after an error reported
                    // there.
                    LoadingDialog.Builder(this@SettingActivity).show()
                }
                201 -> {
                    Toast.makeText(
                        this@SettingActivity,
                        getString(R.string.str_feedback_8),
                        Toast.LENGTH_SHORT
                    ).show()
                    LoadingDialog.dismissLoading()
                }
                202 -> {
                    Toast.makeText(
                        this@SettingActivity,
                        getString(R.string.str_feedback_9),
                        Toast.LENGTH_SHORT
                    ).show()
                    LoadingDialog.dismissLoading()
                }
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideInput(tv: AutoCompleteTextView) {
        // Focus is always cleared from et_2, whatever view is passed in. The keyboard is then
        // hidden using the passed view's window token.
        findViewById<MClearEditText>(R.id.et_2).clearFocus()
        //强制隐藏软键盘
        val imm =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(tv.windowToken, 0)
    }

    /**
     * Mirrors the toolbar back icon, so both ways of leaving report the same result.
     */
    override fun onBackPressed() {
        if (HomePageFragment.hasSelect) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    /**
     * Drops pending messages, then clears the shared slot only if it still points to this
     * instance's handler. A newer SettingActivity that already replaced it keeps its own.
     */
    override fun onDestroy() {
        ownHandler?.removeCallbacksAndMessages(null)
        if (mHandler === ownHandler) {
            mHandler = null
        }
        ownHandler = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Shows the red-dot indicator while HomePageFragment reports a pending message. It is
        // re-checked on each resume, so it updates after returning from other screens.
        if (HomePageFragment.hasmessage) {
            findViewById<ImageView>(R.id.iv_hongdian).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_hongdian).visibility = View.INVISIBLE
        }
        // The request is signed with the lower-case MD5 of the timestamp wrapped on both sides by
        // the same fixed string. The same timestamp is sent alongside, so the server can recompute
        // the sign.
        val timestamp = System.currentTimeMillis().toString() + ""
        val str = "MD5_KEY_PLACEHOLDER" + timestamp + "MD5_KEY_PLACEHOLDER"
        val sign = AppUtils.md5String(str).toLowerCase()
        val txagreement: Int = DataStoreUtils.getSyncData("tongyi2", 0) as Int
        val deviceid = DataStoreUtils.getSyncData("deviceid", "")
        // Must precede getCountryLanuage2 in the request below, which relies on language being
        // non-null.
        language = this.getResources().getConfiguration().locale.language
        val serialnumber: String = ZhenDuanUtils.getUniquePsuedoID(this)
        ApiFactory.create2(ChatCustomerUrlApi::class.java)
            .request(
                timestamp,
                sign,
                "1.6.12",
                "android",
                serialnumber,
                deviceid,
                this.getCountryLanuage2().toUpperCase()
            )
            .enqueue(object : HiCallback<DataChat?> {
                override fun onSuccess(response: HiResponse<DataChat?>) {
                    // The URL is stored only when raw data exists and the code is 100. Any
                    // exception, such as a missing p_csurl, is swallowed and leaves the earlier
                    // stored value in place.
                    if (response.rawData != null && 100 == response.code) {
                        try {
                            val dataNews: DataChat? = response.data
                            val tempurl = dataNews?.p_csurl
                            // Rewrites a fixed IP address in the returned URL to a host name
                            // before saving it under "customerservice", which the relative_4 row
                            // reads.
                            val tempurl2 = tempurl!!.replace("203.0.113.10", "www.service.example")
                            DataStoreUtils.putSyncData("customerservice", tempurl2)
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onFailed(throwable: Throwable) {}
            })
    }

    /**
     * Type 0 gives btn_gongzhi the blue left background and highlight color and dims btn_yingzhi.
     * Any other value, not only 1, does the reverse.
     */
    fun refreshButton(type: Int) {
        if (type == 0) {
            btn_gongzhi!!.background = resources.getDrawable(R.drawable.divial_blue_left)
            btn_gongzhi!!.setTextColor(resources.getColor(R.color.seting_color_4))
            btn_yingzhi!!.background =
                resources.getDrawable(R.drawable.divial_black_right)
            btn_yingzhi!!.setTextColor(resources.getColor(R.color.seting_color_3))
        } else {
            btn_yingzhi!!.background = resources.getDrawable(R.drawable.divial_blue_right)
            btn_yingzhi!!.setTextColor(resources.getColor(R.color.seting_color_4))
            btn_gongzhi!!.background = resources.getDrawable(R.drawable.divial_black_left)
            btn_gongzhi!!.setTextColor(resources.getColor(R.color.seting_color_3))
        }
    }

    /**
     * Same scheme as refreshButton for the open/close pair: 0 highlights btn_open, any other value
     * highlights btn_close.
     */
    fun refreshButton2(type: Int) {
        if (type == 0) {
            findViewById<Button>(R.id.btn_open).background =
                resources.getDrawable(R.drawable.divial_blue_left)
            findViewById<Button>(R.id.btn_open).setTextColor(resources.getColor(R.color.seting_color_4))
            findViewById<Button>(R.id.btn_close).background =
                resources.getDrawable(R.drawable.divial_black_right)
            findViewById<Button>(R.id.btn_close).setTextColor(resources.getColor(R.color.seting_color_3))
        } else {
            findViewById<Button>(R.id.btn_close).background =
                resources.getDrawable(R.drawable.divial_blue_right)
            findViewById<Button>(R.id.btn_close).setTextColor(resources.getColor(R.color.seting_color_4))
            findViewById<Button>(R.id.btn_open).background =
                resources.getDrawable(R.drawable.divial_black_left)
            findViewById<Button>(R.id.btn_open).setTextColor(resources.getColor(R.color.seting_color_3))
        }
    }

    private fun initView() {}
    private fun initData() {}
    /**
     * Request code 1000 comes from the language row. On success the screen is recreated so its
     * texts reload, and hasSelect makes later exits report RESULT_OK too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            HomePageFragment.hasSelect = true
            setResult(Activity.RESULT_OK)
            recreate()
        }
    }

    var btn_gongzhi: Button? = null
    var btn_yingzhi: Button? = null

    override fun onClick(view: View) {
        when (view.id) {
            R.id.relative_1 -> ARouter.getInstance().build("/telbenex/selectcarbrand").navigation()
            R.id.relative_2 -> ARouter.getInstance().build("/telbenex/account").navigation()
            // Started for a result with code 1000, which onActivityResult handles.
            R.id.relative_3 -> ARouter.getInstance().build("/telbenex/language").navigation(this, 1000)
            R.id.relative_4 -> {
                // Runs the upload with no handler, so no loading dialog or toast is tied to this
                // row. It opens the customer-service page at once without waiting for the upload.
                sendLogcat(false)
                // Uses the URL saved by onResume, or the built-in default if none has been stored
                // yet.
                val custom =
                    DataStoreUtils.getSyncData(
                        "customerservice",
                        "http://www.service.example/index/index/home?business_id=1&groupid=0&special=1&theme=25c16f"
                    )
                ARouter.getInstance().build("/telbenex/officalwebsite")
                    .withString("navtitile", getString(R.string.custom_sevice1))
                    .withString("filepath", custom).navigation()
            }
            R.id.relative_5 -> {
                // Uses !! on the shared handler; it is set in onCreate and cleared only in
                // onDestroy, so it is non-null while this screen is live.
                mHandler!!.sendEmptyMessage(200)
                sendLogcat(true)
            }
            R.id.relative_7 -> ARouter.getInstance().build("/telbenex/customfeedback").navigation()
            R.id.relative_6 -> ARouter.getInstance().build("/telbenex/dootaupdate").navigation()
            R.id.relative_11 -> ARouter.getInstance().build("/telbenex/lookdatas").navigation()
        }
    }

    /**
     * Fetches upload settings from the server, stores them, and then starts
     * CommonUtils.uploadLogs. isOpen decides whether mHandler is passed on, so that only the
     * relative_5 path can report progress to this screen.
     */
    fun sendLogcat(isOpen: Boolean) {
        val timestamp = (System.currentTimeMillis()).toString() + ""
        val str = "MD5_KEY_PLACEHOLDER" + timestamp + "MD5_KEY_PLACEHOLDER"
        val sign = CommonUtils.md5(str).toLowerCase(Locale.getDefault())
        val deviceid: String = DataStoreUtils.getSyncData("deviceid", "")
        val serialnumber: String = ZhenDuanUtils.getUniquePsuedoID(this)
        val devicemodel: String = AppUtils.getDeviceModel()
        val osversion: String = AppUtils.getOsVersion()
        ApiFactory.create2(OtaVersionApi::class.java).request(
            timestamp,
            sign,
            "1.6.12",
            "android",
            deviceid,
            serialnumber,
            devicemodel,
            osversion
        ).enqueue(object : HiCallback<VersionData?> {
            override fun onSuccess(response: HiResponse<VersionData?>) {
                // The raw body is parsed as JSON before the code is checked. The "data" field is
                // used only if it is a string; otherwise an empty string is used.
                if (response.rawData != null) {
                    val login: String = response.rawData!!
                    // 数据用rawdata显示，json格式哦。继续解析你想要的结果吧
                    val logindata = login.toString()
                    val joRecords: JSONObject = JSON.parseObject(logindata)
                    val jsondata = (joRecords.get("data") as? String) ?: ""
                    if (100 == response.code) {
                        try {
                            // The "data" string is AES-decrypted with a fixed key and parsed as
                            // JSON holding the six settings read below.
                            var jsondata2 = AppUtils.aesDecrypt(
                                jsondata,
                                "AES_KEY_PLACEHOLDER"
                            )
                            val joRecords2: JSONObject =
                                JSON.parseObject(jsondata2)
                            // Each field is cast to String, so a missing or non-string field
                            // throws. The catch below then dismisses the loading dialog, and
                            // nothing after that field is stored.
                            val accessKeyId = joRecords2.get("accessKeyId") as String
                            val accessKeySecret = joRecords2.get("accessKeySecret") as String
                            val bucketName = joRecords2.get("bucketName") as String
                            val endpoint = joRecords2.get("endpoint") as String
                            val fileDir = joRecords2.get("fileDir") as String
                            val sourceip = joRecords2.get("sourceip") as String
                            DataStoreUtils.putSyncData("accessKeyId", "" + accessKeyId)
                            DataStoreUtils.putSyncData(
                                "accessKeySecret",
                                "" + accessKeySecret
                            )
                            DataStoreUtils.putSyncData("bucketName", "" + bucketName)
                            DataStoreUtils.putSyncData("endpoint", "" + endpoint)
                            DataStoreUtils.putSyncData("fileDir", "" + fileDir)
                            DataStoreUtils.putSyncData("sourceip", "" + sourceip)
                            // The stored device id, not the "sourceip" just saved, is what
                            // uploadLogs receives.
                            val sourceip2 =
                                DataStoreUtils.getSyncData("deviceid", "")
                            if (isOpen) {
                                CommonUtils.uploadLogs(this@SettingActivity, sourceip2, 1, mHandler)
                            } else {
                                CommonUtils.uploadLogs(this@SettingActivity, sourceip2, 1, null)
                            }
                        } catch (e: Exception) {
                            // Covers decrypt, parse and cast errors on the code-100 path. Like the
                            // branches below, it only dismisses the dialog and shows no message.
                            LoadingDialog.dismissLoading()
                        }
                    } else {
                        LoadingDialog.dismissLoading()
                    }
                } else {
                    LoadingDialog.dismissLoading()
                }
            }

            // A network failure is handled only by dismissing the loading dialog.
            override fun onFailed(throwable: Throwable) {
                LoadingDialog.dismissLoading()
            }
        })
    }

    companion object {
        /**
         * One handler slot shared across instances: set by each SettingActivity in onCreate and
         * cleared in onDestroy only by the instance that owns it.
         */
        var mHandler: Handler? = null
        /**
         * Stays true for the rest of the process once the code is accepted, so relative_9 remains
         * visible on later visits.
         */
        var openFlag = false
        var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList<String>()
    }
}
