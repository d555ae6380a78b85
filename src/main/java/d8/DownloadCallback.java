package d8;

import java.io.File;

/**
 * Events of a DownloadHelper download, all on the main thread.
 */
public interface DownloadCallback {
    void onStartDownload();

    /** progress in percent, 0..100. */
    void onProgress(int progress);

    void onFinishDownload(File file);

    void onFail(Throwable ex);
}
