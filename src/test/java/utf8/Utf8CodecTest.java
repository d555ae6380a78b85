/*
 * Checks Utf8Codec against the JDK's UTF-8 on a string with one- to four-byte sequences. It then
 * checks bad input: '?' for an unpaired surrogate when encoding, and one U+FFFD per bad sequence
 * when decoding.
 */
package utf8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class Utf8CodecTest {
    @Test
    public void encodesAndDecodesEveryLengthOfSequence() {
        String text = "OBD 故障码 é \uD83D\uDE00";
        byte[] bytes = Utf8Codec.encodeUtf8(text);
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), bytes);
        assertEquals(text, Utf8Codec.decodeUtf8(bytes));
    }

    @Test
    public void replacesUnpairedSurrogateAndInvalidBytes() {
        assertEquals("a?b", new String(Utf8Codec.encodeUtf8("a\uDC00b"), StandardCharsets.US_ASCII));
        // A lone continuation byte, an overlong form and a truncated 3-byte sequence.
        byte[] bad = {'x', (byte) 0x80, (byte) 0xC0, (byte) 0x80, (byte) 0xE4, (byte) 0xB8};
        // The overlong C0 80 gives a single U+FFFD, not one per byte.
        assertEquals("x\uFFFD\uFFFD\uFFFD", Utf8Codec.decodeUtf8(bad));
    }
}
