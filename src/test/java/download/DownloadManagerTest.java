/*
 * Runs real downloads against an HTTP server on the loopback address. The server serves a fixed
 * payload for E90.bin under one path and answers 404 for any other name. Each test builds a task
 * aimed there, adds it, starts it and then attaches a listener that records events as strings. The
 * main looper is pumped until a finish or error event appears. The checks then cover the event
 * order, the bytes on disk, and the removal of the task from both the manager's and the registry's
 * maps.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * 300 * 1024 = 307200 bytes.
     */
    private final byte[] payload = new byte[300 * 1024];

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < payload.length; i++) {
            // A position-dependent pattern (byte 0 is 7, byte 1 is 38) makes any chunk written at
            // the wrong offset fail the byte comparison.
            payload[i] = (byte) (i * 31 + 7);
        }
        // Port 0 lets the system pick a free port, read back in task() through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/car/bmw/V1/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/E90.bin")) {
                // The declared length is the size that appears in the final "loading
                // 307200/307200" event.
                exchange.sendResponseHeaders(200, payload.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(payload);
                }
            } else {
                // -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private DownloadTask task(String name, String dir) {
        // The URL is built from the port the server actually bound.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/car/bmw/V1/";
        return new DownloadTask.Builder().client(new OkHttpClient())
                .name(name).savePath(dir + "/").dirPath(dir).id("BMW" + name).url(base + name)
                .type("100").status(0).bindFile("").success(false).build();
    }

    /** Runs the main looper until the listener has seen an end event. */
    private static void await(List<String> events) throws InterruptedException {
        // A 10-second cap; if it runs out the loop just ends, and the assertions that follow
        // report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && !events.contains("finish") && !events.stream().anyMatch(e -> e.startsWith("error"))) {
            // Running the main looper between short sleeps lets events delivered through it reach
            // the list while the download works on another thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static DownloadListener recorder(List<String> events) {
        return new DownloadListener() {
            public void onCreate(String id) { events.add("create"); }
            public void onReady(String id) { events.add("ready"); }
            // Progress and size are kept in the text so the test can look for the event that
            // reports the whole payload.
            public void onLoading(String id, String speed, long size, long progress) { events.add("loading " + progress + "/" + size); }
            public void onPause(String id, long size, long progress) { events.add("pause"); }
            public void onFinish(String id) { events.add("finish"); }
            public void onError(String id, String info, long size, long progress) { events.add("error " + info); }
        };
    }

    @Test
    public void downloadsIntoTheNamedFileAndReportsTheFinish() throws Exception {
        // Neither folder level exists beforehand, and the file is still expected under it.
        String dir = tmp.getRoot().getPath() + "/bmw/folder";
        DownloadTask task = task("E90.bin", dir);
        List<String> events = new ArrayList<>();
        DownloadManager.addTask(task);
        DownloadManager.startTask(task.getTaskId());
        // The listener is attached after startTask, and the test still expects it to see the
        // full-size progress and the finish.
        DownloadManager.addListener(task.getTaskId(), recorder(events));
        // The task is registered as active as soon as it is started.
        assertTrue(ActiveTaskRegistry.activeTasks.containsKey(task.getTaskId()));
        await(events);

        assertEquals("finish", events.get(events.size() - 1));
        assertTrue(events.contains("loading " + payload.length + "/" + payload.length));
        assertArrayEquals(payload, Files.readAllBytes(new File(dir, "E90.bin").toPath()));
        // After finishing, the task is gone from both the manager's and the registry's maps.
        assertFalse(DownloadManager.tasks.containsKey(task.getTaskId()));
        assertFalse(ActiveTaskRegistry.activeTasks.containsKey(task.getTaskId()));
    }

    @Test
    public void aMissingFileEndsInTheErrorEvent() throws Exception {
        DownloadTask task = task("missing.bin", tmp.getRoot().getPath() + "/bmw/folder");
        List<String> events = new ArrayList<>();
        DownloadManager.addTask(task);
        DownloadManager.startTask(task.getTaskId());
        DownloadManager.addListener(task.getTaskId(), recorder(events));
        await(events);

        // A 404 ends with an error event whose info is ERROR_DOWNLOAD_FAILED, and nothing comes
        // after it.
        assertEquals("error " + DownloadManager.ERROR_DOWNLOAD_FAILED, events.get(events.size() - 1));
        assertFalse(DownloadManager.tasks.containsKey(task.getTaskId()));
    }
}
