/*
 * Holds the three-key state of a password-keyed byte-stream cipher, built on a CRC-32 table that
 * the static block fills once for all instances. setPassword resets the keys and mixes in each
 * password byte through updateKeys, and nextStreamByte derives a byte from keys[2].
 */
package crypto;

import util.CharArrayUtils;

public class ZipCipher {

	public static final int[] crcTable = new int[256];
	public final int[] keys = new int[3];

	// CRC-32 lookup table (polynomial 0xEDB88320)
	static {
		for (int i = 0; i < 256; i++) {
			int v = i;
			for (int j = 0; j < 8; j++) {
				if ((v & 1) == 1) {
					v = (int) (0xedb88320 ^ (v >>> 1));
				} else {
					v = v >>> 1;
				}
			}
			crcTable[i] = v;
		}
	}

	public void setPassword(final char[] password) {
		// initial key values, then mix in every password byte
		keys[0] = 0x12345678;
		keys[1] = 0x23456789;
		keys[2] = 0x34567890;
		for (final byte by : CharArrayUtils.toByteArray(password)) {
			updateKeys((byte) (by & 0xFF));
		}
	}

	public void updateKeys(final byte cipherByte) {
		keys[0] = crcUpdate(keys[0], cipherByte);
		keys[1] += keys[0] & 0xFF;
		keys[1] = keys[1] * 134775813 + 1;
		keys[2] = crcUpdate(keys[2], (byte) (keys[1] >> 24));
	}

	public final int crcUpdate(final int oldCrc, final byte b) {
		// Masking with 0xFF makes a negative byte pick the same table entry as its unsigned value.
		return (crcTable[((oldCrc ^ b) & 0xFF)]) ^ (oldCrc >>> 8);
	}

	public byte nextStreamByte() {
		final int tmp = keys[2] | 2;
		return (byte) ((tmp * (tmp ^ 1)) >>> 8);
	}
}
