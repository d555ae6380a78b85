/*
 * Hex helpers: hexStringToBytes turns each pair of hex digits into one byte through
 * charToHexValue, and bytesToLong packs up to eight bytes into a long in either byte order.
 */
package app.util;

public class HexUtils {
    /**
     * 16进制字符表
     */
    private static final String hexString = "0123456789ABCDEF";


    public static byte charToHexValue(char c) {
        // Gives -1 for any character outside 0-9 and A-F, including lower case, which is why
        // hexStringToBytes upper-cases its input first.
        return (byte) hexString.indexOf(c);
    }

    public static final long bytesToLong(byte[] binData, boolean bLittleEndian) {
        if (binData == null) {
            throw new IllegalArgumentException("byte array is null.");
        }
        if (binData.length > 8) {
            throw new IllegalArgumentException("byte array size more than 8.");
        }
        long lVal = 0;
        // & 0x00FF stops a negative byte from sign-extending into higher bits; {0x01, 0x02} gives
        // 0x0201 = 513 here and 0x0102 = 258 in the other branch.
        if (bLittleEndian) {// 低字节在前，高字节在后
            for (int i = binData.length - 1; i >= 0; --i) {
                lVal <<= 8;
                lVal |= binData[i] & 0x00FF;
            }
        } else {// 高字节在前，低字节在后
            for (int i = 0; i < binData.length; ++i) {
                lVal <<= 8;
                lVal |= binData[i] & 0x00FF;
            }
        }
        return lVal;
    }

    /**
     * 将16进制字符转换成byte数组
     */
    public static byte[] hexStringToBytes(String hex) {
        // hex为null或“”，返回null
        if (hex == null || hex.equals("")) {
            return null;
        }
        // 大写
        hex = hex.toUpperCase();
        // 字符串长度一半
        int len = (hex.length() / 2);
        // 转换成字符数组
        char[] hexChars = hex.toCharArray();
        // 新建byte
        byte[] b = new byte[len];
        // len is half the length, so an odd-length input loses its last digit: "1A2" gives {0x1A}.
        for (int i = 0; i < len; i++) {  //按两个字符一组进行循环
            // 转换
            b[i] = (byte) (charToHexValue(hexChars[i * 2]) << 4 | charToHexValue(hexChars[i * 2 + 1]));
        }
        // 返回
        return b;
    }
}
