/*
 * Converts between Java strings and UTF-8 bytes, replacing bad input instead of throwing: encoding
 * writes '?' for a lone surrogate, and decoding writes U+FFFD for malformed, truncated, overlong,
 * surrogate or out-of-range sequences. Each method fills a buffer sized for the worst case and
 * then trims it to the count written, so empty input gives an empty array or string.
 */
package utf8;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class Utf8Codec {

    @NotNull
    public static final byte[] encodeUtf8(@NotNull String receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        // Each char gives at most three bytes, and a surrogate pair gives four bytes for two
        // chars, so length times 4 always fits.
        byte[] tmp = new byte[receiver.length() * 4];
        int index = 0;
        int size = receiver.length();
        // Fast path: copies ASCII one byte per char up to the first char at or above 0x80, then
        // hands the rest to the inner loop, which returns from inside.
        for (int i = 0; i < size; i++) {
            char c = receiver.charAt(i);
            if (c < '\u0080') {
                tmp[index++] = (byte) c;
            } else {
                int length = receiver.length();
                // j starts at i so the current non-ASCII char is encoded here, not skipped.
                for (int j = i; j < length; ++j) {
                    char c2 = receiver.charAt(j);
                    if (c2 < '\u0080') {
                        tmp[index++] = (byte) c2;
                        // copy the following run of ASCII characters
                        while (j < length - 1) {
                            if (receiver.charAt(j + 1) < '\u0080') {
                                tmp[index++] = (byte) receiver.charAt(++j);
                            } else {
                                break;
                            }
                        }
                    } else if (c2 < '\u0800') {
                        // Two-byte form, with the high bits after the 110 marker and the low six
                        // bits after 10; for example 'é' (0xE9) becomes 0xC3 0xA9.
                        tmp[index++] = (byte) (c2 >> 6 | 0xc0);
                        tmp[index++] = (byte) (c2 & '?' | 0x80);
                    } else if ('\ud800' <= c2 && '\udfff' >= c2) {
                        // Only a high surrogate followed at once by a low surrogate forms a pair;
                        // a lone low surrogate, or a high one at the end, falls through to the '?'
                        // below.
                        if (c2 <= '\udbff' && length > j + 1) {
                            char c3 = receiver.charAt(j + 1);
                            if ('\udc00' <= c3 && '\udfff' >= c3) {
                                int high = c2 << 10;
                                // Joins the pair into one code point; for example 0xD83D 0xDE00
                                // gives 0x1F600, which the next four lines write as F0 9F 98 80.
                                int codePoint = high + receiver.charAt(++j) - 56613888;
                                tmp[index++] = (byte) (codePoint >> 18 | 0xf0);
                                tmp[index++] = (byte) (codePoint >> 12 & '?' | 0x80);
                                tmp[index++] = (byte) (codePoint >> 6 & '?' | 0x80);
                                tmp[index++] = (byte) (codePoint & '?' | 0x80);
                                // Skips the '?' write, since j has already moved past the low
                                // surrogate.
                                continue;
                            }
                        }
                        // unpaired surrogate becomes '?'
                        tmp[index++] = 63;
                    } else {
                        // Remaining chars below 0x10000 outside the surrogate range take the
                        // three-byte 1110 form.
                        tmp[index++] = (byte) (c2 >> 12 | 0xe0);
                        tmp[index++] = (byte) (c2 >> 6 & '?' | 0x80);
                        tmp[index++] = (byte) (c2 & '?' | 0x80);
                    }
                }
                byte[] tmp$iv = tmp;
                int newSize$iv = index;
                byte[] result = Arrays.copyOf(tmp$iv, newSize$iv);
                Intrinsics.checkNotNullExpressionValue(result, "java.util.Arrays.copyOf(this, newSize)");
                return result;
            }
        }
        // Reached only when every char was ASCII.
        byte[] tmp$iv = tmp;
        int newSize$iv = index;
        byte[] result = Arrays.copyOf(tmp$iv, newSize$iv);
        Intrinsics.checkNotNullExpressionValue(result, "java.util.Arrays.copyOf(this, newSize)");
        return result;
    }

    @NotNull
    public static final String decodeUtf8(@NotNull byte[] receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        int n;

        // One char per input byte is enough, since each sequence yields at most as many chars as
        // the bytes it consumes and four bytes give at most two chars.
        char[] buffer = new char[receiver.length];
        int limit = receiver.length;
        int index = 0;
        int count = 0;

        while (index < limit) {
            // Bytes are signed, so a non-negative value is ASCII and any lead or continuation byte
            // is negative.
            int b1 = receiver[index];
            if (b1 >= 0) {
                // copy the following run of ASCII bytes
                buffer[count++] = (char) b1;
                index++;
                while (index < limit && (b1 = receiver[index]) >= 0) {
                    index++;
                    buffer[count++] = (char) b1;
                }
                continue;
            }
            int size = 0;
            // Shifting the sign-extended byte gives -2 only when its top bits are 110, a two-byte
            // lead; the later shifts by 4 and 3 test for 1110 and 11110.
            int x = b1 >> 5;
            if (x == -2) {
                if (limit <= index + 1) {
                    // Input ends after the lead, so it is replaced and only the lead is consumed.
                    buffer[count++] = 65533;
                    size = 1;
                } else {
                    int b2 = receiver[index + 1];
                    if ((b2 & 192) == 128) {
                        // The XOR strips the sign extension and marker bits; for C3 A9 the result
                        // is 0xE9. A result below 128 is overlong and is replaced.
                        int c = (b1 << 6) ^ b2 ^ 3968;
                        if (c < 128) {
                            buffer[count++] = 65533;
                        } else {
                            buffer[count++] = (char) c;
                        }
                        size = 2;
                    } else {
                        buffer[count++] = 65533;
                        // A second byte that is not a continuation is left for the next pass to
                        // decode on its own.
                        size = 1;
                    }
                }
            } else {
                x = b1 >> 4;
                if (x == -2) {
                    if (limit <= index + 2) {
                        buffer[count++] = 65533;
                        size = 1;
                        // Consumes a valid continuation byte along with the truncated lead so it
                        // is not reported again as a stray byte.
                        if (limit > index + 1 && (receiver[index + 1] & 192) == 128) {
                            size = 2;
                        }
                    } else {
                        int b2 = receiver[index + 1];
                        if ((b2 & 192) == 128) {
                            n = receiver[index + 2];
                            if ((n & 192) == 128) {
                                int c = (b1 << 12) ^ (b2 << 6) ^ n ^ -123008;
                                // Below 0x800 is overlong, and 55296 to 57343 are surrogate values
                                // that UTF-8 must not carry.
                                if (c < 2048) {
                                    buffer[count++] = 65533;
                                } else if (55296 <= c && 57343 >= c) {
                                    buffer[count++] = 65533;
                                } else {
                                    buffer[count++] = (char) c;
                                }
                                size = 3;
                            } else {
                                buffer[count++] = 65533;
                                // Consumes the lead and its one valid continuation; the bad third
                                // byte is decoded on the next pass.
                                size = 2;
                            }
                        } else {
                            buffer[count++] = 65533;
                            size = 1;
                        }
                    }
                } else {
                    x = b1 >> 3;
                    if (x == -2) {
                        // Same truncation rule as above: every valid continuation byte before the
                        // end is consumed with the lead.
                        if (limit <= index + 3) {
                            buffer[count++] = '\ufffd';
                            size = 1;
                            if (limit > index + 1 && (receiver[index + 1] & 192) == 128) {
                                size = 2;
                                if (limit > index + 2 && (receiver[index + 2] & 192) == 128) {
                                    size = 3;
                                }
                            }
                        } else {
                            int b2 = receiver[index + 1];
                            if ((b2 & 192) == 128) {
                                int b3 = receiver[index + 2];
                                if ((b3 & 192) == 128) {
                                    n = receiver[index + 3];
                                    if ((n & 192) == 128) {
                                        int c =
                                            (b1 << 18)
                                                ^ (b2 << 12)
                                                ^ (b3 << 6)
                                                ^ n
                                                ^ 3678080;
                                        // Rejects values above 0x10FFFF, surrogate values, and
                                        // overlong forms below 0x10000.
                                        if (c > 1114111) {
                                            buffer[count++] = '\ufffd';
                                        } else if (55296 <= c && 57343 >= c) {
                                            buffer[count++] = '\ufffd';
                                        } else if (c < 65536) {
                                            buffer[count++] = '\ufffd';
                                        } else if (c != 65533) {
                                            // Splits a supplementary code point into a UTF-16
                                            // pair; 0x1F600 gives 0xD83D then 0xDE00.
                                            buffer[count++] = (char) ((c >>> 10) + 55232);
                                            buffer[count++] = (char) ((c & 1023) + 56320);
                                        } else {
                                            buffer[count++] = '\ufffd';
                                        }
                                        size = 4;
                                    } else {
                                        buffer[count++] = '\ufffd';
                                        size = 3;
                                    }
                                } else {
                                    buffer[count++] = '\ufffd';
                                    size = 2;
                                }
                            } else {
                                buffer[count++] = '\ufffd';
                                size = 1;
                            }
                        }
                    } else {
                        // A continuation byte with no lead, or a byte starting with five or more 1
                        // bits, becomes one replacement char.
                        buffer[count++] = '\ufffd';
                        size = 1;
                    }
                }
            }

            // size is at least 1 on every non-ASCII path, so the loop always moves forward.
            index += size;
        }

        // Only the first count chars of the buffer were written.
        return new String(buffer, 0, count);
    }

}
