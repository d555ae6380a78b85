/*
 * Runs the Bluetooth LE device screen. It checks that Bluetooth is on, gets location permission
 * and, on API 31 and up, Bluetooth permissions, then scans under a MAC-filtered rule, lists named
 * devices and connects to the one the user taps. The startup chain runs enableBluetoothOrGps, then
 * openGpsPermissions, then openBle_Scan, then setScanRule and startScanning, and activity results
 * and permission callbacks pick the chain up where the user left it. ScanHandler queues the work:
 * message 1 starts a scan and message 2 connects. After a link is made, handleServices records the
 * service, notify and write UUIDs in companion fields and posts a BleConnetDeviceParams on the
 * bus; the observer in onCreate then turns on notifications, notifySuccess sends a request, and
 * onCharacteristicChanged buffers hex replies until an f107 frame yields a stored device ID.
 * Connection state is shared through DataStoreUtils keys such as connnectflag and connected and
 * through the connectnotify bus channel.
 */
package com.telbenex.diagnostictool.ble

import app.util.ApiConstants
import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleRssiCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.data.BleScanState
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.MainActivity
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import app.ui.CommonDialog
import adapter.BleDeviceAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import androidx.core.content.ContextCompat
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import org.devio.hi.ui.title.HiNavigationBar

/**
 * Registered as a route, so other screens can open it by this path string.
 */
@Route(path = "/telbenex/scanble")
class ScanActivity : HiBaseActivity(), View.OnClickListener, WriteandNotifyCallBack {


    private var etName: EditText? = null
    private var etMac: EditText? = null
    /**
     * etUuid holds the comma-separated service UUIDs that setScanRule reads when it builds the
     * scan filter.
     */
    private var etUuid: EditText? = null
    private var swAuto: Switch? = null


    private var layoutNoData: FrameLayout? = null
    private var rotateAnimation: Animation? = null
    private var deviceAdapter: BleDeviceAdapter? = null
    private var loadingDialog: CommonDialog? = null
    private var btnSendData: Button? = null
    /**
     * Set true only in onConnectSuccess and set false again on start, failure or final disconnect.
     * It gates the send-data button so a write goes out only while a link exists and its UUIDs are
     * recorded.
     */
    private var ready = false
    /**
     * This is the one permission-guidance dialog. enableBluetoothOrGps and openBle_Scan return
     * early while it is showing, so the chain does not run behind it.
     */
    var dialog4: CommonDialog? = null
    var dialog5: CommonDialog? = null
    var listDevice: ListView? = null
    var ivNoData: ImageView? = null
    var progressBar: ProgressBar? = null

    /**
     * Created in onCreate, so it posts to the main looper. It queues scan starts (what 1) and
     * connects (what 2), and onDestroy drops whatever is still pending.
     */
    private var handler: ScanHandler? = null

    /**
     * Set by handleServices after a link is made and cleared on final disconnect. openBleNotify
     * skips work when it is null, but notifySuccess asserts it is non-null.
     */
    private var connectParams: BleConnetDeviceParams? = null

    private var layoutSetting: LinearLayout? = null
    private var txtSetting: TextView? = null
    private var btnScan: Button? = null
    /**
     * Stops a second Bluetooth permission request while one is open. It is set just before the
     * request and cleared in both outcome callbacks.
     */
    private var bleScanRequesting = false
    /**
     * Does the same for the location request, which also decides whether openGpsPermissions
     * returns or moves on to openBle_Scan.
     */
    private var gpsRequesting = false

    /**
     * Reloaded from the persisted connnectflag on every list tap. onStartConnect writes false to
     * that flag until the attempt ends, and a false value refuses the tap with a toast.
     */
    private var canConnect = true

    /**
     * Marks a deliberate stop by the user or by teardown. onScanFinished restarts an empty scan
     * only while this is false, and startScanning clears it.
     */
    private var scanStopped = false

    companion object {
        private val TAG = ScanActivity::class.java.simpleName
        /**
         * Codes 1 and 3 route onActivityResult back into the chain. Code 2 is matched only in
         * onRequestPermissionsResult.
         */
        val REQUEST_GPS_CODE = 0x01
        val REQUEST_PERMISSIONS_CODE = 0x02
        val REQUEST_BLUETOOTH_CODE = 0x03
        val REQUEST_CODE_EXTRA = 0x04
        /**
         * Kept in the companion so a new connect or disconnect toast cancels the previous one
         * instead of queuing behind it.
         */
        var toast: Toast? = null

        /**
         * handleServices looks for this substring in the lowercased service UUID text. Any UUID
         * containing it matches, for example 0000fff0-0000-1000-8000-00805f9b34fb.
         */
        val serviceUuidFilter: String = "fff0"
        val btProtocolName: String = "BT38400_3"

        /**
         * Picks the localized empty-scan image. Only the language part of the locale is tested, so
         * zh-CN and zh-TW both return true.
         */
        fun isChinese(context: Context): Boolean {
            val language = context.resources.configuration.locale.language
            return language.endsWith("zh")
        }

        /**
         * Filled by handleServices from the discovered GATT services and read by the send button
         * and the first writes. As companion fields they outlive this activity instance.
         */
        var serviceUuid: UUID? = null
        var notifyUuid: UUID? = null
        var writeUuid: UUID? = null

        /**
         * Assigned in onConnectSuccess just before handleServices runs. handleServices asserts it
         * is non-null for its first write and also puts it into the connection parameters.
         */
        var connectedDevice: BleDevice? = null

        /** Forgets the device and UUIDs of the last link, before a new scan. */
        fun reset() {
            connectedDevice = null
            serviceUuid = null
            notifyUuid = null
            writeUuid = null
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onClick(v: View) {
        // The scan button's label doubles as its state. The start_scan label means idle, and
        // onScanStarted sets the stop_scan label while a scan runs.
        when (v.id) {
            R.id.btn_scan -> if ((btnScan as Button).text == getString(R.string.start_scan)) {

                // Starting goes through the enable-and-permission chain rather than scanning
                // directly. This way a scan from this button begins only after Bluetooth is on and
                // location permission is granted.
                enableBluetoothOrGps()
            } else if ((btnScan as Button).text == getString(R.string.stop_scan)) {
                // Marking the stop as deliberate keeps onScanFinished from restarting the scan
                // when the list is empty.
                scanStopped = true
                BleManager.getInstance().cancelScan()
            }
            R.id.btn_senddata -> {
                // ready turns true only in onConnectSuccess, so this write goes to the companion
                // UUIDs that handleServices records right after.
                if (ready) {
                    writeData(
                        connectedDevice,
                        serviceUuid.toString(),
                        writeUuid.toString(),
                        "ATRVER"
                    )
                }
            }
            // Shows or hides the settings panel that holds the name, MAC and UUID filter fields.
            R.id.txt_setting -> if ((layoutSetting as LinearLayout).visibility == View.VISIBLE) {
                (layoutSetting as LinearLayout).visibility = View.GONE
            } else {
                (layoutSetting as LinearLayout).visibility = View.VISIBLE
            }
        }
    }


    /**
     * First step of the scan chain. If Bluetooth is off, it asks the system to enable it and
     * stops, and onActivityResult with REQUEST_BLUETOOTH_CODE resumes the chain. If Bluetooth is
     * already on, control goes straight to the location step.
     */
    fun enableBluetoothOrGps() {
        // Returns while the guidance dialog is up, so onCreate or a button press cannot stack
        // another request on top of it.
        if (dialog4 != null) {
            val isShowing = dialog4!!.isShowing
            if (isShowing) {
                return
            }
        }

        val isBleEnable = BluetoothAdapter.getDefaultAdapter().isEnabled
        if (!isBleEnable) {
            val enableBtIntent = Intent()
            enableBtIntent.action = BluetoothAdapter.ACTION_REQUEST_ENABLE
            try {
                // Nothing else runs here. The chain continues only if onActivityResult later finds
                // Bluetooth switched on.
                startActivityForResult(enableBtIntent, REQUEST_BLUETOOTH_CODE)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        openGpsPermissions()
        return
    }


    /**
     * Rebuilds notification packets into frames. Each packet is appended to charList as hex with
     * no spaces, and the whole buffer is checked again after every packet until a complete f107
     * reply shows up.
     */
    override fun onCharacteristicChanged(
        data: ByteArray,
        characteristics: BluetoothGattCharacteristic
    ) {


        charList?.add(HexUtil.formatHexString(data, false))

        if (charList != null && charList!!.size > 0) {
            val connectStr = ArrayToStringUtils.getCharlistString(charList)
            "connectStr=" + connectStr

            if (connectStr != null && connectStr.isNotEmpty()) {
                // A buffer that starts with eight zero hex digits, which is four zero bytes, is
                // emptied, so the next packet starts a new frame.
                if (connectStr.startsWith("00000000")) {
                    charList?.clear()
                }
                // f107应答帧：CRC校验通过后保存设备ID
                if (connectStr.endsWith("0d0a") && connectStr.length >= 58) {
                    // Each byte is two hex characters. Characters 8 to 11 are bytes 4 and 5, the
                    // code compared with f107, and the 58-character minimum equals 29 bytes.
                    val substring = connectStr.substring(8, 12)
                    if ("f107" == substring) {
                        // Worked example for an 82-character buffer, which is 41 bytes. Characters
                        // 74 to 77 (bytes 37 and 38) must equal the checksum computed over
                        // characters 0 to 73 (bytes 0 to 36), and the last four characters are the
                        // 0d0a terminator.
                        if (connectStr.length >= 78) {
                            val str = connectStr.substring(74, 78)
                            val str1 = connectStr.substring(0, 74)
                            val crc = HexUtil.getCrcString(str1)

                            if (str == crc) {
                                // Characters 14 to 73 are bytes 7 to 36, thirty bytes that
                                // hexStringToString2 turns into the text stored under deviceid.
                                val substring1 = connectStr.substring(14, 74)
                                val hexStringToString = HexUtil.hexStringToString2(substring1)
                                DataStoreUtils.putSyncData("deviceid", hexStringToString)
                                // aiflag records whether the uppercased ID begins with A. One of
                                // the two values is written either way, so an earlier value is
                                // replaced.
                                val ai = hexStringToString.uppercase()
                                if (ai.startsWith("A")) {
                                    DataStoreUtils.putSyncData("aiflag", true)
                                } else {
                                    DataStoreUtils.putSyncData("aiflag", false)
                                }
                            }
                        }
                        // Any frame carrying f107 empties the buffer, whether or not the checksum
                        // matched and whether or not the frame was long enough to check. The next
                        // reply is then read from an empty buffer.
                        charList?.clear()
                    }
                }
            }
        }
    }

    /**
     * Hex packet buffer. onCharacteristicChanged appends to it and clears it, and notifySuccess
     * clears it before each request. As a copy-on-write list, an iteration sees a snapshot even if
     * another callback changes it meanwhile.
     */
    var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList<String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_scan)
        // The handler must exist before enableBluetoothOrGps below. A path with everything already
        // granted reaches startScanning, whose null-safe post would otherwise do nothing.
        handler = ScanHandler()

        DataStoreUtils.init(this)
        // initView must run before the chain starts, because startScanning and the scan callbacks
        // use its views and adapter through non-null assertions.
        initView()
        DataStoreUtils.init(this)


        val tongyi2 = DataStoreUtils.getSyncData("tongyi2", 0)
        XXPermissions.isGranted(
            this, arrayOf(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        )


        XXPermissions.isGranted(
            this, arrayOf(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        )

        // Starts the enable-and-permission chain as soon as the screen opens.
        enableBluetoothOrGps()


        try {
            // Observes the connection parameters that handleServices posts. A non-null value turns
            // on notifications, and the null posted on final disconnect is ignored. An exception
            // while subscribing is swallowed, so the screen still opens.
            LiveDataNoLifeCyleBus.get()
                .with("bleconnetseivce", BleConnetDeviceParams::class.java)
                .observe(this) { connectDeviceParams: BleConnetDeviceParams? ->
                    if (connectDeviceParams != null) {
                        openBleNotify(true)
                    }
                }
        } catch (e: Exception) {
        }



    }


    /**
     * Clears the adapter's devices and adds back each device BleManager reports as connected.
     * onResume calls it, so returning to the screen shows the current links.
     */
    fun refreshConnectedDevices() {
        val devices = BleManager.getInstance().allConnectedDevice
        deviceAdapter!!.clearDevices()
        for (bleDevice in devices) {
            deviceAdapter!!.addDevice(bleDevice)
        }
        deviceAdapter!!.notifyDataSetChanged()
    }


    /**
     * 读取设备的蓝牙信号值RSSI
     *
     * @param device
     */
    fun readRssi2(device: BleDevice?) {
        BleManager.getInstance().readRssi(device, object : BleRssiCallback() {
            override fun onRssiFailure(exception: BleException) {
                TAG + "onRssiFailure" + exception
            }

            override fun onRssiSuccess(rssi: Int) {
                TAG + "onRssiSuccess: " + rssi
            }
        })
    }


    /**
     * 请求设备的MTU支持
     *
     * @param device
     * @param mtu
     */
    fun requestMtu(device: BleDevice, mtu: Int, gatt: BluetoothGatt) {
        // Service handling waits until the MTU change succeeds. On failure handleServices is never
        // called on this path, so no UUIDs or parameters are set.
        BleManager.getInstance().setMtu(device, mtu, object : BleMtuChangedCallback() {
            override fun onSetMTUFailure(exception: BleException) {
                TAG + "onsetMTUFailure" + exception
            }

            override fun onMtuChanged(mtu: Int) {
                TAG + "onMtuChanged: " + mtu
                handleServices(gatt)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Setting scanStopped first keeps a scan that finishes during teardown from starting
        // again.
        scanStopped = true
        BleManager.getInstance().cancelScan()
        // Removes a delayed scan start or a queued connect so neither runs after the activity is
        // destroyed.
        handler?.removeCallbacksAndMessages(null)
    }


    //定位权限已授予时，检查GPS是否开启

    fun onPermissionGranted(permission: String?) {
        // Only fine location leads anywhere. openGpsPermissions also passes coarse location here,
        // and this check ignores it.
        if (permission == Manifest.permission.ACCESS_FINE_LOCATION) {
            // On API 23 and up, when both the GPS and the network providers are off, a
            // non-cancelable dialog either closes the screen or opens location settings. The
            // settings result comes back under REQUEST_GPS_CODE.
            if (Build.VERSION.SDK_INT >= 23 && !checkGPSIsOpen()) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.notifyTitle)
                    .setMessage(R.string.gpsNotifyMsg)
                    .setNegativeButton(R.string.cancel,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                finish()
                            }
                        })
                    .setPositiveButton(R.string.setting,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                val intent =
                                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                startActivityForResult(intent, REQUEST_GPS_CODE)
                            }
                        })
                    .setCancelable(false)
                    .show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for REQUEST_PERMISSIONS_CODE are handled. Each granted entry is forwarded
        // on its own, so fine and coarse location arrive as separate calls.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            if (grantResults.isNotEmpty()) {
                for (i in grantResults.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        onPermissionGranted(permissions[i])
                    }
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Back from location settings: scanning restarts only if a provider is now on, and
        // otherwise nothing happens.
        if (requestCode == REQUEST_GPS_CODE) {
            if (checkGPSIsOpen()) {
                setScanRule()
                startScanning()
            }
        } else if (requestCode == REQUEST_BLUETOOTH_CODE) {
            // Back from the enable-Bluetooth prompt: the chain resumes at the location step only
            // if Bluetooth is on, so declining the prompt ends it.
            val isBleEnable = BleManager.getInstance().isBlueEnable
            if (isBleEnable) {
                //蓝牙好了以后，再请求gps权限
                openGpsPermissions()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshConnectedDevices()
    }


    /**
     * Passes the notify characteristic, device and UUIDs from connectParams to SendDataUtils, with
     * this activity as the WriteandNotifyCallBack listener. It does nothing when no connection
     * parameters are set.
     */
    fun openBleNotify(isopen: Boolean) {
        if (connectParams != null) {
            SendDataUtils.isOpenNotify(
                connectParams!!.getmCharacteristic(),
                connectParams!!.getmDevice(),
                connectParams!!.getmServiceUuid(),
                connectParams!!.getmNotifyUUID(),
                isopen, this
            )
        }
    }

    //申请蓝牙权限
    fun openBle_Scan() {
        //判断蓝牙权限是否已开启，未开启则申请
        if (bleScanRequesting == true) {
            // If a request is already open, a second call returns instead of asking twice.
            return
        }

        // Also returns while the guidance dialog is shown, so the user deals with that first.
        if (dialog4 != null) {
            val isShowing = dialog4!!.isShowing
            if (isShowing) {
                return
            }
        }

        // On API 31 and up, scanning waits for the runtime scan, advertise and connect
        // permissions. Older versions go straight to scanning in the else branch.
        if (Build.VERSION.SDK_INT >= 31) {
            if (XXPermissions.isGranted(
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
                // If all three are already granted, scanning starts at once with no prompt.
                setScanRule()
                startScanning()
                return
            }
            //去申请权限时要设置true
            bleScanRequesting = true
            XXPermissions.with(this).permission(
                arrayOf(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                )
            ).request(object : OnPermissionCallback {
                override fun onDenied(permissions: List<String>, hasCheck: Boolean) {


                    bleScanRequesting = false
                    // isopenble stores the outcome of the last permission request and is false
                    // after any denial.
                    DataStoreUtils.putSyncData("isopenble", false)
                    // 如果返回true，表示用户勾选了"不再询问"选项，需要引导用户到设置界面手动开启权限
                    if (hasCheck) {
                        // Only one guidance dialog exists at a time. Both of its buttons open the
                        // app's permission settings for the denied permissions and then dismiss
                        // it.
                        if (dialog4 != null) {
                            val isShowing = dialog4!!.isShowing
                            if (isShowing) {
                                return
                            }
                        }
                        dialog4 = CommonDialog(this@ScanActivity)
                        dialog4?.setTitle(getString(R.string.fault_code_message_tips))
                            ?.setMessage(getString(R.string.ble_is_noopen_tishi2))
                            ?.setTouchCancelable(true)?.setDialogCallback(object :
                                CommonDialog.DialogCallback {
                                override fun onPositiveClick() {
                                    XXPermissions.startPermissionActivity(this@ScanActivity, permissions)
                                    dialog4!!.dismiss()
                                }

                                override fun onNegtiveClick() {
                                    XXPermissions.startPermissionActivity(this@ScanActivity, permissions)
                                    dialog4!!.dismiss()
                                }

                            })
                            ?.show()

                        // Hides the dialog's wait view, since this dialog only shows a message.
                        dialog4!!.getWaitView().setVisibility(View.GONE)

                    }
                }

                override fun onGranted(permissions: List<String>, all: Boolean) {

                    bleScanRequesting = false

                    // Scanning starts only when every requested permission is granted. A partial
                    // grant only stores isopenble as false.
                    if (all == true) {
                        setScanRule()
                        startScanning()
                        DataStoreUtils.putSyncData("isopenble", true)
                    } else {
                        DataStoreUtils.putSyncData("isopenble", false)

                    }
                }
            })
        } else {
            //低版本直接开始扫描
            setScanRule()
            startScanning()
        }
    }

    //申请定位权限

    fun openGpsPermissions() {

        // Checks each location permission on its own. Granted ones go to onPermissionGranted for
        // the provider check, and missing ones are collected for one combined request.
        val PERMISSIONS_LOCATION = arrayOf(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val permissionList = ArrayList<String>()

        for (i in PERMISSIONS_LOCATION.indices) {
            val result =
                ContextCompat.checkSelfPermission(this, PERMISSIONS_LOCATION[i])
            if (result == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(PERMISSIONS_LOCATION[i])
            } else
                permissionList.add(PERMISSIONS_LOCATION[i])

        }

        if (permissionList.isNotEmpty()) {
            // If a request is already open, this returns without reaching openBle_Scan, and that
            // request's onGranted continues the chain.
            if (gpsRequesting == true) {
                return
            }


            // Setting the flag before the request makes the check after this block return.
            // Scanning then waits for the user's answer instead of starting now.
            gpsRequesting = true
            XXPermissions.with(this).permission(
                arrayOf(
                    arrayOf(
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            ).request(object : OnPermissionCallback {
                override fun onDenied(permissions: List<String>, hasCheck: Boolean) {
                    // A denial ends the chain with isopenble false. With hasCheck, meaning a
                    // permanent denial, the guidance dialog sends the user to settings.
                    DataStoreUtils.putSyncData("isopenble", false)
                    gpsRequesting = false
                    // 如果返回true，表示用户勾选了"不再询问"选项，需要引导用户到设置界面手动开启权限
                    if (hasCheck) {
                        if (dialog4 != null) {
                            val isShowing = dialog4!!.isShowing
                            if (isShowing) {
                                return
                            }
                        }
                        dialog4 = CommonDialog(this@ScanActivity)
                        dialog4?.setTitle(getString(R.string.fault_code_message_tips))
                            ?.setMessage(getString(R.string.ble_is_noopen_tishi))
                            ?.setTouchCancelable(true)?.setDialogCallback(object :
                                CommonDialog.DialogCallback {
                                override fun onPositiveClick() {
                                    XXPermissions.startPermissionActivity(this@ScanActivity, permissions)
                                    dialog4!!.dismiss()
                                }

                                override fun onNegtiveClick() {
                                    XXPermissions.startPermissionActivity(this@ScanActivity, permissions)
                                    dialog4!!.dismiss()
                                }

                            })
                            ?.show()

                        dialog4!!.getWaitView().setVisibility(View.GONE)

                    }
                }

                override fun onGranted(permissions: List<String>, all: Boolean) {

                    gpsRequesting = false
                    // If all are granted, the chain continues to the Bluetooth-permission step,
                    // which then scans.
                    if (all == true) {
                        openBle_Scan()
                        DataStoreUtils.putSyncData("isopenble", true)
                    } else {
                        DataStoreUtils.putSyncData("isopenble", false)

                    }
                }
            })
        }
        // Gets past this check only when permissionList was empty, meaning both location
        // permissions were already granted, so the chain moves on to the Bluetooth step.
        if (gpsRequesting == true) {
            return
        }

        openBle_Scan()



    }

    /**
     * Returns true when either the GPS or the network location provider is on, and false when both
     * are off. It gates the rescans after a manual disconnect, after a failed connect and on
     * return from location settings.
     */
    fun checkGPSIsOpen(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // 通过GPS卫星定位
        // 通过WLAN或移动网络确定的位置
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return (gps
                || network)
    }

    /**
     * Clears the deliberate-stop mark, shows the list and posts message 1 to ScanHandler. When
     * BleManager reports scanning or idle, the current scan is cancelled and the start is posted
     * 500 ms later rather than right away.
     */
    private fun startScanning() {
        scanStopped = false
        layoutNoData!!.visibility = View.GONE
        listDevice!!.visibility = View.VISIBLE
        if (BleManager.getInstance().getScanSate() === BleScanState.STATE_SCANNING || BleManager.getInstance()
                .getScanSate() === BleScanState.STATE_IDLE
        ) {
            BleManager.getInstance().cancelScan()
            handler?.sendEmptyMessageDelayed(1, 500)
        } else {
            handler?.sendEmptyMessage(1)
        }
    }


    /**
     * Converts the data with HexUtil.hexStringToBytes and writes it to the given service and
     * characteristic. The result callbacks only post empty blocks to the UI thread.
     */
    fun writeData(device: BleDevice?, serviceUuid: String?, writeUuid: String?, data: String?) {
        BleManager.getInstance().write(
            device,
            serviceUuid,
            writeUuid,
            HexUtil.hexStringToBytes(data),
            object : BleWriteCallback() {
                override fun onWriteSuccess(
                    current: Int,
                    total: Int,
                    justWrite: ByteArray
                ) {
                    runOnUiThread(
                        Runnable {
                        })
                }

                override fun onWriteFailure(exception: BleException) {
                    runOnUiThread(
                        Runnable {
                            "fail" + exception
                        })
                }
            })
    }

    fun initView() {
        //设置标题栏样式
        val navigationBar = findViewById<View>(R.id.nav_bar) as HiNavigationBar

        navigationBar!!.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        var title = getString(R.string.nav_title_scan)
        navigationBar!!.setTitle(title)
        navigationBar!!.setTitleColor(HiRes.getColor(R.color.white))

        val txtLeft = resources.getDrawable(R.mipmap.obd_back)
        // The back arrow marks the stop as deliberate and cancels the scan before finishing, so
        // onScanFinished does not restart scanning as the screen closes.
        navigationBar.addLeftImageView(txtLeft, R.id.nav_bar_title)
            .setOnClickListener { v: View ->
                scanStopped = true
                BleManager.getInstance().cancelScan()
                finish()
            }

        btnScan = findViewById<View>(R.id.btn_scan) as Button
        (btnScan as Button).text = getString(R.string.start_scan)
        (btnScan as Button).setOnClickListener(this)


        etName = findViewById<View>(R.id.et_name) as EditText
        etMac = findViewById<View>(R.id.et_mac) as EditText
        etUuid = findViewById<View>(R.id.et_uuid) as EditText
        swAuto = findViewById<View>(R.id.sw_auto) as Switch

        layoutSetting = findViewById<View>(R.id.layout_setting) as LinearLayout
        txtSetting = findViewById<View>(R.id.txt_setting) as TextView
        txtSetting!!.setOnClickListener(this)
        // The settings panel and the text that toggles it both start hidden, so the filter fields
        // are out of view.
        layoutSetting!!.visibility = View.GONE

        txtSetting!!.visibility = View.GONE
        progressBar = findViewById<View>(R.id.progressBar1) as ProgressBar
        ivNoData = findViewById<View>(R.id.iv_nodata) as ImageView
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        val linearInterpolator = LinearInterpolator()
        rotateAnimation!!.interpolator = linearInterpolator
        // Connecting dialog. onStartConnect shows it, and connect success, failure or disconnect
        // dismiss it. Its button callbacks take no action.
        loadingDialog = CommonDialog(this)
        loadingDialog!!.setTitle(getString(R.string.fault_code_message_tips))
            .setMessage(getString(R.string.str_connecting_devices))?.setSinglePositive(true)?.setDialogCallback(object :
                CommonDialog.DialogCallback {
                override fun onPositiveClick() {
                    //连接设备的过程中，不要点取消
                }

                override fun onNegtiveClick() {
                    //连接设备的过程中，不要点取消
                }

            })

        deviceAdapter = BleDeviceAdapter(this)
        btnSendData = findViewById(R.id.btn_senddata)
        layoutNoData = findViewById<View>(R.id.layout_nodata) as FrameLayout
        //测试连接设备和发送数据
        btnSendData!!.setOnClickListener(this)

        deviceAdapter!!.setOnDeviceClickListener(object : BleDeviceAdapter.OnDeviceClickListener {
            // A disconnect from the list is followed by a new scan when a location provider is on.
            override fun onDisconnect(bleDevice: BleDevice) {
                if (BleManager.getInstance().isConnected(bleDevice)) {
                    BleManager.getInstance().disconnect(bleDevice)
                }
                if (checkGPSIsOpen()) {
                    setScanRule()
                    startScanning()
                }
            }

            override fun onConnect(bleDevice: BleDevice) {
                val connected =
                    BleManager.getInstance().isConnected(bleDevice)


            }

            override fun onSelect(bleDevice: BleDevice) {}
        })

        listDevice = findViewById<View>(R.id.list_device) as ListView
        listDevice!!.dividerHeight = 0


        listDevice!!.adapter = deviceAdapter

        listDevice!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View,
                pos: Int,
                id: Long) {


                // Each tap reads connnectflag again, with true as the default. False means
                // onStartConnect has run and no success, failure or disconnect has reset it yet,
                // so the tap is refused.
                val bleDevice = deviceAdapter!!.getItem(pos)
                val localconnect = DataStoreUtils.getSyncData("connnectflag", true)
                canConnect = localconnect as Boolean
                if (canConnect == false) {
                    Toast.makeText(
                        this@ScanActivity,
                        getString(R.string.str_has_connecting),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return
                }
                // Tapping a device that is already connected does nothing. Otherwise every link is
                // dropped and the connect is queued as message 2, which keeps one link at a time.
                val connected = BleManager.getInstance().isConnected(bleDevice)
                if (connected != true) {
                    BleManager.getInstance().disconnectAllDevice()
                    val msg = handler!!.obtainMessage()
                    msg.what = 2
                    msg.obj = bleDevice
                    handler!!.sendMessage(msg)

                }


            }
        }


    }


    /**
     * Queue on the main looper for the two BLE actions. what 1 scans under the rule last installed
     * by setScanRule, and what 2 connects to the BleDevice carried in obj, then cancels scanning.
     * Other what values pass straight to the base handler.
     */
    protected inner class ScanHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    BleManager.getInstance().scan(object : BleScanCallback() {
                        override fun onScanStarted(success: Boolean) {
                            // Each new scan clears the scanned entries and sets the button to its
                            // stop label, which onClick reads as the running state.
                            deviceAdapter!!.clearScanDevices()
                            deviceAdapter!!.notifyDataSetChanged()
                            progressBar!!.visibility = View.VISIBLE
                            (btnScan as Button).text = getString(R.string.stop_scan)
                        }

                        override fun onLeScan(bleDevice: BleDevice) {
                            super.onLeScan(bleDevice)
                        }

                        override fun onScanning(result: BleDevice) {
                            val bleDeveiceName = result.getName()
                            // Advertisers with no name are skipped, so only devices with a
                            // non-empty name reach the list.
                            if (bleDeveiceName != null && bleDeveiceName.isNotEmpty()) {

                                deviceAdapter!!.addDevice(result)
                                deviceAdapter!!.notifyDataSetChanged()

                            }
                        }

                        override fun onScanFinished(scanResultList: List<BleDevice>) {
                            progressBar!!.visibility = View.GONE
                            (btnScan as Button).text = getString(R.string.start_scan)
                            // If the scan ends with nothing in the list and was not stopped by the
                            // user, a new scan starts at once. With the 10000 ms timeout plus the
                            // 500 ms delay, the screen rescans about every 10.5 seconds until a
                            // device shows up.
                            if (deviceAdapter!!.getDevices().size < 1) {
                                if (!scanStopped) {
                                    startScanning()
                                }
                                // On an empty result, the no-data panel replaces the list, and
                                // isChinese picks the Chinese or the English image.
                                layoutNoData!!.visibility = View.VISIBLE

                                val ischinese = isChinese(this@ScanActivity)
                                if (ischinese == true) {
                                    ivNoData!!.setImageResource(R.mipmap.scan_empty_img_cn)
                                } else {
                                    ivNoData!!.setImageResource(R.mipmap.scan_empty_img_en)
                                }

                                listDevice!!.visibility = View.GONE
                                return
                            }


                        }
                    })
                }
                2 -> {
                    val bleDevice = msg.obj
                    // obj is always the BleDevice set by the list tap handler in initView.
                    val bleDevice1 = bleDevice as BleDevice
                    connectDevice(bleDevice1)
                    // Scanning is cancelled right after the connect call is issued.
                    BleManager.getInstance().cancelScan()
                    canConnect = false
                }
            }

            super.handleMessage(msg)
        }
    }

    /**
     * 设置扫描规则
     */
    fun setScanRule() {
        // Builds the UUID part of the rule. The field is split on commas; an entry with exactly
        // five dash-separated parts is parsed, and any other entry leaves a null slot. For
        // example, 12345678-1234-1234-1234-123456789abc,abc gives two slots with the second null.
        // An empty field leaves uuids null.
        var uuids: Array<UUID?>? = null
        val serUuids = etUuid!!.text.toString()
        val serviceUuid: Array<String>?
        if (TextUtils.isEmpty(serUuids)) {
            serviceUuid = null
        } else {
            serviceUuid = serUuids.split(",").toTypedArray()
        }
        if (serviceUuid != null && serviceUuid.size > 0) {
            uuids = arrayOfNulls<UUID>(serviceUuid.size)
            for (i in serviceUuid.indices) {
                val name = serviceUuid[i].split("-").toTypedArray()
                if (name.size != 5) {
                    uuids[i] = null
                } else {
                    uuids[i] = UUID.fromString(serviceUuid[i])
                }
            }
        }
        val names = etName!!.text.toString()
        var names2: Array<String>? = null
        if (!TextUtils.isEmpty(names)) {
            names2 = names.split(",").toTypedArray()
        }
        // Besides the UUIDs, the rule filters on ApiConstants.macPrefix, turns autoConnect off and
        // ends each scan after 10000 ms unless it is cancelled sooner. That end is what triggers
        // onScanFinished.
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setServiceUuids(uuids)
            .setDeviceMac(ApiConstants.macPrefix) // 只扫描指定mac的设备
            .setAutoConnect(false)      // 连接时的autoConnect参数
            .setScanTimeOut(10000)              // 扫描超时时间
            .build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
    }

    /**
     * Connects and drives shared state from the GATT callbacks. onStartConnect blocks new taps
     * through connnectflag, success records the device and runs handleServices, and failure or the
     * last disconnect restore the flags.
     */
    fun connectDevice(bleDevice: BleDevice) {

        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
            override fun onStartConnect() {
                // The connecting dialog is shown only when the activity's window reports itself
                // active.
                val isActive = this@ScanActivity.window.isActive
                if (isActive == true) {
                    if (!loadingDialog!!.isShowing) {
                        loadingDialog!!.show()
                    }
                }
                ready = false
                DataStoreUtils.putSyncData("connnectflag", false)
            }

            // On a failed connect, it rescans if a location provider is on, resets the scan button
            // and the dialog, and sets connnectflag back to true so the list accepts taps again.
            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                if (checkGPSIsOpen()) {
                    setScanRule()
                    startScanning()
                }
                DataStoreUtils.putSyncData("lastAutoMac", ApiConstants.macPrefix)

                DataStoreUtils.putSyncData("connected", false)

                progressBar!!.setVisibility(View.GONE)
                (btnScan as Button).setText(getString(R.string.start_scan))
                loadingDialog!!.dismiss()
                Toast.makeText(this@ScanActivity, getString(R.string.connect_fail), Toast.LENGTH_LONG)
                    .show()
                ready = false
                DataStoreUtils.putSyncData("connnectflag", true)
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            override fun onConnectSuccess(
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {

                // On success, it stores the device name and connection flags, leaves only this
                // device in the list and sets connectedDevice before handleServices, which reads
                // it.
                DataStoreUtils.putSyncData("devicename", bleDevice.name);
                loadingDialog!!.dismiss()
                DataStoreUtils.putSyncData("shoudong", true)

                deviceAdapter!!.clearDevices()
                deviceAdapter!!.addDevice(bleDevice)
                deviceAdapter!!.notifyDataSetChanged()
                ready = true
                canConnect = true
                connectedDevice = bleDevice
                DataStoreUtils.putSyncData("hasconnect", true)
                DataStoreUtils.putSyncData("connnectflag", true)
                DataStoreUtils.putSyncData("connected", true)

                handleServices(gatt)
            }


            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                // Returns early while BleManager still holds any link, so the cleanup below runs
                // only when the last device drops.
                val allConnectedDevice = BleManager.getInstance().allConnectedDevice
                if (allConnectedDevice.size > 0) {
                    return
                }

                // Posts 2 on connectnotify, the disconnected counterpart of the 1 that
                // handleServices posts.
                LiveDataNoLifeCyleBus.get().with("connectnotify", String::class.java).postValue("2")

                loadingDialog!!.dismiss()
                DataStoreUtils.putSyncData("connected", false)
                DataStoreUtils.putSyncData("connnectflag", true)
                if (isActiveDisConnected) {
                    Toast.makeText(
                        this@ScanActivity,
                        getString(R.string.active_disconnected),
                        Toast.LENGTH_LONG
                    )
                        .show()
                } else {
                    // Cancelling the shared toast first stops repeated disconnects from piling up
                    // messages.
                    toast?.cancel()
                    toast = Toast.makeText(
                        this@ScanActivity,
                        getString(R.string.disconnected),
                        Toast.LENGTH_SHORT
                    )
                    toast!!.show()

                }

                // Clears connectParams and posts null so listeners see that the link is gone. The
                // observer in onCreate ignores the null.
                connectParams = null;
                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(null)

                deviceAdapter!!.notifyDataSetChanged()
                ready = false
                canConnect = true

            }
        })


    }


    // 查找UUID包含fff0的服务，记录其通知/写特征并发布连接参数
    fun handleServices(gatt: BluetoothGatt) {
        // issendserv turns true once any characteristic of a matching service is seen. Without
        // one, every link is dropped and nothing is written.
        var issendserv = false
        for (service in gatt.services) {
            var uuidString = service.uuid.toString()
            uuidString = uuidString.lowercase();

            // Each service whose lowercased UUID contains fff0 overwrites the companion
            // serviceUuid, so when several match, the last one listed wins.
            if (uuidString.contains(serviceUuidFilter)) {
                serviceUuid = service.uuid;

                var needparam: BluetoothGattCharacteristic? = null;
                for (characteristic in service.characteristics) {
                    val property = characteristic.properties
                    // Within a matching service, the last characteristic with the notify property
                    // sets notifyUuid and the characteristic passed on. The last one with
                    // write-without-response sets writeUuid. One characteristic can set both.
                    if (property and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                        notifyUuid = characteristic.uuid;
                        needparam = characteristic
                    }
                    if (property and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0) {
                        writeUuid = characteristic.uuid;
                    }
                    issendserv = true


                }

                // Both branches post the same UUID strings. Only the first also passes the notify
                // characteristic, which openBleNotify later hands to SendDataUtils.
                if (needparam != null) {
                    connectParams = BleConnetDeviceParams(
                        connectedDevice,
                        needparam,
                        "" + serviceUuid,
                        "" + notifyUuid,
                        writeUuid.toString()
                    )

                    LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(connectParams)
                } else {
                    connectParams = BleConnetDeviceParams(
                        connectedDevice,
                        "" + serviceUuid,
                        "" + notifyUuid,
                        writeUuid.toString()
                    )
                    LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java)
                        .postValue(connectParams)


                }
            }


        }
        if (!issendserv) {
            BleManager.getInstance().disconnectAllDevice()
            return
        }

        // This first write is issued directly, with this activity as the callback, apart from the
        // notification step that the posted parameters set off.
        SendDataUtils.writeSendDataNew(
            connectedDevice!!,
            serviceUuid.toString(),
            writeUuid.toString(),
            "6666",
            "",
            this
        )


        // The connected state is then announced three ways: MainActivity's flag, 1 on
        // connectnotify, and a toast that replaces any earlier one.
        MainActivity.setConnected(true)
        LiveDataNoLifeCyleBus.get().with("connectnotify", String::class.java)
            .postValue("1")


        toast?.cancel()
        toast =
            Toast.makeText(this@ScanActivity, getString(R.string.connected), Toast.LENGTH_LONG)
        toast!!.show()

    }


    /**
     * Turns on notifications through BleManager for the given service and notify UUIDs when enable
     * is true, and stops them otherwise. The callbacks only post empty blocks to the UI thread.
     */
    fun setNotify(
        characteristic: BluetoothGattCharacteristic,
        device: BleDevice,
        serviceUuid: String,
        notifyUuid: String,
        enable: Boolean
    ) {
        val manager = BleManager.getInstance()
        if (enable) {
            manager.notify(device, serviceUuid, notifyUuid, object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    runOnUiThread { }
                }

                override fun onNotifyFailure(exception: BleException) {
                    runOnUiThread { }
                }

                override fun onCharacteristicChanged(data: ByteArray) {
                    runOnUiThread { }
                }
            })
        } else {
            manager.stopNotify(device, serviceUuid, notifyUuid)
        }
    }


    /**
     * Write results reported to this callback change no state on this screen.
     */
    override fun writeSuccess(current: Int, total: Int, justWrite: ByteArray) {
    }

    override fun writeFail() {
    }

    override fun notifyFailure() {

    }

    /**
     * Once notifications are on, it empties the reply buffer and writes f007 through the device
     * and UUIDs in connectParams, so onCharacteristicChanged assembles the answer in an empty
     * buffer. connectParams must already be set by handleServices.
     */
    override fun notifySuccess() {
        charList!!.clear()
        SendDataUtils.writeSendDataNew(
            connectParams!!.getmDevice(),
            connectParams!!.getmServiceUuid(),
            connectParams!!.getmWriteUUID(),
            "f007",
            "",
            this
        );

    }


}
