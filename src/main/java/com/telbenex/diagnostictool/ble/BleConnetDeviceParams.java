/*
 * Parcelable and Serializable holder for one BLE connection: the BleDevice, the service, notify
 * and write UUID strings, and an optional GATT characteristic. Constructors fill different
 * subsets, and fields not passed stay null. Each field has two getters, one plain and one with an
 * m prefix, and both return the same field.
 */
package com.telbenex.diagnostictool.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RequiresApi;

import com.clj.fastble.data.BleDevice;

import java.io.Serializable;

public class BleConnetDeviceParams implements Parcelable , Serializable {
    public BleDevice device;
    public String serviceUuid;
    public String notifyUuid;
    public String writeUuid;
    public BluetoothGattCharacteristic characteristic;

    /**
     * Only the device is set; the UUIDs and the characteristic stay null.
     */
    public BleConnetDeviceParams(BleDevice device) {
        this.device = device;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order device, service, notify, write, characteristic. The
        // Parcel constructor reads them back in that same order, so changing one side without the
        // other shifts every later field.
        dest.writeParcelable(device,flags);
        dest.writeString(serviceUuid);
        dest.writeString(notifyUuid);
        dest.writeString(writeUuid);
        dest.writeParcelable(characteristic,flags);
    }
    /**
     * Rebuilds an instance from a Parcel for CREATOR. Null strings and null parcelables written
     * earlier come back as null.
     */
    public BleConnetDeviceParams(Parcel in){
        device = in.readParcelable(BleDevice.class.getClassLoader());
        serviceUuid = in.readString();
        notifyUuid = in.readString();
        writeUuid = in.readString();
        characteristic = in.readParcelable(BluetoothGattCharacteristic.class.getClassLoader());
    }

    public BleConnetDeviceParams(BleDevice device, String serviceUuid, String notifyUUID, String writeUUID) {
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.notifyUuid = notifyUUID;
        this.writeUuid = writeUUID;
    }
    public BleConnetDeviceParams(BleDevice device, BluetoothGattCharacteristic characteristic,String serviceUuid, String notifyUUID, String writeUUID) {
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.notifyUuid = notifyUUID;
        this.writeUuid = writeUUID;
        this.characteristic = characteristic;
    }
    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public BleDevice getDevice() {
        return device;
    }

    public String getNotifyUuid() {
        return notifyUuid;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public String getWriteUuid() {
        return writeUuid;
    }

    // Most callers read the fields under these names.
    public BleDevice getmDevice() {
        return device;
    }

    public String getmServiceUuid() {
        return serviceUuid;
    }

    public String getmNotifyUUID() {
        return notifyUuid;
    }

    public String getmWriteUUID() {
        return writeUuid;
    }

    public BluetoothGattCharacteristic getmCharacteristic() {
        return characteristic;
    }

    /**
     * Parcelable requires this static field to recreate instances and to allocate typed arrays
     * when unparcelling.
     */
    public static final Parcelable.Creator<BleConnetDeviceParams> CREATOR = new Creator<BleConnetDeviceParams>() {
        @Override
        public BleConnetDeviceParams createFromParcel(Parcel source) {
            return new BleConnetDeviceParams(source);
        }

        @Override
        public BleConnetDeviceParams[] newArray(int size) {
            return new BleConnetDeviceParams[size];
        }
    };
}
