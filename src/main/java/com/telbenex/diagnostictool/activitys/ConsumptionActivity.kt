/*
 * Shows a paged list of consumption records fetched from a remote API, with pull-to-refresh and
 * load-more on an XRecyclerView. sendData requests one page, and its callback parses the raw JSON
 * into Datas4 items. deliver then posts the page onto this activity's own Handler, so list updates
 * run on that handler's looper. Paging state and both lists live in companion fields shared by
 * every instance: rechargeList buffers the latest page and rechargeList2 is the list the adapter
 * shows. refreshSeq tags each request so that pages requested before the latest refresh are
 * dropped.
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
import com.telbenex.diagnostictool.adapter.ConsumptionAdapter
import com.telbenex.diagnostictool.api.Datas4
import com.telbenex.diagnostictool.api.UserBalanceRecordData
import app.util.AppUtils
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import com.rmondjone.xrecyclerview.XRecyclerView
import java.util.concurrent.CopyOnWriteArrayList
import app.ui.LoadingManager
import org.devio.`as`.proj.biz_login.api.GetUserConsumptionApi
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

@Route(path = "/telbenex/consum")
/**
 * 消费记录
 */
class ConsumptionActivity : HiBaseActivity(), View.OnClickListener,
    XRecyclerView.LoadingListener {
    var recyclerView: XRecyclerView? = null
    private var replyadapter: ConsumptionAdapter? = null
    var devicename:String= ""
    val manager: LoadingManager? = LoadingManager.getInstance()
    /**
     * Incremented by every refresh. sendData captures it, and deliver compares the captured value
     * against the current one. For example, if a request starts at seq 0 and the user then
     * refreshes (seq becomes 1), the late response is treated as stale.
     */
    private var refreshSeq = 0
    /**
     * The no-argument Handler() binds to the looper of the constructing thread, which here is the
     * thread that creates the activity.
     */
    private val ownHandler: Handler = Mhandler()


    /**
     * Resets the shared paging to page 1 of 1 and publishes ownHandler in mHandler so that deliver
     * accepts results. It also creates both lists, binds the adapter and starts the first request
     * with flag 1.
     */
    private fun initView() {
        currentPage=1;
        totalPage=1;
        mHandler= ownHandler
        rechargeList= ArrayList()
        rechargeList2= ArrayList()
        recyclerView = findViewById<View>(R.id.stand_recycleview) as XRecyclerView
        val manager = LinearLayoutManager(this)
        recyclerView?.layoutManager =manager
        // The adapter is handed rechargeList2, so later additions to that list appear after
        // notifyDatas.
        replyadapter= ConsumptionAdapter(this, rechargeList2)

        recyclerView?.setLoadingMoreProgressStyle(22)
        recyclerView?.setLoadingListener(this)
        recyclerView?.setItemViewCacheSize(2)
        recyclerView?.adapter = replyadapter
        sendData(1,1)
    }

    private fun initData() {
    }

    override fun onClick(view: View) {
        when (view.id) {
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.linear_recharge)
        ARouter.getInstance().inject(this)
        DataStoreUtils.init(this)
        initView()
        charList?.clear()
        findViewById<HiNavigationBar>(R.id.nav_bar)!!.setBackgroundColor(HiRes.getColor(R.color.color_title_green));
        findViewById<HiNavigationBar>(R.id.nav_bar).setTitle(resources.getString(R.string.seting_text_4));
        findViewById<HiNavigationBar>(R.id.nav_bar).setTitleColor(HiRes.getColor(R.color.white))
        findViewById<HiNavigationBar>(R.id.nav_bar).addLeftImageView(
            resources.getDrawable(R.mipmap.obd_back),
            R.id.nav_bar_title
        ).setOnClickListener { finish() }

        // The no-data frame starts hidden, and the handler shows it when nothing could be loaded.
        findViewById<FrameLayout>(R.id.frame_nodata)!!.setVisibility(View.GONE)
    }



    /**
     * Stops with setNoMore once the last known page is loaded. Otherwise it advances the page and
     * requests it with flag 2 (append). For example, with currentPage 2 and totalPage 3, it
     * requests page 3.
     */
    override fun onLoadMore() {

        if(currentPage>=totalPage){
            recyclerView?.setNoMore(true);
            return
        }
        currentPage++;
        sendData(currentPage,2)

    }

    /**
     * refreshSeq is bumped before anything else, so responses still in flight become stale. Flag 0
     * then makes the handler replace the whole list.
     */
    override fun onRefresh() {
      refreshSeq++
      rechargeList!!.clear()
        currentPage=1;
        totalPage=1;
        sendData(1,0)

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * mHandler is shared through the companion, so it is cleared only while it still belongs to
     * this instance. Clearing a newer instance's handler would make that instance's deliver drop
     * its results.
     */
    override fun onDestroy() {
        ownHandler.removeCallbacksAndMessages(null)
        if (mHandler === ownHandler) mHandler = null
        super.onDestroy()
    }

    /**
     * Returns early once mHandler no longer refers to this instance's handler. Otherwise the work
     * runs in a posted runnable. A stale result only ends a pending load-more spinner. A current
     * result stores the page and totalPage, then calls handleMessage directly rather than sending
     * the message.
     */
    private fun deliver(seq: Int, msg: Message, page: ArrayList<Datas4?>?, pages: Int) {
        if (mHandler !== ownHandler) return
        ownHandler.post {
            if (seq != refreshSeq) {
                if (2 == msg.obj) recyclerView?.loadMoreComplete()
            } else {
                // Failure messages carry no page, so the buffer and totalPage keep their previous
                // values.
                if (page != null) {
                    totalPage = pages
                    rechargeList!!.clear()
                    rechargeList!!.addAll(page)
                }
                ownHandler.handleMessage(msg)
            }
        }
    }

    /**
     * The flag selects the handler branch: 0 is refresh, 1 is initial load and 2 is load-more. The
     * sequence number is captured before the asynchronous call, so the response can be matched to
     * the refresh it belongs to.
     */
    fun sendData(pagenum: Int, flag: Int) {
        rechargeList!!.clear()//先清楚list集合中的数据
        val seq = refreshSeq
        // The timestamp and the lowercase MD5 of that timestamp, wrapped between two copies of a
        // fixed key, are sent together with the request.
        val timestamp: String = System.currentTimeMillis().toString() + ""
        val python = AppUtils.md5String(
            "MD5_KEY_PLACEHOLDER" + timestamp + "MD5_KEY_PLACEHOLDER"
        )
        val lowerCase: String = python.toLowerCase()
        val tongyi2 = DataStoreUtils.getSyncData("tongyi2", 0)
        val androidID=ZhenDuanUtils.getUniquePsuedoID(this)
        val Uuid = DataStoreUtils.getSyncData("deviceid", "") as String
        val time1 = DataStoreUtils.getSyncData(
            "autoupdatetime", 1640246400000L
        )
        val UUid2 = DataStoreUtils.getSyncData("deviceid", "") as String
        ApiFactory.create2(GetUserConsumptionApi::class.java)
            .request(
                timestamp,
                lowerCase,
                "1.6.12",
                "android",
                androidID,
                Uuid,
                pagenum.toString()
            )
            .enqueue(object :  HiCallback<UserBalanceRecordData> {
                // Expects data.totalPages as an Int and data.list as an array of objects with four
                // string fields. A missing or differently typed field throws and is reported as
                // message 2, the same as a null rawData.
                override fun onSuccess(response: HiResponse<UserBalanceRecordData>) {
                    try {
                        if (response.rawData != null) {
                            val data: String? = response.rawData

                            val newbean : JSONObject = JSON.parseObject(data!!.toString())
                            val datas: JSONObject = newbean.get("data") as JSONObject
                            val pages=datas.get("totalPages") as Int
                            val pageList = ArrayList<Datas4?>()

                            val list: JSONArray = datas!!.get("list") as JSONArray
                            for (i in 0 until list.size) { //遍历 jsonarray 数组，把每一个对象转成 json 对象

                                val `object`: JSONObject = list.get(i) as JSONObject
                                val gptlimit: String = `object`.get("gptlimit") as String
                                val creacttime: String = `object`.get("creacttime") as String

                                val gptbalance: String =`object`.get("gptbalance") as String
                                val deviceid: String =`object`.get("deviceid") as String


                                val datas4 : Datas4 = Datas4(gptlimit,creacttime,gptbalance,deviceid)

                                pageList.add(datas4)
                            }
                            var result: String = ""
                            result += ("datas=" + pageList)

                            // Message what 1 carries the flag as its obj, and the handler uses the
                            // flag to pick a branch.
                            val msg = Message()
                            msg.what = 1
                            msg.obj=flag
                            deliver(seq, msg, pageList, pages)
                        } else {
                            // Builds a what 2 message with no target, since it is only passed to
                            // handleMessage.
                            deliver(seq, Message.obtain(null, 2, flag), null, 0)
                        }
                    } catch (exception: Exception) {
                        // Message 2 reports a parse failure; it carries the flag.
                        deliver(seq, Message.obtain(null, 2, flag), null, 0)
                        var msg2: String = "exception="+exception.stackTrace
                    }
                }

            })
    }


    /**
     * For what 1, merges the buffered page into rechargeList2 according to the flag. For what 2,
     * handles a failed or empty response.
     */
    inner class Mhandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    val flag=msg.obj as Int
                    // On refresh, the shown list is replaced wholesale and a new adapter is bound
                    // before the refresh spinner ends.
                    if (0 == flag) {
                        if(rechargeList!=null){
                            rechargeList2!!.clear()
                            rechargeList2!!.addAll(rechargeList!!)
                        }
                        replyadapter = ConsumptionAdapter(this@ConsumptionActivity, rechargeList2)
                        recyclerView?.adapter = replyadapter
                        recyclerView!!.refreshComplete() //指示我们当前已经完成重要的下拉刷新操作，以便框架可以重置用户界面。
                    } else if (1 == flag) {
                        if (rechargeList!!.size == 0) {
                            findViewById<FrameLayout>(R.id.frame_nodata).setVisibility(View.VISIBLE)
                            recyclerView!!.setVisibility(View.GONE)
                        } else {
                            if(rechargeList!=null){
                                rechargeList2!!.addAll(rechargeList!!)
                            }

                            replyadapter!!.notifyDatas(rechargeList2)
                        }
                    } else if (2 == flag) {
                        if(rechargeList!=null){
                            rechargeList2!!.addAll(rechargeList!!)
                        }
                        replyadapter!!.notifyDatas(rechargeList2)
                        recyclerView!!.loadMoreComplete() //指示我们当前已完成重要的加载操作，以便框架可以重置用户界面:
                        if (currentPage >= totalPage) {
                            recyclerView?.setNoMore(true)

                        }
                    }
                }

                // A refresh spinner is ended only for flag 0. If nothing is shown at all, the
                // no-data frame replaces the list. Otherwise load-more is ended and the last-page
                // check is repeated.
                2 ->{
                    if (0 == msg.obj) {
                        recyclerView!!.refreshComplete()
                    }
                    if (rechargeList2!!.size == 0) {
                        findViewById<FrameLayout>(R.id.frame_nodata).setVisibility(View.VISIBLE)
                        recyclerView!!.setVisibility(View.GONE)
                    } else {
                        recyclerView!!.loadMoreComplete() //指示我们当前已完成重要的加载操作，以便框架可以重置用户界面:
                        if (currentPage >= totalPage) {
                            recyclerView?.setNoMore(true)

                        }
                    }
                }
            }



        }
    }

    /**
     * These fields are static and outlive any one activity. initView reassigns them, so opening
     * another instance replaces the lists and paging state of an earlier one.
     */
    companion object {
        var mHandler: Handler?= null
        var rechargeList:ArrayList<Datas4?>?=null
        var rechargeList2:ArrayList<Datas4?>?=null

        var charList: CopyOnWriteArrayList<String?>? = CopyOnWriteArrayList()
        var currentPage=1
        var totalPage=1
    }
}
