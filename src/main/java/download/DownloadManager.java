/*
 * Runs each queued DownloadTask on a shared thread pool, streaming the HTTP body into the task's
 * file and reporting progress to listeners. addTask registers the task and announces onCreate.
 * startTask marks it active and hands download to the pool. download then posts onReady, throttled
 * onLoading events and finally onFinish or onError, and removes the task from both maps either
 * way. Every event goes through post, which looks up the task's listeners only when the event runs
 * on the main thread. The executor and the default client are built lazily on first use, so
 * DownloadConfig values set before then apply to them.
 */
package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads many files at once over OkHttp (DownloadConfig.getThreadCount() at a time), each
 * straight into its task's targetDir + fileName. Listener events are posted to the main thread,
 * so a listener added right after startTask, on the main thread, gets every event.
 * <p>
 * tasks holds the tasks that were added and have not finished or failed yet.
 */
public class DownloadManager {
    /** The request failed, the server answered with an error, or the file could not be written. */
    public static final String ERROR_DOWNLOAD_FAILED = "11";

    /**
     * Minimum gap between speed samples and onLoading events, so a running task reports about two
     * progress events per second at most.
     */
    private static final long LOADING_INTERVAL_MS = 500;

    /**
     * Keyed by task id. download removes the task on finish or failure, so getTask then returns
     * null for it.
     */
    public static final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * CopyOnWriteArrayList lets post iterate on the main thread while addListener or
     * removeListener change the same list from elsewhere.
     */
    private static final Map<String, List<DownloadListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper at class load, so every event runs on the main thread in the order
     * it was posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ThreadPoolExecutor executor;
    private static OkHttpClient defaultClient;

    public static void init(Context context) {
        DownloadConfig.init(context);
    }

    /**
     * Core and maximum size are both the configured thread count, and the queue is unbounded, so
     * extra tasks wait in the queue instead of adding threads. allowCoreThreadTimeOut lets even
     * core threads exit after 30 idle seconds.
     */
    private static synchronized ThreadPoolExecutor executor() {
        if (executor == null) {
            int n = DownloadConfig.getThreadCount();
            executor = new ThreadPoolExecutor(n, n, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    /**
     * Before the pool exists there is nothing to change, because executor() reads the count when
     * it builds the pool. The setter order keeps core at or below maximum at every step: growing
     * from 3 to 5 raises the maximum first, and shrinking from 5 to 2 lowers the core first. The
     * other order would throw IllegalArgumentException.
     */
    static synchronized void onThreadCountChanged(int n) {
        if (executor == null) {
            return;
        }
        if (n > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(n);
            executor.setCorePoolSize(n);
        } else {
            executor.setCorePoolSize(n);
            executor.setMaximumPoolSize(n);
        }
    }

    /**
     * The timeout is read once, when the client is first built, so setTimeout calls made after
     * that do not reach this client.
     */
    private static synchronized OkHttpClient defaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient.Builder()
                    .connectTimeout(DownloadConfig.getTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(DownloadConfig.getTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
        return defaultClient;
    }

    /**
     * Queues a task under its id. A task with that id that is still running stays as it is.
     */
    public static void addTask(DownloadTask task) {
        // Only an active task blocks replacement. A task that is only waiting under the same id is
        // overwritten, and the new one starts from zero progress.
        DownloadTask old = tasks.get(task.getTaskId());
        if (old != null && ActiveTaskRegistry.activeTasks.containsKey(old.getTaskId())) {
            return;
        }
        task.setStatus(DownloadTask.STATUS_WAITING);
        task.setProgress(0);
        task.setSpeed(0);
        tasks.put(task.getTaskId(), task);
        final String id = task.getTaskId();
        post(new Event() {
            @Override
            public void send(DownloadListener l) {
                l.onCreate(id);
            }
        }, id);
    }

    /**
     * Starts the task added under taskId, unless it is already running.
     */
    public static void startTask(String taskId) {
        final DownloadTask task = tasks.get(taskId);
        if (task == null || ActiveTaskRegistry.activeTasks.containsKey(taskId)) {
            return;
        }
        // The task is marked active before it is queued, so a second startTask for the same id
        // returns early while the first still waits in the pool queue.
        ActiveTaskRegistry.activeTasks.put(taskId, task);
        executor().execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    public static DownloadTask getTask(String taskId) {
        return tasks.get(taskId);
    }

    public static void addListener(String taskId, DownloadListener listener) {
        List<DownloadListener> list = listeners.get(taskId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(taskId, list);
        }
        // Adding the same listener twice is ignored, so it gets each event once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static void removeListener(String taskId, DownloadListener listener) {
        List<DownloadListener> list = listeners.get(taskId);
        if (list != null) {
            list.remove(listener);
            // Dropping the empty list makes post discard that task's events instead of looping
            // over nothing.
            if (list.isEmpty()) {
                listeners.remove(taskId);
            }
        }
    }

    private static void download(final DownloadTask task) {
        final String id = task.getTaskId();
        task.setStatus(DownloadTask.STATUS_LOADING);
        post(new Event() {
            @Override
            public void send(DownloadListener l) {
                l.onReady(id);
            }
        }, id);
        // A task's own client takes precedence. Otherwise the shared client with DownloadConfig's
        // timeout is used.
        OkHttpClient client = task.getClient() != null ? task.getClient() : defaultClient();
        // targetDir ends with "/", so plain concatenation gives the path, e.g. "/sdcard/maps/" +
        // "a.bin".
        File file = new File(task.getTargetDir() + task.getFileName());
        try {
            Request request = new Request.Builder().url(task.getUrl()).build();
            Response response = client.newCall(request).execute();
            try {
                ResponseBody body = response.body();
                // An error status or a missing body is thrown as IOException, so the catch below
                // reports it as ERROR_DOWNLOAD_FAILED like any other failure.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength() is -1 when the server sends no length, which matches the
                // listener's "unknown" size.
                task.setSize(body.contentLength());
                File dir = file.getParentFile();
                // If the folder cannot be created, the FileOutputStream below throws and the task
                // ends in onError.
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                InputStream in = body.byteStream();
                // Any existing file at the path is overwritten from its start.
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long progress = 0;
                    long lastTime = System.currentTimeMillis();
                    long lastProgress = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        progress += n;
                        task.setProgress(progress);
                        long now = System.currentTimeMillis();
                        if (now - lastTime >= LOADING_INTERVAL_MS) {
                            // Speed is bytes since the last sample scaled to one second. For
                            // example, 600000 bytes over 600 ms gives 600000 * 1000 / 600 =
                            // 1000000 B/s.
                            task.setSpeed((progress - lastProgress) * 1000 / (now - lastTime));
                            lastTime = now;
                            lastProgress = progress;
                            loading(task);
                        }
                    }
                    // With no Content-Length, the final byte count becomes the size, so onFinish
                    // listeners see a real length.
                    if (task.getSize() < 0) {
                        task.setSize(progress);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            task.setStatus(DownloadTask.STATUS_ERROR);
            task.setSpeed(0);
            tasks.remove(id);
            ActiveTaskRegistry.activeTasks.remove(id);
            // Size and progress are copied now, so the event carries the values at the moment of
            // failure.
            final long size = task.getSize();
            final long progress = task.getProgress();
            post(new Event() {
                @Override
                public void send(DownloadListener l) {
                    l.onError(id, ERROR_DOWNLOAD_FAILED, size, progress);
                }
            }, id);
            return;
        }
        // A last onLoading with speed 0 shows the full progress. It is posted before onFinish, and
        // the handler keeps that order.
        task.setSpeed(0);
        loading(task);
        task.setStatus(DownloadTask.STATUS_FINISHED);
        tasks.remove(id);
        ActiveTaskRegistry.activeTasks.remove(id);
        post(new Event() {
            @Override
            public void send(DownloadListener l) {
                l.onFinish(id);
            }
        }, id);
    }

    /**
     * Values are copied on the worker thread, so each onLoading event shows one consistent sample
     * even if the task moves on before it runs.
     */
    private static void loading(DownloadTask task) {
        final String id = task.getTaskId();
        final String speed = DownloadUtils.formatSpeed(task.getSpeed());
        final long size = task.getSize();
        final long progress = task.getProgress();
        post(new Event() {
            @Override
            public void send(DownloadListener l) {
                l.onLoading(id, speed, size, progress);
            }
        }, id);
    }

    private interface Event {
        void send(DownloadListener l);
    }

    /**
     * Listeners are looked up when the runnable runs, not when it is posted. An event for a task
     * with no listeners at that moment is dropped.
     */
    private static void post(final Event event, final String taskId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> list = listeners.get(taskId);
                if (list == null) {
                    return;
                }
                for (DownloadListener l : list) {
                    event.send(l);
                }
            }
        });
    }
}
