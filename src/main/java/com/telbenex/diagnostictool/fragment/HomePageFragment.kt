package com.telbenex.diagnostictool.fragment

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.ui.DownloadDialog
import app.ui.LoadingDialog
import app.ui.MessageDialog
import app.util.AppUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.utils.HexUtil
import com.google.gson.internal.LinkedTreeMap
import com.hjq.permissions.XXPermissions
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.api.CarBinData
import com.telbenex.diagnostictool.api.Datas
import com.telbenex.diagnostictool.api.MessageData
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseFragment
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import device.UuidHelper
import kotlinx.coroutines.sync.Mutex
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.devio.`as`.proj.biz_login.api.NewMessageApi
import org.devio.`as`.proj.biz_login.api.OtaVersionNewApiGujian
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import java.io.File
import java.io.IOException
import java.nio.ByteOrder
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Set once the adapter has answered F001 on this connection; message 18 then only reads the
 * device id instead of retrying F001. Cleared on every new connection.
 */
@Volatile
var isCancel = false

/**
 * Serialises the F001 retry loops that messages 11 and 18 start.
 */
val mutex = Mutex()

/**
 * The home tab. Its tiles open the app's screens; it follows the adapter connection posted on
 * "bleconnetseivce", reads the adapter's identity (F001) and id (F007), checks and runs the
 * adapter firmware update (F002..F006), and starts the OBD diagnosis. Most message handling sits
 * in HomePageFragmentHandler and the callbacks beside it.
 */
class HomePageFragment : HiBaseFragment(), View.OnClickListener, WriteandNotifyCallBack {

    companion object {
        // DataStore key of the adapter's MCU version text; OtaUpdateActivity reads the same key.
        val MCUNAME = "devnamebendi"

        // Time to wait for the adapter's f101 reply after an update.
        val SLEEPTIME2 = 1500L

        // Time to wait for each f104 page acknowledgement.
        val SLEEPTIME = 3000L

        const val CHANGE_LANGUAGE_REQUEST_CODE = 1000
        const val SETTING_REQUEST_CODE = 1001

        // Notification chunks of the reply being received, as hex text.
        var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()

        // The adapter's identity from f101, as hex text: devname, devver, mcuver, flashver;
        // mcusize and flashsize as decimal text.
        var chaxunmap: HashMap<String, String>? = HashMap()

        var datas: List<LinkedTreeMap<String, Datas>>? = null
        var responses: HiResponse<CarBinData>? = null
        var deviceParams: BleConnetDeviceParams? = null

        // Cleared while an f106 reply is expected after the upgrade.
        @Volatile
        var flag = true

        // Set when the user asked for the connection, so a failed handshake keeps the link.
        var hasClicked = false

        // A reply from customer service waits to be read.
        var hasmessage = false

        // Set by the settings screen when the language was changed there.
        var hasSelect = false

        // Set when the user asked for the firmware check, so "up to date" is shown.
        var isClick = false

        // The OBD tile was pressed without a connection: the diagnosis starts once connected.
        var isConnectOBD = false

        // False while the handshake runs.
        var iscanclick = true

        // True when the update was asked for by hand.
        var isshougong = true

        // Addresses of adapters whose handshake failed.
        var mConnectFailName: Array<String?> = arrayOfNulls(5)

        var netWork = true

        // The server version check runs once per connection.
        var requestVersionFlag = true

        // F001 sends of the current retry loop.
        var sendcishu = 0

        var timer2: MyCounter2? = null
        var timer5: MyCounter5? = null

        // Firmware page that is being sent, and the lock its acknowledgement releases.
        @Volatile
        var currentpackage = 0
        @Volatile
        var pageAcked = false
        val pageLock = Object()

        // The update dialog was closed: the page sender stops.
        @Volatile
        var updateClosed = false
    }

    /**
     * Runs after a failed handshake; the connect tile can be used again when it ends.
     */
    class MyCounter2(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            iscanclick = true
        }
    }

    /**
     * Handshake timeout: without a reply in time, message 87 follows 100 ms later.
     */
    class MyCounter5(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler: android.os.Handler

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            handler.sendEmptyMessageDelayed(87, 100)
        }
    }

    val handler = HomePageFragmentHandler(this)
    var dialog: DownloadDialog? = null
    var dialog3: MessageDialog? = null

    // [0] server firmware version, [1] its download address, [2] its md5.
    var strArray: Array<String?> = arrayOfNulls(3)
    var language: String? = null
    val threadLocal = ThreadLocal<String>()
    var ivFeedback: ImageView? = null

    private var ivHongdian: ImageView? = null
    private var ivOta: ImageView? = null
    private var ivTongxing: ImageView? = null
    private var tvTongxing: TextView? = null
    private var ivDiagnostictool: ImageView? = null
    private var tvDiagnostictool: TextView? = null

    // MCU version text read from the adapter, compared with the server's.
    private var lanyamcutemp: String? = null

    init {
        threadLocal.set("Init")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DataStoreUtils.init(requireContext())
        language = resources.configuration.locale.language

        ivFeedback = view.findViewById(R.id.ivFeedback)
        ivHongdian = view.findViewById(R.id.iv_hongdian)
        ivOta = view.findViewById(R.id.iv_ota)
        ivTongxing = view.findViewById(R.id.iv_tongxing)
        tvTongxing = view.findViewById(R.id.tv_tongxing)
        ivDiagnostictool = view.findViewById(R.id.iv_diagnostictool)
        tvDiagnostictool = view.findViewById(R.id.tv_diagnostictool)

        // The connect tile's container has no id of its own.
        (view.findViewById<View>(R.id.iv_lianjie).parent as View).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_tongxing).setOnClickListener(this)
        view.findViewById<View>(R.id.linear_chexi).setOnClickListener(this)
        view.findViewById<View>(R.id.homepage_obd_1).setOnClickListener(this)
        view.findViewById<View>(R.id.homepage_download_1).setOnClickListener(this)
        view.findViewById<View>(R.id.linear_buy_service).setOnClickListener(this)
        view.findViewById<View>(R.id.linear_feedback).setOnClickListener(this)
        view.findViewById<View>(R.id.linear_language).setOnClickListener(this)
        view.findViewById<View>(R.id.linear_about).setOnClickListener(this)
        view.findViewById<View>(R.id.linear_ota).setOnClickListener(this)
        view.findViewById<View>(R.id.linear_pdf).setOnClickListener(this)
        view.findViewById<View>(R.id.linear_duolie_table).setOnClickListener(this)

        timer2 = MyCounter2(500, 10)
        timer5 = MyCounter5(1500, 100)
        timer5!!.handler = handler

        if (DataStoreUtils.getSyncData("hongdian", false)) {
            setHongdianVisable()
        } else {
            setHongdianGone()
        }

        // The adapter connection: a value when connected, null when the link is gone.
        LiveDataNoLifeCyleBus.get()
            .with("bleconnetseivce", BleConnetDeviceParams::class.java)
            .observe(viewLifecycleOwner) { params ->
                deviceParams = params
                if (params != null) {
                    isCancel = false
                    sendcishu = 0
                    requestVersionFlag = true
                    charList?.clear()
                    chaxunmap?.clear()
                    openBleNotify(true)
                }
                showLinkState()
                if (params == null) {
                    timer5?.cancel()
                    iscanclick = true
                    LoadingDialog.dismissLoading()
                }
            }
        showLinkState()

        // First start: the privacy terms must be accepted or declined once.
        if (DataStoreUtils.getSyncData("tongyi2", 0) == 0) {
            handler.sendEmptyMessage(85)
        }
    }

    override fun onResume() {
        super.onResume()
        // The feedback screen clears hasmessage once the reply is read.
        handler.sendEmptyMessage(if (hasmessage) 21 else 22)
        checkNewMessage()
        showLinkState()
        // Back from the screen that connected, which took the adapter's replies for itself: the
        // handshake runs again here, so that the f101 reply reaches this page.
        if (deviceParams != null && !isCancel) {
            flag = true
            openBleNotify(true)
        }
    }

    /**
     * Asks the server whether customer service has replied since the replies were last read: the
     * feedback tile then shows its red dot (message 21), otherwise not (message 22).
     */
    private fun checkNewMessage() {
        val time = "" + System.currentTimeMillis()
        val md5 = AppUtils.md5String("MD5_KEY_PLACEHOLDER" + time + "MD5_KEY_PLACEHOLDER")
            .lowercase(Locale.getDefault())
        ApiFactory.create2(NewMessageApi::class.java)
            .request(time, md5, "1.6.12", "android", ZhenDuanUtils.getUniquePsuedoID(requireActivity()))
            .enqueue(object : HiCallback<MessageData> {
                override fun onSuccess(response: HiResponse<MessageData>) {
                    handler.sendEmptyMessage(if (response.code == 100 && "1" == response.data?.new) 21 else 22)
                }
            })
    }

    override fun onDestroyView() {
        timer5?.cancel()
        timer2?.cancel()
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_tongxing -> doLianjie()
            R.id.linear_chexi -> {
                ARouter.getInstance().build("/telbenex/chexi")
                    .withString("language", language)
                    .withSerializable("deviceParams", deviceParams)
                    .navigation()
            }
            R.id.homepage_obd_1 -> dozhenduan(99)
            R.id.homepage_download_1 -> {
                loadCarData()
                ARouter.getInstance().build("/telbenex/download").withInt("types", 0)
                    .withString("language", language)
                    .withSerializable("deviceParams", deviceParams)
                    .navigation()
            }
            R.id.linear_feedback -> ARouter.getInstance().build("/telbenex/customfeedback").navigation()
            R.id.linear_buy_service -> {
                ARouter.getInstance().build("/telbenex/mall")
                    .withString("language", language)
                    .withString("rawdata", DataStoreUtils.getSyncData("rawdata", ""))
                    .withSerializable("deviceParams", deviceParams)
                    .navigation()
            }
            R.id.linear_language -> {
                ARouter.getInstance().build("/telbenex/language")
                    .navigation(requireActivity(), CHANGE_LANGUAGE_REQUEST_CODE)
            }
            R.id.linear_about -> {
                ARouter.getInstance().build("/telbenex/setting")
                    .navigation(requireActivity(), SETTING_REQUEST_CODE)
            }
            R.id.linear_ota -> {
                isClick = true
                ARouter.getInstance().build("/telbenex/dootaupdate").navigation()
            }
            R.id.linear_pdf -> ARouter.getInstance().build("/telbenex/pdf").navigation()
            R.id.linear_duolie_table -> ARouter.getInstance().build("/telbenex/tableduolie").navigation()
            // The connect tile's container has no id.
            else -> doLianjie()
        }
    }

    /**
     * Results of screens started from here reach this fragment through MainActivity. A new
     * language, chosen here or in the settings, rebuilds the activity in that language.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == CHANGE_LANGUAGE_REQUEST_CODE) {
            activity?.recreate()
        } else if (requestCode == SETTING_REQUEST_CODE && hasSelect) {
            hasSelect = false
            activity?.recreate()
        }
    }

    /**
     * Connect tile: the scan screen once Bluetooth is on and its permissions are granted,
     * otherwise the Bluetooth guide first.
     */
    fun doLianjie() {
        if (!iscanclick) {
            return
        }
        hasClicked = true
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled) {
            handler.sendEmptyMessage(9)
            return
        }
        if (XXPermissions.isGranted(requireContext(), blePermissions())) {
            handler.sendEmptyMessage(120)
        } else {
            handler.sendEmptyMessage(15)
        }
    }

    private fun blePermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            )
        } else {
            arrayOf(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            )
        }
    }

    fun checkPermissions() {
        XXPermissions.with(requireActivity()).permission(blePermissions())
            .request(RequestPermissionsCallback())
    }

    private fun showLinkState() {
        if (tvTongxing == null) {
            return
        }
        if (deviceParams != null) {
            ivTongxing!!.setImageResource(R.mipmap.stand_ble_connect)
            tvTongxing!!.text = getString(R.string.connected)
            ivDiagnostictool!!.setImageResource(R.mipmap.obd_ble_connnect)
            // The adapter's name and version once its f101 reply has come.
            val name = HexUtil.hexStringToString(chaxunmap?.get("devname")).trim()
            tvDiagnostictool!!.text = if (name.isEmpty()) getString(R.string.connected)
                else name + " " + HexUtil.hexStringToString(chaxunmap?.get("devver")).trim()
        } else {
            ivTongxing!!.setImageResource(R.mipmap.stand_ble_unconnect)
            tvTongxing!!.text = getString(R.string.disconnected)
            ivDiagnostictool!!.setImageResource(R.mipmap.obd_ble_unconnnect)
            tvDiagnostictool!!.text = getString(R.string.disconnected)
        }
    }

    fun openBleNotify(isOpen: Boolean) {
        if (deviceParams != null) {
            SendDataUtils.isOpenNotify(
                deviceParams!!.getmCharacteristic(), deviceParams!!.getmDevice(),
                deviceParams!!.getmServiceUuid(), deviceParams!!.getmNotifyUUID(), isOpen, this
            )
        }
    }

    fun isZh(context: Context): Boolean {
        val language = context.resources.configuration.locale.language
        return language.endsWith("zh")
    }

    private fun isNetworkConnected(): Boolean {
        val context = activity ?: return false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }

    fun setHongdianVisable() {
        DataStoreUtils.putSyncData("hongdian", true)
        ivHongdian?.visibility = View.VISIBLE
        ivOta?.setImageResource(R.mipmap.home_ota_yes)
    }

    fun setHongdianGone() {
        DataStoreUtils.putSyncData("hongdian", false)
        ivHongdian?.visibility = View.GONE
        ivOta?.setImageResource(R.mipmap.home_ota_no)
    }

    // ---- OBD diagnosis ----

    /**
     * Starts the diagnosis of the given type (99 = OBD). Without a connection the connect screen
     * opens first and the diagnosis follows the adapter's first reply (message 98). Without the
     * data list it is fetched first; ZhenduanCallback then calls startZhenduan.
     */
    fun dozhenduan(types: Int) {
        if (deviceParams == null) {
            isConnectOBD = true
            doLianjie()
            return
        }
        if (datas != null) {
            startZhenduan(false, types)
            return
        }
        val activity = activity ?: return
        LoadingDialog.Builder(activity).show()
        val saveFileName = activity.getExternalFilesDir(null)!!.path + "/1.txt"
        OkHttpClient().newCall(carDataRequest()).enqueue(ZhenduanCallback(saveFileName, this, types))
    }

    /**
     * Refreshes the cached data list; CarDataCallback keeps the last good copy.
     */
    private fun loadCarData() {
        val activity = activity ?: return
        if (!isNetworkConnected()) {
            return
        }
        val saveFileName = activity.getExternalFilesDir(null)!!.path + "/1.txt"
        OkHttpClient().newCall(carDataRequest()).enqueue(CarDataCallback(saveFileName))
    }

    private fun carDataRequest(): Request {
        val posttime = "" + System.currentTimeMillis()
        val sign = AppUtils.md5String("YOUR_MD5_KEY" + posttime + "YOUR_MD5_KEY")
            .lowercase(Locale.getDefault())
        val body = FormBody.Builder()
            .add("posttime", posttime)
            .add("sign", sign)
            .add("appver", "1.6.12")
            .add("platforms", "android")
            .add("machineCode", UuidHelper(activity).uuid.toString())
            .add("deviceid", DataStoreUtils.getSyncData("deviceid", ""))
            .build()
        return Request.Builder()
            .url(ApiFactory.HTTP_FANKUI_URL + "/CarDiagnosApp/pyaservice/DiagnosDatManage.php")
            .post(body).build()
    }

    /**
     * Opens the diagnosis of fromtypes when every file the data list names for it is on the
     * device, otherwise the download screen for that type (message 50).
     */
    fun startZhenduan(allcar: Boolean, fromtypes: Int) {
        val list = datas ?: return
        val activity = activity ?: return
        var complete = false
        for (map in list) {
            val typestr = map["types"] as? String ?: continue
            if (typestr.toInt() != fromtypes && !allcar) {
                continue
            }
            val carFiles = map["carFile"] as? List<LinkedTreeMap<String, String>> ?: break
            val base = activity.getExternalFilesDir(null)!!.path + "/" + carDir(typestr.toInt())
            complete = true
            for (item in carFiles) {
                val info = item["file"] ?: continue
                val fileName = info.substring(info.lastIndexOf("/") + 1).trim()
                val parent = info.substring(0, info.lastIndexOf("/"))
                val folder = lanFolder(parent.substring(parent.lastIndexOf("/") + 1)) ?: continue
                if (!File("$base/$folder/$fileName").exists()) {
                    complete = false
                }
            }
            break
        }
        if (allcar) {
            return
        }
        if (complete) {
            ARouter.getInstance().build(if (fromtypes == 99) "/telbenex/obt" else "/telbenex/zhenduan")
                .withInt("types", fromtypes)
                .withString("language", language)
                .withSerializable("deviceParams", deviceParams)
                .navigation()
        } else {
            val message = handler.obtainMessage()
            message.what = 50
            message.arg1 = fromtypes
            handler.sendMessage(message)
        }
    }

    private fun carDir(types: Int): String {
        return when (types) {
            99 -> "obd"
            100 -> "bmw"
            101 -> "honda"
            102 -> "nissan"
            103 -> "gm"
            104 -> "benz"
            105 -> "vw"
            204 -> "dpf"
            else -> "obd"
        }
    }

    /**
     * Folder of a data file: "folder" for files of every language, the language code for files of
     * the current language, null for files of another language.
     */
    private fun lanFolder(parent: String): String? {
        val name = parent.lowercase(Locale.getDefault())
        if (name.contains("v")) {
            return "folder"
        }
        val current = when {
            language == null -> "en"
            language!!.startsWith("zh") -> "cn"
            else -> language!!.substring(0, minOf(2, language!!.length))
        }
        for (code in arrayOf("cn", "en", "de", "es", "fr", "it", "pl", "ru")) {
            if (name.contains("lan$code")) {
                return if (code == current) code else null
            }
        }
        return name
    }

    // ---- adapter identity and id ----

    /**
     * F007: asks the adapter for its id; the f107 reply is stored as "deviceid".
     */
    fun doSendGetShebei() {
        charList?.clear()
        if (deviceParams != null) {
            SendDataUtils.writeSendDataNew(
                deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(),
                deviceParams!!.getmWriteUUID(), "F007", "", this
            )
        }
    }

    /**
     * Runs in place of the F001 retries once the adapter has answered: only the id is read.
     */
    fun doGetShebeiJob() {
        sendcishu = 0
        Thread.sleep(300)
        doSendGetShebei()
    }

    // ---- adapter firmware update ----

    /**
     * Entry of the firmware update: notes whether the server can be reached and starts the check
     * (message 97) half a second later.
     */
    fun doOtaUpdateRukou(value: String) {
        netWork = isNetworkConnected()
        handler.sendEmptyMessageDelayed(97, 500)
    }

    /**
     * Reads the adapter's identity (F001); dodulietable then compares its MCU version with the
     * server's. Without a connection the connect screen opens.
     */
    fun doOtaUpdate() {
        if (deviceParams == null) {
            handler.sendEmptyMessage(120)
            return
        }
        currentpackage = 0
        sendcishu = 0
        flag = true
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        charList?.clear()
        lanyamcutemp = null
        LoadingDialog.Builder(requireActivity()).show()
        SendDataUtils.writeSendDataNew(
            deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(),
            deviceParams!!.getmWriteUUID(), "F001", "", this
        )
        Thread {
            // The f101 reply sets lanyamcutemp; give up after SLEEPTIME.
            val end = System.currentTimeMillis() + SLEEPTIME
            while (lanyamcutemp == null && System.currentTimeMillis() < end) {
                Thread.sleep(50)
            }
            activity?.runOnUiThread {
                if (lanyamcutemp == null) {
                    handler.sendEmptyMessage(1)
                } else {
                    dodulietable()
                }
            }
        }.start()
    }

    /**
     * Asks the server for the firmware of this adapter; DodulietableCallback compares the
     * versions. Offline, the adapter's own version is used (message 14).
     */
    fun dodulietable() {
        val local = lanyamcutemp ?: DataStoreUtils.getSyncData(MCUNAME, "1.0.9").trim()
        if (netWork) {
            val time = "" + System.currentTimeMillis()
            val md5 = AppUtils.md5String("MD5_KEY_PLACEHOLDER" + time + "MD5_KEY_PLACEHOLDER")
                .lowercase(Locale.getDefault())
            ApiFactory.create2(OtaVersionNewApiGujian::class.java)
                .request(
                    time, md5, "1.6.12", "android", UuidHelper(activity).uuid.toString(),
                    identity("devname", 5), identity("devver", 3),
                    identity("mcuver", 5), identity("flashver", 3)
                )
                .enqueue(DodulietableCallback(local, this))
        } else {
            LoadingDialog.dismissLoading()
            val message = handler.obtainMessage()
            message.obj = local
            strArray[0] = local
            message.what = 14
            handler.sendMessage(message)
        }
    }

    private fun identity(key: String, length: Int): String {
        val text = HexUtil.hexStringToString(chaxunmap?.get(key)).trim()
        return if (text.length > length - 1) text.substring(0, length) else text
    }

    /**
     * Asks the server for the newest firmware (HandleMessageCallback); offline, the stored MCU
     * version is compared with the local one (message 14).
     */
    fun sendNetWork() {
        val mcuname = DataStoreUtils.getSyncData(MCUNAME, "1.0.9")
        if (netWork) {
            val time = "" + System.currentTimeMillis()
            val md5 = AppUtils.md5String("MD5_KEY_PLACEHOLDER" + time + "MD5_KEY_PLACEHOLDER")
                .lowercase(Locale.getDefault())
            ApiFactory.create2(OtaVersionNewApiGujian::class.java)
                .request(
                    time, md5, "1.6.12", "android", UuidHelper(activity).uuid.toString(),
                    identity("devname", 5), identity("devver", 3),
                    identity("mcuver", 5), identity("flashver", 3)
                )
                .enqueue(HandleMessageCallback(mcuname, this, handler))
        } else {
            val message = handler.obtainMessage()
            val version = mcuname.trim()
            message.obj = if (version.length > 5) version.substring(0, 5) else version
            strArray[0] = message.obj as String
            message.what = 14
            handler.sendMessage(message)
        }
    }

    fun initDialog(strnews: String) {
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
            LoadingDialog.dismissLoading()
        }
        dialog = DownloadDialog(requireActivity())
        dialog?.setMessage(strnews)?.setSingle(true)
            ?.setListener(object : DownloadDialog.DownloadClickListener {
                override fun onPositiveClick() {
                    dialog?.dismiss()
                }

                override fun onNegtiveClick() {
                    dialog?.dismiss()
                }
            })?.show()
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { _, _, event ->
            event.keyCode == KeyEvent.KEYCODE_BACK
        })
        dialog?.closeImage?.setOnClickListener {
            currentpackage = 0
            sendcishu = 0
            dialog?.dismiss()
            updateClosed = true
            synchronized(pageLock) {
                (pageLock as Object).notifyAll()
            }
        }
    }

    /**
     * The adapter needs the update: the OTA tile is marked and the update dialog offers it.
     */
    fun ShowOtaButton() {
        setHongdianVisable()
        initDialog("")
        dialog?.progressBar?.visibility = View.INVISIBLE
        dialog?.positiveButton?.text = getString(R.string.ble_gujian_gengxin)
        dialog?.messageView?.text = getString(R.string.ble_gujian_needgengxin) +
            HexUtil.hexStringToString(chaxunmap?.get("mcuver")).trim()
        dialog?.positiveButton?.setOnClickListener {
            if (isNetworkConnected()) {
                dialog?.progressBar?.visibility = View.VISIBLE
                sendcishu = 0
                netWork = true
                sendNetWork()
                dialog?.positiveButton?.isClickable = false
                dialog?.positiveButton?.text = getString(R.string.ble_gujian_isupdate)
            } else {
                Toast.makeText(activity, getString(R.string.network_unconnect), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Downloads the firmware at strArray[1] (on the back end) into the app's files (progress as message 3,
     * stage 1) and then asks the adapter to take it (F002).
     */
    fun download() {
        val url = strArray[1] ?: return
        val activity = activity ?: return
        val name = url.substring(url.lastIndexOf("/") + 1)
        val file = File(activity.getExternalFilesDir(null)!!.path + "/" + name)
        handler.sendEmptyMessage(8)
        if (file.exists() && strArray[2] != null && AppUtils.computeFileMd5(file) == strArray[2]) {
            handler.sendEmptyMessage(4)
            sendUpdateRequest()
            return
        }
        OkHttpClient().newCall(Request.Builder().url(ApiFactory.HTTP_FANKUI_URL + url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.sendEmptyMessage(10)
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    body?.close()
                    handler.sendEmptyMessage(10)
                    return
                }
                val total = body.contentLength()
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var read = input.read(buffer)
                        while (read >= 0) {
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) {
                                val message = handler.obtainMessage()
                                message.what = 3
                                message.arg1 = (done * 100 / total).toInt()
                                message.arg2 = 1
                                handler.sendMessage(message)
                            }
                            read = input.read(buffer)
                        }
                    }
                }
                handler.sendEmptyMessage(4)
                sendUpdateRequest()
            }
        })
    }

    private fun firmwareFile(): File? {
        val url = strArray[1] ?: return null
        val activity = activity ?: return null
        return File(activity.getExternalFilesDir(null)!!.path + "/" + url.substring(url.lastIndexOf("/") + 1))
    }

    /**
     * F002 with the adapter's identity: the adapter answers f102 with 00 when it takes the update.
     */
    private fun sendUpdateRequest() {
        if (deviceParams == null) {
            handler.sendEmptyMessage(10)
            return
        }
        charList?.clear()
        currentpackage = 0
        val data = StringBuilder().append("01")
            .append(chaxunmap?.get("devname"))
            .append(chaxunmap?.get("devver"))
            .append(chaxunmap?.get("mcuver"))
            .append(chaxunmap?.get("flashver"))
        SendDataUtils.writeSendDataNew(
            deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(),
            deviceParams!!.getmWriteUUID(), "F002", data.toString(), this
        )
    }

    /**
     * Sends the firmware page by page (F004 "01" + page index LE + page), each after the previous
     * one was acknowledged (f104), with at most five tries per page; progress as message 3,
     * stage 2. The last page is followed by message 3, stage 3, which asks for the result (F006).
     * Closing the update dialog stops it.
     */
    private fun sendPages() {
        updateClosed = false
        Thread {
            val file = firmwareFile()
            val pageSize = chaxunmap?.get("mcusize")?.toIntOrNull() ?: 0
            if (file == null || !file.exists() || pageSize <= 0) {
                handler.sendEmptyMessage(10)
                return@Thread
            }
            val bytes = file.readBytes()
            val pages = (bytes.size + pageSize - 1) / pageSize
            currentpackage = 0
            var tries = 0
            while (currentpackage < pages) {
                if (deviceParams == null || tries > 5) {
                    handler.sendEmptyMessage(10)
                    return@Thread
                }
                val page = bytes.copyOfRange(currentpackage * pageSize,
                    minOf(bytes.size, (currentpackage + 1) * pageSize))
                val index = HexUtil.formatHexString(
                    HexUtil.intduoBytes(currentpackage, 2, ByteOrder.LITTLE_ENDIAN)
                ).substring(0, 4)
                val sent = currentpackage
                pageAcked = false
                charList?.clear()
                SendDataUtils.writeSendDataNew(
                    deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(),
                    deviceParams!!.getmWriteUUID(), "F004",
                    "01" + index + HexUtil.formatHexString(page, false), this
                )
                synchronized(pageLock) {
                    if (!pageAcked) {
                        (pageLock as Object).wait(SLEEPTIME * 10)
                    }
                }
                if (updateClosed) {
                    return@Thread
                }
                if (currentpackage == sent) {
                    tries++
                } else {
                    tries = 0
                    val message = handler.obtainMessage()
                    message.what = 3
                    message.arg1 = currentpackage * 100 / pages
                    message.arg2 = 2
                    handler.sendMessage(message)
                }
            }
            flag = false
            val message = handler.obtainMessage()
            message.what = 3
            message.arg1 = 100
            message.arg2 = 3
            handler.sendMessage(message)
        }.start()
    }

    /**
     * F005: tells the adapter whether the update succeeded ("00") or failed ("01").
     */
    fun sendDeviceSuccessOrFail(data: String) {
        if (deviceParams == null) {
            return
        }
        charList?.clear()
        SendDataUtils.writeSendDataNew(
            deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(),
            deviceParams!!.getmWriteUUID(), "F005", data, this
        )
    }

    // ---- BLE callbacks ----

    override fun writeSuccess(current: Int, total: Int, justWrite: ByteArray) {
    }

    override fun writeFail() {
    }

    /**
     * Notifications are on: the handshake (F001, message 18) follows.
     */
    override fun notifySuccess() {
        handler.sendEmptyMessageDelayed(18, 100)
    }

    override fun notifyFailure() {
    }

    /**
     * Collects the reply chunks and acts on complete frames: f101 identity, f107 id, and the
     * update replies f102, f103, f104 and f106.
     */
    override fun onCharacteristicChanged(data: ByteArray, characteristics: BluetoothGattCharacteristic) {
        charList?.add(HexUtil.formatHexString(data, false))
        val frame = ArrayToStringUtils.getCharlistString(charList!!)
        if (frame.startsWith("2424")) {
            timer5?.cancel()
        }
        if (frame.length < 18 || !frame.endsWith("0d0a")) {
            return
        }
        try {
            when (frame.substring(8, 12)) {
                "f101" -> onIdentity(frame)
                "f107" -> onDeviceId(frame)
                "f102" -> {
                    if (frame.substring(14, 18) == HexUtil.getCrcString(frame.substring(0, 14))
                        && frame.substring(12, 14) == "00") {
                        val length = HexUtil.formatHexString(
                            HexUtil.intduoBytes(firmwareFile()!!.length().toInt(), 4, ByteOrder.LITTLE_ENDIAN)
                        ).substring(0, 8)
                        charList?.clear()
                        SendDataUtils.writeSendDataNew(
                            deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(),
                            deviceParams!!.getmWriteUUID(), "F003", "01$length", this
                        )
                    } else {
                        charList?.clear()
                        handler.sendEmptyMessage(10)
                    }
                }
                "f103" -> {
                    charList?.clear()
                    sendPages()
                }
                "f104" -> {
                    // Status 00 and the index of the page just sent move to the next page.
                    val index = HexUtil.formatHexString(
                        HexUtil.intduoBytes(currentpackage, 2, ByteOrder.LITTLE_ENDIAN)
                    ).substring(0, 4)
                    if (frame.length >= 26 && frame.substring(12, 14) == "00" && frame.substring(14, 18) == index) {
                        currentpackage++
                    }
                    charList?.clear()
                    synchronized(pageLock) {
                        pageAcked = true
                        (pageLock as Object).notifyAll()
                    }
                }
                "f106" -> {
                    charList?.clear()
                    if (frame.substring(12, 14) == "00") {
                        DataStoreUtils.putSyncData("update1", false)
                        flag = true
                        // The adapter restarts with the new firmware; its identity is read again
                        // and handleMessageJob reports the result.
                        SendDataUtils.writeSendDataNew(
                            deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(),
                            deviceParams!!.getmWriteUUID(), "F001", "", this
                        )
                        Thread { handleMessageJob(this, handler) }.start()
                    } else {
                        DataStoreUtils.putSyncData("update1", true)
                        handler.sendEmptyMessage(10)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * f101: name (12..32), versions (32..92), page and flash size (92..100, little endian), CRC
     * of 0..100. Outside an update (flag set) the handshake is done: message 98 stores the MCU
     * version and may start the version check or the OBD diagnosis, and 17 reads the id.
     */
    private fun onIdentity(frame: String) {
        if (frame.length < 104 || frame.substring(100, 104) != HexUtil.getCrcString(frame.substring(0, 100))) {
            return
        }
        if (!flag) {
            // After an update handleMessageJob reads this reply itself.
            return
        }
        val map = chaxunmap ?: HashMap<String, String>().also { chaxunmap = it }
        map["devname"] = frame.substring(12, 32)
        map["devver"] = frame.substring(32, 52)
        map["mcuver"] = frame.substring(52, 72)
        map["flashver"] = frame.substring(72, 92)
        map["mcusize"] = littleEndian(frame.substring(92, 96)).toString()
        map["flashsize"] = littleEndian(frame.substring(96, 100)).toString()
        DataStoreUtils.putSyncData("devver_1", frame.substring(32, 52))
        DataStoreUtils.putSyncData("mcuver_1", frame.substring(52, 72))
        DataStoreUtils.putSyncData("flashver_1", frame.substring(72, 92))
        charList?.clear()
        isCancel = true
        iscanclick = true
        timer5?.cancel()
        lanyamcutemp = HexUtil.hexStringToString(frame.substring(52, 62)).trim()
        showLinkState()
        val message = handler.obtainMessage()
        message.what = 98
        message.obj = frame.substring(52, 72)
        handler.sendMessage(message)
    }

    private fun littleEndian(hex: String): Int {
        var value = 0
        var i = hex.length - 2
        while (i >= 0) {
            value = value * 256 + hex.substring(i, i + 2).toInt(16)
            i -= 2
        }
        return value
    }

    /**
     * f107: 30 ASCII bytes of id (14..74), CRC of 0..74. An id starting with "A" marks an AI
     * adapter ("aiflag").
     */
    private fun onDeviceId(frame: String) {
        if (frame.length < 78 || frame.substring(74, 78) != HexUtil.getCrcString(frame.substring(0, 74))) {
            return
        }
        charList?.clear()
        val deviceid = HexUtil.hexStringToString2(frame.substring(14, 74))
        DataStoreUtils.putSyncData("deviceid", deviceid)
        DataStoreUtils.putSyncData("aiflag", deviceid.uppercase().startsWith("A"))
    }
}
