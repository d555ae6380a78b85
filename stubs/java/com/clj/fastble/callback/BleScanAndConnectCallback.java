/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 * Scan for the first device matching the scan rule, then connect to it. Delivered on the main
 * Looper: onScanStarted, onScanning (the device found), onScanFinished (that device, or null when
 * the scan timed out without one), then the connection events of BleGattCallback.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class BleScanAndConnectCallback extends BleGattCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(BleDevice scanResult);
}
