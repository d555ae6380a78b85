/*
 * Shows a three-tab car-brand screen with a search box and runs the Bluetooth LE link to the
 * diagnostic device. Search text goes through MyHandler to whichever tab fragment is current, and
 * the suggestions list only brands whose downloaded data folders are complete. scanConnect posts a
 * BleConnetDeviceParams on the "bleconnetseivce" bus. The onCreate observer stores it and enables
 * notify, notifySuccess sends the F001 handshake, and onCharacteristicChanged parses the replies.
 * Most connection state sits in the companion object, so every instance and other screens share
 * it. Integer message codes on handler tie the timer, the callbacks and the UI together.
 */
package com.telbenex.diagnostictool.activitys

import app.util.ApiConstants
import android.Manifest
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
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanAndConnectCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.MainActivity
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.ble.ScanActivity
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.common.CommonUtils
import com.telbenex.diagnostictool.fragment.ChexiFragment
import com.telbenex.diagnostictool.fragment.ChexiFragment2
import com.telbenex.diagnostictool.fragment.ChexiFragment3
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.obd.ObdActivity
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import com.telbenex.diagnostictool.zhenduan.DiagnosisMenuActivity2
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.timark.logsave.LogSaveManager
import app.demo.DemoPage
import app.chat.util.PinyinFilterAdapter
import app.ui.CommonDialog
import app.util.AppUtils
import permission.OnPermissionsResultListener
import permission.PermissionHelper
import bluetooth.BleDeviceManager
import tabs.TabItem
import tabs.TabItems
import tabs.TabPagerAdapter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import org.devio.hi.ui.title.HiNavigationBar
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Reached through ARouter at this path; the screen opens other screens the same way, by route path
 * with extras.
 */
@Route(path = "/telbenex/chexi")
class ChexiActivity : HiBaseActivity(), View.OnClickListener, WriteandNotifyCallBack,
    ViewPager.OnPageChangeListener {
    /**
     * Static state shared by all instances and read by other classes; values outlive a destroyed
     * activity, so a new instance starts with whatever the previous one left.
     */
    companion object {
        /**
         * When true, the next notification in onCharacteristicChanged posts message 1 to handler;
         * it is reset to false there, in message 1 and in message 87.
         */
        var clickTest = false
        /**
         * Matched as a substring of each lowercased GATT service UUID in onConnectSuccess to pick
         * the device's service.
         */
        var serviceId = "fff0" // 诊断仪
        /**
         * Set in onConnectSuccess from the matching service; if several characteristics allow
         * write without response, the last one in the list wins.
         */
        var writeUUID: UUID? = null
        /**
         * Last characteristic with the notify property in the matching service; also copied into
         * the posted BleConnetDeviceParams.
         */
        var notifyUUID: UUID? = null
        var serviceUUID: UUID? = null

        /**
         * Current connection, or null when disconnected; written only by the "bleconnetseivce"
         * observer in onCreate and read by every send method here, which skip the write while it
         * is null.
         */
        @Autowired
        @JvmField
        var deviceParams: BleConnetDeviceParams? = null

        /**
         * Overwritten in onCreate with the system locale's language code, then passed to
         * ZhenDuanUtils.getCountryLanuageCar and to the routes this screen opens.
         */
        @Autowired(name = "language")
        @JvmField
        var language: String? = null

        /**
         * MAC of the last connected device; seeded in onCreate from deviceParams or
         * ApiConstants.macPrefix and updated on each non-null connection.
         */
        var lastmac = ""
        /**
         * Handshake timeout started by doSendConnectDevice and cancelled by any notification; if
         * it runs out, handler message 87 drops the connection.
         */
        var timer5: MyCounter5? = null
        /**
         * The single dialog slot that all show*Dialog methods write into; dismisscurrentdialog2
         * closes whatever it currently holds.
         */
        var dialog2: CommonDialog? = null
        /**
         * Tab adapter that MyHandler reads to reach the current fragment; its item order decides
         * which fragment class each index is cast to.
         */
        var adapter: TabPagerAdapter? = null

        /**
         * Kept in the companion so MyHandler can read the current tab without an activity
         * reference.
         */
        var viewPager: ViewPager? = null
        /**
         * Tab index used once in onCreate to fetch chexifragment; the cast there succeeds only
         * while it is 0.
         */
        var position = 0
        var TAKE_CAMERA_CODE = 1000
        /**
         * True between onStart and onStop; BluetoothMonitorReceiver logs an unexpected ACL
         * disconnect only while it is true.
         */
        var isShow = false

        var isBuy = false
    }

    /**
     * Forwards search text to the fragment on the current tab: what 1 carries the text in obj,
     * what 2 clears the list with an empty string. The search listeners post these 50 ms late;
     * onPageSelected posts 2 directly.
     */
    class MyHandler(private val mActivity: Activity?) : Handler() {

        override fun handleMessage(msg: Message) {
            if (mActivity == null) {
                return
            }
            when (msg.what) {
                1 -> {
                    // Index order matches the tab list built in onCreate: 0 is ChexiFragment, 1 is
                    // ChexiFragment2 and any other index is ChexiFragment3. A mismatch throws
                    // ClassCastException.
                    when (viewPager!!.currentItem) {
                        0 -> {
                            (adapter!!.getItem(viewPager!!.currentItem) as ChexiFragment).setListDatas(
                                msg.obj as String
                            )
                        }

                        1 -> {
                            (adapter!!.getItem(viewPager!!.currentItem) as ChexiFragment2).setListDatas(
                                msg.obj as String
                            )
                        }

                        else -> {
                            (adapter!!.getItem(viewPager!!.currentItem) as ChexiFragment3).setListDatas(
                                msg.obj as String
                            )
                        }


                    }

                }

                // Same routing as message 1, but passes an empty string to reset the fragment's
                // list.
                2 -> {
                    when (viewPager!!.currentItem) {
                        0 -> {
                            (adapter!!.getItem(viewPager!!.currentItem) as ChexiFragment).setListDatas(
                                ""
                            )
                        }

                        1 -> {
                            (adapter!!.getItem(viewPager!!.currentItem) as ChexiFragment2).setListDatas(
                                ""
                            )
                        }

                        else -> {
                            (adapter!!.getItem(viewPager!!.currentItem) as ChexiFragment3).setListDatas(
                                ""
                            )
                        }


                    }
                }
            }
        }
    }

    /**
     * Created in onCreate after the search listeners are attached; those listeners and
     * onPageSelected reach it through !!.
     */
    var myHandler: MyHandler? = null

    /**
     * The tab-0 fragment; handler message 1 calls its dozhenduan with ChexiFragment.types.
     */
    var chexifragment: ChexiFragment? = null
    private var empty: ImageView? = null
    private var search: AutoCompleteTextView? = null
    /**
     * Brand names offered by the search box; initSearchData rebuilds it from disk and adapter2
     * shares it.
     */
    private var list: ArrayList<String>? = null
    var adapter2: PinyinFilterAdapter<String>? = null
    var rawdata: String? = null

    //蓝牙连接的图片
    var bleImageView: ImageView? = null
    /**
     * Registered in onCreate and unregistered in onDestroy; one instance per activity.
     */
    var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null


    /**
     * Main-thread hub for connection events. 16 means no device or a failed connect, 1 starts
     * diagnosis after a handshake reply, and 17/18 show or hide iv_hongdian. 51 sends the
     * handshake after notify is enabled, and 87 is the handshake timeout. Posted from timer5, the
     * scan callbacks and onCharacteristicChanged.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Sent when the scan ends without a device or the connect fails; closes the
                // connecting dialog and resets the Bluetooth icon from deviceParams.
                16 -> {
                    dismisscurrentdialog2()
                    Toast.makeText(
                        this@ChexiActivity,
                        this@ChexiActivity.getString(R.string.str_have_no_devices),
                        Toast.LENGTH_SHORT
                    ).show()
                    initBleData()
                }
                1 -> {
                    try {
                        // connnectflag is false only while a connect attempt is in progress;
                        // during that time diagnosis is not started.
                        val connnectflag = DataStoreUtils.getSyncData("connnectflag", true)
                        clickTest = false
                        "flag1=$connnectflag"
                        if (!connnectflag) {
                            "flag2=$connnectflag"
                            return
                        }
                        "flag3=$connnectflag"
                        dismisscurrentdialog2()
                        // Opens diagnosis on the tab-0 fragment, then calls doSendConnectDevice,
                        // which writes only while MainActivity.needHandshake is true.
                        chexifragment!!.dozhenduan(ChexiFragment.types, this@ChexiActivity)
                        doSendConnectDevice()
                        return
                    } catch (e: Exception) {

                    }

                }
                // Red-dot indicator toggled by messages 17 and 18; onCreate starts it hidden.
                17 -> {
                    findViewById<ImageView>(R.id.iv_hongdian).setVisibility(View.VISIBLE)
                }
                18 -> {
                    findViewById<ImageView>(R.id.iv_hongdian).setVisibility(View.GONE)
                }
                // Posted 100 ms after notifySuccess, so the handshake is written once
                // notifications are enabled.
                51 -> {
                    doSendConnectDevice()
                }
                // Timeout from timer5: no notification arrived within the timer's 1500 ms after
                // the handshake.
                87 -> {
                    Toast.makeText(
                        this@ChexiActivity,
                        this@ChexiActivity.getString(R.string.please_connect_konnwei_device),
                        Toast.LENGTH_SHORT
                    ).show()
                    clickTest = false
                    // Stores ApiConstants.macPrefix under "lastAutoMac" before every device is
                    // disconnected.
                    DataStoreUtils.putSyncData("lastAutoMac",ApiConstants.macPrefix)
                    BleManager.getInstance().disconnectAllDevice()
                }


            }
        }
    }

    /**
     * 手机是否连接蓝牙，没有提示开启蓝牙，否则开始连接
     */
    fun ConnectBle() {
        // checkPermissions returns 0 when the system enable-Bluetooth request was launched, so
        // nothing more happens now and the user must tap again. It returns 1 when that request
        // could not start, and 2 when Bluetooth is already on.
        val permResult = checkPermissions()
        if (permResult == 0) {
            return
        } else if (permResult == 1) {
            Toast.makeText(
                this@ChexiActivity,
                getString(R.string.please_open_blue),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Second check so a disabled adapter never reaches scanning.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            return
        }
        setScanRule()
        // Scanning starts only if the three Android 12 Bluetooth permissions are granted;
        // otherwise the method ends without a message.
        if (PermissionHelper.isGranted(
                this,
                arrayOf(
                    "android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_ADVERTISE",
                    "android.permission.BLUETOOTH_CONNECT"
                )
            )
        ) {
            showDialog()
            dialog2!!.getWaitView().setVisibility(View.VISIBLE)
            scanConnect(true)
        }
    }

    //检查权限
    private fun checkPermissions(): Int {
        // Enable request results arrive under ScanActivity.REQUEST_BLUETOOTH_CODE; when Bluetooth
        // is on, openGpsPermissions runs its location and permission prompts before 2 is returned.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            // 蓝牙未开启，打开蓝牙
            try {
                val enableBtIntent = Intent()
                enableBtIntent.action =
                    BluetoothAdapter.ACTION_REQUEST_ENABLE
                startActivityForResult(
                    enableBtIntent,
                    ScanActivity.REQUEST_BLUETOOTH_CODE
                )
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                return 1
            } catch (e: Exception) {
                e.printStackTrace()
                return 1
            }
        } else {
            openGpsPermissions()
            return 2
        }
        return 0
    }

    /**
     * Cancels ObdActivity's timer2 and timer5 if they exist, then turns notifications on or off
     * for the stored characteristic. This activity is passed as the WriteandNotifyCallBack, so
     * notifySuccess and the notification data come back here.
     */
    fun openBleNotify(isOpen: Boolean) {
        if (deviceParams != null) {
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
     * Holds the hex chunks of the current reply; onCharacteristicChanged joins them and parses
     * from the start. It is cleared before each request so a new frame begins at offset 0.
     */
    var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList<String>()
    /**
     * Writes the F001 handshake only while MainActivity.needHandshake is true. The first
     * notification makes it false; a null connection or Bluetooth turning off makes it true again.
     * timer5 starts even when deviceParams is null, so in that case message 87 follows after the
     * timeout unless a notification arrives.
     */
    fun doSendConnectDevice() {
        if (MainActivity.needHandshake) {
            charList?.clear()
            if (deviceParams != null) {
                SendDataUtils.writeSendDataNew(
                    deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(),
                    deviceParams!!.getmWriteUUID(),
                    "F001", "", this
                )
            }
            timer5?.start()
        }
    }

    //注册蓝牙状态的监听广播
    private fun registerBluetoothReceiver() {
        // One receiver object is reused, but registerReceiver runs on every call.
        if (bluetoothMonitorReceiver == null) {
            bluetoothMonitorReceiver = BluetoothMonitorReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        registerReceiver(bluetoothMonitorReceiver, intentFilter)
    }

    /**
     * Static nested class, so it only touches companion and global state. It logs an unexpected
     * ACL disconnect, clears the connection when the adapter turns off, and posts on
     * "connectnotify" when it turns on.
     */
    class BluetoothMonitorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            when (intent.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {// 蓝牙连接
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {// 蓝牙断开
                    // Logs only while a ChexiActivity is started and DiagnosisMenuActivity2 has
                    // not flagged a normal exit.
                    if (isShow) {
                        if (!DiagnosisMenuActivity2.isNormalExit) {
                            val start2 = SimpleDateFormat("HH:mm:ss:SSS").format(Date()) + " "
                            // The time stamp and message are each passed through
                            // AppUtils.xorStringByLong with the same argument KonnweiSaveLog uses,
                            // concatenated, then recorded with 4 and "00".
                            val aaa = AppUtils.xorStringByLong(start2, 845)
                            val message = "--android_click--出现闪退crash问题"
                            val bbb = AppUtils.xorStringByLong(message, 845)
                            LogSaveManager.getInstance().record(4, "00", aaa + bbb)
                        }

                    }
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {//状态变化
                    try {
                        // A missing extra reads as 0, which matches neither STATE_OFF nor
                        // STATE_ON, so nothing happens.
                        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                            BluetoothAdapter.STATE_OFF -> {//蓝牙关闭
                                // Turning Bluetooth off forces a new handshake on the next
                                // connection. The first device still listed as connected is passed
                                // to BleDeviceManager as lost, and null is posted so the icon and
                                // deviceParams clear.
                                MainActivity.needHandshake = true
                                if (BleManager.getInstance().allConnectedDevice != null && BleManager.getInstance().allConnectedDevice.size > 0) {
                                    if (BleManager.getInstance().allConnectedDevice != null) {
                                        BleDeviceManager.getInstance().onPassiveDisconnect(BleManager.getInstance().allConnectedDevice[0])
                                    }
                                }
                                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(null)
                            }
                            BluetoothAdapter.STATE_ON -> {//蓝牙打开
                                // Posts "2" on the "connectnotify" bus whenever the adapter
                                // reports STATE_ON.
                                LiveDataNoLifeCyleBus.get().with("connectnotify", String::class.java).postValue("2")
                            }
                        }
                    } catch (e: Exception) {


                    }
                }
            }
        }
    }

    /**
     * Opens the download route with types 0, the language and the current deviceParams.
     */
    var btn_download: LinearLayout? = null
    /**
     * Maps the name of the folder that holds a URL's last path segment to a local data folder
     * name.
     */
    fun getFileDirString(url: String): String {
        // Example: ".../data/lanen/file.zip" gives tempdir ".../data/lanen" here and "lanen" on
        // the next line, which maps to "en". A URL without "/" makes lastIndexOf return -1 and
        // substring throw.
        var tempdir = url.substring(0, url.lastIndexOf("/"))
        tempdir = tempdir.substring(tempdir.lastIndexOf("/") + 1, tempdir.length)
        var datadir: String = tempdir
        // The "v" test runs first, so any folder name containing v becomes "folder"; a name
        // matching no rule is returned unchanged.
        if (tempdir.lowercase(Locale.getDefault()).contains("v")) {
            datadir = "folder"
        } else if (tempdir.lowercase(Locale.getDefault()).contains("lancn")) {
            datadir = "cn"
        } else if (tempdir.lowercase(Locale.getDefault()).contains("lanen")) {
            datadir = "en"
        } else if (tempdir.lowercase(Locale.getDefault()).contains("lande")) {
            datadir = "de"
        } else if (tempdir.lowercase(Locale.getDefault()).contains("lanes")) {
            datadir = "es"
        } else if (tempdir.lowercase(Locale.getDefault()).contains("lanfr")) {
            datadir = "fr"
        } else if (tempdir.lowercase(Locale.getDefault()).contains("lanit")) {
            datadir = "it"
        } else if (tempdir.lowercase(Locale.getDefault()).contains("lanpl")) {
            datadir = "pl"
        } else if (tempdir.lowercase(Locale.getDefault()).contains("lanru")) {
            datadir = "ru"
        }
        return datadir
    }

    /**
     * Sum of AppUtils.countFiles for the shared "folder" directory and the language directory
     * under one brand path; initSearchData compares it with the stored expected size.
     */
    fun getDownloadFileSize(filebmw: String, lan: String): Long {
        val folder1 = File(filebmw + "/" + "folder")//folder文件夹
        val lanfile = File(filebmw + "/" + lan)
        return AppUtils.countFiles(folder1) + AppUtils.countFiles(lanfile)
    }

    /**
     * True only if AppUtils.allDownloadsFinished holds for both the shared folder and the language
     * folder.
     */
    fun getDownloadfinish(filebmw: String, lan: String): Boolean {
        val folder1 = File(filebmw + "/" + "folder")//folder文件夹
        val lanfile = File(filebmw + "/" + lan)
        val mytemp1 = AppUtils.allDownloadsFinished(folder1)
        val mytemp2 = AppUtils.allDownloadsFinished(lanfile)
        return mytemp1 && mytemp2
    }

    /**
     * Finished check for one extra folder; initSearchData uses it for the EU, JP and NA folders.
     */
    fun getDownloadfinishOther(filebmw: String, lan: String): Boolean {
        val lanfile = File(filebmw + "/" + lan)
        return AppUtils.allDownloadsFinished(lanfile)
    }

    /**
     * File count of one extra folder, added to the main count for those same three folders.
     */
    fun getOther(filebmw: String, lan: String): Long {
        val lanfile = File(filebmw + "/" + lan)
        return AppUtils.countFiles(lanfile)
    }

    /**
     * The icon follows deviceParams only: the connected image when set, the unconnected image when
     * null.
     */
    fun initBleData() {
        if (deviceParams == null) {
            bleImageView!!.setImageResource(R.mipmap.obd_ble_unconnnect)
        } else {
            bleImageView!!.setImageResource(R.mipmap.obd_ble_connnect)
        }

    }


    //初始化搜索的数据
    fun initSearchData() {
        // Rebuilds the suggestions from what is on disk under getExternalFilesDir. Each brand
        // group's display names are added only when its counted files reach the size stored as
        // "<name>size" and every download in its folders is finished. Example: with vwsize 40 and
        // 38 files counted, that group stays out until two more files arrive.
        list!!.clear()
        val filepath = getExternalFilesDir(null)!!.path
        val filepathbmw = "$filepath/bmw"
        val filepathBenze = "$filepath/benz"
        val filepathVW = "$filepath/vw"
        val filepathHonda = "$filepath/honda"
        val filepathNissan = "$filepath/nissan"
        val filepathGM = "$filepath/gm"
        val filepathFord = "$filepath/ford"
        val filepathToyota = "$filepath/toyota"
        val filepathMazda = "$filepath/mazda"
        val filepathSubaru = "$filepath/subaru"
        val filepathSuzuki = "$filepath/suzuki"
        val filepathMitsubishi = "$filepath/mitsubishi"
        val filepathVaz = "$filepath/vaz"
        val filepathHyundai = "$filepath/hyundai"
        val filepathOpel = "$filepath/opel"
        val filepathRenaul = "$filepath/renault"
        val filepathKia = "$filepath/kia"


        // The default of 1 means a group with no stored size needs at least one counted file.
        val bmw = DataStoreUtils.getSyncData("bmwsize", 1).toLong()
        val honda = DataStoreUtils.getSyncData("hondasize", 1).toLong()
        val nissan = DataStoreUtils.getSyncData("nissansize", 1).toLong()
        val gm = DataStoreUtils.getSyncData("gmsize", 1).toLong()
        val benze = DataStoreUtils.getSyncData("benzsize", 1).toLong()
        val VW = DataStoreUtils.getSyncData("vwsize", 1).toLong()
        val ford = DataStoreUtils.getSyncData("fordsize", 1).toLong()
        val toyota = DataStoreUtils.getSyncData("toyotasize", 1).toLong()
        val mazda = DataStoreUtils.getSyncData("mazdasize", 1).toLong()
        val subaru = DataStoreUtils.getSyncData("subarusize", 1).toLong()
        val suzuki = DataStoreUtils.getSyncData("suzukisize", 1).toLong()
        val mitsubishi = DataStoreUtils.getSyncData("mitsubishisize", 1).toLong()
        val vaz = DataStoreUtils.getSyncData("vazsize", 1).toLong()
        val hyundai = DataStoreUtils.getSyncData("hyundaisize", 1).toLong()
        val opel = DataStoreUtils.getSyncData("opelsize", 1).toLong()
        val renault = DataStoreUtils.getSyncData("renaultsize", 1).toLong()
        val kia = DataStoreUtils.getSyncData("kiasize", 1).toLong()

        //宝马
        val carselectId = ZhenDuanUtils.getCountryLanuageCar(language, 100)
        if (getDownloadFileSize(filepathbmw, carselectId) >= bmw && getDownloadfinish(filepathbmw, carselectId)) {
            list!!.add(getString(R.string.car_bmw_txt))
            list!!.add(getString(R.string.car_mini_txt))
            list!!.add(getString(R.string.car_rolls_txt))
        }

        //奔驰
        val carselectbzId = ZhenDuanUtils.getCountryLanuageCar(language, 104)
        if (getDownloadFileSize(filepathBenze, carselectbzId) >= benze && getDownloadfinish(filepathBenze, carselectbzId)) {
            list!!.add(getString(R.string.car_benz_txt))
            list!!.add(getString(R.string.car_maybach_txt))
        }

        //大众
        val cVW = ZhenDuanUtils.getCountryLanuageCar(language, 105)
        if (getDownloadFileSize(filepathVW, cVW) >= VW && getDownloadfinish(filepathVW, cVW)) {
            list!!.add(getString(R.string.car_vw_txt))
            list!!.add(getString(R.string.car_bentley_txt))
            list!!.add(getString(R.string.car_lamborghini_txt))
            list!!.add(getString(R.string.car_bugatti_txt))
            list!!.add(getString(R.string.car_seat_txt))
            list!!.add(getString(R.string.car_skoda_txt))
        }

        //本田
        val honda104Id = ZhenDuanUtils.getCountryLanuageCar(language, 101)
        if (getDownloadFileSize(filepathHonda, honda104Id) >= honda && getDownloadfinish(filepathHonda, honda104Id)) {
            list!!.add(getString(R.string.car_honda_txt))
            list!!.add(getString(R.string.car_acura_txt))
        }

        //日产
        val nissan101Id = ZhenDuanUtils.getCountryLanuageCar(language, 102)
        if (getDownloadFileSize(filepathNissan, nissan101Id) >= nissan && getDownloadfinish(filepathNissan, nissan101Id)) {
            list!!.add(getString(R.string.car_nissan_txt))
            list!!.add(getString(R.string.car_Infiniti_txt))
        }

        //GM
        val gcarselectId = ZhenDuanUtils.getCountryLanuageCar(language, 103)
        if (getDownloadFileSize(filepathGM, gcarselectId) >= gm && getDownloadfinish(filepathGM, gcarselectId)) {
            list!!.add(getString(R.string.car_gm_txt))
            list!!.add(getString(R.string.car_chevrolet_txt))
            list!!.add(getString(R.string.car_buick_txt))
            list!!.add(getString(R.string.car_cadillac_txt))
            list!!.add(getString(R.string.car_gmc_txt))
            list!!.add(getString(R.string.car_pontiac_txt))
            list!!.add(getString(R.string.car_saturn_txt))
            list!!.add(getString(R.string.car_hummer_txt))
            list!!.add(getString(R.string.car_holden_txt))
        }

        //福特
        val carselectidlanqia = ZhenDuanUtils.getCountryLanuageCar(language, 106)
        if (getDownloadFileSize(filepathFord, carselectidlanqia) >= ford && getDownloadfinish(filepathFord, carselectidlanqia)) {
            list!!.add(getString(R.string.car_ford_txt))
            list!!.add(getString(R.string.car_lincoln_txt))
            list!!.add(getString(R.string.car_mercury_txt))
        }

        //丰田
        val carselectidtoyota = ZhenDuanUtils.getCountryLanuageCar(language, 107)
        // This group also adds the counts of its EU, JP and NA folders before comparing, and each
        // of those folders must report all downloads finished.
        if (getDownloadFileSize(filepathToyota, carselectidtoyota) + getOther(filepathToyota, "EU") + getOther(filepathToyota, "JP") + getOther(filepathToyota, "NA") >= toyota && getDownloadfinish(filepathToyota, carselectidtoyota) && getDownloadfinishOther(filepathToyota, "EU") && getDownloadfinishOther(filepathToyota, "JP") && getDownloadfinishOther(filepathToyota, "NA")) {
            list!!.add(getString(R.string.car_toyota_txt))
            list!!.add(getString(R.string.car_lexus_txt))
        }

        //马自达
        val carselectidMazda = ZhenDuanUtils.getCountryLanuageCar(language, 108)
        if (getDownloadFileSize(filepathMazda, carselectidMazda) >= mazda && getDownloadfinish(filepathMazda, carselectidMazda)) {
            list!!.add(getString(R.string.car_mazada_txt))
        }

        //斯巴鲁
        val carselectidSubaru = ZhenDuanUtils.getCountryLanuageCar(language, 109)
        if (getDownloadFileSize(filepathSubaru, carselectidSubaru) >= subaru && getDownloadfinish(filepathSubaru, carselectidSubaru)) {
            list!!.add(getString(R.string.car_sibalu_txt))
        }

        //铃木
        val carselectidSuzuki = ZhenDuanUtils.getCountryLanuageCar(language, 110)
        if (getDownloadFileSize(filepathSuzuki, carselectidSuzuki) >= suzuki && getDownloadfinish(filepathSuzuki, carselectidSuzuki)) {
            list!!.add(getString(R.string.car_suzuki_txt))
        }

        //三菱
        val carselectidMitsubishi = ZhenDuanUtils.getCountryLanuageCar(language, 111)
        if (getDownloadFileSize(filepathMitsubishi, carselectidMitsubishi) >= mitsubishi && getDownloadfinish(filepathMitsubishi, carselectidMitsubishi)) {
            list!!.add(getString(R.string.car_sanling_txt))
        }

        //Vaz
        val carSelectVaz = ZhenDuanUtils.getCountryLanuageCar(language, 112)
        if (getDownloadFileSize(filepathVaz, carSelectVaz) >= vaz && getDownloadfinish(filepathVaz, carSelectVaz)) {
            list!!.add(getString(R.string.car_vaz_txt))
        }

        //Hyundai
        val carSelectHyundai = ZhenDuanUtils.getCountryLanuageCar(language, 113)
        if (getDownloadFileSize(filepathHyundai, carSelectHyundai) >= hyundai && getDownloadfinish(filepathHyundai, carSelectHyundai)) {
            list!!.add(getString(R.string.car_hyundai_txt))
        }

        //Opel
        val carSelectOpel = ZhenDuanUtils.getCountryLanuageCar(language, 114)
        if (getDownloadFileSize(filepathOpel, carSelectOpel) >= opel && getDownloadfinish(filepathOpel, carSelectOpel)) {
            list!!.add(getString(R.string.car_opel_txt))
        }

        //Renault
        val carSelectRemault = ZhenDuanUtils.getCountryLanuageCar(language, 115)
        if (getDownloadFileSize(filepathRenaul, carSelectRemault) >= renault && getDownloadfinish(filepathRenaul, carSelectRemault)) {
            list!!.add(getString(R.string.car_renault_txt))
            list!!.add(getString(R.string.car_dacia_txt))
            list!!.add(getString(R.string.car_samsung_txt))
        }

        //kia
        val carSelectkia = ZhenDuanUtils.getCountryLanuageCar(language, 116)
        if (getDownloadFileSize(filepathKia, carSelectkia) >= kia && getDownloadfinish(filepathKia, carSelectkia)) {
            list!!.add(getString(R.string.car_kia_txt))
        }
        // Pushes the new list into the existing adapter; initStart builds a fresh adapter instead.
        adapter2!!.updateData(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chexi)
        // Injection runs before language is overwritten below, so the injected value is replaced
        // by the locale's language.
        ARouter.getInstance().inject(this)
        // Must run before any DataStoreUtils read in this method.
        DataStoreUtils.init(this)
        // Paired with unregisterReceiver in onDestroy.
        registerBluetoothReceiver()
        language = resources.configuration.locale.language

        var btnclick = findViewById<Button>(R.id.btn_clickvin)
        // The VIN button is hidden; its listener would open the car-selection route with the
        // language.
        btnclick!!.setVisibility(View.GONE)
        btnclick.setOnClickListener {
            ARouter.getInstance().build("/telbenex/obdselectcar").withString("language", language).navigation()
        }

        // A value of "a11" on the "isfinish" bus rebuilds the suggestions and their adapter.
        LiveDataNoLifeCyleBus.get().with("isfinish", String::class.java).observe(this) {
            if ("a11" == it) {
                initStart()
            }
        }

        rawdata = DataStoreUtils.getSyncData("rawdata", "")

        val titleDemo = getDemo()
        initNavView()
        // 1500 ms timeout ticking every 100 ms. Its handler must be assigned before any start,
        // because onFinish reads the lateinit field.
        timer5 = MyCounter5(1500, 100)
        timer5!!.handler = handler
        // Falls back to ApiConstants.macPrefix when no device is connected yet.
        lastmac = if (deviceParams != null) {
            deviceParams!!.getmDevice().mac
        } else {
            ApiConstants.macPrefix
        }

        val indicator = findViewById<ViewGroup>(R.id.tab)
        val inflater = LayoutInflater.from(this)
        indicator.addView(inflater.inflate(titleDemo.layoutRes, indicator, false))
        // The indicator header is inflated but kept hidden; SmartTabLayout shows the tabs.
        indicator.setVisibility(View.GONE)
        viewPager = findViewById<ViewPager>(R.id.viewpager)
        val supportTabLayout = findViewById<SmartTabLayout>(R.id.viewpagertab)
        titleDemo.bindTabLayout(supportTabLayout)
        val tabItems = TabItems(this)
        var index = 0
        // Titles come from DemoPage. The first becomes ChexiFragment, the second ChexiFragment2
        // and every later one ChexiFragment3, which is the order MyHandler casts by.
        for (title in titleDemo.getTabTitles()) {
            when (index) {
                0 -> {
                    tabItems.add(TabItem.of(getString(title), ChexiFragment::class.java))
                }
                1 -> {
                    tabItems.add(TabItem.of(getString(title), ChexiFragment2::class.java))
                }
                else -> {
                    tabItems.add(TabItem.of(getString(title), ChexiFragment3::class.java))
                }
            }
            index++
        }
        adapter = TabPagerAdapter(supportFragmentManager, tabItems)
        viewPager!!.adapter = adapter
        supportTabLayout.setViewPager(viewPager)
        list = ArrayList()
        btn_download = findViewById(R.id.btn_download)
        // Red dot starts hidden until handler message 17.
        findViewById<ImageView>(R.id.iv_hongdian).setVisibility(View.GONE)

        empty = findViewById(R.id.empty)
        empty!!.setOnClickListener(this)
        empty!!.setVisibility(View.INVISIBLE)
        search = findViewById<AutoCompleteTextView>(R.id.search)
        btn_download!!.setOnClickListener {
            try {
                if ("" == DataStoreUtils.getSyncData("rawdata", "")) {
                    ARouter.getInstance().build("/telbenex/download").withInt("types", 0).withString("language", language).withSerializable("deviceParams", deviceParams).navigation()
                } else {
                    ARouter.getInstance().build("/telbenex/download").withInt("types", 0).withString("language", language).withSerializable("deviceParams", deviceParams).navigation()
                }
            } catch (e: Exception) {
            }

        }
        adapter2 = PinyinFilterAdapter(this, android.R.layout.simple_list_item_1, list, -1)
        search!!.setAdapter(adapter2)
        // Picking a suggestion hides the keyboard and sends the chosen text to the current tab 50
        // ms later.
        search!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, arg1: View, position: Int, id: Long) {
                "search=" + search!!.getText()
                hideInput(search)
                val msg = myHandler!!.obtainMessage()
                msg.what = 1
                msg.obj = search!!.getText().toString()
                myHandler!!.sendMessageDelayed(msg, 50)
            }
        }
        search!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Non-empty text shows the clear button and filters the current tab; empty text hides
            // the button and clears the tab's list.
            override fun afterTextChanged(s: Editable) {
                if (search!!.getText() != null && search!!.getText().toString().length > 0) {
                    empty!!.setVisibility(View.VISIBLE)
                    val msg = myHandler!!.obtainMessage()
                    msg.what = 1
                    msg.obj = search!!.getText().toString()
                    myHandler!!.sendMessageDelayed(msg, 50)
                } else {
                    empty!!.setVisibility(View.INVISIBLE)
                    val msg = myHandler!!.obtainMessage()
                    msg.what = 2
                    myHandler!!.sendMessageDelayed(msg, 50)
                }
            }
        })
        // position is 0 unless set elsewhere, so this is the first tab's fragment.
        chexifragment = adapter!!.getItem(position) as ChexiFragment

        myHandler = MyHandler(this)
        // Every connection change arrives here. A non-null value refreshes the icon, enables
        // notify (which leads to notifySuccess and the handshake) and records the MAC. Null closes
        // the dialog and requires a new handshake. The lambda parameter shadows the field, hence
        // the Companion prefix.
        LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).observe(this) { deviceParams ->
            Companion.deviceParams = deviceParams
            "deviceParams=" + Companion.deviceParams
            initBleData()
            if (Companion.deviceParams != null) {
                openBleNotify(true)
                Companion.lastmac = Companion.deviceParams!!.getmDevice().mac
            } else {
                dismisscurrentdialog2()
                MainActivity.needHandshake = true
            }
        }

        initBleData()
        viewPager!!.addOnPageChangeListener(this)


    }


    /**
     * The back image finishes the activity. The Bluetooth image opens the scan screen unless
     * connnectflag is false, which marks a connect in progress.
     */
    private fun initNavView() {
        val navigationBar = findViewById<HiNavigationBar>(R.id.nav_bar)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        //title 车型选择
        val testTitle = this.resources.getString(R.string.str_choose_car)
        navigationBar.setTitle(testTitle)
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))
        //返回
        val back = resources.getDrawable(R.mipmap.obd_back)
        navigationBar.addLeftImageView(back, R.id.nav_bar_title).setOnClickListener { finishHome() }

        //蓝牙连接
        val ble = resources.getDrawable(R.mipmap.stand_ble_connect)
        bleImageView = navigationBar.addLeftImageView2(ble, R.id.nav_ble_left_title)
        bleImageView!!.setOnClickListener {
            if (DataStoreUtils.getSyncData("connnectflag", true)) {
                ARouter.getInstance().build("/telbenex/scanble").navigation()
            } else {
                Toast.makeText(this, getString(R.string.str_has_connecting), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun finishHome() {
        finish()
    }


    /**
     * Recomputes the suggestions each time the screen returns, so downloads finished elsewhere
     * appear, and then sends the getCarData request.
     */
    override fun onResume() {
        super.onResume()
        initSearchData()
        getCarData()


    }

    /**
     * Used by the "isfinish" observer; replaces adapter2 and rebinds it to the search box.
     */
    fun initStart() {
        initSearchData()
        adapter2 = PinyinFilterAdapter<String>(this@ChexiActivity, android.R.layout.simple_list_item_1, list, -1)
        search!!.setAdapter(adapter2)
    }

    override fun onStart() {
        // Set before super so the receiver sees the screen as started.
        isShow = true
        super.onStart()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.empty -> search!!.setText("")
        }
    }

    /**
     * Request code 1500 shows the exit notice; other results only reach the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1500) {
            showExitDialog()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    fun hideInput(view: AutoCompleteTextView?) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Throws if view is null; the callers here pass the search box.
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    /**
     * Another instance may have replaced the shared timer5 with one bound to its own handler, so
     * only a timer bound to this handler is cancelled and cleared. Pending messages are then
     * removed so none run after destroy.
     */
    override fun onDestroy() {
        dismisscurrentdialog2()
        dialog2 = null
        if (timer5?.handler === handler) {
            timer5?.cancel()
            timer5 = null
        }
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(bluetoothMonitorReceiver)
        super.onDestroy()
    }



    private fun getDemo(): DemoPage {
        // Always the INDICATOR_TRICK1 page; valueOf throws if the enum has no such constant.
        return DemoPage.valueOf("INDICATOR_TRICK1")
    }

    /**
     * Every notification cancels the handshake timeout and clears needHandshake, whatever its
     * content. Chunks are appended as hex text and the joined string is parsed from its start.
     * While a frame is still too short, substring throws and the catch waits for more chunks.
     */
    override fun onCharacteristicChanged(data: ByteArray, characteristics: BluetoothGattCharacteristic) {
        try {
            val `val` = HexUtil.formatHexString(data, false)
            timer5?.cancel()
            MainActivity.needHandshake = false
            charList?.add(`val`)
            "clickTest=$clickTest"
            // clickTest turns the first reply into message 1; with no stored deviceid yet the
            // message is delayed 100 ms, otherwise it is sent at once.
            if (clickTest) {
                clickTest = false
                if ("" == DataStoreUtils.getSyncData("deviceid", "")) {
                    handler.sendEmptyMessageDelayed(1, 100)
                } else {
                    handler.sendEmptyMessage(1)
                }
            }


            if (charList != null && charList!!.size>0) {
                val connectStr: String = ArrayToStringUtils.getCharlistString(charList)
                "connectStr=$connectStr"
                // Hex characters 8 to 12, that is bytes 4 and 5, select the reply type; a string
                // shorter than 12 throws here.
                val start = connectStr.substring(8, 12)

                // An f101 reply needs at least 104 hex characters: 100 characters (50 bytes)
                // covered by HexUtil.getCrcString, the 4-character CRC at 100 to 104, and a
                // trailing 0d0a.
                if(connectStr.length>103) {
                    val crctemp = connectStr.substring(100, 104)
                    val startdecode = connectStr.substring(0, 100)
                    val start2 = HexUtil.getCrcString(startdecode)
                    if (start == "f101" && crctemp == start2 && connectStr.endsWith("0d0a")) {
                        charList?.clear()
                        // F007 is requested at once, and charList is cleared first so its reply
                        // parses from offset 0.
                        doSendGetShebei()
                        // Three fields of 20 hex characters (10 bytes) at 32, 52 and 72 are stored
                        // as hex text, not decoded.
                        val devver_1 = connectStr.substring(32, 52)
                        val mcuver_1 = connectStr.substring(52, 72)
                        val flashver_1 = connectStr.substring(72, 92)
                        DataStoreUtils.putSyncData("devver_1", devver_1)
                        DataStoreUtils.putSyncData("mcuver_1", mcuver_1)
                        DataStoreUtils.putSyncData("flashver_1", flashver_1)
                    }
                }
                // An f107 reply has its CRC at 74 to 78 over the first 74 characters. The 60 hex
                // characters at 14 to 74 (30 bytes) become text through hexStringToString2 and are
                // stored as deviceid.
                if ("f107" == start && connectStr.endsWith("0d0a")) {
                    val crctemp = connectStr.substring(74, 78)
                    val startdecode = connectStr.substring(0, 74)
                    val start2 = HexUtil.getCrcString(startdecode)
                    if (crctemp == start2) {
                        val devicevd = connectStr.substring(14, 74)
                        val baseStr = HexUtil.hexStringToString2(devicevd)
                        DataStoreUtils.putSyncData("deviceid", baseStr)
                        // An id starting with A in either case sets aiflag and shows
                        // relative_ceshi; any other id clears the flag and hides it.
                        val aiflag = baseStr.uppercase()
                        if (aiflag.startsWith("A")) {
                            DataStoreUtils.putSyncData("aiflag", true)
                            findViewById<RelativeLayout>(R.id.relative_ceshi).setVisibility(View.VISIBLE)
                        } else {
                            DataStoreUtils.putSyncData("aiflag", false)
                            findViewById<RelativeLayout>(R.id.relative_ceshi).setVisibility(View.GONE)
                        }
                    }
                }

            }
        } catch (e: Exception) {
        }

    }


    /**
     * Requests the F007 reply over the stored write UUID; does nothing while deviceParams is null.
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
     * onTick does nothing; onFinish posts 87 with a 100 ms delay, so the timeout acts about 1.6 s
     * after start.
     */
    class MyCounter5(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler: Handler
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            handler.sendEmptyMessageDelayed(87, 100)
        }
    }

    override fun writeSuccess(value: Int, status_code: Int, justWrite: ByteArray) {
    }

    override fun writeFail() {
    }

    /**
     * Notifications are on, so the handshake is sent 100 ms later through message 51.
     */
    override fun notifySuccess() {
        handler.sendEmptyMessageDelayed(51, 100)
    }

    override fun notifyFailure() {
    }


    /**
     * 显示正在连接设备的弹框
     */
    fun showDialog() {
        // Writes a new dialog into dialog2 without closing what it held before; both buttons only
        // close it.
        dialog2 = CommonDialog(this)
        dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
            .setMessage(getString(R.string.str_connecting_devices))
            .setSingleNegative(true)
            .setDialogCallback(object : CommonDialog.DialogCallback {
                override fun onNegtiveClick() {
                    dismisscurrentdialog2()
                }

                override fun onPositiveClick() {
                    dismisscurrentdialog2()
                }

            }).show()
        dialog2!!.getWaitView().setVisibility(View.VISIBLE)
    }

    //设置弹窗
    fun showDialog2() {
        // Loading dialog; only the negative button closes it, because the positive handler is
        // empty.
        dialog2 = CommonDialog(this)
        dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
            .setMessage(getString(R.string.str_loading))
            .setSingleNegative(true)
            .setDialogCallback(object : CommonDialog.DialogCallback {
                override fun onNegtiveClick() {
                    dismisscurrentdialog2()
                }

                override fun onPositiveClick() {

                }

            }).show()
        dialog2!!.getWaitView().setVisibility(View.VISIBLE)
    }

    //设置弹窗
    fun showExitDialog() {
        // Closes any dialog in dialog2 first, then shows a notice with one positive button and the
        // wait view hidden.
        dismisscurrentdialog2()
        dialog2 = CommonDialog(this)
        dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
            .setMessage(getString(R.string.str_exitzhenduan))
            .setSinglePositive(true)
            .setDialogCallback(object : CommonDialog.DialogCallback {
                override fun onNegtiveClick() {
                }

                override fun onPositiveClick() {
                    dismisscurrentdialog2()
                }

            }).show()
        dialog2!!.getWaitView().setVisibility(View.GONE)
    }

    //设置弹窗
    fun showEmptyDialog() {
        // Same pattern as showExitDialog, with the empty-download message.
        dismisscurrentdialog2()
        dialog2 = CommonDialog(this)
        dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
            .setMessage(getString(R.string.str_empty_download))
            .setSinglePositive(true)
            .setDialogCallback(object : CommonDialog.DialogCallback {
                override fun onNegtiveClick() {
                }

                override fun onPositiveClick() {
                    dismisscurrentdialog2()
                }

            }).show()
        dialog2!!.getWaitView().setVisibility(View.GONE)
    }

    fun KonnweiSaveLog(s: String) {
        "ccc1111=$s"
        // The time as HH:mm:ss:SSS plus a space and the text are each passed through
        // AppUtils.xorStringByLong with 845, concatenated and recorded.
        val start2 = SimpleDateFormat("HH:mm:ss:SSS").format(Date()) + " "
        val aaa = AppUtils.xorStringByLong(start2, 845)
        val bbb = AppUtils.xorStringByLong(s, 845)
        LogSaveManager.getInstance().record(4, "00", aaa + bbb)
        "ccc22222=$s"
    }

    /**
     * Posts a form to DiagnosDatManage.php on ApiFactory.HTTP_FANKUI_URL. It carries the time in
     * ms as posttime, a sign, the app version, the platform, a pseudo device ID from ZhenDuanUtils
     * and the stored deviceid. OkHttp runs the call in the background; failures are ignored and
     * the response is only closed.
     */
    fun getCarData() {
        val timestamp = System.currentTimeMillis().toString() + ""
        val appverTemp = "1.6.12"
        val md5Key = "YOUR_MD5_KEY"
        val connectString: String = md5Key + timestamp + md5Key
        // The sign is the lowercase AppUtils.md5String of key + timestamp + key, so it changes
        // with every posttime.
        val tempsign = AppUtils.md5String(connectString)
        val sign = tempsign.lowercase()
        val language = DataStoreUtils.getSyncData("tongyi2", 0)
        val phoneid = ZhenDuanUtils.getUniquePsuedoID(this)
        val carSerialId = DataStoreUtils.getSyncData<String>("deviceid", "")


        val TAG_LOG2: String = getExternalFilesDir(null)!!.path + "/1.txt"
        val url = "${ApiFactory.HTTP_FANKUI_URL}/CarDiagnosApp/pyaservice/DiagnosDatManage.php"
        val client = OkHttpClient()
        val form: FormBody = FormBody.Builder().add("posttime", timestamp).add("sign", sign)
            .add("appver", appverTemp).add("platforms", "android")
            .add("machineCode", phoneid).add("deviceid", carSerialId)
            .build()
        val request: Request = Request
            .Builder()
            .url(url)
            .post(form)
            .build()
        val call: Call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }

    /**
     * Does nothing when dialog2 is null or not showing; the reference itself is kept.
     */
    fun dismisscurrentdialog2() {
        if (dialog2 != null) {
            if (dialog2!!.isShowing) {
                dialog2!!.dismiss()
            }

        }
    }

    /**
     * Changing tabs resets the search. Clearing the text also triggers afterTextChanged, which
     * posts its own message 2; the explicit message 2 covers the case where the text was already
     * empty.
     */
    override fun onPageSelected(i: Int) {
        if (search!!.getText().toString().length > 0) {
            empty!!.setVisibility(View.INVISIBLE)
            search!!.setText("")
            hideInput(search)
        }
        myHandler!!.sendEmptyMessage(2)
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {
    }

    override fun onPageScrollStateChanged(i: Int) {
    }

    override fun onStop() {
        isShow = false
        super.onStop()
    }

    /**
     * False when the location service is unavailable; otherwise reports whether the GPS provider
     * is enabled.
     */
    open fun checkGPSIsOpen(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager?
            ?: return false
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 打开GPS
     */
    fun openGpsPermissions() {
        // Only fine location is checked. If it is granted on Android 12+, the GPS prompt runs only
        // when the Bluetooth permissions are already granted, otherwise they are requested. Below
        // 12 the prompt check runs directly. If it is not granted, location is requested.
        // openBle_Scan always runs at the end, so on Android 12+ it can be reached twice.
        val perms = arrayOf<String>(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val permissions: MutableList<String> = ArrayList()
        for (p in perms) {
            if (ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (PermissionHelper.isGranted(
                            this,
                            arrayOf(
                                "android.permission.BLUETOOTH_SCAN",
                                "android.permission.BLUETOOTH_ADVERTISE",
                                "android.permission.BLUETOOTH_CONNECT"
                            )
                        )
                    ) {
                        onPermissionGranted(p)
                    } else {
                        openBle_Scan()
                    }
                } else {
                    onPermissionGranted(p)
                }
            } else {
                permissions.add(p)
            }
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), ScanActivity.REQUEST_PERMISSIONS_CODE)
        }
        openBle_Scan()
    }

    /**
     * Requests the three Bluetooth permissions on Android 12+; the result callbacks are empty, so
     * nothing resumes automatically once they are granted.
     */
    private fun openBle_Scan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionHelper
                .from(this)
                .permission(
                    arrayOf(
                        "android.permission.BLUETOOTH_SCAN",
                        "android.permission.BLUETOOTH_ADVERTISE",
                        "android.permission.BLUETOOTH_CONNECT"
                    )
                )
                .request(object : OnPermissionsResultListener {
                    override fun onPermissionsGranted(requestCode: Int, permissions: MutableList<String?>?) {
                    }

                    override fun onPermissionsAccess(permissions: MutableList<String?>?) {
                    }

                    override fun onPermissionsDenied(requestCode: Int, permissions: MutableList<String?>?) {
                    }

                    override fun onPermissionsMiss(permissions: MutableList<String?>?) {
                    }
                })
        }
    }

    private fun onPermissionGranted(permission: String) {
        when (permission) {
            // With GPS off, a non-cancelable dialog offers location settings, whose result comes
            // back under ScanActivity.REQUEST_GPS_CODE; Cancel closes this activity.
            Manifest.permission.ACCESS_FINE_LOCATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.notifyTitle)
                    .setMessage(R.string.gpsNotifyMsg)
                    .setNegativeButton(R.string.cancel) { dialog, which -> finish() }
                    .setPositiveButton(R.string.setting) { dialog, which ->
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivityForResult(intent, ScanActivity.REQUEST_GPS_CODE)
                    }
                    .setCancelable(false)
                    .show()
            }
            else -> {}
        }
    }

    /**
     * Filters scans by the MAC in ApiConstants.macPrefix, connects with autoConnect false and ends
     * a scan after 10000 ms.
     */
    open fun setScanRule() {
        val mac = lastmac
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setDeviceMac(ApiConstants.macPrefix)
            .setAutoConnect(false)      // 连接时的autoConnect参数
            .setScanTimeOut(10000)      // 扫描超时时间
            .build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
    }


    /**
     * 扫描设备并连接
     */
    fun scanConnect(isLastDevice: Boolean) {
        // Drops every existing connection first, so the scan starts from a disconnected state.
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().scanAndConnect(object : BleScanAndConnectCallback() {
            /**
             * 蓝牙扫描完成的回调
             *
             * device 搜索到的设备，如果为空，说明没有想要连接的蓝牙设备
             */
            override fun onScanFinished(device: BleDevice?) {
                // A null device means nothing matched the scan rule before the timeout; message 16
                // tells the user.
                if (device == null) {
                    handler.sendEmptyMessage(16)
                }
            }

            override fun onScanStarted(success: Boolean) {
            }

            override fun onScanning(bleDevice: BleDevice) {
            }

            override fun onStartConnect() {
                // connnectflag false marks a connect in progress; the fail, disconnect and success
                // callbacks below set it back to true.
                DataStoreUtils.putSyncData("connnectflag", false)
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                dismisscurrentdialog2()
                DataStoreUtils.putSyncData("connnectflag", true)
                // Posting null clears deviceParams and the icon through the onCreate observer.
                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(null)
                handler.sendEmptyMessage(16)
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean, bleDevice: BleDevice,
                gatt: BluetoothGatt, status: Int
            ) {
                DataStoreUtils.putSyncData("connnectflag", true)
                dismisscurrentdialog2()

                // Only a disconnect the app did not ask for is handed to BleDeviceManager.
                // Posting null makes the onCreate observer set needHandshake again.
                if (!isActiveDisConnected) {
                    BleDeviceManager.getInstance().onPassiveDisconnect(bleDevice)
                }
                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(null)

            }

            override fun onConnectSuccess(bleConnetDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                DataStoreUtils.putSyncData("devicename", bleConnetDevice.name)


                try {
                    DataStoreUtils.putSyncData("connnectflag", true)
                    dismisscurrentdialog2()
                    // Walks the GATT services. For each whose UUID contains serviceId, the notify
                    // and write-without-response characteristics are picked and a
                    // BleConnetDeviceParams is posted, including the notify characteristic when
                    // one was found.
                    val services = gatt.services
                    for (service in services!!) {
                        if (service.uuid.toString().lowercase().contains(serviceId)) {
                            serviceUUID = service.uuid
                            val characteristics = service.characteristics
                            var notifyCha: BluetoothGattCharacteristic? = null //蓝牙数据接收的bleGattCharacteristic
                            for (cha in characteristics) {
                                val propties = cha.properties
                                if ((propties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                    notifyUUID = cha.uuid
                                    notifyCha = cha
                                }
                                if ((propties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                                    writeUUID = cha.uuid
                                }

                            }

                            if (notifyCha != null) {
                                val bleConnetDeviceParams =
                                    BleConnetDeviceParams(
                                        bleConnetDevice,
                                        notifyCha,
                                        serviceUUID.toString() + "",
                                        notifyUUID.toString() + "",
                                        writeUUID.toString()
                                    )
                                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(bleConnetDeviceParams)
                            } else {
                                val bleConnetDeviceParams =
                                    BleConnetDeviceParams(
                                        bleConnetDevice,
                                        serviceUUID.toString() + "",
                                        notifyUUID.toString() + "",
                                        writeUUID.toString()
                                    )
                                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(bleConnetDeviceParams)
                            }
                        }
                    }
                    // After the loop, 6666 is written using the companion service and write UUIDs;
                    // any exception, such as from null services, is swallowed.
                    SendDataUtils.writeSendDataNew(bleConnetDevice, serviceUUID.toString(), writeUUID.toString(), "6666", "", this@ChexiActivity)
                } catch (e: Exception) {
                }

            }

        })
    }

}
