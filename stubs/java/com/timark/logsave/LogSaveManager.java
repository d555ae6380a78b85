/*
 * Stand-in for the timark LogSave library, written for this project: saves log records into one
 * text file per day and packs them into a zip for upload.
 *
 * Files: <getExternalFilesDir(null), or getFilesDir() when there is no external storage>/log/
 * yyyy-MM-dd.log, one line per record ("HH:mm:ss.SSS L/tag: msg"). init(Context) deletes log
 * files older than the configured number of days. upload(ExtractCall, type) zips every log file on
 * a background thread into .../log_zip/log_<yyyyMMdd_HHmmss>_<type>.zip and calls
 * ExtractCall.zip(errorCode, true, zipPath, zipDirPath) once, on that thread.
 */
package com.timark.logsave;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogSaveManager {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOT_INIT = 1;
    public static final int ERROR_NO_LOG = 2;
    public static final int ERROR_IO = 3;

    private static final String TAG = "LogSaveManager";
    private static final String LOG_DIR = "log";
    private static final String ZIP_DIR = "log_zip";
    private static final String SUFFIX = ".log";
    private static final String LEVELS = "??VDIWEA";

    private static volatile LogSaveManager sInstance;

    private int mMaxRecordDayNum = LogConfig.mMaxRecordDayNum;
    private File mLogDir;
    private File mZipDir;
    private BufferedWriter mWriter;
    private String mWriterDay;

    private LogSaveManager() {
    }

    public static LogSaveManager getInstance() {
        if (sInstance == null) {
            synchronized (LogSaveManager.class) {
                if (sInstance == null) {
                    sInstance = new LogSaveManager();
                }
            }
        }
        return sInstance;
    }

    /** Number of days whose log files are kept (at least 1). */
    public void setmMaxRecordDayNum(int days) {
        mMaxRecordDayNum = Math.max(1, days);
    }

    public int getmMaxRecordDayNum() {
        return mMaxRecordDayNum;
    }

    /** Picks the log directory for this app and deletes log files older than the kept days. */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File base = app.getExternalFilesDir(null);
        if (base == null) {
            base = app.getFilesDir();
        }
        closeWriter();
        mLogDir = new File(base, LOG_DIR);
        mZipDir = new File(base, ZIP_DIR);
        if (!mLogDir.isDirectory() && !mLogDir.mkdirs()) {
            Log.w(TAG, "cannot create " + mLogDir);
        }
        deleteOldFiles();
    }

    /** Directory of the daily log files, or null before init. */
    public synchronized File getLogDir() {
        return mLogDir;
    }

    private void deleteOldFiles() {
        File[] files = mLogDir.listFiles();
        if (files == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, -(mMaxRecordDayNum - 1));
        long oldestKept = cal.getTimeInMillis();
        SimpleDateFormat day = dayFormat();
        day.setLenient(false);
        for (File f : files) {
            String name = f.getName();
            if (!f.isFile() || !name.endsWith(SUFFIX)) {
                continue;
            }
            long time;
            try {
                time = day.parse(name.substring(0, name.length() - SUFFIX.length())).getTime();
            } catch (ParseException e) {
                time = f.lastModified();
            }
            if (time < oldestKept && !f.delete()) {
                Log.w(TAG, "cannot delete " + f);
            }
        }
    }

    /**
     * Appends one line to today's file. {@code level} is an android.util.Log priority
     * (2 = VERBOSE ... 7 = ASSERT). Records made before init are dropped.
     */
    public synchronized void record(int level, String tag, String msg) {
        if (mLogDir == null) {
            return;
        }
        Date now = new Date();
        String today = dayFormat().format(now);
        try {
            if (mWriter == null || !today.equals(mWriterDay)) {
                closeWriter();
                if (!mLogDir.isDirectory()) {
                    mLogDir.mkdirs();
                }
                mWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(new File(mLogDir, today + SUFFIX), true), Charset.forName("UTF-8")));
                mWriterDay = today;
            }
            char l = level >= 0 && level < LEVELS.length() ? LEVELS.charAt(level) : '?';
            mWriter.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + l + "/" + tag + ": " + msg);
            mWriter.newLine();
            mWriter.flush();
        } catch (IOException e) {
            Log.w(TAG, "cannot write log record", e);
            closeWriter();
        }
    }

    /**
     * Packs all log files into a new zip on a background thread and reports it through
     * {@code call}. {@code type} only becomes part of the zip name.
     */
    public void upload(final ExtractCall call, final int type) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                zipLogs(call, type);
            }
        }, "LogSaveManager-zip");
        t.start();
    }

    private void zipLogs(ExtractCall call, int type) {
        File zip;
        File zipDir;
        int error;
        synchronized (this) {
            if (mLogDir == null) {
                if (call != null) {
                    call.zip(ERROR_NOT_INIT, true, "", "");
                }
                return;
            }
            closeWriter();
            zipDir = mZipDir;
            if (!zipDir.isDirectory()) {
                zipDir.mkdirs();
            }
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            zip = new File(zipDir, "log_" + stamp + "_" + type + ".zip");
            File[] logs = mLogDir.listFiles();
            if (logs != null) {
                Arrays.sort(logs);
            }
            error = writeZip(zip, logs);
            if (error != ERROR_NONE) {
                zip.delete();
            }
        }
        if (call != null) {
            call.zip(error, true, zip.getAbsolutePath(), zipDir.getAbsolutePath());
        }
    }

    private static int writeZip(File zip, File[] files) {
        List<File> logs = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(SUFFIX)) {
                    logs.add(f);
                }
            }
        }
        if (logs.isEmpty()) {
            return ERROR_NO_LOG;
        }
        byte[] buf = new byte[8192];
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zip));
            for (File f : logs) {
                out.putNextEntry(new ZipEntry(f.getName()));
                InputStream in = new FileInputStream(f);
                try {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
            out.close();
            out = null;
            return ERROR_NONE;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + zip, e);
            return ERROR_IO;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // already failing
                }
            }
        }
    }

    private void closeWriter() {
        if (mWriter != null) {
            try {
                mWriter.close();
            } catch (IOException ignored) {
                // the file is reopened on the next record
            }
            mWriter = null;
            mWriterDay = null;
        }
    }

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
