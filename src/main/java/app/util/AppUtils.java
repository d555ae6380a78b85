/*
 * Static helpers for an Android app, kept in one class that cannot be instantiated:
 * preference-backed first-launch checks, a ping-based reachability test, stream, gzip and asset
 * copying to storage, several MD5 routines, XOR and AES/ECB string transforms, hex and binary
 * formatting, decimal-string tweaks, and storage, screen and device queries. The methods are
 * independent except for a few chains. copyAssetsDir recurses and hands each file to
 * writeStreamToFile. computeFileMd5 delegates to computeMd5, which formats through toHexString.
 * The storage-size methods compare against getExternalStoragePath. computeMd5Chunked keeps its
 * mapped chunks in two public static fields, so concurrent calls share and overwrite that state.
 * Most file and stream failures are printed and mapped to a fallback result such as null, "",
 * false or no action, while readFileToString and decompressGzipToFile can throw IOException.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.devio.hi.library.util.DataStoreUtils;

public class AppUtils {
    /**
     * GIGABYTE is 1024 × 1024 × 1024 = 1073741824, which still fits in an int; formatFileSize
     * divides a long by these values, so they widen to long there.
     */
    public static final int GIGABYTE = 1048576 * 1024;
    public static final int MEGABYTE = 1024 * 1024;
    public static final int KILOBYTE = 1024;
    public static final String FILE_SEPARATOR = File.separator;

    public AppUtils() {
        // The constructor is public, so new AppUtils() compiles, but every call fails at runtime
        // with this exception; all members are meant to be used statically.
        throw new UnsupportedOperationException("不能被实例化");
    }

    /**
     * 验证字符串是否为邮箱地址
     */
    public static boolean isValidEmail(String text) {
        String format = "[a-zA-Z0-9][a-zA-Z0-9._-]{2,30}[a-zA-Z0-9]@[a-zA-Z0-9]+(\\.[a-zA-Z0-9]+)+";
        // Pattern.matches compiles the regex on every call and requires the whole text to match,
        // not just a substring; a null text throws NullPointerException.
        return Pattern.matches(format, text);
    }

    /**
     * 检查文件是否存在
     */
    public static boolean fileExists(String file) {
        // Any exception while building or checking the File, such as the NullPointerException for
        // a null path, is treated as "does not exist".
        try {
            File f = new File(file);
            if (!f.exists())
                return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 是否是首次启动app
     */
    public static boolean isFirstStart(Context context) {
        // The flag lives in its own preference file, and the default of true makes a missing key
        // count as the first start.
        SharedPreferences sp = context.getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
        Boolean isFirstStart = sp.getBoolean("FIRST_START", true);
        if (isFirstStart) {
            // commit() writes synchronously, so the flag is stored before true is returned; after
            // that, every call returns false until the app data is cleared.
            sp.edit().putBoolean("FIRST_START", false).commit();
            return true;
        }
        return false;
    }

    /**
     * 网络是否可达
     */
    public static boolean isHostReachable() {
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        try {
            // ping sends 3 echo requests (-c 3) under a 2-second overall deadline (-w 2), so the
            // calling thread blocks for up to that long.
            process = runtime.exec("ping -c 3 -w 2 www.host.example");
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer stringBuffer = new StringBuffer();
            String content;
            // The output is drained fully before waitFor(), so the child cannot stall on a full
            // output pipe while this thread waits for it to exit.
            while ((content = bufferedReader.readLine()) != null) {
                stringBuffer.append(content);
            }
            int status = process.waitFor();
            // Exit status 0 returns true at once. For a non-zero status, empty output means
            // unreachable, and any other output counts as reachable unless it contains "100%
            // packet loss". For example, output reporting "33% packet loss" with a non-zero status
            // still yields true.
            if (status == 0) {
                return true;
            } else {
                if ("".equals(stringBuffer.toString())) {
                    return false;
                } else {
                    int indexOf = stringBuffer.indexOf("100% packet loss");
                    return indexOf == -1;
                }
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The finally block kills the child process on every path, including the early
            // returns, and then asks the VM for a garbage collection.
            if (process != null) {
                process.destroy();
            }
            runtime.gc();
        }
        return false;
    }

    /**
     * 是否一天中首次启动app
     */
    public static boolean isFirstStartToday(Context context){
        try {
            SharedPreferences sp = context.getSharedPreferences("NB_TODAY_FIRST_START_APP", Context.MODE_PRIVATE);
            // The default literal is used only before any day has been recorded, and it is
            // compared with today like any stored value.
            String time = sp.getString("startAppTime", "2020-01-08");
            // The day key is formatted in the device's default time zone, so the answer changes at
            // local midnight; the locale only affects formatting symbols.
            String nowTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            // If the stored day differs from today, today is stored and true is returned. A second
            // call on the same day then compares equal and returns false.
            if(!TextUtils.isEmpty(nowTime) && !TextUtils.isEmpty(time) && !time.equals(nowTime)){
                sp.edit().putString("startAppTime", nowTime).commit();
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            // Any exception here is reported as the first start of the day.
            return true;
        }
    }

    /**
     * 从输入流将数据写到文件
     *
     * @param filename    要写文件的路径
     * @param inputStream 输入流
     */
    public static void writeStreamToFile(String filename, InputStream inputStream) {
        File file = new File(filename);
        FileOutputStream fio = null;

        try {
            // An existing file is never overwritten: the copy is skipped, but the finally block
            // still closes inputStream, so the caller's stream is closed either way.
            if (!file.exists()) {

                fio = new FileOutputStream(file);
                // 缓冲区不能为0长度，否则read会一直返回0
                byte[] buf = new byte[Math.max(inputStream.available(), 1024)];
                int i;
                // available() is only an estimate, so the buffer is at least 1024 bytes and the
                // loop copies until read returns -1, covering the whole stream whatever its size.
                while ((i = inputStream.read(buf)) != -1) {
                    fio.write(buf, 0, i);
                }
                fio.flush();
                // Both streams are closed here and again in finally; by the Closeable contract,
                // closing an already closed stream has no effect.
                fio.close();
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            // Open and copy failures are only printed, so the caller receives no signal that the
            // file was not written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fio != null) {
                    fio.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解压gzip 文件
     *
     * @param gzipstream GZIP压缩输入流
     * @param outpath    解压输出路径
     * @throws IOException
     */
    public static void decompressGzipToFile(InputStream gzipstream, String outpath) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        BufferedInputStream bis = new BufferedInputStream(gzipstream);
        // Marking with a 1024-byte limit lets reset() return to the first byte after
        // GZIPInputStream has read header bytes and failed, so the fallback copy starts at the
        // beginning of the input.
        bis.mark(buffer.length);
        try {
            // GZIPInputStream reads and checks the gzip header in its constructor, so input
            // without a gzip header fails here, before any output file is opened.
            GZIPInputStream gzipin = new GZIPInputStream(bis);
            FileOutputStream fos = new FileOutputStream(outpath);

            // Decompressed data is copied in 1024-byte reads until the stream ends;
            // FileOutputStream creates outpath or truncates an existing file.
            while ((len = gzipin.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }

            fos.close();
            gzipin.close();
        } catch (IOException e) {
            // 当不是gzip 文件时，将该文件作此文件写出
            bis.reset();
            // The fallback writes the original bytes unchanged to the same outpath. IOExceptions
            // raised inside this catch block, including from reset(), propagate to the caller.
            FileOutputStream fio = new FileOutputStream(outpath);
            while ((len = bis.read(buffer)) > 0) {
                fio.write(buffer, 0, len);
            }
            fio.close();
            bis.close();

            e.printStackTrace();
        }
    }

    /**
     * Builds the 8-bit two's-complement binary text of a byte, most significant bit first, by
     * prepending bit i at each step. Java's % keeps the dividend's sign, so for negative values
     * (word >> i) % 2 is -1 or 0, which is still non-zero exactly when the bit is set. Example: 5
     * gives "00000101" and -1 gives "11111111".
     */
    public static String byteToBinaryString(byte word ){
        String result = "";
        for (int i = 0; i < 8; i++) {
            String BitString = (word >> i)%2 == 0 ?"0":"1";
            result = BitString + result;
        }
        return result;
    }

    /**
     * bytes转换成16进制
     */
    public static String toHexString(byte[] bytes) {
        // Each byte is masked to 0–255 and written as two lowercase hex digits, with single digits
        // padded by '0'. For example, {0x0A, (byte) 0xFF} gives "0aff", and an empty array gives
        // "".
        StringBuilder buf = new StringBuilder();
        for (byte aByte : bytes) {
            int i = aByte & 0xFF;
            String s = Integer.toHexString(i);
            if (s.length() == 1) {
                buf.append('0');
            }
            buf.append(s);
        }
        return buf.toString();
    }

    /**
     * 进行异或加密
     */
    public static String xorEncrypt(String data, String key) {
        StringBuilder result = new StringBuilder();
        // Null or empty data or key yields an empty string.
        if (isNotEmpty(data) && isNotEmpty(key)) {
            int dataLen = data.length();
            int keyLen = key.length();
            // 每个字符依次和密钥中的字符进行异或运算
            for (int i = 0; i < dataLen; i++) {
                char ch = data.charAt(i);
                // The key repeats cyclically through i % keyLen; for example, 5 data characters
                // with a 2-character key use key positions 0, 1, 0, 1, 0. XOR with the same key
                // restores the input, so this method also decodes, and results can contain any
                // char value, including control characters.
                char k = key.charAt(i % keyLen);
                ch = (char) (ch ^ k);
                result.append(ch);
            }
        }
        return result.toString();
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long size) {
        // The "###" pattern prints no fraction digits and uses DecimalFormat's default HALF_EVEN
        // rounding. For example, 1536 bytes is 1.5 KB and prints "2KB", and 2560 bytes is 2.5 KB
        // and also prints "2KB".
        NumberFormat formatter = new DecimalFormat("###");
        // The unit is the largest power of 1024 the size reaches, with GB as the top unit: 1023
        // gives "1023B", 1024 gives "1KB" and 1048576 gives "1MB". Negative sizes fall through to
        // the bytes branch.
        if (size / GIGABYTE >= 1) {
            return formatter.format((float) size / GIGABYTE) + "GB";

        } else if (size / MEGABYTE >= 1) {
            return formatter.format((float) size / MEGABYTE) + "MB";
        } else if (size / KILOBYTE >= 1) {
            return formatter.format((float) size / KILOBYTE) + "KB";

        } else {
            return size + "B";
        }
    }

    /**
     * 字节数组转为十六进制数的字符串
     */
    public static String bytesToUpperHex(byte[] data) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换一个16进制和数大写字母
        for (int i = 0; i < data.length; i++) {
            // Adding 256 maps a negative byte to its unsigned value, so -1 becomes 255, then "ff",
            // then "FF" after the final toUpperCase. Values below 16 get a leading zero so every
            // byte gives two digits.
            int digital = data[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Long.toString(digital, 16));
        }
        return md5str.toString().toUpperCase();
    }

    /**
     * 将assets中的资源拷贝到sd卡
     *
     * @param context  上下文
     * @param filePath 保存到sd卡的文件路径
     * @param fileName asset文件名
     */
    public static void copyAssetToDir(Context context, String filePath, String fileName) {

        File dir = new File(filePath);
        // 如果存在，则不再拷贝
        File fileNew = new File(dir, fileName);
        if (fileNew.exists()) {
            return;
        }
        // 创建目录
        if (!dir.exists()) {
            // If mkdirs() cannot create the directory, opening the FileOutputStream below throws
            // and the catch prints the IOException.
            dir.mkdirs();
        }
        try {
            // 读取assets中的文件
            InputStream stream = context.getResources().getAssets().open(fileName);
            // 写入文件
            File file = new File(dir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            int len = -1;
            byte[] buffer = new byte[1024];
            // The asset is opened by fileName relative to the assets root and copied in 1024-byte
            // chunks until read returns -1; both streams are then flushed and closed.
            while ((len = stream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            stream.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将assets目录的文件夹拷贝到sd卡
     *
     * @param context
     * @param assetsPath   assets目录文件夹对应的文件夹名assets以下的路径（如需拷贝的是根目录，请传""或"/"）
     * @param storagePath  要拷贝到的sd卡中文件夹路径
     */
    public static void copyAssetsDir(Context context, String assetsPath, String storagePath) {
        // An empty or null target path makes the whole call do nothing.
        if (TextUtils.isEmpty(storagePath)) {
            return;
        }
        String separator = FILE_SEPARATOR;
        // One trailing separator is removed so that later joins add a single separator; for
        // example, "/sdcard/out/" becomes "/sdcard/out".
        if (storagePath.endsWith(separator)) {//如果目标文件夹以"/"结尾，则去掉
            storagePath = storagePath.substring(0, storagePath.length() - 1);
        }
        // Null, empty and "/" all mean the assets root, which AssetManager lists under "".
        if (TextUtils.isEmpty(assetsPath) || assetsPath.equals(separator)) {
            assetsPath = "";
        } else {
            if (assetsPath.endsWith(separator)) {//如果待拷贝的assets文件夹名以"/"结尾，则去掉
                assetsPath = assetsPath.substring(0, assetsPath.length() - 1);
            }
        }
        try {
            InputStream inputStream = null;
            AssetManager assetManager = context.getAssets();
            File filePath = new File(storagePath);
            if (!filePath.exists()) {//创建接收文件夹
                filePath.mkdirs();
            }
            //如果assets目录下没有子文件/文件夹，list长度为0，如果有子文件/子文件夹，长度大于0
            String[] list = assetManager.list(assetsPath);
            // AssetManager has no direct file-or-directory test, so a non-empty listing is treated
            // as a directory. An empty listing, whether from a file or a path that does not exist,
            // goes to the open() branch, where a missing asset throws and is printed.
            if (list.length > 0) {//文件夹
                for (String fileName : list) {
                    // At the root, a child path is just its name; deeper down, it is joined as
                    // "parent/name", mirroring the target path storagePath/name.
                    String innerAssetsPath = !TextUtils.isEmpty(assetsPath) ? assetsPath + separator + fileName : fileName;
                    String[] list1 = assetManager.list(innerAssetsPath);
                    // Subdirectories recurse with both the asset path and the target path extended
                    // by one level. Leaf files go to writeStreamToFile, which skips targets that
                    // already exist and closes the asset stream in both cases.
                    if (!TextUtils.isEmpty(innerAssetsPath) && list1.length > 0) {//文件夹
                        copyAssetsDir(context, innerAssetsPath, storagePath + separator + fileName);
                    } else {//文件
                        inputStream = assetManager.open(innerAssetsPath);
                        writeStreamToFile(storagePath + separator + fileName, inputStream);
                    }
                }
            } else {//文件
                inputStream = assetManager.open(assetsPath);
                //如果是文件夹中的多层文件"assets/abc/def文件夹/aaa.txt"的话,文件写到SD卡路径后，
                //已经没有了abc和def文件夹了，文件及其上级目录写到SD卡的路径变成了 "/storagePath/aaa.txt"
                if(assetsPath.contains(separator)){
                    //截取最后一级，如 "/aaa.txt"
                    assetsPath = assetsPath.substring(assetsPath.lastIndexOf(separator), assetsPath.length());
                }
                writeStreamToFile(storagePath + separator + assetsPath, inputStream);
            }
        } catch (IOException e) {
            // An IOException stops the remaining entries of this directory level. A failure inside
            // a recursive call is caught there, so the parent continues with its next entry.
            e.printStackTrace();
        }
    }

    /**
     * String和Integer进行异或加密
     *
     * @param word        String字符串
     * @param secretInt   int整型常数
     * @return            String字符串
     */
    public static String xorStringByInteger(String word, Integer secretInt){
        String retWord = "";
        // Each UTF-16 unit is XORed with the int, and the compound assignment narrows the result
        // back to char, so only the low 16 bits of secretInt matter; for example, 0x10041 acts
        // like 0x41. Applying the same value again restores the string, and a null word or
        // secretInt throws NullPointerException.
        char[] arrayChar = word.toCharArray();
        for(int i=0; i<arrayChar.length; i++){
            arrayChar[i] ^= secretInt;  //当前字符串异或加密
        }
        retWord = new String(arrayChar);
        return retWord;
    }

        /**
         * AES in ECB mode with PKCS5 padding uses no IV, so equal plaintext blocks under the same
         * key give equal ciphertext blocks; ciphertext travels as Base64 text.
         */
        public static final String AES_ALGORITHM = "AES";
        public static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
        // 解密
        public static String aesDecrypt(String encryptedData, String secretKey) {
            try {
                // This reverses aesEncrypt: it Base64-decodes with DEFAULT flags, which accept
                // line breaks, decrypts, and builds the String with the platform default charset.
                byte[] decodedData = Base64.decode(encryptedData, Base64.DEFAULT);
                // secretKey.getBytes() uses the default charset, and AES accepts only 16-, 24- or
                // 32-byte keys; any other length makes init throw, which ends in a null result.
                SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), AES_ALGORITHM);
                Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                byte[] decryptedData = cipher.doFinal(decodedData);
                return new String(decryptedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null is returned for any failure, such as bad Base64, an invalid key length or a
            // padding failure in doFinal.
            return null;
        }


        // 加密
        public static String aesEncrypt(String plaintext, String secretKey) {
            try {
                SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), AES_ALGORITHM);
                Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                // Both plaintext and key are converted with the platform default charset, so
                // aesDecrypt returns the original text only when both sides use the same charset.
                byte[] encryptedData = cipher.doFinal(plaintext.getBytes());
                // Base64.DEFAULT wraps the output with line breaks; aesDecrypt accepts them, but
                // other decoders may not.
                return Base64.encodeToString(encryptedData, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    /**
     * String和Long进行异或加密
     *
     * @param word        String字符串
     * @param secretLong  long长整型常数
     * @return            String字符串
     */
    public static String xorStringByLong(String word, Long secretLong){
        String retWord = "";
        char[] arrayChar = word.toCharArray();
        // As in xorStringByInteger, the compound ^= narrows the result to char, so only the low 16
        // bits of secretLong matter; for example, 0x100000041L behaves like 0x41.
        for(int i=0; i<arrayChar.length; i++){
            arrayChar[i] ^= secretLong; //当前字符串异或加密
        }
        retWord = new String(arrayChar);
        return retWord;
    }

    /**
     * 读取文件内容(涉及到IO流操作、需要在子线程中进行)
     *
     * @param fileName   要读取的文件名称
     * @return result    文件的读取内容
     */
    public static String readFileToString(String fileName) throws IOException {

        File file = new File(fileName);
        // FileReader decodes with the platform default charset and throws FileNotFoundException
        // before the try block, so in that case there is nothing to close.
        Reader reader = new FileReader(file);
        String result = "";
        // 每次从文件中读取10个字符
        char[] bufChar = new char[10];
        int len;
        StringBuilder builder = new StringBuilder();
        // 读到文件末尾时返回-1
        try {
            // Only the len characters actually read are appended, so a final partial chunk adds no
            // leftover characters; an empty file returns "".
            while ((len = reader.read(bufChar)) != -1) {
                String temStr = new String(bufChar, 0, len);
                builder.append(temStr);
            }
        } finally {
            reader.close();
        }
        result = builder.toString();
        return result;
    }

    /**
     * 过滤4字节的UTF-8字符（如emoji）
     *
     * @param s 文本
     * @return  过滤后的文本
     * @throws UnsupportedEncodingException
     */
    public static String sanitizeUtf8(String s) throws UnsupportedEncodingException {
        // The string is encoded to UTF-8, every 4-byte sequence (code points above U+FFFF, such as
        // most emoji) is dropped, and the rest is decoded. The output is never longer than the
        // input, so a buffer of b.length bytes is enough.
        byte[] b = s.getBytes("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(b.length);
        int i = 0;
        while (i < b.length) {
            // Lead bytes are classified by their high bits after mapping to 0–255, since + binds
            // tighter than ^: 0xxxxxxx is a single byte, 110xxxxx starts two, 1110xxxx starts
            // three and 1111xxxx starts four. Bytes from getBytes are well-formed, so i always
            // lands on a lead byte.
            if ((short) b[i] >= 0) {     /* ascii */
                bb.put(b[i++]);
            } else if (((short) b[i] + 256 ^ 192) >> 5 == 0) {   /* First byte of  2-byte sequence */
                bb.put(b, i, 2);
                i += 2;
            } else if (((short) b[i] + 256 ^ 224) >> 4 == 0) {   /* First byte of  3-byte sequence */
                bb.put(b, i, 3);
                i += 3;
            } else if (((short) b[i] + 256 ^ 240) >> 4 == 0) {   /* First byte of  4-byte sequence */
                // The four bytes are skipped without being copied. Example: "a😀b" encodes to 61 F0
                // 9F 98 80 62; 0xF0 ^ 240 is 0, so those four bytes are skipped and "ab" is
                // returned.
                i += 4;
            }
        }
        // flip() sets the limit to the number of bytes written, and the decode uses that limit
        // because array() returns the full backing array.
        bb.flip();

        return new String(bb.array(), 0, bb.limit(), "utf-8");
    }

    /**
     * 获取固定时间
     *
     * @return  固定时间
     */
    public static Date getFixedDate() {
        // The fixed literal is parsed in the device's default time zone, so the resulting instant
        // depends on that zone; a parse failure falls back to the current time.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String specifyTime = "2022-04-15 21:39:00";
        try {
            return dateFormat.parse(specifyTime);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * 计算文件的md5校验，文件内容直接对应输入流
     *
     * @param is  文件输入流
     * @return    字符串md5
     */
    public static String computeMd5(InputStream is){
        // The input is fed through MD5 in 8 KB reads, and the result is 32 lowercase hex
        // characters from toHexString. The stream is closed on both success and failure, and null
        // means hashing failed.
        byte[] buffer = new byte[8192];
        int length;
        try{
            MessageDigest digest = MessageDigest.getInstance("MD5");
            while ((length = is.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            is.close();
            return toHexString(digest.digest());
        } catch (Exception e){
            e.printStackTrace();
            try {
                if(is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return null;
    }

    /**
     * MappedBufferCount
     */
    public static int mappedBufferCount;
    /**
     * MappedByteBuffer List
     */
    public static MappedByteBuffer[] mappedBuffers;
    /**
     * 计算文件的md5值（分段映射读取）（注意：该方法不可多线程调用，因为使用了共享的静态字段）
     *
     * @param file 文件对象
     * @return 小写的MD5字符串
     */
    public static String computeMd5Chunked(File file) {
        FileChannel fileChannel = null;
        try {
            char hexDigists[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                    '9', 'a', 'b', 'c', 'd', 'e', 'f' };
            StringBuffer mdString = null;
            fileChannel = new FileInputStream(file).getChannel();
            long fileSize = fileChannel.size();
            // A single FileChannel.map region is limited to Integer.MAX_VALUE bytes, so the file
            // is split into chunks of at most 2147483647 bytes and the count is rounded up.
            // Example: 5,000,000,000 bytes gives ceil(2.33) = 3 chunks of 2147483647, 2147483647
            // and 705032706 bytes. An empty file gives 0 chunks and the digest of no input.
            long fileSizeMaxBlockReadSize = 2147483647;
            mappedBufferCount = (int) Math.ceil((double) fileSize / (double) fileSizeMaxBlockReadSize);
            // The chunk array stays referenced from the static field after return, which keeps the
            // mappings reachable until the next call replaces it.
            mappedBuffers = new MappedByteBuffer[mappedBufferCount];

            //计算mappedBuffers列表
            long offset = 0;
            long lastLength = fileSizeMaxBlockReadSize;
            for (int i = 0; i < mappedBufferCount; i++) {
                long fileSizeLeft = fileSize - offset;
                if (fileSizeLeft >= fileSizeMaxBlockReadSize) {
                    lastLength = fileSizeMaxBlockReadSize;
                } else {
                    lastLength = fileSizeLeft;
                }
                mappedBuffers[i] = fileChannel.map(FileChannel.MapMode.READ_ONLY, offset, lastLength);
                // Each chunk starts where the previous one ended, so together the chunks cover the
                // range from 0 to fileSize exactly once.
                offset = offset + lastLength;
            }
            MessageDigest md = MessageDigest.getInstance("MD5");

            //逐块累计计算
            for(int i = 0; i < mappedBufferCount;i ++) {
                // update(ByteBuffer) consumes each buffer's remaining bytes in order, so the
                // digest equals one computed over the whole file.
                md.update(mappedBuffers[i]);
            }
            byte tempDigest[] = md.digest();
            int j = tempDigest.length;
            mdString = new StringBuffer(j * 2);
            for (int i = 0; i < j; i++) {
                byte byte0 = tempDigest[i];
                // Each byte becomes two characters from the table, high nibble first; for example,
                // 0x3C gives '3' then 'c'. Masking before the shift keeps the index in 0–15 for
                // negative bytes.
                mdString.append(hexDigists[(byte0 & 0xf0) >> 4]);
                mdString.append(hexDigists[byte0 & 0xf]);
            }
            return mdString.toString();
        } catch (Exception e) {
            // Any failure, including a missing file, returns null, and the channel is closed in
            // finally.
            e.printStackTrace();
        } finally {
            try {
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 计算文件的md5值（分段读取）
     *
     * @param file 文件对象
     * @return 小写的MD5字符串
     */
    public static String computeMd5RandomAccess(File file) {
        RandomAccessFile rawFile = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null or missing file returns "", and I/O errors also end in "", not null.
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }
            rawFile = new RandomAccessFile(file, "r");
            // Reads use a fixed 10 × 1024 × 1024-byte buffer, so memory use does not grow with
            // file size.
            byte[] buffer = new byte[10485760];
            int read = 0;
            while ((read = rawFile.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // BigInteger with signum 1 reads the digest as a non-negative number. toString(16)
            // drops leading zeros, so the loop pads the result back to 32 digits; a digest
            // starting with 0x0A would otherwise give 31 characters.
            String digestStr = new BigInteger(1, digest.digest()).toString(16);
            while (digestStr.length() < 32)
                digestStr = "0" + digestStr;
            return digestStr;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (rawFile != null) {
                    rawFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 检测路径下是否下载完成
     *
     * @param dirFile
     * @return
     */
    public static boolean allDownloadsFinished(File dirFile) {
        try {
            // Each direct entry's path is lowercased and suffixed with "downloadfinish" to form
            // the key in DataStoreUtils. A stored 0, or a missing value that defaults to 0, marks
            // that entry as unfinished.
            File[] subFiles = dirFile.listFiles();
            for (int i = 0; i < subFiles.length; i++) {
                String packageName = subFiles[i].getPath().toString();
                int jiebie = DataStoreUtils.INSTANCE.getSyncData(packageName.toLowerCase() + "downloadfinish", 0);
                // The method returns false at the first unfinished entry, and an empty directory
                // yields true.
                if (jiebie == 0) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Counts non-directory entries recursively, and directories themselves add nothing; for
     * example, dir/a, dir/sub/b and dir/sub/c give 3.
     */
    public static long countFiles(File dirfile) {
        long cnt = 0;
        try {
            File[] subFiles = dirfile.listFiles();
            for (int i = 0; i < subFiles.length; i++) {
                if (subFiles[i].isDirectory()) {
                    cnt += countFiles(subFiles[i]);
                }else{
                    cnt += 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt;
    }

    /**
     * 获取指定文件所在的数据区大小
     * @param filePath 文件所在的绝对路径
     * @return 数据区可用空间
     */
    public static long getAvailableStorageSize(String filePath){
        String dirPath = "";
        // getExternalStoragePath ends with a separator, so only paths inside the external root
        // select it; every other path is measured on the data partition.
        if(filePath.startsWith(getExternalStoragePath())){
            dirPath = getExternalStoragePath();
        }else{
            dirPath = Environment.getDataDirectory().getAbsolutePath();
        }

        // StatFs reports on the file system that holds dirPath; the int block values are widened
        // to long before multiplying.
        StatFs statFs = new StatFs(dirPath);
        // 获取二进制数据块的大小
        long blockSize = statFs.getBlockSize();
        // 当可用块少于4个时，计算结果为负数
        long blocks = statFs.getAvailableBlocks() - 4;
        // Example: 4096-byte blocks with 1000 available give (1000 - 4) × 4096 = 4,079,616 bytes.
        return blockSize*blocks;
    }

    /**
     * 检测文件的md5值
     * @param file
     * @return
     */
    public static String computeFileMd5(File file){
        InputStream fis;
        String md5 = null;
        try{
             // computeMd5 closes the stream on every path, so nothing is closed here; null means
             // the file could not be opened or hashing failed.
             fis = new FileInputStream(file);
             md5 = computeMd5(fis);
             return md5;
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算文件的MD5值(效率高)
     *
     * @param file 文件对象
     * @return 小写的MD5字符串
     */
    public static String computeMd5Mapped(File file) {
        if (file == null) {
            return "";
        }
        FileInputStream fileInputStream = null;
        String value = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The whole file is mapped as one region. Files larger than Integer.MAX_VALUE bytes
            // make map throw, which is caught and yields null, whereas computeMd5Chunked splits
            // such files.
            MappedByteBuffer byteBuffer = fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16);
            // Padding restores the leading zeros that BigInteger.toString(16) drops, so a
            // successful result is 32 lowercase hex characters.
            while (value.length() < 32)
                value = "0" + value;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns "" for a null file, but null for any failure after that point.
        return value;
    }

    /**
     * 对字符串进行MD5加密
     * @param s 要加密的字符串
     * @return    加密后的字符串（如果加密失败，则返回空字符串）
     */
    public static String md5String(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset (UTF-8 on Android), and the digest is
            // taken over those bytes.
            digest.update(s.getBytes());
            StringBuffer hexString = new StringBuffer();
            byte[] aMessageDigest = digest.digest();
            for (int i = 0; i < aMessageDigest.length; i++) {
                int h = aMessageDigest[i] & 0xFF;
                if (h < 0) {
                    h += 256;
                }
                // Values below 16 get a leading '0' so every byte yields two lowercase digits, the
                // same format as toHexString.
                if (h < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 处理小数，小数部分只有一位时补零到两位
     */
    public static String padDecimal(String orginStr) {
        String[] parts;
        // The string is split on '.' when present, otherwise on ','. A padded result always uses
        // '.'. Examples: "3.5" gives "3.50", "3,5" gives "3.50", "3.25" and "3" stay unchanged,
        // and "3." stays "3." because split drops the trailing empty part.
        if (orginStr.contains(".")) {
            parts = orginStr.split("\\.");
        } else {
            parts = orginStr.split("\\,");
        }
        int length = parts.length;
        if (length > 1) {
            if (parts[1].length() == 1) {
                return parts[0] + "." + parts[1] + "0";
            }
        }
        return orginStr;
    }

    /**
     * 小数最多保留1位（不进位）
     * @param orginStr 如 "2.99"
     * @return 如 "2.9"
     */
    public static String truncateDecimal(String orginStr) {
        String[] parts;
        if (orginStr.contains(".")) {
            parts = orginStr.split("\\.");
        } else {
            parts = orginStr.split("\\,");
        }
        int length = parts.length;
        // Keeps only the first fraction digit without rounding and rewrites ',' as '.'. For
        // example, "3,456" gives "3.4", "2,5" gives "2.5" and "1.2.3" gives "1.2"; input with
        // neither separator is returned as is.
        if (length > 1) {
            if (parts[1].length() > 1) {
                return parts[0] + "." + parts[1].substring(0, 1);
            }
            return parts[0] + "." + parts[1];
        }
        return orginStr;
    }

    /**
     * 获取外部空间大小
     *
     * @return if ExternalStorage is not sdcard return 0
     */
    public static long getExternalAvailableSize() {
        // Returns 0 unless external storage is mounted; otherwise it applies the same (available
        // blocks - 4) × block size rule as getAvailableStorageSize, which is negative when fewer
        // than 4 blocks are free.
        if (isExternalStorageMounted()) {
            // 取得sdcard文件路径
            StatFs statFs = new StatFs(getExternalStoragePath());
            // 获取block的SIZE
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks() - 4;
            return blockSize * availableBlocks;
        }
        return 0;
    }

    /**
     * 获取屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取当前操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 判断Activity是否销毁
     */
    public static boolean isActivityInvalid(final Activity mActivity) {
        // A null activity counts as invalid, so callers can skip UI work with one check;
        // Activity.isDestroyed() requires API level 17 or higher.
        return mActivity == null || mActivity.isFinishing()
                || mActivity.isDestroyed();
    }

    /**
     * 字符串是否不为空
     */
    public static boolean isNotEmpty(String s) {
        // TextUtils.isEmpty treats both null and "" as empty, and whitespace-only text counts as
        // not empty.
        return !TextUtils.isEmpty(s);
    }

    /**
     * 外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts as available, so storage mounted read-only returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取根目录
     */
    public static String getRootDirectoryPath() {
        // Environment.getRootDirectory() is the system partition, not external storage.
        return Environment.getRootDirectory().getAbsolutePath();
    }

	/**
	 * 外部存储根路径
	 */
	public static String getExternalStoragePath() {
		// The trailing separator lets getAvailableStorageSize use startsWith to match only paths
		// inside this directory.
		return Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
	}

}
