package com.telbenex.diagnostictool.zhenduan

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.ui.CommonDialog
import app.ui.LoadingManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanAndConnectCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.ble.ScanActivity
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.obd.SelectDataProjectfragment
import java.util.Locale
import notifier.DisconnectNotifier
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import org.devio.hi.ui.title.HiNavigationBar

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {
    /**
     * These values live in the companion object, so they outlast any single activity instance and
     * are shared by all of them.
     */
    companion object {
        @JvmField
        @Autowired
        var bmwsoname: String? = null

        /**
         * Volatile makes a write to clickFlag visible to other threads at once.
         */
        @Volatile
        private var clickFlag = false
        private var commonIndex = 0
        private var dialog2: CommonDialog? = null
        var mHandler: Mhandler? = null
        private var retEditLength = 0
        private var returnIndex = 0
        private var lastMessage: String? = ""
        private var retString = ""

        @JvmField
        @Autowired(name = "types")
        var types: Int? = 0
        private var lastmac = ""
        private var openSaveLog = true
    }

    var rightSaveImage: ImageView? = null
    var nav_bar: HiNavigationBar? = null
    var timer3: MyCounter2? = null

    var mainfragment: Mainfragment? = Mainfragment()
    var tablefragment: Tablefragment? = Tablefragment()
    var faultcodefragment: FaultCodeFragment? = FaultCodeFragment()
    var dataflowfragment: DataFlowTableFragment? = DataFlowTableFragment()
    var quickTestTableFragment: QuickTestTableFragment? = QuickTestTableFragment()
    var specialFunctionFragment: SpecialFunctionFragment? = SpecialFunctionFragment()
    var nissanTableFragment: NissanTableFragment? = NissanTableFragment()
    var selectProjectfragment: SelectDataProjectfragment? = SelectDataProjectfragment()
    fun openLog(_openSaveLog: Boolean) {
        openSaveLog = _openSaveLog
    }

    fun getBmwsoname(): String? {
        return bmwsoname
    }

    fun getTypes(): Int? {
        return types
    }

    fun setScanRule() {
        ScanActivity.prepareScan()
        // Any saved address that lacks "01:B6" is replaced by that string, so the scan filter
        // always includes it.
        if (!lastmac.contains("01:B6"))
            lastmac = "01:B6"
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setDeviceMac(lastmac)
            .setAutoConnect(false)
            .setScanTimeOut(10000).build()
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    val manager: LoadingManager? = LoadingManager.getInstance()
    fun reConectBle() {
        dialog2 = CommonDialog(this)
        dialog2!!.setTitleText(getString(R.string.fault_code_message_tips))
            .setMessageText(
                getString(R.string.str_reconneting_devices) + ":\n" + lastmac
            ).setCancelVisible(true).setDialogCallback(object : CommonDialog.DialogCallback {
                override fun onNegtiveClick() {
                    KonnweiSaveLog("--android_click--" + "点击:弹框-取消")
                    dismisscurrentdialog2()
                    setHomeFragmentAction()

                }

                // This only logs. The dialog stays open until a connect callback dismisses it.
                override fun onPositiveClick() {
                    KonnweiSaveLog("--android_click--" + "点击:弹框-确定")

                }
            }).show()
        dialog2!!.getProgressView().visibility = View.VISIBLE
        // The scan rule must be in place before scanAndConnect is called below, because
        // scanAndConnect filters with it.
        setScanRule()
        val bleScanAndConnectCallback: BleScanAndConnectCallback = object : BleScanAndConnectCallback() {
            override fun onScanStarted(success: Boolean) {
            }

            override fun onScanning(bleDevice: BleDevice) {
            }

            // A null result means no device matched the filter. The view goes back to the main
            // screen and message 16 is sent.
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
                // Posting null on "bleconnetseivce" tells listeners there is no usable connection.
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
                dismisscurrentdialog2()
                // Only disconnects the app did not start itself are reported to
                // DisconnectNotifier.
                if (!isActiveDisConnected) {
                    DisconnectNotifier.getInstance().notifyDisconnected(bleDevice)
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
                DataStoreUtils.putSyncData("devicename", bleConnetDevice.name)

                dismisscurrentdialog2()
                setLastMain3()
                val serviceList = gatt.services
                // The service UUID is lowercased before the substring check, so case differences
                // do not matter. If several characteristics qualify, the last notify one and the
                // last write-without-response one win. Each matching service posts its own params.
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
                        // Without a notify characteristic, the params are posted through the
                        // constructor that takes no characteristic object.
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
                // This write runs after the loop whether or not any service matched.
                SendDataUtils.writeSendDataNew(
                    bleConnetDevice, serviceUUID.toString(),
                    writeUUID.toString(), "6666", "", this@DiagnosisMenuActivity2
                )
            }


        }
        BleManager.getInstance().scanAndConnect(bleScanAndConnectCallback);
    }

    fun feof_Decrypt_JAVA(): Int {
        // This is an end-of-input flag: 1 once commonIndex reaches the end of commonTextList,
        // otherwise 0.
        return if (commonIndex >= ZhenDuanUtils.commonTextList.size) 1 else 0
    }

    fun main_quit() {
        // mHandler must be set before this is called. Otherwise the !! throws.
        mHandler!!.sendEmptyMessage(9999)
    }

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

    lateinit var fragments: Array<Fragment>

    /**
     * This blocks the calling thread for delayMs milliseconds. An interrupt or any other exception
     * is swallowed, so the wait can end early.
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
     * These are native methods. Calling any of them before the native library is loaded throws
     * UnsatisfiedLinkError.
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

    fun showFragment(fragment: Fragment?) {
        // clickFlag is cleared on every switch except a switch to the main fragment.
        if (fragment !is Mainfragment) {
            clickFlag = false
        }
        // fragments must be initialised before the first call. Any fragment not yet added is added
        // and then hidden, and the target is shown, all in one transaction.
        val transaction = supportFragmentManager.beginTransaction()
        for (f in fragments) {
            if (!f.isAdded) {
                transaction.add(R.id.container_content, f)
            }
            transaction.hide(f)
        }
        transaction.show(fragment!!).q()
        // Every switch resets lastMessage and Mainfragment.fanhui.
        lastMessage = ""
        Mainfragment.fanhui = -1
    }

    fun showTabLockView() {
        rightSaveImage!!.visibility = View.VISIBLE
        showFragment(tablefragment)
    }

    fun showFaultCodeView() {
        rightSaveImage!!.visibility = View.VISIBLE
        showFragment(faultcodefragment)
    }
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

    fun showMainView() {
        rightSaveImage!!.visibility = View.INVISIBLE
        // The shared special-function lists are cleared only when that fragment is on screen. The
        // adapter is reset in the same step, so it does not keep showing the old rows.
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

    fun getCarType_JAVA(): Int {
        // The stored value is read as a Number and narrowed to Int. It defaults to 0 when unset.
        return (DataStoreUtils.getSyncData("connectcarid", 0) as Number).toInt()
    }

}
