package download;

import java.util.Locale;

public class DownloadUtils {

    /**
     * A rate in bytes per second as text: "512B/s", "12.5KB/s", "1.20MB/s".
     */
    public static String formatSpeed(float bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return String.format(Locale.US, "%dB/s", (long) bytesPerSecond);
        } else if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
        } else {
            return String.format(Locale.US, "%.2fMB/s", bytesPerSecond / (1024f * 1024f));
        }
    }
}
