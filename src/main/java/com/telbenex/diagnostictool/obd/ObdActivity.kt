/*
 * Hosts the OBD diagnosis screens as fragments that are hidden and shown in one container, and
 * connects them to a BLE adapter through blocking frame and dialog calls. Outgoing frames leave
 * through SendFrame_BlueToothtoJava in packets of up to 20 bytes. Incoming notifications land in
 * onCharacteristicChanged, which rebuilds hex text in charList, checks a CRC and queues complete
 * frames in huanChongList for RecvFrame_BlueToothtoJava. The blocking methods park the calling
 * thread on the shared monitors receiveobj and msgobj until Mhandler on the main looper, the
 * MyCounter timers or back and home navigation call notify. Most state lives in the companion
 * object and is shared with the fragments and timers, so onCreate must build msgobj, mHandler and
 * the timers before anything posts or waits. A replay mode loaded from a saved log answers sends
 * from that log instead of the device.
 */
package com.telbenex.diagnostictool.obd

import app.util.ApiConstants
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.InputType
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.dao.DiagSaveLogDao
import app.dao.UnitStoreDao
import app.ui.CommonDialog
import app.ui.LoadingDialog
import app.util.AppUtils
import bluetooth.BleDeviceManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanAndConnectCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.MainActivity
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.activitys.SelectCarActivitys
import com.telbenex.diagnostictool.api.Data
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.ble.ScanActivity
import com.telbenex.diagnostictool.common.CommonUtils
import com.telbenex.diagnostictool.common.EditTextWatcher
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.db.DepartmentDatabase
import com.telbenex.diagnostictool.db.DiagDatabase
import com.telbenex.diagnostictool.fragment.HomePageFragment
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import com.timark.logsave.LogSaveManager
import androidx.core.content.ContextCompat
import util.ScreenInfo
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.launch
import model.UnitStoreId
import org.devio.`as`.proj.biz_login.api.OtaVersionNewApi
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.language.LanguagesManager
import org.devio.hi.library.restful.HiCall
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.library.util.LiveDataBus
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import org.devio.hi.ui.title.HiNavigationBar
import permission.PermissionListener
import permission.PermissionUtils

/**
 * Routed through ARouter at "/telbenex/obt". It hosts the OBD fragments and receives BLE write and
 * notify callbacks as the WriteandNotifyCallBack.
 */
@Route(path = "/telbenex/obt")
class ObdActivity : HiBaseActivity(), WriteandNotifyCallBack {
    /**
     * Title bar found in initView; its four image buttons are created there, and showFragment
     * switches their visibility per screen.
     */
    private var nav_bar: HiNavigationBar? = null

    /**
     * Permission-denied dialog; openBle_Scan and openGpsPermissions return early while it is
     * showing, so at most one such prompt is up at a time.
     */
    var dialog4: CommonDialog? = null

    private var dialog5: CommonDialog? = null

    /**
     * Back arrow on the title bar; a tap goes to setPreviousFragmentAction, the same path as the
     * system back key.
     */
    var backView: ImageView? = null

    /**
     * Bluetooth button; it is visible on the home screen and hidden (INVISIBLE) on the
     * project-selection screen and the remaining screens.
     */
    var bleImageView: ImageView? = null

    /**
     * Settings button, hidden by default; on the data-flow screen with a dashboard it becomes the
     * add-gauge button, and elsewhere a tap acts as home.
     */
    private var rightImageView: ImageView? = null

    /**
     * Log-save button; showFragment makes it visible only for the table, fault-code and data-flow
     * screens, and a tap calls setLogSave.
     */
    var rightImageView2: ImageView? = null

    /**
     * Created and registered in registerBluetoothReceiver during onCreate and unregistered in
     * onDestroy; setBluetoothMonitorReceiver only replaces the field and registers nothing.
     */
    private var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null

    /**
     * Every fragment that showFragment hides before showing its target; assigned in onCreate, so a
     * showFragment call before that fails inside its try and changes nothing.
     */
    lateinit var fragments: Array<Fragment?>

    /**
     * Each screen fragment is created once with the activity; the getters and setters below expose
     * them to other code, and onDestroy sets all of them to null.
     */
    private var mainfragment: ObdMainfragment? = ObdMainfragment()

    private var tablefragment: ObdTablefragment? = ObdTablefragment()

    private var faultcodefragment: ObdFaultCodeFragment? = ObdFaultCodeFragment()

    private var dataflowfragment: ObdDataFlowTableFragment? = ObdDataFlowTableFragment()

    private var quickTestTableFragment: ObdQuickTestTableFragment? = ObdQuickTestTableFragment()

    private var specialFunctionFragment: ObdSpecialFunctionFragment? = ObdSpecialFunctionFragment()

    private var selectProjectfragment: ObdSelectProjectfragment? = ObdSelectProjectfragment()

    private var lookGraphfragment: ObdLookGraphFragment? = ObdLookGraphFragment()

    private var lookdatastreamfragment: ObdLookDataFlowFragment? = ObdLookDataFlowFragment()

    private var lookFaultTablefragment: ObdLookFaultTablefragment? = ObdLookFaultTablefragment()

    private var homeMainfragment: ObdHomeMainfragment? = ObdHomeMainfragment()

    /**
     * Set while the Bluetooth permission request from openBle_Scan is open so repeated calls do
     * not stack requests; both listener callbacks clear it.
     */
    private var isPermissionRequesting = false

    /**
     * Same guard for the location permission request made by openGpsPermissions.
     */
    private var isPermissionRequesting2 = false

    private var strArray = arrayOfNulls<String>(3)

    /**
     * Seeded with "Init" on the creating thread; handler case 18 passes it as a coroutine context
     * element with the value "launch2", so code inside that coroutine reads "launch2" from it.
     */
    private val threadLocal = ThreadLocal<String>().also { it.set("Init") }

    companion object{
        /**
         * Replay switch, set in onCreate from the stored logfileopen value: 1 (the default) keeps
         * it false, any other value turns it on and loads LogReadList from the last saved log.
         */
        var OPENLOGDEBUG = false

        var diagSaveLogDao: DiagSaveLogDao? = null

        /**
         * Read by GetSysUnitSetBufJAVA and written by handler case 63; while it is null the unit
         * buffer reads as "0".
         */
        var unitValuesDao: UnitStoreDao? = null

        /**
         * App-specific external files directory; getFolerDir and getCountryLanuage build their obd
         * paths on it, and onDestroy sets it to null.
         */
        var externalDir :String? = null

        /**
         * retEditMessage, retMessage and retEditMessage2 carry the answers that the blocking
         * dialog methods return; each method resets its own slot before posting, so a wake-up
         * without an answer yields 0.0, 2 or 0.
         */
        var retEditMessage: Double = 0.0

        var retMessage: Int = 0

        var retEditMessage2: Int = 0

        /**
         * Receive timeout created in onCreate as 1500 ms ticking every 30 ms; it wakes
         * RecvFrame_BlueToothtoJava when a frame is queued or the time runs out, and sets ret to
         * match.
         */
        var timer: MyCounter? = null

        /**
         * Connection watchdog, 5000 ms by default; its onFinish re-checks permission, adapter,
         * location and connection state and either restarts itself or asks for an automatic scan
         * through connectnotify2 "7".
         */
        var timer2: MyCounter3?=null

        /**
         * Countdown behind ShowWaitTimeMessageBox; handler case 5 builds a new one for each
         * request.
         */
        var timer3: MyCounter2? = null

        /**
         * 10 s timer started after command F001 in handler case 18; if it ends it posts message
         * 87, which records the device in mConnectFailName and disconnects. A reply starting with
         * 2424 cancels it first.
         */
        var timer5: MyCounter5? = null

        var mActivity: Activity? = null

        /**
         * True when the Bluetooth button was tapped while a connection attempt was running; the
         * next connectnotify "1" then opens the scan screen one second later through message 100
         * and clears it.
         */
        var isConnectBle = false

        @Volatile
        var shibaicishu = 0

        /**
         * Reassembly buffer of received notification chunks as hex text; onCharacteristicChanged
         * joins it on every chunk and cuts complete frames out of it.
         */
        var charList: CopyOnWriteArrayList<String>? =
            CopyOnWriteArrayList<String>()

        /**
         * Handler (Mhandler) created in onCreate on the main looper; each message code is one UI
         * action. onDestroy sets it to null.
         */
        var mHandler: Mhandler? = null

        /**
         * Accumulator for both SaveDashBoard*_JAVA methods; characters pile up until a call with
         * index 0x7F, then the whole string is stored and the builder cleared.
         */
        val sb = StringBuilder()

        /**
         * Text of the last prompt; handler cases 1 and 96 (off the home screen), 3 and 5 skip a
         * new dialog when the same text comes again, and showFragment resets it.
         */
        var lastMessage: String? = ""

        var obj: Any? = null

        val obj2 = Any()

        /**
         * The single shared prompt dialog; each handler case that shows a prompt dismisses the
         * previous one first, and onBackPressed is ignored while it is showing.
         */
        var dialog : CommonDialog? =null

        /**
         * Connection dialog shared by ConnectBle, reConectBle and the disconnect prompt in handler
         * case 10; dismisscurrentdialog2 closes it.
         */
        var dialog2: CommonDialog? = null

        /**
         * Filled by ARouter.inject in onCreate from the route extra of the same name and read back
         * through getBmwsoname.
         */
        @Autowired
        @JvmField
        var bmwsoname: String? = null

        /**
         * Current BLE connection (device, service, write and notify UUIDs), or null when
         * disconnected; the bleconnetseivce observer in onCreate keeps it current, and the send,
         * receive and query paths test it for null.
         */
        @Autowired
        @JvmField var deviceParams: BleConnetDeviceParams? = null

        /**
         * True between onStart and onStop.
         */
        var  isShow = false

        /**
         * Set true by notifySuccess and cleared by the connection codes 2, 3 and 4 in
         * onCreateLambda2.
         */
        var isNotifyBleChange = false

        /**
         * Set when onCreateLambda5 sees a new connection; the next disconnect shows the reconnect
         * prompt (message 10) once and clears it.
         */
        var isShowMessage = false

        @Volatile
        var clickFlag = false

        /**
         * Monitor the blocking dialog methods wait on; handler cases 7 and 10, setLastMainMenu,
         * setLastMainMenu2 and ShowMessageBox (every type but code 5) notify it. initView creates
         * it and onDestroy sets it to null.
         */
        var msgobj: Any? = null

        /**
         * Monitor notified by setLastMain3 when a scan finds nothing or a connect ends.
         */
        var msgobj2: Any? = null

        /**
         * Monitor RecvFrame_BlueToothtoJava waits on; onCharacteristicChanged, MyCounter and
         * setLastMainMenu2 notify it.
         */
        var receiveobj = Object()

        var receiveobj2 = Any()

        /**
         * Unit characters collected by message 61 until message 63 writes them to unitValuesDao.
         */
        var charlist2: ArrayList<Char>? = null

        /**
         * Queue of complete, CRC-checked frames in hex text ending in 0d0a, read oldest first by
         * RecvFrame_BlueToothtoJava; each send and each disconnect clears it so stale replies are
         * never returned.
         */
        var huanChongList: CopyOnWriteArrayList<String>? =
            CopyOnWriteArrayList<String>()

        @Volatile
        var sendFlag = false

        @Volatile
        var sb3 = ""

        /**
         * serviceUUID, writeUUID and notifyUUID are filled by scanConnect's onConnectSuccess from
         * the GATT service matched by serviceId; writeUUID and notifyUUID keep the last
         * characteristic with each property.
         */
        var serviceUUID: UUID? = null

        var writeUUID: UUID? = null

        var notifyUUID: UUID? = null

        /**
         * Matched as a substring of the lower-cased service UUID, so for example
         * 0000fff0-0000-1000-8000-00805f9b34fb matches.
         */
        var serviceId = "fff0"

        /**
         * Text from the last string input dialog, read upper-cased through editTextString.
         */
        var retString = ""

        var retEditLength :Int = 0

        /**
         * MAC filter for the next manual scan; setScanRule replaces it with ApiConstants.macPrefix
         * whenever it no longer contains that prefix. onCreateLambda5 sets it to the connected
         * device's MAC.
         */
        var lastmac = ApiConstants.macPrefix

        var chaxunmap: HashMap<String, String>?=null

        /**
         * Gate for the F006 and F007 queries: doGetUpdate and doSendGetShebei send only while it
         * is true and clear it; a valid f106 reply, an f107 reply and every connection state code
         * open it again.
         */
        var sendChaxunFlag: Boolean? = true

        /**
         * While false, message 87 disconnects all devices; message 87 resets it to false each
         * time.
         */
        var hasClicked = false

        var clickList = hashMapOf<String, Int>()

        /**
         * Up to 300 MACs of devices that reached the F001 timeout; message 87 writes a MAC into
         * the first empty slot unless an earlier entry already contains it.
         */
        var mConnectFailName =
            arrayOfNulls<String>(300)

        /**
         * When true, each sent frame is logged as "BTS:" and each received frame as "STR:"; these
         * markers are what replay mode reads back in onCreate.
         */
        var openSaveLog:Boolean = true

        /**
         * Locale language code taken in onCreate; the lookup methods pick file names and folders
         * with startsWith on it, so it must be set before they run.
         */
        var language: String? = null

        /**
         * Replay script: BTS and STR payloads from the last log, in file order.
         */
        var LogReadList: ArrayList<String>? = ArrayList<String>()

        /**
         * Receive status read by RecvFrame_ReturnRet: 0 when no device is connected, 1 when a
         * frame was returned, 2 when nothing arrived.
         */
        var ret = 0.toChar()

        /**
         * In replay mode, the LogReadList index of the last matched sent frame, whose reply is the
         * next entry; -1 means no match yet.
         */
        var sendIndex = -1

        /**
         * Consumed by the first back press on the data-flow screen; later presses there do nothing
         * until it is true again.
         */
        var isClickBackpress = true
    }

    /**
     * One-shot timer whose only effect is posting message 87 100 ms after it finishes; handler is
     * lateinit and must be set before start, which onCreate does.
     */
    class MyCounter5(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler: Handler
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            this.handler.sendEmptyMessageDelayed(87, (100).toLong())
        }
    }

    /**
     * Asks the system to turn Bluetooth on when the adapter is off; the enable request is started
     * with REQUEST_BLUETOOTH_CODE, and any launch failure is only printed.
     */
    fun checkBlePermissions() {

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            val intent = Intent()
            intent.action = BluetoothAdapter.ACTION_REQUEST_ENABLE
            try {
                startActivityForResult(intent, ScanActivity.REQUEST_BLUETOOTH_CODE)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Returns 0 when the enable-Bluetooth request was launched, 1 when launching it failed, and 2
     * when Bluetooth is already on, in which case the location and Bluetooth permission chain
     * starts through openGpsPermissions. ConnectBle acts on these three codes.
     */
    private fun checkPermissions(): Int {
        var bol = 2
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            val intent = Intent()
            intent.action = BluetoothAdapter.ACTION_REQUEST_ENABLE
            try {
                startActivityForResult(intent, ScanActivity.REQUEST_BLUETOOTH_CODE)
                bol = 0
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                bol = 1
            } catch (e: Exception) {
                e.printStackTrace()
                bol = 1
            }
        } else {

            openGpsPermissions()

        }
        return bol
    }

    /**
     * Builds the title bar buttons and creates the msgobj and msgobj2 monitors, so it must run
     * before any blocking dialog method or handler case that locks them.
     */
    private fun initView() {
        this.nav_bar = this.findViewById<View>(R.id.nav_bar) as HiNavigationBar

        this.nav_bar!!.visibility = View.VISIBLE



        this.nav_bar!!.setBackgroundColor(HiRes.getColor(R.color.color_title_green))

        this.nav_bar!!.setTitle("Loading")

        this.nav_bar!!.setTitleColor(HiRes.getColor(R.color.white))
        msgobj = Any()
        msgobj2 = Any()

        var drawableLeft: Drawable = this.resources.getDrawable(R.mipmap.obd_back)

        this.backView = this.nav_bar!!.addLeftImageView(drawableLeft, R.id.nav_bar_title2)

        this.backView!!.setOnClickListener {
            // isFastClick drops rapid repeat taps so one double tap does not step back twice.
            if (CommonUtils.isFastClick())
                    return@setOnClickListener
            setPreviousFragmentAction()


        }
        drawableLeft = this.resources.getDrawable(R.mipmap.stand_ble_connect)

        this.bleImageView = this.nav_bar!!.addLeftImageView2(drawableLeft, R.id.nav_ble_left_title)

        this.bleImageView!!.setOnClickListener {
            // Stopping the receive timeout, the watchdog and the F001 timer keeps them from firing
            // while the user picks a device; all three come from onCreate and are asserted
            // non-null.
            timer!!.cancel()
            timer2!!.cancel()
            timer5!!.cancel()
            LogSave("--android_click--点击:连接蓝牙按钮")
            // connnectflag is false only while scanConnect has an attempt running; a tap in that
            // window shows a toast and arms isConnectBle instead of opening the scanner.
            if (!DataStoreUtils.getSyncData("connnectflag", true)) {
                isConnectBle = true
                Toast.makeText(this, getString(R.string.str_has_connecting), Toast.LENGTH_SHORT).show()

            } else {
                isConnectBle = false
                ARouter.getInstance().build("/telbenex/scanble").navigation()
            }
        }

        drawableLeft = this.resources.getDrawable(R.mipmap.car_setting)

        this.rightImageView = this.nav_bar!!.addRightImageView(drawableLeft, R.id.nav_bar_right_title)

        this.rightImageView!!.setOnClickListener {

            // On the data-flow screen with a dashboard the button adds a gauge (code 3); anywhere
            // else it behaves as the home button.
            if (ObdDataFlowTableFragment.hasDash && dataflowfragment!!.isVisible) {
                LogSave("--android_click--点击:切换仪表类型按钮")

                dataflowfragment!!.addLastMain(3)
                return@setOnClickListener
            }
            setHomeFragmentAction()
        }
        this.rightImageView!!.visibility = View.GONE

        drawableLeft = this.resources.getDrawable(R.drawable.log_save)

        this.rightImageView2 = this.nav_bar!!.addRightImageView2(drawableLeft, R.id.nav_bar_right_title2)

        this.rightImageView2!!.setOnClickListener {
            LogSave("--android_click--点击:日志保持按钮")
            setLogSave()
        }
        this.rightImageView2!!.visibility = View.INVISIBLE


    }

    /**
     * Only ACCESS_FINE_LOCATION is handled: on API 23 and above, with both the GPS and network
     * providers off, a non-cancelable dialog offers the location settings or finishes the
     * activity.
     */
    private fun onPermissionGranted(permission: String) {
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkGPSIsOpen()) {
                    AlertDialog.Builder(this)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel) { dialog, which -> finish() }
                            .setPositiveButton(R.string.setting) { dialog, which ->
                                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                // The settings screen is started for a result with
                                // REQUEST_GPS_CODE.
                                startActivityForResult(intent, ScanActivity.REQUEST_GPS_CODE)
                            }
                            .setCancelable(false)
                            .show()
                }
            }
        }
    }

    // Handles the Bluetooth connection state codes sent to the activity
    private fun onCreateLambda2(notifyBleChange: String?) {

        // Every state code reopens the gate for the F006 and F007 queries.
        sendChaxunFlag = true

        // Any code but 5 clicks the open prompt's positive button, so that prompt is closed
        // through its positive path as if the user had pressed it.
        if (("5" != notifyBleChange)) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.positiveButton!!.performClick()
            }
        }
        when (notifyBleChange) {
            "1" -> {
                // Code 1 drops partial received data; if the Bluetooth button was tapped during
                // the attempt, the scan screen opens one second later.
                charList!!.clear()
                if (isConnectBle) {

                    mHandler!!.sendEmptyMessageDelayed(100, 1000)
                    isConnectBle = false
                }
            }
            "2" -> {
                isNotifyBleChange = false
                // Codes 2 and 4 restart whichever timer2 instance is current from its full
                // duration.
                timer2?.cancel()
                timer2?.start()
            }
            "3" -> {
                isNotifyBleChange = false
            }
            "4" -> {
                isNotifyBleChange = false
                timer2?.cancel()
                timer2?.start()
            }
            "5" -> {
                DataStoreUtils.getSyncData("tongyi2", 0)
            }
            "7" -> {
            }
        }
    }

    // On code "7": requests the Bluetooth permissions, or starts an automatic scan and connect
    private fun onCreateLambda3(notifyBleChange: String?) {

        when (notifyBleChange) {

            "7" -> {
                if (PermissionUtils.isGranted(this, arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT))) {
                    // changelanuage works as a one-shot skip: when true, this automatic connect is
                    // skipped; either way it is cleared.
                    val isAutoBleconnect = DataStoreUtils.getSyncData("changelanuage", false)
                    if (isAutoBleconnect) {
                        DataStoreUtils.putSyncData("changelanuage", false)
                    } else {
                        DataStoreUtils.putSyncData("changelanuage", false)
                        // Only scans while nothing is connected; all devices are disconnected
                        // first and the scan filter is rebuilt from lastmac.
                        if (deviceParams == null) {
                            BleManager.getInstance().disconnectAllDevice()
                            setScanRule()
                            // ObdScanAndConnectCallback does the real work; the anonymous callback
                            // below only adds log lines and forwards each event, asserting device
                            // and gatt non-null.
                            val connectCallback = ObdScanAndConnectCallback(this)
                            BleManager.getInstance().scanAndConnect(
                                    object : BleScanAndConnectCallback() {


                                        override fun onScanStarted(success: Boolean) {

                                            LogSave("startscanbledashi")
                                            LogSave("--device--收到:SCans开始回调onScanStarted:$success")

                                        }

                                        override fun onScanning(bleDevice: BleDevice) {

                                            LogSave("--device--收到:扫描到设备调用onScanning:${bleDevice.device}")
                                        }

                                        override fun onScanFinished(scanResult: BleDevice?) {
                                            LogSave("endscanble")
                                            connectCallback.onScanFinished(scanResult)
                                        }

                                        override fun onStartConnect() {
                                            connectCallback.onStartConnect()
                                        }

                                        override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                                            connectCallback.onConnectFail(bleDevice!!, exception!!)
                                        }

                                        override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                                            connectCallback.onConnectSuccess(bleDevice!!, gatt!!, status)
                                        }

                                        override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                                            connectCallback.onDisConnected(isActiveDisConnected, device!!, gatt!!, status)
                                        }
                                    })

                        }
                    }
                } else {
                    // Without the permissions, API 31 and above requests them and stores the
                    // outcome in isopenble, which MyCounter3 checks on its next finish; lower API
                    // levels do nothing here.
                    if (Build.VERSION.SDK_INT >= 31) {
                        val ss = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                                Manifest.permission.BLUETOOTH_CONNECT)
                        PermissionUtils.with(this).permission(ss).request(object : PermissionListener {
                            override fun onDenied(permissions: MutableList<String>, neverAsk: Boolean) {
                                DataStoreUtils.putSyncData("isopenble", false)
                            }

                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                if (allGranted) {
                                    DataStoreUtils.putSyncData("isopenble", true)
                                } else {
                                    DataStoreUtils.putSyncData("isopenble", false)
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    // Stores the newly connected device, or resets the state when the connection is gone
    private fun onCreateLambda5(it: BleConnetDeviceParams?) {
        deviceParams = it

        val fragment = homeMainfragment!!

        // The home screen refreshes its Bluetooth display on every change while it is visible.
        if (fragment.isVisible) {
            fragment.initBleData()
        }

        // On a connection: enable notifications (which also queues the F006 query), remember the
        // MAC for the next manual scan, arm the reconnect prompt and call the native SetBlueTooth.
        if (deviceParams != null) {
            openBleNotify(true, false)
            lastmac = deviceParams!!.getDevice().mac

            isShowMessage = true

            SetBlueTooth()

        } else {

            // On a disconnect: allow new attempts and, if a device had been connected, clear both
            // buffers and post message 10 for the reconnect prompt; isShowMessage makes this
            // happen once per connection.
            DataStoreUtils.putSyncData("connnectflag", true)

            if (isShowMessage) {
                val msg = mHandler!!.obtainMessage()
                msg.what = 10
                huanChongList?.clear()
                charList?.clear()
                mHandler!!.sendMessage(msg)

                isShowMessage = false
            }

            val fragment = homeMainfragment!!

            if (fragment.isVisible) {
                fragment.initObdData("0")

            }

        }
    }

    /**
     * android 12及以上获取蓝牙权限动态申请
     */
    private fun openBle_Scan( ) {
        // Skips while a request is already open or the denial dialog is showing.
        if (isPermissionRequesting) {
            return
        }
        if (dialog4 != null && dialog4!!.isShowing) {
            return
        }
        //Android12以上蓝牙权限 动态申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+
            val permissions = arrayOf(
                android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_ADVERTISE,
                android.Manifest.permission.BLUETOOTH_CONNECT
            )
            // On API 31 and above, nothing happens when all three permissions are already held.
            if (PermissionUtils.isGranted( this, permissions)) {
                return
            } else {
                isPermissionRequesting = true
                PermissionUtils.with( this)
                    .permission(permissions)
                    .request(object : PermissionListener {
                        override fun onDenied(permissions: List<String>, checkAlways: Boolean) {
                            isPermissionRequesting = false
                            DataStoreUtils.putSyncData("isopenble", false)
                            // checkAlways means the permissions were denied for good; a
                            // single-button dialog then appears, and BleScanDeniedCallback
                            // receives the denied list.
                            if (checkAlways) {
                                if (dialog4 != null && dialog4!!.isShowing) {
                                    return
                                }
                                dialog4 = CommonDialog( this@ObdActivity)
                                dialog4!!.setTitle( getString(R.string.fault_code_message_tips))
                                    .setMessage( getString(R.string.ble_is_noopen_tishi2))
                                    .setSinglePositive(true).setDialogCallback(
                                        BleScanDeniedCallback( this@ObdActivity, permissions)
                                    ).show()
                                dialog4!!.getNegativeButton().visibility = View.GONE
                            }
                        }

                        override fun onGranted(permissions: List<String>, granted: Boolean) {
                            isPermissionRequesting = false
                            // isopenble records the outcome for the watchdog in MyCounter3.
                            if (granted) {
                                DataStoreUtils.putSyncData("isopenble", true)
                            } else {
                                DataStoreUtils.putSyncData("isopenble", false)
                            }
                        }
                    })
            }
        }
    }

    internal fun setFinish() {
        try {
            // Finishes only when the quick-test screen is visible and retMessage is 0; the try
            // covers a null fragment reference, and the current prompt is dismissed in every case.
            if (quickTestTableFragment!!.isVisible&&retMessage==0) {
                this.finish()
    		}
        } catch (e: Exception) {
        }
        dismisscurrentdialog()

    }

    /** action事件   */
    private fun setHomeFragmentAction() {
        // Asks the visible fragment to go to its main menu and wakes a worker waiting on that
        // fragment's monitor. Some fragments get the menu code before the notify and some after;
        // the codes 1 and -2 are passed to each fragment's setLastMainMenu as they are.
        LogSave("--android_click--点击:主页按钮")
        if (tablefragment!!.isVisible) {
            synchronized(ObdTablefragment.msgobj!!) {
                ObdTablefragment.msgobj!!.notify()
            }
            tablefragment!!.setLastMainMenu(1)
        } else if (dataflowfragment!!.isVisible) {
            dataflowfragment!!.setLastMainMenu(-2)
            synchronized(ObdDataFlowTableFragment.msgobj!!) {
                ObdDataFlowTableFragment.msgobj!!.notify()
            }
        } else if (quickTestTableFragment!!.isVisible) {
            synchronized(ObdQuickTestTableFragment.msgobj!!) {
                ObdQuickTestTableFragment.msgobj!!.notify()
            }
            quickTestTableFragment!!.setLastMainMenu(1)
        } else if (specialFunctionFragment!!.isVisible) {
            synchronized(ObdSpecialFunctionFragment.msgobj!!) {
                ObdSpecialFunctionFragment.msgobj!!.notify()
            }
            // The special-function screen has two monitors, msgobj and tempobj, and both are
            // notified.
            synchronized(ObdSpecialFunctionFragment.tempobj!!) { ObdSpecialFunctionFragment.tempobj!!.notify() }
            specialFunctionFragment!!.setLastMainMenu(1)
        } else if (selectProjectfragment!!.isVisible) {
            // This fragment's monitor may be null, so it is only locked when present.
            if (ObdSelectProjectfragment.msgobj != null) {
                synchronized(ObdSelectProjectfragment.msgobj!!) {
                    ObdSelectProjectfragment.msgobj!!.notify()
                }
            }
            selectProjectfragment!!.setLastMainMenu(1)
        } else if (homeMainfragment!!.isVisible) {
            homeMainfragment!!.setLastMainMenu(1)
            synchronized(ObdHomeMainfragment.msgobj!!) {
                ObdHomeMainfragment.msgobj!!.notify()
            }
            synchronized(ObdHomeMainfragment.obj!!){
                ObdHomeMainfragment.obj!!.notify()
            }
        } else if (faultcodefragment!!.isVisible) {
            faultcodefragment!!.setLastMainMenu(-2)
            synchronized(ObdFaultCodeFragment.msgobj!!) {
                ObdFaultCodeFragment.msgobj!!.notify()
            }
        } else if (lookGraphfragment!!.isVisible) {
            lookGraphfragment!!.setLastMainMenu(-2)
            synchronized(ObdLookGraphFragment.msgobj!!) {
                ObdLookGraphFragment.msgobj!!.notify()
            }
        } else if (lookdatastreamfragment!!.isVisible) {
            lookdatastreamfragment!!.setLastMainMenu(-2)
            synchronized(ObdLookDataFlowFragment.msgobj!!) {
                ObdLookDataFlowFragment.msgobj!!.notify()
            }
        } else if (lookFaultTablefragment!!.isVisible) {
            synchronized(ObdLookFaultTablefragment.msgobj!!) {
                ObdLookFaultTablefragment.msgobj!!.notify()
            }
            lookFaultTablefragment!!.setLastMainMenu(1)
        } else if (mainfragment!!.isVisible && ObdMainfragment.showIm) {
            mainfragment!!.setLastMainMenu(1)
        }
    }

    internal fun setLastMain3() {
        // Wakes one thread waiting on msgobj2; scanConnect calls this when a scan finds nothing
        // and when a connect fails or succeeds.
        synchronized(ObdActivity.msgobj2!!) {
            ObdActivity.msgobj2!!.notify()
        }

    }

    //通用返回
    private fun setLastMainMenu() {
        // Wakes one msgobj waiter, closes the prompt and shows the main fragment; the try absorbs
        // msgobj being null after onDestroy.
        try {
            synchronized(ObdActivity.msgobj!!) {
                ObdActivity.msgobj!!.notify()
            }
        } catch (e: Exception) {
        }
        dismisscurrentdialog()
        showMainView()
    }

    //通用返回
    private fun setLastMainMenu2() {
        // Wakes both the dialog waiter and the frame receiver; ret is then set to 2, while a woken
        // receiver also sets ret itself on its way out.
        try {
            synchronized(ObdActivity.msgobj!!) {
                ObdActivity.msgobj!!.notify()
            }
            synchronized(ObdActivity.receiveobj) {
                ObdActivity.receiveobj.notify()
            }
            ObdActivity.ret = 0x02.toChar()
        } catch (e: Exception) {
        }
        dismisscurrentdialog()
    }

    //保存log
    private fun setLogSave() {
        // Only the table, fault-code, data-flow and main screens save a log; the quick-test,
        // special-function and project screens match with empty branches, which keeps the main
        // fragment from saving while one of them is visible.
        if (tablefragment!!.isVisible) {
            tablefragment!!.saveLog()
        } else if (faultcodefragment!!.isVisible) {
            faultcodefragment!!.saveLog()
        } else if (dataflowfragment!!.isVisible) {
            dataflowfragment!!.saveLog()
        } else if (quickTestTableFragment!!.isVisible) {
        } else if (specialFunctionFragment!!.isVisible) {
        } else if (selectProjectfragment!!.isVisible) {
        } else if (mainfragment!!.isVisible) {
            mainfragment!!.saveLog()
        }
    }

    //提示用户申请读写SD卡权限
    @SuppressLint("NewApi")
    private fun requestReadExternalPermission() {
        // NewApi is suppressed for checkSelfPermission and requestPermissions, which exist only
        // from API 23; the request uses code 0.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
        }
    }

    @SuppressLint("NewApi")
    private fun requestWriteExternalPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
        }
    }

    private fun registerBluetoothReceiver() {
        // The receiver is built once and reused; it listens for adapter on and off and for ACL
        // connect and disconnect, and onDestroy unregisters this same instance.
        if(bluetoothMonitorReceiver == null){
            bluetoothMonitorReceiver = BluetoothMonitorReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        registerReceiver(bluetoothMonitorReceiver,intentFilter)

    }

  //设置返回到上个fragment的操作
  private fun setPreviousFragmentAction() {
    // Back navigation: the visible fragment is told to step back (0 or -1 depending on the
    // screen), clickFlag is set and the fragment's waiting thread is woken. The casts reach
    // Object.notify on monitors typed Any.
    LogSave("")

    if (tablefragment!!.isVisible()) {
      tablefragment!!.setLastMainMenu(0)
      clickFlag = true
      synchronized(ObdTablefragment.msgobj) { (ObdTablefragment.msgobj as java.lang.Object).notify() }

    } else if (faultcodefragment!!.isVisible()) {
      faultcodefragment!!.setLastMainMenu(-1)

      clickFlag = true

      synchronized(ObdFaultCodeFragment.msgobj) { (ObdFaultCodeFragment.msgobj as java.lang.Object).notify() }


    } else if (dataflowfragment!!.isVisible()) {
      // The data-flow screen is not notified and only reacts while isClickBackpress is true, so
      // the first press is taken and later ones are dropped.
      if (isClickBackpress) {
        isClickBackpress = false
        dataflowfragment!!.setLastMainMenu(-1)
        clickFlag = true
      }
    } else if (quickTestTableFragment!!.isVisible()) {
      quickTestTableFragment!!.setLastMainMenu(0)
      clickFlag = true
      synchronized(ObdQuickTestTableFragment.msgobj) { (ObdQuickTestTableFragment.msgobj as java.lang.Object).notify() }
    } else if (specialFunctionFragment!!.isVisible()) {
      specialFunctionFragment!!.setLastMainMenu(0)
      clickFlag = true

      synchronized(ObdSpecialFunctionFragment.msgobj) { (ObdSpecialFunctionFragment.msgobj as java.lang.Object).notify() }
      synchronized(ObdSpecialFunctionFragment.tempobj) { (ObdSpecialFunctionFragment.tempobj as java.lang.Object).notify() }

    } else if (mainfragment!!.isVisible()) {
      mainfragment!!.setLastMainMenu(0)
    } else if (homeMainfragment!!.isVisible()) {
      // Leaving the home screen stops the receive timeout, the watchdog and the F001 timer.
      timer!!.cancel()
      timer2!!.cancel()
      timer5!!.cancel()
      clickFlag = true
      homeMainfragment!!.setLastMainMenu(0)
    } else if (selectProjectfragment!!.isVisible()) {
      clickFlag = true
      selectProjectfragment!!.setLastMainMenu(0)

      // This fragment's monitor may be null, so it is only locked when present.
      if (ObdSelectProjectfragment.msgobj != null) {
        synchronized(ObdSelectProjectfragment.msgobj!!) { (ObdSelectProjectfragment.msgobj!! as java.lang.Object).notify() }
      }

    } else if (lookGraphfragment!!.isVisible()) {
      clickFlag = true
      lookGraphfragment!!.setLastMainMenu(-1)

      synchronized(ObdLookGraphFragment.msgobj) { (ObdLookGraphFragment.msgobj as java.lang.Object).notify() }


    } else if (lookdatastreamfragment!!.isVisible()) {
      clickFlag = true
      lookdatastreamfragment!!.setLastMainMenu(-1)

      synchronized(ObdLookDataFlowFragment.msgobj) { (ObdLookDataFlowFragment.msgobj as java.lang.Object).notify() }


    } else if (lookFaultTablefragment!!.isVisible()) {
      clickFlag = true
      lookFaultTablefragment!!.setLastMainMenu(0)

      synchronized(ObdLookFaultTablefragment.msgobj) { (ObdLookFaultTablefragment.msgobj as java.lang.Object).notify() }

    }
  }

  /**
   * Manual connect: returns when an enable-Bluetooth request was just launched (0), when it could
   * not be launched (1, with a toast) or when Bluetooth is still off; otherwise builds the
   * connecting dialog and scans with the prefix filter.
   */
  fun ConnectBle() {
    val u0 = 0
    val dev = (DataStoreUtils.getSyncData("tongyi2", u0) as Number).toInt()

    val permState = checkPermissions()
    val b0: Boolean = permState == 0
    if (b0)
      return

    val b1: Boolean = permState == 1
    if (b1)
    {
      Toast.makeText(
        this,
        getString(R.string.please_open_blue), Toast.LENGTH_SHORT
      ).show()
      return
    }

    val b2: Boolean = !BluetoothAdapter.getDefaultAdapter().isEnabled
    if (b2)
    //是否打开蓝牙
      return

    //连接设备弹窗------------Dialog2-------------------------------
    dialog2 = CommonDialog(this)
    dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
      .setMessage(getString(R.string.str_connecting_devices))
      .setDialogCallback(object : CommonDialog.DialogCallback {
        override fun onPositiveClick() {
          LogSave("")
        }

        override fun onNegtiveClick() {
          LogSave("")
          dismisscurrentdialog2()
        }
      })
    // lastmac is cleared so setScanRule sets the filter from ApiConstants.macPrefix for this scan.
    lastmac = ""
    setScanRule()
    // The dialog is shown and the scan started only when PermissionUtils reports the Bluetooth
    // permissions granted.
    if (PermissionUtils.hasPermissions(
        this,
        arrayOf(
          arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
          )
        )
      )
    ) {
      if (homeMainfragment!!.isVisible()) {
        homeMainfragment!!.initBleConnect()
      }

      dialog2!!.show()
      dialog2!!.getWaitView().setVisibility(View.VISIBLE)
      // flag true makes onConnectSuccess call connectReturn on the home screen instead of
      // bleDisConnected.
      scanConnect(true)
    }
  }

  /**
   * Posts message 63, so the unit characters sent earlier as message 61 are stored on the main
   * thread; the queue keeps order, so every 61 posted before this call is handled first.
   */
  fun EndStoreOneUnitBufJAVA() {

    val intValue = 63

    val message = mHandler!!.obtainMessage()
    message.what = intValue
    mHandler!!.sendMessage(message)
  }

  fun GetDashBoardImageType_JAVA(j: Int): CharArray {
    val sb = StringBuilder()
    for (i in 0 ..< j) sb.append('\u0000')

    return  (DataStoreUtils.getSyncData("selectdashbord", sb.toString()) as String).toCharArray()
  }

    /**
     * Same as GetDashBoardImageType_JAVA for the selected data-stream list under selectdatastream.
     */
    fun GetDashBoardSelectData_JAVA(j: Int): CharArray {
      val sb = StringBuilder()
      for (i in 0..<j) sb.append('\u0000')

      return (DataStoreUtils.getSyncData("selectdatastream", sb.toString()) as String).toCharArray()

  }

  /**
   * Returns the unit string stored by message 63, or "0" when the DAO, the stored row or its
   * values2 is missing.
   */
  fun GetSysUnitSetBufJAVA(): CharArray? {
    var dSurIndexSt : String ?=null
    if(null != unitValuesDao){
      if(null != unitValuesDao!!.unitStore){
        dSurIndexSt = unitValuesDao!!.unitStore!!.values2
        if(null == dSurIndexSt)
          return "0".toCharArray()
      } else {
        return "0".toCharArray()
      }
    } else
      return "0".toCharArray()
    return dSurIndexSt.toCharArray()
  }

  fun LogC(s: String) {
    val sb = StringBuilder()
    sb.append("")
    sb.append(s)
  }

  /**
   * Each entry gets an HH:mm:ss:SSS stamp; stamp and text each pass through
   * AppUtils.xorStringByLong with 845 before LogSaveManager records them.
   */
  fun LogSave(s: String) {
    var logdata = s
    var timeInMillis = SimpleDateFormat("HH:mm:ss:SSS").format(Date()) + " "

    timeInMillis = AppUtils.xorStringByLong(timeInMillis, 845)
    logdata = AppUtils.xorStringByLong(s, 845)
    LogSaveManager.getInstance().record(4, "00", timeInMillis + logdata)
  }

  // Returns the next buffered frame; waits on receiveobj while the buffer is empty
  @Throws(InterruptedException::class)
  fun RecvFrame_BlueToothtoJava(): ByteArray {
    var recvstr = ""
    // Replay mode answers with the log entry after sendIndex, set by the last SendFrame call: an
    // entry of 8 or more characters gives status 1, a shorter one returns the bytes of "0" with
    // status 2. With no match (-1) or sendIndex on the last entry, status stays 2.
    if (OPENLOGDEBUG) {
      if (LogReadList!!.size > 0) {
        ret = 2.toChar()
        if (sendIndex < LogReadList!!.size && sendIndex != -1) {
          try {
            recvstr = LogReadList!![sendIndex + 1].toString()
            if (recvstr.length < 8) {
              recvstr = ""
              return HexUtil.getBytes("0")
            }
            ret = 1.toChar()
          } catch (e: Exception) {
            return HexUtil.getBytes(recvstr)
          }
        }

        StringBuilder().append("ExampleDiagnosisMenuReceiveData=").append(recvstr)
        return HexUtil.getBytes(recvstr)
      }
    }
    // Empty queue: start the 1500 ms receive timer and wait on receiveobj. The timer bounds the
    // wait, since onTick notifies as soon as a frame is queued and onFinish notifies at the end.
    if (huanChongList != null && huanChongList!!.size == 0) {
      timer?.start()

      synchronized(receiveobj) {
        (receiveobj as java.lang.Object).wait()
      }
      // Woken after a disconnect: both buffers are dropped and status 0 is reported with the bytes
      // of "0".
      if (deviceParams == null) {
        if (charList != null) {
          charList!!.clear()
        }
        if (huanChongList != null) {
          huanChongList!!.clear()
        }
        ret = 0.toChar()
        if (openSaveLog)
          LogSave("STR:" + "0")

        return HexUtil.getBytes("0")
      }

      // Woken by the timeout with nothing queued: status 2 with the bytes of "0".
      if (huanChongList != null && huanChongList!!.size == 0) {
        ret = 2.toChar()
        if (openSaveLog)
          LogSave("STR:" + "0")

        return HexUtil.getBytes("0")
      }

      // Takes the oldest frame; it is removed by index, because onCharacteristicChanged may keep
      // appending to the list at the same time.
      recvstr = huanChongList?.get(0).toString()
      if (huanChongList != null)
        huanChongList!!.removeAt(0)

      ret = 1.toChar()
      if (openSaveLog)
        LogSave("STR:$recvstr")

      return HexUtil.getBytes(recvstr)
    } else {
      // A frame was already queued, so it is returned at once without waiting.
      recvstr = huanChongList?.get(0).toString()
      if (huanChongList != null)
        huanChongList!!.removeAt(0)

      ret = 1.toChar()
      if (openSaveLog)
        LogSave("STR:$recvstr")

      return HexUtil.getBytes(recvstr)
    }
  }

    /**
     * Looks up one record by id in a table chosen by uFileIndex: 27 the command file in
     * obd/folder, 29 the table already held in ZhenDuanUtils.listcon, 36 a DTC text file per
     * language. Other indexes or a failed lookup return an empty string; language must be set or
     * its !! throws.
     */
    fun SFLookupFromBinaryFile(uSearchId: Long, uFileIndex: Int): String {
        var res = ""
        when (uFileIndex) {
            27 -> {
                // the language is checked, but the command file is the same for every language
                if (language!!.startsWith("zh")) {

                } else if (language!!.startsWith("en")) {

                } else if (language!!.startsWith("de")) {

                }
                // redCommandBin is called on every lookup, then toHexStringObd searches
                // ZhenDuanUtils.commandbin for the id.
                ZhenDuanUtils.redCommandBin(this, getFolerDir("COMMAND.BIN"))
                val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.commandbin, uSearchId)
                if (ret == null) return res
                // The first match has each "0x" and comma removed, e.g. "0x22,0xF1" becomes
                // "22F1".
                res = ret[0].replace("0x", "").replace(",", "")
            }
            29 -> {
                val ret = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, uSearchId)
                if (ret == null) return res
                res = ret[0]
            }
            36 -> {
                // Unknown languages fall back to the English file, which getCountryLanuage looks
                // for in the language folder.
                val name = if (language!!.startsWith("zh")) {
                    "xx_dtc_cn.bin"
                } else if (language!!.startsWith("en")) {
                    "xx_dtc_en.bin"
                } else if (language!!.startsWith("de")) {
                    "xx_dtc_de.bin"
                } else if (language!!.startsWith("fr")) {
                    "xx_dtc_fr.bin"
                } else if (language!!.startsWith("es")) {
                    "xx_dtc_es.bin"
                } else if (language!!.startsWith("ru")) {
                    "xx_dtc_ru.bin"
                } else if (language!!.startsWith("it")) {
                    "xx_dtc_it.bin"
                } else if (language!!.startsWith("pl")) {
                    "xx_dtc_pl.bin"
                } else {
                    "xx_dtc_en.bin"
                }
                ZhenDuanUtils.redCbsTextObdBin(this, getCountryLanuage(this, name))
                val ret1 = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.cbstextbin, uSearchId)
                if (ret1 == null) return res
                res = ret1[0] ?: return res
            }
        }
        return res
    }

    /**
     * Batch lookup of several ids at once; returns all results, or null for an unknown index or a
     * failed lookup. Index 29 uses listcon, 30 and 31 the text-code tables, 32 and 37 the
     * data-stream tables; here unsupported languages fall back to the CN file, unlike index 36
     * above, which falls back to EN.
     */
    fun SFLookupFromBinaryFilePiliang(uFileIndex: Int, vararg uSearchId: Long?): Array<String>? {
        when (uFileIndex) {
            29 -> {
                val ret = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, *uSearchId)
                if (ret == null) return null
                return ret
            }
            30 -> {
                val name = if (language!!.startsWith("zh")) {
                    "TCODE_CN.BIN"
                } else if (language!!.startsWith("en")) {
                    "TCODE_EN.BIN"
                } else if (language!!.startsWith("de")) {
                    "TCODE_DE.BIN"
                } else {
                    "TCODE_CN.BIN"
                }
                ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name))
                val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.todecnbin, *uSearchId)
                if (ret == null) return null
                return ret
            }
            31 -> {
                val name = if (language!!.startsWith("zh")) {
                    "TCODES_CN.BIN"
                } else if (language!!.startsWith("en")) {
                    "TCODES_EN.BIN"
                } else if (language!!.startsWith("de")) {
                    "TCODES_DE.BIN"
                } else {
                    "TCODES_CN.BIN"
                }
                ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name))
                val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.todescnbin, *uSearchId)
                if (ret == null) return null
                return ret
            }
            32 -> {
                val name = if (language!!.startsWith("zh")) {
                    "DSTREAM_CN.BIN"
                } else if (language!!.startsWith("en")) {
                    "DSTREAM_EN.BIN"
                } else if (language!!.startsWith("de")) {
                    "DSTREAM_DE.BIN"
                } else {
                    "DSTREAM_CN.BIN"
                }
                // Both 32 and 37 load into ZhenDuanUtils.expresslistbin, so whichever runs later
                // replaces the table the other loaded.
                ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name))
                val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.expresslistbin, *uSearchId)
                if (ret == null) return null
                return ret
            }
            37 -> {
                val name = if (language!!.startsWith("zh")) {
                    "BWM_CBS_DSTREAM_CN.BIN"
                } else if (language!!.startsWith("en")) {
                    "BWM_CBS_DSTREAM_EN.BIN"
                } else if (language!!.startsWith("de")) {
                    "BWM_CBS_DSTREAM_DE.BIN"
                } else {
                    "BWM_CBS_DSTREAM_CN.BIN"
                }
                ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name))
                val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.expresslistbin, *uSearchId)
                if (ret == null) return null
                return ret
            }
        }
        return null
    }

    /**
     * Swaps the extension for .BIN, e.g. "express1.txt" becomes "express1.BIN"; names containing
     * EXPRESS in any case load from obd/folder, others from the language folder. A name without a
     * dot makes substring throw, since indexOf returns -1.
     */
    fun SFLookupFromFile(uSearchId: Int, filename: String): String {
        var res = ""
        val fn = filename.substring(0, filename.indexOf("."))
        val name = "$fn.BIN"
        val upperName = name.uppercase(Locale.getDefault())
        if (upperName.contains("EXPRESS".uppercase(Locale.getDefault()))) {
            ZhenDuanUtils.redExpressBin(this, getFolerDir(name))
        } else {
            ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name))
        }
        val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.expresslistbin, uSearchId.toLong())
        if (ret == null || ret.size == 0) return res
        // The table is cleared after a hit, so each later call reads the file again; after a miss
        // it stays loaded.
        ZhenDuanUtils.expresslistbin = null
        res = ret[0]
        return res
    }

    fun SFLookupFromFileCommand(uSearchId: Int, filename: String): String {
        // Command lookups always read from obd/folder; the data-stream table is cleared first and
        // the command table after a hit.
        ZhenDuanUtils.expresslistbin = null
        var res = ""
        val fn = filename.substring(0, filename.indexOf("."))
        val name = "$fn.BIN"
        ZhenDuanUtils.redCommandBin(this, getFolerDir(name))
        val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.commandbin, uSearchId.toLong())
        if (ret == null || ret.size == 0) return res
        val findret = ret[0]
        // E.g. "0x10, 0x03 " becomes "10 03" after "0x" and commas go and the ends are trimmed;
        // inner spaces stay.
        res = findret.replace("0x", "").replace(",", "").trim()
        ZhenDuanUtils.commandbin = null
        return res
    }

    /**
     * Appends one character per call; the call with i == 0x7F (127) stores everything so far, its
     * own character included, e.g. ('a',0), ('b',1), ('c',127) store "abc".
     */
    fun SaveDashBoardImageType_JAVA(c1: Char, i: Int) {
        sb.append(c1)
        if (i == 0x7F) {
            DataStoreUtils.putSyncData("selectdashbord", sb.toString())
            sb.clear()
        }
    }

    fun SaveDashBoardSelectData_JAVA(c1: Char, i: Int) {
        sb.append(c1)
        if (i == 0x7F) {
            DataStoreUtils.putSyncData("selectdatastream", sb.toString())
            sb.clear()
        }
    }

    /**
     * Sends one frame to the adapter or, in replay mode, only records where the frame appears in
     * the log. Before a real send both receive buffers are cleared and ret set to 0, so the next
     * receive sees only replies to this frame.
     */
    fun SendFrame_BlueToothtoJava(ucSendFrame: ByteArray, i: Int) {
        var flagsend = false
        if (OPENLOGDEBUG) {
            if (LogReadList!!.size > 0) {
                // replay mode: look the frame up in the loaded log instead of sending it
                val command = HexUtil.formatHexString(ucSendFrame, false)
                StringBuilder().append("ucSendFrame=")
                    .append(HexUtil.formatHexString(ucSendFrame, false))
                flagsend = true
                // Finds the first line after sendIndex that contains this frame's hex text,
                // ignoring case, and is followed by a real reply; a following "0" is the entry
                // RecvFrame logs when nothing arrived, so those lines are skipped.
                for (j in LogReadList!!.indices) {
                    if (LogReadList!![j].lowercase(Locale.getDefault()).contains(
                            command.lowercase(
                                Locale.getDefault()
                            )
                        )
                    ) {
                        if (j + 1 < LogReadList!!.size && "0" == LogReadList!![j + 1]) {
                            continue
                        }
                        if (j + 1 >= LogReadList!!.size) {
                            break
                        }
                        if (j > sendIndex) {
                            sendIndex = j
                            flagsend = false
                            break
                        }
                    }
                }
                // No later match: matching restarts from the top and takes the first occurrence,
                // so a frame sent repeatedly cycles through the log.
                if (flagsend) {
                    sendIndex = -1
                    for (j in LogReadList!!.indices) {
                        if (LogReadList!![j].lowercase(Locale.getDefault()).contains(
                                command.lowercase(
                                    Locale.getDefault()
                                )
                            )
                        ) {
                            if (j > sendIndex) {
                                sendIndex = j
                                break
                            }
                        }
                    }
                }
                return
            }
        }
        if (openSaveLog) {
            LogSave("BTS:" + HexUtil.formatHexString(ucSendFrame, false))
        }
        if (charList != null) {
            charList!!.clear()
        }
        if (huanChongList != null) {
            huanChongList!!.clear()
        }
        ret = 0.toChar()

        if (deviceParams != null) {
            // the frame is written in packets of at most 20 bytes
            var cishu = ucSendFrame.size / 20
            // E.g. 45 bytes give cishu = 2 and yushu = 5, so cishu becomes 3: packets of 20, 20
            // and 5 bytes.
            val yushu = ucSendFrame.size % 20
            if (yushu != 0) {
                cishu++
            }
            var packetIndex = 0
            var sendData = ByteArray(20)
            val instance = BleManager.getInstance()
            // A failed write leaves packetIndex as it is, so the same packet is written again;
            // after the fourth failure the loop drops the rest of the frame.
            shibaicishu = 0
            while (packetIndex < cishu) {
                if (packetIndex >= cishu) {
                    break
                }

                if (shibaicishu > 3) {
                    break
                }
                sendFlag = false
                // The last packet carries only the remainder bytes; every other packet copies a
                // full 20-byte slice.
                if ((packetIndex == cishu - 1) && yushu > 0) {
                    sendData = ByteArray(yushu)
                    var sendindex = 0
                    for (j in packetIndex * 20 until ucSendFrame.size) {
                        sendData[sendindex] = ucSendFrame[j]
                        sendindex++
                    }
                } else {
                    if (packetIndex < cishu) {
                        sendData = ByteArray(20)
                        var sendindex = 0
                        for (j in packetIndex * 20 until (packetIndex + 1) * 20) {
                            sendData[sendindex] = ucSendFrame[j]
                            sendindex++
                        }
                    }
                }
                // A disconnect in the middle of a frame ends the loop.
                if (deviceParams == null) {
                    break
                }

                StringBuilder().append("sendData=")
                    .append(HexUtil.formatHexString(sendData, false))
                    .append(Thread.currentThread().name)

                // Each packet goes to the connection's service and write UUIDs; packetIndex moves
                // on only in onWriteSuccess, and the spin below needs one of the two callbacks for
                // every write.
                instance.write(deviceParams!!.device, deviceParams!!.serviceUuid, deviceParams!!.writeUuid, sendData,
                    object : BleWriteCallback() {
                        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                            packetIndex++
                            sendFlag = true
                        }

                        override fun onWriteFailure(exception: BleException?) {
                            shibaicishu++
                            sendFlag = true
                        }
                    })

                // wait until the write callback has answered
                while (!sendFlag) {
                }
            }
        }
    }

    // 传入要显示的名字
    fun ShowMessageBox(message: String, title: String, type: Char): Int {
        //所有弹出的对话框都释放掉线程锁
        if (type.toInt() != 5) {
            //获取锁释放掉
            if (msgobj != null) {
                // Any type other than code 5 first wakes one thread already waiting on msgobj, so
                // a caller blocked on an earlier box goes on.
                synchronized(msgobj as Any) { (msgobj as Object).notify() }
            }
        }
        //默认是返回2，选择否
        retMessage = 2
        // type is tested as a character and as a code: 'd' posts 1 without waiting, code 5 posts 3
        // without waiting, codes 2, 3 and 7 post 2 and wait, '`' (96) posts 96 and waits, 15 posts
        // 15 without waiting, anything else posts 4 and waits. E.g. '1' is code 49 and so lands in
        // message 4.
        if (type == 'd') {
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 1
                m.arg1 = type.toInt()
                // The payload joins text and title with "&$,", which the handler splits on, e.g.
                // "Done&$,Tips" gives "Done" and "Tips".
                m.obj = "$message&$,$title"
            }
            mHandler?.sendMessage(m!!)
        } else if (type == '\u0005') {
            //只显示时间，不需要再这里等待在线程锁
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 3
                m.arg1 = type.toInt()
                m.obj = "$message&$,$title"
            }
            mHandler?.sendMessage(m!!)
        } else if (type.toInt() == 2 || type.toInt() == 3 || type.toInt() == 7) {
            //需要回找确信信息
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 2
                m.arg1 = type.toInt()
                m.obj = "$message&$,$title"
            }
            mHandler?.sendMessage(m!!)
            // Blocks the caller until msgobj is notified; on the main thread this wait would also
            // hold back the handler message that shows the dialog.
            synchronized(msgobj as Any) {
                try {
                    (msgobj as Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        } else if (type == '`') {
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 96
                m.arg1 = type.toInt()
                m.obj = "$message&$,$title"
            }
            mHandler?.sendMessage(m!!)
            synchronized(msgobj as Any) {
                try {
                    (msgobj as Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        } else if (type == 15.toChar()) {
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 15
                m.arg1 = type.toInt()
                m.obj = "$message&$,$title"
            }
            mHandler?.sendMessage(m!!)
        } else {
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 4
                m.arg1 = type.toInt()
                m.obj = "$message&$,$title"
            }
            //发送消息
            mHandler?.sendMessage(m!!)
            //显示完等带返回值
            synchronized(msgobj as Any) {
                try {
                    (msgobj as Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        // Stays 2 unless an answer is stored before the waiting thread is woken.
        return retMessage
    }

    //输入界面
    fun ShowMessageEditText(message: String, title: String, arg1: Int): Double {
        // Posts a numeric input dialog (message 9, arg1 handed on as the input limit) and blocks
        // on msgobj; the value comes back through retEditMessage and the entry length through
        // editTextLength.
        ObdSpecialFunctionFragment.button_refresh = true
        retEditMessage = 0.toDouble()
        retEditLength = 0
        val m = mHandler?.obtainMessage()
        if (m != null) {
            m.what = 9
            m.arg1 = arg1
            m.obj = "$message&$,$title"
        }
        mHandler?.sendMessage(m!!)
        //显示完等待返回值
        synchronized(msgobj as Any) {
            try {
                (msgobj as Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return retEditMessage
    }

    //字符串输入界面
    fun ShowMessageEditTextString(message: String, title: String, arg1: Int): Int {
        // Posts a text input dialog (message 8, arg1 as maximum length) and blocks; returns
        // retEditMessage2, while the text itself is read through editTextString.
        ObdSpecialFunctionFragment.button_refresh = true
        retEditMessage2 = 0
        retString=""
        val m = mHandler?.obtainMessage()
        if (m != null) {
            m.what = 8
            m.arg1 = arg1
            m.obj = "$message&$,$title"
        }
        mHandler?.sendMessage(m!!)
        //显示完等待返回值
        synchronized(msgobj as Any) {
            try {
                (msgobj as Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return retEditMessage2
    }

    // 等待时间对话框
    fun ShowWaitTimeMessageBox(
        message: String,
        title: String,
        waitTime: Int
    ): Int {
        //需要回找确信信息
        val m = mHandler?.obtainMessage()
        // Message 5 shows a countdown of waitTime seconds; when timer3 ends it posts 7, which
        // notifies msgobj and releases this call. The result is 0 however the wait ended.
        if (m != null) {
            m.what = 5
            m.arg1 = waitTime
            m.obj = "$message&$,$title"
        }
        mHandler?.sendMessage(m!!)
        synchronized(msgobj as Any) {
            try {
                (msgobj as Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return 0
    }

    // 存储车系类型
    fun StoreModelsName_JAVA(carstring: String) {
        // Read back by GetSavedModelsName_JAVA, which defaults to "OBD".
        DataStoreUtils.putSyncData("carstring", carstring)
    }

    // 单位
    fun StoreOneCharUnitJAVA(unitChar: Char) {
        // Each character goes through the handler as message 61, so charlist2 is only touched on
        // the main thread.
        val m = mHandler?.obtainMessage()
        m?.obj = unitChar
        m?.what = 61
        mHandler?.sendMessage(m!!)
    }

    fun checkGPSIsOpen(): Boolean {
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        // True when either the GPS or the network location provider is on.
        val gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }

    fun dismisscurrentdialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    fun dismisscurrentdialog2() {
        if (dialog2 != null && dialog2!!.isShowing) {
            dialog2!!.dismiss()
        }
    }

    /**
     * Sends command F006 once per gate opening. Its f106 reply reopens the gate and posts message
     * 17, which calls doSendGetShebei for F007, so the two queries run one after the other;
     * openBleNotify triggers this through message 19.
     */
    fun doGetUpdate() {
        if (charList != null) charList?.clear()
        if (deviceParams != null && sendChaxunFlag == true) {
            sendChaxunFlag = false
            SendDataUtils.writeSendDataNew(
                deviceParams!!.getDevice(),
                deviceParams!!.getServiceUuid(),
                deviceParams!!.getWriteUuid(),
                "F006",
                "",
                this
            )
        }
    }

    //查询设备的型号名称
    fun doSendGetShebei() {
        // The f107 reply stores the device id and reopens the gate.
        if (charList != null) charList?.clear()
        if (deviceParams != null && sendChaxunFlag == true) {
            sendChaxunFlag = false
            SendDataUtils.writeSendDataNew(
                deviceParams!!.getDevice(),
                deviceParams!!.getServiceUuid(),
                deviceParams!!.getWriteUuid(),
                "F007",
                "",
                this
            )
        }
    }

    fun getFolerDir(filename: String): String {
        // E.g. with externalDir "/x" and "COMMAND.BIN" the path is /x/obd/folder/COMMAND.BIN.
        return externalDir + File.separator + "obd" + File.separator +"folder"+File.separator+ filename

    }

    fun getCountryLanuage(context: Context?, filename: String): String {
        // Without a language yet, the bare file name is returned unchanged.
        if(language==null){
            return filename
        }
        var path=""
         // zh maps to the cn folder, the other listed codes to a folder of the same name, and any
         // other language to en.
         if (language!!.startsWith("zh")) {//简体中文
            path= externalDir + File.separator + "obd" + File.separator +"cn"+File.separator+ filename
        }else if(language!!.startsWith("en")){//English
             path= externalDir + File.separator + "obd" + File.separator +"en"+File.separator+ filename
        } else if(language!!.startsWith("de")){//德文
            path= externalDir + File.separator + "obd" + File.separator +"de"+File.separator+ filename
        }else if(language!!.startsWith("fr")){//法文
             path= externalDir + File.separator + "obd" + File.separator +"fr"+File.separator+ filename
        }else if(language!!.startsWith("es")){//西班牙文
             path= externalDir + File.separator + "obd" + File.separator +"es"+File.separator+ filename
        }else if(language!!.startsWith("ru")){//俄文
             path= externalDir + File.separator + "obd" + File.separator +"ru"+File.separator+ filename
        }else if(language!!.startsWith("it")){//意大利文
             path= externalDir + File.separator + "obd" + File.separator +"it"+File.separator+ filename
        }else if(language!!.startsWith("pl")){//波兰文
             path= externalDir + File.separator + "obd" + File.separator +"pl"+File.separator+ filename
        }else{
             path= externalDir+File.separator + "obd" + File.separator +"en"+File.separator+ filename
        }
        return path
    }

    fun hideInput(et: EditText) {
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et.windowToken, 0)
    }

    /**
     * 初始化ScreenInfo
     */
    fun initDisplayOpinion() {

        // Copies the current display metrics into the ScreenInfo statics; onResume and
        // onConfigurationChanged call it again so a rotation updates them.
        var dm: DisplayMetrics ?= null
        dm = resources.displayMetrics

        ScreenInfo.density = dm.density
        ScreenInfo.densityDpi = dm.densityDpi
        ScreenInfo.widthPixels = dm.widthPixels
        ScreenInfo.heightPixels = dm.heightPixels
        ScreenInfo.widthDp = ScreenInfo.toDp(applicationContext,dm.widthPixels)
        ScreenInfo.heightDp = ScreenInfo.toDp(applicationContext,dm.heightPixels)
    }

    /**
     * 判断是不是命令模式
     */
    fun isCommand(name: String): Boolean {
        // Case-insensitive test for COMMAND in the name, e.g. "obd_command.bin" gives true.
        val name2 = name.uppercase(Locale.getDefault())
        val commandString = "COMMAND"
        return name2.contains(commandString.uppercase(Locale.getDefault()))
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the car-selection result with RESULT_OK is handled; when
        // SelectCarActivitys.isenterchexi was set, it is cleared and this activity finishes.
        if (requestCode == SelectCarActivitys.resultCodeS && resultCode == RESULT_OK) {
//            切换车型和检测结束
            if (SelectCarActivitys.isenterchexi) {
//                切换车型
                SelectCarActivitys.isenterchexi = false
                finish()
            }
        }
    }

    /**
     * 点击手机自带的返回键处理
     */
    override fun onBackPressed() {
        if (dialog != null && dialog!!.isShowing == true) return  //防止弹对话框后自动退出
        // super is never called, so the system back key never finishes the activity directly; it
        // only steps back inside the fragments.
        setPreviousFragmentAction()
    }

    /**
     * Each notification chunk is added as hex text and the whole buffer is joined and parsed again
     * on every chunk. Frames start with 2424 and end with 0d0a, the command sits at hex characters
     * 8 to 11, and a 4-character CRC comes just before the end.
     */
    override fun onCharacteristicChanged(data: ByteArray, characteristics: BluetoothGattCharacteristic) {
        MainActivity.isBluetoothEnabled = false
        charList?.add(HexUtil.formatHexString(data, false))
        if (charList != null && charList!!.size > 0){
            val charlistString: String = ArrayToStringUtils.getCharlistString(charList!!)
            // Any reply that starts with a header stops the F001 timer and the watchdog.
            if (charlistString.startsWith("2424")) {
                timer5!!.cancel()
                timer2!!.cancel()
            }
            var cmd:String? = null
            if (charlistString.length>=18){
                // E.g. a buffer beginning 242400aaf107 gives cmd "f107".
                cmd = charlistString.substring(8, 12)
                val str2 = charlistString.substring(12,14)
                val str3 = charlistString.substring(14,18)
                val str = charlistString.substring(0, 14)
                val crcString = HexUtil.getCrcString(str)
            }

            // Device-id reply: hex characters 14 to 73 hold the id and 74 to 77 a CRC over
            // characters 0 to 73. A valid id is stored; aiflag stores sendChaxunFlag, just set to
            // true, only when the id starts with A.
            if ("f107"== cmd){
                "connectStr=$charlistString"
                if (charlistString.endsWith("0d0a")){
                    sendChaxunFlag = true
                    try {
                        val substring = charlistString.substring(14, 74)
                        val str1 = charlistString.substring(74, 78)
                        val str = charlistString.substring(0, 74)
                        val crcString = HexUtil.getCrcString(str)
                        if (str1 == crcString) {
                            val str4 = HexUtil.hexStringToString2(substring)
                            DataStoreUtils.putSyncData("deviceid",str4)
                            if (str4.uppercase().startsWith("A")){
                                DataStoreUtils.putSyncData("aiflag",sendChaxunFlag)
                            }else{
                                DataStoreUtils.putSyncData("aiflag",false)
                            }
                        }
                    }catch ( e:Exception){
                    }
                    // Reached even when a short reply threw above, so an f107 reply that ends in
                    // 0d0a is always discarded here.
                    charList?.clear()
                }
            }else if ("f106"== cmd &&
                charlistString.endsWith("0d0a") ) {
                "connectStr=$charlistString"
                // Status reply: hex characters 12 and 13 hold the flag and 18 to 21 a CRC over 0
                // to 17; "00" posts message 17 with arg1 0, any other value arg1 1, which brings
                // up the firmware prompt.
                if (charlistString.length>17){
                    val str2 = charlistString.substring(12,14)
                    val str1 = charlistString.substring(18, 22)
                    val str = charlistString.substring(0, 18)
                    val crcString = HexUtil.getCrcString(str)
                    if (str1 == crcString) {
                        val message: Message = mHandler!!.obtainMessage()
                        message.what = 17
                        if (str2 == "00") {
                            message.arg1 = 0
                        } else {
                            message.arg1 = 1
                        }
                        mHandler!!.sendMessage(message)
                        charList?.clear()
                        sendChaxunFlag = true
                    }
                }
            }else {
                // Diagnostic data restarts the 1500 ms receive timer on every chunk, so the
                // timeout runs from the last data received.
                timer?.cancel()
                timer?.start()
                if (charlistString.isNotEmpty()) {
                    "connectStr=$charlistString"
                    // Only a buffer that starts with 2424 and holds a 0d0a is examined; anything
                    // else waits for more chunks.
                    if (charlistString.contains("0d0a", false) && charlistString.startsWith("2424", false)) {
                        val number = ZhenDuanUtils.appearNumber(charlistString, "0d0a")
                        val number2 = ZhenDuanUtils.appearNumber(charlistString, "2424")
                        var indexOf0d0a = 0
                        if (charlistString.length >= 16) {
                            indexOf0d0a = if (number == 2 && number2 == 1) {//如果在接收OBD数据过程中，又来查询，需要扔掉同一条命令多来的一条指令
                                charlistString.lastIndexOf("0d0a")
                            } else {
                                charlistString.indexOf("0d0a")
                            }
                            // len is where the chosen 0d0a starts and must be even to fall on a
                            // byte boundary; the CRC is the 4 characters before it over everything
                            // earlier, e.g. with 0d0a at 20, characters 0 to 15 are checked
                            // against 16 to 19.
                            val len = indexOf0d0a
                            if (len % 2 == 0) {
                                val cutCrc = charlistString.substring(len - 4, len)
                                val strOrg = charlistString.substring(0, len - 4)
                                val crcString = HexUtil.getCrcString(strOrg)
                                if (crcString == cutCrc) {
                                    // The frame is queued with its 0d0a (len + 4 characters); the
                                    // text after it goes back into charList as the start of the
                                    // next frame.
                                    huanChongList?.add(charlistString.substring(0, len + 4))
                                    val stringBuilder = StringBuilder()
                                    for ((i, char) in charlistString.withIndex()) {
                                        // i + 1 > len + 4 keeps characters from index len + 4 on.
                                        if (i + 1 > len + 4) {
                                            stringBuilder.append(char.toString())
                                        }
                                    }
                                    charList?.clear()
                                    if (stringBuilder.toString().isNotEmpty()) {
                                        charList!!.add(stringBuilder.toString())
                                    }
                                    // The receiver is woken here unless the buffer holds two
                                    // headers and two ends, in which case the block below queues
                                    // the second frame and wakes it.
                                    if (number != 2 || number2 != 2) {
                                        timer?.cancel()
                                        synchronized(receiveobj) {
                                            receiveobj.notify();
                                        }
                                    }
                                }
                            }
                        }
                        // Two complete frames: the second runs from just after the first 0d0a to
                        // the end, and its CRC is the 4 characters before the final 0d0a.
                        if (number == 2 && number2 == 2 ) {
                            val len = charlistString.length
                            val indexOf0d0a2 = charlistString.indexOf("0d0a")
                            val len2 = indexOf0d0a2
                            if (len2 % 2 == 0){
                                val cutCrc2 = charlistString.substring(len - 8, len - 4)
                                val strOrg2 = charlistString.substring(len2 + 4, len - 8)
                                val crcString2 = HexUtil.getCrcString(strOrg2)
                                if (crcString2 == cutCrc2) {
                                    huanChongList?.add(charlistString.substring(len2+4, len ))
                                    charList!!.clear()
                                }
                                // The receiver is woken whether or not the second CRC matched.
                                timer?.cancel()
                                synchronized(receiveobj) {
                                    receiveobj.notify();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The app language is applied again and written into newConfig before super, so the new
     * configuration carries the app's chosen locale.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        //配置改变时重新获取屏幕宽高信息，并重新测算
        initDisplayOpinion()
        setLanuage()
        newConfig.locale = LanguagesManager.getAppLanguage(this)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Order matters: DataStoreUtils before any stored setting is read, initView before msgobj is
     * locked, mHandler and the timers before the first ShowMessageBox and the watchdog start at
     * the end.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.zhenduan_main)
        isConnectBle = false
        DataStoreUtils.init(this)
        val buffer = ByteArray(1024)
        registerBluetoothReceiver()
        setLanuage()

        chaxunmap = HashMap()

        val logfileopen = DataStoreUtils.getSyncData("logfileopen", 1 )
        if (logfileopen == 1){
            OPENLOGDEBUG = false
        }else{
            OPENLOGDEBUG = true
        }

        if (OPENLOGDEBUG == true) {
            val fileName = DataStoreUtils.getSyncData("last_log_filename", "")
            // Replay keeps only lines with BTS: (sent) or STR: (received), taking the text after
            // the marker; STR payloads longer than 23 characters whose characters 10 and 11 read
            // 03 are left out.
            if ("" != fileName && File(fileName).exists()) {
                sendIndex = -1
                LogReadList!!.clear()
                if ("" != fileName) {
                    val fileInputStream = FileInputStream(fileName)
                    val ins = InputStreamReader(fileInputStream)
                    val reader = BufferedReader(ins)
                    while (true) {
                        val line = reader.readLine() ?: break
                        if (line.contains("BTS:") || line.contains("STR:")) {
                            if (line.contains("BTS:")) {
                                val cutCmdStr: Array<String> = line.split("BTS:").toTypedArray()
                                LogReadList!!.add(cutCmdStr[1])
                            } else {
                                val cutCmdStr: Array<String> = line.split("STR:").toTypedArray()

                                if (cutCmdStr[1].length > 23) {
                                    val cmd = cutCmdStr[1].substring(10, 12)
                                    if ("03" != cmd) {
                                        LogReadList!!.add(cutCmdStr[1])
                                    }
                                } else {
                                    LogReadList!!.add(cutCmdStr[1])
                                }
                            }
                        }
                    }
                    reader.close()
                    fileInputStream.close()
                    ins.close()
                }
            }
        }

        val strings =  DataStoreUtils.getSyncData("tongyi2", 0 )

        requestWriteExternalPermission()
        // connnectflag true means no connection attempt is running.
        DataStoreUtils.putSyncData("connnectflag",true)

        diagSaveLogDao = DiagDatabase.getInstance(this).getDiagSaveLogDao()

        //接收Ble的状态
        LiveDataNoLifeCyleBus.get()
            .with("connectnotify", String::class.java).observe(this) { s ->
                if (s == "0") {
                    // Code 0 also marks the link down before the common handling in
                    // onCreateLambda2.
                    MainActivity.isBluetoothEnabled = false
                    isConnectBle = false
                }
                onCreateLambda2(s)
            }

        LiveDataBus.get()
            .with("connectnotify2", String::class.java)
            .observe(
                this
            ) { s ->
                if (s == "9"){
                    //车辆点火关闭，弹出提示框，请先打开车辆点火开关再操作OBD请求
                    val strMsg_ignition_off = this@ObdActivity.resources.getString(R.string.str_vehicle_ignition_off)
                    val strTitle = this@ObdActivity.resources.getString(R.string.str_tips)
                    // Type '1' falls into the blocking branch of ShowMessageBox, so it runs on its
                    // own thread instead of the main thread delivering this observer.
                    Thread { this@ObdActivity.ShowMessageBox(strMsg_ignition_off,strTitle,'1') }.start()

                }
                onCreateLambda3(s)
            }

        // Reads the whole konabc.bin asset as UTF-8 text and keeps characters 4-9, 12-17, 24-31
        // and 36-47, joined into sb3; the asset must hold at least 48 characters or substring
        // throws.
        val input: InputStream = assets.open("konabc.bin")
        val bout = StringBuffer()
        var rc = 0
        while ({ rc = input.read(buffer); rc }() != -1) {
            bout.append(String(buffer, 0, rc, Charsets.UTF_8))
        }
        val s = bout.toString()

        val key = s.substring(4,10).plus(s.substring(12,18)).plus(s.substring(24,32)).plus(s.substring(36,48))
        input.close()
        sb3 = key

        // ARouter.inject fills the @Autowired companion fields from the route extras; it must run
        // before deviceParams is read a few lines down.
        ARouter.getInstance().inject(this);
        isShowMessage = false
        unitValuesDao = DepartmentDatabase.getInstance(this).unitStoreDao()
        initView()
        mHandler = Mhandler()
        charlist2 = arrayListOf()
        externalDir = getExternalFilesDir(null)!!.path


        // A language code such as "zh" or "de"; the file lookups test it with startsWith.
        language= resources.configuration.locale.language // 获得android当前使用的语言
        deviceParams?.let {
            lastmac = it.device.mac
        } ?: run {
            lastmac = ApiConstants.macPrefix
        }

        // timer is the 1500 ms receive timeout ticking every 30 ms, timer2 the 5 s watchdog and
        // timer5 the 10 s F001 timeout, whose handler has to be set before it can fire.
        timer = MyCounter(1500, 30)
        timer2 = MyCounter3(5000, 1000)
        timer5 = MyCounter5(10000, 1000)
        timer5!!.handler = mHandler!!
        try {
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            // Only the home fragment is added now; showFragment adds each of the others on first
            // use.
            fragmentTransaction.add(R.id.container_content, homeMainfragment!!).commit()
            fragments = (
                arrayOf(
                    mainfragment, tablefragment, faultcodefragment,
                    dataflowfragment, selectProjectfragment, lookGraphfragment, lookdatastreamfragment,
                    lookFaultTablefragment,homeMainfragment, quickTestTableFragment, specialFunctionFragment
                )
            )

        } catch (e: Exception) {
        }
        mActivity = this
        // Connection changes arrive here: scanConnect and the Bluetooth receiver post a
        // BleConnetDeviceParams or null. A new connection shows the loading box (type 5, no wait)
        // and restarts the watchdog before onCreateLambda5 runs.
        LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java)
            .observe(this) { deviceParams ->
                ObdActivity.deviceParams = deviceParams
                if (deviceParams != null) {
                    val strMsg_loading =
                        this@ObdActivity.resources.getString(R.string.str_loading)
                    val strTitle = this@ObdActivity.resources.getString(R.string.fault_code_message_tips)
                    this@ObdActivity.ShowMessageBox(strMsg_loading , strTitle, '\u0005')
                    timer2!!.start();
                }
                onCreateLambda5(deviceParams)
            }

        val strMsg_loading = getString(R.string.str_loading)
        val strTitle = getString(R.string.fault_code_message_tips)
        // Initial loading box (code 5, does not block) and first watchdog run; when timer2 ends it
        // decides whether to connect automatically.
        ShowMessageBox(strMsg_loading, strTitle, '\u0005')
        timer2!!.start()

        LogSave("--android_click--车系:OBD$language")
    }

    fun getMainfragment(): ObdMainfragment?{
        return mainfragment
    }

    fun getTablefragment(): ObdTablefragment? {
        return tablefragment
    }

    fun getFaultcodefragment(): ObdFaultCodeFragment? {
        return faultcodefragment
    }

    fun getDataflowfragment(): ObdDataFlowTableFragment? {
        return dataflowfragment
    }

    fun getQuickTestTableFragment(): ObdQuickTestTableFragment? {
        return quickTestTableFragment
    }

    fun getSpecialFunctionFragment(): ObdSpecialFunctionFragment? {
        return specialFunctionFragment
    }

    fun getSelectProjectfragment(): ObdSelectProjectfragment? {
        return selectProjectfragment
    }

    fun getLookGraphfragment(): ObdLookGraphFragment? {
        return lookGraphfragment
    }

    fun getLookdatastreamfragment(): ObdLookDataFlowFragment? {
        return lookdatastreamfragment
    }

    fun getLookFaultTablefragment(): ObdLookFaultTablefragment? {
        return lookFaultTablefragment
    }

    fun getHomeMainfragment(): ObdHomeMainfragment? {
        return homeMainfragment
    }

    fun getNav_bar(): HiNavigationBar? {
        return nav_bar
    }

    fun getBmwsoname(): String? {
        return bmwsoname
    }

    /**
     * Stops every timer, clears the statics shared with the fragments and the ZhenDuanUtils tables
     * so the next instance loads them again, and drops the fragment and dialog references before
     * super.
     */
    override fun onDestroy() {
        unregisterReceiver(bluetoothMonitorReceiver)
        timer?.cancel()
        timer2?.cancel()
        timer3?.cancel()
        timer5?.cancel()
        mActivity = null
        clickList?.clear()
        clickFlag = false

        // With mHandler null, openBleNotify returns before posting and the ?.-based posts do
        // nothing.
        mHandler = null
        retMessage = 0
        obj = null
        msgobj = null
        language = null
        externalDir = null
        lastMessage = null
        ZhenDuanUtils.listcon = null
        ZhenDuanUtils.expresslistbin = null
        ZhenDuanUtils.todecnbin = null
        ZhenDuanUtils.todescnbin = null
        ZhenDuanUtils.cbstextbin = null
        ZhenDuanUtils.commandbin = null
        ZhenDuanUtils.tcodeehcnbin = null
        ZhenDuanUtils.expresslistbin2 = null
        ZhenDuanUtils.adcspdata = null
        ZhenDuanUtils.dtcclass = null
        ZhenDuanUtils.functiondata = null
        ZhenDuanUtils.vehicleadata = null
        ZhenDuanUtils.dstreambin = null
        ZhenDuanUtils.oldcodeadata = null
        ZhenDuanUtils.cbsstreambin = null
        ZhenDuanUtils.cbscommandbin = null
        mainfragment = null
        homeMainfragment = null
        tablefragment = null
        faultcodefragment = null
        dataflowfragment = null
        lookdatastreamfragment = null
        quickTestTableFragment = null
        specialFunctionFragment = null
        selectProjectfragment = null
        lookGraphfragment = null
        lookFaultTablefragment = null
        nav_bar = null
        dialog = null
        dialog2 = null
        ObdQuickTestTableFragment.isexit = false
        super.onDestroy()
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for REQUEST_PERMISSIONS_CODE are read; each granted entry goes to
        // onPermissionGranted.
        if (requestCode == ScanActivity.REQUEST_PERMISSIONS_CODE && grantResults.size > 0) {
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i])
                }
            }
        }
    }

    override fun onResume() {
        initDisplayOpinion()
        // Each return to the foreground while connected turns notifications on again, which also
        // queues the F006 query.
        if ((deviceParams != null)) {
            openBleNotify(true, true)
        }
        super.onResume()
    }

    override fun onStart() {
        isShow = true
        super.onStart()
    }

    override fun onStop() {
        isShow = false
        super.onStop()
    }

    /**
     * Turns the notify characteristic on or off through SendDataUtils, whose results come back in
     * notifySuccess and notifyFailure, then posts message 19 after 400 ms to send F006.
     */
    fun openBleNotify(isOpen: Boolean, isAsync: Boolean) {
        if ((deviceParams != null)) {
            SendDataUtils.isOpenNotify(
                deviceParams!!.getCharacteristic(), deviceParams!!.getDevice(),
                deviceParams!!.getServiceUuid(), deviceParams!!.getNotifyUuid(), isOpen, this
            )
            MainActivity.refreshBle()
            if(mHandler == null){
                return
            }
            mHandler!!.sendEmptyMessageDelayed(19, 400)
        }
    }

    // 检查定位权限，授权后开始蓝牙扫描
    fun openGpsPermissions() {
        // Location permissions come first: each one already granted goes to onPermissionGranted
        // for the GPS check; if any is missing a single request is made and openBle_Scan follows
        // only when all are granted. When none is missing, openBle_Scan runs right away.
        if (dialog4 != null) {
            if (dialog4!!.isShowing() == true) {
                return
            }
        }
        val permissions: Array<String> = arrayOf<String>(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        var hasPermissions: MutableList<String> = ArrayList<String>()
        for (permission in permissions) {
            val permissionCheck: Int =
                ContextCompat.checkSelfPermission(this, permission)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission)
            } else {
                hasPermissions.add(permission)
            }
        }
        if (hasPermissions.isNotEmpty()) {
            if (isPermissionRequesting2) return
            isPermissionRequesting2 = true
            PermissionUtils.with(this).permission(permissions).request(object : PermissionListener {
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    DataStoreUtils.putSyncData("isopenble", false)
                    isPermissionRequesting2 = false
                    // never means the permission was denied for good; the dialog then offers the
                    // app details screen in system settings.
                    if (never) {
                        if (dialog4 != null) {
                            if (dialog4!!.isShowing() == true) {
                                return
                            }
                        }
                        dialog4 = CommonDialog(this@ObdActivity)
                        dialog4!!.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(getString(R.string.ble_is_noopen_tishi)).setSinglePositive(true)
                            .setDialogCallback(object : CommonDialog.DialogCallback {
                                override fun onPositiveClick() {
                                    dialog4?.dismiss()
                                    // 跳转到应用详情页，由用户手动开启权限
                                    startActivity(
                                        Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", packageName, null)
                                        )
                                    )
                                }

                                override fun onNegtiveClick() {
                                    dialog4?.dismiss()
                                }
                            })
                            .show()
                        dialog4!!.getWaitView().visibility = View.GONE
                    }
                }

                override fun onGranted(permissions: List<String>, all: Boolean) {
                    isPermissionRequesting2 = false
                    if (all) {
                        openBle_Scan()
                        DataStoreUtils.putSyncData("isopenble", true)
                    } else {
                        DataStoreUtils.putSyncData("isopenble", false)
                    }
                }
            })
        }
        if (isPermissionRequesting2) {
            return
        }
        openBle_Scan()
    }

    /**
     * Like ConnectBle without the adapter and permission checks: shows the reconnect dialog with
     * the last MAC, scans for lastmac and, on success, calls bleDisConnected on the home screen
     * (flag false).
     */
    fun reConectBle() {
        dialog2 = CommonDialog(this)
        dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
            .setMessage(getString(R.string.str_reconneting_devices)+":\n"+ lastmac).setSingleNegative(true)
            .setDialogCallback(object : CommonDialog.DialogCallback {
                override fun onPositiveClick() {
                    LogSave("--android_click--点击:弹框确定按钮")
                }

                override fun onNegtiveClick() {
                    LogSave("--android_click--点击:弹框取消按钮")
                    dismisscurrentdialog2()
                }
            })
            .show()
        dialog2!!.getWaitView().setVisibility(View.VISIBLE)
        setScanRule()
        if (homeMainfragment!!.isVisible) {
            homeMainfragment!!.initBleConnect()
        }
        scanConnect(false)
    }

    fun setScanRule() {
        // Filter for manual scans: lastmac while it contains the prefix, else the prefix, with a
        // 10 s timeout and no autoConnect; ScanActivity.reset runs first.
        ScanActivity.reset()
        if (!lastmac.contains(ApiConstants.macPrefix)) {
            lastmac = ApiConstants.macPrefix
        }
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setDeviceMac(lastmac)
            .setAutoConnect(false) // 连接时的autoConnect参数
            .setScanTimeOut(10000) // 扫描超时时间
            .build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
    }

    fun setLanuage() {
        // slan 1 to 8 pick a fixed locale and 9, the default, follows the system; any other value
        // leaves the language as it is.
        val sLanguage = DataStoreUtils.getSyncData("slan", 9)
        when (sLanguage) {
            1 -> LanguagesManager.setAppLanguage(this, Locale.CHINA)
            2 -> LanguagesManager.setAppLanguage(this, Locale.ENGLISH)
            3 -> LanguagesManager.setAppLanguage(this, Locale.GERMANY)
            4 -> LanguagesManager.setAppLanguage(this, Locale("pl"))
            5 -> LanguagesManager.setAppLanguage(this, Locale("ru"))
            6 -> LanguagesManager.setAppLanguage(this, Locale("it"))
            7 -> LanguagesManager.setAppLanguage(this, Locale("fr"))
            8 -> LanguagesManager.setAppLanguage(this, Locale("es"))
            9 -> LanguagesManager.setSystemLanguage(this)
        }
    }

    /**
     * One transaction hides every fragment, adding any not yet attached, and shows f; then
     * lastMessage and both fanhui markers are reset and the title buttons are set for that screen.
     */
    fun showFragment(f: androidx.fragment.app.Fragment?) {
        try {
            // clickFlag is kept only when the main fragment is shown.
            if (f !is ObdMainfragment) clickFlag = false
            val transaction = supportFragmentManager
                .beginTransaction()
            try {
                for (fragment in fragments) { // 先隐藏所有
                    if (!fragment!!.isAdded) {
                        transaction.add(R.id.container_content, fragment)
                    }
                    transaction.hide(fragment)
                }
                transaction.show(f!!)
                transaction.commit()
            } catch (e: java.lang.Exception) {
            }
            lastMessage = ""
            ObdMainfragment.fanhui = -1
            ObdHomeMainfragment.fanhui = -1
            if (f is ObdHomeMainfragment) {
                rightImageView!!.setImageDrawable(resources.getDrawable(R.mipmap.car_setting))
                bleImageView!!.visibility = View.VISIBLE
                rightImageView!!.visibility = View.GONE
                rightImageView2!!.visibility = View.GONE
            } else {
                rightImageView!!.visibility = View.GONE
                rightImageView2!!.visibility = View.GONE
                // Data-flow shows the log button, and the add-gauge button too when a dashboard
                // exists.
                if (f is ObdDataFlowTableFragment) {
                    rightImageView2!!.visibility = View.VISIBLE
                    if (ObdDataFlowTableFragment.hasDash) {
                        rightImageView!!.visibility = View.VISIBLE
                        rightImageView!!.setImageDrawable(resources.getDrawable(R.mipmap.dash_add))
                    }
                } else if (f is ObdFaultCodeFragment) {
                    rightImageView2!!.visibility = View.VISIBLE
                } else if (f is ObdMainfragment) {
                    rightImageView2!!.visibility = View.GONE
                } else if (f is ObdTablefragment) {
                    rightImageView2!!.visibility = View.VISIBLE
                } else if (f is ObdSelectProjectfragment) {
                    bleImageView!!.visibility = View.INVISIBLE
                    rightImageView!!.visibility = View.GONE
                    rightImageView2!!.visibility = View.GONE
                } else {
                    // The remaining screens hide the Bluetooth and log buttons and give the hidden
                    // settings button the home icon.
                    bleImageView!!.visibility = View.INVISIBLE
                    rightImageView2!!.visibility = View.GONE
                    rightImageView!!.setImageDrawable(resources.getDrawable(R.drawable.ic_nav_home))
                }
            }
        } catch (_: java.lang.Exception) {
        }
    }

    fun GetOBDUnitSet(): Int {
        // Stored unit setting, 0 when none was saved.
        return DataStoreUtils.getSyncData("gyzhi", 0)
    }

    fun EnterVehicleDiagnosis_java() {
        // Message 12 opens the car selection screen for a result, which onActivityResult handles.
        mHandler!!.sendEmptyMessage(12)
    }

    fun GetSavedModelsName_JAVA(): String {
        return DataStoreUtils.getSyncData("carstring", "OBD")
    }

    fun GetSelectCar(): Int {
        // Stored vehicle choice written by StoreVechile_JAVA, 129 when none was saved.
        return DataStoreUtils.getSyncData("carselect", 129)
    }

    fun RecvFrame_ReturnRet(): Char {
        return ret
    }

    /**
     * Declared external, so its body is native code; onCreateLambda5 calls it after each new
     * connection.
     */
    external fun SetBlueTooth()

    fun StoreVechile_JAVA(i: Int) {
        DataStoreUtils.putSyncData("carselect", i)
    }

    /**
     * Sleeps the calling thread; an interrupt only ends the sleep early.
     */
    fun delay_ms(time: Int) { // 延时
        try {
            Thread.sleep(time.toLong())
        } catch (_: java.lang.Exception) {
        }
    }

    val editTextLength: Int
        get() = retEditLength

    /**
     * Text from the last string input, upper-cased in the default locale, e.g. "abc" gives "ABC".
     */
    val editTextString: String
        get() {
            val string: String = retString
            return string.uppercase(Locale.getDefault())
        }

    fun main_quit() {
        // main_quit and ObdFinish both finish through the handler, so finish runs on the main
        // thread even when called from a worker.
        mHandler!!.sendEmptyMessage(9999)
    }

    fun ObdFinish() {
        mHandler!!.sendEmptyMessage(99)
    }

    fun openLog(openSaveLog:Boolean){
        // Turns the BTS: and STR: frame logging on or off for the whole process.
        ObdActivity.openSaveLog = openSaveLog
    }

    /**
     * Scans with the rule set up beforehand and connects; flag decides what the home screen is
     * told on success, connectReturn for true and bleDisConnected for false.
     */
    fun scanConnect(flag:Boolean){
        BleManager.getInstance().scanAndConnect(object : BleScanAndConnectCallback() {
            override fun onStartConnect() {
                // connnectflag false marks an attempt in progress; the Bluetooth button and the
                // watchdog back off while it is false.
                DataStoreUtils.putSyncData("connnectflag", false)
            }

            override fun onScanStarted(success: Boolean) {

            }
            override fun onScanning(bleDevice: BleDevice) {
            }
            override fun onScanFinished(scanResult: BleDevice?) {
                // Nothing found: the msgobj2 waiter is released and message 16 shows the no-device
                // toast.
                if (scanResult == null) {
                    setLastMain3()
                    mHandler?.sendEmptyMessage(16)

                }
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {

                dismisscurrentdialog2()
                setLastMain3()
                DataStoreUtils.putSyncData("connnectflag", true)
                // Posting null makes the onCreate observer treat this as a disconnect.
                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(null)
                mHandler?.sendEmptyMessage(16)
                if (getHomeMainfragment() == null ){
                    return
                }else{
                    if (getHomeMainfragment()!!.isVisible) {
                        getHomeMainfragment()!!.bleunConnected()
                    }
                }
            }

            override fun onConnectSuccess(bleConnetDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                try {
                    DataStoreUtils.putSyncData("devicename", bleConnetDevice.getName())
                    dismisscurrentdialog2()
                    setLastMain3()
                    // Picks the service whose UUID contains fff0 and, within it, the last notify
                    // and the last write-without-response characteristic; the connection is
                    // published on bleconnetseivce with or without the notify characteristic
                    // object.
                    for (service in gatt.services) {
                        if (service.uuid.toString().lowercase().contains(serviceId)) {
                            serviceUUID = service.uuid
                            var notityCharacter: BluetoothGattCharacteristic? = null
                            for (characteristic in service.characteristics) {
                                val property = characteristic.properties
                                if (property and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                                    notifyUUID = characteristic.uuid
                                    notityCharacter = characteristic
                                }
                                if (property and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0) {
                                    writeUUID = characteristic.uuid
                                }
                            }
                            if (notityCharacter != null) {
                                val params = BleConnetDeviceParams(bleConnetDevice, notityCharacter, serviceUUID.toString(), notifyUUID.toString(),writeUUID.toString())
                                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(params)
                            }else{
                                val params = BleConnetDeviceParams(bleConnetDevice, serviceUUID.toString(), notifyUUID.toString(),writeUUID.toString())
                                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(params)
                            }
                        }
                    }
                    // Marks the attempt finished, then sends command 6666 on the new link.
                    DataStoreUtils.putSyncData("connnectflag", true)
                 SendDataUtils.writeSendDataNew(bleConnetDevice, serviceUUID.toString(), writeUUID.toString(), "6666", "", this@ObdActivity)
                    if (flag) {
                        if (getHomeMainfragment()!!.isVisible) {
                            getHomeMainfragment()!!.connectReturn()
                        }
                    }else{
                        if (getHomeMainfragment()!!.isVisible) {
                            getHomeMainfragment()!!.bleDisConnected()
                        }
                    }
                }catch (e:Exception) {

                }
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                DataStoreUtils.putSyncData("connnectflag", true)
                // Another device is still connected, so the dialog stays open.
                if(BleManager.getInstance().allConnectedDevice.size > 0){
                    return
                }
                dismisscurrentdialog2()
            }

        })
    }

    override fun notifyFailure() {
    }

    /**
     * Read by nothing here; connection codes 2, 3 and 4 clear it again.
     */
    override fun notifySuccess() {
        isNotifyBleChange = true
    }

    override fun writeFail() {
    }

    override fun writeSuccess(current: Int, total: Int, justWrite: ByteArray) {
    }

    fun startDownload(types: Int): Int {
        return 0
    }

    fun setBluetoothMonitorReceiver(bluetoothMonitorReceiver: BluetoothMonitorReceiver?) {
        this.bluetoothMonitorReceiver = bluetoothMonitorReceiver
    }

    /**
     * Only adapter state changes have an effect: OFF disconnects the first connected device and
     * posts a null connection, ON posts connectnotify "2", which restarts the watchdog.
     */
    class BluetoothMonitorReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null ) {
                return
            }
            when (intent.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {

                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    ObdActivity.isShow
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    try {
                        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                        when (state) {
                            BluetoothAdapter.STATE_OFF -> {
                                MainActivity.setBluetoothOff(true)
                                if (BleManager.getInstance().allConnectedDevice != null && BleManager.getInstance().allConnectedDevice.size > 0) {
                                    if(BleManager.getInstance().allConnectedDevice != null){
                                        var mBleConn = BleManager.getInstance().allConnectedDevice

                                        BleDeviceManager.getInstance().disconnect(mBleConn[0])
                                    }
                                }
                                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(null)
                            }
                            BluetoothAdapter.STATE_ON -> {
                                LiveDataNoLifeCyleBus.get().with("connectnotify", String::class.java).postValue("2")
                            }

                        }

                    }catch (e:Exception) {

                    }
                }
            }
        }

    }

    fun setMainfragment(mainfragment: ObdMainfragment?) {
        this.mainfragment = mainfragment
    }

    fun setTablefragment(tablefragment: ObdTablefragment?) {
        this.tablefragment = tablefragment
    }

    fun setFaultcodefragment(faultcodefragment: ObdFaultCodeFragment?) {
        this.faultcodefragment = faultcodefragment
    }

    fun setDataflowfragment(dataflowfragment: ObdDataFlowTableFragment?) {
        this.dataflowfragment = dataflowfragment
    }

    fun setQuickTestTableFragment(quickTestTableFragment: ObdQuickTestTableFragment?) {
        this.quickTestTableFragment = quickTestTableFragment
    }

    fun setSpecialFunctionFragment(specialFunctionFragment: ObdSpecialFunctionFragment?) {
        this.specialFunctionFragment = specialFunctionFragment
    }

    fun setSelectProjectfragment(selectProjectfragment: ObdSelectProjectfragment?) {
        this.selectProjectfragment = selectProjectfragment
    }

    fun setLookGraphfragment(lookGraphfragment: ObdLookGraphFragment?) {
        this.lookGraphfragment = lookGraphfragment
    }

    fun setLookdatastreamfragment(lookdatastreamfragment: ObdLookDataFlowFragment?) {
        this.lookdatastreamfragment = lookdatastreamfragment
    }

    fun setHomeMainfragment(homeMainfragment: ObdHomeMainfragment?) {
        this.homeMainfragment = homeMainfragment
    }

    fun setLookFaultTablefragment(lookFaultTablefragment: ObdLookFaultTablefragment?) {
        this.lookFaultTablefragment = lookFaultTablefragment
    }

    fun setDialog5(dialog5: CommonDialog?) {
        this.dialog5 = dialog5
    }

    fun showMainView(){
        showFragment(mainfragment)
    }

    fun showTabLockView(){
        showFragment(tablefragment)
    }

    fun showFaultCodeView(){
        showFragment(faultcodefragment)
    }

    fun showDataFlowView(){
        showFragment(dataflowfragment)
    }

    fun showQuickTestView(){
        showFragment(quickTestTableFragment)
    }

    fun showSpecialFunctionFragment(){
        showFragment(specialFunctionFragment)
    }

    fun showSelectProjectView(){
        showFragment(selectProjectfragment)
    }

    fun showLookGraphView(){
        showFragment(lookGraphfragment)
    }

    fun showLookDatastreamView(){
        showFragment(lookdatastreamfragment)
    }

    fun showHomeMainView(){
        showFragment(homeMainfragment)
    }

    fun showLookFaultView(){
        showFragment(lookFaultTablefragment)
    }

    fun setNav_bar(nav_bar: HiNavigationBar?) {
        this.nav_bar = nav_bar
    }

    fun setRightImageView(rightImageView: ImageView?) {
        this.rightImageView = rightImageView
    }

    /**
     * Runs on the main looper; each what code is one UI action posted by worker threads, timers or
     * BLE callbacks, and the prompt cases split msg.obj into text and title at "&$,".
     */
    inner class Mhandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Focus the dialog's input view and bring up the soft keyboard
                0 -> {
                    postDelayed({
                        dialog!!.getTextInput().requestFocus()
                        dialog!!.getTextInput().setFocusableInTouchMode(true)
                        val inputManager = dialog!!.getTextInput().context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.showSoftInput(dialog!!.getTextInput(), 0)
                    }, 800)

                }

                61 -> {
                    charlist2!!.add(msg.obj as Char)
                }

                63 -> {
                    // collect the received characters and store them
                    val builder = StringBuilder()
                    // Nothing is stored when no characters were collected; the row is written with
                    // id 1, and the buffer is cleared either way.
                    if (charlist2?.size!! > 0) {
                        for (chars in charlist2!!) {
                            builder.append(chars)
                        }
                        val unitStore = UnitStoreId(1, builder.toString())
                        unitValuesDao?.insert(unitStore)
                    }
                    charlist2!!.clear()
                }

                87 -> {
                    if (deviceParams != null) {
                        // remember the mac of the device that failed to connect
                        var index = 0
                        for (name in mConnectFailName) {
                            if (TextUtils.isEmpty(name)) {
                                mConnectFailName[index] = deviceParams!!.getDevice()!!.mac
                                break
                            }
                            val mac = deviceParams!!.getDevice()!!.mac
                            if (name!!.contains(mac)) {
                                break
                            }
                            index++
                        }
                        // The next auto-connect filters by the plain prefix again, and a 500 ms
                        // watchdog is started so MyCounter3 decides again almost at once.
                        DataStoreUtils.putSyncData("lastAutoMac", ApiConstants.macPrefix)
                        if (!hasClicked) {
                            BleManager.getInstance().disconnectAllDevice()
                        }
                        hasClicked = false
                        if (timer2 != null) {
                            timer2!!.cancel()
                        }
                        timer2 = MyCounter3(500, 10)
                        timer2!!.start()
                        LoadingDialog.dismissLoading()
                        return
                    }
                    // With no device the watchdog is only stopped and lastAutoMac reset.
                    timer2!!.cancel()
                    DataStoreUtils.putSyncData("lastAutoMac", ApiConstants.macPrefix)
                }

                3 -> {
                    val str2 = (msg.obj as String).split(",").toTypedArray()
                    val str: List<String> = (msg.obj as String).split("&$,")
                    // A repeated progress text keeps the dialog already showing.
                    if (lastMessage == str[0]) {
                        lastMessage = str[0]
                        return
                    }
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(str[1]).setMessage(str[0]).setSingleNegative(true)
                        .setDialogCallback(WaitDialogCallback(this@ObdActivity)).show()
                    dialog!!.getWaitView().visibility = View.VISIBLE
                }

                4 -> {
                    val str3 = (msg.obj as String).split(",").toTypedArray()
                    val str4: List<String> = (msg.obj as String).split("&$,")
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(str4[1]).setMessage(str4[0]).setSinglePositive(true)
                        .setDialogCallback(NoticeDialogCallback(this@ObdActivity)).show()
                    dialog!!.getWaitView().visibility = View.GONE
                }

                5 -> {
                    val msgstr = msg.obj as String
                    val secondsTimeout =
                        msg.arg1
                    // E.g. arg1 10 gives a 10000 ms timer ticking each second; every tick posts 6
                    // with the remaining time and the end posts 7.
                    timer3 = MyCounter2(secondsTimeout * 1000.toLong(), 1000)
                    timer3!!.handler = this
                    val str6 = msgstr.split(",").toTypedArray()
                    val str5: List<String> = (msg.obj as String).split("&$,")
                    // timer3 is replaced before this check. A repeated text opens no new dialog,
                    // but the timer still runs so the waiting thread is released when it ends.
                    if (lastMessage == str5[0]) {
                        lastMessage = str5[0]
                        timer3!!.str = str5[0]
                        timer3!!.start()
                        return
                    }
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(str5[1])
                        .setMessage(str5[0] + "  " + secondsTimeout + getString(R.string.wait_seconds_2))
                        .setSingleNegative(true)
                        .setDialogCallback(CountdownDialogCallback(this@ObdActivity)).show()
                    dialog!!.getWaitView().visibility = View.VISIBLE
                    timer3!!.str = str5[0]
                    timer3!!.start()
                }

                6 -> {
                    // Remaining milliseconds to whole seconds, e.g. 3400 gives 3; at 0 the text is
                    // left as it is and message 7 follows.
                    val Seconds = msg.arg1 / 1000
                    if (Seconds == 0) return
                    val msgstr = msg.obj as String
                    if (dialog != null) dialog!!.getMessageView().text =
                        msgstr + "  " + Seconds + getString(R.string.wait_seconds_2)
                }

                // Wakes one msgobj waiter, such as the thread in ShowWaitTimeMessageBox.
                7 -> synchronized(msgobj!!) {
                    try {
                        (msgobj!! as Object).notify()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }

                8 -> {
                    val maxSize = msg.arg1
                    val msg8: List<String> = (msg.obj as String).split("&$,")
                    // The prompt text is recorded, so a following 3 or 5 with the same text is
                    // dropped.
                    lastMessage = msg8[0]
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(msg8[1]).setMessage(msg8[0]).setTextInputMode(true, maxSize)
                        .setDialogCallback(TextInputDialogCallback(this@ObdActivity)).show()
                    dialog!!.getTextInput()!!.inputType = InputType.TYPE_CLASS_TEXT
                    dialog!!.getTextInput()!!.hint = getString(R.string.please_input_car_band)
                    dialog!!.getWaitView().visibility = View.GONE
                    dialog!!.getTextInput().postDelayed({
                    }, 100)
                }

                9 -> {
                    val snnumbers = msg.arg1
                    val msg9: List<String> = (msg.obj as String).split("&$,")
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(msg9[1]).setMessage(msg9[0]).setNumberInputMode(true)
                        .setDialogCallback(NumberInputDialogCallback(this@ObdActivity)).show()
                    dialog!!.getWaitView().visibility = View.GONE
                    // A positive arg1 is handed to EditTextWatcher with the field; otherwise the
                    // field only gets number input.
                    if (snnumbers > 0) {
                        dialog!!.getNumberInput()!!
                            .addTextChangedListener(EditTextWatcher(dialog!!.getNumberInput()!!, snnumbers))
                    } else {
                        dialog!!.getNumberInput()!!.inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    dialog!!.getTextInput().postDelayed({
                    }, 100)
                }

                10 -> {
                    // dialog displayed
                    synchronized(msgobj!!) {
                        (msgobj!! as Object).notify()
                    }
                    // On the data-flow, special-function or graph screen one back step is taken
                    // first; then the reconnect prompt replaces any open prompt, handled by
                    // ReconnectDialogCallback.
                    if (dataflowfragment!!.isVisible
                        || specialFunctionFragment!!.isVisible
                    )
                        setPreviousFragmentAction()
                    else if (lookGraphfragment!!.isVisible) setPreviousFragmentAction()
                    if (homeMainfragment!!.isVisible) {
                    }
                    dismisscurrentdialog()
                    dialog2 = CommonDialog(this@ObdActivity)
                    dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
                        .setMessage(getString(R.string.home_ble_is_connect))
                        .setDialogCallback(ReconnectDialogCallback(this@ObdActivity)).show()
                    dialog2!!.getNegativeButton().text = resources.getString(R.string.str_exit)
                    dialog2!!.getPositiveButton().text = resources.getString(R.string.str_connect)
                    dialog2!!.getWaitView().visibility = View.GONE
                }

                11 -> {
                    // dialog clear
                    dismisscurrentdialog()
                }

                12 -> {
                    // car selection menu
                    ARouter.getInstance().build("/telbenex/obdselectcar")
                        .navigation(
                            this@ObdActivity,
                            SelectCarActivitys.resultCodeS
                        )
                }

                13 -> {}
                14 -> {}
                1, 2, 96 -> {
                    val msg96: List<String> = (msg.obj as String).split("&$,")
                    // Message 2 is always shown; 1 and 96 are skipped for repeated text unless the
                    // home screen is visible. Message 1 hides the negative button so only OK
                    // remains.
                    if (msg.what != 2 && lastMessage == msg96[0] && !homeMainfragment!!.isVisible) {
                        lastMessage = msg96[0]
                        return
                    }
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(msg96[1]).setMessage(msg96[0])
                        .setDialogCallback(ConfirmCancelDialogCallback(this@ObdActivity, msg.what))
                        .show()
                    dialog!!.getWaitView().visibility = View.GONE
                    if (msg.what == 1) dialog!!.getNegativeButton().visibility = View.GONE
                }

                15 -> {
                    val mes15: List<String> = (msg.obj as String).split(",")
                    val mes15_2: List<String> = (msg.obj as String).split("&$,")
                    val msg = mes15_2[0]
                    // lastMessage is set before display, so later repeats of this text in 3 or 5
                    // are dropped.
                    lastMessage = msg
                    // A dialog already showing is refreshed in place, so a run of 15 messages
                    // updates one progress box rather than reopening it.
                    if (dialog == null) {
                        dismisscurrentdialog()
                        dialog = CommonDialog(this@ObdActivity)
                    }
                    if (dialog!!.isShowing) {
                        dialog!!.setTitle(mes15_2[1]).setMessage(mes15_2[0]).refresh()
                        return
                    }
                    dialog!!.setTitle(mes15_2[1]).setMessage(mes15_2[0]).setSingleNegative(true)
                        .setDialogCallback(ProgressTextDialogCallback(this@ObdActivity)).show()
                    dialog!!.getWaitView().visibility = View.VISIBLE
                    dialog!!.getButtonBar().visibility = View.GONE
                }

                16 -> {
                    // Posted by scanConnect when nothing was found or the connect failed; it
                    // closes the connect dialog and shows a toast.
                    if (homeMainfragment == null) return
                    dismisscurrentdialog2()
                    Toast.makeText(
                        this@ObdActivity,
                        getString(R.string.str_have_no_devices),
                        Toast.LENGTH_SHORT
                    ).show()
                    if (homeMainfragment!!.isVisible) {
                        homeMainfragment!!.initBleData()
                    }
                }

                17 -> {
                    // arg1 1, a status byte other than 00 in the f106 reply, asks about a firmware
                    // update; either way F007 is queried next.
                    if (msg.arg1 == 1) {
                        dismisscurrentdialog()
                        dialog = CommonDialog(this@ObdActivity)
                        dialog!!.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(getString(R.string.shengjitishi_1))
                            .setSinglePositive(true)
                            .setDialogCallback(FirmwareUpdateDialogCallback(this@ObdActivity)).show()
                        dialog!!.getWaitView().visibility = View.GONE
                    }
                    doSendGetShebei()
                }

                18 -> {

                    val blemMac = deviceParams
                    // Sends F001 and arms timer5; a reply starting with 2424 cancels it, otherwise
                    // message 87 fires after about 10 s. ObdActivityMhandlerJob then runs on
                    // GlobalScope with the thread-local value "launch2".
                    if (blemMac == null) return
                    charList!!.clear()
                    if (timer5 != null) {
                        timer5!!.start()
                    }
                    val device = deviceParams!!.getDevice()

                    SendDataUtils.writeSendDataNew(
                        device, deviceParams!!.getServiceUuid(), deviceParams!!
                            .getWriteUuid(), "F001", "", this@ObdActivity
                    )
                    val job = GlobalScope.launch(threadLocal.asContextElement("launch2")) {
                        ObdActivityMhandlerJob(this@Mhandler).run()
                    }
                }

                19 -> {
                    doGetUpdate()
                }

                98 -> {
                    // Stores the hex-decoded MCU version and, once per requestVersionFlag, asks
                    // the OTA API for the newest version, passing a millisecond timestamp and a
                    // lower-case MD5 built around it; McuVersionCheckCallback handles the answer.
                    val versionName = HexUtil.hexStringToString(msg.obj as String)
                    DataStoreUtils.putSyncData(
                        HomePageFragment.MCUNAME,
                        versionName
                    )
                    if (HomePageFragment.requestVersionFlag) {
                        val deviceName = HexUtil.hexStringToString(
                            HomePageFragment.chaxunmap?.get("devname")
                        )
                        val timestamp = System.currentTimeMillis().toString() + ""
                        var md5String = AppUtils.md5String(
                            "MD5_KEY_PLACEHOLDER" +
                                    timestamp + "MD5_KEY_PLACEHOLDER"
                        )
                        md5String = md5String.lowercase(Locale.getDefault())
                        val call: HiCall<Data> = ApiFactory.create2(
                            OtaVersionNewApi::class.java
                        )
                            .request(timestamp, md5String, "1.6.12", "android", "1")
                        call.enqueue(
                            McuVersionCheckCallback(
                                versionName,
                                this@ObdActivity,
                                this
                            )
                        )
                        HomePageFragment.requestVersionFlag = false
                    }
                }

                100 -> {
                    // obd  ble device select
                    ARouter.getInstance().build("/telbenex/scanble").navigation()
                }

                99 -> {

                    // 99 and 9999 both finish the activity.
                    finish()
                }

                9999 -> {
                    finish()
                }
            }
        }
    }

    /**
     * Watchdog; onFinish checks in turn the Bluetooth permission (API 31 and above with an LE
     * advertiser posts 5 and retries in 5 s), adapter and location (posts 3 and restarts), an
     * existing connection (stops), and an attempt in progress (retries in 5 s); otherwise it sets
     * the auto scan rule and posts connectnotify2 "7".
     */
    class MyCounter3(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {


        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            var listBle =  BleManager.getInstance().allConnectedDevice
            var mBlueToothAdapter = BluetoothAdapter.getDefaultAdapter();
            timer2?.cancel()
            // isopenble holds the last permission outcome stored by onCreateLambda3, openBle_Scan
            // or openGpsPermissions.
            var  ka5625_issupport = DataStoreUtils.getSyncData("isopenble",false)
            if(!ka5625_issupport){
                // Diagnostic text about the advertiser; the result is not used further.
                "bluetoothLeAdvertiser=" + mBlueToothAdapter.bluetoothLeAdvertiser
                if(Build.VERSION.SDK_INT>=31&&mBlueToothAdapter.bluetoothLeAdvertiser!=null){
                    LiveDataNoLifeCyleBus.get().with("connectnotify",String::class.java).postValue("5")
                    timer2 = MyCounter3(5000,1000)
                    timer2?.start()
                    return
                }
            }

            if((!mBlueToothAdapter.isEnabled)||(!checkGPSIsOpen())){
                LiveDataNoLifeCyleBus.get().with("connectnotify",String::class.java).postValue("3")
                timer2?.start()
            }else{
                if(listBle!=null&&listBle.size>0){
                    return
                }
                if(!DataStoreUtils.getSyncData("connnectflag",true)){
                    timer2!!.cancel()
                    timer2 = MyCounter3(5000,1000)
                    timer2!!.start()
                    return
                }
                setScanRule()
                LiveDataBus.get().with("connectnotify2",String::class.java).postValue("7")
            }
        }

        fun checkGPSIsOpen(): Boolean {
            // Uses BleManager's stored context because this nested class has no activity; the cast
            // throws when that context is missing.
            val locationManager = BleManager.getInstance()?.context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return  gps ||network
        }

        /**
         * Auto-connect filter: lastAutoMac, which message 87 resets to the prefix, with a 15 s
         * timeout.
         */
        fun setScanRule() {
            val syncData = DataStoreUtils.getSyncData("lastAutoMac", ApiConstants.macPrefix)
            // Falls back to the default prefix when the stored address does not contain it
            val mac = if (syncData.contains(ApiConstants.macPrefix)) syncData else ApiConstants.macPrefix
            val scanRuleConfig = BleScanRuleConfig.Builder()
                .setAutoConnect(false)
                .setDeviceMac(
                    mac
                )
                .setScanTimeOut(15000)
                .build()
            BleManager.getInstance().initScanRule(scanRuleConfig)

        }
    }

    /**
     * Countdown for message 5: each tick posts 6 with the remaining milliseconds and str, the
     * finish posts 7; handler and str are lateinit and must be set before start.
     */
    class MyCounter2(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler: Handler
        lateinit var str:String
        override fun onTick(millisUntilFinished: Long) {
            val message = handler.obtainMessage()
            message.what = 6
            message.arg1 = millisUntilFinished.toInt()
            message.obj = str
            handler.sendMessage(message)
        }

        override fun onFinish() {
            handler.sendEmptyMessage(7)
        }
    }

    /**
     * Receive timeout for RecvFrame: every 30 ms tick checks the queue and, once a frame is there,
     * wakes the receiver with status 1 and stops; at the end of 1500 ms the status is 0 without a
     * device, 2 with an empty queue, else 1.
     */
    class MyCounter(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            if (huanChongList!!.size > 0) {
                synchronized(receiveobj) { (receiveobj as Object).notify() }
                ret = '\u0001'
                timer?.cancel()
            }
        }

        override fun onFinish() {
            if(deviceParams==null){
                ret = '\u0000'
                synchronized(receiveobj) { (receiveobj as Object).notify() }
                return
            }
            if (huanChongList?.size == 0) {
                ret = '\u0002'
                synchronized(receiveobj) { (receiveobj as Object).notify() }

            } else {
                synchronized(receiveobj) { (receiveobj as Object).notify() }
                ret = '\u0001'
            }
        }
    }
}

/**
 * Object.notify() for lock fields typed Any (the Java fragments' Object locks and msgobj/msgobj2).
 * Like notify(), it must be called while holding the object's monitor.
 */
private fun Any.notify() = (this as java.lang.Object).notify()
