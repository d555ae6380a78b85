/*
 * Shows a paged list of balance or recharge records pulled from a remote API, with pull-to-refresh
 * and load-more in an XRecyclerView. initView resets the paging state, installs a Handler and
 * starts loading page 1. sendData signs and sends the request, then parses the reply into
 * rechargeList. It then hands the result to the handler with a flag that says whether it was a
 * first load, a refresh or a load-more. The handler moves that page into rechargeList2, which the
 * adapter shows. Paging counters, both lists and the handler are static companion fields, so they
 * are shared by every instance of this activity.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.adapter.ReplyAdapter
import com.telbenex.diagnostictool.api.Datas3
import com.telbenex.diagnostictool.api.UserBalanceRecordData
import app.util.AppUtils
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import com.rmondjone.xrecyclerview.XRecyclerView
import app.ui.LoadingManager
import java.util.concurrent.CopyOnWriteArrayList
import org.devio.`as`.proj.biz_login.api.GetUserBalanceRecordApi
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

@Route(path = "/telbenex/charge")
class RechargeActivity : HiBaseActivity(), View.OnClickListener, XRecyclerView.LoadingListener {
    private var replyadapter: ReplyAdapter? = null
    var recyclerView: XRecyclerView? = null
    var devicename: String = ""
    /**
     * Taken from LoadingManager's shared instance when the activity is built; this class never
     * reads it again.
     */
    val manager: LoadingManager? = LoadingManager.getInstance()
    private var ownHandler: Handler? = null

    /**
     * Must run before any loading callback: it creates the lists, the handler and the adapter that
     * sendData and Mhandler dereference with !!.
     */
    private fun initView() {
        currentPage = 1
        totalPage = 1
        // Handler() with no arguments binds to the looper of the calling thread, here the main
        // thread from onCreate, so queued messages run on the UI thread.
        ownHandler = Mhandler()
        // The static mHandler is what sendData's callback uses, so the most recently created
        // activity receives every reply.
        mHandler = ownHandler
        rechargeList = ArrayList()
        rechargeList2 = ArrayList()
        recyclerView = findViewById<View>(R.id.stand_recycleview) as XRecyclerView
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView?.setLayoutManager(linearLayoutManager)
        replyadapter = ReplyAdapter(this, rechargeList2)
        //下拉刷新，上拉加载更多初始化
        recyclerView?.setLoadingMoreProgressStyle(22)
        recyclerView?.setLoadingListener(this)
        recyclerView?.setItemViewCacheSize(2)
        recyclerView?.setAdapter(replyadapter)
        // Flag 1 marks the first load, so an empty first page switches to the no-data view instead
        // of an empty list.
        sendData(1, 1)
    }

    override fun onClick(view: View) {
        val id = view.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.linear_recharge)
        ARouter.getInstance().inject(this)
        DataStoreUtils.init(this)
        initView()
        if (charList != null) {
            charList!!.clear()
        }
        (findViewById<HiNavigationBar>(R.id.nav_bar))!!.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        findViewById<HiNavigationBar>(R.id.nav_bar).setTitle(
            resources.getString(R.string.seting_text_3))
        (findViewById<HiNavigationBar>(R.id.nav_bar)).setTitleColor(
            HiRes.getColor(R.color.white)
        )
        findViewById<HiNavigationBar>(R.id.nav_bar).addLeftImageView(
            resources.getDrawable(
                R.mipmap.obd_back
            ), R.id.nav_bar_title
        )
            .setOnClickListener { finish() }
        (findViewById<FrameLayout>(R.id.frame_nodata))!!.visibility = View.GONE
    }

    private fun initData() {
    }

    /**
     * Example: with totalPage 3 and currentPage 1, this asks for page 2 with flag 2. Once
     * currentPage reaches 3, the list shows no more and no request is sent.
     */
    override fun onLoadMore() {
        if (currentPage >= totalPage) {
            recyclerView?.setNoMore(true)
        } else {
            currentPage++
            sendData(currentPage, 2)
        }
    }

    /**
     * Resets paging to page 1. Flag 0 makes the handler replace rechargeList2 instead of
     * appending, so earlier pages are dropped.
     */
    override fun onRefresh() {
        rechargeList!!.clear()
        currentPage = 1
        totalPage = 1
        sendData(1, 0)
    }

    /**
     * idx is the 1-based page number sent to the server. flag2 is passed through unchanged as
     * message.obj to pick the handler branch: 0 refresh, 1 first load, 2 load more.
     */
    fun sendData(idx: Int, flag2: Int) {
        // rechargeList only ever holds the page of the reply being handled. rechargeList2 is the
        // list the adapter shows and grows across pages.
        rechargeList!!.clear()
        // The same timestamp goes into the signature and is sent as its own argument, so the
        // server can recompute the lowercase MD5 of key + timestamp + key.
        var lasttimestamp =
            "" + System.currentTimeMillis()
        val toLowerCase = AppUtils.md5String("your-md5-key" + lasttimestamp + "your-md5-key").toLowerCase()
        val tongyi2 =
            DataStoreUtils.getSyncData("tongyi2", 0) as Int
        // This pseudo ID is sent to the server together with the stored deviceid and the page
        // number.
        var carFactory = ZhenDuanUtils.getUniquePsuedoID(this)
        val userData =
            DataStoreUtils.getSyncData("deviceid", "") as String
        val ismoststantitemDelete =
            DataStoreUtils.getSyncData("autoupdatetime", 1640246400000L) as Long
        val deviceid =
            DataStoreUtils.getSyncData("deviceid", "") as String
        (ApiFactory.create2(GetUserBalanceRecordApi::class.java)
            .request(
                lasttimestamp,
                toLowerCase,
                "1.6.12",
                "android",
                carFactory,
                userData,
                idx.toString()
            )
                )
            .enqueue(object : HiCallback<UserBalanceRecordData?> {
                // Only the success callback is overridden. When rawData is null, no message is
                // sent and any load-more or refresh indicator stays as it was.
                override fun onSuccess(response: HiResponse<UserBalanceRecordData?>) {
                    try {
                        if (response.rawData != null) {
                            val data =
                                response.rawData
                            // The raw body is parsed again as JSON instead of using the typed
                            // body. It must hold a data object with an Integer totalPages and a
                            // list array. A missing key or a different type fails a cast and goes
                            // to the catch branch.
                            val jsondata = JSON.parseObject(
                                data!!.toString()
                            )
                            val userBalanceData =
                                jsondata["data"] as JSONObject
                            val totalPages = userBalanceData["totalPages"] as Int
                            // Written before the rows are parsed, so onLoadMore sees the new page
                            // count even if a later row fails.
                            totalPage = totalPages
                            val userBalanceDataArrayList =
                                userBalanceData["list"] as JSONArray
                            // Rows are collected locally first. A parse failure partway then
                            // leaves rechargeList empty, as it was cleared at the top, instead of
                            // half-filled.
                            val page = ArrayList<Datas3>()
                            for (i in 0 until userBalanceDataArrayList.size) {
                                // Each entry needs all six fields as strings. A null or numeric
                                // value throws ClassCastException and drops the whole page.
                                val list =
                                    userBalanceDataArrayList[i] as JSONObject
                                val transactionid =
                                    list["transactionid"] as String
                                val paytime =
                                    list["paytime"] as String
                                val grossamount =
                                    list["gross_amount"] as String
                                val deviceid =
                                    list["deviceid"] as String
                                val orderid =
                                    list["orderid"] as String
                                val gptlimit =
                                    list["gptlimit"] as String
                                val datas3 = Datas3(
                                    transactionid,
                                    paytime,
                                    grossamount,
                                    deviceid,
                                    orderid,
                                    gptlimit
                                )
                                page.add(datas3)
                            }
                            "datas=" + rechargeList
                            val message = Message()
                            message.what = 1
                            message.obj = flag2
                            rechargeList!!.clear()
                            rechargeList!!.addAll(page)
                            // handleMessage is called directly, not posted, so it runs on the
                            // thread that calls onSuccess. It also runs synchronously, while
                            // rechargeList still holds this page.
                            mHandler?.handleMessage(message)
                        }
                    } catch (e: Exception) {
                        // Posted through the queue with what 2, so the error branch decides
                        // between the no-data view and ending the loading indicators.
                        mHandler?.sendEmptyMessage(2)
                        "exception=" + e.stackTrace
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        ownHandler?.removeCallbacksAndMessages(null)
        // Clears the static handler only if it is still this instance's. A newer instance may
        // already have installed its own handler, and that one must stay.
        if (mHandler === ownHandler) {
            mHandler = null
        }
        ownHandler = null
        super.onDestroy()
    }

    internal inner class Mhandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // The flag comes from sendData's flag2 argument, so it is 0, 1 or 2.
                    val dataflagdialog = msg.obj as Int
                    if (dataflagdialog == 0) {
                        val data = rechargeList
                        if (data != null) {
                            rechargeList2!!.clear()
                            rechargeList2!!.addAll(data)
                        }
                        // A fresh adapter is set on refresh instead of calling notifyDatas, so the
                        // view rebinds from the rebuilt rechargeList2.
                        replyadapter =
                            ReplyAdapter(this@RechargeActivity, rechargeList2)
                        recyclerView?.setAdapter(replyadapter)
                        recyclerView!!.refreshComplete()
                    } else if (1 == dataflagdialog) {
                        val data1 = rechargeList
                        // Only the first load checks for an empty page. An empty page on refresh
                        // or load-more just leaves the list as it is.
                        if (data1!!.size == 0) {
                            (findViewById<FrameLayout>(R.id.frame_nodata)).visibility =
                                View.VISIBLE
                            (recyclerView!!).visibility = View.GONE
                            return
                        }
                        if (data1 != null) {
                            rechargeList2!!.addAll(data1)
                        }
                        replyadapter!!.notifyDatas(rechargeList2)
                    } else if (2 == dataflagdialog) {
                        /**
                         * 上拉加载
                         */
                        val data2 = rechargeList
                        if (data2 != null) {
                            rechargeList2!!.addAll(data2)
                        }
                        replyadapter!!.notifyDatas(rechargeList2)
                        recyclerView!!.loadMoreComplete()
                    }
                }
                // On failure, the no-data view is shown only when nothing has been shown yet.
                // Otherwise the indicators are stopped, and when the last page is reached the list
                // is also marked as having no more.
                2 -> if (rechargeList2!!.size == 0) {
                    (findViewById<FrameLayout>(R.id.frame_nodata)).visibility =
                        View.VISIBLE
                    (recyclerView!!).visibility = View.GONE
                } else if (currentPage >= totalPage) {
                    recyclerView?.refreshComplete()
                    recyclerView?.setNoMore(true)
                } else {
                    recyclerView?.refreshComplete()
                    recyclerView!!.loadMoreComplete()
                }
            }
        }
    }

    /**
     * Static state outlives the activity and is shared across instances. initView resets the
     * counters and lists each time an activity is created.
     */
    companion object {
        var mHandler: Handler? = null
        var rechargeList: ArrayList<Datas3>? = null
        var rechargeList2: ArrayList<Datas3>? = null
        var charList: CopyOnWriteArrayList<String?>? =
            CopyOnWriteArrayList()
        /**
         * Both counters are 1-based page numbers. totalPage is overwritten from every successful
         * reply.
         */
        var currentPage = 1
        var totalPage = 1
    }
}
