package com.telbenex.diagnostictool.zhenduan

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Message
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.ble.ScanActivity
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.obd.SelectDataProjectfragment

import app.dao.DiagSaveLogDao
import app.ui.CommonDialog
import app.ui.LoadingManager
import app.util.ShareHelper

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {
    /**
     * lateinit: reading before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var fragments: Array<Fragment>
    private var nav_bar: HiNavigationBar? = null
    private var rightSaveImage: ImageView? = null
    private var timer3: MyCounter2? = null
    private var mainfragment: Mainfragment? = Mainfragment()

    //车型子系统 车型页面
    private var tablefragment: Tablefragment? = Tablefragment()

    //数据流 故障码
    private var faultcodefragment: FaultCodeFragment? = FaultCodeFragment()

    //数据流
    private var dataflowfragment: DataFlowTableFragment? = DataFlowTableFragment()

    // 快捷测试
    private var quickTestTableFragment: QuickTestTableFragment? = QuickTestTableFragment()

    // 特殊功能页面
    private var specialFunctionFragment: SpecialFunctionFragment? = SpecialFunctionFragment()

    //直接选主菜单 日产
    private var nissanTableFragment: NissanTableFragment? = NissanTableFragment()

    //obd 检测
    private var selectProjectfragment: SelectDataProjectfragment? = SelectDataProjectfragment()
    private val manager: LoadingManager? = LoadingManager.getInstance()

    /**
     * Asks the user to turn Bluetooth on when the adapter is off. The answer comes back through
     * onActivityResult under ScanActivity.requestBluetoothCode. If no activity handles the
     * request, the exception is only printed and nothing is retried.
     */
    internal fun checkBlePermissions() {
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

    private fun initView() {
        this.nav_bar = findViewById<View>(R.id.nav_bar) as HiNavigationBar
        this.nav_bar!!.setVisibility(View.VISIBLE)
        this.nav_bar!!.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        this.nav_bar!!.setTitle("Loading")
        this.nav_bar!!.setTitleColor(HiRes.getColor(R.color.white))
        // Fresh lock objects on every call. A thread still waiting on the previous instances is
        // never woken by later notify calls on these fields.
        msgobj = Any()
        msgobj2 = Any()

        //返回
        this.nav_bar!!.addLeftImageView(this.resources.getDrawable(R.mipmap.obd_back), R.id.nav_bar_title2)
            .setOnClickListener { v ->
                setPreviousFragmentAction()
            }

        //返回主页
        this.nav_bar!!.addRightImageView(this.resources.getDrawable(R.drawable.ic_nav_home), R.id.nav_bar_right_title).setOnClickListener { v ->
            if (!ShareHelper.isThrottleElapsed()) return@setOnClickListener
            // The home action runs only when ShareHelper's throttle interval has elapsed, so rapid
            // taps are dropped.
            setHomeFragmentAction()
        }

        //日志
        this.rightSaveImage = this.nav_bar!!.addRightImageView2(
            this.resources.getDrawable(R.drawable.log_save),
            R.id.nav_bar_right_title2
        )
        this.rightSaveImage!!.setOnClickListener { v ->
            setLogSave() }
        // Starts hidden. An invisible view gets no clicks, so setLogSave cannot run until
        // something makes it visible.
        this.rightSaveImage!!.setVisibility(View.INVISIBLE)
    }

    /**
     * Stores the new connection in the shared companion state. A non-null device dispatches on
     * `types`, and a null one drains the buffers and tells the handler.
     */
    private fun onDeviceParamsChanged(deviceParams: BleConnetDeviceParams?) {
        DiagnosisMenuActivity2.deviceParams = deviceParams
        StringBuilder().append("deviceParams=").append(DiagnosisMenuActivity2.deviceParams)
        if (DiagnosisMenuActivity2.deviceParams != null) {
            // Notifications are opened before the per-make setup runs, so replies to that setup's
            // first writes are not missed.
            this.openBleNotify(true)
            //记录上次连接的设备地址
            run {
                // Recorded before dispatch, so lastmac is updated even when `types` matches no
                // branch below.
                lastmac = DiagnosisMenuActivity2.deviceParams!!.device.mac
            }
            // Each level falls through on null or a non-matching value. 100 → SetBlueTooth, 101
            // Honda, 102 Nissan, 103 Gm, 104 Benz, 105 vw, 106 ford, 107 toyota, 108 mazda, 109
            // Subaru, 201 Bms, 202 oilreset, 110 Suzuki, 111 Mitsubish, 203 epb, 204 Dpf, 112 vaz,
            // 113 hyundai, 114 opel, 115 renault, 116 kia. A null `types` or any other value runs
            // no setup.
            if (this.getTypes() == null || getTypes() != 100) {
                if (this.getTypes() == null || getTypes() != 101) {
                    if (this.getTypes() == null || getTypes() != 102) {
                        if (this.getTypes() == null || getTypes() != 103) {
                            if (this.getTypes() == null || getTypes() != 104) {
                                if (this.getTypes() == null || getTypes() != 105) {
                                    if (this.getTypes() == null || getTypes() != 106) {
                                        if (this.getTypes() == null || getTypes() != 107) {
                                            if (this.getTypes() == null || getTypes() != 108) {
                                                if (this.getTypes() == null || getTypes() != 109) {
                                                    if (this.getTypes() == null || getTypes() != 201) {
                                                        if (this.getTypes() == null || getTypes() != 202) {
                                                            if (this.getTypes() == null || getTypes() != 110) {
                                                                if (this.getTypes() == null || getTypes() != 111) {
                                                                    if (this.getTypes() == null || getTypes() != 203) {
                                                                        if (this.getTypes() == null || getTypes() != 204) {
                                                                            if (this.getTypes() == null || getTypes() != 112) {
                                                                                if (this.getTypes() == null || getTypes() != 113) {
                                                                                    if (this.getTypes() == null || getTypes() != 114) {
                                                                                        if (this.getTypes() == null || getTypes() != 115) {
                                                                                            if (this.getTypes() != null && getTypes() == 116) {
                                                                                                this.SetBlueToothkia()
                                                                                            }
                                                                                        } else {
                                                                                            this.SetBlueToothrenault()
                                                                                        }
                                                                                    } else {
                                                                                        this.SetBlueToothopel()
                                                                                    }
                                                                                } else {
                                                                                    this.SetBlueToothhyundai()
                                                                                }
                                                                            } else {
                                                                                this.SetBlueToothvaz()
                                                                            }
                                                                        } else {
                                                                            this.SetBlueToothDpf()
                                                                        }
                                                                    } else {
                                                                        this.SetBlueToothepb()
                                                                    }
                                                                } else {
                                                                    this.SetBlueToothMitsubish()
                                                                }
                                                            } else {
                                                                this.SetBlueToothSuzuki()
                                                            }
                                                        } else {
                                                            this.SetBlueToothoilreset()
                                                        }
                                                    } else {
                                                        this.SetBlueToothBms()
                                                    }
                                                } else {
                                                    this.SetBlueToothSubaru()
                                                }
                                            } else {
                                                this.SetBlueToothmazda()
                                            }
                                        } else {
                                            this.SetBlueToothtoyota()
                                        }
                                    } else {
                                        this.SetBlueToothford()
                                    }
                                } else {
                                    this.SetBlueToothvw()
                                }
                            } else {
                                this.SetBlueToothBenz()
                            }
                        } else {
                            this.SetBlueToothGm()
                        }
                    } else {
                        this.SetBlueToothNissan()
                    }
                } else {
                    this.SetBlueToothHonda()
                }
            } else {
                this.SetBlueTooth()
            }
        } else {
            // Disconnected: both receive buffers are cleared before message 10 is queued, so its
            // handler sees empty lists.
            var message: Message = mHandler!!.obtainMessage()
            message.what = 10
            huanChongList?.clear()
            charList?.clear()
            mHandler!!.sendMessage(message)
        }
    }

    /**
     * Only ACCESS_FINE_LOCATION is handled. On API 23+ it also requires location to be on. The
     * dialog cannot be dismissed: Cancel closes this screen, and Settings returns under
     * requestLocationSettingsCode.
     */
    private fun onPermissionGranted(permission: String) {
        if (permission == "android.permission.ACCESS_FINE_LOCATION") {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!this.checkGPSIsOpen()) {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.notifyTitle)
                        .setMessage(R.string.gpsNotifyMsg)
                        .setNegativeButton(
                            R.string.cancel
                        ) { dialog, which ->
                            this@DiagnosisMenuActivity2.finish()
                        }
                        .setPositiveButton(
                            R.string.setting
                        ) { dialog, which ->
                            this@DiagnosisMenuActivity2.startActivityForResult(
                                Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                                ScanActivity.requestLocationSettingsCode
                            )
                        }
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }

    /**
     * Permissions already granted are handled right away. The rest go out in one request under
     * ScanActivity.requestPermissionCode, and nothing is requested when the list is empty.
     */
    fun openGpsPermissions() {
        val needPermissions = arrayOf("android.permission.ACCESS_FINE_LOCATION")
        val permissionList = java.util.ArrayList<String?>()
        for (permission: String in needPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                this@DiagnosisMenuActivity2.onPermissionGranted(permission)
            } else {
                permissionList.add(permission)
            }
        }

        if (!permissionList.isEmpty()) {
            val toPermissions = permissionList.toTypedArray<String?>()
            ActivityCompat.requestPermissions(this, toPermissions, ScanActivity.requestPermissionCode)
        }
    }

    /**
     * Activity.checkSelfPermission needs API 23. Both storage requests use request code 0, so
     * their results cannot be told apart by code.
     */
    @SuppressLint("NewApi")
    private fun requestReadExternalPermission() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            requestPermissions(permissions, 0)
        }
    }

    @SuppressLint("NewApi")
    private fun requestWriteExternalPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requestPermissions(permissions, 0)
        }
    }

    /**
     * Only the first visible fragment in this fixed order is told to go home. finishHome runs only
     * when none of them is visible. Any exception is swallowed, so a failed step ends the action
     * silently.
     */
    internal fun setHomeFragmentAction() {
        try {
            KonnweiSaveLog("--android_click--点击:主页按钮")
            if (this.dataflowfragment!!.isVisible) {
                // The flag is set before notify so the waiting worker sees it when it wakes.
                // notify must be called inside synchronized on the same object, or it throws
                // IllegalMonitorStateException. It wakes at most one waiter.
                this.dataflowfragment!!.setLastMainMenu(1)
                synchronized(DataFlowTableFragment.msgobj) {
                    (DataFlowTableFragment.msgobj as java.lang.Object).notify()
                }
            } else {
                if (this.quickTestTableFragment!!.isVisible) {
                    this.quickTestTableFragment!!.setLastMainMenu(1)
                    synchronized(QuickTestTableFragment.msgobj) {
                        (QuickTestTableFragment.msgobj as java.lang.Object).notify()
                    }
                } else {
                    if (this.specialFunctionFragment!!.isVisible) {
                        this.specialFunctionFragment!!.setLastMainMenu(1)
                        synchronized(SpecialFunctionFragment.tempobj) {
                            (SpecialFunctionFragment.tempobj as java.lang.Object).notify()
                        }
                    } else {
                        if (this.selectProjectfragment!!.isVisible) {
                            // This fragment is only flagged. No waiting thread is woken here.
                            this.selectProjectfragment!!.setLastMainMenu(1)
                        } else {
                            if (this.nissanTableFragment!!.isVisible) {
                                this.nissanTableFragment!!.setLastMainMenu(1)
                                synchronized(NissanTableFragment.msgobj) {
                                    (NissanTableFragment.msgobj as java.lang.Object).notify()
                                }
                            } else {
                                finishHome()
                            }
                        }
                    }
                }
            }
        } catch (e1: Exception) {
        }
    }

    /**
     * Wakes one thread blocked on msgobj2, which initView must have created. A null field throws
     * here, because this method has no catch.
     */
    internal fun setLastMain3() {
        synchronized(msgobj2!!) {
            (msgobj2!! as java.lang.Object).notify()
        }
    }

    /**
     * The notify failure is swallowed (for example, a null msgobj before initView). The dialog is
     * still dismissed and the main view still shown.
     */
    private fun setLastMainMenu() {
        try {
            synchronized(msgobj!!) {
                (msgobj!! as java.lang.Object).notify()
            }
        } catch (e: Exception) {
        }
        this.dismisscurrentdialog()
        this.showMainView()
    }

    internal fun setLastMainMenu2() {
        try {
            synchronized(msgobj!!) {
                (msgobj!! as java.lang.Object).notify()
            }

            // Runs only if the msgobj block did not throw. An earlier failure leaves receiveobj
            // waiters blocked and ret unchanged.
            synchronized(receiveobj) {
                (receiveobj as java.lang.Object).notify()
            }
            // ret is written after both monitors are released.
            ret = 2.toChar()
        } catch (e: Exception) {
        }
        this.dismisscurrentdialog()
    }

    /**
     * Companion state is shared by every instance of this activity and outlives any one of them. A
     * new instance starts with the previous one's values.
     */
    companion object {
        private var OPENLOGDEBUG: Boolean = false

        /**
         * Filled by ARouter injection from the route extras.
         */
        @JvmField
        @Autowired
        var bmwsoname: String? = null

        @Volatile
        private var clickFlag: Boolean = false
        private var commonIndex: Int = 0
        private var deviceParams: BleConnetDeviceParams? = null
        private var diagSaveLogDao: DiagSaveLogDao? = null
        private var dialog: CommonDialog? = null
        private var dialog2: CommonDialog? = null
        private var externalDir: String? = null

        @Volatile
        private var icishu: Int = 0
        private var isBlueExit: Boolean = false
        private var language: String? = null
        private var mHandler: Mhandler? = null
        private var msgobj: Any? = null
        private var msgobj2: Any? = null
        private var notifyUUID: UUID? = null
        private var obj: Any? = null
        private var ret: Char = '\u0000'
        private var retEditLength: Int = 0
        private var retEditMessage: Double = 0.0
        private var retEditMessage2: Int = 0
        private var retMessage: Int = 0
        private var returnIndex: Int = 0

        @Volatile
        private var sendFlag: Boolean = false
        private var serviceUUID: UUID? = null

        @Volatile
        private var shibaicishu: Int = 0
        private var strArray: Array<String>? = null
        private var timer: MyCounter? = null
        private var writeUUID: UUID? = null
        private var lastMessage: String? = ""
        private val obj2: Any = Any()
        private var receiveobj: Any = Any()
        private var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
        private var huanChongList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
        private var retString: String = ""

        /**
         * Injected by ARouter from the "types" extra. Selects the per-make setup in
         * onDeviceParamsChanged. Defaults to 0, which matches no branch.
         */
        @JvmField
        @Autowired(name = "types")
        var types: Int? = 0
        private var serviceId: String = "fff0"
        private var lastmac: String = ""

        @Volatile
        private var sb3: String = ""
        private var clickList: HashMap<String, Int> = HashMap()
        private var lastTypeId: Int = 5
        /**
         * Fixed at 1024 slots. Index 1024 or higher throws ArrayIndexOutOfBoundsException.
         */
        private var coltitle: Array<String?> = arrayOfNulls(1024)
        private var openSaveLog: Boolean = true
        private var LogReadList: ArrayList<String>? = ArrayList()
        private var sendString: String = ""
        private var sendIndex: Int = -1
        private var isClickBackpress: Boolean = true
        private var benzHashmap: HashMap<String, ArrayList<String>> = HashMap()
        private var lastFilename: String = ""
        private var lastCommandName: String = ""
        private var lastFilename2: String = ""
        private var sendChaxunFlag: Boolean? = false
        private var isNormalExit: Boolean = true
    }
}
