/*
 * Sends hex payloads to a BLE characteristic and turns notifications on or off, using the FastBle
 * BleManager singleton. Each FastBle callback is forwarded to one WriteandNotifyCallBack supplied
 * by the caller, so results arrive asynchronously after these methods return. For a write, the
 * payload is converted to bytes by HexUtil and passed to BleManager.write; success or failure
 * comes back through writeSuccess or writeFail. For notifications, the same service and notify
 * UUID pair is used both to subscribe and to stop. The object holds no state of its own.
 */
package com.telbenex.diagnostictool.fragment

import android.bluetooth.BluetoothGattCharacteristic

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil

object SendDataUtils {

    /**
     * 发送数据
     *
     * @param bleConnetDevice 发送设备
     * @param serviceUuid uuid
     * @param writeUuid Write_uuid
     * @param str 发送的数据16进制
     * @param callBack
     */
    fun writeSendData(
        bleConnetDevice: BleDevice,
        serviceUuid: String,
        writeUuid: String,
        str: String,
        callBack: WriteandNotifyCallBack
    ) {
        // The hex string is turned into raw bytes here. The current and total values that reach
        // writeSuccess are FastBle's packet counts for this write, which can be more than one if
        // the library splits the data.
        BleManager.getInstance().write(bleConnetDevice,
            serviceUuid,
            writeUuid,
            HexUtil.hexStringToBytes(str),
            object : BleWriteCallback() {
                override fun onWriteSuccess(
                    current: Int,
                    total: Int,
                    justWrite: ByteArray
                ) {
                    callBack.writeSuccess(current,total,justWrite)
                }

                // The BleException is dropped, so the caller learns only that the write failed and
                // not why.
                override fun onWriteFailure(exception: BleException) {
                    callBack.writeFail()
                }
            })
    }

    @Synchronized
    fun isOpenNotify(
        characteristics: BluetoothGattCharacteristic,
        bleDevice: BleDevice,
        serviceUuid: String,
        notifyUuid: String,
        enable: Boolean,
        callBack: WriteandNotifyCallBack
    ) {
        if (enable) {
            BleManager.getInstance().notify(bleDevice,
                serviceUuid,
                notifyUuid,
                object : BleNotifyCallback() {
                    override fun onNotifySuccess() {
                        callBack?.notifySuccess()

                    }

                    override fun onNotifyFailure(exception: BleException) {
                        callBack?.notifyFailure()

                    }

                    // The characteristics argument is handed back unchanged with every payload; it
                    // is not looked up from notifyUuid.
                    override fun onCharacteristicChanged(data: ByteArray) {
                        callBack?.onCharacteristicChanged(data, characteristics)
                    }
                })
        } else {
            // Stopping notifications triggers no method on callBack.
            BleManager.getInstance().stopNotify(bleDevice, serviceUuid, notifyUuid)
        }
    }



    /**
     * 发送数据
     *
     * @param bleConnetDevice 发送设备
     * @param serviceUuid uuid
     * @param writeUuid Write_uuid
     * @param data 发送的数据16进制
     * @param callBack
     */
    fun writeSendDataNew(
        bleConnetDevice: BleDevice,
        serviceUuid: String,
        writeUuid: String,
        message: String,
        data: String,
        callBack: WriteandNotifyCallBack
    ) {
        // Here the payload is built by HexUtil.sendWriteData from both message and data, not from
        // a single hex string.
        BleManager.getInstance().write(bleConnetDevice,
            serviceUuid,
            writeUuid,
            HexUtil.sendWriteData(message, data),
            object : BleWriteCallback() {
                override fun onWriteSuccess(
                    current: Int,
                    total: Int,
                    justWrite: ByteArray
                ) {
                    if (callBack == null) {
                        return
                    }
                    callBack.writeSuccess(current,total,justWrite)
                }

                override fun onWriteFailure(exception: BleException) {
                    if (callBack == null) {
                        return
                    }
                    callBack.writeFail()
                }
            })
    }
}
