/*
 * Stand-in for the FastBle library, written for this project (not FastBle's code).
 *
 * BleManager as the app uses it: scan (with the "01:B6" MAC-prefix rule), connect, write in
 * 20-byte packets, notifications, MTU, RSSI, disconnect. The radio is in-process: the peripherals
 * in range are the stand-in adapters of com.clj.fastble.device.ObdAdapterStandIn.NEARBY; bytes
 * written go to the device, its replies come back as notifications.
 *
 * Every callback is posted to the main Looper (Handler(Looper.getMainLooper())), after the call
 * that caused it has returned, as a real BLE stack delivers them; a Robolectric test drives them by
 * idling the main looper. Scan timeouts, connect timeouts (device out of range) and reconnect
 * intervals are postDelayed on the same looper, so they need the looper clock to advance.
 * Scanning and connecting need the platform BluetoothAdapter to be enabled.
 *
 * The BluetoothGatt handed to onConnectSuccess comes from the platform:
 * BluetoothDevice.connectGatt(context, autoConnect, callback). Its service list is filled with the
 * device's BluetoothGattService objects so that gatt.getServices() returns them:
 *  - under Robolectric (4.18.1, android-all 15) BluetoothGatt.getServices() is answered by
 *    ShadowBluetoothGatt, which only lists services registered with its addDiscoverableService and
 *    then found by discoverServices(); the shadow is reached by reflection through
 *    org.robolectric.shadow.api.Shadow.extract (the app is compiled against android-all only);
 *  - otherwise the services are added to BluetoothGatt's private list field mServices.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.device.ObdAdapterStandIn;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {

    private static final String TAG = "FastBle";
    private static final int DEFAULT_MTU = 23;
    private static final int MAX_MTU = 512;
    private static final int WRITE_PACKET_SIZE = 20;
    /** Platform status for "no answer from the peer" and for a refused connection. */
    private static final int GATT_CONN_TIMEOUT = 8;
    private static final int GATT_ERROR = 133;

    private static final BleManager INSTANCE = new BleManager();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    private Application context;
    private boolean logEnabled;
    private int reConnectCount;
    private long reConnectInterval = 5000;
    private long connectOverTime = 10000;
    /**
     * Stored but never read in this stub; in FastBle this timeout fails a pending operation whose
     * GATT callback does not arrive in time.
     */
    private long operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    private final Map<String, Connection> connections = new LinkedHashMap<String, Connection>();
    private Scan scan;
    private Handler handler;

    private BleManager() {
    }

    // ---- setup ----

    public void init(Application app) {
        this.context = app;
    }

    public Context getContext() {
        return context;
    }

    public BleManager enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }

    /** After a failed attempt, try again up to count times, interval ms apart. */
    public BleManager setReConnectCount(int count, long interval) {
        this.reConnectCount = Math.max(0, count);
        this.reConnectInterval = Math.max(0, interval);
        return this;
    }

    /** How long an attempt waits for a device that does not answer. */
    public BleManager setConnectOverTime(long time) {
        this.connectOverTime = time > 0 ? time : 10000;
        return this;
    }

    /** Kept for completeness: operations on the in-process device answer at once. */
    public BleManager setOperateTimeout(long timeout) {
        this.operateTimeout = timeout;
        return this;
    }

    public synchronized void initScanRule(BleScanRuleConfig config) {
        this.scanRule = config != null ? config : new BleScanRuleConfig.Builder().build();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    // ---- scanning ----

    public void scan(BleScanCallback callback) {
        // A null callback here starts a scan that reports to no one; FastBle's scan throws
        // IllegalArgumentException for a null callback.
        startScan(callback, null);
    }

    public void scanAndConnect(BleScanAndConnectCallback callback) {
        startScan(null, callback);
    }

    public BleScanState getScanSate() {
        return activeScan() != null ? BleScanState.STATE_SCANNING : BleScanState.STATE_IDLE;
    }

    public void cancelScan() {
        Scan s;
        synchronized (this) {
            s = activeScan();
            if (s == null) {
                return;
            }
            main().removeCallbacks(s);
            scan = null;
        }
        log("scan cancelled");
        s.finish();
    }

    private void startScan(final BleScanCallback listCallback, final BleScanAndConnectCallback connectCallback) {
        final BleScanRuleConfig rule;
        final Scan s;
        synchronized (this) {
            rule = scanRule;
            if (!isBlueEnable() || activeScan() != null) {
                log("scan not started (Bluetooth off or already scanning)");
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listCallback != null) {
                            listCallback.onScanStarted(false);
                        } else if (connectCallback != null) {
                            connectCallback.onScanStarted(false);
                        }
                    }
                });
                return;
            }
            s = new Scan(listCallback, connectCallback);
            scan = s;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listCallback != null) {
                    listCallback.onScanStarted(true);
                } else if (connectCallback != null) {
                    connectCallback.onScanStarted(true);
                }
            }
        });
        List<BleDevice> seen = devicesMatching(rule);
        log("scan started, " + seen.size() + " device(s) match");
        if (connectCallback != null && !seen.isEmpty()) {
            // scan-and-connect stops at the first match and connects to it
            final BleDevice first = seen.get(0);
            synchronized (this) {
                if (scan == s) {
                    scan = null;
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    connectCallback.onScanning(first);
                    connectCallback.onScanFinished(first);
                }
            });
            connect(first, connectCallback);
            return;
        }
        for (final BleDevice d : seen) {
            s.found.add(d);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listCallback != null) {
                        listCallback.onLeScan(d);
                        listCallback.onScanning(d);
                    }
                }
            });
        }
        main().postDelayed(s, rule.getScanTimeOut());
    }

    /** The scan in progress; a scan whose timeout is no longer queued (looper reset) is over. */
    private synchronized Scan activeScan() {
        if (scan != null && !main().hasCallbacks(scan)) {
            scan = null;
        }
        return scan;
    }

    private List<BleDevice> devicesMatching(BleScanRuleConfig rule) {
        List<BleDevice> out = new ArrayList<BleDevice>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return out;
        }
        String prefix = rule.getDeviceMac();
        for (ObdAdapterStandIn d : ObdAdapterStandIn.NEARBY) {
            if (!d.isInRange() || d.mac == null || !BluetoothAdapter.checkBluetoothAddress(d.mac)) {
                continue;
            }
            if (prefix != null && prefix.length() > 0
                    && !d.mac.toUpperCase(Locale.ROOT).startsWith(prefix.toUpperCase(Locale.ROOT))) {
                continue;
            }
            if (!advertisesOneOf(d, rule.getServiceUuids())) {
                continue;
            }
            out.add(new BleDevice(adapter.getRemoteDevice(d.mac), d.bleName, d.rssi));
        }
        return out;
    }

    private static boolean advertisesOneOf(ObdAdapterStandIn d, UUID[] wanted) {
        if (wanted == null) {
            return true;
        }
        boolean anyRule = false;
        for (UUID u : wanted) {
            if (u == null) {
                continue;
            }
            anyRule = true;
            if (d.getAdvertisedServices().contains(u)) {
                return true;
            }
        }
        return !anyRule;
    }

    private final class Scan implements Runnable {
        final BleScanCallback listCallback;
        final BleScanAndConnectCallback connectCallback;
        final List<BleDevice> found = new ArrayList<BleDevice>();

        Scan(BleScanCallback listCallback, BleScanAndConnectCallback connectCallback) {
            this.listCallback = listCallback;
            this.connectCallback = connectCallback;
        }

        /** Scan timeout (runs on the main looper). */
        @Override
        public void run() {
            synchronized (BleManager.this) {
                if (scan != this) {
                    return;
                }
                scan = null;
            }
            log("scan timed out");
            finish();
        }

        void finish() {
            final List<BleDevice> result = new ArrayList<BleDevice>(found);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listCallback != null) {
                        listCallback.onScanFinished(result);
                    } else if (connectCallback != null) {
                        connectCallback.onScanFinished(null);
                    }
                }
            });
        }
    }

    // ---- connecting ----

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        // A null callback makes connect return without doing anything; FastBle's connect throws
        // IllegalArgumentException for it.
        if (callback == null) {
            return;
        }
        if (bleDevice == null || bleDevice.getMac() == null || bleDevice.getDevice() == null) {
            fail(callback, bleDevice, BleException.ERROR_CODE_OTHER, "no device to connect to");
            return;
        }
        if (!isBlueEnable()) {
            fail(callback, bleDevice, BleException.ERROR_CODE_OTHER, "Bluetooth is off");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                attempt(bleDevice, callback, reConnectCount);
            }
        });
    }

    /** One connection attempt; runs on the main looper. */
    private void attempt(final BleDevice bleDevice, final BleGattCallback callback, final int retriesLeft) {
        Connection existing = connection(bleDevice);
        if (existing != null) {
            existing.callback = callback;
            callback.onConnectSuccess(existing.bleDevice, existing.gatt, BluetoothGatt.GATT_SUCCESS);
            return;
        }
        ObdAdapterStandIn device = findDevice(bleDevice.getMac());
        if (device == null || !device.isInRange()) {
            log("connect " + bleDevice.getMac() + ": no answer, waiting " + connectOverTime + " ms");
            main().postDelayed(new Runnable() {
                @Override
                public void run() {
                    attemptFailed(bleDevice, callback, retriesLeft,
                            new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));
                }
            }, connectOverTime);
            return;
        }
        Connection c = new Connection(bleDevice, callback, device);
        if (!device.attach(c)) {
            attemptFailed(bleDevice, callback, retriesLeft,
                    new BleException(BleException.ERROR_CODE_GATT, "gatt status " + GATT_ERROR));
            return;
        }
        BluetoothGatt gatt;
        try {
            gatt = openGatt(bleDevice.getDevice(), c.services);
        } catch (RuntimeException e) {
            gatt = null;
            log("connectGatt failed: " + e);
        }
        if (gatt == null) {
            device.detach(c);
            attemptFailed(bleDevice, callback, retriesLeft,
                    new BleException(BleException.ERROR_CODE_OTHER, "could not open GATT"));
            return;
        }
        c.gatt = gatt;
        synchronized (this) {
            connections.put(key(bleDevice.getMac()), c);
        }
        log("connected " + bleDevice.getMac());
        callback.onConnectSuccess(bleDevice, gatt, BluetoothGatt.GATT_SUCCESS);
    }

    private void attemptFailed(final BleDevice bleDevice, final BleGattCallback callback, final int retriesLeft,
                               BleException e) {
        if (retriesLeft > 0) {
            log("connect failed (" + e.getDescription() + "), retrying in " + reConnectInterval + " ms");
            main().postDelayed(new Runnable() {
                @Override
                public void run() {
                    attempt(bleDevice, callback, retriesLeft - 1);
                }
            }, reConnectInterval);
            return;
        }
        log("connect failed: " + e.getDescription());
        callback.onConnectFail(bleDevice, e);
    }

    private static ObdAdapterStandIn findDevice(String mac) {
        for (ObdAdapterStandIn d : ObdAdapterStandIn.NEARBY) {
            if (d.mac != null && d.mac.equalsIgnoreCase(mac)) {
                return d;
            }
        }
        return null;
    }

    private BluetoothGatt openGatt(BluetoothDevice device, List<BluetoothGattService> services) {
        BluetoothGatt gatt = device.connectGatt(context, scanRule.isAutoConnect(), new BluetoothGattCallback() {
        });
        if (gatt != null && !installServices(gatt, services)) {
            Log.w(TAG, "could not fill the GATT service list; getServices() will be empty");
        }
        return gatt;
    }

    /** Makes gatt.getServices() return the device's services (see the class comment). */
    private static boolean installServices(BluetoothGatt gatt, List<BluetoothGattService> services) {
        try {
            Class<?> shadowApi = Class.forName("org.robolectric.shadow.api.Shadow");
            Object shadow = shadowApi.getMethod("extract", Object.class).invoke(null, gatt);
            Method add = shadow.getClass().getMethod("addDiscoverableService", BluetoothGattService.class);
            for (BluetoothGattService s : services) {
                add.invoke(shadow, s);
            }
            gatt.discoverServices();
            return true;
        } catch (ClassNotFoundException notRobolectric) {
            // fall through to the platform field
        } catch (Exception e) {
            Log.w(TAG, "Robolectric GATT shadow not usable: " + e);
        }
        try {
            Field f = BluetoothGatt.class.getDeclaredField("mServices");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<BluetoothGattService> list = (List<BluetoothGattService>) f.get(gatt);
            list.addAll(services);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isConnected(BleDevice bleDevice) {
        return connection(bleDevice) != null;
    }

    public synchronized List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> out = new ArrayList<BleDevice>();
        for (Connection c : connections.values()) {
            out.add(c.bleDevice);
        }
        return out;
    }

    public void disconnect(BleDevice bleDevice) {
        Connection c = connection(bleDevice);
        if (c != null) {
            dropped(c, true, BluetoothGatt.GATT_SUCCESS);
        }
    }

    public void disconnectAllDevice() {
        List<Connection> all;
        synchronized (this) {
            all = new ArrayList<Connection>(connections.values());
        }
        for (Connection c : all) {
            dropped(c, true, BluetoothGatt.GATT_SUCCESS);
        }
    }

    /** The link is gone: forget it, close the GATT and tell the connect callback. */
    private void dropped(final Connection c, final boolean active, final int status) {
        if (!forget(c)) {
            return;
        }
        log((active ? "disconnected " : "link lost ") + c.bleDevice.getMac());
        post(new Runnable() {
            @Override
            public void run() {
                BleGattCallback cb = c.callback;
                if (cb != null) {
                    cb.onDisConnected(active, c.bleDevice, c.gatt, status);
                }
            }
        });
    }

    private boolean forget(Connection c) {
        synchronized (this) {
            String k = key(c.bleDevice.getMac());
            if (connections.get(k) != c) {
                return false;
            }
            connections.remove(k);
        }
        c.device.detach(c);
        try {
            c.gatt.disconnect();
            c.gatt.close();
        } catch (RuntimeException ignored) {
            // nothing more to release
        }
        return true;
    }

    private synchronized Connection connection(BleDevice bleDevice) {
        if (bleDevice == null || bleDevice.getMac() == null) {
            return null;
        }
        return connections.get(key(bleDevice.getMac()));
    }

    private static String key(String mac) {
        return mac.toUpperCase(Locale.ROOT);
    }

    // ---- operations ----

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data,
                      final BleWriteCallback callback) {
        // This write accepts a null callback and still sends the data, unlike FastBle's write,
        // which throws IllegalArgumentException for a null callback.
        Connection c = connection(bleDevice);
        BleException error = null;
        BluetoothGattCharacteristic ch = null;
        if (c == null) {
            error = new BleException(BleException.ERROR_CODE_OTHER, "device not connected");
        } else if ((ch = c.characteristic(serviceUuid, writeUuid)) == null) {
            error = new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found");
        } else if ((ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            error = new BleException(BleException.ERROR_CODE_OTHER, "characteristic not writable");
        } else if (data == null || data.length == 0) {
            error = new BleException(BleException.ERROR_CODE_OTHER, "no data to write");
        }
        if (error != null) {
            final BleException e = error;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onWriteFailure(e);
                    }
                }
            });
            return;
        }
        final int total = (data.length + WRITE_PACKET_SIZE - 1) / WRITE_PACKET_SIZE;
        for (int i = 0; i < total; i++) {
            final byte[] packet = Arrays.copyOfRange(data, i * WRITE_PACKET_SIZE,
                    Math.min(data.length, (i + 1) * WRITE_PACKET_SIZE));
            final int current = i + 1;
            List<byte[]> replies = c.device.receive(packet);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onWriteSuccess(current, total, packet);
                    }
                }
            });
            for (byte[] reply : replies) {
                c.sendNotification(reply);
            }
        }
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, final BleNotifyCallback callback) {
        // A null callback is accepted, and nothing is registered or reported; FastBle's notify
        // throws IllegalArgumentException for it.
        Connection c = connection(bleDevice);
        BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(serviceUuid, notifyUuid);
        final BleException error;
        if (c == null) {
            error = new BleException(BleException.ERROR_CODE_OTHER, "device not connected");
        } else if (ch == null) {
            error = new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found");
        } else if ((ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
            error = new BleException(BleException.ERROR_CODE_OTHER, "characteristic cannot notify");
        } else {
            error = null;
        }
        if (error == null && callback != null) {
            c.notifyCallbacks.put(ch.getUuid(), callback);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onNotifySuccess();
                } else {
                    callback.onNotifyFailure(error);
                }
            }
        });
    }

    public boolean stopNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid) {
        Connection c = connection(bleDevice);
        BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(serviceUuid, notifyUuid);
        // Only the callback is dropped; FastBle's stopNotify also turns notification off on the
        // characteristic through BluetoothGatt.
        return ch != null && c.notifyCallbacks.remove(ch.getUuid()) != null;
    }

    public void setMtu(BleDevice bleDevice, final int mtu, final BleMtuChangedCallback callback) {
        final Connection c = connection(bleDevice);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (c == null) {
                    callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected"));
                } else if (mtu < DEFAULT_MTU || mtu > MAX_MTU) {
                    callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER,
                            "mtu must be " + DEFAULT_MTU + ".." + MAX_MTU));
                } else {
                    c.mtu = Math.max(DEFAULT_MTU, Math.min(mtu, c.device.maxMtu));
                    callback.onMtuChanged(c.mtu);
                }
            }
        });
    }

    public void readRssi(BleDevice bleDevice, final BleRssiCallback callback) {
        final Connection c = connection(bleDevice);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (c == null) {
                    callback.onRssiFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected"));
                } else {
                    // Reports the rssi stored on the device object; FastBle asks the platform
                    // through BluetoothGatt.readRemoteRssi and reports the value from its
                    // callback.
                    callback.onRssiSuccess(c.device.rssi);
                }
            }
        });
    }

    /** One live link to a stand-in device. */
    private final class Connection implements ObdAdapterStandIn.Link {
        final BleDevice bleDevice;
        final ObdAdapterStandIn device;
        final List<BluetoothGattService> services;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<UUID, BleNotifyCallback>();
        volatile BleGattCallback callback;
        volatile BluetoothGatt gatt;
        volatile int mtu = DEFAULT_MTU;

        Connection(BleDevice bleDevice, BleGattCallback callback, ObdAdapterStandIn device) {
            this.bleDevice = bleDevice;
            this.callback = callback;
            this.device = device;
            this.services = device.buildGattServices();
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String charUuid) {
            UUID s;
            UUID ch;
            try {
                s = UUID.fromString(serviceUuid);
                ch = UUID.fromString(charUuid);
            } catch (RuntimeException e) {
                return null;
            }
            for (BluetoothGattService service : services) {
                if (service.getUuid().equals(s)) {
                    return service.getCharacteristic(ch);
                }
            }
            return null;
        }

        /** The device notifies on its notify characteristic, in packets of MTU - 3 bytes. */
        void sendNotification(byte[] value) {
            int size = mtu - 3;
            for (int from = 0; from < value.length; from += size) {
                final byte[] packet = Arrays.copyOfRange(value, from, Math.min(value.length, from + size));
                post(new Runnable() {
                    @Override
                    public void run() {
                        BleNotifyCallback cb = notifyCallbacks.get(ObdAdapterStandIn.NOTIFY_UUID);
                        if (cb != null && connection(bleDevice) == Connection.this) {
                            cb.onCharacteristicChanged(packet);
                        }
                    }
                });
            }
        }

        @Override
        public void linkLost() {
            dropped(this, false, GATT_CONN_TIMEOUT);
        }

        @Override
        public void forget() {
            BleManager.this.forget(this);
        }
    }

    // ---- plumbing ----

    private synchronized Handler main() {
        Looper looper = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != looper) {
            handler = new Handler(looper);
        }
        return handler;
    }

    private void post(Runnable r) {
        main().post(r);
    }

    private void fail(final BleGattCallback callback, final BleDevice bleDevice, int code, String why) {
        final BleException e = new BleException(code, why);
        log("connect failed: " + why);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectFail(bleDevice, e);
            }
        });
    }

    private void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }
}
