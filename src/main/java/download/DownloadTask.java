package download;

import okhttp3.OkHttpClient;

/**
 * One file to download: from url into targetDir + fileName. saveDir is the same folder without
 * the closing "/", md5 the checksum the server gives for the file, typeId the car make the file
 * belongs to. checked (also read as success) is the row's tick in the download list.
 */
public class DownloadTask {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_ERROR = 4;

    private final OkHttpClient client;
    private final String taskId;
    private final String url;
    private final String fileName;
    private final String targetDir;
    private final String saveDir;
    private final String typeId;
    private final String md5;
    private volatile int status;
    private volatile boolean checked;
    private volatile long speed;
    private volatile long size = -1;
    private volatile long progress;

    private DownloadTask(Builder b) {
        client = b.client;
        taskId = b.id;
        url = b.url;
        fileName = b.name;
        targetDir = b.savePath;
        saveDir = b.dirPath;
        typeId = b.type;
        md5 = b.bindFile;
        status = b.status;
        checked = b.success;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /** The folder the file is written to, ending with "/". */
    public String getTargetDir() {
        return targetDir;
    }

    /** The same folder, without the closing "/". */
    public String getSaveDir() {
        return saveDir;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getMd5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSuccess() {
        return checked;
    }

    public void setSuccess(boolean success) {
        this.checked = success;
    }

    /** Bytes per second of the running download, 0 when it is not running. */
    public long getSpeed() {
        return speed;
    }

    void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getSize() {
        return size;
    }

    void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Each build() makes a new task from the values set so far, so one builder can make a list
     * of tasks.
     */
    public static class Builder {
        private OkHttpClient client;
        private String id;
        private String url;
        private String name;
        private String savePath;
        private String dirPath;
        private String type;
        private String bindFile;
        private int status;
        private boolean success;

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder dirPath(String dirPath) {
            this.dirPath = dirPath;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder bindFile(String md5) {
            this.bindFile = md5;
            return this;
        }

        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
