/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 * Whether BleManager is scanning right now.
 */
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
