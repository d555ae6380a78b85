/*
 * Stand-in for the OBD adapter device, written for this project: a plain in-process model of the
 * Bluetooth LE adapter the app talks to through BleManager. Not rebuilt firmware.
 *
 * Radio side: advertises a name and a MAC beginning with "01:B6" (the app's scan filter), and the
 * service 0000fff0-...; its GATT table is Generic Access (0x1800) plus service 0xfff0 with a
 * notify characteristic 0xfff1 and a write-without-response characteristic 0xfff2 (the app takes
 * the service whose UUID contains "fff0", the NOTIFY and the WRITE_NO_RESPONSE characteristic).
 *
 * Protocol side: bytes written to 0xfff2 are collected until a whole frame is in
 * ("2424" + length + command + payload + CRC + "0d0a", see HexUtil), the frame is checked (CRC) and
 * answered with a frame built the same way; replies go out as notifications on 0xfff1.
 * Answers (command → reply; payload offsets are hex chars of the reply text, as the app reads them):
 *   6666, 8888, 0f00  no reply (connect hello, pre-OTA, "delete" flood)
 *   F001  f101: devname 10 B (12..32), devver, mcuver, flashver 10 B each (32..92), all 0x00-padded
 *         ASCII; MCU page size 2 B LE (92..96); flash size 2 B LE (96..100); CRC (100..104)
 *   F007  f107: status 00 (12..14), device id 30 B ASCII 0x00-padded (14..74), CRC (74..78)
 *   F002  "01"+devname+devver+mcuver+flashver → f102 status (12..14): 00 when the first byte is 01
 *         and devname is this device's name, else 01
 *   F003  "01"+file length 4 B LE → f103 status: 00 when F002 was accepted and the length is > 0
 *         (the transfer is then started afresh), else 01
 *   F004  "01"+page index 2 B LE+one page (page size bytes; the app zero-pads the last page)
 *         → f104 status (12..14) + page index 2 B LE (14..18); the page is kept. Status 01 when no
 *         transfer is open, the page has the wrong size or lies beyond the file.
 *         With refusePages set the answer is the bare bytes 01 ff ff, the app's "retry" reply.
 *   F005  "00"/"01" (the app's verdict): no reply, kept in getLastVerdict()
 *   F006  f106 status (12..14) + number of pages held 2 B LE (14..18): 00 when every page of the
 *         announced file is held; the file (pages joined, cut to the announced length) is then
 *         available from getReceivedFirmware()
 *   other F0xx  f1xx status 01 (not supported)
 *   anything else (diagnosis frames written raw by the native engine): a positive answer computed
 *         ISO-style from the request, the way the app's old-firmware pairs 0301→4301, 0203→4203
 *         work: reply command = request command with 0x40 added to its first byte, reply payload
 *         = request payload with 0x40 added to its first byte, the rest echoed.
 * Bytes that do not start a "2424" frame are dropped without reply.
 *
 * Test knobs (public fields of each device, DEFAULT is the one in range at start; reset() puts
 * everything back): identity fields, inRange (setInRange), refuseConnections, mute, corruptCrc,
 * refusePages; accessors getReceivedFirmware(), getReceivedPageCount(), getLastVerdict(),
 * getReceivedFrames().
 */
package com.clj.fastble.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.clj.fastble.utils.HexUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObdAdapterStandIn {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID GENERIC_ACCESS_UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_NAME_UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");

    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final int MAX_KEPT_FRAMES = 1000;
    private static final int MAX_PENDING_BYTES = 16384;

    /** The adapter present at start. */
    public static final ObdAdapterStandIn DEFAULT = new ObdAdapterStandIn();

    /** Devices BleManager can see; tests may add more (e.g. one outside the "01:B6" range). */
    public static final List<ObdAdapterStandIn> NEARBY = new CopyOnWriteArrayList<ObdAdapterStandIn>();

    static {
        NEARBY.add(DEFAULT);
    }

    /** How the central (BleManager) side of a link is told about link events. */
    public interface Link {
        /** The device dropped the link (out of range). */
        void linkLost();

        /** Forget the link without any callback (test reset). */
        void forget();
    }

    // ---- identity (test knobs) ----
    public String mac;
    public String bleName;
    /** f101 fields, ASCII, at most 10 bytes each. */
    public String devName;
    public String devVer;
    public String mcuVer;
    public String flashVer;
    /** MCU page size in bytes (the app's OTA page length) and flash size, both sent as 2 B LE. */
    public int mcuPageSize;
    public int flashSize;
    /** f107 device id, ASCII, at most 30 bytes. */
    public String deviceId;
    public int rssi;
    /** Largest MTU the device agrees to. */
    public int maxMtu;

    // ---- behaviour (test knobs) ----
    /** Connection attempts fail at once with a GATT error. */
    public volatile boolean refuseConnections;
    /** Frames are received but never answered. */
    public volatile boolean mute;
    /** Replies carry a wrong CRC. */
    public volatile boolean corruptCrc;
    /** F004 pages to refuse with 01 ff ff: 0 none, n > 0 the next n pages, < 0 all of them. */
    public volatile int refusePages;

    private volatile boolean inRange;
    private Link link;

    // ---- protocol state ----
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final List<String> receivedFrames = new ArrayList<String>();
    private boolean otaAccepted;
    private int announcedLength = -1;
    private final TreeMap<Integer, byte[]> pages = new TreeMap<Integer, byte[]>();
    private byte[] receivedFirmware;
    private String lastVerdict;

    public ObdAdapterStandIn() {
        restoreDefaults();
    }

    /** A second device with its own MAC and name (other settings as the default adapter). */
    public ObdAdapterStandIn(String mac, String bleName) {
        restoreDefaults();
        this.mac = mac;
        this.bleName = bleName;
    }

    private synchronized void restoreDefaults() {
        mac = "01:B6:5A:00:00:01";
        bleName = "OBD-STANDIN";
        devName = "STANDIN";
        devVer = "1.0.0";
        mcuVer = "1.0.0";
        flashVer = "1.0.0";
        mcuPageSize = 256;
        flashSize = 512;
        deviceId = "SI0000000000000000000000000001";
        rssi = -60;
        maxMtu = 247;
        refuseConnections = false;
        mute = false;
        corruptCrc = false;
        refusePages = 0;
        inRange = true;
        pending.reset();
        receivedFrames.clear();
        otaAccepted = false;
        announcedLength = -1;
        pages.clear();
        receivedFirmware = null;
        lastVerdict = null;
    }

    /** Drops every link quietly and puts DEFAULT back, alone and with default settings. */
    public static void reset() {
        for (ObdAdapterStandIn d : NEARBY) {
            d.forgetLink();
        }
        DEFAULT.forgetLink();
        NEARBY.clear();
        NEARBY.add(DEFAULT);
        DEFAULT.restoreDefaults();
    }

    private void forgetLink() {
        Link l;
        synchronized (this) {
            l = link;
            link = null;
        }
        if (l != null) {
            l.forget();
        }
    }

    // ---- radio ----

    public boolean isInRange() {
        return inRange;
    }

    /** Out of range: not seen by scans, not connectable, and a live link is lost. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange) {
            Link l;
            synchronized (this) {
                l = link;
                link = null;
            }
            if (l != null) {
                l.linkLost();
            }
        }
    }

    public List<UUID> getAdvertisedServices() {
        return Collections.singletonList(SERVICE_UUID);
    }

    /** Fresh GATT table objects for one connection. */
    public List<BluetoothGattService> buildGattServices() {
        BluetoothGattService access = new BluetoothGattService(GENERIC_ACCESS_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        access.addCharacteristic(new BluetoothGattCharacteristic(DEVICE_NAME_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));

        BluetoothGattService obd = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        obd.addCharacteristic(notify);
        obd.addCharacteristic(write);

        List<BluetoothGattService> list = new ArrayList<BluetoothGattService>();
        list.add(access);
        list.add(obd);
        return list;
    }

    /** A central connects. False when out of range, refusing, or already linked to another. */
    public synchronized boolean attach(Link newLink) {
        if (!inRange || refuseConnections || (link != null && link != newLink)) {
            return false;
        }
        link = newLink;
        pending.reset();
        return true;
    }

    /** The central closed the link. */
    public synchronized void detach(Link oldLink) {
        if (link == oldLink) {
            link = null;
            pending.reset();
        }
    }

    /**
     * Bytes written to the write characteristic by the linked central. Returns the replies
     * (whole frames, or the bare 01 ff ff) to send back as notifications, in order.
     */
    public synchronized List<byte[]> receive(byte[] packet) {
        List<byte[]> replies = new ArrayList<byte[]>();
        pending.write(packet, 0, packet.length);
        byte[] frame;
        while ((frame = nextFrame()) != null) {
            byte[] reply = answer(frame);
            if (reply != null && !mute) {
                replies.add(reply);
            }
        }
        return replies;
    }

    /** Takes the next whole, CRC-correct frame out of the pending bytes, or null. */
    private byte[] nextFrame() {
        byte[] buf = pending.toByteArray();
        // drop bytes before the next "2424"
        int start = -1;
        for (int i = 0; i + 1 < buf.length; i++) {
            if (buf[i] == 0x24 && buf[i + 1] == 0x24) {
                start = i;
                break;
            }
        }
        if (start < 0) {
            // no frame start; a lone trailing '$' may still begin one
            start = buf.length > 0 && buf[buf.length - 1] == 0x24 ? buf.length - 1 : buf.length;
        }
        if (start > 0) {
            buf = Arrays.copyOfRange(buf, start, buf.length);
            keep(buf);
        }
        if (buf.length < 10) {
            return null;
        }
        // 1) the length field (total bytes, LE), as HexUtil.sendWriteData writes it
        int len = (buf[2] & 0xFF) | ((buf[3] & 0xFF) << 8);
        if (len >= 10 && len <= buf.length && isFrame(buf, len)) {
            return take(buf, len);
        }
        // 2) otherwise (frames whose length field means something else): the first 0d0a whose
        //    preceding two bytes are the CRC of everything before them
        for (int end = 10; end <= buf.length; end++) {
            if (isFrame(buf, end)) {
                return take(buf, end);
            }
        }
        if (buf.length > MAX_PENDING_BYTES) {
            // no frame in sight: give up on this start and look for the next one
            keep(Arrays.copyOfRange(buf, 2, buf.length));
        }
        return null;
    }

    private static boolean isFrame(byte[] buf, int len) {
        if (buf[len - 2] != 0x0d || buf[len - 1] != 0x0a) {
            return false;
        }
        int crc = HexUtil.crc16(buf, 0, len - 4);
        return (buf[len - 4] & 0xFF) == (crc & 0xFF) && (buf[len - 3] & 0xFF) == (crc >> 8);
    }

    private byte[] take(byte[] buf, int len) {
        keep(Arrays.copyOfRange(buf, len, buf.length));
        return Arrays.copyOfRange(buf, 0, len);
    }

    private void keep(byte[] rest) {
        pending.reset();
        pending.write(rest, 0, rest.length);
    }

    // ---- protocol ----

    private byte[] answer(byte[] frame) {
        if (receivedFrames.size() >= MAX_KEPT_FRAMES) {
            receivedFrames.remove(0);
        }
        receivedFrames.add(HexUtil.formatHexString(frame, false));

        int c0 = frame[4] & 0xFF;
        int c1 = frame[5] & 0xFF;
        byte[] p = Arrays.copyOfRange(frame, 6, frame.length - 4);
        int cmd = (c0 << 8) | c1;

        switch (cmd) {
            case 0x6666:
            case 0x8888:
            case 0x0f00:
                return null;
            case 0xF001:
                return reply("f101", concat(field(devName, 10), field(devVer, 10), field(mcuVer, 10),
                        field(flashVer, 10), le(mcuPageSize, 2), le(flashSize, 2)));
            case 0xF007:
                return reply("f107", concat(new byte[]{0}, field(deviceId, 30)));
            case 0xF002:
                otaAccepted = p.length >= 11 && p[0] == 1
                        && Arrays.equals(Arrays.copyOfRange(p, 1, 11), field(devName, 10));
                return reply("f102", new byte[]{(byte) (otaAccepted ? 0 : 1)});
            case 0xF003: {
                int length = p.length >= 5 && p[0] == 1 ? (int) readLe(p, 1, 4) : 0;
                boolean ok = otaAccepted && length > 0;
                if (ok) {
                    announcedLength = length;
                    pages.clear();
                    receivedFirmware = null;
                }
                return reply("f103", new byte[]{(byte) (ok ? 0 : 1)});
            }
            case 0xF004:
                return page(p);
            case 0xF005:
                lastVerdict = p.length > 0 ? HexUtil.formatHexString(new byte[]{p[0]}, false) : "";
                return null;
            case 0xF006: {
                boolean complete = announcedLength > 0 && pages.size() == pageCount();
                if (complete) {
                    ByteArrayOutputStream all = new ByteArrayOutputStream();
                    for (byte[] pg : pages.values()) {
                        all.write(pg, 0, pg.length);
                    }
                    receivedFirmware = Arrays.copyOf(all.toByteArray(), announcedLength);
                }
                return reply("f106", concat(new byte[]{(byte) (complete ? 0 : 1)}, le(pages.size(), 2)));
            }
            default:
                break;
        }
        if (c0 == 0xF0) {
            return reply(HexUtil.formatHexString(new byte[]{(byte) 0xF1, (byte) c1}, false), new byte[]{1});
        }
        byte[] positive = p.clone();
        if (positive.length > 0) {
            positive[0] = (byte) (positive[0] + 0x40);
        }
        return reply(HexUtil.formatHexString(new byte[]{(byte) (c0 + 0x40), (byte) c1}, false), positive);
    }

    private byte[] page(byte[] p) {
        if (refusePages != 0) {
            if (refusePages > 0) {
                refusePages--;
            }
            return new byte[]{0x01, (byte) 0xFF, (byte) 0xFF};
        }
        int index = p.length >= 3 ? (int) readLe(p, 1, 2) : -1;
        byte[] data = p.length >= 3 ? Arrays.copyOfRange(p, 3, p.length) : new byte[0];
        boolean ok = p.length >= 3 && p[0] == 1 && announcedLength > 0
                && data.length == mcuPageSize && index < pageCount();
        if (ok) {
            pages.put(index, data);
        }
        return reply("f104", concat(new byte[]{(byte) (ok ? 0 : 1)}, le(Math.max(index, 0), 2)));
    }

    private int pageCount() {
        return mcuPageSize <= 0 ? 0 : (announcedLength + mcuPageSize - 1) / mcuPageSize;
    }

    private byte[] reply(String command, byte[] payload) {
        byte[] frame = HexUtil.sendWriteData(command, HexUtil.formatHexString(payload, false));
        if (corruptCrc) {
            frame[frame.length - 4] ^= (byte) 0xFF;
            frame[frame.length - 3] ^= (byte) 0xFF;
        }
        return frame;
    }

    private static byte[] field(String text, int size) {
        byte[] out = new byte[size];
        if (text != null) {
            byte[] b = text.getBytes(ASCII);
            System.arraycopy(b, 0, out, 0, Math.min(b.length, size));
        }
        return out;
    }

    private static byte[] le(int value, int size) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[i] = (byte) (value >>> (8 * i));
        }
        return out;
    }

    private static long readLe(byte[] b, int from, int size) {
        long v = 0;
        for (int i = size - 1; i >= 0; i--) {
            v = (v << 8) | (b[from + i] & 0xFF);
        }
        return v;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    // ---- what the device got (for tests) ----

    /** The firmware file held after a successful F006, or null. */
    public synchronized byte[] getReceivedFirmware() {
        return receivedFirmware == null ? null : receivedFirmware.clone();
    }

    /** Pages held for the transfer announced by the last accepted F003. */
    public synchronized int getReceivedPageCount() {
        return pages.size();
    }

    /** Payload of the last F005 as hex ("00" success, "01" failure), or null. */
    public synchronized String getLastVerdict() {
        return lastVerdict;
    }

    /** The last (up to 1000) whole frames received, as lowercase hex text. */
    public synchronized List<String> getReceivedFrames() {
        return new ArrayList<String>(receivedFrames);
    }
}
