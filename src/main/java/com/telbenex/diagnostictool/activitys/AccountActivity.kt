/*
 * Shows an account screen whose three rows open other routes through ARouter and whose text view
 * shows a string fetched from the server each time the screen resumes. sendData signs the request
 * with an MD5 of key, timestamp and key, calls GetUserBalanceApi, reads the "data" field from the
 * raw JSON and posts it as a what=1 Message to the shared companion handler. initView, called from
 * onCreate, installs this instance's Mhandler as that shared handler, so results reach this
 * activity's TextView. onDestroy drops pending messages and unsets the shared handler only if it
 * still belongs to this instance.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.LoadingManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.api.CarBinData
import app.util.AppUtils
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import java.util.concurrent.CopyOnWriteArrayList
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import org.devio.`as`.proj.biz_login.api.GetUserBalanceApi
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

@Route(path = "/telbenex/account")
class AccountActivity : HiBaseActivity(), View.OnClickListener {
    companion object {
        var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList<String>()
        /**
         * Process-wide slot the network callback posts to; because it lives in the companion, it
         * outlives any single activity instance.
         */
        var mHandler: Handler? = null
    }

    var devicename: String = ""

    private var ownHandler: Handler? = null

    val manager: LoadingManager? = LoadingManager.getInstance()
    /**
     * Each of the three rows maps to one route; clicks from any other id are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.relative_1 -> ARouter.getInstance().build("/telbenex/mall")
                .navigation()
            R.id.relative_2 -> ARouter.getInstance().build("/telbenex/charge")
                .navigation()
            R.id.relative_3 -> ARouter.getInstance().build("/telbenex/consum")
                .navigation()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.linear_account)
        ARouter.getInstance().inject(this)
        DataStoreUtils.init(this)
        // Runs before onResume calls sendData, so the shared handler is in place before a response
        // can be posted.
        initView()
        val relative_1 = findViewById<View>(R.id.relative_1) as RelativeLayout
        relative_1.setOnClickListener(this)
        val relative_2 = findViewById<View>(R.id.relative_2) as RelativeLayout
        relative_2.setOnClickListener(this)
        val relative_3 = findViewById<View>(R.id.relative_3) as RelativeLayout
        relative_3.setOnClickListener(this)
        charList?.run { clear() }
        val navigationBar =
            findViewById<View>(R.id.nav_bar) as HiNavigationBar
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitle(resources.getString(R.string.seting_text_me))
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))

        navigationBar.addLeftImageView(
            resources.getDrawable(R.mipmap.obd_back),
            R.id.nav_bar_title
        )
            .setOnClickListener { finish() }
    }

    /**
     * Each call uses a fresh timestamp, so the signature changes per request; with timestamp
     * "1000" the signature is the lower-case MD5 of key + "1000" + key.
     */
    fun sendData() {
        val password = "YOUR_MD5_KEY"
        val lis = "" + System.currentTimeMillis()
        // Request signature: lower-case MD5 of key + timestamp + key
        val md5 = AppUtils.md5String(password + lis + password).toLowerCase()
        val number = DataStoreUtils.getSyncData("tongyi2", 0) as Int
        val uniqueID = ZhenDuanUtils.getUniquePsuedoID(this)
        val vin = DataStoreUtils.getSyncData<String>("deviceid", "")
        val languageCode =
            DataStoreUtils.getSyncData("autoupdatetime", 1640246400000L) as Long
        val vinCode = DataStoreUtils.getSyncData<String>("deviceid", "")
        val versionName = "1.6.12"
        ApiFactory.create2(GetUserBalanceApi::class.java)
            .request(lis, md5, versionName, "android", uniqueID, vin)
            .enqueue(object : HiCallback<CarBinData?> {
                override fun onSuccess(response: HiResponse<CarBinData?>) {
                    try {
                        if (response.rawData != null) {
                            val jsonObject: JSONObject =
                                JSON.parseObject(response.rawData!!.toString())
                            // If "data" is absent or not a string, the cast throws, the catch
                            // below drops the response and the text keeps its previous value.
                            val aa: String = jsonObject.get("data") as String
                            val message1 = Message()
                            message1.what = 1
                            message1.obj = aa
                            // Posting to the handler moves the UI update off the callback; if the
                            // activity was destroyed, mHandler is null and the result is
                            // discarded.
                            mHandler?.sendMessage(message1)
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    public override fun onResume() {
        // Runs on every resume, so the text refreshes after returning from any of the routed
        // screens.
        sendData()
        super.onResume()
    }

    override fun onDestroy() {
        // Clears queued what=1 messages so handleMessage never updates views of a destroyed
        // activity.
        ownHandler?.removeCallbacksAndMessages(null)
        // Identity check keeps a newer instance's handler in place when an older instance is
        // destroyed later.
        if (mHandler === ownHandler) {
            mHandler = null
        }
        ownHandler = null
        super.onDestroy()
    }

    private fun initData() {}
    private fun initView() {
        ownHandler = Mhandler()
        mHandler = ownHandler
    }

    /**
     * The no-argument Handler binds to the looper of the creating thread, here the main thread
     * from onCreate.
     */
    inner class Mhandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val asp = msg.obj as String
                    val tv_account1 = findViewById<TextView>(R.id.tv_account1)
                    tv_account1.text = asp
                }
            }
        }
    }
}
