/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 *
 * Which advertisements a scan reports and how long it runs. Only the settings the app uses:
 * - service UUIDs: a device is reported if it advertises at least one of the non-null UUIDs
 *   (null entries, which ScanActivity leaves for malformed input, are ignored);
 * - device MAC: used as a MAC *prefix* ("01:B6" matches every "01:B6:..." address,
 *   case-insensitive), which is how the app uses it (see jobs.md 2.1);
 * - autoConnect: passed to BluetoothDevice.connectGatt;
 * - scan timeout in ms (10 s when not set or not positive).
 */
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {

    public static final long DEFAULT_SCAN_TIME = 10000;

    private final UUID[] serviceUuids;
    private final String deviceMac;
    private final boolean autoConnect;
    private final long scanTimeOut;

    private BleScanRuleConfig(Builder b) {
        this.serviceUuids = b.serviceUuids;
        this.deviceMac = b.deviceMac;
        this.autoConnect = b.autoConnect;
        this.scanTimeOut = b.scanTimeOut > 0 ? b.scanTimeOut : DEFAULT_SCAN_TIME;
    }

    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private UUID[] serviceUuids;
        private String deviceMac;
        private boolean autoConnect;
        private long scanTimeOut = DEFAULT_SCAN_TIME;

        public Builder setServiceUuids(UUID[] uuids) {
            this.serviceUuids = uuids;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            this.deviceMac = mac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(this);
        }
    }
}
