package bluetooth;

import android.bluetooth.BluetoothProfile;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;

/**
 * The app's view of the adapter's BLE link, over FastBle's BleManager: ends a link, takes note of
 * a link the device dropped by itself, and tells the connection state of a device.
 */
public class BleDeviceManager {
    private static final BleDeviceManager INSTANCE = new BleDeviceManager();

    private volatile BleDevice lastLostDevice;

    private BleDeviceManager() {
    }

    public static BleDeviceManager getInstance() {
        return INSTANCE;
    }

    /** Ends the link to the device (and frees its GATT) when FastBle still holds it. */
    public void disconnect(BleDevice device) {
        if (device != null && BleManager.getInstance().isConnected(device)) {
            BleManager.getInstance().disconnect(device);
        }
    }

    /**
     * The device dropped the link without the app asking (out of range, powered off, Bluetooth
     * off). What FastBle still holds of it is freed, and it is kept as the device lost last.
     */
    public void onPassiveDisconnect(BleDevice device) {
        if (device == null) {
            return;
        }
        lastLostDevice = device;
        disconnect(device);
    }

    public BleDevice getLastLostDevice() {
        return lastLostDevice;
    }

    /**
     * BluetoothProfile.STATE_CONNECTED (2) while FastBle holds a link to the device,
     * BluetoothProfile.STATE_DISCONNECTED (0) otherwise.
     */
    public int getDeviceConnectStatus(BleDevice device) {
        if (device != null && BleManager.getInstance().isConnected(device)) {
            return BluetoothProfile.STATE_CONNECTED;
        }
        return BluetoothProfile.STATE_DISCONNECTED;
    }
}
