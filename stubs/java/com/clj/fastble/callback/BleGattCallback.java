/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 * Connection events for one device. Delivered on the main Looper.
 */
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback {

    /** The connection attempt has started. */
    public abstract void onStartConnect();

    /** Every attempt (including the configured retries) failed. */
    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    /** Connected; gatt.getServices() already holds the device's services. */
    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /**
     * The link is gone. isActiveDisConnected is true when the app asked for it (disconnect /
     * disconnectAllDevice), false when the device dropped it. The device has already been removed
     * from BleManager.getAllConnectedDevice() when this runs.
     */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
