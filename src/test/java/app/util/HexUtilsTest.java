/*
 * Checks HexUtils' parsing of hex text into bytes and its reading of up to eight bytes into a long
 * in either byte order.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HexUtilsTest {
    @Test
    public void parsesHexTextIntoBytes() {
        assertArrayEquals(new byte[] {0x24, 0x24, (byte) 0xF1, 0x01}, HexUtils.hexStringToBytes("2424f101"));
        // An odd length drops the last digit, so "ABC" yields only 0xAB; empty text gives null
        // rather than an empty array.
        assertArrayEquals(new byte[] {(byte) 0xAB}, HexUtils.hexStringToBytes("ABC"));
        assertNull(HexUtils.hexStringToBytes(""));
    }

    @Test
    public void readsBothByteOrders() {
        byte[] page = {0x00, 0x02};
        // With true the first byte is the lowest, so {0x00, 0x02} reads as 0x0200; with false it
        // is the highest, giving 0x0002. No bytes give 0.
        assertEquals(0x0200, HexUtils.bytesToLong(page, true));
        assertEquals(0x0002, HexUtils.bytesToLong(page, false));
        assertEquals(0, HexUtils.bytesToLong(new byte[0], true));
    }

    /**
     * Nine bytes do not fit a 64-bit long, so the call is refused.
     */
    @Test(expected = IllegalArgumentException.class)
    public void refusesMoreThanEightBytes() {
        HexUtils.bytesToLong(new byte[9], false);
    }
}
