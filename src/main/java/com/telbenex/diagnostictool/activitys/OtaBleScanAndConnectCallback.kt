/*
 * Connects to a BLE device for the OTA screen and reports the outcome through fields in
 * OtaUpdateActivity's companion object. If the scan finds nothing or the connection fails, it sets
 * shibaicishu to 6 and calls notifyAll on obj3, so threads waiting on that monitor resume. On
 * success it saves the device name and finds the service whose UUID contains serviceId. It stores
 * that service's notify and write-without-response characteristic UUIDs, then posts a
 * BleConnetDeviceParams on the "bleconnetseivce" bus channel.
 */
package com.telbenex.diagnostictool.activitys

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import bluetooth.BleDeviceManager
import com.clj.fastble.callback.BleScanAndConnectCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.telbenex.diagnostictool.activitys.OtaUpdateActivity.Companion.notifyUUID
import com.telbenex.diagnostictool.activitys.OtaUpdateActivity.Companion.obj3
import com.telbenex.diagnostictool.activitys.OtaUpdateActivity.Companion.serviceId
import com.telbenex.diagnostictool.activitys.OtaUpdateActivity.Companion.serviceUUID
import com.telbenex.diagnostictool.activitys.OtaUpdateActivity.Companion.shibaicishu
import com.telbenex.diagnostictool.activitys.OtaUpdateActivity.Companion.writeUUID
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.LiveDataNoLifeCyleBus

class OtaBleScanAndConnectCallback:BleScanAndConnectCallback() {

    override fun onScanFinished(scanResult: BleDevice?) {
        if (scanResult == null) {
            // No device found: mark as failed and wake the waiting OTA job
            shibaicishu = 6
            // notifyAll is only legal while holding obj3's monitor; otherwise it throws
            // IllegalMonitorStateException, so it runs inside synchronized.
            synchronized(obj3, fun () {
                (obj3 as Object).notifyAll()
            })
        }
    }

    override fun onScanStarted(success: Boolean) {
    }

    override fun onScanning(result: BleDevice) {
    }

    override fun onStartConnect() {
    }

    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        // Sets the same value as an empty scan result, so shibaicishu alone does not tell a failed
        // connect from a missing device.
        shibaicishu = 6
        synchronized(obj3, fun () {
            (obj3 as Object).notifyAll()
        })
    }

    override fun onConnectSuccess(
        bleDevice: BleDevice,
        gatt: BluetoothGatt,
        status: Int
    ) {
        var bleConnetDeviceParams:BleConnetDeviceParams
        DataStoreUtils.putSyncData("devicename",bleDevice.name)
        for (service in gatt.services) {
            // This is a substring test on the lowercased UUID, so a serviceId with uppercase
            // letters never matches, and each matching service posts its own value.
            if (service.uuid.toString().lowercase().contains(serviceId)) {
                serviceUUID = service.uuid
                var ntfCharacteristic:BluetoothGattCharacteristic? = null
                // If several characteristics have a property, the last one wins; if none can write
                // without response, writeUUID keeps its earlier value.
                for (characteristic in service.characteristics) {
                    if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY)>0) {
                        notifyUUID = characteristic.uuid
                        ntfCharacteristic = characteristic
                    }
                    if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                        writeUUID = characteristic.uuid
                    }
                }
                // The second constructor form omits the characteristic, and notifyUUID may then
                // still hold a value from an earlier connection.
                if (ntfCharacteristic != null) {
                    bleConnetDeviceParams =  BleConnetDeviceParams(bleDevice, ntfCharacteristic, serviceUUID.toString(),notifyUUID.toString(),writeUUID.toString())
                    LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(bleConnetDeviceParams)
                }else{
                    bleConnetDeviceParams =  BleConnetDeviceParams(bleDevice,serviceUUID.toString(),notifyUUID.toString(),writeUUID.toString())
                    LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java).postValue(bleConnetDeviceParams)
                }
            }
        }
    }

    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        bleDevice: BleDevice,
        gatt: BluetoothGatt,
        status: Int
    ) {
        // Only disconnects the app did not start are passed to BleDeviceManager.
        if (!isActiveDisConnected) {
            BleDeviceManager.getInstance().onPassiveDisconnect(bleDevice)
        }
    }

}
