/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 * Result of BleManager.setMtu: the MTU agreed with the device. Delivered on the main Looper.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleMtuChangedCallback {

    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
