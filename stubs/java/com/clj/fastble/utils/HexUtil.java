/*
 * Stand-in for the FastBle library's HexUtil as modified by this project, written for this
 * project (not FastBle's code). Behaviour worked out from the app's call sites:
 *
 * Frames to and from the OBD adapter are handled by the app as lowercase hex text
 * (formatHexString(data, false) of every notification, concatenated):
 *
 *   "2424" | length (2 bytes) | command (2 bytes, hex chars 8..12) | payload | CRC (2 bytes) | "0d0a"
 *
 * - The CRC covers every byte before it, header and length included: the app compares
 *   substring(100,104) with getCrcString(substring(0,100)) for f101 (OtaUpdateActivity,
 *   ObdActivityMhandlerJob, HandleMessageJob, ChexiActivity, ConnectJob, PollJob),
 *   substring(74,78) with getCrcString(substring(0,74)) for f107 (ScanActivity, ObdActivity.6,
 *   ChexiActivity, DownloadActivity), substring(14,18) vs (0,14) for f102/f103 and (18,22) vs
 *   (0,18) for f104/f106 (OtaUpdateActivity, ObdActivity.6), and for diagnosis replies the 4 chars
 *   before the first "0d0a" vs everything before them (ObdActivity.6, DiagnosisMenuActivity2.11).
 *   The CRC is compared as text with substrings of formatHexString output, so getCrcString returns
 *   4 lowercase hex chars. Nothing in the app pins the polynomial, so it is CRC-16/MODBUS
 *   (reflected poly 0xA001, init 0xFFFF, no final xor) over the bytes the hex text stands for,
 *   written low byte first as Modbus does.
 * - Nothing in the app reads the length field. sendWriteData writes the total frame length in
 *   bytes (header to 0d0a inclusive), little-endian like every other multi-byte field of this
 *   protocol (page size, flash size, file length, page index are all LE in the app).
 * - Multi-byte numbers: intduoBytes(value, size, ByteOrder) gives `size` bytes of value in the
 *   given order; the app hex-formats it and keeps the first 2*size chars (OtaUpdateActivity).
 */
package com.clj.fastble.utils;

import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Lowercase hex, no separators. "" for null. */
    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    /** Lowercase hex, two digits per byte; with addSpace the bytes are separated by one space. */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(DIGITS[(data[i] >> 4) & 0x0f]).append(DIGITS[data[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Hex text (either case) to bytes. Returns null for null, for odd length and for non-hex
     * characters (ScanActivity's test button sends "ATRVER": the write then fails cleanly instead
     * of sending made-up bytes).
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.trim();
        if (s.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /**
     * The bytes handed to the native diagnosis engine by RecvFrame_BlueToothtoJava /
     * KonnweiDiagnosisMenuReceiveData: the queued reply frame (hex text, see huanChongList) as raw
     * bytes, the counterpart of the raw ucSendFrame bytes the engine writes. "0", the app's
     * "nothing received" marker, has odd length and is read with a leading zero nibble, giving the
     * single byte 0x00; text that is not hex at all gives that same one-byte marker.
     */
    public static byte[] getBytes(String hex) {
        if (hex == null) {
            return new byte[]{0};
        }
        String s = hex.trim();
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        byte[] out = hexStringToBytes(s);
        return out != null ? out : new byte[]{0};
    }

    /**
     * CRC-16/MODBUS of the bytes written as hex text, as 4 lowercase hex chars, low byte first.
     * Returns "" (which never equals a received CRC) when the text is not whole bytes of hex.
     */
    public static String getCrcString(String hex) {
        byte[] data = hexStringToBytes(hex);
        if (data == null) {
            return "";
        }
        int crc = crc16(data, 0, data.length);
        return formatHexString(new byte[]{(byte) crc, (byte) (crc >> 8)}, false);
    }

    /** CRC-16/MODBUS over data[from, to). */
    public static int crc16(byte[] data, int from, int to) {
        int crc = 0xFFFF;
        for (int i = from; i < to; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ 0xA001;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * Builds the frame "2424" + length + command + data + CRC + "0d0a" as bytes, ready for
     * BleManager.write (SendDataUtils.writeSendDataNew, OtaUpdateActivity.writeSendDataFile).
     * command is 4 hex chars ("F001", "f007", "6666"...), data is hex text (may be empty).
     * Returns null when either is not hex.
     */
    public static byte[] sendWriteData(String command, String data) {
        byte[] cmd = hexStringToBytes(command);
        byte[] payload = hexStringToBytes(data == null ? "" : data);
        if (cmd == null || payload == null) {
            return null;
        }
        int total = 2 + 2 + cmd.length + payload.length + 2 + 2;
        byte[] frame = new byte[total];
        int p = 0;
        frame[p++] = 0x24;
        frame[p++] = 0x24;
        frame[p++] = (byte) total;
        frame[p++] = (byte) (total >> 8);
        System.arraycopy(cmd, 0, frame, p, cmd.length);
        p += cmd.length;
        System.arraycopy(payload, 0, frame, p, payload.length);
        p += payload.length;
        int crc = crc16(frame, 0, p);
        frame[p++] = (byte) crc;
        frame[p++] = (byte) (crc >> 8);
        frame[p++] = 0x0d;
        frame[p] = 0x0a;
        return frame;
    }

    /**
     * A fixed-width text field of a frame (device name, version strings: 10 bytes, padded with
     * 0x00, e.g. the app's default "312e302e300000000000" for "1.0.0") to text. Every 0x00 byte
     * is dropped, the rest is read as UTF-8. Callers trim() the result themselves. "" for null,
     * empty or non-hex input (callers pass values that may be missing from chaxunmap).
     */
    public static String hexStringToString(String hex) {
        byte[] data = hexStringToBytes(hex);
        if (data == null) {
            return "";
        }
        byte[] kept = new byte[data.length];
        int n = 0;
        for (byte b : data) {
            if (b != 0) {
                kept[n++] = b;
            }
        }
        return new String(kept, 0, n, UTF8);
    }

    /**
     * A zero-terminated text field (the 30-byte device id of f107, versions read back from
     * DataStore) to text: the bytes before the first 0x00, read as UTF-8, surrounding whitespace
     * removed. Nothing in the app tells this apart from hexStringToString beyond the fields it is
     * used on; this reading keeps the stored device id free of padding. "" for null, empty or
     * non-hex input.
     */
    public static String hexStringToString2(String hex) {
        byte[] data = hexStringToBytes(hex);
        if (data == null) {
            return "";
        }
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, UTF8).trim();
    }

    /** value as `size` bytes in the given byte order (size 1..8; higher bytes of value dropped). */
    public static byte[] intduoBytes(int value, int size, ByteOrder order) {
        byte[] out = new byte[size];
        long v = value & 0xFFFFFFFFL;
        for (int i = 0; i < size; i++) {
            byte b = (byte) (v >>> (8 * i));
            if (order == ByteOrder.BIG_ENDIAN) {
                out[size - 1 - i] = b;
            } else {
                out[i] = b;
            }
        }
        return out;
    }
}
