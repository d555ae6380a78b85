/*
 * Shared helpers for day counting, MD5 hex digests, recursive deletion, click debouncing, log
 * upload and network checks. The static methods do not depend on each other, except that
 * uploadLogs and delete both reach deleteRecursive. lastClickTime is static state shared by every
 * caller of isFastClick. uploadLogs reads its settings from DataStoreUtils. It hands zipping to
 * LogSaveManager, then uploads the zip with the OSS SDK. It reports each outcome through the
 * optional Handler and, once an upload succeeds, clears the zip directory.
 */
package com.telbenex.diagnostictool.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;
import com.timark.logsave.ExtractCall;
import com.timark.logsave.LogSaveManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.devio.hi.library.util.DataStoreUtils;

public class CommonUtils {

    /**
     * Counts calendar days in the device's default time zone by day of year, so times of day are
     * ignored. Across years it adds the length of each year from year1 up to but not including
     * year2. Example: day 365 of a 365-day year to day 1 of the next year gives 365 + (1 - 365) =
     * 1.
     */
    public static int daysBetween(long datemis1, long datemis2) {
        Date date1 = new Date();
        date1.setTime(datemis1);
        Date date2 = new Date();
        date2.setTime(datemis2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            int timeDistance = 0 ;
            for (int i = year1 ; i < year2 ; i ++){
                // A year is a leap year if it is divisible by 4 but not by 100, or if it is
                // divisible by 400.
                if(i%4==0 && i%100!=0 || i%400==0)
                {
                    timeDistance += 366;
                }
                else
                {
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2-day1) ;
        }
        else
        {
            System.out.println("判断day2 - day1 : " + (day2-day1)) ;
            return day2 - day1 ;
        }
    }

    public static String md5(String sSecret) {
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            // getBytes() with no argument encodes with the platform default charset, so non-ASCII
            // input can hash differently on another charset.
            bmd5.update(sSecret.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so 256 is added to move each byte into 0..255 before it
                // is formatted; for example, byte -1 becomes 255 and prints as "ff".
                if (i < 0) i += 256;
                // Single-digit values get a leading zero, so byte 10 prints as "0a" and the
                // 16-byte digest always gives 32 hex characters.
                if (i < 16) buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An empty string is the only sign that MD5 was unavailable, and callers cannot tell
            // it apart from a real digest.
            return "";
        }
    }

    /**
     * Children are removed before their parent because File.delete() does not remove a non-empty
     * directory. The boolean results of delete() are ignored, so failures pass silently.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) { //判断所给路径是否存在
            return; //若不存在，则结束方法
        }
        if (!fileOrDirectory.isDirectory()) { //判断所给路径是否是一个文件夹
            fileOrDirectory.delete();//若不是文件夹，即为文件，则将其删除
        } else {
            File[] childFiles = fileOrDirectory.listFiles();//获取文件列表
            if (childFiles != null) {
                for (File childFile : childFiles) { //遍历子文件列表
                    //递归调用（函数自身调用自身的过程就是递归调用），本步骤可以将childFiles视为fileOrDirectory，直至遍历到底层文件
                    deleteRecursive(childFile);
                }
            }
            //遍历完子文件夹中文件后，删除子文件夹，子文件夹中的文件已经在上一步的递归调用中被删除完毕
            fileOrDirectory.delete();
        }
    }

    /**
     * Time in milliseconds of the last click that was accepted. It starts at 0, so the first call
     * always counts as a slow click.
     */
    public static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // The timestamp moves only when a click is accepted. For example, with clicks at 0, 400
        // and 800 ms, the click at 400 is rejected (400 < 500) and the click at 800 is accepted
        // (800 - 0 >= 500).
        lastClickTime = time;
        return false;
    }

    /**
     * 压缩日志并上传到OSS，结果通过uiHandler通知：201上传成功，202上传失败，300未上传
     *
     * @param uiHandler 可为null
     */
    public static void uploadLogs(Context mContext, String devicenum, int type, Handler uiHandler) {
        //密钥配置
        String accessKeyId = DataStoreUtils.INSTANCE.getSyncData("accessKeyId", "");
        String accessKeySecret = DataStoreUtils.INSTANCE.getSyncData("accessKeySecret", "");
        //Bucket名字
        String bucketName = DataStoreUtils.INSTANCE.getSyncData("bucketName", "");
        //endpoint
        String endpoint = DataStoreUtils.INSTANCE.getSyncData("endpoint", "");
        // fileDir is the configured OSS folder. It is replaced by a fixed folder when devicenum is
        // empty.
        String filedir = DataStoreUtils.INSTANCE.getSyncData("fileDir", "");
        String fileDir;
        if ("".equals(devicenum) || devicenum.isEmpty()) {
            fileDir = "KDIAG/NoDeviceIDLog";
        } else {
            fileDir = filedir;
        }
        // If no source IP has been stored, the literal default is used and becomes part of the
        // object name.
        String sourceIp = DataStoreUtils.INSTANCE.getSyncData("sourceip", "1.1.1.1");

        // With no access key stored, nothing is zipped or uploaded and the handler receives no
        // message at all.
        if (accessKeyId != null && !"".equals(accessKeyId)) {
            //压缩并上传log
            LogSaveManager.getInstance().upload(new ExtractCall() {
                @Override
                public void zip(int errorCode, boolean isEnd, String filePath, String dirPath) {
                    // The errorCode argument is not checked. Only the end flag and the file size
                    // decide whether an upload is attempted.
                    if (!isEnd) {
                        if (uiHandler != null) {
                            uiHandler.sendEmptyMessage(300);
                        }
                        return;
                    }
                    File file = new File(filePath);
                    long filelength = file.length();
                    // A zip under 240 bytes is treated as holding no useful logs and is not
                    // uploaded.
                    if (filelength < 240) {
                        if (uiHandler != null) {
                            uiHandler.sendEmptyMessage(300);
                        }
                        return;
                    }
                    // 创建OSSClient实例。
                    OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
                    conf.setSocketTimeout(15 * 1000); // socket超时15秒。
                    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
                    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。

                    OSS oss = new OSSClient(mContext, endpoint, credentialProvider, conf);
                    // Keeps only the text after the last '/', so "/a/b/log.zip" yields "log.zip".
                    String savefileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    //存储上传文件的名字
                    long timestamp = System.currentTimeMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
                    String nowtime = sdf.format(new Date(timestamp));
                    String phoneModel = ZhenDuanUtils.getDeviceModel();
                    String objectName = (devicenum + "-Android-" + sourceIp + "-" + phoneModel + "-" + type + "-" + nowtime + "-" + savefileName).replace(" ", "_").replace("$", "_");
                    PutObjectRequest put = new PutObjectRequest(bucketName, fileDir + "/" + objectName, filePath);

                    // 异步上传时可以设置进度回调。
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                        }
                    });

                    // The upload runs asynchronously. This method has already returned by the time
                    // either callback sends 201 or 202.
                    oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                            // 异常处理。
                            if (uiHandler != null) {
                                uiHandler.sendEmptyMessage(202);//上传失败
                            }
                            if (clientExcepion != null) {
                                // 本地异常，如网络异常等。
                                clientExcepion.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                            if (uiHandler != null)
                                uiHandler.sendEmptyMessage(201);//上传成功
                            // Only upload types above 1 record the time of the last successful
                            // upload under "autoupdatetime".
                            if (type>1){
                                DataStoreUtils.INSTANCE.putSyncData("autoupdatetime",System.currentTimeMillis());
                            }
                            //删除压缩文件
                            File dir = new File(dirPath);

                            if (!dir.exists())
                                return;

                            // Deletes everything inside dirPath but keeps dirPath itself. Both
                            // branches call delete, which handles files and folders alike.
                            File[] files = dir.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    if (file.isDirectory()) {
                                        //目录迭代删除
                                        delete(file);
                                    } else {
                                        //删除文件
                                        delete(file);
                                    }
                                }
                            }
                        }
                    });
                }
            }, type);

        }

    }

    public static void delete(File f) {
        deleteRecursive(f);
    }

    /**
     * 判断网络是否可用
     *
     * @param mContext 上下文
     */
    public static boolean isNetworkConnected(Context mContext) {
        // A null context, no active network or a network that is not fully connected all give
        // false.
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                // Requires both isConnected() and the CONNECTED state before reporting that a
                // network is available.
                if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
