/*
 * Fetches one URL with OkHttp and streams the body into dirPath/fileName, reporting start,
 * progress, finish and failure to a DownloadCallback. download() only builds the request on the
 * caller's thread; the transfer runs on OkHttp's threads through enqueue, and every event is
 * posted through a main-looper Handler. Each posted Runnable checks the volatile disposed flag
 * when it runs, so dispose() drops events already queued as well as later ones.
 */
package d8;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file (the adapter's firmware) from url into dirPath/fileName and reports to its
 * callback on the main thread. dispose() cancels a running download; nothing is reported after it.
 */
public class DownloadHelper {
    private final DownloadCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private volatile Call call;
    /**
     * Written and read on the main thread and on OkHttp's threads; volatile makes each write seen
     * by the others.
     */
    private volatile boolean disposed;

    public DownloadHelper(DownloadCallback callback) {
        this.callback = callback;
    }

    public void download(String url, String dirPath, String fileName) {
        // Cleared on each call, so a helper can download again after dispose.
        disposed = false;
        final File file = new File(dirPath, fileName);
        // Posted before the URL is parsed, so a malformed URL still gives onStartDownload followed
        // by onFail.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    callback.onStartDownload();
                }
            }
        });
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(e);
            return;
        }
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body becomes an IOException, which the catch
                    // below reports as a failure.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the size is unknown; then no progress events are
                    // sent, only finish or fail.
                    long total = body.contentLength();
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Posted only when the whole percent changes: with total 200000,
                                // after three 8192-byte reads done is 24576 and percent is 12, and
                                // further reads that stay at 12 post nothing.
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    progress(percent);
                                }
                            }
                        }
                    } finally {
                        // Runs even when a read or write throws, closing the file and the response
                        // before the catch reports onFail.
                        out.close();
                        response.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!disposed) {
                                callback.onFinishDownload(file);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (response.body() != null) {
                        response.close();
                    }
                    fail(e);
                }
            }
        });
    }

    private void progress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    callback.onProgress(percent);
                }
            }
        });
    }

    private void fail(final Throwable e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    callback.onFail(e);
                }
            }
        });
    }

    public void dispose() {
        // Set before cancel, so the failure the cancelled call produces, through onFailure or a
        // read that throws, is dropped when its Runnable runs.
        disposed = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
