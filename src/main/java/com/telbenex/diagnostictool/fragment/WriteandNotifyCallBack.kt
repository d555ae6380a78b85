/*
 * Receives what SendDataUtils forwards from FastBle: write progress or failure, the notification
 * setup result, and incoming characteristic data.
 */
package com.telbenex.diagnostictool.fragment

import android.bluetooth.BluetoothGattCharacteristic

interface WriteandNotifyCallBack {
    fun writeSuccess(current: Int, total: Int, justWrite:ByteArray)
    fun writeFail()
    fun notifySuccess()
    fun notifyFailure()
    fun onCharacteristicChanged(data: ByteArray,characteristics: BluetoothGattCharacteristic)
}
