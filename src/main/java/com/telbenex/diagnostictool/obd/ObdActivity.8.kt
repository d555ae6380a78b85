package com.telbenex.diagnostictool.obd

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import bluetooth.BleDeviceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanAndConnectCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.telbenex.diagnostictool.MainActivity
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import org.devio.hi.ui.title.HiNavigationBar
import app.ui.CommonDialog

@Route(path = "/telbenex/obt")
class ObdActivity : HiBaseActivity(), WriteandNotifyCallBack{
    private var nav_bar:HiNavigationBar ?= null
    private var  mainfragment: ObdMainfragment? = null
    private var  tablefragment: ObdTablefragment? = null
    private var  faultcodefragment: ObdFaultCodeFragment? = null
    private var  dataflowfragment: ObdDataFlowTableFragment? = null
    private var quickTestTableFragment: ObdQuickTestTableFragment? = null
    private var specialFunctionFragment: ObdSpecialFunctionFragment? = null
    private var selectProjectfragment: ObdSelectProjectfragment? = null
    private var lookGraphfragment: ObdLookGraphFragment? = null
    private var lookdatastreamfragment: ObdLookDataFlowFragment? = null
    private var lookFaultTablefragment: ObdLookFaultTablefragment? = null
    private var homeMainfragment: ObdHomeMainfragment? = null
    var backView: ImageView ?= null
    var bleImageView: ImageView ?= null
    private var dialog4: CommonDialog? = null
    private var dialog5: CommonDialog? = null

    /**
     * This writes the companion field, so the setting applies to every instance of the activity.
     */
    fun openLog(openSaveLog:Boolean){
        ObdActivity.openSaveLog = openSaveLog
    }

    fun scanConnect(flag:Boolean){
        // "connnectflag" is false only while an attempt is in progress. It is set back to true on
        // success, failure and disconnect.
        BleManager.getInstance().scanAndConnect(object : BleScanAndConnectCallback() {
            override fun onStartConnect() {
                DataStoreUtils.putSyncData("connnectflag", false)
            }

            override fun onScanStarted(success: Boolean) {

            }
            override fun onScanning(bleDevice: BleDevice) {
            }
            // A null result means no device was found. The UI is reset as on a failed connect, but
            // no null is posted to "bleconnetseivce".
            override fun onScanFinished(scanResult: BleDevice?) {
                if (scanResult == null) {
                    setLastMain3()
                    mHandler?.sendEmptyMessage(16)

                }
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {

                dismisscurrentdialog2()
                setLastMain3()
                DataStoreUtils.putSyncData("connnectflag", true)
                // Posting null on "bleconnetseivce" tells observers there is no connected device.
                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(null)
                // With no handler set, the safe call skips the message.
                mHandler?.sendEmptyMessage(16)
                if (getHomeMainfragment() == null ){
                    return
                }else{
                    if (getHomeMainfragment()!!.isVisible) {
                        getHomeMainfragment()!!.bleunConnected()
                    }
                }
            }

            // Runs on a connect. It looks for the service whose lowercased UUID contains serviceId
            // and publishes its parameters on "bleconnetseivce". Then it writes "6666" with this
            // activity as the callback, so notifySuccess and the write callbacks arrive here. Any
            // exception skips the remaining steps silently.
            override fun onConnectSuccess(bleConnetDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                try {
                    DataStoreUtils.putSyncData("devicename", bleConnetDevice.getName())
                    dismisscurrentdialog2()
                    setLastMain3()
                    for (service in gatt.services) {
                        if (service.uuid.toString().lowercase().contains(serviceId)) {
                            serviceUUID = service.uuid
                            var notityCharacter: BluetoothGattCharacteristic? = null
                            // Every characteristic is checked, so if several qualify, the last
                            // NOTIFY one and the last WRITE_NO_RESPONSE one win. One
                            // characteristic can fill both roles.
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
                            // Without a notify characteristic, the overload that takes no
                            // characteristic is posted instead.
                            if (notityCharacter != null) {
                                val params = BleConnetDeviceParams(bleConnetDevice, notityCharacter, serviceUUID.toString(), notifyUUID.toString(),writeUUID.toString())
                                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(params)
                            }else{
                                val params = BleConnetDeviceParams(bleConnetDevice, serviceUUID.toString(), notifyUUID.toString(),writeUUID.toString())
                                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(params)
                            }
                        }
                    }
                    DataStoreUtils.putSyncData("connnectflag", true)
                 // This uses whatever serviceUUID and writeUUID hold after the loop. If no service
                 // matched, those are values from an earlier connection or unset.
                 SendDataUtils.writeSendDataNew(bleConnetDevice, serviceUUID.toString(), writeUUID.toString(), "6666", "", this@ObdActivity)
                    // flag picks the home fragment's reaction: true calls connectReturn, false
                    // calls bleDisConnected. Nothing happens unless that fragment is visible.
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
                // The dialog is left open while any other device is still connected. It closes
                // only after the last one drops.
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
     * This is stored in the companion, so the flag is shared across all instances of the activity.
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
    private var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null
    /**
     * This watches adapter and ACL broadcasts. Only ACTION_STATE_CHANGED has an effect.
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
                        // The default of 0 matches neither STATE_OFF nor STATE_ON, so a missing
                        // extra does nothing.
                        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                        when (state) {
                            BluetoothAdapter.STATE_OFF -> {
                                MainActivity.setBluetoothOff(true)
                                // When Bluetooth turns off, only the first connected device is
                                // disconnected. Observers are then told there is no device.
                                if (BleManager.getInstance().allConnectedDevice != null && BleManager.getInstance().allConnectedDevice.size > 0) {
                                    if(BleManager.getInstance().allConnectedDevice != null){
                                        var mBleConn = BleManager.getInstance().allConnectedDevice

                                        BleDeviceManager.getInstance().disconnect(mBleConn[0])
                                    }
                                }
                                LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(null)
                            }
                            BluetoothAdapter.STATE_ON -> {
                                // "2" on "connectnotify" signals that the adapter is back on. No
                                // reconnect is started here.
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

    fun setDialog4(dialog4: CommonDialog?) {
        this.dialog4 = dialog4
    }

    fun setDialog5(dialog5: CommonDialog?) {
        this.dialog5 = dialog5
    }

    /**
     * Fragments are injected through the setters above. A view whose fragment was never set passes
     * null to showFragment.
     */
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

    fun setRightImageView2(rightImageView2: ImageView?) {
        this.rightImageView2 = rightImageView2
    }

    private var rightImageView: ImageView ?=null
    private var rightImageView2: ImageView ?=null
    /**
     * Handler() binds to the looper of the creating thread, so this has to be built on a thread
     * that has one, such as the main thread.
     */
    inner class Mhandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Focus the dialog's input view and bring up the soft keyboard
                0 -> {
                    // The 800 ms wait gives the dialog time to show. showSoftInput has no effect
                    // on a view that isn't yet focused in a window.
                    postDelayed({
                        dialog!!.inputView().requestFocus()
                        dialog!!.inputView().setFocusableInTouchMode(true)
                        val inputManager = dialog!!.inputView().context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.showSoftInput(dialog!!.inputView(), 0)
                    }, 800)

                }
                // This does exactly the same as message 0.
                1 -> {
                    postDelayed({
                        dialog!!.inputView().requestFocus()
                        dialog!!.inputView().setFocusableInTouchMode(true)
                        val inputManager = dialog!!.inputView().context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.showSoftInput(dialog!!.inputView(), 0)
                    }, 800)

            }
            }
        }
    }
    /**
     * These members are static, so every instance of the activity shares one handler and one
     * logging switch.
     */
    companion object{
        private var isNotifyBleChange: Boolean = false
        var isShow = false
        var mHandler: Mhandler? =null
        /**
         * Save logging is on until openLog(false) is called.
         */
        private var openSaveLog = true
    }

}
