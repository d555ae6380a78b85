/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 * Notifications of one characteristic. onNotifySuccess once notifications are enabled, then
 * onCharacteristicChanged for every notification packet (at most MTU - 3 bytes, 20 by default).
 * Delivered on the main Looper.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
