/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 *
 * A peripheral seen in a scan: the platform BluetoothDevice (obtained with
 * BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)), the advertised name and the RSSI of
 * the advertisement. Parcelable because the app's BleConnetDeviceParams writes it into a Parcel;
 * the parcel carries the MAC and the BluetoothDevice is looked up again when it is read back.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    private final BluetoothDevice device;
    private final String mac;
    private final String name;
    private final int rssi;

    public BleDevice(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.mac = device != null ? device.getAddress() : null;
        this.name = name;
        this.rssi = rssi;
    }

    protected BleDevice(Parcel in) {
        this.mac = in.readString();
        this.name = in.readString();
        this.rssi = in.readInt();
        this.device = lookUp(mac);
    }

    private static BluetoothDevice lookUp(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** The advertised name; falls back to the platform's cached name (null when unknown). */
    public String getName() {
        if (name != null) {
            return name;
        }
        if (device == null) {
            return null;
        }
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    /** Name plus MAC, the identity used to tell list entries apart. */
    public String getKey() {
        return getName() + mac;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeInt(rssi);
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel source) {
            return new BleDevice(source);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    @Override
    public String toString() {
        return "BleDevice{name=" + getName() + ", mac=" + mac + ", rssi=" + rssi + "}";
    }
}
