package download;

/**
 * Events of one download task. They are delivered on the main thread. size is the file's
 * length in bytes (-1 while unknown), progress the bytes written so far.
 */
public interface DownloadListener {
    void onCreate(String taskId);

    void onReady(String taskId);

    /** speed is the formatted rate, e.g. "1.2MB/s". */
    void onLoading(String taskId, String speed, long size, long progress);

    void onPause(String taskId, long size, long progress);

    void onFinish(String taskId);

    /** errorInfo is one of DownloadManager's ERROR_ codes. */
    void onError(String taskId, String errorInfo, long size, long progress);
}
