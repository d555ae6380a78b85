/*
 * Runs the BLE scan-and-connect lifecycle for ObdActivity and shares state through its static
 * fields (timer2 and the service, notify and write UUIDs) and DataStoreUtils flags. A null scan
 * result or a failed connect cancels timer2 and posts a toast code on the bus. A success finds the
 * service whose UUID contains serviceId, records its characteristics, publishes
 * BleConnetDeviceParams and writes 6666. A disconnect that leaves no device connected publishes
 * null params. timer2 must be non-null before any callback that cancels it.
 */
package com.telbenex.diagnostictool.obd

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import bluetooth.BleDeviceManager
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanAndConnectCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.fragment.SendDataUtils
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import app.ui.LoadingDialog

/**
 * ObdActivity.onCreate() 中使用的蓝牙扫描并连接回调。
 *
 * activity 在连接成功后作为 SendDataUtils.writeSendDataNew 的最后一个参数传入。
 */
class ObdScanAndConnectCallback(private val activity: ObdActivity) : BleScanAndConnectCallback() {

    override fun onScanStarted(success: Boolean) {}

    override fun onScanning(bleDevice: BleDevice) {}

    override fun onScanFinished(scanResult: BleDevice?) {
        if (scanResult == null) {
            // A null result means no device was found: the fixed lastAutoMac value is stored,
            // timer2 is stopped, the loading dialog is closed and toast code 3 is posted.
            DataStoreUtils.putSyncData("lastAutoMac", "01" + ":" + "B6")
            ObdActivity.timer2!!.cancel()
            LoadingDialog.dismissLoading()
            LiveDataNoLifeCyleBus.get().with("showtoast", String::class.java).postValue("3")
        }
    }

    override fun onStartConnect() {
        DataStoreUtils.putSyncData("connnectflag", false)
    }

    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        DataStoreUtils.putSyncData("lastAutoMac", "01" + ":" + "B6")
        DataStoreUtils.putSyncData("shoudong", false)
        ObdActivity.timer2!!.cancel()
        // The old timer2 is cancelled before a fresh 5000/1000 MyCounter3 replaces it and is
        // started, so only the new one runs.
        ObdActivity.timer2 = ObdActivity.MyCounter3(5000, 1000)
        ObdActivity.timer2!!.start()
        DataStoreUtils.putSyncData("connnectflag", true)
        LiveDataNoLifeCyleBus.get().with("showtoast", String::class.java).postValue("4")
        DataStoreUtils.putSyncData("connected", false)
    }

    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
        DataStoreUtils.putSyncData("devicename", bleDevice.name)
        ObdActivity.isNotifyBleChange = false
        val gattServices = gatt.services
        var connected = false
        // Only services whose lowercased UUID contains serviceId are used; serviceUUID keeps the
        // last matching service examined before the loop ends or breaks.
        for (gattGroup in gattServices) {
            val uuid_orignal = gattGroup.uuid.toString()
            val uuid_lowercase = uuid_orignal.lowercase()
            if (uuid_lowercase.contains(ObdActivity.serviceId)) {
                ObdActivity.serviceUUID = gattGroup.uuid
                var notifycharacteristic: BluetoothGattCharacteristic? = null
                val characteristics = gattGroup.characteristics
                for (gattChar in characteristics) {
                    val charaProp = gattChar.properties
                    // If several characteristics can notify, the last one in the list becomes
                    // notifyUUID and is the one passed on.
                    if (charaProp and BluetoothGattCharacteristic.PROPERTY_NOTIFY > 0) {
                        ObdActivity.notifyUUID = gattChar.uuid
                        notifycharacteristic = gattChar
                    }
                    if (charaProp and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE > 0) {
                        ObdActivity.writeUUID = gattChar.uuid
                    }
                    // This is set for any characteristic of a matching service, whatever its
                    // properties, so connected only means such a service has at least one
                    // characteristic.
                    connected = true
                }
                if (notifycharacteristic != null) {
                    val btndata = BleConnetDeviceParams(
                        bleDevice,
                        notifycharacteristic,
                        ObdActivity.serviceUUID.toString() + "",
                        "" + ObdActivity.notifyUUID,
                        ObdActivity.writeUUID.toString()
                    )
                    LiveDataNoLifeCyleBus.get()
                        .with("bleconnetseivce", BleConnetDeviceParams::class.java)
                        .postValue(btndata)
                    // The loop stops at the first matching service that has a notify
                    // characteristic. A matching service without one posts params with no
                    // characteristic and the search continues, so several posts can happen.
                    break
                } else {
                    val btndata = BleConnetDeviceParams(
                        bleDevice,
                        ObdActivity.serviceUUID.toString() + "",
                        "" + ObdActivity.notifyUUID,
                        ObdActivity.writeUUID.toString()
                    )
                    LiveDataNoLifeCyleBus.get()
                        .with("bleconnetseivce", BleConnetDeviceParams::class.java)
                        .postValue(btndata)
                }
            }
        }
        DataStoreUtils.putSyncData("connnectflag", true)
        DataStoreUtils.putSyncData("connected", true)
        DataStoreUtils.putSyncData("shoudong", false)
        ObdActivity.timer2!!.cancel()
        DataStoreUtils.putSyncData("hasconnect", true)
        // The stored flags are already set true before this check, so they read true even on this
        // path that disconnects every device.
        if (!connected) {
            BleManager.getInstance().disconnectAllDevice()
            return
        }
        // Writes the command 6666 to the recorded write characteristic, with activity as the last
        // argument.
        SendDataUtils.writeSendDataNew(
            bleDevice,
            ObdActivity.serviceUUID.toString(),
            ObdActivity.writeUUID.toString(),
            "6666",
            "",
            activity,
        )
        LiveDataNoLifeCyleBus.get().with("connectnotify", String::class.java).postValue("1")
        LiveDataNoLifeCyleBus.get().with("showtoast", String::class.java).postValue("1")
    }

    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        device: BleDevice,
        gatt: BluetoothGatt,
        status: Int,
    ) {
        val devlist = BleManager.getInstance().allConnectedDevice
        // The reset runs only when no device at all is still connected; a disconnect of one of
        // several devices changes nothing.
        if (devlist.size > 0) return
        DataStoreUtils.putSyncData("connected", false)
        LoadingDialog.dismissLoading()
        // A fresh timer2 is created here but not started, unlike in onConnectFail.
        ObdActivity.timer2 = ObdActivity.MyCounter3(5000, 1000)
        DataStoreUtils.putSyncData("connnectflag", true)
        DataStoreUtils.putSyncData("shoudong", false)
        // Only disconnects that the app did not request are reported to BleDeviceManager.
        if (!isActiveDisConnected) {
            BleDeviceManager.getInstance().onPassiveDisconnect(device)
        }
        LiveDataNoLifeCyleBus.get()
            .with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(null)
        LiveDataNoLifeCyleBus.get().with("connectnotify", String::class.java).postValue("2")
        LiveDataNoLifeCyleBus.get().with("showtoast", String::class.java).postValue("2")
    }
}
