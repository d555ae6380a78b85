/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 * Result of BleManager.readRssi. Delivered on the main Looper.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleRssiCallback {

    public abstract void onRssiFailure(BleException exception);

    public abstract void onRssiSuccess(int rssi);
}
