package com.telbenex.diagnostictool.activitys

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.internal.LinkedTreeMap
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.adapter.FeedbackReplyAdapter
import com.telbenex.diagnostictool.api.DatasRed
import com.telbenex.diagnostictool.api.ReplyBinData
import com.telbenex.diagnostictool.common.CommonUtils
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.HomePageFragment
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils

import org.devio.`as`.proj.biz_login.api.CancelNewMessageApi
import org.devio.`as`.proj.biz_login.api.ReplyApi
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

/**
 * ARouter opens this screen by this path; the submit button opens "/telbenex/feedback" the same way.
 */
@Route(path = "/telbenex/customfeedback")
class CustomerServiceFeedBackActivity : HiBaseActivity() {
    var btn_submit: Button? = null
    var adapter: FeedbackReplyAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    var frame_nodata: FrameLayout? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customfeedback_lookfeed)
        initViews()
        // The list lives in the companion and outlives the activity, so it is reset here on each
        // creation.
        datas = ArrayList()
    }

    private fun initViews() {

        val navigationBar = findViewById<View>(R.id.navigation_bar) as HiNavigationBar
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitle(getString(R.string.set_setting_question))
        navigationBar.titleColor = HiRes.getColor(R.color.white)
        val drawable = resources.getDrawable(R.mipmap.obd_back)
        val imageView =
            navigationBar.addLeftImageView(drawable, R.id.nav_bar_title)
        imageView.setOnClickListener { finish() }
        frame_nodata = findViewById<View>(R.id.frame_nodata) as FrameLayout
        mRecyclerView = findViewById<View>(R.id.recycle) as RecyclerView
        btn_submit = findViewById<View>(R.id.btn_submit) as Button
        // Vertical and not reversed: the newest-first order comes from the loop in the reply
        // callback.
        mRecyclerView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        btn_submit!!.setOnClickListener {
            ARouter.getInstance()
                .build("/telbenex/feedback")
                .navigation()
        }
        // Both requests run each time the screen is created.
        getNewMessage()
    }

    // 1: show the replies, 2: show the empty view
    var handler: Handler = object : Handler() {
        // Runs on the thread whose Looper the Handler was bound to when the activity was built, so
        // views can be touched here.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // The adapter is attached only once at least one reply has been added.
                    adapter = FeedbackReplyAdapter(this@CustomerServiceFeedBackActivity, datas!!)
                    mRecyclerView!!.setAdapter(adapter)
                    frame_nodata!!.visibility = View.GONE
                }
                2 -> frame_nodata!!.visibility = View.VISIBLE
            }
        }
    }

    fun getNewMessage() {
        // One timestamp string is sent with both requests and also goes into the signature.
        val currentTimeMillis=  "" + System.currentTimeMillis()
        // Request signature: lowercase MD5 of key + timestamp + key
        val md5=CommonUtils.md5("YOUR_MD5_KEY"+currentTimeMillis+"YOUR_MD5_KEY")
        val key=md5.toLowerCase()
        val uuid = ZhenDuanUtils.getUniquePsuedoID(this)
        // The server-side unread flag is cleared only when the home screen reports a new message.
        if (HomePageFragment.hasmessage) {
            val cancelNewMessageApi = ApiFactory.create2(CancelNewMessageApi::class.java)
            cancelNewMessageApi.request(
                currentTimeMillis,
                key,
                "1.6.12",
                "android",
                uuid
            )
                .enqueue(object : HiCallback<ReplyBinData> {
                    override fun onSuccess(response: HiResponse<ReplyBinData>) {
                        // Any code other than 100 leaves hasmessage true, so the cancel request
                        // runs again on the next open.
                        if (response.rawData == null || 100 != response.code) {
                            return
                        }
                        HomePageFragment.hasmessage = false
                    }

                    override fun onFailed(throwable: Throwable) {
                        super.onFailed(throwable)
                    }
                })
        }
        val replyApi = ApiFactory.create2(ReplyApi::class.java)
        replyApi.request(
            currentTimeMillis,
            key,
            "1.6.12",
            "android",
            uuid
        )
            .enqueue(object : HiCallback<ReplyBinData> {
                override fun onSuccess(response: HiResponse<ReplyBinData>) {
                    if (response.rawData == null) {
                        return
                    }
                    // Code 101 shows the empty view without reading data.
                    if (response.code == 101) {
                        handler.sendEmptyMessage(2)
                        return
                    }
                    // Gson turns untyped JSON objects into LinkedTreeMap. A missing id, reply,
                    // replytime, feedback or machineCode key throws at the !! below.
                    val obj = response.data as List<LinkedTreeMap<String, String>>
                    // Add the replies in reverse order
                    var i = obj.size - 1
                    while (i >= 0) {
                        val itemdata = DatasRed(
                            obj[i]!!["id"]!!,
                            obj[i]!!["reply"]!!,
                            obj[i]!!["replytime"]!!,
                            obj[i]!!["feedback"]!!,
                            obj[i]!!["machineCode"]!!
                        )
                        datas!!.add(itemdata)
                        i--
                    }
                    // An empty reply array from the server also ends in the empty view.
                    if (datas == null || datas!!.size <= 0) {
                        handler.sendEmptyMessage(2)
                        return
                    }
                    handler.sendEmptyMessage(1)
                }

                override fun onFailed(throwable: Throwable) {
                    handler.sendEmptyMessage(2)
                    super.onFailed(throwable)
                }
            })
    }

    companion object {
        /**
         * Shared by every instance of the screen and cleared only in onCreate.
         */
        var datas: ArrayList<DatasRed>? = null
    }
}
