/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 * Result of BleManager.write. Data longer than 20 bytes is written in 20-byte packets;
 * onWriteSuccess runs once per packet with current = 1..total and the packet written.
 * Delivered on the main Looper.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
