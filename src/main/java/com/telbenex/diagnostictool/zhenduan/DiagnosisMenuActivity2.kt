package com.telbenex.diagnostictool.zhenduan

import app.util.ApiConstants
import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.chat.util.FileNameMapper
import app.dao.DiagSaveLogDao
import app.ui.CommonDialog
import app.ui.LoadingManager
import app.util.AppUtils
import app.util.HexUtils
import app.util.ShareHelper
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
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.ble.ScanActivity
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.common.EditTextWatcher
import com.telbenex.diagnostictool.db.DiagDatabase
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.obd.SelectDataProjectfragment
import com.timark.logsave.LogSaveManager
import util.ScreenInfo
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import bluetooth.BleDeviceManager
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import org.devio.hi.ui.title.HiNavigationBar

/**
 * Opened through the router path "/telbenex/zhenduan"; the launcher passes the make or function
 * code as the "types" extra, and ARouter's inject call in onCreate copies it into the companion
 * fields below.
 */
@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {
    /**
     * All eight fragments, in the order built in onCreate. showFragment walks this array to hide
     * each one, and to add any that is no longer added, before it shows its target.
     */
    lateinit var fragments: Array<Fragment>

    private var nav_bar: HiNavigationBar? = null

    /**
     * Log-save icon in the navigation bar. initView hides it; the show methods for the table,
     * fault code, data flow, special function and second table fragments make it visible, and
     * showMainView hides it again. The select-project and quick-test screens leave it unchanged.
     */
    var rightSaveImage: ImageView? = null

    /**
     * Countdown behind the auto-closing dialog of handler message 5; each such message replaces it
     * with a new MyCounter2.
     */
    var timer3: MyCounter2? = null

    /**
     * The fragment instances are created with the activity, added to container_content in onCreate
     * and set to null in onDestroy, so every !! use of them elsewhere assumes the activity is
     * still alive.
     */
    var mainfragment: Mainfragment? = Mainfragment()

    var tablefragment: Tablefragment? = Tablefragment()

    var faultcodefragment: FaultCodeFragment? = FaultCodeFragment()

    var dataflowfragment: DataFlowTableFragment? = DataFlowTableFragment()

    var quickTestTableFragment: QuickTestTableFragment? = QuickTestTableFragment()

    var specialFunctionFragment: SpecialFunctionFragment? = SpecialFunctionFragment()

    var nissanTableFragment: NissanTableFragment? = NissanTableFragment()

    var selectProjectfragment: SelectDataProjectfragment? = SelectDataProjectfragment()

    private val manager: LoadingManager? = LoadingManager.getInstance()

    private val TAG: String = "ceshi:" + DiagnosisMenuActivity2::class.java.simpleName

    companion object {
        /**
         * True when the logfileopen setting read in onCreate is anything but 1. With it set and
         * LogReadList filled, KonnweiDiagnosisMenuSendData and KonnweiDiagnosisMenuReceiveData
         * replay the saved log and never touch Bluetooth.
         */
        var OPENLOGDEBUG=false

        @JvmField
        @Autowired
        var bmwsoname: String? = null

        /**
         * Set true by each back action that asks a fragment to leave its screen. showFragment
         * clears it for any target other than Mainfragment, and onDestroy clears it too.
         */
        @Volatile var clickFlag=false;

        /**
         * Line cursor into ZhenDuanUtils.commonTextList for the fOpen, fgets, fseek, feof and
         * fclose _Decrypt_JAVA methods; opening and closing reset it to 0.
         */
        var commonIndex=0

        /**
         * Current Bluetooth link, set by onDeviceParamsChanged from the bus. Null means no device:
         * a send returns at once, and a waiting receive ends with status 0.
         */
        var deviceParams: BleConnetDeviceParams? = null

        /**
         * Taken from DiagDatabase at the end of onCreate.
         */
        var diagSaveLogDao:DiagSaveLogDao?=null

        /**
         * The dialog Mhandler uses for engine messages. Most message kinds dismiss it and build a
         * new one, while messages 3, 15 and 25 may refresh it in place.
         */
        var dialog: CommonDialog ?=null

        /**
         * Kept apart from dialog for the link-lost prompt (message 10) and the reconnect wait in
         * reConectBle, so closing one of them does not close the other.
         */
        var dialog2: CommonDialog ?=null

        /**
         * Path of getExternalFilesDir(null), set in onCreate and cleared in onDestroy; getFolerDir
         * and getCountryLanuage put it in front of every table path.
         */
        var externalDir: String ?=null

        /**
         * Index of the next 20-byte chunk that KonnweiDiagnosisMenuSendData will write; only the
         * write success callback advances it.
         */
        @Volatile var icishu=0

        /**
         * Reset to false in both onCreate and onDestroy.
         */
        var isBlueExit=false

        /**
         * Language code of the current locale, such as "de", set in onCreate. It picks the
         * language subdirectory and the file-name suffix of language-dependent tables.
         */
        var language: String ?=null

        /**
         * Created in onCreate on the main thread, so every dialog it builds runs there. A caller
         * that waits on msgobj must therefore be on another thread, or the message that builds its
         * dialog is never handled.
         */
        var mHandler : Mhandler ?=null

        /**
         * Lock that the blocking dialog requests wait on. Dialog callbacks, message 7 from
         * MyCounter2 and the navigation actions notify it. onDestroy sets it to null, after which
         * its !! uses throw.
         */
        var msgobj: Any? =null

        /**
         * Lock notified by setLastMain3 when a reconnect attempt in reConectBle ends, whether it
         * found the device or not.
         */
        var msgobj2: Any? =null

        var notifyUUID: UUID? = null

        var obj:Any ?= null

        /**
         * Receive status read through RecvFrame_ReturnRet: 0 when no device is linked (also the
         * value right after a send), 1 when a frame was returned, 2 when nothing arrived or the
         * log replay had no usable reply.
         */
        var ret :  Char = 0x00.toChar()

        /**
         * Read through editTextLength; KonnweiDiagnosisMenuMessageEditText sets it to 0 before
         * each number request.
         */
        var retEditLength = 0

        /**
         * Returned by KonnweiDiagnosisMenuMessageEditText, which sets it to 0.0 before asking, so
         * 0.0 comes back unless it is set during the wait.
         */
        var retEditMessage :Double= 0.0

        /**
         * Returned by the text and hex input requests, each of which sets it to 0 before asking.
         */
        var retEditMessage2 :Int = 0

        /**
         * Returned by KonnweiDiagnosisMenuMessage, which presets it to 2 before each dialog.
         */
        var retMessage :Int= 0

        /**
         * 1 after ReadFileHighByte_JAVA found a line whose template matches, 0 after a template of
         * equal length failed; getReturnIndex exposes it.
         */
        var returnIndex=0

        /**
         * Set by either write callback to end the wait after each chunk in
         * KonnweiDiagnosisMenuSendData. It is volatile because the callback thread writes it and
         * the sending thread reads it in a loop.
         */
        @Volatile var sendFlag=false;

        var serviceUUID: UUID? = null

        /**
         * Failed chunk writes in the current send. Once it is above 3 the send loop returns and
         * the rest of the frame is not written.
         */
        @Volatile var shibaicishu :Int =0

        /**
         * Values of the last key found by SaveConfigTaskID_JAVA, read one at a time through
         * getSaveConfigString_JAVA. A miss leaves the previous values in place.
         */
        var strArray:Array<String>?=null

        /**
         * Receive timeout created in onCreate as MyCounter(1500, 30): one and a half seconds,
         * checked every 30 ms.
         */
        var timer :MyCounter ?=null

        var writeUUID: UUID? = null

        /**
         * Text of the last dialog message. Messages 3 and 25 compare its first five characters
         * with a new message to decide whether to reuse the dialog. showFragment empties it, and
         * onDestroy sets it to null.
         */
        var lastMessage:String ?="";

        val obj2 = Object()

        /**
         * Lock that KonnweiDiagnosisMenuReceiveData waits on while huanChongList is empty.
         * onCharacteristicChanged, MyCounter and setLastMainMenu2 notify it.
         */
        var receiveobj = Object()

        /**
         * Hex pieces of notifications that do not yet form a whole checked frame. After a frame is
         * cut out, whatever followed it stays here as the start of the next one.
         */
        var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList<String>()

        /**
         * Queue of complete, CRC-checked frames as hex text, each running from "2424" up to and
         * including "0d0a", taken from the head by KonnweiDiagnosisMenuReceiveData. Copy-on-write
         * lists let the Bluetooth callback and the receiving thread both use it without a shared
         * lock.
         */
        var huanChongList: CopyOnWriteArrayList<String>? =  CopyOnWriteArrayList<String >()

        /**
         * Text entered in the text and hex input dialogs. It is emptied before each request and
         * read upper-cased through editTextString.
         */
        var retString = ""

        @JvmField
        @Autowired(name = "types")
        var types: Int? = 0

        /**
         * During a reconnect, each service whose lower-cased UUID contains this text is searched
         * for notify and write characteristics.
         */
        var serviceId = "fff0"

        /**
         * Address of the last linked device, recorded in onDeviceParamsChanged and used by
         * setScanRule to scan for that one device.
         */
        var lastmac = ""

        /**
         * Set in onCreate from four slices of the konabc.bin asset.
         */
        @Volatile var sb3 = ""

        /**
         * Cleared in onDestroy.
         */
        var clickList = HashMap<String,Int>()

        /**
         * Type id of the last wait or progress dialog. An equal id makes messages 3 and 25 refresh
         * the open dialog instead of building a new one.
         */
        var lastTypeId: Int = -1

        /**
         * Result of the last table lookup that stored into this field. Most lookups return its
         * element 0, and SFLookupReturn reports whether that element is set.
         */
        var coltitle:Array<String?> = arrayOfNulls(1024)

        /**
         * When true, sent frames ("BTS:") and received frames ("STR:") are written through
         * KonnweiSaveLog; openLog switches it, and onCreate turns it on.
         */
        var openSaveLog = true

        /**
         * Lines of the replay log in file order, with the "BTS:" or "STR:" marker and all text
         * before it removed; filled in onCreate.
         */
        var LogReadList: java.util.ArrayList<String> ?= java.util.ArrayList<String>()

        var sendString: String =""

        /**
         * Position in LogReadList of the sent frame matched by the last replayed send. The reply
         * is taken from the entry after it, and -1 means no match.
         */
        var sendIndex: Int =-1

        /**
         * While false, back presses on the data flow, special function and second table screens
         * are ignored; the first press on one of them clears it.
         */
        var isClickBackpress = true;

        /**
         * Cache of the text files read by fOpen_Decrypt_JAVA, keyed by mapped file name. Leaving
         * the quick test screen replaces it with an empty map, and onDestroy clears it.
         */
        private var benzHashmap: HashMap<String?, ArrayList<String?>?> =
            HashMap()

        /**
         * Last "_T_" file name read for types 202. A different name drops ZhenDuanUtils.listcon2
         * before the read.
         */
        var lastFilename:String=""

        /**
         * Name of the command file last read by the OIL_ branches of
         * KonnweiDiagnosisMenuSearchCommand. A different name drops the cached cbscommandbin.
         */
        var lastCommandName:String=""

        /**
         * Last name read by the default branch for types 202. A different name drops
         * ZhenDuanUtils.expresslistbin first.
         */
        var lastFilename2:String=""

        /**
         * Set true by doGetUpdate before it writes its request, and false in onCreate.
         */
        var sendChaxunFlag: Boolean? = false

        /**
         * Set true by finishHome right before finish().
         */
        var isNormalExit = true
    }

    /**
     * Asks the user to turn Bluetooth on when the adapter is off. The answer comes back through
     * onActivityResult under ScanActivity.REQUEST_BLUETOOTH_CODE. If no activity handles the
     * request, the exception is only printed and nothing is retried.
     */
    internal fun checkBlePermissions() {
        // BluetoothAdapter.getDefaultAdapter() returns null on a device without Bluetooth, so this
        // check expects an adapter to exist.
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
     * Builds the navigation bar. Back runs setPreviousFragmentAction; home runs
     * setHomeFragmentAction only when ShareHelper's throttle has elapsed; the log icon starts
     * hidden. The msgobj and msgobj2 locks are also created here, so this must run before any
     * blocking request.
     */
    private fun initView() {
        this.nav_bar = findViewById<View>(R.id.nav_bar) as HiNavigationBar
        this.nav_bar!!.setVisibility(View.VISIBLE)
        this.nav_bar!!.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        this.nav_bar!!.setTitle("Loading")
        this.nav_bar!!.setTitleColor(HiRes.getColor(R.color.white))
        msgobj = Any()
        msgobj2 = Any()

        //返回
        this.nav_bar!!.addLeftImageView(this.resources.getDrawable(R.mipmap.obd_back), R.id.nav_bar_title2)
            .setOnClickListener { v ->
                setPreviousFragmentAction()
            }

        //返回主页
        this.nav_bar!!.addRightImageView(this.resources.getDrawable(R.drawable.ic_nav_home), R.id.nav_bar_right_title).setOnClickListener { v ->
            if (!ShareHelper.INSTANCE.isThrottleElapsed()) return@setOnClickListener
            setHomeFragmentAction()
        }

        //日志
        this.rightSaveImage = this.nav_bar!!.addRightImageView2(
            this.resources.getDrawable(R.drawable.log_save),
            R.id.nav_bar_right_title2
        )
        this.rightSaveImage!!.setOnClickListener { v ->
            setLogSave() }
        this.rightSaveImage!!.setVisibility(View.INVISIBLE)
    }

    /**
     * Called for each value on the bleconnetseivce bus. A non-null link turns notifications on,
     * records its address and starts the native routine for types. A null link empties both
     * receive lists and posts message 10, the link-lost dialog.
     */
    private fun onDeviceParamsChanged(deviceParams: BleConnetDeviceParams?) {
        DiagnosisMenuActivity2.deviceParams = deviceParams
        StringBuilder().append("deviceParams=").append(DiagnosisMenuActivity2.deviceParams)
        if (DiagnosisMenuActivity2.deviceParams != null) {
            // Notifications are switched on before the routine starts, so replies to any frame it
            // sends can reach onCharacteristicChanged.
            this.openBleNotify(true)
            //记录上次连接的设备地址
            run {
                lastmac = DiagnosisMenuActivity2.deviceParams!!.device.mac
            }
            // Each level falls through while types differs from its code, so at most one routine
            // runs: 100 SetBlueTooth, then SetBlueTooth with suffix 101 Honda, 102 Nissan, 103 Gm,
            // 104 Benz, 105 vw, 106 ford, 107 toyota, 108 mazda, 109 Subaru, 201 Bms, 202
            // oilreset, 110 Suzuki, 111 Mitsubish, 203 epb, 204 Dpf, 112 vaz, 113 hyundai, 114
            // opel, 115 renault, 116 kia. A null or unlisted code starts nothing.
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
            // Both lists are emptied, so no frame received before the loss is handed out
            // afterwards.
            var message: Message = mHandler!!.obtainMessage()
            message.what = 10
            huanChongList?.clear()
            charList?.clear()
            mHandler!!.sendMessage(message)
        }
    }

    /**
     * Handles fine location only. If GPS is off, a dialog offers the location settings (answered
     * under REQUEST_GPS_CODE) or, on cancel, closes this screen. The dialog cannot be dismissed
     * without a choice.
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
                                ScanActivity.REQUEST_GPS_CODE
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
     * ScanActivity.REQUEST_PERMISSIONS_CODE, and nothing is requested when the list is empty.
     */
    fun openGpsPermissions() {
        val needPermissions = arrayOf("android.permission.ACCESS_FINE_LOCATION")
        val permissionList = java.util.ArrayList<String?>()
        for (permission: String in needPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                // A permission already granted is handled right here, before the request for the
                // others.
                this@DiagnosisMenuActivity2.onPermissionGranted(permission)
            } else {
                permissionList.add(permission)
            }
        }

        if (!permissionList.isEmpty()) {
            val toPermissions = permissionList.toTypedArray<String?>()
            ActivityCompat.requestPermissions(this, toPermissions, ScanActivity.REQUEST_PERMISSIONS_CODE)
        }
    }

    /**
     * API 23 permission check, hence the lint suppression. It shares request code 0 with the write
     * request, and onCreate asks for both without waiting for an answer.
     */
    @SuppressLint("NewApi")
    private fun requestReadExternalPermission() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            requestPermissions(permissions, 0)
        }
    }

    /**
     * Same as the read request, with the same request code 0.
     */
    @SuppressLint("NewApi")
    private fun requestWriteExternalPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requestPermissions(permissions, 0)
        }
    }

    /**
     * Sends the visible working screen back to the main menu: it calls that fragment's
     * setLastMainMenu(1), then notifies the fragment's own lock so a thread waiting on it can go
     * on. If none of these screens is visible, the activity finishes. The check order decides
     * which screen wins, and any exception is swallowed.
     */
    internal fun setHomeFragmentAction() {
        try {
            KonnweiSaveLog("--android_click--点击:主页按钮")
            if (this.dataflowfragment!!.isVisible) {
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
     * Wakes one thread waiting on msgobj2; reConectBle calls it when the scan finds nothing, the
     * connection fails or it succeeds.
     */
    internal fun setLastMain3() {
        synchronized(msgobj2!!) {
            (msgobj2!! as java.lang.Object).notify()
        }
    }

    /**
     * Releases a thread blocked on msgobj, then closes the current dialog and returns to the main
     * fragment. An exception from the notify is ignored, so the dialog and screen change still
     * happen.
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

    /**
     * Releases both a blocked dialog request and a blocked receive. ret is set to 2, the no-data
     * status, for the receive that wakes. Unlike setLastMainMenu, the screen stays as it is.
     */
    internal fun setLastMainMenu2() {
        try {
            synchronized(msgobj!!) {
                (msgobj!! as java.lang.Object).notify()
            }

            synchronized(receiveobj) {
                (receiveobj as java.lang.Object).notify()
            }
            ret = 2.toChar()
        } catch (e: Exception) {
        }
        this.dismisscurrentdialog()
    }

    /**
     * Asks the visible screen to save its log. The select-project and main screens have nothing to
     * save, so nothing happens there.
     */
    private fun setLogSave() {
        KonnweiSaveLog("--android_click--点击:保存")
        if (tablefragment!!.isVisible){
            tablefragment!!.saveLog()
        }else if (faultcodefragment!!.isVisible){
            faultcodefragment!!.saveLog()
        }else if (dataflowfragment!!.isVisible){
             dataflowfragment!!.saveLog()
        }else if(quickTestTableFragment!!.isVisible){
            quickTestTableFragment!!.saveLog()
        }else if(specialFunctionFragment!!.isVisible){
            specialFunctionFragment!!.saveLog()
        }else if(nissanTableFragment!!.isVisible){
            nissanTableFragment!!.saveLog()
        }
        else if(selectProjectfragment!!.isVisible){
        }else if(mainfragment!!.isVisible){
        }
    }

    //退出相应页面
    private fun setPreviousFragmentAction() {
        // The first visible fragment in this order wins. Table and fault-code screens are told to
        // go back and their locks notified. Data flow, special function and the second table
        // screen act only while isClickBackpress is true. Quick test either stops a running scan
        // (isscaning 1) or asks for exit confirmation through message 12. Select project goes back
        // and notifies its lock when it has one.
        KonnweiSaveLog("--android_click--点击:返回按钮")
        when {
            tablefragment!!.isVisible -> {
                tablefragment!!.setLastMainMenu()
                clickFlag = true
                synchronized(Tablefragment.msgobj){
                    (Tablefragment.msgobj as java.lang.Object).notify()
                }
            }
            faultcodefragment!!.isVisible -> {
                faultcodefragment!!.setLastMainMenu()
                clickFlag = true
                synchronized(FaultCodeFragment.msgobj){
                    (FaultCodeFragment.msgobj as java.lang.Object).notify()
                }
            }
            dataflowfragment!!.isVisible -> {
                if(isClickBackpress){
                    isClickBackpress = false
                    dataflowfragment!!.setLastMainMenu(0)
                    clickFlag = true
                }
            }
            //一鍵檢測
            quickTestTableFragment!!.isVisible -> {
                // The fOpen_Decrypt_JAVA cache is dropped on leaving quick test, so the next run
                // reads its text files again.
                benzHashmap.clear()
                benzHashmap= HashMap()
                System.gc()
                if (1 == QuickTestTableFragment.isscaning) {
                    quickTestTableFragment!!.setLastMainMenu(0)
                    clickFlag = true
                    synchronized(QuickTestTableFragment.msgobj){
                        (QuickTestTableFragment.msgobj as java.lang.Object).notify()
                    }
                } else {
                    val message: Message = mHandler!!.obtainMessage()
                    message.what = 12
                    mHandler!!.sendMessage(message)
                }
            }
            specialFunctionFragment!!.isVisible -> {
                if(isClickBackpress){
                    specialFunctionFragment!!.setLastMainMenu(0)
                    clickFlag = true
                    isClickBackpress = false
                }
            }

            nissanTableFragment!!.isVisible -> {
                if(isClickBackpress){
                    nissanTableFragment!!.setLastMainMenu(0)
                    clickFlag = true
                    isClickBackpress = false
                }



            }

            selectProjectfragment!!.isVisible -> {
                selectProjectfragment!!.setLastMainMenu(0)
                clickFlag = true
                SelectDataProjectfragment.msgobj?.let {lock->
                    synchronized(lock){
                        (SelectDataProjectfragment.msgobj!! as java.lang.Object).notify()
                    }
                }
            }

            // On the main screen the fragment first goes back one level. The activity then
            // finishes only when Mainfragment.longlist, read after that call, holds the root-menu
            // id sequence expected for the current types.
            mainfragment!!.isVisible -> {

                mainfragment!!.setLastMainMenu()

                // 首页返回仅在根目录返回的时候退出diag
                if((Mainfragment.longlist != null) && Mainfragment.longlist.size>0 && Mainfragment.longlist.size>=1) {
                    // Each branch first checks that the list is longer than the highest index it
                    // compares, so a short menu path is never read past its end. Codes without a
                    // branch here (111 to 116, 203 and 204) never finish the activity from the
                    // main screen's back action.
                    when(types){

                        100->{
                            if(Mainfragment.longlist.size>2){
                                // For code 100, index 0 may be any of three ids; indexes 1 and 2
                                // must then both match.
                                if(Mainfragment.longlist[0]==4294967049L || Mainfragment.longlist[0]==4294967051L || Mainfragment.longlist[0]==4294967052L){
                                    if (Mainfragment.longlist[1] == 4294967047L && Mainfragment.longlist[2] == 4294967048L) {
                                        finishHome()
                                    }
                                }

                            }
                        }

                        101 -> {
                            if(Mainfragment.longlist.size>5){
                                if(Mainfragment.longlist[1]==763364961L && Mainfragment.longlist[2]==763364962L && Mainfragment.longlist[3]==763364963L && Mainfragment.longlist[4]==763364964L && Mainfragment.longlist[5]==763364965L){
                                    finishHome()
                                }
                            }
                        }

                        102->{
                            if(Mainfragment.longlist.size>2){
                                if(Mainfragment.longlist[1]==4294923544L && (Mainfragment.longlist[2]==4294771408L || Mainfragment.longlist[2]==4294927986L)){
                                    finishHome()
                                }
                            }
                        }

                        103->{
                            if(Mainfragment.longlist.size>5){
                                if(Mainfragment.longlist[1]==16717424L && Mainfragment.longlist[2]==13423L && Mainfragment.longlist[3]==13424L && Mainfragment.longlist[4]==13430L && Mainfragment.longlist[5]==257L){
                                    finishHome()
                                }
                            }
                        }

                        104 -> {
                            if (Mainfragment.longlist.size > 2) {
                                // Code 104 accepts two root paths. The first returns as soon as it
                                // finishes the activity, so the second check is not run after
                                // that.
                                if (Mainfragment.longlist[0] == 2853202581L && Mainfragment.longlist[1] == 4294901967L && Mainfragment.longlist[2] == 4282390640L) {
                                    finishHome()
                                    return
                                }
                            }
                            if (Mainfragment.longlist.size > 6) {
                                if (Mainfragment.longlist[1] == 3707912280L && Mainfragment.longlist[2] == 2852128593L && Mainfragment.longlist[3] == 2852130568L && Mainfragment.longlist[4] == 2852157686L && Mainfragment.longlist[5] == 4294903845L && Mainfragment.longlist[6] == 2852130025L) {
                                    finishHome()
                                }
                            }
                        }

                        105->{
                            if(Mainfragment.longlist.size>6){
                                if(Mainfragment.longlist[1]==68188L && Mainfragment.longlist[2]==988L && Mainfragment.longlist[3]==989L && Mainfragment.longlist[4]==992L && Mainfragment.longlist[5]==993L && Mainfragment.longlist[6]==1210L){
                                    finishHome()
                                }
                            }
                        }

                        106->{
                            if(Mainfragment.longlist.size>4){
                                if(Mainfragment.longlist[1]==4294901782L && Mainfragment.longlist[2]==4294901785L && Mainfragment.longlist[3]==4294901783L && Mainfragment.longlist[4]==4294963274L){
                                    finishHome()
                                }
                            }
                        }

                        107->{
                            if(Mainfragment.longlist.size>4){
                                // For code 107, index 1 may be any of three ids; indexes 2 to 4
                                // must then match.
                                if(Mainfragment.longlist[1]==4294927875L || Mainfragment.longlist[1]==4294927892L|| Mainfragment.longlist[1]==4294927891L){
                                    if (Mainfragment.longlist[2] == 4294901779L && Mainfragment.longlist[3] == 4277798555L && Mainfragment.longlist[4] == 4294927893L) {
                                        finishHome()
                                        return
                                    }
                                }
                            }
                        }

                        108->{
                            if(Mainfragment.longlist.size>4){
                                if(Mainfragment.longlist[1]==4294901782L && Mainfragment.longlist[2]==4294901785L && Mainfragment.longlist[3]==151650394L && Mainfragment.longlist[4]==536870925L){
                                    finishHome()
                                }
                            }
                        }

                        109->{
                            if(Mainfragment.longlist.size>2){
                                if(Mainfragment.longlist[1]==4294902019L && Mainfragment.longlist[2]==4294902020L){
                                    finishHome()
                                }
                            }
                        }

                        201->{
                            if(Mainfragment.longlist.size>3){
                                // Codes 201 and 202 compare index 0 as well as indexes 1 and 2,
                                // unlike most branches, which start at index 1.
                                if(Mainfragment.longlist[0]==515L && Mainfragment.longlist[1]==768L && Mainfragment.longlist[2]==41L){
                                    finishHome()
                                }
                            }

                        }

                        202->{
                            if(Mainfragment.longlist.size>3){
                                if(Mainfragment.longlist[0]==2048L && Mainfragment.longlist[1]==132L && Mainfragment.longlist[2]==41L){
                                    finishHome()
                                }
                            }
                        }

                        110->{
                            if(Mainfragment.longlist.size>2){
                                if(Mainfragment.longlist[0]==2048L &&  Mainfragment.longlist[1]==4278190769L && Mainfragment.longlist[2]==4278190768L){
                                    finishHome()
                                }
                            }

                        }

                    }
                }
            }
        }
    }

    //诊断菜单
    fun GetTextIDFromStringArray_JAVA(uFileIndex: Int, szStr: String, uMaxSize: Int, type: Int): Array<String> {
        // Returns every line of the file list for uFileIndex that contains szStr, ignoring case,
        // in file order. For example szStr "abs" keeps both "ABS text" and "xabsy". An empty szStr
        // keeps every line, and an empty list gives an empty array.
        val arrFile = getFileList(uFileIndex)
        val list= ArrayList<String>()
        for (str in arrFile) {
            val retStr = str.uppercase(Locale.getDefault())
            val szStrCV = szStr.uppercase(Locale.getDefault())

            if (retStr.contains(szStrCV))
                list.add(str)
        }
        val result = Array(list.size) { "" }
        for (i in result.indices) {
            result[i] = list[i]
        }
        return result
    }

    fun GetTextIDFromString_JAVA(uFileIndex: Int, szStr: String, uMaxSize: Int, type: Int): Long {

        // Stops at the first line that contains szStr, compared with case. Type 1 returns the
        // first field before ",\t" read as hex after removing "0x" and commas, so
        // "0x01,0x2A,\t..." gives 0x012A, which is 298. Type 2 does the same only when the part
        // after "|" in the second field is below 256 in hex: "|FF" (255) passes, "|100" fails.
        val arrFile = getFileList(uFileIndex)
        var result: Long = 0
        for (str in arrFile) {
            if (str.contains(szStr)) {
                when (type) {
                    1 -> {
                        val token = str.split(",\t").toTypedArray()

                        result = hexStr2PositiveInt(token[0].replace("0x", "").replace(",", ""))
                    }
                    2 -> {
                        val token = str.split(",\t").toTypedArray()

                        val token2 = token[1].split("|").toTypedArray()
                        if (hexStr2PositiveInt(token2[1]) < 256) result = hexStr2PositiveInt(token[0].replace("0x", "").replace(",", ""))
                    }
                }
                // The loop ends on the first line containing szStr even when type 2's check
                // failed, so a later matching line is never tried and 0 is returned.
                break
            }
        }
        return result
    }

    /**
     * Shows an engine message and, for most types, blocks the calling thread on msgobj until
     * something notifies it. The type picks the handler message: 5 becomes 3 (wait dialog, no
     * block), 2 or 7 become 2 (confirm), 3 becomes 33 (yes or no), 15 stays 15 (progress text, no
     * block), 44 stays 44, anything else becomes 4 (notice with an OK button).
     */
    fun KonnweiDiagnosisMenuMessage(message3: String,title: String, type: Char): Int {
        var message3=message3
        // U+FFFD replacement characters are shown as spaces.
        message3=message3.replace("\uFFFD"," ")
        // A thread still waiting from an earlier request is released first. Type 5 skips this
        // step, so showing a loading message does not end another request's wait.
        if(type!=5.toChar()) {

                synchronized(msgobj!!) {
                    (msgobj!! as java.lang.Object).notify()
                }

        }
        // Preset to 2 and returned after the wait, so 2 is the result unless it is changed
        // meanwhile.
        retMessage = 2
        if(type==5.toChar()){
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 3
            msgreceive.arg1 = type.code
            // Message and title travel as one string joined by "&$,", which the handler splits. A
            // message that itself contains "&$," would be split in the wrong place.
            msgreceive.obj = "$message3&$,$title"
            mHandler!!.sendMessage(msgreceive)
        }else if (type == 2.toChar() || type == 7.toChar()) {
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 2
            msgreceive.arg1 = type.code
            msgreceive.obj = "$message3&$,$title"
            mHandler!!.sendMessageDelayed(msgreceive, 20)
            synchronized(msgobj!!) {
                try {
                    (msgobj!! as java.lang.Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        } else if (type == 3.toChar()) {
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 33
            msgreceive.arg1 = type.code
            msgreceive.obj = "$message3&$,$title"
            mHandler!!.sendMessageDelayed(msgreceive, 20)
            synchronized(msgobj!!) {
                try {
                    (msgobj!! as java.lang.Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        } else if (type == 15.toChar()) {
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 15
            msgreceive.arg1 = type.code
            // Type 15 joins with the backslashed text "\&\$," instead, and handler message 15
            // splits on exactly that text.
            msgreceive.obj = "$message3\\&\\$,$title"
            mHandler!!.sendMessage(msgreceive)
        } else if(type == 44.toChar()){
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 44
            msgreceive.arg1 = type.code
            msgreceive.obj = "$message3&$,$title"
            mHandler!!.sendMessageDelayed(msgreceive, 20)
            synchronized(msgobj!!) {
                try {
                    (msgobj!! as java.lang.Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        } else {
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 4
            msgreceive.arg1 = type.code
            msgreceive.obj = "$message3&$,$title"
            mHandler!!.sendMessageDelayed(msgreceive, 20)
            synchronized(msgobj!!) {
                try {
                    (msgobj!! as java.lang.Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        return retMessage
    }

    //诊断菜单
    fun KonnweiDiagnosisMenuMessageEditText(message: String,title: String, arg1: Int): Double {

        // Asks for a number through handler message 9 and blocks on msgobj until released. arg1 is
        // the allowed length; 0 or less gives digits-only input without a length watcher.
        // retEditMessage and retEditLength are cleared first, so 0.0 comes back when nothing sets
        // them.
        SpecialFunctionFragment.button_refresh=true
        retEditMessage = 0.0
        retEditLength = 0
        val msgreceive = mHandler!!.obtainMessage()
        msgreceive.what = 9
        msgreceive.arg1 = arg1
        msgreceive.obj = "$message&$,$title"
        mHandler!!.sendMessageDelayed(msgreceive, 20)
        synchronized(msgobj!!) {
            try {
                (msgobj!! as java.lang.Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return retEditMessage
    }

    fun KonnweiDiagnosisMenuMessageEditTextString(message: String, title: String, arg1: Int): Int {

        // Text-input variant, using message 8; arg1 is passed to setTextInputMode as its count.
        // retString is emptied first and the answer is read afterwards through editTextString. The
        // returned Int is retEditMessage2, 0 unless set during the wait.
        SpecialFunctionFragment.button_refresh=true
        retEditMessage2 = 0
        retString = ""
        val msgreceive = mHandler!!.obtainMessage()
        msgreceive.what = 8
        msgreceive.arg1 = arg1
        msgreceive.obj = "$message&$,$title"
        mHandler!!.sendMessageDelayed(msgreceive, 20)
        synchronized(msgobj!!) {
            try {
                (msgobj!! as java.lang.Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return retEditMessage2
    }

    fun KonnweiDiagnosisMenuMessageIDHexEditTextString(message: String, title: String, arg1: Int): Int {

        // Same as the text variant but through message 13, which opens the dialog in hex input
        // mode with arg1 given to setHexInputMode.
        SpecialFunctionFragment.button_refresh=true
        retEditMessage2 = 0
        retString = ""
        val msgreceive = mHandler!!.obtainMessage()
        msgreceive.what = 13
        msgreceive.arg1 = arg1
        msgreceive.obj = "$message&$,$title"
        mHandler!!.sendMessageDelayed(msgreceive, 20)
        synchronized(msgobj!!) {
            try {
                (msgobj!! as java.lang.Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return retEditMessage2
    }

    /**
     * Returns the next received frame as bytes and leaves its status in ret. In replay mode it
     * answers from LogReadList; otherwise it takes the head of huanChongList, waiting on
     * receiveobj with the MyCounter timeout while the queue is empty. Example: a reply arrives 200
     * ms after the call, is queued and notified, and comes back with ret 1. If 1.5 s pass with
     * nothing, MyCounter notifies and "0" comes back with ret 2.
     */
    @Throws(InterruptedException::class)
    fun KonnweiDiagnosisMenuReceiveData(): ByteArray {
        if(OPENLOGDEBUG && !LogReadList!!.isEmpty()){
            ret = 2.toChar()
            var str = "0"
            // The reply to the last matched send is the entry right after sendIndex. It is used
            // only if it looks like a whole frame: at least 8 characters, starting with "2424" and
            // ending with "0d0a", ignoring case. Otherwise "0" is returned with ret 2, which is
            // also the result when sendIndex is -1.
            if(sendIndex < LogReadList!!.size && sendIndex != -1) {
                try {
                    str = LogReadList!![sendIndex+1]
                    if(str.length < 8){
                        return HexUtil.getBytes("0")
                    }
                    if(!str.lowercase().startsWith("2424")) {
                        return HexUtil.getBytes("0")
                    }
                    if(!str.lowercase().endsWith("0d0a")) {
                        return HexUtil.getBytes("0")
                    }
                    ret = 1.toChar()
                }catch (e: Exception){
                    // No logged entry after sendIndex: the current value of str is sent
                }
            }
            return HexUtil.getBytes(str)
        }
        var msg = "0"
        if(huanChongList != null && (huanChongList?.size == 0 as Int)){
            // The timeout starts before the wait, so a reply that never comes ends the wait
            // through MyCounter.onFinish.
            timer?.start()
            synchronized(receiveobj) {
                (receiveobj as java.lang.Object).wait()
            }
            timer?.cancel()
            // A link lost during the wait gives status 0 and empties both lists.
            if(deviceParams == null){
                charList?.clear()
                huanChongList?.clear()
                ret = 0.toChar()
                if(openSaveLog){
                    KonnweiSaveLog("STR:${msg}")
                }
                return HexUtil.getBytes(msg)
            }
            // Still empty after waking means the timeout ran out or setLastMainMenu2 released the
            // wait; both report status 2.
            if(huanChongList != null && (huanChongList?.size == 0 as Int)){
                ret = 2.toChar()
                if(openSaveLog) {
                    KonnweiSaveLog("STR:${msg}")
                }
                return HexUtil.getBytes(msg)
            }
            // Notifying here passes the wake-up on to another thread waiting on receiveobj, if
            // there is one.
            synchronized(receiveobj) {
                (receiveobj as java.lang.Object).notify()
            }
            msg = huanChongList?.get(0).toString()
            huanChongList?.removeAt(0)
            ret = 1.toChar()
            if(openSaveLog) {
                KonnweiSaveLog("STR:$msg")
            }
            return HexUtil.getBytes(msg)
        }
        // A frame was already queued, so the timer is stopped and the head is returned at once,
        // without waiting.
        timer?.cancel()
        synchronized(receiveobj) {
            (receiveobj as java.lang.Object).notify()
        }
        msg = huanChongList?.get(0).toString()
        huanChongList?.removeAt(0)
        ret = 1.toChar()
        if(openSaveLog) {
            KonnweiSaveLog("STR:$msg")
        }
        return HexUtil.getBytes(msg)
    }

    // Picks the command table that matches the file name, reads it and returns the first hex entry
    // for uSearchId without "0x" and commas, or "0" when there is none.
    fun KonnweiDiagnosisMenuSearchCommand(uSearchId: Long, filename: String): String {

        // Any extension becomes ".BIN": "abc.dat" and "abc" both become "abc.BIN". Only the part
        // before the first dot is kept, so "a.b.c" becomes "a.BIN".
        var filename: String = filename
        if (filename.contains(".")) {
            filename = filename.substring(0, filename.indexOf(".")) + ".BIN"
        } else {
            filename = filename + ".BIN"
        }
        // The ".BIN" name is passed through `FileNameMapper.mapFileName` with `types` before any key is matched,
        // so the keys below are tested against the converted name.
        filename = FileNameMapper.mapFileName(filename, types!!)
        // The keys are tested in order with contains on the upper-cased name, so a key that is
        // part of a longer name catches it unless an earlier branch did. Each branch reads one
        // table, looks uSearchId up in it and strips the first hit. For example "SZK_23" lands in
        // the "SZK_2" branch, since only "SZK_22" is excluded there.
        if (filename.toUpperCase().contains("KONNWEI_BMW_CBS_COMMAND".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redCbsCommandBin(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbscommandbin, uSearchId)
            // An empty result, or an empty first entry, is reported as "0", the value returned
            // whenever the id is not in the table.
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            // Example: an entry "0x22,0xF1,0x90" comes back as "22F190".
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("KONNWEI_BMW_BMS_COMMAND".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redBmsCommandBin(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("BZT_80.BIN".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redBmsCommandBin(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase()
                .contains("KONNWEI_NISSAN_FOLDER_TEXT_11.BIN".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.redBmsCommandBin(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("BMS_6".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readBMSBin9(this, getFolerDir(filename))
            // This branch and the other branches declaring "val coltitle" keep the result in a
            // local, so the shared coltitle that SFLookupReturn reads still holds an earlier
            // lookup.
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmsbin9, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("OIL_26".toUpperCase())) {
            // Drop the cached command table when another file is requested
            if ("" == lastCommandName || lastCommandName != filename) {
                ZhenDuanUtils.cbscommandbin = null
            }
            //读取搜索的命令
            ZhenDuanUtils.redCbsCommandBin(this, getFolerDir(filename))
            // The name is stored after the read, so the next call with the same file keeps the
            // cached table.
            lastCommandName = filename
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("OIL_8".toUpperCase())) {
            // Drop the cached command table when another file is requested
            if ("" == lastCommandName || lastCommandName != filename) {
                ZhenDuanUtils.cbscommandbin = null
            }
            //读取搜索的命令
            ZhenDuanUtils.redCbsCommandBin(this, getFolerDir(filename))
            lastCommandName = filename
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("OIL_12".toUpperCase())) {
            // Drop the cached command table when another file is requested
            if ("" == lastCommandName || lastCommandName != filename) {
                ZhenDuanUtils.cbscommandbin = null
            }
            //读取搜索的命令
            ZhenDuanUtils.redCbsCommandBin(this, getFolerDir(filename))
            lastCommandName = filename
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("BMS_9".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readBMSBin12(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmsbin12, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase().contains("BMS_7".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readBMSBin14(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmsbin14, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("BMS_8".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readBMSBin16(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmsbin16, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_20".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redSYS_DATA_GMBin(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.SYS_DATA_GM, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_7".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redCommandOilBin(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.commandoilbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_8".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.commandoldbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_2".toUpperCase()) && !filename.toUpperCase().contains("SZK_22".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin3(this, getFolerDir(filename))
            // Names containing "SZK_2" land here unless an earlier branch already took them or
            // they contain "SZK_22".
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.lstCODE_COMMAND4, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_1".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin2(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.lstCODE_COMMAND, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_4".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin5(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.lstCODE_DSTREAM4, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_3".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin4(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.lstCODE_DSTREAM, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_5".toUpperCase())) {
            // This table is searched with toHexStringTwoByte instead of toHexString.
            ZhenDuanUtils.redGeneralBin6(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexStringTwoByte(ZhenDuanUtils.lstCODE_TCODE4, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_22".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin7(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.lstXDATA, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_4".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redOldDsCommand(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.olddscommand, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("HYD_6".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redOldDsCommand(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.olddscommand, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DS_COMMMAND".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redDSCOMMADN(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.DS_COMMAND, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_8".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redTCODE_DCM_OLD(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.TCODE_DCM_OLD, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_7".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redTCODE_DCM(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.TCODE_DCM, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_10".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redTCODE_DMT_OLD(this, getFolerDir(filename))

            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.TCODE_DMT_OLD, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_9".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redTCODE_DMT(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.TCODE_DMT, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_3".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redDS_ATU_SUB_OLD(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.DS_ATU_SUB_OLD, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DS_ATU_SUB".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redDS_ATU_SUB(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.DS_ATU_SUB, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_2".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redOldCommandBin(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.oldcommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_8".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin9(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin9, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_11".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin12(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin12, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_10".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin16(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin16, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_18".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin30(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin30, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_20".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin31(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin31, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_21".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin32(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin32, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_22".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin38(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin38, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_24".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin39(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin39, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_14".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin40(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin40, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_1".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readBMSBin1(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmsbin1, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DPF_2".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redAudiDsid(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.audi_dsid, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DPF_31".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redVolvoService(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.dpf_VOLVO_SERVICE, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DPF_7".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redDpfBZCommandBin(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.DpfBZcommandbin, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DPF_33".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redVwCommand(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.dpf_VW_COMMAND, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("VAZ_2".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readVAZBin9(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.VAZBin9, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("VAZ_1".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readVAZBin8(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.VAZBin8, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("VAZ_3".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readVAZBin10(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.VAZBin10, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("OPEL_1".toUpperCase())) {

            //读取搜索的命令
            ZhenDuanUtils.RedOpelCanCommandOld(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.OPEL_CAN_COM_OLD, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase().contains("OPEL_2".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.RedOpelCanCurOld(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.OPEL_CAN_CUR_OLD, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("OPEL_4".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.RedOpelCommandold(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.OPEL_COMMAND_OLD, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase()
                .contains("OPEL_5".toUpperCase())
        ) {

            //读取搜索的命令
            ZhenDuanUtils.RedOpelCanCurDataOld(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.OPEL_CUR_DATA_OLD, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("RNT_9".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin1(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin1, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("RNT_8".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin2(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin2, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("RNT_7".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin3(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin3, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("RNT_18".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin4(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin4, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("RNT_19".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin5(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin5, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("RNT_10".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin6(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin6, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("RNT_11".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin7(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin7, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("RNT_12".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin8(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin8, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("RNT_15".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin9(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin9, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("RNT_21".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin21(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin21, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("KONNWEI_GM_FOLDER_TEXT_36".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.redGMCOMMANDOILBin(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.GMCOMMANDOIL, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else {
            // Any other name is read with the general command reader into
            // ZhenDuanUtils.commandbin.
            ZhenDuanUtils.redCommandBin(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.commandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()


        }
    }

    /**
     * Returns an empty string for every v.
     */
    fun WriteandNotify(v: Long): String {
        return ""
    }

    // Looks up the file id for a search id; for some file indexes "0x" and commas are removed
    fun KonnweiDiagnosisMenuSearchFileId(
        uSearchId: Long,
        uFileIndex: Int
    ): String {
        // Returns "" once the activity is destroyed, since onDestroy has cleared the directory
        // path and the table caches by then.
        if (isDestroyed) {
            return ""
        }
        val cfglist = getFileList(uFileIndex)
        if (cfglist == null || cfglist.size == 0) {
            return ""
        }
        // The hit is stored in the shared coltitle, so SFLookupReturn reports this lookup.
        val init = ZhenDuanUtils.toHexString(cfglist,uSearchId)
        coltitle = init
        if (coltitle[0] == null || coltitle[0]!!.isEmpty()) {
            return ""
        }
        // For these types the raw entry is returned, even for file indexes 27, 48, 56 and 59. For
        // other types those four indexes lose "0x" and commas, so "0x01,0x2A" becomes "012A";
        // every other index is returned raw.
        if (types == 115 || types == 103 || types == 107 || types == 104 || types == 110 || types == 112 || types == 201 || types == 203
        ){
            return coltitle[0]!!
        } else if(uFileIndex == 27||uFileIndex==48||uFileIndex==56||uFileIndex==59){
            var list_id = coltitle[0]!!
            list_id = list_id.replace("0x", "")
                .replace(",", "")
            return list_id
        }
        return coltitle[0]!!
    }

    //批量获取
    fun KonnweiDiagnosisMenuSearchFileIdPiliang(
        uFileIndex: Int,
        vararg uSearchId: Long?
    ): Array<String?>? {
        // Looks up several ids in the list for uFileIndex in one call and returns
        // ZhenDuanUtils.toHexString's array as it is, without the emptiness checks of the single
        // lookup. The vararg is spread into that call.
        val cfglist = getFileList(uFileIndex)
        return ZhenDuanUtils.toHexString(cfglist,*uSearchId)
    }

    /**
     * Picks the reader that matches the current [types] and the mapped file name, and returns
     * the first title found for [uSearchId], or an empty string.
     */
    fun KonnweiDiagnosisMenuSearchFileString(uSearchId: Long, filename: String): String {
        System.currentTimeMillis()

        // The name is mapped for the current types before anything else; a null types throws at
        // the !!.
        val name = FileNameMapper.mapFileName(filename, types!!)

        var name2=""
        // The lookup name keeps only the part before the first dot, plus ".BIN". A base ending in
        // _EN or _CN gets that suffix replaced by the code for the current language and types:
        // "KW_SB_T_EN.bin" becomes "KW_SB_T_" plus that code plus ".BIN". A name without a dot
        // just gets ".BIN" appended.
        if (name.contains(".")) {
            val index = name.indexOf(".")
            name2 = name.substring(0, index)
            //当输入是以_EN结尾或_CN结尾时,后面要加上国家的语言
            if (name2.endsWith("_EN") || name2.endsWith("_CN")) {
                //根据语言ID匹配说明
                val language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!).toUpperCase()
                name2 = name2.substring(0, name2.length - 3)+"_" + language2
            }
            name2 = "$name2.BIN"

        } else {
            name2 = "$name.BIN"
        }
        if(name2.contains(".GAG")){
            name2=name2.replace(".GAG",".BIN")
        }
        // Within each types block the first matching test picks the reader. Some tests use name2
        // (upper-cased, new extension) and others name (mapped, case kept as passed in), so a
        // lower-case name can miss a startsWith test on name. Language-dependent files are read
        // through getCountryLanuage and fixed tables through getFolerDir.
        var listcon: ArrayList<String>
        if(types!=null&&types== 100){
            if (name2.toUpperCase().contains(("KONNWEI_BMW_CALCULATE").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KONNWEI_BMW_CBS_VESION").toUpperCase())) {
                // For code 100 the CBS, fault and data flow text files are always loaded under a
                // name rebuilt from the current language, whatever language suffix the caller
                // passed.
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redCbsTextBin(this, getCountryLanuage(this,("KONNWEI_BMW_CBS_VESION_$language2.BIN")))
            } else if (name2.toUpperCase().contains(("KONNWEI_BMW_VESION").toUpperCase())) {
                listcon = ZhenDuanUtils.listcon
            } else if (name2.toUpperCase().startsWith(("KONNWEI_BMW_CP").toUpperCase())) {
                listcon = ZhenDuanUtils.redTypeBin(this, getFolerDir(name2))
            } else if (name.startsWith("KONNWEI_BMW_FAULT_T") && !name.startsWith("KONNWEI_BMW_FAULT_TS_")) {
                //字符型  故障码 T
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this,("KONNWEI_BMW_FAULT_T_$language2.BIN")))
            } else if (name.startsWith("KONNWEI_BMW_FAULT_TS_")) {
                //字符型  故障码 TS
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this,("KONNWEI_BMW_FAULT_TS_$language2.BIN")))
            } else if (name.startsWith("KONNWEI_BMW_DATAFLOW_")) {
                //字符型  实时数据 DS
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this,("KONNWEI_BMW_DATAFLOW_$language2.BIN")))
            } else if (name.startsWith("KONNWEI_BMW_CBS_DATAFLOW_")) {
                //字符型  CBS DSTREAM
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redCbsDstreamBin(this, getCountryLanuage(this,("KONNWEI_BMW_CBS_DATAFLOW_$language2.BIN")))
            } else {
                // The express list in memory is reused while it holds entries. A successful lookup
                // at the end of this method empties it, so the reuse happens only after a lookup
                // that found nothing.
                if (ZhenDuanUtils.expresslistbin != null && ZhenDuanUtils.expresslistbin.size != 0) {
                    listcon = ZhenDuanUtils.expresslistbin
                } else {
                    listcon = ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name2))
                }
            }
        }else if(types!=null&&types== 101){
            if (name2.toUpperCase().contains(("HD_TXT_3").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HD_TXT_1").toUpperCase())) {
                listcon = ZhenDuanUtils.redDtcClassBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HD_TXT_4").toUpperCase())) {
                listcon = ZhenDuanUtils.redFunctionDataBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HD_TXT_5").toUpperCase())) {
                listcon = ZhenDuanUtils.redVehicleSysDataBin(this, getFolerDir(name2))
            } else if (name.startsWith("KW_HD_FAULT_T_")) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this,("KW_HD_FAULT_T_$language2.BIN")))
            } else if (name.startsWith("KW_HD_FAULT_TS_")) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this,("KW_HD_FAULT_TS_$language2.BIN")))
            } else if (name.startsWith("KW_HD_DATAFLOW_")) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this,("KW_HD_DATAFLOW_$language2.BIN")))
            } else {
                listcon = ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name2))
            }
        }else if(types!=null&&types== 102){
            if (name2.toUpperCase().contains(("KONNWEI_NISSAN_FOLDER_TEXT_6").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_NISSAN_FOLDER_TEXT_4").toUpperCase())) {
                listcon = ZhenDuanUtils.redDtcClassBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_NISSAN_FOLDER_TEXT_8").toUpperCase())) {
                listcon = ZhenDuanUtils.redFunctionDataBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_NISSAN_FOLDER_TEXT_12").toUpperCase())) {
                listcon = ZhenDuanUtils.redVehicleSysDataBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_NISSAN_FOLDER_TEXT_1.").toUpperCase())) {
                listcon = ZhenDuanUtils.redActespeDataBin(this, getFolerDir(name2))
            } else if (name.startsWith("KONNWEI_NISSAN_FAULT_T_")) {
                //字符型  故障码 T
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_FAULT_TS_")) {
                //字符型  故障码 TS
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_DATAFLOW_")) {
                //字符型  实时数据 DS
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_PAST_FAULT_TH_")) {
                listcon = ZhenDuanUtils.redTcodeEHBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_VESION_")) {
                listcon = ZhenDuanUtils.redBin2(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_PAST_VESION_")) {
                listcon = ZhenDuanUtils.redOldTextBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_PAST_DATAFLOW_")) {
                listcon = ZhenDuanUtils.redOldDStreamBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_PAST_FAULT_T_")) {
                //字符型  历史故障码 T
                listcon = ZhenDuanUtils.redOldTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_PAST_FAULT_TS_")) {
                //字符型  历史故障码 TS
                listcon = ZhenDuanUtils.redOldTextCodesBin(this, getCountryLanuage(this, name2))
            } else {
                listcon = ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name2))
            }
        }else if(types!=null&& types== 103 ){
            if (name2.toUpperCase().contains(("KONNWEI_GM_FOLDER_TEXT_3.").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_16.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_TSELCFGfgBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_24.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIDSMODULEBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_6.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_FDATABin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_7.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_FUNC_MENUBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_14.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_SYSCFGBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_33.").toUpperCase())) {
                listcon = ZhenDuanUtils.redSYS_DATA_GMBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_11.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_FUNCMENUBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_15.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_SYSINFOBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_22.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIACTLINKBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_23.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIDSLINKBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_8.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_FUNC_STRBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_21.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDI_NOSHOWBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_29.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDISYSTEMBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_26.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIFUNCMENUBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_27.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIDSMODULEBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_28.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIMODULEBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FAULT_T_").toUpperCase())) {
                //字符型  故障码 T
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_DATAFLOW_").toUpperCase())) {
                //字符型  实时数据 DS
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_VESION_").toUpperCase())) {
                listcon = ZhenDuanUtils.redBin2(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FAULT_TS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FAULT_TH_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTcodeEHBin(this, getCountryLanuage(this, name2))
            } else {
                // For code 103 the default branch reads the express file from the folder
                // directory, not the language directory.
                ZhenDuanUtils.expresslistbin = null
                listcon = ZhenDuanUtils.redExpressBin(this, getFolerDir(name2))
            }

        }else if(types!=null&&types== 104){
            if (name2.toUpperCase().contains(("BZT_265").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name.startsWith("KONNWEI_BENZ_FAULT_T_")) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this,("KONNWEI_BENZ_FAULT_T_$language2.BIN")))
            } else if (name.startsWith("KONNWEI_BENZ_DATAFLOW_")) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this,("KONNWEI_BENZ_DATAFLOW_$language2.BIN")))
            } else {
                ZhenDuanUtils.expresslistbin = null
                listcon = ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name2))
            }
        }else if(types!=null&&types== 106){
            if (name2.toUpperCase().contains(("FDT_4").toUpperCase())) {
                listcon =  ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("FDT_5").toUpperCase())) {
                listcon = ZhenDuanUtils.redDsidBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_FD_VESION").toUpperCase())) {
                listcon = ZhenDuanUtils.redBin2(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_FD_DATAFLOW").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else {
                ZhenDuanUtils.expresslistbin = null
                listcon =    ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name2))
            }
        }else if(types!=null&&types== 107){
            if (name2.toUpperCase().contains(("TYT_4").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_TY_DATAFLOW_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_TY_DATAFLOW2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamH(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_TY_FAULT_T_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_TY_VESION_").toUpperCase())) {
                listcon = ZhenDuanUtils.redBin2(this, getCountryLanuage(this, name2))
            }else if (name2.toUpperCase().contains(("KW_TY_VESION2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTEXT_XX_SpecFun_oilResetBin(this, getCountryLanuage(this, name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        }else if(types!=null && types== 108){
            if (name.startsWith("KW_MD_DATAFLOW")) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("MZD_3")) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getCountryLanuage(this, name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        }else if(types!=null && types== 109) {
            if (name2.toUpperCase().startsWith(("KW_SB_T_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_DS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_TS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("SBR_2").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpressBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("SBR_3").toUpperCase())) {
                listcon = ZhenDuanUtils.redSYS_DATA_GMBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("SBR_4").toUpperCase())) {
                listcon = ZhenDuanUtils.redDecodeVINBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_OT_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_OTS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_ODS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldDStreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_OTEXT_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTextBin(this, getCountryLanuage(this, name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else if(types!=null && types== 201) {
            // For code 201 the startsWith tests on name are ordered with exclusions: "BMS_12" and
            // "BMS_13" are caught first, and "BMS_1" then takes BMS_1, BMS_11, BMS_14 and similar,
            // but not BMS_10, BMS_17 or BMS_19, which have their own readers. "BMS_2" leaves out
            // 20, 22, 24 and 25 in the same way.
            if (name.startsWith("BMS_12")) {
                listcon = ZhenDuanUtils.readBMSBin13(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_13")) {
                listcon = ZhenDuanUtils.readBMSBin15(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_1") && !name.startsWith("BMS_10") && !name.startsWith("BMS_17") && !name.startsWith("BMS_19")) {
                listcon = ZhenDuanUtils.readBMSBin1(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_2") && !name.startsWith("BMS_20") && !name.startsWith("BMS_22") && !name.startsWith("BMS_24") && !name.startsWith("BMS_25")) {
                listcon = ZhenDuanUtils.readBMSBin2(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_3")) {
                listcon = ZhenDuanUtils.readBMSBin8(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_10")) {
                listcon = ZhenDuanUtils.readBMSBin10(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_17")) {
                listcon = ZhenDuanUtils.readBMSBin7(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_19")) {
                listcon = ZhenDuanUtils.readBMSBin11(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_20")) {
                listcon = ZhenDuanUtils.readBMSBin6(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_22")) {
                listcon = ZhenDuanUtils.readBMSBin5(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_24")) {
                listcon = ZhenDuanUtils.readBMSBin4(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_25")) {
                listcon = ZhenDuanUtils.readBMSBin3(this, getFolerDir(name2))
            } else {
                ZhenDuanUtils.expresslistbin = null
                listcon = ZhenDuanUtils.redExpressBin(this, getFolerDir(name2))
            }
        } else if(types!=null && types== 202) {
            // The name built here is only put into a discarded StringBuilder.
            StringBuilder().append("name2=").append(name2)
            if (name2.toUpperCase().startsWith(("OIL_22").toUpperCase())) {
                listcon = ZhenDuanUtils.redTypeBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("OIL_20").toUpperCase())) {
                listcon = ZhenDuanUtils.redSpecidBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_OR_XXS").toUpperCase())) {
                listcon = ZhenDuanUtils.redDtcClassBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("_T_").toUpperCase())) {
                // The cached list2 is kept only while the same "_T_" file is asked for again; its
                // name is stored after the read.
                if("" == lastFilename ||lastFilename != name2) {
                    ZhenDuanUtils.listcon2=null;
                }
                listcon = ZhenDuanUtils.redBinnew(this,  getCountryLanuage(this, name2))
                lastFilename= name2;
            } else if (name2.toUpperCase().contains(("KW_OR_T_").toUpperCase())) {
                listcon = ZhenDuanUtils.listcon
            } else if (name2.toUpperCase().contains(("OIL_15").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            }  else if (name2.toUpperCase().contains(("OIL_19").toUpperCase())) {
                listcon = ZhenDuanUtils.readPsaList(this, getFolerDir(name2))
            } else {
                // keep the cached express list only while the same file is requested again
                if("" == lastFilename2 ||lastFilename2 != name2) {
                    ZhenDuanUtils.expresslistbin = null
                }
                listcon = ZhenDuanUtils.redExpressBin(this,getFolerDir(name2))
                lastFilename2= name2;
            }
        } else if(types!=null && types== 110){
            if (name2.toUpperCase().contains(("SZK_13").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesOilBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("SZK_14").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin1(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("SZK_12").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_F_V_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin8(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_F_TS_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin10(this, getCountryLanuage(this, name2))
            }else if (name2.toUpperCase().contains(("KW_SZ_F_T_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin9(this, getCountryLanuage(this, name2))
            }else if (name2.toUpperCase().contains(("KW_SZ_DF_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin11(this, getCountryLanuage(this, name2))
            }else if (name2.toUpperCase().contains(("KW_SZ_DF_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_F_T_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_F_TS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_TOIL_").toUpperCase())) {
                listcon = ZhenDuanUtils.redBin2_Oil(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_F_V_").toUpperCase())) {
                listcon = ZhenDuanUtils.redBin2(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("SZK_20").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIDSMODULEBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("SZK_11").toUpperCase())) {
                // this file is read as two-byte entries and its title is returned directly
                val list: ArrayList<String> = ZhenDuanUtils.redGeneralBin12(this, getFolerDir(name2))
                // The first two-byte entry is returned as it is, and expresslistbin is not cleared
                // on this path.
                val twoByteTitles = ZhenDuanUtils.toHexStringTwoByte(list, uSearchId)
                if (twoByteTitles != null && twoByteTitles[0] != null && twoByteTitles[0].isNotEmpty()) {
                    return twoByteTitles[0]
                }
                return ""
            } else if (name2.toUpperCase().contains(("SZK_23").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin13(this, getFolerDir(name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else if(types!=null && types== 111) {
            if (name2.toUpperCase().contains(("KW_MTS_DS_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldDStreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_DS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_TC_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTcodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_TC_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_TCS_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_TCS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_T_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("MTS_3").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldDsatusub(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("MTS_10").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTocodeDmt(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("MTS_8").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldToCodeDcm(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("MTS_5").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else if(types!=null && types== 203) {
            // For code 203 "EPB_16" is caught first; "EPB_1" then leaves out "EPB_12", and "EPB_3"
            // leaves out 30, 32, 33, 34, 36 and 37, each of which has its own reader further down.
            if (name.startsWith("EPB_16")) {
                listcon = ZhenDuanUtils.readBMSBin15(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_1") && !name.startsWith("EPB_12")) {
                listcon = ZhenDuanUtils.readBMSBin1(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_2") && !name.startsWith("EPB_23")) {
                listcon = ZhenDuanUtils.readBMSBin2(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_3") && !name.startsWith("EPB_30") && !name.startsWith("EPB_32") && !name.startsWith("EPB_33") && !name.startsWith("EPB_34") && !name.startsWith("EPB_36") && !name.startsWith("EPB_37")) {
                listcon = ZhenDuanUtils.readBMSBin8(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_12")) {
                listcon = ZhenDuanUtils.readBMSBin10(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_30")) {
                listcon = ZhenDuanUtils.readBMSBin7(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_32")) {
                listcon = ZhenDuanUtils.readBMSBin11(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_33")) {
                listcon = ZhenDuanUtils.readBMSBin6(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_34")) {
                listcon = ZhenDuanUtils.readBMSBin5(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_36")) {
                listcon = ZhenDuanUtils.readBMSBin4(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_37")) {
                listcon = ZhenDuanUtils.readBMSBin3(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_23")) {
                listcon = ZhenDuanUtils.readEPBBin37(this, getFolerDir(name2))
            } else {
                ZhenDuanUtils.expresslistbin = null
                listcon = ZhenDuanUtils.redExpressBin(this, getFolerDir(name2))
            }
        } else if (types!=null && types== 204) {
            if (name2.toUpperCase().startsWith(("DPF_13").toUpperCase())) {
                listcon =  ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_1").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_3").toUpperCase()) && !name2.toUpperCase().startsWith("DPF_30") && !name2.toUpperCase().startsWith("DPF_34")) {
                listcon =  ZhenDuanUtils.redDpfAudiDsin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_4").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfBenzCfg(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_22").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfPsa(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_24").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfSprinterCfg(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_26").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfType(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_27").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfUdsIndex(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_28").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfUnit(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_30").toUpperCase())) {
                listcon =  ZhenDuanUtils.redVolvoNewConfig(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_29").toUpperCase())) {
                listcon =  ZhenDuanUtils.redVolvoExpress(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_6").toUpperCase())) {
                listcon =  ZhenDuanUtils.redVolvoText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_5").toUpperCase())) {
                listcon =  ZhenDuanUtils.redVolvoDstream(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_2").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfBenzText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_11").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfDecodeVINIndex(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_4").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfHyundaiText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_2").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfHyundaiDSTREAM(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_14").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfExpressHYUNDAI(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_5").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfKiaText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_3").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfKiaDSTREAM(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_15").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfExpressKIA(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_13").toUpperCase())) {
                listcon =  ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_1").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_34").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfVwSpecId(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_7").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfVwDSTextvalue(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_XX").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfXXString(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_6").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfVwDstream(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_1").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfLrText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_4").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfLrDstream(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_17").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfLrexpress(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_TC_1").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfLrTCODE(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_TCS_1").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfLrTCODES(this, getCountryLanuage(this, name2))
            }  else{
                listcon =  ZhenDuanUtils.listcon
            }
        } else if (types!=null && types== 112) {
            if (name.startsWith("VAZ_3")) {
                listcon = ZhenDuanUtils.readVAZBin10(this, getFolerDir(name2))
            } else {
                ZhenDuanUtils.expresslistbin = null
                listcon = ZhenDuanUtils.redExpressBin(this, getFolerDir(name2))
            }
        } else if (types!=null && types== 113) {
            if (name2.toUpperCase().startsWith(("KW_HD_DS_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_DS_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldDStreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_TC_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_TCODE_EN(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_TC_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_OLD_TCODE_EN(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_TCS_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_TCODES_EN(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_TCS_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_OLD_TCODES_EN(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_T_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_OLD_TEXT_EN(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("HYD_2").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HYD_7").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesOilBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HYD_19").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_VINCODE(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HYD_18").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_TPMSID(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HYD_8").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_SECURITY8TO8(this, getFolerDir(name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else if (types!=null && types== 114) {
            if (name2.toUpperCase().contains(("OPEL_24").toUpperCase())) {
                listcon = ZhenDuanUtils.RedOpelSYS_NAME_OLD(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_OP_DS_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldDStreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_DS_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_TC_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_TC_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_TCS_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin_OLD(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_TCS_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_T_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("OPEL_8").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("OPEL_9").toUpperCase())) {
                listcon = ZhenDuanUtils.RedM2_NOSHOW(this, getFolerDir(name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else if (types!=null && types== 115) {
            // "RNT_2" is tested before "RNT_1" with startsWith on name, so for example "RNT_21" is
            // read by readRENAULTbin19 and "RNT_15" by readRENAULTbin20.
            if (name.startsWith("RNT_2")) {
                listcon = ZhenDuanUtils.readRENAULTbin19(this, getFolerDir(name2))
            } else if (name.startsWith("RNT_1")) {
                listcon = ZhenDuanUtils.readRENAULTbin20(this, getFolerDir(name2))
            } else {
                // Any other name drops RENAULTbin19 and reads this file's path with the same
                // reader used for "RNT_2".
                ZhenDuanUtils.RENAULTbin19 = null
                listcon = ZhenDuanUtils.readRENAULTbin19(this, getFolerDir(name2))
            }
        } else if (types!=null && types== 116) {
            if (name2.toUpperCase().startsWith(("KW_KIA_DS_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_OLD_DSTREAM(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_DS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_DSTREAM(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_TC_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_OLD_TCODE(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_TCS_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_OLD_TCODES(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_TXT_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_OLD_TEXT(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_TC_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_TCODE(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_TCS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_TCODES(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_9").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_EXPRESS_OLD(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_8").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_EXPRESS(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_10").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_TPMSID(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_11").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_VINCODE(this, getFolerDir(name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else {
            listcon =  ZhenDuanUtils.listcon
        }

        // An empty list gives "" without clearing expresslistbin.
        if (listcon.size == 0) {
            return "";
        }
        coltitle = ZhenDuanUtils.toHexString(listcon,uSearchId)
        if (coltitle == null || coltitle[0] == null || coltitle[0]!!.isEmpty()) {
            return ""
        }
        // Only a successful lookup clears expresslistbin, so the next default-branch read for code
        // 100 loads its file again.
        ZhenDuanUtils.expresslistbin =null
        return coltitle[0]!!
    }

    /**
     * Writes one frame in 20-byte chunks, one at a time, waiting for each write callback before
     * the next. Example: 45 bytes give cishu 2 and genyu 5, so cishu becomes 3: bytes 0 to 19,
     * then 20 to 39, then a 5-byte chunk of 40 to 44. A failed chunk is written again, since
     * icishu moves only on success.
     */
    fun KonnweiDiagnosisMenuSendData(ucSendFrame: ByteArray,byteAddLen:Int){
        val hexSendData: String

        // In replay mode nothing is written: the frame's hex is searched in LogReadList to set
        // sendIndex, and KonnweiDiagnosisMenuReceiveData returns the entry after it.
        if(OPENLOGDEBUG && LogReadList!!.size > 0){
            var bTest1 = false;
             hexSendData = HexUtil.formatHexString(ucSendFrame, false)
            StringBuilder().append("ucSendFrame=").append(HexUtil.formatHexString(ucSendFrame, false))

            // First search: the first entry after sendIndex that contains the frame's hex and is
            // followed by an entry other than "0". Example: with sendIndex 4, matches at 2 and 9,
            // and entry 10 a frame, sendIndex becomes 9 and the reply is entry 10. A match on the
            // last entry stops the search.
            for (i in 0..LogReadList!!.size - 1) {
                if (LogReadList!![i].lowercase().contains(hexSendData.lowercase())) {
                    if (i + 1 < LogReadList!!.size && "0" == LogReadList!![i + 1]) continue
                    if (i + 1 >= LogReadList!!.size) break
                    if (i > sendIndex) {
                        sendIndex = i
                        bTest1 = true;
                        break;
                    }
                }
            }
            // Nothing found after sendIndex, so the search restarts from the top and takes the
            // first match anywhere, even one followed by "0". With no match at all, sendIndex
            // stays -1 and the next receive returns "0" with ret 2.
            if (!bTest1) {
                sendIndex = -1
                for (i in 0..LogReadList!!.size - 1) {
                    if (LogReadList!![i].lowercase().contains(hexSendData.lowercase())) {
                        if(i > sendIndex){
                            sendIndex = i;
                            return
                        }
                    }
                }
                return
            }
            return
        }
        if(openSaveLog) KonnweiSaveLog("BTS:" + HexUtil.formatHexString(ucSendFrame, false))

        // Both receive lists and ret are cleared before writing, so the next receive only sees
        // replies that arrive after this frame.
        charList?.clear()
        huanChongList?.clear()
        ret = 0.toChar()
        if (deviceParams != null) {
            var cishu = ucSendFrame.size / 20
            var genyu = ucSendFrame.size % 20
            if (genyu != 0) cishu++

            var sendData = ByteArray(20)
            icishu = 0
            StringBuilder().append("cishu=").append(cishu).append("I=").append(icishu).append("ucSendFrame=")
                .append(HexUtil.formatHexString(ucSendFrame, false))
            shibaicishu = 0
            while (icishu < cishu) {
                StringBuilder().append("I=").append(icishu)
                // These checks run on every pass: a link dropped between chunks ends the send, and
                // after the fourth failed write (shibaicishu 4) the rest of the frame is dropped.
                if (deviceParams == null)return
                if (icishu >= cishu) return
                if (shibaicishu > 3) return

                    // Cleared before the write is queued, so the wait that follows ends only on
                    // this chunk's callback.
                    sendFlag = false
                    // The last chunk holds only the genyu remaining bytes, so no padding is
                    // written after the frame.
                    if (icishu == cishu - 1 && genyu > 0) {
                        //android byte默认初始化为0的
                        sendData = ByteArray(genyu)
                        var iTempPos = 0;
                        for (i in icishu * 20..ucSendFrame.size -1) {
                            sendData[iTempPos] = ucSendFrame[i]
                            iTempPos++;
                        }
                    }
                    else if (icishu < cishu) {
                        sendData = ByteArray(20)
                        var iTempPos=0;
                        for (i in icishu * 20..(icishu + 1) * 20 - 1) {
                            sendData[iTempPos] = ucSendFrame[i]
                            iTempPos++;
                        }
                    }

                    StringBuilder().append("sendData=").append(HexUtil.formatHexString(sendData, false))
                        .append(Thread.currentThread().name)
                    // The chunk goes to the link's service and write UUIDs. Success moves to the
                    // next chunk; failure counts toward the limit and the same chunk is tried
                    // again.
                    BleManager.getInstance().write(
                        deviceParams!!.device,
                        deviceParams!!.serviceUuid,
                        deviceParams!!.writeUuid,
                        sendData,
                        object : BleWriteCallback() {
                            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                                icishu++
                                sendFlag = true
                            }

                            override fun onWriteFailure(exception: BleException?) {
                                shibaicishu++
                                sendFlag = true
                            }
                        })
                    StringBuilder().append("1.执行task1.... [当前线程为：").append(Thread.currentThread().name).append(']')

            // 等待写回调置位 sendFlag
            while (!sendFlag) {
                }
            }
        }
    }

    /**
     * Shows a countdown dialog of waitTime seconds through message 5. Except for types 107, it
     * blocks on msgobj until MyCounter2 finishes and message 7 releases it, or until something
     * else notifies. For 107 the caller goes on while the countdown is still shown. It always
     * returns 0.
     */
    fun KonnweiDiagnosisMenuWaitTimeMessage(message:String, title: String, waitTime:Int):Int {
        val msg: Message = mHandler!!.obtainMessage()
        msg.what = 5;
        msg.arg1 = waitTime;
        msg.obj = message+"&$,"+title;
        mHandler!!.sendMessageDelayed(msg, 20);
        if(types!=107) {
            synchronized(msgobj!!) {
                try {
                    (msgobj!! as Object).wait();
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        return 0;
    }

    fun LogC(s:String) {
        StringBuilder().append("ccc=").append(s)
    }

    /**
     * Records one line through LogSaveManager: a time stamp with milliseconds and a space, then s,
     * each passed through AppUtils.xorStringByLong with the same key before joining. Sent frames
     * are given "BTS:" and received ones "STR:", the markers the replay loader in onCreate looks
     * for.
     */
    fun KonnweiSaveLog(s:String) {
        StringBuilder().append("ccc1111=").append(s)

        var sbb =""
        sbb = sbb+SimpleDateFormat("HH:mm:ss:SSS").format(Date())
        sbb = sbb + " "
        //日志混淆算法
        sbb =  AppUtils.xorStringByLong(sbb,845L)
        val xorInput = AppUtils.xorStringByLong(s,845L)
        sbb = sbb + xorInput

        LogSaveManager.getInstance().record(4, "00", sbb);
        StringBuilder().append("ccc22222=").append(s)
    }

    fun ReadFileHighByte_JAVA(uStrID:Long,szMB:String): String{
        var listfile =  ArrayList<String>()
        // The configuration file name is mapped through FileNameMapper for codes 104, 201, 203 and
        // 204; other codes read the unmapped name from their own folder.
        when (getTypes()) {
            104 ->{
                listfile = ZhenDuanUtils.redBenzCfgBin(this,getFolerDir(FileNameMapper.mapFileName("Benz_CFG.bin",104)))
            }
            201 -> {
                listfile = ZhenDuanUtils.redBenzCfgBin(this,getFolerDir(FileNameMapper.mapFileName("Benz_CFG.bin",201)))
            }
            203 -> {
                listfile = ZhenDuanUtils.redBenzCfgBin(this,getFolerDir(FileNameMapper.mapFileName("Benz_CFG.bin",203)))
            }
            204 -> {
                listfile = ZhenDuanUtils.redBenzCfgBin(this,getFolerDir(FileNameMapper.mapFileName("Benz_CFG.bin",204)))
            }
            else -> {
                listfile = ZhenDuanUtils.redBenzCfgBin(this,getFolerDir("Benz_CFG.bin"))
            }
        }
        var szpd = ""
        var lastLine = ""

        var sbb = StringBuilder()
        // The id is written as two hex bytes in the table's key form: 5 gives "0x00,0x05", 0x2A
        // gives "0x00,0x2a", 0x1A3 gives "0x01,0xa3" and 0x12AB gives "0x12,0xab". toHexString
        // yields lower case, so keys in the file must be lower case to match. Ids above 0xFFFF
        // leave the key empty, nothing matches, and "" is returned.
        var pushByte4Res = Integer.toHexString(uStrID.toInt())
        if (pushByte4Res.length == 1) {
            sbb.append("0x" + "00,0x" + "0" + pushByte4Res)
        } else if (pushByte4Res.length == 2) {
            sbb.append("0x" + "00,0x" + pushByte4Res)
        } else if (pushByte4Res.length == 3) {
            val szmid1 = pushByte4Res.substring(0, 1);
            val szmid2 = pushByte4Res.substring(1, 3);
            sbb.append("0x" + "0" + szmid1 + ",0x" + szmid2)
        } else if (pushByte4Res.length == 4) {
            sbb.append("0x")
            val szmid1 = pushByte4Res.substring(0, 2);
            sbb.append("" + szmid1 + ",0x")
            val szmid2 = pushByte4Res.substring(2, 4);
            sbb.append(szmid2)
        }

        szpd = sbb.toString()
        for (i in listfile.indices) {
            // The first nine characters of each line form its key, the same length as the key
            // built above.
            var danwei = listfile[i].substring(0, 9)
            if (danwei == szpd) {
                var contentofs: String = listfile[i].toString()
                val listshuzu: List<String> = contentofs.split(",\t")
                var szResult = listshuzu[1];
                // The second field may be in quotes, which are removed before it is split on
                // commas; only lines with at most four comma parts are tried.
                if (szResult.startsWith("\"")&&szResult.endsWith("\"")) {
                    szResult = szResult.substring(1, szResult.length - 1)
                }
                var szcanshu: List<String> = szResult.split(",")
                if (szcanshu.size <= 4) {
                    var mbcanshu = szcanshu[0]
                    // The first part is a template compared with szMB one character at a time,
                    // ignoring case, where x matches anything. Example: template "12xX" matches
                    // "12ab" and "12AB", and the whole line is returned with returnIndex 1. A
                    // template of a different length is never compared.
                    if (mbcanshu.length == szMB.length) {
                        var matchinput = true
                        // 模板中的 x 可匹配任意字符
                        for (ii in mbcanshu.indices) {
                            if (mbcanshu[ii].toString().lowercase() != "x") {
                                if (mbcanshu[ii].toString().lowercase() != szMB[ii].toString().lowercase()) {
                                    matchinput = false
                                    break
                                }
                            }
                        }
                        if (matchinput) {
                            returnIndex = 1
                            return listfile[i]
                        } else {
                            // A failed line is kept, so when nothing matches, the last line seen
                            // with this key is returned instead of "".
                            lastLine = listfile[i]
                            returnIndex = 0
                            continue
                        }
                    }
                    else{
                        lastLine = listfile[i]
                    }
                }
            }
        }
        return lastLine
    }

    /**
     * Reports the status of the last receive; see ret.
     */
    fun RecvFrame_ReturnRet(): Char {
        StringBuilder().append("RecvFrame_ReturnRet=").append(ret)
        return ret
    }

    /**
     * Returns 1 whenever coltitle's first element is not null, even when it is empty, because the
     * length of a non-null string is never null; 0 only when that element is null. Lookups that
     * keep their result in a local leave an earlier result here.
     */
    fun SFLookupReturn(): Int {
        if (coltitle.get(0)?.length != null){
            return 1
        } else
            return 0
    }

    /**
     * Reads the configuration list, finds the first non-empty line containing szstr, then scans
     * the lines after it, up to the next line with "[", for a "key=values" line whose hex key
     * equals id. Example: after that line, "1A=3,7,9" with id 26 stores "3", "7" and "9" in
     * strArray and returns 3. If szstr is found but no key matches, 0 is returned.
     */
    fun SaveConfigTaskID_JAVA(id:Int,szstr:String): Long{
        val listfile =when (getTypes()) {
            104 ->{
                ZhenDuanUtils.redExpressBin(this,getFolerDir(FileNameMapper.mapFileName("ECUCONFIGUER.bin",104)))
            }
            201 -> {
                ZhenDuanUtils.redExpressBin(this,getFolerDir(FileNameMapper.mapFileName("ECUCONFIGUER.bin",201)))
            }
            203 -> {
                ZhenDuanUtils.redExpressBin(this,getFolerDir(FileNameMapper.mapFileName("ECUCONFIGUER.bin",203)))
            }
            204 -> {
                ZhenDuanUtils.redExpressBin(this,getFolerDir(FileNameMapper.mapFileName("ECUCONFIGUER.bin",204)))
            }
            else -> {
                ZhenDuanUtils.redExpressBin(this,getFolerDir("ECUCONFIGUER.bin"))
            }
        }
        for (i in listfile.indices) {
            if(listfile[i]!=null && !listfile[i].isEmpty()){
                val listshuzu: String = listfile[i].trim()
                if(listshuzu.contains(szstr.trim())){
                    for (ii in i+1..listfile.size-1) {
                        // A line containing "[" starts the next section and ends the search.
                        if(listfile[ii].contains("[")) return 0
                        val listshuzu: List<String> = listfile[ii].split("=")
                        var mcont = hexStr2PositiveInt(listshuzu[0])
                        if(id.toLong()==mcont){
                            val strs = listshuzu.get(1).split(",")
                            strArray = strs.toTypedArray()
                            for (iii in strs.indices) {
                                strArray!![iii] = strs[iii]
                            }
                            if(strArray!!.size>0)return strArray!!.size.toLong()
                            return 0
                        }
                        if(ii==listfile.size-1) break
                    }
                    return 0
                }
            }
            if(i==listfile.size-1) break
        }
        // The express list is cleared only when szstr is never found; the returns above leave it
        // in place.
        ZhenDuanUtils.expresslistbin = null
        return  0
    }

    /**
     * 显示进度条
     *
     * @param message(提示信息)
     * @param title(标题)
     */
    fun ShowMessageBoxProgress(message: String, title: String, type: Int){
        // Posts message 25 without waiting. type travels as the third "&$,"-separated part and is
        // parsed there as the progress value. arg1 is left at 0, so the handler sees type id 0
        // each time, and after the first such message later ones refresh the same dialog.
        var msg = mHandler!!.obtainMessage();
        msg.what = 25;
        msg.obj = message+"&$,"+title+"&$,"+type;
        mHandler!!.sendMessage(msg);
    }

    /**
     * Reads the first ",\t" field as hex after removing "0x" and commas: "0x01,0x2A,\t\"Text\""
     * gives 298.
     */
    fun SpiltArrayInt(szStr: String): Long {
        val listshuzu: List<String> = szStr.split(",\t")
        return hexStr2PositiveInt(listshuzu[0].replace("0x", "").replace(",", ""))
    }

    /**
     * Returns the second ",\t" field without its first and last character, which removes the
     * quotes: "0x01,\t\"Reset\"" gives "Reset". A line without ",\t" or with a second field
     * shorter than two characters throws.
     */
    fun SpiltArrayString(szStr: String): String {
        val listshuzu: List<String> = szStr.split(",\t")
        var szResultStr = ""
        szResultStr = listshuzu[1]
        szResultStr = szResultStr.substring(1, szResultStr.length - 1)
        return szResultStr
    }

    /**
     * Returns false when no location service is available; otherwise reports whether the GPS
     * provider is enabled.
     */
    fun checkGPSIsOpen(): Boolean {
        var locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                ?: return false
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun dismisscurrentdialog(){
        if(dialog != null) if(dialog!!.isShowing) dialog!!.dismiss()
    }

    fun dismisscurrentdialog2() {
        if (dialog2 != null) {
            if ((dialog2 as Dialog).isShowing()) {
                dialog2!!.dismiss()
            }
        }
    }

    /**
     * Empties the pending receive pieces and, when linked, marks sendChaxunFlag and writes the
     * request "F006" through SendDataUtils with this activity as the callback. Without a link,
     * only the pieces are emptied.
     */
    fun doGetUpdate() {
        if (charList != null) {
            charList!!.clear()
        }
        if (deviceParams != null) {
            sendChaxunFlag = true
            SendDataUtils.writeSendDataNew(deviceParams!!.getDevice(),
                deviceParams!!.getServiceUuid(),
                deviceParams!!.getWriteUuid(),
                "F006",
                "",
                this@DiagnosisMenuActivity2)
        }
    }

    /**
     * Opens a text file for the line-cursor methods. The name is mapped with
     * FileNameMapper.replaceFromTextList using code 104 whatever types is, the lines are taken
     * from benzHashmap or read once with redCommonText and cached, and the cursor goes to 0. A
     * missing file returns 0 and leaves an empty list, so feof reports the end at once.
     */
    fun fOpen_Decrypt_JAVA(filename: String): Int {
        val filenameReal = FileNameMapper.replaceFromTextList(filename, 104)
        ZhenDuanUtils.commonTextList = null
        ZhenDuanUtils.commonTextList = ArrayList<String?>()
        if (!File(filenameReal).exists()) {
            return 0
        }
        //句柄是打开的文件名 开辟一个缓冲区存储文件所有文字
        var savedCommonSteps: ArrayList<String?>? = null
        if (benzHashmap.containsKey(filenameReal)) {
            savedCommonSteps = benzHashmap[filenameReal]
            ZhenDuanUtils.commonTextList = savedCommonSteps
        } else {
            savedCommonSteps = ZhenDuanUtils.redCommonText(this, filenameReal)
            benzHashmap.put(filenameReal, savedCommonSteps)
            ZhenDuanUtils.commonTextList = benzHashmap[filenameReal]
        }
        commonIndex = 0
        return 1
    }

    /**
     * Returns 0 when nothing is open. Otherwise it drops the current list and returns 1; the copy
     * cached in benzHashmap stays for the next open.
     */
    fun fclose_Decrypt_JAVA(): Int {
        if (ZhenDuanUtils.commonTextList == null) return 0
        commonIndex = 0
        ZhenDuanUtils.commonTextList = null
        System.gc()
        return 1
    }

    /**
     * Returns the line at the cursor and moves the cursor forward. Callers must check feof first,
     * since reading past the end throws.
     */
    fun fgets_Decrypt_JAVA(index: Int): String {
        val cStr = ZhenDuanUtils.commonTextList.get(commonIndex)
        commonIndex += 1
        return cStr
    }

    /**
     * Marks the exit as normal before closing the activity.
     */
    fun finishHome() {
        isNormalExit = true
        finish()
    }

    /**
     * Moves the cursor like C fseek, counting in lines: fromwhere 0 counts from the start, 1 from
     * the current position, anything else from the last line (size minus 1, not size). Example:
     * with 10 lines, fseek(-2, 2) puts the cursor on index 7 and fseek(3, 0) on index 3. The
     * result is not clamped.
     */
    fun fseek_Decrypt_JAVA(offset: Long, fromwhere: Int): Int {
        var offsetCount = 0
        when (fromwhere) {
            0 -> {
                offsetCount = 0
            }
            1 -> {
                offsetCount = commonIndex
            }
            else -> {
                offsetCount = ZhenDuanUtils.commonTextList.size - 1
            }
        }
        commonIndex = (offsetCount + offset).toInt()
        return 1
    }

    /**
     * Path of a language-dependent file: externalDir, the directory for the current types, a
     * subdirectory named by ZhenDuanUtils.getCountryLanuageCar for language and types, then
     * filename. Unlisted codes use the directory of code 100, and a null types throws at the !!.
     */
    fun getCountryLanuage(context: Context?, filename: String): String {
        return if (types == 100) {
            externalDir + "/bmw/" + ZhenDuanUtils.getCountryLanuageCar(language, types!!) + "/" + filename
        } else if (types == 101) { //honda 本田
            externalDir + "/honda/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 102) { //nissan 日产
            externalDir + "/nissan/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 103) { //gm 通用
            externalDir + "/gm/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 104) { //benz 奔驰
            externalDir + "/benz/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 105) { //vw 大众
            externalDir + "/vw/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 106) { //ford 福特
            externalDir + "/ford/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 107) { //toyota 丰田
            externalDir + "/toyota/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 108) { //Mazda 马自达
            externalDir + "/mazda/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 109) { //subaru 斯巴鲁
            externalDir + "/subaru/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 201) { //bms
            externalDir + "/bms/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 202) { //oilreset
            externalDir + "/oilreset/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 110) { //suzuki 铃木
            externalDir + "/suzuki/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 111) { //三菱
            externalDir + "/mitsubishi/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 203) { //epb
            externalDir + "/epb/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 204) { //dpf
            externalDir + "/dpf/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 112) { //vaz
            externalDir + "/vaz/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 113) { //hyundai
            externalDir + "/hyundai/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 114) { //opel
            externalDir + "/opel/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 115) { //雷诺 renault
            externalDir + "/renault/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else if (types == 116) { //KIA
            externalDir + "/kia/" + ZhenDuanUtils.getCountryLanuageCar(
                language,
                types!!
            ) + "/" + filename
        } else {
            externalDir + "/bmw/" + ZhenDuanUtils.getCountryLanuageCar(language, types!!) + "/" + filename
        }
    }

    /**
     * Maps the language code's prefix to a two-letter upper-case code: "de" gives "DE", "zh" gives
     * "CN", and anything else, such as "pt", gives "EN". language must not be null.
     */
    fun getCountryLanuage2(): String {
        if (language!!.startsWith("zh")) {
            return "CN";
        } else if (language!!.startsWith("en")) {
            return "EN";
        } else if (language!!.startsWith("de")) {
            return "DE";
        } else if (language!!.startsWith("es")) {
            return "ES"
        } else if (language!!.startsWith("fr")) {
            return "FR";
        } else if (language!!.startsWith("it")) {
            return "IT";
        } else if (language!!.startsWith("pl")) {
            return "PL";
        } else if (language!!.startsWith("ru")) {
            return "RU"
        }
        return "EN"
    }

    /**
     * Turns hex text into bytes, then a Long, then back to hex and parses that as an Int. Values
     * up to 7fffffff come through; larger ones make toInt(16) throw.
     */
    fun getDaduan(s1: String): Int {
        return java.lang.Long.toHexString(HexUtils.bytesToLong(HexUtils.hexStringToBytes(s1), true))
            .toInt(16)
    }

    /**
     * Today's date as six digits, two each for year, month and day.
     */
    fun getDataYearMonthDay(): String? {
        val date = Date() // this object contains the current date value
        val formatter = java.text.SimpleDateFormat("yyMMdd")
        return formatter.format(date)
    }

    /**
     * 根据序号返回文件列表 每个文件都是一行一行的
     */
    fun getFileList(uFileIndex: Int): ArrayList<String> {
        // Maps a file index to a table for the current types. The same index names different files
        // under different types: 27 is a command table under 100 but a VAZ_2 table under 112.
        // Language-dependent files add the upper-cased area code to their name and use
        // getCountryLanuage; fixed ones use getFolerDir. An unknown index or types gives
        // ZhenDuanUtils.listcon as it stands, which onDestroy sets to null.
        return when(types){
            100->{
                when (uFileIndex) {
                    27-> {
                        ZhenDuanUtils.redCommandBin(this,getFolerDir("KONNWEI_BMW_COMMAND.BIN"))
                    }
                    28 -> {
                        ZhenDuanUtils.redExpreesBin2(this,getFolerDir("KONNWEI_BMW_CALCULATE.BIN"))
                    }
                    29 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KONNWEI_BMW_VESION_${areaName}.BIN"))
                    }
                    30 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KONNWEI_BMW_FAULT_T_${areaName}.BIN"))
                    }
                    31 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KONNWEI_BMW_FAULT_TS_${areaName}.BIN"))
                    }
                    32 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_BMW_DATAFLOW_${areaName}.BIN"))
                    }
                    36 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redCbsTextBin(this,getCountryLanuage(this,"KONNWEI_BMW_CBS_VESION_${areaName}.BIN"))
                    }
                    37 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redCbsDstreamBin(this,getCountryLanuage(this,"KONNWEI_BMW_CBS_DATAFLOW_${areaName}.BIN"))
                    }
                    38 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBmsTextBin(this,getCountryLanuage(this,"KONNWEI_BMW_BMS_VESION_${areaName}.BIN"))
                    }
                    39 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBmsDStreamBin(this,getCountryLanuage(this,"KONNWEI_BMW_BMS_DATAFLOW_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            101->{
                when (uFileIndex) {
                    102 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 101).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_HD_DATAFLOW_${areaName}.BIN"))
                    }
                    103 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 101).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KW_HD_FAULT_TS_${areaName}.BIN"))
                    }
                    104 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 101).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KW_HD_FAULT_T_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            102->{
                when (uFileIndex) {
                    231 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_FAULT_T_${areaName}.BIN"))
                    }
                    232 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_FAULT_TS_${areaName}.BIN"))
                    }
                    234 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_DATAFLOW_${areaName}.BIN"))
                    }
                    236 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTextCodeBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_PAST_FAULT_T_${areaName}.BIN"))
                    }
                    237 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTextCodesBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_PAST_FAULT_TS_${areaName}.BIN"))
                    }
                    239 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldDStreamBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_PAST_DATAFLOW_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            103->{
                when (uFileIndex) {
                    240 -> {
                        ZhenDuanUtils.listcon
                    }
                    241 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KONNWEI_GM_FAULT_T_${areaName}.BIN"))
                    }
                    242 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KONNWEI_GM_FAULT_TS_${areaName}.BIN"))
                    }
                    243 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeEhId(this,getCountryLanuage(this,"KONNWEI_GM_FAULT_THID_${areaName}.BIN"))
                    }
                    244 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTcodeEHBin(this,getCountryLanuage(this,"KONNWEI_GM_FAULT_TH_${areaName}.BIN"))
                    }
                    245 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_GM_DATAFLOW_${areaName}.BIN"))
                    }
                    247 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redGM_TEXT_OILBin(this,getCountryLanuage(this,"KONNWEI_GM_T_OIL_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            104->{
                when (uFileIndex) {
                    200->{
                        ZhenDuanUtils.redDecodeVINBin(this,getFolerDir("BZT_131.BIN"))
                    }
                    201->{
                        ZhenDuanUtils.redVehicleSysDataBin(this,getFolerDir("BZT_684.BIN"))
                    }
                    202->{
                        ZhenDuanUtils.redchassisTaskidBin(this,getFolerDir("BZT_75.BIN"))
                    }
                    203->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBenzTextBin(this,getCountryLanuage(this,"KONNWEI_BENZ_VESION_${areaName}.BIN"))
                    }
                    210->{
                        ZhenDuanUtils.redCommandBin(this,getFolerDir("BZT_79.BIN"))
                    }
                    211->{
                        ZhenDuanUtils.redBenzCfgBin(this,getFolerDir("BZT_41.BIN"))
                    }
                    212->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_BENZ_DATAFLOW_${areaName}.BIN"))
                    }
                    213->{
                        ZhenDuanUtils.listcon
                    }
                    214->{
                        ZhenDuanUtils.redTextCodeDBin(this,getFolerDir("BZT_639.BIN"))
                    }
                    215->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KONNWEI_BENZ_FAULT_T_${areaName}.BIN"))
                    }
                    216->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeExBin(this,getCountryLanuage(this,"KONNWEI_BENZ_FAULT_T_EX_${areaName}.BIN"))
                    }
                    217->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeXBin(this,getCountryLanuage(this,"KONNWEI_BENZ_FAULT_T_X_${areaName}.BIN"))
                    }
                    218->{
                        ZhenDuanUtils.redExpreesBin2(this,getFolerDir("BZT_265.BIN"))
                    }
                    222->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBmsTextBin(this,getCountryLanuage(this,"KONNWEI_BENZ_VESION_BMS_${areaName}.BIN"))
                    }
                    223->{
                        ZhenDuanUtils.redBmsCommandBin(this,getFolerDir("BZT_80.BIN"))
                    }
                    226->{
                        ZhenDuanUtils.redUnitbmsBin(this,getFolerDir("BZT_681.BIN"))
                    }
                    228->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KONNWEI_BENZ_FAULT_TS_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            105->{
                when (uFileIndex) {
                    41->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KONNWEI_VW_X_TEXT_${areaName}.BIN"))
                    }
                    42->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDsTextCnBin(this,getCountryLanuage(this,"KONNWEI_VW_VESIONDATA_${areaName}.BIN"))
                    }
                    45->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KONNWEI_VW_FAULT_T_${areaName}.BIN"))
                    }
                    46->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KONNWEI_VW_FAULT_TS_${areaName}.BIN"))
                    }
                    47->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBinnew(this,getCountryLanuage(this,"KONNWEI_VW_VESION_${areaName}.BIN"))
                    }
                    48->{
                        ZhenDuanUtils.redDsidBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT1.BIN"))
                    }
                    49->{
                        ZhenDuanUtils.redAudiSinBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT2.BIN"))
                    }
                    50->{
                        ZhenDuanUtils.redCommandBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT3.BIN"))
                    }
                    51->{
                        ZhenDuanUtils.redDscalcBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT4.BIN"))
                    }
                    52->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_VW_DATAFLOW_${areaName}.BIN"))
                    }
                    53->{
                        ZhenDuanUtils.redSpecidBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT6.BIN"))
                    }
                    54->{
                        ZhenDuanUtils.redUdsIndexBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT8.BIN"))
                    }
                    55->{
                        ZhenDuanUtils.redPnDstreamBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT5.BIN"))
                    }
                    56->{
                        ZhenDuanUtils.redVW_ACT_DSID_EX(this,getFolerDir("KONNWEI_VW_AUDI_TEXT10.BIN"))
                    }
                    57->{
                        ZhenDuanUtils.redACT_SDIN_EX(this,getFolerDir("KONNWEI_VW_AUDI_TEXT11.BIN"))
                    }
                    58->{
                        ZhenDuanUtils.redACT_DS_CALC_EX(this,getFolerDir("KONNWEI_VW_AUDI_TEXT12.BIN"))
                    }
                    59->{
                        ZhenDuanUtils.redACT_PN_ID_EX(this,getFolerDir("KONNWEI_VW_AUDI_TEXT13.BIN"))
                    }
                    60->{
                        ZhenDuanUtils.redACT_INDX_EX(this,getFolerDir("KONNWEI_VW_AUDI_TEXT14.BIN"))
                    }
                    61->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_VW_DATAFLOW_EX_${areaName}.BIN"))
                    }
                    62->{
                        ZhenDuanUtils.redVW_ACT_CALC(this,getFolerDir("KONNWEI_VW_AUDI_TEXT9.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            106->{
                when (uFileIndex) {
                    121->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 106).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_FD_DATAFLOW_${areaName}.BIN"))
                    }
                    122->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 106).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KW_FD_VESION_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            107->{
                when (uFileIndex) {
                    71 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 107).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KW_TY_VESION_${areaName}.BIN"))
                    }
                    72 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 107).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KW_TY_FAULT_T_${areaName}.BIN"))
                    }
                    73 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 107).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_TY_DATAFLOW_${areaName}.BIN"))
                    }
                    74-> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 107).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamH(this,getCountryLanuage(this,"KW_TY_DATAFLOW2_${areaName}.BIN"))
                    }
                    75-> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 107).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTEXT_XX_SpecFun_oilResetBin(this,getCountryLanuage(this,"KW_TY_VESION2_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            108->{
                when (uFileIndex) {
                    126->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 108).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_MD_DATAFLOW_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            109->{
                when (uFileIndex) {
                    200->{
                        ZhenDuanUtils.listcon
                    }
                    201->{
                        ZhenDuanUtils.redDecodeVINBin(this, getFolerDir("SBR_4.BIN"))
                    }
                    202->{
                        // Index 202 returns the command table already in memory without reading a
                        // file, so it holds data only after an earlier redCommandBin read has
                        // filled it.
                        ZhenDuanUtils.commandbin
                    }
                    203->{
                        ZhenDuanUtils.redExpressBin(this, getFolerDir("SBR_2.bin"))
                    }
                    204->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KW_SB_T_${areaName}.BIN"))
                    }
                    205->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KW_SB_TS_${areaName}.BIN"))
                    }
                    206->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_SB_DS_${areaName}.BIN"))
                    }
                    207->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldDStreamBin(this,getCountryLanuage(this,"KW_SB_ODS_${areaName}.BIN"))
                    }
                    208->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTextCodeBin(this,getCountryLanuage(this,"KW_SB_OT_${areaName}.BIN"))
                    }
                    209->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTextCodesBin(this,getCountryLanuage(this,"KW_SB_OTS_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            110->{
                when (uFileIndex) {
                    71->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KW_SZ_F_V_${areaName}.BIN"))
                    }
                    72->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KW_SZ_F_T_${areaName}.BIN"))
                    }
                    73->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KW_SZ_F_TS_${areaName}.BIN"))
                    }
                    74->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_SZ_DF_${areaName}.BIN"))
                    }
                    76->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2_Oil(this,getCountryLanuage(this,"KW_SZ_TOIL_${areaName}.BIN"))
                    }
                    88->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redGeneralBin11(this,getCountryLanuage(this,"KW_SZ_DF_O_${areaName}.BIN"))
                    }
                    90->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redGeneralBin10(this,getCountryLanuage(this,"KW_SZ_F_TS_O_${areaName}.BIN"))
                    }
                    91->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redGeneralBin9(this,getCountryLanuage(this,"KW_SZ_F_T_O_${areaName}.BIN"))
                    }
                    92->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redGeneralBin8(this,getCountryLanuage(this,"KW_SZ_F_V_O_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            111->{
                when (uFileIndex) {
                    76->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KW_MTS_TCS_${areaName}.BIN"))
                    }
                    77->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KW_MTS_TC_${areaName}.BIN"))
                    }
                    78->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_MTS_DS_${areaName}.BIN"))
                    }
                    79->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTextCodesBin(this,getCountryLanuage(this,"KW_MTS_TCS_O_${areaName}.BIN"))
                    }
                    80->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTcodeBin(this,getCountryLanuage(this,"KW_MTS_TC_O_${areaName}.BIN"))
                    }
                    81->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldDStreamBin(this,getCountryLanuage(this,"KW_MTS_DS_O_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            112->{
                when (uFileIndex) {
                    25->{
                        ZhenDuanUtils.readVAZBin8(this, getFolerDir("VAZ_1.BIN"))
                    }
                    26-> {
                        ZhenDuanUtils.readVAZBin10(this, getFolerDir("VAZ_3.BIN"))
                    }
                    27->{
                        ZhenDuanUtils.readVAZBin9(this, getFolerDir("VAZ_2.BIN"))
                    }
                    56->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin3(this,getCountryLanuage(this,"KW_VAZ_TC_1_${areaName}.BIN"))
                    }
                    57->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin5(this,getCountryLanuage(this,"KW_VAZ_TCS_1_${areaName}.BIN"))
                    }
                    58->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin1(this,getCountryLanuage(this,"KW_VAZ_T_1_${areaName}.BIN"))
                    }
                    59->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin6(this,getCountryLanuage(this,"KW_VAZ_DS_1_${areaName}.BIN"))
                    }
                    60->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin2(this,getCountryLanuage(this,"KW_VAZ_T_2_${areaName}.BIN"))
                    }
                    61->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin7(this,getCountryLanuage(this,"KW_VAZ_DS_2_${areaName}.BIN"))
                    }
                    62->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin4(this,getCountryLanuage(this,"KW_VAZ_TC_2_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            114->{
                when (uFileIndex) {
                    38->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 114).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_OP_DS_1_${areaName}.BIN"))
                    }
                    39->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 114).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redCbsDstreamBin(this,getCountryLanuage(this,"KW_OP_DS_2_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            115->{
                when (uFileIndex) {
                    56->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin11(this,getCountryLanuage(this,"KW_RN_TC_${areaName}.BIN"))
                    }
                    57->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin12(this,getCountryLanuage(this,"KW_RN_TCS_${areaName}.BIN"))
                    }
                    58->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KW_RN_T_${areaName}.BIN"))
                    }
                    59->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin13(this,getCountryLanuage(this,"KW_RN_DS_${areaName}.BIN"))
                    }
                    60->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin14(this,getCountryLanuage(this,"KW_RN_T_O_${areaName}.BIN"))
                    }
                    61->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin17(this,getCountryLanuage(this,"KW_RN_DS_O_${areaName}.BIN"))
                    }
                    62->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin15(this,getCountryLanuage(this,"KW_RN_TC_O_${areaName}.BIN"))
                    }
                    63->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin16(this,getCountryLanuage(this,"KW_RN_TCS_O_${areaName}.BIN"))
                    }
                    64->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin18(this,getCountryLanuage(this,"KW_RN_AT_${areaName}.BIN"))
                    }
                    73->{
                        ZhenDuanUtils.readRENAULTbin21(this,getFolerDir("RNT_21.BIN"))
                    }
                    26->{
                        ZhenDuanUtils.readRENAULTbin19(this,getFolerDir("RNT_2.BIN"))
                    }
                    65->{
                        ZhenDuanUtils.readRENAULTbin20(this,getFolerDir("RNT_1.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            113->{
                when (uFileIndex) {
                    320->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 113).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_HD_DS_1_${areaName}.BIN"))
                    }

                    321->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 113).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldDStreamBin(this,getCountryLanuage(this,"KW_HD_DS_2_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            116->{
                when (uFileIndex) {
                    330->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_DSTREAM(this,getCountryLanuage(this,"KW_KIA_DS_${areaName}.BIN"))
                    }
                    331->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_OLD_DSTREAM(this,getCountryLanuage(this,"KW_KIA_DS_O_${areaName}.BIN"))
                    }
                    332->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_TCODE(this,getCountryLanuage(this,"KW_KIA_TC_${areaName}.BIN"))
                    }
                    333->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_OLD_TCODE(this,getCountryLanuage(this,"KW_KIA_TC_O_${areaName}.BIN"))
                    }
                    334->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_TCODES(this,getCountryLanuage(this,"KW_KIA_TCS_${areaName}.BIN"))
                    }
                    335->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_OLD_TCODES(this,getCountryLanuage(this,"KW_KIA_TCS_O_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            201->{
                when (uFileIndex) {
                    33->{
                        ZhenDuanUtils.readBMSBin8(this,getFolerDir("BMS_3.BIN"))
                    }
                    37->{
                        ZhenDuanUtils.readBMSBin10(this,getFolerDir("BMS_10.BIN"))
                    }
                    57->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin17(this,getCountryLanuage(this,"TCODES_${areaName}.BIN"))
                    }
                    58->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin18(this,getCountryLanuage(this,"KW_BMS_T_1_${areaName}.BIN"))
                    }
                    59->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin19(this,getCountryLanuage(this,"KW_BMS_DS_1_${areaName}.BIN"))
                    }
                    60->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin20(this,getCountryLanuage(this,"KW_BMS_T_3_${areaName}.BIN"))
                    }
                    61->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin21(this,getCountryLanuage(this,"KW_BMS_T_4_${areaName}.BIN"))
                    }
                    62->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin22(this,getCountryLanuage(this,"KW_BMS_DS_2_${areaName}.BIN"))
                    }
                    63->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin24(this,getCountryLanuage(this,"KW_BMS_DS_3_${areaName}.BIN"))
                    }
                    64->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin25(this,getCountryLanuage(this,"KW_BMS_T_5_${areaName}.BIN"))
                    }
                    65->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin26(this,getCountryLanuage(this,"KW_BMS_TC_${areaName}.BIN"))
                    }
                    66->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin27(this,getCountryLanuage(this,"KW_BMS_TCS_${areaName}.BIN"))
                    }
                    67->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin28(this,getCountryLanuage(this,"KW_BMS_T_2_${areaName}.BIN"))
                    }
                    68->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin29(this,getCountryLanuage(this,"KW_BMS_XX_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            202->{
                when (uFileIndex) {
                    212->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 202).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_OR_DS_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            203->{
                when (uFileIndex) {
                    33->{
                        ZhenDuanUtils.readEPBBin8(this,getFolerDir("EPB_3.BIN"))
                    }
                    37->{
                        ZhenDuanUtils.readEPBBin10(this,getFolerDir("EPB_12.BIN"))
                    }
                    56->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin36(this,getCountryLanuage(this,"KW_EPB_TC_1_${areaName}.BIN"))
                    }
                    57->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin17(this,getCountryLanuage(this,"KW_EPB_TCS_1_${areaName}.BIN"))
                    }
                    58->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin18(this,getCountryLanuage(this,"KW_EPB_T_2_${areaName}.BIN"))
                    }
                    59->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin19(this,getCountryLanuage(this,"KW_EPB_DS_1_${areaName}.BIN"))
                    }
                    61->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin21(this,getCountryLanuage(this,"KW_EPB_T_4_${areaName}.BIN"))
                    }
                    63->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin24(this,getCountryLanuage(this,"KW_EPB_DS_2_${areaName}.BIN"))
                    }
                    64->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin25(this,getCountryLanuage(this,"KW_EPB_T_6_${areaName}.BIN"))
                    }
                    65->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin26(this,getCountryLanuage(this,"KW_EPB_TC_2_${areaName}.BIN"))
                    }
                    66->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin27(this,getCountryLanuage(this,"KW_EPB_TCS_3_${areaName}.BIN"))
                    }
                    67->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin28(this,getCountryLanuage(this,"KW_EPB_T_3_${areaName}.BIN"))
                    }
                    68->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin29(this,getCountryLanuage(this,"KW_EPB_XX_${areaName}.BIN"))
                    }
                    72->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin33(this,getCountryLanuage(this,"KW_EPB_T_5_${areaName}.BIN"))
                    }
                    73->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin34(this,getCountryLanuage(this,"KW_EPB_TCS_2_${areaName}.BIN"))
                    }
                    74->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin35(this,getCountryLanuage(this,"KW_EPB_DS_3_${areaName}.BIN"))
                    }
                    77->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin41(this,getCountryLanuage(this,"KW_EPB_T_1_${areaName}.BIN"))
                    }
                    78->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin42(this,getCountryLanuage(this,"KW_EPB_DS_4_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            204->{
                when (uFileIndex) {
                    37->{
                        ZhenDuanUtils.redDPFDecodeVINBin(this,getFolerDir("DPF_11.BIN"))
                    }
                    210->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 204).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_DPF_DS_1_${areaName}.BIN"))
                    }
                    211->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 204).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redCbsDstreamBin(this,getCountryLanuage(this,"KW_DPF_DS_6_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            else -> ZhenDuanUtils.listcon
        }

    }

    /**
     * Path of a language-independent table: externalDir, the directory for the current types,
     * "folder", then filename. A null or unlisted types uses the directory of code 100.
     */
    fun getFolerDir(filename: String): String {
        return if (types != null && 100 == types) {
            externalDir + "/bmw/folder/" + filename
        } else if (types != null && 101 == types) {
            externalDir + "/honda/folder/" + filename
        } else if (types != null && 102 == types) {
            externalDir + "/nissan/folder/" + filename
        } else if (types != null && 103 == types) {
            externalDir + "/gm/folder/" + filename
        } else if (types != null && 104 == types) {
            externalDir + "/benz/folder/" + filename
        } else if (types != null && 105 == types) {
            externalDir + "/vw/folder/" + filename
        } else if (types != null && 106 == types) {
            externalDir + "/ford/folder/" + filename
        } else if (types != null && 107 == types) {
            externalDir + "/toyota/folder/" + filename
        } else if (types != null && 108 == types) {
            externalDir + "/mazda/folder/" + filename
        } else if (types != null && 109 == types) {
            externalDir + "/subaru/folder/" + filename
        } else if (types != null && 201 == types) {
            externalDir + "/bms/folder/" + filename
        } else if (types != null && 202 == types) {
            externalDir + "/oilreset/folder/" + filename
        } else if (types != null && 110 == types) {
            externalDir + "/suzuki/folder/" + filename
        } else if (types != null && 111 == types) {
            externalDir + "/mitsubishi/folder/" + filename
        } else if (types != null && 203 == types) {
            externalDir + "/epb/folder/" + filename
        } else if (types != null && 204 == types) {
            externalDir + "/dpf/folder/" + filename
        } else if (types != null && 112 == types) {
            externalDir + "/vaz/folder/" + filename
        } else if (types != null && 113 == types) {
            externalDir + "/hyundai/folder/" + filename
        } else if (types != null && 114 == types) {
            externalDir + "/opel/folder/" + filename
        } else if (types != null && 115 == types) {
            externalDir + "/renault/folder/" + filename
        } else if (types != null && 116 == types) {
            externalDir + "/kia/folder/" + filename
        } else {
            externalDir + "/bmw/folder/" + filename
        }
    }

    /**
     * Returns the saved config string at the given index, or null when none are loaded.
     */
    fun getSaveConfigString_JAVA(i: Int): String? {
        var s: String? = null
        if (strArray == null)
            return null

        // An index beyond the values stored by the last SaveConfigTaskID_JAVA hit throws.
        return strArray?.get(i) ?: s

    }

    /**
     * Parses hex without a prefix: "FF" gives 255 and "ffffffff" gives 4294967295, which fits in a
     * Long. A "0x" prefix, a comma, a space or an empty string throws NumberFormatException, which
     * is why callers strip "0x" and commas first.
     */
    fun hexStr2PositiveInt(hexStr: String): Long {

        return hexStr.toLong(16)

    }

    /**
     * 隐藏键盘
     *
     * @param et
     */
    fun hideInput(et: EditText) {
        // Closes the soft keyboard attached to et's window.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et.windowToken, 0)
    }

    /**
     * 获取屏幕分辨率
     */
    fun initDisplayOpinion() {
        // Copies the display metrics into ScreenInfo, with width and height in both pixels and dp.
        // It runs in onResume and onConfigurationChanged, so the values follow rotation.
        val dm: DisplayMetrics
        dm = resources.displayMetrics
        ScreenInfo.density = dm.density
        ScreenInfo.densityDpi = dm.densityDpi
        ScreenInfo.widthPixels = dm.widthPixels
        ScreenInfo.heightPixels = dm.heightPixels
        val screenWidth = dm.widthPixels
        "width=" + screenWidth
        val w_screen = ScreenInfo.toDp(applicationContext, dm.widthPixels)
        ScreenInfo.widthDp = w_screen
        val h_screen = ScreenInfo.toDp(applicationContext, dm.heightPixels)
        ScreenInfo.heightDp = h_screen
    }

    /**
     * Back is ignored while the engine dialog is showing, so a screen cannot be left while its
     * dialog waits for an answer.
     */
    override fun onBackPressed() {
        if (dialog?.isShowing == true) {
            // 勿退出
        }else{
            setPreviousFragmentAction()
        }
    }

    /**
     * 发送完成的数据返回值解析
     */
    override fun onCharacteristicChanged(data: ByteArray, characteristics: BluetoothGattCharacteristic) {

        // Joins notification pieces into frames. Each piece's hex goes into charList and the
        // joined text is examined. A text starting with "2424" and containing "0d0a" is checked
        // against the CRC before its terminator; a good frame goes to huanChongList and the
        // waiting receiver is woken. Text that is not yet complete stays in charList for the next
        // piece.
        charList?.add(HexUtil.formatHexString(data, false))
        /**
         * crc校验，查找是否以2424开头，查找是否存在了0d0a
         * 不满足则说明没接完
         *
         */
        if (charList != null && charList!!.size > 0){
            // The timer restarts on every piece, so the 1.5-second receive timeout counts from the
            // last notification rather than from the request.
            timer?.cancel()
            timer?.start()
            var strr = ArrayToStringUtils.getCharlistString(charList)
            if (strr != null && strr.isNotEmpty()) {
                var r = -1
                //是否有0d0a，是否以2424开头
                if (strr.contains("0d0a",false) &&strr.startsWith("2424",false)) {
                    //查找0d0a出现了几次
                    val is0d0a = ZhenDuanUtils.appearNumber(strr, "0d0a")

                    //查找2424出现了几次
                    val is2424 = ZhenDuanUtils.appearNumber(strr, "2424")

                    //保存日志文件
                    if (strr.substring(8, 12) == "7003") {
                        strr?.let { KonnweiSaveLog("STR:$it") }
                    }

                    if (strr.length >= 16) {
                        //获取crc和crc值 分隔0d0a 包含0d0a截取前面
                        if (is0d0a == 2 && is2424 == 1) {
                            r = strr.lastIndexOf("0d0a")
                        } else {
                            r = strr.indexOf("0d0a")
                        }
                        //如果0d0a位置 是偶数位的 则需要截取
                        if (r % 2 == 0) {
                            //获取crc值
                            val f = strr.substring(r - 4, r)
                            //截取除去crc的数据
                            val s = strr.substring(0, r - 4)
                            // The four hex digits before the terminator are the CRC of everything
                            // before them. Example: for 24 characters with "0d0a" at index 20, the
                            // CRC is characters 16 to 19 and the checked data is characters 0 to
                            // 15.
                            val crcString = HexUtil.getCrcString(s)

                            //数据中间也可能出现0d0a，例如
                            //[01 00 75 00 00 0D 0A 00 01 F5 0D 0A] 中间出现了0d0a
                            if (crcString == f) {
                                // The frame up to and including the terminator is queued; anything
                                // after it stays in charList as the start of the next frame.
                                huanChongList?.add(strr.substring(0, r + 4))
                                val sb1 = StringBuilder()
                                var len = 0

                                for (c in strr) {
                                    ++len
                                    if (len > r + 4) {
                                        strr[len - 1]
                                        sb1.append(strr[len - 1].toString())
                                    }
                                }
                                charList?.clear()
                                if (sb1.toString().isNotEmpty()) {
                                    charList!!.add(sb1.toString())
                                }

                                // When the text holds two complete frames, the block below wakes
                                // the receiver after taking the second one; in every other case
                                // the receiver is woken now.
                                if (is0d0a != 2 || is2424 != 2) {
                                    timer?.cancel()
                                    synchronized(receiveobj) {
                                        // 唤醒等待返回数据的线程
                                        receiveobj!!.notify()
                                    }
                                }
                            }
                        }
                    }

                    //如果0d0a出现了2次 2424出现了2次 则是异常数据，单独处理 例如为下面数据
                    //2424 5702 0003 0001 0f 00 0D 0A 2424 3002 0003 0001 0f 00 0D 0A
                    if (is0d0a == 2 && is2424 == 2) {
                        // For the example above: the first frame fills characters 0 to 23, so r is
                        // 20; the second frame's CRC is characters 40 to 43, its data 24 to 39,
                        // and characters 24 to 47 are queued. The first block has already queued
                        // the first frame if its CRC matched, so both frames end up queued in
                        // order.
                        val len = strr.length
                        r = strr.indexOf("0d0a")
                        //如果0d0a位置 是偶数位的 则需要截取
                        if (r % 2 == 0) {
                            val f = strr.substring(len - 8, len - 4)
                            val s = strr.substring(r + 4, len - 8)
                            val crcString = HexUtil.getCrcString(s)
                            if (crcString == f) {
                                huanChongList?.add(strr.substring(r + 4, len))
                                charList!!.clear()
                            }
                            // The receiver is woken even when the second CRC fails; it then gets
                            // whatever the first block queued, or status 2.
                            timer?.cancel()
                            synchronized(receiveobj) {
                                // 唤醒等待返回数据的线程
                                receiveobj!!.notify()
                            }
                        }
                    }
                }
            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Besides refreshing the metrics, both table fragments are flagged to rebuild their
        // buttons for the new layout.
        super.onConfigurationChanged(newConfig)
            initDisplayOpinion()
            NissanTableFragment.button_refresh = true
            SpecialFunctionFragment.button_refresh = true
    }

    /**
     * Sets up the session in a fixed order: replay mode and log, asset slice, router injection,
     * views and locks, handler, paths and language, receive timer, fragments, bus observers, the
     * loading message, text replacement lists and the database.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zhenduan_main)

        DataStoreUtils.init(this)
        //读取logfileopen开关，不为1时进入读log文件模式
        var jsonInt = DataStoreUtils.getSyncData("logfileopen",1)
        sendChaxunFlag = false
        if (jsonInt == 1){
            OPENLOGDEBUG = false
        }else{
            OPENLOGDEBUG = true
        }
        openSaveLog = true
        isBlueExit = false

        // Replay mode loads the file named by last_log_filename, if it exists, into LogReadList. A
        // "BTS:" line keeps what follows that marker. A "STR:" line does the same, except that
        // entries longer than 23 characters with "03" at characters 10 and 11 are dropped.
        var buff = ByteArray(1024)
        if (OPENLOGDEBUG) {
            var text = DataStoreUtils.getSyncData("last_log_filename","")!!
            if ("" != text && File(text).exists()) {
                sendIndex = -1
                LogReadList!!.clear()
                if ("" != text) {
                    val fileInputStream = FileInputStream(text)
                    val inputStreamReader = InputStreamReader(fileInputStream)
                    val bufferedReader = BufferedReader(inputStreamReader)
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        if (line.contains("BTS:") || line.contains("STR:")) {
                            if (line.contains("BTS:")) {
                                val disString = line.split("BTS:").toTypedArray()
                                LogReadList!!.add(disString[1])
                            } else {
                                val disString = line.split("STR:").toTypedArray()
                                if (disString[1].length>23){
                                    //过滤掉 03指令
                                    if ("03" != disString[1].substring(10,12)){
                                        LogReadList!!.add(disString[1])
                                    }
                                }else{
                                    LogReadList!!.add(disString[1])
                                }
                            }
                        }
                    }
                    bufferedReader.close()
                    fileInputStream.close()
                    inputStreamReader.close()
                }
            }

        }

        // The asset is read in 1024-byte chunks decoded as UTF-8, and sb3 is built from characters
        // 4 to 9, 12 to 17, 24 to 31 and 36 to 47, 32 characters in all. The asset must hold at
        // least 48 characters or substring throws.
        val ins = this.assets.open("konabc.bin")
        val sb = StringBuffer()
        var read: Int
        while (ins.read(buff).also { read = it } != -1) {
            sb.append(String(buff,0,read,Charsets.UTF_8))
        }
        //截取文件内容中的四段拼接
        val a = sb.toString().substring(4,10)
        val c = sb.toString().substring(12,18)
        val b = sb.toString().substring(24,32)
        val d = sb.toString().substring(36,48)
        val fileContext = a+c+b+d

        ins.close()
        sb3 = fileContext

        // Injection fills types and bmwsoname before anything below reads types.
        ARouter.getInstance().inject(this)
        initView()
        // Created here, on the main thread, which is where every dialog it handles is built.
        mHandler = Mhandler()
        // The table directory is fixed for the session; onDestroy sets it back to null.
        externalDir = getExternalFilesDir(null)!!.path
        language = this.resources.configuration.locale.language
        requestReadExternalPermission()
        requestWriteExternalPermission()
        // One timer is shared by every receive and restarted by each notification.
        timer = MyCounter(1500, 30)

        // All fragments are added at once and all but the main one hidden, so the main menu is
        // shown first.
        var transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container_content,mainfragment!!)
        transaction.add(R.id.container_content,tablefragment!!)
        transaction.add(R.id.container_content,faultcodefragment!!)
        transaction.add(R.id.container_content,dataflowfragment!!)
        transaction.add(R.id.container_content,quickTestTableFragment!!)
        transaction.add(R.id.container_content,specialFunctionFragment!!)
        transaction.add(R.id.container_content,nissanTableFragment!!)
        transaction.add(R.id.container_content,selectProjectfragment!!)
        transaction.hide(tablefragment!!)
        transaction.hide(faultcodefragment!!)
        transaction.hide(dataflowfragment!!)
        transaction.hide(quickTestTableFragment!!)
        transaction.hide(specialFunctionFragment!!)
        transaction.hide(nissanTableFragment!!)
        transaction.hide(selectProjectfragment!!)
        transaction.commit()


        // requireNoNulls fails here if any fragment field were null; they are all created with the
        // activity.
        fragments = arrayOf<Fragment?>(mainfragment,tablefragment,faultcodefragment
            ,dataflowfragment,quickTestTableFragment
            ,specialFunctionFragment,nissanTableFragment
            ,selectProjectfragment

        ).requireNoNulls()


        // Each value posted on the bus after this point goes to onDeviceParamsChanged, including
        // the ones reConectBle posts after a reconnect attempt.
        LiveDataNoLifeCyleBus.get().with("bleconnetseivce",
            BleConnetDeviceParams::class.java).observe(this) { deviceParams ->
            onDeviceParamsChanged(deviceParams)
        }
        // The bus gives an observer only later values: the link made before this screen opened
        // is taken from its current value, once the fragments have loaded the make's engine.
        LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).value?.let { mHandler!!.post { onDeviceParamsChanged(it) } }
        /**
         * 显示加载提示
         */
        val info =
            this.getString(R.string.str_loading)
        var diaTitle = this.getString(R.string.fault_code_message_tips)
        // Type 5 shows the loading text without blocking. That matters here: onCreate runs on the
        // main thread, where a blocking type would wait for a dialog that could never be built.
        KonnweiDiagnosisMenuMessage(info, diaTitle, '\u0005')
        /**
         * 按车型加载替换文本
         */
        when(types){
            // Text replacement lists are loaded for six codes only; every other code loads none.
            104->{
                ZhenDuanUtils.redOldTextList(this, "benztext1.bin")
                ZhenDuanUtils.redNewTextList(this, "benztext2.bin")
            }
            202->{
                ZhenDuanUtils.redOldTextList(this, "oiltext_1.bin")
                ZhenDuanUtils.redNewTextList(this, "oiltext_2.bin")
            }
            110->{
                ZhenDuanUtils.redOldTextList(this, "stext_1.bin")
                ZhenDuanUtils.redNewTextList(this, "stext_2.bin")
            }
            111->{
                ZhenDuanUtils.redOldTextList(this, "sttext1.bin")
                ZhenDuanUtils.redNewTextList(this, "sttext2.bin")
            }
            203->{
                ZhenDuanUtils.redOldTextList(this, "sstext3.bin")
                ZhenDuanUtils.redNewTextList(this, "sstext4.bin")
            }
            204->{
                ZhenDuanUtils.redOldTextList(this, "dpfoldtext.bin")
                ZhenDuanUtils.redNewTextList(this, "dpfnewtext.bin")
            }
            else ->{

            }
        }
        // The dao is taken from the database singleton for this context.
        diagSaveLogDao = DiagDatabase.getInstance(this).diagSaveLogDao
    }

    /**
     * Dismisses both dialogs, stops observing the bus and clears the static state this screen
     * filled: shared locks, language, directory, table caches and fragments. Static fields outlive
     * the activity, so without this the next session would start from this session's data.
     */
    override fun onDestroy() {
        System.gc()
        isBlueExit = false//关闭

        dismisscurrentdialog()//释放对话框
        dismisscurrentdialog2()//释放对话框

        LiveDataNoLifeCyleBus.get().with("bleconnetseivce",BleConnetDeviceParams::class.java
        ).removeObservers(this)

        clickList?.clear()
        benzHashmap?.clear()

        clickFlag = false
        obj = null
        msgobj = null
        language = null
        externalDir = null

        // Every ZhenDuanUtils table cache is released, so the next session reads its files again.
        ZhenDuanUtils.oldtextlist = null
        ZhenDuanUtils.newtextlist = null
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
        ZhenDuanUtils.typebin = null
        ZhenDuanUtils.bmsDstreambin = null
        ZhenDuanUtils.bmscommandbin = null
        ZhenDuanUtils.bmstextbin = null
        ZhenDuanUtils.bms = null
        ZhenDuanUtils.oldtodescnbin = null
        ZhenDuanUtils.oldtodescnbin = null
        ZhenDuanUtils.textcodeehbin = null
        ZhenDuanUtils.oldDtreambin = null
        ZhenDuanUtils.textcodeehidbin = null
        ZhenDuanUtils.GM_TSELCFG = null
        ZhenDuanUtils.MDIDSMODULE = null
        ZhenDuanUtils.GM_FDATA = null
        ZhenDuanUtils.GM_FUNC_MENU = null
        ZhenDuanUtils.GM_SYSCFG = null
        ZhenDuanUtils.SYS_DATA_GM = null
        ZhenDuanUtils.GM_FUNCMENU = null
        ZhenDuanUtils.GM_SYSINFO = null
        ZhenDuanUtils.MDIACTLINK = null
        ZhenDuanUtils.MDIDSLINK = null
        ZhenDuanUtils.GM_FUNC_STR = null
        ZhenDuanUtils.MDI_NOSHOW = null
        ZhenDuanUtils.MDISYSTEM = null
        ZhenDuanUtils.MDIFUNCMENU = null
        ZhenDuanUtils.MDIIDMODULE = null
        ZhenDuanUtils.MDIMODULE = null
        ZhenDuanUtils.GMCOMMANDOIL = null
        ZhenDuanUtils.GM_TEXT_OIL = null
        ZhenDuanUtils.todeexbin = null
        ZhenDuanUtils.todexbin = null
        ZhenDuanUtils.todedbin = null
        ZhenDuanUtils.benzcfg = null
        ZhenDuanUtils.chassisTaskid = null
        ZhenDuanUtils.BenzText = null
        ZhenDuanUtils.DecodeVin = null
        ZhenDuanUtils.commonTextList = null
        ZhenDuanUtils.unitbmsbin = null
        ZhenDuanUtils.pndstreambin = null
        ZhenDuanUtils.listcon = null
        ZhenDuanUtils.dstreamhbin = null
        ZhenDuanUtils.Text_XX_SpecialOilResetbin = null
        ZhenDuanUtils.specidbin = null
        ZhenDuanUtils.audisinbin = null
        ZhenDuanUtils.udsindexbin = null
        ZhenDuanUtils.dsidbin = null
        ZhenDuanUtils.dscalcbin = null
        ZhenDuanUtils.dstextcn = null
        ZhenDuanUtils.bmstextbin = null
        ZhenDuanUtils.bmsbin1 = null
        ZhenDuanUtils.bmsbin2 = null
        ZhenDuanUtils.bmsbin3 = null
        ZhenDuanUtils.bmsbin4 = null
        ZhenDuanUtils.bmsbin5 = null
        ZhenDuanUtils.bmsbin6 = null
        ZhenDuanUtils.bmsbin7 = null
        ZhenDuanUtils.bmsbin8 = null
        ZhenDuanUtils.bmsbin9 = null
        ZhenDuanUtils.bmsbin10 = null
        ZhenDuanUtils.bmsbin11 = null
        ZhenDuanUtils.bmsbin12 = null
        ZhenDuanUtils.bmsbin13 = null
        ZhenDuanUtils.bmsbin14 = null
        ZhenDuanUtils.bmsbin15 = null
        ZhenDuanUtils.bmsbin16 = null
        ZhenDuanUtils.bmsbin17 = null
        ZhenDuanUtils.bmsbin18 = null
        ZhenDuanUtils.bmsbin19 = null
        ZhenDuanUtils.bmsbin20 = null
        ZhenDuanUtils.bmsbin21 = null
        ZhenDuanUtils.bmsbin22 = null
        ZhenDuanUtils.bmsbin23 = null
        ZhenDuanUtils.bmsbin24 = null
        ZhenDuanUtils.bmsbin25 = null
        ZhenDuanUtils.bmsbin26 = null
        ZhenDuanUtils.bmsbin27 = null
        ZhenDuanUtils.bmsbin28 = null
        ZhenDuanUtils.bmsbin29 = null
        ZhenDuanUtils.psalist = null
        ZhenDuanUtils.listcon2 = null
        ZhenDuanUtils.commandoilbin = null
        ZhenDuanUtils.expressoilbin = null
        ZhenDuanUtils.commandoldbin = null
        ZhenDuanUtils.expressoldbin = null
        ZhenDuanUtils.lstCODE_COMMAND = null
        ZhenDuanUtils.lstCODE_COMMAND4 = null
        ZhenDuanUtils.lstCODE_DSTREAM = null
        ZhenDuanUtils.lstCODE_DSTREAM4 = null
        ZhenDuanUtils.lstCODE_TCODE4 = null
        ZhenDuanUtils.lstXDATA = null
        ZhenDuanUtils.lstTEXT_OLD = null
        ZhenDuanUtils.lstTCODE_OLD = null
        ZhenDuanUtils.lstTCODES_OLD = null
        ZhenDuanUtils.lstDSTREAM_OLD = null
        ZhenDuanUtils.lstECUCODE = null
        ZhenDuanUtils.lstXDATACODE = null
        ZhenDuanUtils.todescnbinold = null
        ZhenDuanUtils.oldcommandbin = null
        ZhenDuanUtils.oldtcode = null
        ZhenDuanUtils.oldtext = null
        ZhenDuanUtils.olddscommand = null
        ZhenDuanUtils.olddsatusub = null
        ZhenDuanUtils.oldtocodedmt = null
        ZhenDuanUtils.oldtocodedcm = null
        ZhenDuanUtils.DS_COMMAND = null
        ZhenDuanUtils.TCODE_DCM = null
        ZhenDuanUtils.TCODE_DMT = null
        ZhenDuanUtils.DS_ATU_SUB = null
        ZhenDuanUtils.TCODE_DCM_OLD = null
        ZhenDuanUtils.TCODE_DMT_OLD = null
        ZhenDuanUtils.DS_ATU_SUB_OLD = null
        ZhenDuanUtils.EPBbin1 = null
        ZhenDuanUtils.EPBbin2 = null
        ZhenDuanUtils.EPBbin3 = null
        ZhenDuanUtils.EPBbin4 = null
        ZhenDuanUtils.EPBbin5 = null
        ZhenDuanUtils.EPBbin6 = null
        ZhenDuanUtils.EPBbin7 = null
        ZhenDuanUtils.EPBbin8 = null
        ZhenDuanUtils.EPBbin9 = null
        ZhenDuanUtils.EPBbin10 = null
        ZhenDuanUtils.EPBbin11 = null
        ZhenDuanUtils.EPBbin12 = null
        ZhenDuanUtils.EPBbin13 = null
        ZhenDuanUtils.EPBbin14 = null
        ZhenDuanUtils.EPBbin15 = null
        ZhenDuanUtils.EPBbin16 = null
        ZhenDuanUtils.EPBbin17 = null
        ZhenDuanUtils.EPBbin18 = null
        ZhenDuanUtils.EPBbin19 = null
        ZhenDuanUtils.EPBbin20 = null
        ZhenDuanUtils.EPBbin21 = null
        ZhenDuanUtils.EPBbin22 = null
        ZhenDuanUtils.EPBbin23 = null
        ZhenDuanUtils.EPBbin24 = null
        ZhenDuanUtils.EPBbin25 = null
        ZhenDuanUtils.EPBbin26 = null
        ZhenDuanUtils.EPBbin27 = null
        ZhenDuanUtils.EPBbin28 = null
        ZhenDuanUtils.EPBbin29 = null
        ZhenDuanUtils.EPBbin30 = null
        ZhenDuanUtils.EPBbin31 = null
        ZhenDuanUtils.EPBbin32 = null
        ZhenDuanUtils.EPBbin33 = null
        ZhenDuanUtils.EPBbin34 = null
        ZhenDuanUtils.EPBbin35 = null
        ZhenDuanUtils.EPBbin36 = null
        ZhenDuanUtils.EPBbin37 = null
        ZhenDuanUtils.EPBbin38 = null
        ZhenDuanUtils.EPBbin39 = null
        ZhenDuanUtils.EPBbin40 = null
        ZhenDuanUtils.EPBbin41 = null
        ZhenDuanUtils.EPBbin42 = null
        ZhenDuanUtils.audi_can_add = null
        ZhenDuanUtils.audi_dsid = null
        ZhenDuanUtils.dpf_audi_dsin = null
        ZhenDuanUtils.dpf_benz_cfg = null
        ZhenDuanUtils.dpf_psa = null
        ZhenDuanUtils.dpf_sprinter_cfg = null
        ZhenDuanUtils.dpf_type = null
        ZhenDuanUtils.dpf_uds_index = null
        ZhenDuanUtils.dpf_unit = null
        ZhenDuanUtils.dpf_VOLVO_NewVechile_Config = null
        ZhenDuanUtils.dpf_VOLVO_SERVICE = null
        ZhenDuanUtils.VOLVO_TEXT = null
        ZhenDuanUtils.VOLVO_EXPRESS = null
        ZhenDuanUtils.VOLVO_DSTREAM = null
        ZhenDuanUtils.dpf_DecodeVIN_index = null
        ZhenDuanUtils.DPF_TEXT_BENZ = null
        ZhenDuanUtils.DpfBZcommandbin = null
        ZhenDuanUtils.DPF_TEXT_HYUNDAI = null
        ZhenDuanUtils.DPF_DSTREAM_HYUNDAI = null
        ZhenDuanUtils.DPF_EXPRESS_HYUNDAI = null
        ZhenDuanUtils.DPF_TEXT_KIA = null
        ZhenDuanUtils.DPF_DSTREAM_KIA = null
        ZhenDuanUtils.DPF_EXPRESS_KIA = null
        ZhenDuanUtils.dpf_VW_SPEC_ID = null
        ZhenDuanUtils.dpf_VW_DS_TEXTVALUE = null
        ZhenDuanUtils.dpf_XX_STRING = null
        ZhenDuanUtils.dpf_VW_COMMAND = null
        ZhenDuanUtils.dpf_VW_DSTREAM = null
        ZhenDuanUtils.dpf_LR_TEXT = null
        ZhenDuanUtils.dpf_LR_DSTREAM = null
        ZhenDuanUtils.dpf_LR_express = null
        ZhenDuanUtils.dpf_LR_TCODE = null
        ZhenDuanUtils.dpf_LR_TCODES = null
        ZhenDuanUtils.DPF_DecodeVIN = null
        ZhenDuanUtils.VAZBin1 = null
        ZhenDuanUtils.VAZBin2 = null
        ZhenDuanUtils.VAZBin3 = null
        ZhenDuanUtils.VAZBin4 = null
        ZhenDuanUtils.VAZBin5 = null
        ZhenDuanUtils.VAZBin6 = null
        ZhenDuanUtils.VAZBin7 = null
        ZhenDuanUtils.VAZBin8 = null
        ZhenDuanUtils.VAZBin9 = null
        ZhenDuanUtils.VAZBin10 = null
        ZhenDuanUtils.HY_DSTREAM_EN = null
        ZhenDuanUtils.HY_OLD_DSTREAM_EN = null
        ZhenDuanUtils.HY_OLD_TCODE_EN = null
        ZhenDuanUtils.HY_OLD_TCODES_EN = null
        ZhenDuanUtils.HY_OLD_TEXT_EN = null
        ZhenDuanUtils.HY_TCODE_EN = null
        ZhenDuanUtils.HY_TCODES_EN = null
        ZhenDuanUtils.HY_VINCODE = null
        ZhenDuanUtils.HY_TPMSID = null
        ZhenDuanUtils.HY_SECURITY8TO8 = null
        ZhenDuanUtils.OPEL_CAN_COM_OLD = null
        ZhenDuanUtils.OPEL_CAN_CUR_OLD = null
        ZhenDuanUtils.OPEL_COMMAND_OLD = null
        ZhenDuanUtils.OPEL_CUR_DATA_OLD = null
        ZhenDuanUtils.SYS_NAME_OLD = null
        ZhenDuanUtils.M2_NOWSHOW = null
        ZhenDuanUtils.VW_ACT_DSID_EXbin = null
        ZhenDuanUtils.VW_ACT_DSIN_EXbin = null
        ZhenDuanUtils.VW_ACT_PN_ID_EXbin = null
        ZhenDuanUtils.VW_ACT_INDEX_EXbin = null
        ZhenDuanUtils.VW_ACT_DS_CALC_EX = null
        ZhenDuanUtils.VW_ACT_DSTREAM_EX = null
        ZhenDuanUtils.VW_ACT_CALC = null
        ZhenDuanUtils.RENAULTbin1 = null
        ZhenDuanUtils.RENAULTbin2 = null
        ZhenDuanUtils.RENAULTbin3 = null
        ZhenDuanUtils.RENAULTbin4 = null
        ZhenDuanUtils.RENAULTbin5 = null
        ZhenDuanUtils.RENAULTbin6 = null
        ZhenDuanUtils.RENAULTbin7 = null
        ZhenDuanUtils.RENAULTbin8 = null
        ZhenDuanUtils.RENAULTbin9 = null
        ZhenDuanUtils.RENAULTbin10 = null
        ZhenDuanUtils.RENAULTbin11 = null
        ZhenDuanUtils.RENAULTbin12 = null
        ZhenDuanUtils.RENAULTbin13 = null
        ZhenDuanUtils.RENAULTbin14 = null
        ZhenDuanUtils.RENAULTbin15 = null
        ZhenDuanUtils.RENAULTbin16 = null
        ZhenDuanUtils.RENAULTbin17 = null
        ZhenDuanUtils.RENAULTbin18 = null
        ZhenDuanUtils.RENAULTbin19 = null
        ZhenDuanUtils.RENAULTbin20 = null
        ZhenDuanUtils.KIA_DSTREAM_CN = null
        ZhenDuanUtils.KIA_OLD_DSTREAM_CN = null
        ZhenDuanUtils.KIA_OLD_TCODE_CN = null
        ZhenDuanUtils.KIA_OLD_TCODES_CN = null
        ZhenDuanUtils.KIA_OLD_TEXT_CN = null
        ZhenDuanUtils.KIA_TCODE_CN = null
        ZhenDuanUtils.KIA_TCODES_CN = null
        ZhenDuanUtils.KIA_EXPRESS = null
        ZhenDuanUtils.KIA_EXPRESS_OLD = null
        ZhenDuanUtils.KIA_TPMSID = null
        ZhenDuanUtils.KIA_VINCODE = null


        lastMessage = null



        // The fragments are dropped last, after everything that might still touch them has been
        // released.
        mainfragment = null
        tablefragment = null
        faultcodefragment = null
        dataflowfragment = null
        quickTestTableFragment = null
        specialFunctionFragment = null
        selectProjectfragment = null
        nissanTableFragment = null
        nav_bar = null
        super.onDestroy()
    }

    override fun onResume() {
        // The metrics are refreshed before the fragments resume, so their layout reads current
        // values.
        initDisplayOpinion()
        super.onResume()
    }

     /**
      * Switches notifications on the linked device on or off through SendDataUtils, with this
      * activity as the callback; without a link nothing happens.
      */
     fun openBleNotify(flag: Boolean) {
         if( deviceParams!=null){
         SendDataUtils.isOpenNotify(
             deviceParams!!.getCharacteristic(), deviceParams!!.getDevice(),
             deviceParams!!.getServiceUuid(), deviceParams!!.getNotifyUuid(),
             flag,
             this
         )
         }
    }

    /**
     * Switches the BTS: and STR: frame logging.
     */
    fun openLog(_openSaveLog: Boolean) {
        openSaveLog = _openSaveLog
    }

    fun getBmwsoname(): String? {
        return bmwsoname
    }

    /**
     * Returns the injected code; it is null if the "types" extra was absent.
     */
    fun getTypes(): Int? {
        return types
    }

    /**
     * Prepares a scan for the last device only. lastmac is replaced by ApiConstants.macPrefix when
     * it does not contain that prefix, and BleManager then looks for that address for up to 10
     * seconds without auto-connect.
     */
    fun setScanRule() {
        ScanActivity.reset()
        if (!lastmac.contains(ApiConstants.macPrefix))
            lastmac = ApiConstants.macPrefix
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setDeviceMac(lastmac)
            .setAutoConnect(false)
            .setScanTimeOut(10000).build()
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * Shows a wait dialog naming the last address and scans for it with setScanRule's rule. A
     * failed scan or connection releases msgobj2 and posts message 16, which shows a toast and
     * goes home. A connection success picks the notify and write characteristics and posts the new
     * link on the bus.
     */
    fun reConectBle() {
        dialog2 = CommonDialog(this)
        dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
            .setMessage(
                getString(R.string.str_reconneting_devices) + ":\n" + lastmac
            ).setSingleNegative(true).setDialogCallback(object : CommonDialog.DialogCallback {
                // Cancel closes the wait dialog and goes home; the scan is not stopped here.
                override fun onNegtiveClick() {
                    KonnweiSaveLog("--android_click--" + "点击:弹框-取消")
                    dismisscurrentdialog2()
                    setHomeFragmentAction()

                }

                override fun onPositiveClick() {
                    KonnweiSaveLog("--android_click--" + "点击:弹框-确定")

                }
            }).show()
        dialog2!!.getWaitView().visibility = View.VISIBLE
        setScanRule()
        val bleScanAndConnectCallback: BleScanAndConnectCallback = object : BleScanAndConnectCallback() {
            override fun onScanStarted(success: Boolean) {
            }

            override fun onScanning(bleDevice: BleDevice) {
            }

            // A null result means the address was not found within the scan time.
            override fun onScanFinished(scanResult: BleDevice?) {
                if (scanResult == null) {
                    setLastMain3()
                    if (mHandler != null)
                        mHandler!!.sendEmptyMessage(16)
                }
            }

            override fun onStartConnect() {
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                dismisscurrentdialog2()
                setLastMain3()
                // Posting null makes onDeviceParamsChanged treat the link as lost and show message
                // 10.
                LiveDataNoLifeCyleBus.get()
                    .with("bleconnetseivce", BleConnetDeviceParams::class.java)
                    .postValue(null)
                if (mHandler != null)
                    mHandler!!.sendEmptyMessage(16)
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                // A disconnect also publishes null, so the link-lost path runs either way.
                dismisscurrentdialog2()
                // Only disconnects the app did not start itself are passed to
                // BleDeviceManager.
                if (!isActiveDisConnected) {
                    BleDeviceManager.getInstance().onPassiveDisconnect(bleDevice)
                }
                LiveDataNoLifeCyleBus.get()
                    .with("bleconnetseivce", BleConnetDeviceParams::class.java)
                    .postValue(null)
            }

            override fun onConnectSuccess(
                bleConnetDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                // The device name is saved under "devicename" before the characteristics are
                // examined.
                DataStoreUtils.putSyncData("devicename", bleConnetDevice.name)

                dismisscurrentdialog2()
                setLastMain3()
                val serviceList = gatt.services
                // Every service whose UUID contains serviceId is searched. Within it the last
                // characteristic with the notify property becomes notifyUUID, and the last one
                // with write-without-response becomes writeUUID.
                for (service in serviceList) {
                    val oneUUID = service.uuid.toString()
                    if (oneUUID.lowercase(Locale.getDefault()).contains(serviceId)) {
                        serviceUUID = service.uuid
                        var tempUUIDforChecked: BluetoothGattCharacteristic? = null
                        for (temp in service.characteristics) {
                            val property = temp.properties
                            if ((property and BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                notifyUUID = temp.uuid
                                tempUUIDforChecked = temp
                            }
                            if ((property and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                                writeUUID = temp.uuid
                            }
                        }
                        // The notify characteristic goes into the params when one was found; the
                        // other constructor is used otherwise. Posting them leads back to
                        // onDeviceParamsChanged, which turns notifications on and starts the
                        // routine again.
                        if (tempUUIDforChecked != null) {
                            LiveDataNoLifeCyleBus.get()
                                .with("bleconnetseivce", BleConnetDeviceParams::class.java)
                                .postValue(
                                    BleConnetDeviceParams(
                                        bleConnetDevice,
                                        tempUUIDforChecked, "" + serviceUUID, "" + notifyUUID,
                                        writeUUID.toString()
                                    )
                                )
                        } else {
                            LiveDataNoLifeCyleBus.get()
                                .with("bleconnetseivce", BleConnetDeviceParams::class.java)
                                .postValue(
                                    BleConnetDeviceParams(
                                        bleConnetDevice, "" + serviceUUID, "" + notifyUUID,
                                        writeUUID.toString()
                                    )
                                )
                        }
                    }
                }
                // After the link is posted, the fixed request "6666" is written through the
                // service and write UUIDs just found.
                SendDataUtils.writeSendDataNew(
                    bleConnetDevice, serviceUUID.toString(),
                    writeUUID.toString(), "6666", "", this@DiagnosisMenuActivity2
                )
            }


        }
        BleManager.getInstance().scanAndConnect(bleScanAndConnectCallback);
    }

    /**
     * Returns 1 once the cursor is at or past the last line: with 10 lines, a cursor of 10 gives 1
     * and 9 gives 0.
     */
    fun feof_Decrypt_JAVA(): Int {
        return if (commonIndex >= ZhenDuanUtils.commonTextList.size) 1 else 0
    }

    /**
     * Asks the handler to finish the activity, which message 9999 does only while the main
     * fragment is visible.
     */
    fun main_quit() {
        mHandler!!.sendEmptyMessage(9999)
    }

    /**
     * Current wall-clock time in milliseconds.
     */
    fun time_JAVA(): Long {
        return System.currentTimeMillis()
    }

    val editTextLength: Int
        get() = retEditLength

    fun getReturnIndex(): Int {
        return returnIndex
    }

    val editTextString: String
        get() = retString.uppercase(Locale.getDefault())

    override fun writeFail() {
    }

    override fun writeSuccess(
        current: Int, total: Int,
        justWrite: ByteArray
    ) {
    }

    /**
     * Blocks the calling thread for delayMs milliseconds; an interrupt ends the sleep early
     * without an error.
     */
    fun KonnweiDiagnosisMenuDelayMs(delayMs: Int) {
        try {
            Thread.sleep(delayMs.toLong())
        } catch (e: Exception) {
        }
    }

    override fun notifySuccess() {}

    override fun notifyFailure() {}

    /**
     * Declared external, so each start routine is native code; onDeviceParamsChanged calls the one
     * that matches types after notifications are on.
     */
    external fun SetBlueTooth()

    external fun SetBlueToothGm()

    external fun SetBlueToothBms()

    external fun SetBlueToothDpf()

    external fun SetBlueToothNissan()

    external fun SetBlueToothBenz()

    external fun SetBlueToothSuzuki()

    external fun SetBlueToothSubaru()

    external fun SetBlueToothMitsubish()

    external fun SetBlueToothhyundai()

    external fun SetBlueToothkia()

    external fun SetBlueToothford()

    external fun SetBlueToothoilreset()

    external fun SetBlueToothmazda()

    external fun SetBlueToothHonda()

    external fun SetBlueToothrenault()

    external fun SetBlueToothopel()

    external fun SetBlueToothtoyota()

    external fun SetBlueToothvw()

    external fun SetBlueToothepb()

    external fun SetBlueToothvaz()

    /**
     * Hides every fragment, adds any that is no longer added, then shows the target in one
     * transaction. It also empties lastMessage, so the next wait dialog is built fresh, and resets
     * Mainfragment.fanhui to -1. The target must not be null.
     */
    fun showFragment(fragment: Fragment?) {
        if (fragment !is Mainfragment) {
            clickFlag = false
        }
        val transaction = supportFragmentManager.beginTransaction()
        for (f in fragments) {
            if (!f.isAdded) {
                transaction.add(R.id.container_content, f)
            }
            transaction.hide(f)
        }
        transaction.show(fragment!!).commit()
        lastMessage = ""
        Mainfragment.fanhui = -1
    }

    /**
     * Shows the table screen with the log icon visible; the next four methods do the same for
     * their screens.
     */
    fun showTabLockView() {
        rightSaveImage!!.visibility = View.VISIBLE
        showFragment(tablefragment)
    }

    fun showFaultCodeView() {
        rightSaveImage!!.visibility = View.VISIBLE
        showFragment(faultcodefragment)
    }

    /**
     * Select project and quick test leave the log icon as it is.
     */
    fun showSelectProjectView() {
        showFragment(selectProjectfragment)
    }

    fun showNissanFunctionFragment() {
        rightSaveImage!!.visibility = View.VISIBLE
        showFragment(nissanTableFragment)
    }

    fun showSpecialFunctionFragment() {
        rightSaveImage!!.visibility = View.VISIBLE
        showFragment(specialFunctionFragment)
    }

    fun showDataFlowView() {
        rightSaveImage!!.visibility = View.VISIBLE
        showFragment(dataflowfragment)
    }

    fun showQuickTestView() {
        showFragment(quickTestTableFragment)
    }

    /**
     * Hides the log icon and, when leaving the special function screen, empties its button and
     * list data and clears its adapter, so the next visit starts empty.
     * NissanTableFragment.lastTitleId is also reset before the main fragment is shown.
     */
    fun showMainView() {
        rightSaveImage!!.visibility = View.INVISIBLE
        if (specialFunctionFragment!!.isVisible) {
            if (SpecialFunctionFragment.lastrecyviewButtonData != null && SpecialFunctionFragment.lastrecyviewButtonData.size > 0)
                SpecialFunctionFragment.lastrecyviewButtonData.clear()
            SpecialFunctionFragment.mRecyviewButtonData.clear()
            SpecialFunctionFragment.mListViewData.clear()
            specialFunctionFragment!!.getmAdapter().setList(SpecialFunctionFragment.mListViewData, false)
            SpecialFunctionFragment.map.clear()
        }
        NissanTableFragment.lastTitleId = -1
        showFragment(mainfragment)
    }

    /**
     * Reads the stored "connectcarid" value, 0 if none was stored.
     */
    fun getCarType_JAVA(): Int {
        return (DataStoreUtils.getSyncData("connectcarid", 0) as Number).toInt()
    }

    /**
     * Builds every engine dialog on the main thread. The what codes: 2 confirm, 3 wait (reused
     * when similar), 4 notice, 5 countdown, 6 countdown tick, 7 release msgobj, 8 text input, 9
     * number input, 10 link lost, 11 close dialog, 12 exit confirmation, 13 hex input, 15 progress
     * text, 16 device not found, 17 a prompt shown when arg1 is 1, 25 progress bar, 33 yes or no,
     * 44 notice, 9999 finish from the main screen.
     */
    inner class Mhandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {

                2 -> {
                    // Part 0 is the message and part 1 the title; the type id goes to the
                    // callback, so the answer can be tied to the request.
                    val split = (msg.obj as String).split("&$,")
                    val typeId = msg.arg1
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split[1])
                        .setMessage(split[0])
                        .setNumberInputMode(false)
                        .setTextInputMode(false, 1)
                        .setDialogCallback(ConfirmCancelDialogCallback(this@DiagnosisMenuActivity2, typeId))
                        .show()
                    dialog!!.waitView.visibility = View.GONE
                    dialog!!.progressBar.visibility = View.GONE
                }

                3 -> {//normal dialog
                    val split = (msg.obj as String).split(",")
                    val split2 = (msg.obj as String).split("&$,")
                    val typeId = msg.arg1
                    // Reuse the current dialog when the first five characters or the type id match
                    if (!lastMessage.isNullOrEmpty()) {
                        // Example: lastMessage "Reading data 1" and a new "Reading data 2" share
                        // "Readi", so the dialog is refreshed. "OK" against "OKAY" compares "OK"
                        // with "OKAY", which differ, so a new dialog is built unless the type ids
                        // match.
                        val f1 = if (lastMessage!!.length < 5) lastMessage!!.length else 5
                        val f2 = if (split2[0].length < 5) split2[0].length else 5
                        if (lastMessage!!.substring(0, f1) == split2[0].substring(0, f2) || lastTypeId == typeId) {
                            lastMessage = split2[0]
                            lastTypeId = typeId
                            // A reused dialog that is no longer showing is shown again, with a
                            // reshow callback.
                            if (dialog!!.isShowing) run {
                                dialog!!.setTitle(split2[1])
                                    .setMessage(split2[0])
                                    .setNumberInputMode(false)
                                    .setTextInputMode(false, 1)
                                    .refresh()
                            }
                            else run {
                                dialog!!.setTitle(split2[1])
                                    .setMessage(split2[0])
                                    .setSingleNegative(true)
                                    .setNumberInputMode(false)
                                    .setTextInputMode(false, 1)
                                    .setDialogCallback(WaitDialogReshowCallback(this@DiagnosisMenuActivity2))
                                    .show()
                                dialog!!.waitView.visibility = View.VISIBLE
                                dialog!!.progressBar.visibility = View.GONE
                            }
                            return
                        }
                    }
                    // A new wait dialog offers only a negative button and shows the wait view.
                    lastTypeId = typeId
                    lastMessage = split2[0]

                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split2[1])
                        .setMessage(split2[0])
                        .setSingleNegative(true)
                        .setNumberInputMode(false)
                        .setTextInputMode(false, 1)
                        .setDialogCallback(WaitDialogCallback(this@DiagnosisMenuActivity2))
                        .show()
                    dialog!!.waitView.visibility = View.VISIBLE
                    dialog!!.progressBar.visibility = View.GONE
                }

                4 -> {//normal dialog with OK button
                    // The notice has only a positive button; its callback handles the release of
                    // the waiting thread.
                    val split = (msg.obj as String).split(",")
                    val split2 = (msg.obj as String).split("&$,")
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split2[1])
                        .setMessage(split2[0])
                        .setSinglePositive(true)
                        .setNumberInputMode(false)
                        .setTextInputMode(false, 1)
                        .setDialogCallback(NoticeDialogCallback(this@DiagnosisMenuActivity2))
                        .show()
                    dialog!!.waitView.visibility = View.GONE
                    dialog!!.progressBar.visibility = View.GONE
                }

                5 -> {//dialog that automatically disappears
                    val typeId = msg.obj as String
                    val time = msg.arg1
                    // The countdown lasts one second longer than the wait, with a tick each
                    // second: waitTime 3 gives 4000 ms. Each tick sends message 6 with the
                    // remaining milliseconds, and the end sends message 7.
                    timer3 = MyCounter2(time * 1000L + 1000, 1000)
                    timer3!!.handler = this
                    val split = typeId.split(",")
                    val split2 = (msg.obj as String).split("&$,")
                    lastMessage = split2[0]
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split2[1])
                        .setMessage(split2[0] + "  " + time + getString(R.string.wait_seconds_2))
                        .setSingleNegative(true)
                        .setNumberInputMode(false)
                        .setTextInputMode(false, 1)
                        .setDialogCallback(CountdownDialogCallback(this@DiagnosisMenuActivity2)).show()
                    dialog!!.waitView.visibility = View.VISIBLE
                    dialog!!.progressBar.visibility = View.GONE
                    timer3!!.str = split2[0]
                    timer3!!.start()
                }

                6 -> {//automatically disappears dialog
                    // The remaining milliseconds are shown as whole seconds: 2999 shows as 2.
                    val countDuration = msg.arg1 / 1000
                    val message = msg.obj as String
                    if (dialog != null) {
                        dialog!!.messageView.text =
                            message + "  " + countDuration + getString(R.string.wait_seconds_2)
                    }
                }

                // Sent by MyCounter2.onFinish; it releases the thread blocked in
                // KonnweiDiagnosisMenuWaitTimeMessage.
                7 -> {
                    synchronized(msgobj!!) {
                        try {
                            (msgobj!! as Object).notify()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                    }
                }

                8 -> {
                    val split = (msg.obj as String).split("&$,")
                    // arg1 is passed to setTextInputMode as its count.
                    val closeCount = msg.arg1
                    lastMessage = split[0]
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split[1])
                        .setMessage(split[0])
                        .setTextInputMode(true, closeCount)
                        .setDialogCallback(TextInputDialogCallback(this@DiagnosisMenuActivity2)).show()
                    dialog!!.waitView.visibility = View.GONE
                    dialog!!.progressBar.visibility = View.GONE
                }

                9 -> {//input dialog
                    val split2 = (msg.obj as String).split("&$,")
                    val length = msg.arg1
                    lastMessage = split2[0]
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split2[1])
                        .setMessage(split2[0])
                        .setNumberInputMode(true)
                        .setTextInputMode(false, 1)
                        .setDialogCallback(NumberInputDialogCallback(this@DiagnosisMenuActivity2))
                        .show()
                    dialog!!.waitView.visibility = View.GONE
                    dialog!!.progressBar.visibility = View.GONE
                    // A positive length adds a watcher that enforces it; otherwise the field
                    // accepts digits only, with no length limit.
                    if (length > 0) {
                        dialog!!.numberInput.addTextChangedListener(
                            EditTextWatcher(
                                dialog!!.numberInput,
                                length
                            )
                        )
                    } else {
                        dialog!!.numberInput.inputType = InputType.TYPE_CLASS_NUMBER
                    }

                }

                10 -> {
                    // When a data-reading screen is open it is left first and a blocked dialog
                    // request is released, so no thread stays waiting on a dialog that is being
                    // closed.
                    if (dataflowfragment!!.isVisible || specialFunctionFragment!!.isVisible || nissanTableFragment!!.isVisible) {
                        setPreviousFragmentAction()
                        synchronized(msgobj!!) { (msgobj!! as Object).notify() }
                        dismisscurrentdialog()
                    }
                    // The reconnect prompt goes to dialog2, so it stays open even after dialog is
                    // dismissed; its buttons read exit and connect.
                    dialog2 = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog2!!.setTitle(this@DiagnosisMenuActivity2.getString(R.string.fault_code_message_tips))
                        .setMessage(this@DiagnosisMenuActivity2.getString(R.string.home_ble_is_connect))
                        .setNumberInputMode(false)
                        .setTextInputMode(false, 1)
                        .setDialogCallback(ReconnectDialogCallback(this@DiagnosisMenuActivity2))
                        .show()
                    dialog2!!.negativeButton.text = this@DiagnosisMenuActivity2.resources.getString(R.string.str_exit)
                    dialog2!!.positiveButton.text = this@DiagnosisMenuActivity2.resources.getString(R.string.str_connect)
                    dialog2!!.waitView.visibility = View.GONE
                }

                11 -> {
                    dismisscurrentdialog()
                }

                12 -> {
                    // Built when the back action on quick test finds no scan running.
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(this@DiagnosisMenuActivity2.getString(R.string.fault_code_message_tips))
                        .setMessage(this@DiagnosisMenuActivity2.getString(R.string.str_ensure_exit))
                        .setNumberInputMode(false)
                        .setTextInputMode(false, 1)
                        .setDialogCallback(ExitDiagnosisDialogCallback(this@DiagnosisMenuActivity2))
                        .show()
                    dialog!!.waitView.visibility = View.GONE
                    dialog!!.progressBar.visibility = View.GONE
                }

                13 -> {
                    val split = (msg.obj as String).split("&$,")
                    // arg1 is passed to setHexInputMode.
                    val delay = msg.arg1
                    lastMessage = split[0]
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split[1])
                        .setMessage(split[0])
                        .setHexInputMode(true, delay)
                        .setDialogCallback(HexInputDialogCallback(this@DiagnosisMenuActivity2)).show()
                    dialog!!.waitView.visibility = View.GONE
                    dialog!!.progressBar.visibility = View.GONE
                }

                25 -> {
                    val split = (msg.obj as String).split(",")
                    val split2 = (msg.obj as String).split("&$,")
                    val typeId = msg.arg1

                    if (!lastMessage.isNullOrEmpty()) {
                        val f1 = if (lastMessage!!.length < 5) lastMessage!!.length else 5
                        val f2 = if (split2[0].length < 5) split2[0].length else 5
                        if (lastMessage!!.substring(0, f1) == split2[0].substring(0, f2) ||
                            lastTypeId == typeId
                        ) {
                            lastMessage = split2[0]
                            // Part 2 is the integer given to setProgress, applied before the
                            // dialog is refreshed or shown again.
                            val iconId = Integer.parseInt(split2[2])
                            lastTypeId = typeId
                            dialog!!.setProgress(iconId)
                            if (dialog!!.isShowing) run {
                                dialog!!.setTitle(split2[1])
                                    .setMessage(split2[0])
                                    .setNumberInputMode(false)
                                    .setTextInputMode(false, 1)
                                    .refresh()
                            }
                            else run {
                                dialog!!.setTitle(split2[1])
                                    .setMessage(split2[0])
                                    .setSingleNegative(true)
                                    .setNumberInputMode(false)
                                    .setTextInputMode(false, 1)
                                    .setDialogCallback(ProgressBarDialogReshowCallback(this@DiagnosisMenuActivity2))
                                    .show()
                                dialog!!.waitView.visibility = View.GONE
                                dialog!!.progressBar.visibility = View.VISIBLE
                            }
                            return
                        }
                    }
                    lastTypeId = typeId
                    lastMessage = split2[0]
                    val iconId = Integer.parseInt(split2[2])

                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setProgress(iconId)
                    dialog!!
                        .setTitle(split2[1])
                        .setMessage(split2[0])
                        .setSingleNegative(true)
                        .setDialogCallback(ProgressBarDialogCallback(this@DiagnosisMenuActivity2)).show()

                    dialog!!.progressBar.visibility = View.VISIBLE
                    dialog!!.waitView.visibility = View.GONE
                }

                15 -> {
                    // Splits on the backslashed separator that KonnweiDiagnosisMenuMessage uses
                    // for type 15.
                    val split2 = (msg.obj as String).split("\\&\\$,")
                    lastMessage = split2[0]
                    // An existing dialog is reused whatever it showed before; a new one is built
                    // only when none exists.
                    if (dialog == null) {
                        dismisscurrentdialog()
                        dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    }
                    if (dialog!!.isShowing) run {
                        dialog!!.setTitle(split2[1])
                            .setMessage(split2[0])
                            .refresh()
                    }
                    else run {
                        dialog!!.setTitle(split2[1])
                            .setMessage(split2[0])
                            .setSingleNegative(true)
                            .setNumberInputMode(false)
                            .setTextInputMode(false, 1)
                            .setDialogCallback(ProgressTextDialogCallback(this@DiagnosisMenuActivity2))
                            .show()
                        dialog!!.waitView.visibility = View.VISIBLE
                        dialog!!.progressBar.visibility = View.GONE
                    }
                }

                16 -> {
                    // Closes the reconnect dialog, tells the user no device was found, then goes
                    // home.
                    dismisscurrentdialog2()
                    Toast.makeText(
                        this@DiagnosisMenuActivity2,
                        this@DiagnosisMenuActivity2.getString(R.string.str_have_no_devices),
                        Toast.LENGTH_SHORT
                    ).show()
                    setHomeFragmentAction()
                }

                17 -> {
                    // Only arg1 equal to 1 shows this prompt; other values do nothing.
                    if (msg.arg1 == 1) {
                        dismisscurrentdialog()
                        dialog = CommonDialog(this@DiagnosisMenuActivity2)
                        dialog!!.setTitle(this@DiagnosisMenuActivity2.getString(R.string.fault_code_message_tips))
                            .setMessage(this@DiagnosisMenuActivity2.getString(R.string.shengjitishi_1))
                            .setSinglePositive(true)
                            .setDialogCallback(FirmwareUpdateDialogCallback(this@DiagnosisMenuActivity2))
                            .show()
                        dialog!!.waitView.visibility = View.GONE
                    }
                }

                33 -> {
                    val split = (msg.obj as String).split("&$,")
                    val typeId = msg.arg1

                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    // Yes and no texts replace the default buttons, and the type id goes to the
                    // callback with the answer.
                    dialog!!.setTitle(split[1])
                        .setMessage(split[0])
                        .setNegativeText(this@DiagnosisMenuActivity2.getString(R.string.message_tips_1))
                        .setPositiveText(this@DiagnosisMenuActivity2.getString(R.string.message_tips_2))
                        .setNumberInputMode(false)
                        .setTextInputMode(false, 1)
                        .setDialogCallback(YesNoDialogCallback(this@DiagnosisMenuActivity2, typeId))
                        .show()
                    dialog!!.waitView.visibility = View.GONE
                    dialog!!.progressBar.visibility = View.GONE
                }

                44 -> {
                    val split = (msg.obj as String).split(",")
                    val split2 = (msg.obj as String).split("&$,")


                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split2[1])
                        .setMessage(split2[0])
                        .setSinglePositive(true)
                        .setNumberInputMode(false)
                        .setTextInputMode(false, 1)
                        .setDialogCallback(BoxType44NoticeDialogCallback(this@DiagnosisMenuActivity2))
                        .show()
                    dialog!!.waitView.visibility = View.GONE
                    dialog!!.progressBar.visibility = View.GONE
                }

                9999 -> { // return to menu
                    // Finishes only from the main screen, after the fragment has gone back one
                    // level.
                    if (mainfragment != null && mainfragment!!.isVisible) {
                        mainfragment!!.setLastMainMenu()
                        finishHome()
                    }
                }
            }
        }
    }

    /**
     * Countdown for message 5. handler and str are lateinit and must be set before start, as
     * message 5 does.
     */
    class MyCounter2(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler: Handler
        lateinit var str:String
        override fun onTick(millisUntilFinished: Long) {
            var msg = handler.obtainMessage()
            msg.what = 6
            msg.arg1 = (millisUntilFinished).toInt()
            msg.obj = str
            handler.sendMessage(msg)

        }

        override fun onFinish() {
            handler.sendEmptyMessage(7)

        }
    }

    /**
     * When time runs out it asks the handler to close the current dialog 100 ms later; ticks do
     * nothing. handler must be set before start.
     */
    class MyCounter3(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler:Mhandler
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            handler.sendEmptyMessageDelayed(11,100)
        }
    }

    /**
     * Receive timeout started by KonnweiDiagnosisMenuReceiveData and restarted by each
     * notification. Each 30 ms tick releases the receiver as soon as a frame is queued and stops
     * the shared timer.
     */
    class MyCounter(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

            if (huanChongList!!.size > 0) {
                synchronized(receiveobj){
                    (receiveobj as Object).notify()
                }
                ret = 0x01.toChar()

                timer?.cancel()
            }


        }

        /**
         * At the end the receiver is released in every case: ret 0 without a link, 2 with nothing
         * queued, 1 otherwise. The receive method then sets its own status from the queue.
         */
        override fun onFinish() {

            if(deviceParams==null){
                ret = 0x00.toChar()
                synchronized(receiveobj){
                    (receiveobj as Object).notify()
                }
                return
            }

           // 无数据
            if (huanChongList?.size == 0) {

                ret = 0x02.toChar()
                synchronized(receiveobj){
                    (receiveobj as Object).notify()
                }

            } else {
                synchronized(receiveobj){
                    (receiveobj as Object).notify()
                }
                ret = 0x01.toChar()
            }


        }
    }
}
