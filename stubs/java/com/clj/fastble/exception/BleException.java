/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 * Describes why a BLE operation failed. The app only passes it around and prints it.
 */
package com.clj.fastble.exception;

import java.io.Serializable;

public class BleException implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The peer did not answer within the configured time. */
    public static final int ERROR_CODE_TIMEOUT = 100;
    /** The GATT layer reported a failure status. */
    public static final int ERROR_CODE_GATT = 101;
    /** Anything else: not connected, unknown characteristic, empty data, Bluetooth off. */
    public static final int ERROR_CODE_OTHER = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
