package com.telbenex.diagnostictool.obd

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment

import app.dao.DiagSaveLogDao
import app.dao.UnitStoreDao
import app.ui.CommonDialog

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanAndConnectCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.ble.ScanActivity
import com.telbenex.diagnostictool.common.CommonUtils
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

import permissions.PermissionListener
import permissions.PermissionUtils

@Route(path = "/telbenex/obt")
class ObdActivity : HiBaseActivity(), WriteandNotifyCallBack {
    private var nav_bar: HiNavigationBar? = null
    private var dialog4: CommonDialog? = null
    private var dialog5: CommonDialog? = null

    private var backView: ImageView? = null
    private var bleImageView: ImageView? = null
    private var rightImageView: ImageView? = null
    private var rightImageView2: ImageView? = null

    private var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null

    lateinit var fragments: Array<Fragment>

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

    private var isPermissionRequesting = false

    private var isPermissionRequesting2 = false

    private var strArray = arrayOfNulls<String>(3)

    /**
     * The value "Init" is set only for the thread that builds the activity; any other thread reads
     * null until it sets its own value.
     */
    private val threadLocal = ThreadLocal<String>().also { it.set("Init") }

    companion object {

        private var OPENLOGDEBUG = false

        private var diagSaveLogDao: DiagSaveLogDao? = null

        private var unitValuesDao: UnitStoreDao? = null

        private var externalDir: String? = null

        private var retEditMessage: Double = 0.0

        private var retMessage = 0

        private var retEditMessage2 = 0

        private var timer: MyCounter? = null

        private var timer2: MyCounter3? = null

        private var timer3: MyCounter2? = null

        private var timer5: MyCounter5? = null

        private var mActivity: Activity? = null

        private var isConnectBle = false

        @Volatile private var shibaicishu = 0

        private var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()

        private var mHandler: ObdActivity.Mhandler? = null

        private val sb = StringBuilder()

        private var lastMessage: String? = ""

        private var obj: Any? = null

        private val obj2 = Any()

        private var dialog: CommonDialog? = null

        private var dialog2: CommonDialog? = null

        @Autowired
        @JvmField
        var bmwsoname: String? = null

        @Autowired
        @JvmField
        var deviceParams: BleConnetDeviceParams? = null

        private var isShow = false

        private var isNotifyBleChange = false

        private var isShowMessage = false

        @Volatile private var clickFlag: Boolean = false
        private var msgobj: Any? = null
        private var msgobj2: Any? = null

        private var receiveobj: Any = Any()
        private var receiveobj2: Any = Any()

        private var charlist2: ArrayList<Char>? = null

        private var huanChongList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()

        @Volatile private var sendFlag = false

        @Volatile private var sb3: String = ""

        private var serviceUUID: UUID? = null

        private var writeUUID: UUID? = null

        private var notifyUUID: UUID? = null

        private var serviceId: String = "fff0"

        private var retString: String = ""

        private var retEditLength = 0

        private var lastmac: String = "01:B6"

        private var chaxunmap: HashMap<String,String>? = null

        private var sendChaxunFlag: Boolean? = true

        private var hasClicked = false

        private var clickList: HashMap<String,Int> = HashMap<String,Int>()

        private var mConnectFailName: Array<String?> = arrayOfNulls<String>(300)

        private var openSaveLog = true

        private var language: String? = null

        private var LogReadList: ArrayList<String>? = ArrayList<String>()

        private var ret: Char = 0.toChar()

        private var sendIndex = -1

        private var isClickBackpress = true

    }

    /**
     * The handler is lateinit, so it must be assigned before the timer finishes, or onFinish
     * throws.
     */
    class MyCounter5(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler: Handler
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            // When the countdown ends, message 87 is posted 100 ms later; onTick does nothing.
            this.handler.sendEmptyMessageDelayed(87, (100).toLong())
        }
    }

    fun checkBlePermissions() {

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            val intent = Intent()
            intent.action = BluetoothAdapter.ACTION_REQUEST_ENABLE
            try {
                startActivityForResult(intent, ScanActivity.requestBluetoothCode)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Returns 0 when the enable request was launched, 1 when launching it threw, and 2 when
     * Bluetooth was already on and the location check ran instead.
     */
    private fun checkPermissions(): Int {
        var bol = 2
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            val intent = Intent()
            intent.action = BluetoothAdapter.ACTION_REQUEST_ENABLE
            try {
                startActivityForResult(intent, ScanActivity.requestBluetoothCode)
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
            if (CommonUtils.isFastClick())
                    return@setOnClickListener
            setPreviousFragmentAction()


        }
        drawableLeft = this.resources.getDrawable(R.mipmap.stand_ble_connect)

        this.bleImageView = this.nav_bar!!.addLeftImageView2(drawableLeft, R.id.nav_ble_left_title)

        this.bleImageView!!.setOnClickListener {
            // timer, timer2 and timer5 must exist before this button is tapped, because the
            // non-null assertions throw otherwise.
            timer!!.cancel()
            timer2!!.cancel()
            timer5!!.cancel()
            LogSave("--android_click--点击:连接蓝牙按钮")
            // A false "connnectflag" means a connection is under way. The tap then only shows a
            // toast and sets isConnectBle, so the next code "1" posts message 100.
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

            // While the dashboard view is shown in the data-flow page, this button switches the
            // gauge type instead of returning home.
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
        // INVISIBLE keeps the button's space in the bar, unlike the GONE setting used for the
        // other right button.
        this.rightImageView2!!.visibility = View.INVISIBLE


    }

    private fun onPermissionGranted(permission: String) {
        when (permission) {
            // Only the fine-location grant is handled. On API 23 and above with GPS off, the
            // dialog cannot be dismissed: Cancel closes the activity and Settings returns with
            // requestGpsCode.
            Manifest.permission.ACCESS_FINE_LOCATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkGPSIsOpen()) {
                    AlertDialog.Builder(this)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel) { dialog, which -> finish() }
                            .setPositiveButton(R.string.setting) { dialog, which ->
                                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                startActivityForResult(intent, ScanActivity.requestGpsCode)
                            }
                            .setCancelable(false)
                            .show()
                }
            }
        }
    }

    // Handles the Bluetooth connection state codes sent to the activity
    private fun onCreateLambda2(notifyBleChange: String?) {

        // Every state code, including unknown ones, re-enables sendChaxunFlag.
        sendChaxunFlag = true

        // Every code except "5" confirms any open dialog by clicking its confirm view, so that
        // dialog's confirm handler runs as if the user had pressed it.
        if (("5" != notifyBleChange)) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.confirmView!!.performClick()
            }
        }
        when (notifyBleChange) {
            "1" -> {
                charList!!.clear()
                // This only acts when the user tapped the Bluetooth button during a connection;
                // the flag is cleared so message 100 is posted once.
                if (isConnectBle) {

                    mHandler!!.sendEmptyMessageDelayed(100, 1000)
                    isConnectBle = false
                }
            }
            "2" -> {
                isNotifyBleChange = false
                // Calling cancel before start restarts timer2 from its full duration, even if it
                // was already counting.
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
                    // A true "changelanuage" flag skips the automatic scan once; it is reset to
                    // false in both branches, so only the next code "7" is skipped.
                    val isAutoBleconnect = DataStoreUtils.getSyncData("changelanuage", false)
                    if (isAutoBleconnect) {
                        DataStoreUtils.putSyncData("changelanuage", false)
                    } else {
                        DataStoreUtils.putSyncData("changelanuage", false)
                        // The scan only runs when no device is held: all links are dropped and the
                        // scan rule is set before scanAndConnect starts.
                        if (deviceParams == null) {
                            BleManager.getInstance().disconnectAllDevice()
                            setScanRule()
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
                                        }

                                        override fun onStartConnect() {
                                        }

                                        override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                                        }

                                        override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                                        }

                                        override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                                        }
                                    })

                        }
                    }
                } else {
                    // Below API 31 nothing is requested here, so "isopenble" keeps its stored
                    // value.
                    if (Build.VERSION.SDK_INT >= 31) {
                        val ss = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                                Manifest.permission.BLUETOOTH_CONNECT)
                        PermissionUtils.with(this).permission(ss).request(object : PermissionListener {
                            override fun onDenied(permissions: MutableList<String>, neverAsk: Boolean) {
                                DataStoreUtils.putSyncData("isopenble", false)
                            }

                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                // A partial grant is stored as false, the same as a denial.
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
        // A null value means the connection is gone. It replaces any previously held device.
        deviceParams = it

        val fragment = homeMainfragment!!

        // The home page is refreshed only while visible; on a hidden page the call is skipped.
        if (fragment.isVisible) {
            fragment.initBleData()
        }

        if (deviceParams != null) {
            openBleNotify(true, false)
            // The MAC address is kept in lastmac after the device is set and notifications are
            // opened.
            lastmac = deviceParams!!.getmDevice().mac

            isShowMessage = true

            SetBlueTooth()

        } else {

            // Setting "connnectflag" back to true allows the Bluetooth button to open the scan
            // page again.
            DataStoreUtils.putSyncData("connnectflag", true)

            // isShowMessage is set only after a successful connection, so message 10 goes out once
            // per lost connection and never for a null that arrives before any device was
            // connected.
            if (isShowMessage) {
                val msg = mHandler!!.obtainMessage()
                msg.what = 10
                // Both buffers are cleared before message 10 is posted, so its handler never sees
                // data left over from the old link.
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
}
