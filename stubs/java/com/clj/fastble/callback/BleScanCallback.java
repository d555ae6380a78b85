/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 * Scan events. Delivered on the main Looper: onScanStarted, then for every matching device
 * onLeScan and onScanning (once per device), then onScanFinished with all devices found, when the
 * scan times out or is cancelled.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Every advertisement that passes the scan rule. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** A device seen for the first time in this scan. */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
