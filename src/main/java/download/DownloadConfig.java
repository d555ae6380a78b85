package download;

import android.content.Context;

/**
 * Settings of the download manager: how many tasks run at once and the connect/read timeout of
 * tasks that bring no OkHttpClient of their own.
 */
public class DownloadConfig {
    private static Context context;
    private static int threadCount = 3;
    private static int timeout = 10000;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setThreadCount(int count) {
        threadCount = Math.max(1, count);
        DownloadManager.onThreadCountChanged(threadCount);
    }

    public static int getThreadCount() {
        return threadCount;
    }

    /** In milliseconds. */
    public static void setTimeout(int millis) {
        timeout = millis;
    }

    public static int getTimeout() {
        return timeout;
    }
}
