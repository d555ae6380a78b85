/*
 * Lists downloadable diagnostic data files grouped by vehicle type, starts their downloads, and
 * reads a device id from the connected BLE adapter so the file list can be fetched. `onCreate`
 * wires the views and event-bus observers, then posts message 2 to `handler`. That message makes
 * `initData` parse the cached JSON in `rawdata` into `listmap` (one `DownloadTask` list per type)
 * and builds the adapter. `refreshData` posts a signed form to the server, but only once a device
 * id is stored. That id comes from `onCharacteristicChanged` parsing the reply to
 * `doSendConnectDevice`. State shared across instances (lists, adapter, dialog, BLE params) lives
 * in the companion object, and UI work is funnelled through `handler` message codes.
 */
package com.telbenex.diagnostictool.activitys

import android.app.Activity
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.utils.HexUtil
import com.google.gson.internal.LinkedTreeMap
import com.telbenex.diagnostictool.MainActivity
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.adapter.DownloadAdapter
import com.telbenex.diagnostictool.api.CarBinData
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import app.util.AppUtils
import com.telbenex.diagnostictool.fragment.LoadingFinishListener
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.obd.ObdActivity
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import com.timark.logsave.LogSaveManager
import download.DownloadConfig
import download.DownloadManager
import download.DownloadTask
import download.DownloadUtils
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.`as`.proj.common.http.GsonConvert
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import org.devio.hi.ui.title.HiNavigationBar
import com.hjq.permissions.XXPermissions
import app.ui.CommonDialog
import app.ui.ToastUtil
import app.util.ApiConstants
import androidx.core.content.ContextCompat

/**
 * Screen reached through the ARouter path "/telbenex/download". It implements the write/notify
 * callbacks, so `SendDataUtils` reports BLE writes and notifications back here, with `this` as the
 * callback.
 */
@Route(path = "/telbenex/download")
class DownloadActivity : HiBaseActivity(), WriteandNotifyCallBack, LoadingFinishListener {
    private var mRecyclerView: RecyclerView? = null
    private var check_all_cb: RadioButton? = null
    private var loadView: LinearLayout? = null
    private var lanuageStr: String? = null
    private var mDownloaders: List<DownloadTask>? = null

    private var tv_downloadall: Button? = null
    private var frame_nodata: FrameLayout? = null
    private var tv_num: TextView? = null
    private var bleImageView: ImageView? = null
    private var fixedThreadPool: ExecutorService? = null
    /**
     * Accumulates each BLE notification as a hex string until a full reply frame can be parsed. It
     * is cleared after a complete frame and before each new request.
     */
    private var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
    /**
     * Created with the no-argument `Handler()`, so it runs on the looper of the thread that builds
     * the activity, which is the main thread. Every branch touches views, so background code must
     * post codes here rather than touch views itself.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    dismisscurrentdialog2()
                    // The adapter must already exist, since message 2 creates it. Senders of code
                    // 1 check `adapter != null` before posting.
                    adapter!!.notifyDatas(listmap)
                }
                2 -> {
                    // The list is parsed from `rawdata` first so that the adapter created next is
                    // bound to filled rows.
                    initData(false)
                    adapter = DownloadAdapter(this@DownloadActivity, listmap, deviceParams)
                    mRecyclerView!!.adapter = adapter
                    frame_nodata!!.visibility = View.GONE
                    dismisscurrentdialog2()
                    setAllClickVisable()
                }
                3 -> {
                    initData(false)
                    dismisscurrentdialog2()
                    // If the fresh parse yields fewer type groups than the last kept snapshot, the
                    // branch stops here. It neither calls `notifyDatas` nor hides the no-data
                    // frame.
                    if (listmap!!.size < oldlistmap!!.size) {
                        return
                    }
                    adapter!!.notifyDatas(listmap)
                    frame_nodata!!.visibility = View.GONE
                    setAllClickVisable()
                }
                4 -> {
                    // Code 4 is posted by `initData` when the parsed response has no data.
                    frame_nodata!!.visibility = View.VISIBLE
                    dismisscurrentdialog2()
                }
                5 -> {
                    loadView!!.visibility = View.GONE
                    mRecyclerView!!.visibility = View.VISIBLE
                }
                6 -> dismisscurrentdialog2()
                // Code 87 comes from `MyCounter5.onFinish`. It drops the remembered MAC and
                // disconnects every BLE device, so a later connection does not reuse the old one.
                87 -> {
                    Toast.makeText(
                        this@DownloadActivity,
                        getString(R.string.please_connect_konnwei_device),
                        Toast.LENGTH_SHORT
                    ).show()
                    clickTest = false
                    DataStoreUtils.putSyncData("lastAutoMac", "")
                    BleManager.getInstance().disconnectAllDevice()
                }
                7 -> {
                    dismisscurrentdialog2()
                    // The notice appears only when no raw data has ever been cached.
                    if ("" == DataStoreUtils.getSyncData("rawdata", "")) {
                        dialog2 = CommonDialog(this@DownloadActivity)
                        dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(
                                getString(R.string.str_tips_noperssio)
                            ).setSinglePositive(true)
                            .setDialogCallback(object : CommonDialog.DialogCallback {
                                override fun onPositiveClick() {
                                }

                                override fun onNegtiveClick() {
                                    dismisscurrentdialog2()
                                }
                            })
                            .show()
                        // The button bar is hidden after `show()`, so this notice shows only its
                        // title and message.
                        dialog2!!.getButtonBar().visibility = View.GONE
                    }
                }
                51 -> {
                    // Code 51 writes the device-id request. It is posted from `notifySuccess` and
                    // from the refresh button.
                    doSendConnectDevice()
                }
                else -> {}
            }
        }
    }

    fun getBleImageView(): ImageView? {
        return bleImageView
    }

    fun setBleImageView(bleImageView: ImageView?) {
        this.bleImageView = bleImageView
    }

    fun getTv_num(): TextView? {
        return tv_num
    }

    fun setTv_num(tv_num: TextView?) {
        this.tv_num = tv_num
    }

    fun getFrame_nodata(): FrameLayout? {
        return frame_nodata
    }

    fun setFrame_nodata(frame_nodata: FrameLayout?) {
        this.frame_nodata = frame_nodata
    }

    fun getTv_downloadall(): Button? {
        return tv_downloadall
    }

    fun setTv_downloadall(tv_downloadall: Button?) {
        this.tv_downloadall = tv_downloadall
    }

    fun getMDownloaders(): List<DownloadTask>? {
        return mDownloaders
    }

    fun setMDownloaders(mDownloaders: List<DownloadTask>?) {
        this.mDownloaders = mDownloaders
    }

    fun getLoadView(): LinearLayout? {
        return loadView
    }

    fun setLoadView(loadView: LinearLayout?) {
        this.loadView = loadView
    }

    fun getCheck_all_cb(): RadioButton? {
        return check_all_cb
    }

    fun setCheck_all_cb(check_all_cb: RadioButton?) {
        this.check_all_cb = check_all_cb
    }

    fun getLanuageStr(): String? {
        return lanuageStr
    }

    fun setLanuageStr(lanuageStr: String?) {
        this.lanuageStr = lanuageStr
    }

    fun getCharList(): CopyOnWriteArrayList<String>? {
        return charList
    }

    fun setCharList(charList: CopyOnWriteArrayList<String>?) {
        this.charList = charList
    }

    fun getFixedThreadPool(): ExecutorService? {
        return fixedThreadPool
    }

    fun setFixedThreadPool(fixedThreadPool: ExecutorService?) {
        this.fixedThreadPool = fixedThreadPool
    }

    fun getHandler(): Handler {
        return handler
    }

    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    override fun onFinishListener() {}
    /**
     * Called once BLE notifications are on. A device-id request is scheduled 100 ms later only
     * while no "deviceid" is stored, so a known id is not asked for again.
     */
    override fun notifySuccess() {
        if ("" == DataStoreUtils.getSyncData(
                "deviceid",
                ""
            )
        ) {
            handler.sendEmptyMessageDelayed(51, 100)
        }
    }

    override fun notifyFailure() {}
    override fun writeSuccess(object_position: Int, package_position: Int, justWrite: ByteArray) {}
    override fun writeFail() {}
    /**
     * Reassembles one reply frame from notification fragments. `formatHexString(data, false)`
     * gives lowercase hex without separators, so every byte is two characters and the substring
     * indexes below count hex characters. The field at characters 8–11 selects the frame kind. For
     * "f107", a frame with the start and end markers carries a CRC at characters 74–77 over
     * characters 0–73. The id is the text in characters 14–73. For example, an 82-character frame
     * has header 0–13, id 14–73, CRC 74–77 and end marker 78–81.
     */
    override fun onCharacteristicChanged(
        data: ByteArray,
        characteristics: BluetoothGattCharacteristic
    ) {
        // Any incoming notification counts as proof that the device is reachable.
        MainActivity.setDeviceLost(false)
        if (charList != null) {
            charList!!.add(HexUtil.formatHexString(data, false))
        }
        if (charList != null && charList!!.size > 0) {
            val charlistString = ArrayToStringUtils.getCharlistString(charList)
            var calcrcl: String?
            var amount: String? = null
            var responseCrc: String?
            if (charlistString.length >= 18) {
                amount = charlistString.substring(8, 12)
                val resultCode = charlistString.substring(12, 14)
                responseCrc = charlistString.substring(14, 18)
                calcrcl = HexUtil.getCrcString(charlistString.substring(0, 14))
            }
            if ("f107" == amount) {
                // Without the end marker the frame is still incomplete. `charList` is kept, and
                // the next fragment is appended before parsing is tried again.
                if (charlistString.startsWith("2424") && charlistString.endsWith("0d0a")) {
                    try {
                        responseCrc =
                            charlistString.substring(74, 78)
                        calcrcl =
                            HexUtil.getCrcString(charlistString.substring(0, 74))
                        // The id is stored only when the CRC over the first 37 bytes matches the
                        // one carried in the frame. A mismatch leaves the stored id unchanged.
                        if (responseCrc == calcrcl) {
                            val mcuid = HexUtil.hexStringToString2(charlistString.substring(14, 74))
                            DataStoreUtils.putSyncData("deviceid", mcuid)

                            // "aiflag" is true exactly when the decoded id ends in "A" or "a",
                            // because the id is uppercased before the check.
                            if (mcuid.uppercase(Locale.getDefault()).endsWith("A")) {
                                DataStoreUtils.putSyncData("aiflag", true)
                            } else {
                                DataStoreUtils.putSyncData("aiflag", false)
                            }
                            // With a device id now stored, `refreshData` can send its request
                            // instead of stopping at the missing-id toast.
                            refreshData()
                        }
                    } catch (e: Exception) {
                    }
                    // The clear sits outside the try, so a frame that throws (for example, one
                    // shorter than 78 characters, which fails in `substring`) is still discarded.
                    charList?.clear()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 100 re-fetches the list from the server.
        if (requestCode == 100) {
            refreshData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The store must be initialised before `rawdata` is read from it. The default "" means
        // nothing has been cached yet.
        DataStoreUtils.init(this)
        rawdata = DataStoreUtils.getSyncData(
            "rawdata",
            ""
        )
        setContentView(R.layout.activity_download)
        // Fills the `@Autowired` companion fields (`language`, `deviceParams`, `typesGet`) from
        // the navigation extras. It runs before any code below reads them.
        ARouter.getInstance().inject(this) //注入参数
        lanuageStr = ""
        mRecyclerView = findViewById(R.id.recycle)
        check_all_cb = findViewById(R.id.check_all_cb)
        tv_downloadall = findViewById(R.id.tv_downloadall)
        tv_downloadall!!.setBackgroundResource(R.drawable.tabview_clickback_new)
        frame_nodata = findViewById(R.id.frame_nodata)
        tv_num = findViewById(R.id.tv_num)
        check_all_cb!!.setButtonDrawable(R.drawable.download_select_all_selector)

        initNavView()
        // Must come after `initNavView`, which creates `bleImageView`. The `!!` in `initBleData`
        // would throw before that.
        initBleData()
        tv_num!!.visibility = View.INVISIBLE
        // The download settings are applied before `DownloadConfig.init` is called.
        DownloadConfig.setThreadCount(20)
        DownloadConfig.setTimeout(5000)
        // A 1.5 s countdown with 100 ms ticks. When it finishes, the timer posts message 87 to
        // this activity's handler.
        timer5 = MyCounter5(1500, 100)
        timer5!!.handler = handler
        DownloadConfig.init(this)
        mRecyclerView!!.layoutManager = LinearLayoutManager(this)
        mRecyclerView!!.setItemViewCacheSize(100) //ViewHolder  数量
        // With no item animator, `notifyItemChanged` rebinds a row in place without a change
        // animation.
        mRecyclerView!!.itemAnimator = null
        // This list of type codes decides which server type groups `initDownloaders` accepts.
        USERDOWNLOADARRAY = ApiConstants.codeNumbers
        // Download-speed events. The total is recomputed at most every 200 ms. The first event
        // only records the time, and later events less than 200 ms after the last update are
        // dropped. For example, events at 0, 150 and 250 ms give one update, at 250 ms.
        LiveDataNoLifeCyleBus.get().with("speed", String::class.java)
            .observe(this, Observer { str: String? ->
                if (DownloadManager.tasks.size == 0) {
                    tv_num!!.visibility = View.INVISIBLE
                } else {
                    tv_num!!.visibility = View.VISIBLE
                }
                if (lasttime == 0L) lasttime = System.currentTimeMillis() else {
                    if (System.currentTimeMillis() - lasttime <= 200) return@Observer
                    var sum = 0f
                    // Adds the current speed of every task in `listmap` that the download manager
                    // is still tracking.
                    for (j in listmap!!.indices) {
                        val download =
                            listmap!![j].toMutableList()
                        for (i in download.indices) {
                            if (DownloadManager.tasks
                                    .containsKey(download[i].getId())
                            ) sum += DownloadManager.getTask(
                                download[i].getId()
                            ).speed
                        }
                    }
                    val speed = DownloadUtils.formatSpeed(sum)
                    tv_num!!.text = speed
                    lasttime = System.currentTimeMillis()
                }
            })
        // Finish events. The value "a11" asks for a full list refresh. Any other value must be a
        // row index in decimal, because `toInt` throws otherwise.
        LiveDataNoLifeCyleBus.get().with("isfinish", String::class.java)
            .observe(this, Observer { str: String? ->
                if (DownloadManager.tasks.size < 10) {
                    tv_num!!.visibility = View.INVISIBLE
                }
                setAllClickVisable()
                if ("a11" == str) {
                    if (adapter != null) {
                        handler.sendEmptyMessage(1)
                    }
                } else {
                    // Per-row refreshes are limited to one every 5 s, with the first always
                    // allowed. Events at 0 s, 3 s and 6 s refresh rows at 0 s and 6 s only.
                    if (lasttime2 == 0L) {
                        lasttime2 = System.currentTimeMillis()
                        adapter!!.notifyItemChanged(str!!.toInt())
                    } else {
                        if (System.currentTimeMillis() - lasttime2 > 5000) {
                            adapter!!.notifyItemChanged(str!!.toInt())
                            lasttime2 = System.currentTimeMillis()
                        } else {
                            return@Observer
                        }
                    }
                }
            })
        // Same scheme as "isfinish", but an empty string triggers the full refresh and single-row
        // updates are limited to one per second.
        LiveDataNoLifeCyleBus.get().with("isfinish2", String::class.java)
            .observe(this, Observer { str: String? ->
                if ("" == str) {
                    tv_num!!.visibility = View.INVISIBLE
                    if (adapter != null) {
                        handler.sendEmptyMessage(1)
                    }
                } else {
                    if (lasttime3 == 0L) {
                        lasttime3 = System.currentTimeMillis()
                        adapter!!.notifyItemChanged(str!!.toInt())
                    } else {
                        if (System.currentTimeMillis() - lasttime3 > 1000) {
                            adapter!!.notifyItemChanged(str!!.toInt())
                            lasttime3 = System.currentTimeMillis()
                        } else {
                            return@Observer
                        }
                    }
                }
            })
        // A BLE connection broadcast replaces `deviceParams` and updates the icon. A connection
        // turns on notifications, whose success leads to the device-id request. A null value marks
        // the device as lost.
        LiveDataNoLifeCyleBus.get()
            .with("bleconnetseivce", BleConnetDeviceParams::class.java)
            .observe(this, Observer { bleConnetDeviceParams: BleConnetDeviceParams? ->
                deviceParams = bleConnetDeviceParams
                initBleData()
                if (deviceParams != null) {
                    openBleNotify(true)
                    lastmac = deviceParams!!.getmDevice().mac
                } else {
                    MainActivity.setDeviceLost(true)
                }
            })
        val tongyi2: Int = DataStoreUtils.getSyncData("tongyi2", 0)
        RequestPermissions(this)
        // Select-all marks the first task of every group as successful. Each group is copied with
        // `toMutableList`, so the changed copy replaces the entry in `listmap` before the adapter
        // is told.
        check_all_cb!!.setOnClickListener { v ->
            for (j in listmap!!.indices) {
                val downloader =
                    listmap!![j].toMutableList()
                val download = downloader[0]
                download.setSuccess(true)
                downloader[0] = download
                listmap!![j] = downloader
            }
            adapter!!.notifyDatas(listmap)
        }
        // A one-thread pool that only posts message 2. The parse and the adapter creation
        // therefore still run on the main thread through the handler.
        fixedThreadPool =
            Executors.newScheduledThreadPool(1)
        fixedThreadPool!!.execute(Runnable { handler.sendEmptyMessage(2) })
        //全部下载
        tv_downloadall!!.setOnClickListener { v ->
            var checkedcount4 = 0
            //检测是否内含未点击的
            for (i in listmap!!.indices) {
                // `findViewByPosition` returns null for rows that are not laid out. For those
                // rows, a detached view is bound instead, and a still-missing view aborts the
                // whole click.
                val mLayoutManager = mRecyclerView!!.layoutManager
                var item_layout =
                    mLayoutManager!!.findViewByPosition(i)
                if (item_layout == null) {
                    item_layout =
                        getRecyclerViewItem(mRecyclerView, i)
                }
                if (item_layout == null) return@setOnClickListener
                val item_cb: CheckBox = item_layout.findViewById(R.id.item_cb)
                if (item_cb.visibility == View.VISIBLE) {
                    checkedcount4++
                }
            }
            // No row with a visible checkbox means nothing can start. The toast differs by whether
            // at least 10 download tasks are already registered.
            if (checkedcount4 == 0) {
                if (DownloadManager.tasks.size < 10) {
                    ToastUtil.showToast(
                        this@DownloadActivity,
                        getString(R.string.has_no_click_download2)
                    )
                    return@setOnClickListener
                } else {
                    ToastUtil.showToast(
                        this@DownloadActivity,
                        getString(R.string.enter_download)
                    )
                    return@setOnClickListener
                }
            }

            var flag = false
            var flagtypes = 0
            for (i in listmap!!.indices) {
                val downloader =
                    listmap!![i].toMutableList()
                val download = downloader[0]
                // Placeholder groups hold one task with id "10000" (built in `initDownloaders`). A
                // selected placeholder means the data is already present, so the diagnosis screen
                // opens for that type instead.
                if ("10000" == download.getId() && downloader.size == 1 && download.isSuccess()) {
                    //这就是只有正在下载的再点下载全部，就要自动进入
                    flag = true
                    flagtypes = download.getTypeId().toInt()
                    break
                }
            }
            var checkedcount3 = 0
            for (i in listmap!!.indices) {
                val mLayoutManager = mRecyclerView!!.layoutManager
                var item_layout =
                    mLayoutManager!!.findViewByPosition(i)
                if (item_layout == null) {
                    item_layout =
                        getRecyclerViewItem(mRecyclerView, i)
                }
                if (item_layout == null) return@setOnClickListener
                val start: Button = item_layout.findViewById(R.id.start)
                val cb: CheckBox = item_layout.findViewById(R.id.item_cb)
                val downloader =
                    listmap!![i].toMutableList()
                val download = downloader[0]
                // In that case navigation happens on the first row and the loop ends, so no
                // download button is clicked.
                if (flag) {
                    ARouter.getInstance().build("/telbenex/zhenduan").withInt("types", flagtypes)
                        .navigation()
                    break
                }
                // Clicks the start button of each selected row whose checkbox is visible, firing
                // whatever listener the adapter bound to it. For rows off screen, that button
                // belongs to a freshly bound detached view.
                if (download.isSuccess() && cb.visibility == View.VISIBLE) {
                    checkedcount3++
                    start.performClick()
                }
            }
            if (!flag) {
                adapter!!.notifyDataSetChanged()
            }
            if (checkedcount3 == 0) {
                ToastUtil.showToast(
                    this@DownloadActivity,
                    getString(R.string.has_no_click_download)
                )
                return@setOnClickListener
            }
        }
    }

    override fun onDestroy() {
        // `timer5` is shared through the companion object. It is cancelled only if it still posts
        // to this instance's handler, so a timer set up by a newer instance is left running.
        if (timer5?.handler === handler) {
            timer5?.cancel()
            timer5 = null
        }
        dismisscurrentdialog2()
        dialog2 = null
        // The shared lists are emptied so the next instance of the screen starts from an empty
        // list.
        listmap!!.clear()
        oldlistmap!!.clear()
        LiveDataNoLifeCyleBus.get().with("isfinish", String::class.java).removeObservers(this)
        super.onDestroy()
    }

    //刷新数据
    override fun onResume() {
        // `isRefresh` is only read and reset here. When it is set, the shown list is emptied and a
        // loading dialog covers the wait for new data.
        if (isRefresh) {
            showDialog()
            listmap!!.clear()
            adapter!!.notifyDatas(listmap)
            isRefresh = false
        }
        // Every resume re-fetches from the server, which needs a stored device id to proceed.
        refreshData()
        setAllClickVisable()
        super.onResume()
    }

    /**
     * Walks every row, binding a detached view for rows not laid out, and returns at the first row
     * for which no view can be obtained.
     */
    fun setAllClickVisable() {
        if (listmap!!.size == 0) return
        for (j in listmap!!.indices) {
            val mLayoutManager = mRecyclerView!!.layoutManager
            var item_layout =
                mLayoutManager!!.findViewByPosition(j)
            if (item_layout == null) {
                item_layout =
                    getRecyclerViewItem(mRecyclerView, j)
            }
            if (item_layout == null) return
            val item_cb: CheckBox = item_layout.findViewById(R.id.item_cb)
            item_cb.visibility
        }
    }

    /**
     * Builds the title bar with four controls: back, refresh, and the BLE icon that opens the scan
     * screen. `bleImageView` is assigned here.
     */
    private fun initNavView() {
        val navigationBar: HiNavigationBar = findViewById(R.id.hi_nav_demo_toolbar)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitle(HiRes.getString(R.string.str_download_title))
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))
        val drawable = resources.getDrawable(R.mipmap.obd_back)
        navigationBar.addLeftImageView(drawable, R.id.nav_bar_title).setOnClickListener { view: View? -> finish() }

        //右重新匹配2个按钮
        val drawable4 = resources.getDrawable(R.mipmap.ic_refresh)
        navigationBar.addRightImageView2(drawable4, R.id.nav_bar_title2)
            .setOnClickListener { view: View? ->
                if (null != dialog2 && !dialog2!!.isShowing) {
                    val deviceid = DataStoreUtils.getSyncData("deviceid", "")
                    // Three cases. With no connection and no stored id, it opens the scanner,
                    // unless a connection attempt is under way. With no connection but a stored
                    // id, it re-fetches. With a connection, it asks the device for its id again.
                    if (null == deviceParams) {
                        //没连接到设备
                        if ("" == deviceid) { //既没有连接BLE,又没有设备id,那就不管了
                            val isConnnetFalg: Boolean = DataStoreUtils.getSyncData("connnectflag", true)
                            if (!isConnnetFalg) { //正在连接，不能连接
                                Toast.makeText(
                                    this,
                                    this.getString(R.string.str_has_connecting),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else { //如果设备id为空
                                ARouter.getInstance().build("/telbenex/scanble")
                                    .navigation()
                            }
                        } else { //如果没有连接到,重新连接尝试一下吧,有设备id
                            refreshData()
                        }
                    } else {
                        //否则说明连接到设备
                        handler.sendEmptyMessageDelayed(51, 100)
                    }
                }
            }

        //左2个按钮
        val drawable2 = resources.getDrawable(R.mipmap.stand_ble_connect)
        bleImageView = navigationBar.addLeftImageView2(drawable2, R.id.nav_ble_left_title)
        bleImageView!!.setOnClickListener {
            // The "connnectflag" setting defaults to true. False means a connection attempt is
            // already running, so scanning is refused with a toast.
            val isConnnetFalg: Boolean = DataStoreUtils.getSyncData("connnectflag", true)
            if (!isConnnetFalg) { //正在连接，不能连接
                Toast.makeText(
                    this@DownloadActivity,
                    this@DownloadActivity.getString(R.string.str_has_connecting),
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                ARouter.getInstance().build("/telbenex/scanble")
                    .navigation()
            }
        }
    }

    fun initBleData() {
        // The icon shows only whether `deviceParams` is set, not whether the link is currently up.
        if (deviceParams == null) bleImageView!!.setImageResource(R.mipmap.obd_ble_unconnnect) else bleImageView!!.setImageResource(
            R.mipmap.obd_ble_connnect
        )
    }

    /**
     * Timestamps the message to the millisecond. Both the timestamp and the text are transformed
     * by `AppUtils.xorStringByLong` with the same fixed key, and the joined result is recorded
     * through `LogSaveManager` with the fixed arguments shown.
     */
    fun KonnweiSaveLog(s: String) {
        val time = SimpleDateFormat("HH:mm:ss:SSS").format(Date()) + " "
        val key: Long = 845L
        val encryptedTime = AppUtils.xorStringByLong(time, key)
        val encryptedLog = AppUtils.xorStringByLong(s, key)
        LogSaveManager.getInstance().record(4, "00", encryptedTime + encryptedLog)
    }

    fun doSendConnectDevice() {
        // Clearing first ensures the reply is assembled from fresh fragments, not appended to
        // leftovers.
        charList?.clear()
        if (deviceParams != null) {
            // Writes command "F007" with an empty payload. `onCharacteristicChanged` handles the
            // reply, matching "f107" in the header field.
            SendDataUtils.writeSendDataNew(
                deviceParams!!.getmDevice(),
                deviceParams!!.getmServiceUuid(),
                deviceParams!!.getmWriteUUID(),
                "F007",
                "",
                this
            )
        }
    }

    fun openBleNotify(isOpen: Boolean) {
        if (deviceParams != null) {
            // The OBD screen's shared timers are cancelled before notifications are switched, so
            // they do not fire while this screen owns the connection.
            ObdActivity.timer2?.cancel()
            ObdActivity.timer5?.cancel()
            SendDataUtils.isOpenNotify(
                deviceParams!!.getmCharacteristic(),
                deviceParams!!.getmDevice(),
                deviceParams!!.getmServiceUuid(),
                deviceParams!!.getmNotifyUUID(),
                isOpen,
                this
            )
        }
    }

    /**
     * Fetches the file list for the stored device id. The response is handled asynchronously by
     * `DownloadActivityRefreshDataCallback`, which receives the cache-file path, this activity and
     * the id.
     */
    fun refreshData() {
        dismisscurrentdialog2()
        showDialog()
        val timeid = "" + System.currentTimeMillis()
        // The signature is the lowercase MD5 of the fixed key, the millisecond timestamp and the
        // key again. The same timestamp is sent as "posttime".
        val signaa = AppUtils.md5String(
            "YOUR_MD5_KEY" + timeid + "YOUR_MD5_KEY"
        )
        val MD5 = signaa
        val nouppercaseMD5 = MD5.lowercase(Locale.getDefault())
        val tongyi1 = DataStoreUtils.getSyncData("tongyi2", 0)
        XXPermissions.isGranted(
            this,
            arrayOf(
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT"
            )
        )
        val machineCode = ZhenDuanUtils.getUniquePsuedoID(this)
        val deviceid2 = DataStoreUtils.getSyncData("deviceid", "")
        // Without a device id no request is sent. The loading dialog shown above is dismissed and
        // a prompt toast is shown instead.
        if ("" == deviceid2) {
            Toast.makeText(
                this@DownloadActivity,
                R.string.home_str_1_tips,
                Toast.LENGTH_SHORT
            )
                .show()
            dismisscurrentdialog2()
            return
        }
        // A new client is built for each refresh. `enqueue` returns at once and the callback runs
        // on an OkHttp thread.
        val client = OkHttpClient()
        val appver = "1.6.12"
        val cacheFile = getExternalFilesDir(null)!!
            .path + "/1.txt"
        val baseDto = FormBody.Builder()
            .add("posttime", timeid)
            .add("sign", nouppercaseMD5)
            .add("appver", appver)
            .add("platforms", "android")
            .add("machineCode", machineCode)
            .add("deviceid", deviceid2)
            .build()
        client.newCall(
            Request.Builder()
                .url(
                    ApiFactory.HTTP_FANKUI_URL
                            + "/CarDiagnosApp/pyaservice/DiagnosDatManage.php"
                )
                .post(baseDto)
                .build()
        ).enqueue(DownloadActivityRefreshDataCallback(cacheFile, this, deviceid2))
    }

    /**
     * Rebuilds `listmap` from the cached JSON. `initDownloaders` appends one group per accepted
     * type, so the clear must happen before the loop. The `initOld` parameter is not read.
     */
    fun initData(initOld: Boolean) {
        val data: HiResponse<CarBinData>? = GsonConvert().convert(
            rawdata!!,
            CarBinData::class.java
        )
        response = data
        // Gson leaves untyped JSON as `LinkedTreeMap` objects, so `data` is treated as a list of
        // maps with "types" and "carFile" keys.
        if (data != null && response!!.data != null && !"".equals(response!!.data)) {
            @Suppress("UNCHECKED_CAST")
            val listlinked = response!!.data as List<LinkedTreeMap<String, Any>?>
            listmap!!.clear()
            for (i in listlinked.indices) {
                var flag = false
                // The selection state carries over by position. If the previous snapshot's group
                // at the same index had its first task marked successful, the new tasks start
                // marked successful too.
                if (oldlistmap!!.size >= i + 1) {
                    val olddown = oldlistmap!![i]
                    if (olddown[0].isSuccess()) {
                        flag = true
                    }
                }
                val linked = listlinked[i]
                if (linked != null) {
                    val types = linked["types"] as String
                    //加入列表中的机型都在这里初始化
                    @Suppress("UNCHECKED_CAST")
                    val datas = try {
                        linked["carFile"] as List<LinkedTreeMap<String, String>>
                    } catch (e: Exception) {
                        initDownloaders(ArrayList(), types, flag)
                        continue
                    }
                    initDownloaders(datas, types, flag)
                }
            }
            // The snapshot is replaced only when the new list is at least as long, matching the
            // shrink check in handler code 3.
            if (listmap!!.size >= oldlistmap!!.size) {
                oldlistmap!!.clear()
                oldlistmap!!.addAll(listmap!!)
            }
        } else {
            handler.sendEmptyMessage(4)
            dismisscurrentdialog2()
        }
    }

    /**
     * Builds the tasks for one type group and appends them to `listmap` when the type is accepted.
     * The return value is not used by `initData`. Any exception inside, such as a non-numeric
     * "size" or "types", ends the group without adding it to `listmap`.
     */
    private fun initDownloaders(datas: List<LinkedTreeMap<String, String>>?, types: String, flag: Boolean): List<DownloadTask> {
        val downloaders: MutableList<DownloadTask> =
            ArrayList()
        try {
            //先判断后台的指定的类型在不在手机列表中
            var typehas = 0
            for (j in USERDOWNLOADARRAY!!.indices) {
                if (USERDOWNLOADARRAY!![j] == types) {
                    typehas = 1
                    break
                }
            }
            // Types missing from `USERDOWNLOADARRAY` produce no group and are not added to
            // `listmap`.
            if (typehas == 0) return downloaders
            // One client with 240 s connect and read timeouts is shared by every task in the
            // group.
            val client = OkHttpClient.Builder()
                .connectTimeout(
                    240 * 1000.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .readTimeout(240 * 1000.toLong(), TimeUnit.MILLISECONDS)
                .build()
            var DIRECTORY_PATH = getExternalFilesDir(null)!!.path + ""
            // Each known type code gets its own subfolder of the app's external files directory.
            // Unknown codes download into the root of that directory.
            if (types.toInt() == 100) {
                DIRECTORY_PATH="$DIRECTORY_PATH/bmw"
            } else if (types.toInt() == 101) {
                DIRECTORY_PATH="$DIRECTORY_PATH/honda"
            } else if (types.toInt() == 102) {
                DIRECTORY_PATH="$DIRECTORY_PATH/nissan"
            } else if (types.toInt() == 103) {
                DIRECTORY_PATH="$DIRECTORY_PATH/gm"
            } else if (types.toInt() == 104) {
                DIRECTORY_PATH="$DIRECTORY_PATH/benz"
            } else if (types.toInt() == 105) {
                DIRECTORY_PATH="$DIRECTORY_PATH/vw"
            } else if (types.toInt() == 106) {
                DIRECTORY_PATH="$DIRECTORY_PATH/ford"
            } else if (types.toInt() == 107) {
                DIRECTORY_PATH="$DIRECTORY_PATH/toyota"
            } else if (types.toInt() == 108) {
                DIRECTORY_PATH="$DIRECTORY_PATH/mazda"
            } else if (types.toInt() == 109) {
                DIRECTORY_PATH="$DIRECTORY_PATH/subaru"
            } else if (types.toInt() == 110) {
                DIRECTORY_PATH="$DIRECTORY_PATH/suzuki"
            } else if (types.toInt() == 201) {
                DIRECTORY_PATH="$DIRECTORY_PATH/bms"
            } else if (types.toInt() == 202) {
                DIRECTORY_PATH="$DIRECTORY_PATH/oilreset"
            } else if (types.toInt() == 111) {
                DIRECTORY_PATH="$DIRECTORY_PATH/mitsubishi"
            } else if (types.toInt() == 99) {
                DIRECTORY_PATH="$DIRECTORY_PATH/obd"
            } else if (types.toInt() == 203) {
                DIRECTORY_PATH="$DIRECTORY_PATH/epb"
            } else if (types.toInt() == 112) {
                DIRECTORY_PATH="$DIRECTORY_PATH/vaz"
            } else if (types.toInt() == 113) {
                DIRECTORY_PATH="$DIRECTORY_PATH/hyundai"
            } else if (types.toInt() == 114) {
                DIRECTORY_PATH="$DIRECTORY_PATH/opel"
            } else if (types.toInt() == 115) {
                DIRECTORY_PATH="$DIRECTORY_PATH/renault"
            } else if (types.toInt() == 204) {
                DIRECTORY_PATH="$DIRECTORY_PATH/dpf"
            } else if (types.toInt() == 116) {
                DIRECTORY_PATH="$DIRECTORY_PATH/kia"
            }
            // One builder is reused for every task. Each build sets every field again, so no value
            // leaks from the previous file.
            val builder2 = DownloadTask.Builder()
            if (datas == null) return downloaders
            var size = 0.toLong()
            for (i in datas.indices) {
                // The `typesGet` filter: null skips every file, 0 accepts all types, and any other
                // value accepts only that type code. For example, with `typesGet` set to 105, a
                // "100" group yields no tasks here.
                if (typesGet == null || typesGet != 0 && typesGet != types.toInt()) continue

                //url
                val url = datas[i]["file"] as String
                val fildback = datas[i]["md5"] as String
                var filesize = "0"
                try {
                    filesize = datas[i]["size"] as String
                } catch (e: Exception) {
                }

                val language = datas[i]["language"] as String
                // The app language code for type 99 comes from the route's language. Other types
                // ask `ZhenDuanUtils`, given the route language and the type.
                lanuageStr = if (types.toInt() == 99) {
                    getCountryLanuage2()
                } else {
                    ZhenDuanUtils.getCountryLanuageCar(DownloadActivity.language, types.toInt())
                }
                // An empty language field means the file fits every language. Otherwise the file's
                // list must contain the app's code, compared in upper case. "CN,EN" keeps a file
                // for "en" but drops it for "de".
                if (language.isNotEmpty()) {
                    if (!(language.uppercase(Locale.getDefault()))
                            .contains((lanuageStr!!.uppercase(Locale.getDefault())))
                    ) {
                        //本地语言跟当前车的语言支持不相同,跳过这车型的下载
                        continue
                    }
                }

                //做一个分割,方便保存文件时用到的路径
                val url2 = url.substring(url.lastIndexOf("/") + 1, url.length)
                //下载路径
                val biaotistr = BiaotiStr(types.toInt())
                // Task ids are the type label, the file name and the index. For example, type 100
                // with URL ".../lanen/a.bin" at index 2 gets id "BMWa.bin2", and the file is saved
                // under ".../bmw/en/".
                val downloader = builder2.client(client)
                    .name(url2.trim().toString())
                    .savePath(DIRECTORY_PATH + "/" + getFileDirString(url) + "/")
                    .dirPath("$DIRECTORY_PATH/" + getFileDirString(url))
                    .id(biaotistr + url2 + i)
                    .url(url)
                    .type(types)
                    .status(0)
                    .bindFile(fildback)
                    .success(flag)
                    .build()
                downloaders.add(downloader)
                // The "size" value must be numeric. A missing or non-string value leaves "0", but
                // a non-numeric string makes `toLong` throw.
                size += filesize.toLong()
            }
            // A type with no matching files still gets one placeholder task with id "10000" and an
            // empty URL, so the group appears in the list. Types excluded by the `typesGet` filter
            // get no placeholder.
            if (downloaders.isEmpty()) {
                if (typesGet == null || typesGet != 0 && typesGet != types.toInt()) return downloaders
                val downloader = builder2.client(client)
                    .name("")
                    .savePath(
                        getExternalFilesDir(null)!!.path +
                                "/" + Environment.DIRECTORY_DOWNLOADS + "//"
                    )
                    .dirPath("")
                    .id("10000")
                    .url("")
                    .type(types)
                    .status(0)
                    .bindFile("")
                    .success(flag)
                    .build()
                downloaders.add(downloader)
                listmap!!.add(downloaders)
                return downloaders
            }
            // Records the task count and summed byte size for each type under keys made from its
            // name plus "size" and "totalsize". Type codes not listed here store nothing.
            when (types.toInt()) {
                100 -> {
                    DataStoreUtils.putSyncData("bmwsize", downloaders.size)
                    DataStoreUtils.putSyncData("bmwtotalsize", size)
                }
                101 -> {
                    DataStoreUtils.putSyncData("hondasize", downloaders.size)
                    DataStoreUtils.putSyncData("hondatotalsize", size)
                }
                102 -> {
                    DataStoreUtils.putSyncData("nissansize", downloaders.size)
                    DataStoreUtils.putSyncData("nissantotalsize", size)
                }
                103 -> {
                    DataStoreUtils.putSyncData("gmsize", downloaders.size)
                    DataStoreUtils.putSyncData("gmtotalsize", size)
                }
                104 -> {
                    DataStoreUtils.putSyncData("benztotalsize", size)
                    DataStoreUtils.putSyncData("benzsize", downloaders.size)
                }
                105 -> {
                    DataStoreUtils.putSyncData("vwtotalsize", size)
                    DataStoreUtils.putSyncData("vwsize", downloaders.size)
                }
                106 -> {
                    DataStoreUtils.putSyncData("fordsize", downloaders.size)
                    DataStoreUtils.putSyncData("fordtotalsize", size)
                }
                107 -> {
                    DataStoreUtils.putSyncData("toyotasize", downloaders.size)
                    DataStoreUtils.putSyncData("toyotatotalsize", size)
                }
                108 -> {
                    DataStoreUtils.putSyncData("mazdasize", downloaders.size)
                    DataStoreUtils.putSyncData("mazdatotalsize", size)
                }
                109 -> {
                    DataStoreUtils.putSyncData("subarusize", downloaders.size)
                    DataStoreUtils.putSyncData("subarutotalsize", size)
                }
                110 -> {
                    DataStoreUtils.putSyncData("suzukisize", downloaders.size)
                    DataStoreUtils.putSyncData("suzukitotalsize", size)
                }
                201 -> {
                    DataStoreUtils.putSyncData("bmssize", downloaders.size)
                    DataStoreUtils.putSyncData("bmstotalsize", size)
                }
                202 -> {
                    DataStoreUtils.putSyncData("oilresetsize", downloaders.size)
                    DataStoreUtils.putSyncData("oilresettotalsize", size)
                }
                111 -> {
                    DataStoreUtils.putSyncData("mitsubishisize", downloaders.size)
                    DataStoreUtils.putSyncData("mitsubishitotalsize", size)
                }
                99 -> {
                    DataStoreUtils.putSyncData("obdtotalsize", size)
                    DataStoreUtils.putSyncData("obdsize", downloaders.size)
                }
                203 -> {
                    DataStoreUtils.putSyncData("epbtotalsize", size)
                    DataStoreUtils.putSyncData("epbsize", downloaders.size)
                }
                204 -> {
                    DataStoreUtils.putSyncData("dpfsize", downloaders.size)
                    DataStoreUtils.putSyncData("dpftotalsize", size)
                }
                113 -> {
                    DataStoreUtils.putSyncData("hyundaisize", downloaders.size)
                    DataStoreUtils.putSyncData("hyundaitotalsize", size)
                }
                114 -> {
                    DataStoreUtils.putSyncData("opelsize", downloaders.size)
                    DataStoreUtils.putSyncData("opeltotalsize", size)
                }
                112 -> {
                    DataStoreUtils.putSyncData("vazsize", downloaders.size)
                    DataStoreUtils.putSyncData("vaztotalsize", size)
                }
                115 -> {
                    DataStoreUtils.putSyncData("renaultsize", downloaders.size)
                    DataStoreUtils.putSyncData("renaulttotalsize", size)
                }
                116 -> {
                    DataStoreUtils.putSyncData("kiasize", downloaders.size)
                    DataStoreUtils.putSyncData("kiatotalsize", size)
                }
            }
            listmap!!.add(downloaders)
        } catch (e: Exception) {
        }
        return downloaders
    }

    /**
     * Maps a type code to the upper-case label used as a task-id prefix. Unknown codes give "".
     */
    fun BiaotiStr(type: Int): String? {
        var users = ""
        if (type == 100) {
            users = "BMW"
        } else if (type == 101) {
            users = "HONDA"
        } else if (type == 102) {
            users = "NISSAN"
        } else if (type == 103) {
            users = "GM"
        } else if (type == 104) {
            users = "BENZ"
        } else if (type == 105) {
            users = "VW"
        } else if (type == 106) {
            users = "FORD"
        } else if (type == 107) {
            users = "TOYOTA"
        } else if (type == 108) {
            users = "MAZDA"
        } else if (type == 109) {
            users = "SUBARU"
        } else if (type == 110) {
            users = "SUZUKI"
        } else if (type == 201) {
            users = "BMS"
        } else if (type == 202) {
            users = "OILRESET"
        } else if (type == 111) {
            users = "MITSUBISHI"
        } else if (type == 99) {
            users = "OBD"
        } else if (type == 203) {
            users = "EPB"
        } else if (type == 112) {
            users = "VAZ"
        } else if (type == 113) {
            users = "HYUNDAI"
        } else if (type == 114) {
            users = "OPEL"
        } else if (type == 115) {
            users = "RENAULT"
        } else if (type == 204) {
            users = "DPF"
        } else if (type == 116) {
            users = "KIA"
        }
        return users
    }

    /**
     * A countdown that ignores its ticks and, when finished, posts message 87 after 100 ms.
     * `handler` must be assigned before the countdown ends, or `lateinit` throws.
     */
    class MyCounter5(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler: Handler

        override fun onTick(l: Long) {}

        override fun onFinish() {
            handler.sendEmptyMessageDelayed(87, 100)
        }
    }

    //获取某个view在recyclerview中的view
    fun getRecyclerViewItem(recyclerView: RecyclerView?, position: Int): View? {
        // Builds and binds a new, detached row view for a position, for rows that the layout
        // manager has not laid out. It returns null when the list has no layout manager or
        // adapter. Changes to the returned view do not appear on screen.
        if (recyclerView == null || recyclerView.layoutManager == null || recyclerView.adapter == null) return null
        if (position > recyclerView.adapter!!.itemCount) return null
        val holder = recyclerView.adapter!!.createViewHolder(
            recyclerView,
            recyclerView.adapter!!.getItemViewType(position)
        )
        @Suppress("UNCHECKED_CAST")
        val bindAdapter = recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        bindAdapter.onBindViewHolder(holder, position)
        return holder.itemView
    }

    fun dismisscurrentdialog2() {
        // The dismiss happens only if the dialog is showing. The `dialog2` reference is kept,
        // which the refresh button checks.
        if (null != dialog2 && dialog2!!.isShowing) {
            dialog2!!.dismiss()
        }
    }

    //显示对话框
    fun showDialog() {
        // Each call replaces the shared `dialog2` reference with a new loading dialog, so callers
        // dismiss any earlier one first, as `refreshData` does.
        dialog2 = CommonDialog(this@DownloadActivity)
        dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
            .setMessage(getString(R.string.str_loading)).setSingleNegative(true)
            .setDialogCallback(object : CommonDialog.DialogCallback {
                override fun onPositiveClick() {
                }

                override fun onNegtiveClick() {
                    dismisscurrentdialog2()
                }
            })
            .show()
    }

    private fun RequestPermissions(context: Context): Boolean {
        var hasPermission = true
        // We would check if we allready have this permission
        if (ContextCompat.checkSelfPermission(
                context,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ) != 0
        ) {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                ),
                100
            )
            hasPermission = false
        }
        return hasPermission
    }

    private fun RequestPermissions2(context: Context) {
        val permissions2 = arrayOf(
            "android.permission.MANAGE_EXTERNAL_STORAGE"
        )
        XXPermissions.with(this)
            .permission(permissions2)
            .request { _, _ -> }
    }

    /**
     * Maps the URL's parent folder name to a local subfolder. The checks run in order, so any name
     * containing "v" becomes "folder" before the language patterns are tried. ".../lanen/x.bin"
     * gives "en", ".../V2/x.bin" gives "folder", and unmatched names are returned unchanged. A URL
     * without "/" throws in `substring`.
     */
    fun getFileDirString(url: String): String {
        var DIRECTORY_PATH = ""
        val type = url.substring(0, url.lastIndexOf("/"))
        DIRECTORY_PATH = type.substring(type.lastIndexOf("/") + 1, type.length)
        if ((DIRECTORY_PATH.lowercase(Locale.getDefault()))
                .contains("v")
        ) {
            return "folder"
        }
        if ((DIRECTORY_PATH.lowercase(Locale.getDefault()))
                .contains("lancn")
        ) {
            return "cn"
        }
        if ((DIRECTORY_PATH.lowercase(Locale.getDefault()))
                .contains("lanen")
        ) {
            return "en"
        }
        if ((DIRECTORY_PATH.lowercase(Locale.getDefault()))
                .contains("lande")
        ) {
            return "de"
        }
        if ((DIRECTORY_PATH.lowercase(Locale.getDefault()))
                .contains("lanes")
        ) {
            return "es"
        }
        if ((DIRECTORY_PATH.lowercase(Locale.getDefault()))
                .contains("lanfr")
        ) {
            return "fr"
        }
        if ((DIRECTORY_PATH.lowercase(Locale.getDefault()))
                .contains("lanit")
        ) {
            return "it"
        }
        if ((DIRECTORY_PATH.lowercase(Locale.getDefault()))
                .contains("lanpl")
        ) {
            return "pl"
        }
        if ((DIRECTORY_PATH.lowercase(Locale.getDefault()))
                .contains("lanru")
        ) {
            return "ru"
        }
        return DIRECTORY_PATH
    }

    fun getCountryLanuage2(): String {
        // `language` must have been supplied by the route, since `!!` throws on null. Prefixes
        // that are not listed fall back to "en".
        if (language!!.startsWith("zh")) {
            return "cn"
        }
        if (language!!.startsWith("en")) {
            return "en"
        }
        if (language!!.startsWith("de")) {
            return "de"
        }
        if (language!!.startsWith("es")) {
            return "es"
        }
        if (language!!.startsWith("fr")) {
            return "fr"
        }
        if (language!!.startsWith("it")) {
            return "it"
        }
        if (language!!.startsWith("pl")) {
            return "pl"
        }
        if (language!!.startsWith("ru")) {
            return "ru"
        }
        return "en"
    }

    /**
     * Shared by all instances of the screen and read from other code. `listmap` holds one task
     * list per type group. `oldlistmap` is the last snapshot that was not shorter. The `lasttime`
     * fields throttle the bus observers.
     */
    companion object {
        var USERDOWNLOADARRAY: Array<String>? = null
        var adapter: DownloadAdapter? = null
        var listmap: ArrayList<List<DownloadTask>>? =
            ArrayList<List<DownloadTask>>()

        var rawdata: String? = null
        var response: HiResponse<CarBinData>? = null
        var dialog2: CommonDialog? = null
        var timer5: MyCounter5? = null
        var clickTest = false
        var oldlistmap: ArrayList<List<DownloadTask>>? =
            ArrayList<List<DownloadTask>>()

        var isRefresh = false
        var speed = "0"
        var lasttime: Long = 0
        var lasttime2: Long = 0
        var lasttime3: Long = 0
        var lastmac = ""

        @JvmField
        @Autowired(name = "language")
        var language: String? = null

        @JvmField
        @Autowired(name = "deviceParams")
        var deviceParams: BleConnetDeviceParams? = null

        var writeUUID: UUID? = null
        var notifyUUID: UUID? = null
        var serviceUUID: UUID? = null
        var serviceId = ""

        @JvmField
        @Autowired(name = "types")
        var typesGet: Int? = 0
    }
}
