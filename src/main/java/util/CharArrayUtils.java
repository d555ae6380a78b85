package util;

/**
 * Char-array helpers for the data-file key (crypto/ZipCipher).
 */
public class CharArrayUtils {

    /**
     * One byte per char, the low 8 bits of each, as PKZIP takes a password. The key built from
     * konabc.bin is ASCII, so nothing is lost.
     */
    public static byte[] toByteArray(char[] chars) {
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        return bytes;
    }
}
