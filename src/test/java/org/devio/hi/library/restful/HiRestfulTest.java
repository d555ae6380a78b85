/*
 * Sends requests through the app's API interfaces to a loopback HttpServer and checks what was
 * sent and how the reply comes back. The server records the method, path, content type and
 * URL-decoded form body of each request, and answers 200 with whatever the test put in reply.
 * ApiFactory is pointed at the server through a system property that is set after the server
 * starts and cleared afterwards. Each test enqueues a Result callback and waits in its await,
 * which pumps the main looper and also checks that the callback ran on the main thread.
 */
package org.devio.hi.library.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.internal.LinkedTreeMap;
import com.sun.net.httpserver.HttpServer;
import com.telbenex.diagnostictool.api.Data;
import com.telbenex.diagnostictool.api.ReplyBinData;

import org.devio.as.proj.biz_login.api.OtaVersionNewApiGujian;
import org.devio.as.proj.biz_login.api.ReplyApi;
import org.devio.as.proj.common.http.ApiFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The app's API interfaces, made by ApiFactory, post their forms to a server on this machine and
 * hand its replies to the callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HiRestfulTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String reply;
    private volatile String requestLine;
    private volatile String requestBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Recorded as "METHOD path content-type" so one string comparison checks all three.
            requestLine = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + " " + exchange.getRequestHeaders().getFirst("Content-Type");
            // Decoding lets the expected body be written as plain text.
            requestBody = URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8");
            // Each test must set reply before enqueueing its request.
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set only after start, because the port is known only then; stopServer clears it so later
        // tests do not inherit it.
        System.setProperty(ApiFactory.BASE_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(ApiFactory.BASE_URL_PROPERTY);
    }

    @Test
    public void postsTheFormAndReadsTheReplyIntoItsType() {
        // Code 100 with a data object whose fields map onto Data.
        reply = "{\"code\":100,\"data\":{\"content\":\"fix\",\"newver\":\"1.2.0\",\"oldver\":\"1.1.0\","
                + "\"time\":\"2024-01-01\",\"url\":\"fw/1.2.0.bin\",\"md5\":\"abc\"},\"message\":\"ok\"}";
        Result<Data> result = new Result<>();
        ApiFactory.INSTANCE.create2(OtaVersionNewApiGujian.class)
                .request("1700000000000", "sign", "1.6.12", "android", "uuid-1", "OBD-X", "1.0", "2.00", "3.0")
                .enqueue(result);
        result.await();

        // The request is a form POST to the firmware-version path.
        assertEquals("POST /CarDiagnosApp/checkFirVer.php application/x-www-form-urlencoded", requestLine);
        // The nine request arguments become the nine form fields in order, posttime through
        // flashver.
        assertEquals("posttime=1700000000000&sign=sign&appver=1.6.12&platforms=android&machineCode=uuid-1"
                + "&devname=OBD-X&devver=1.0&mcuver=2.00&flashver=3.0", requestBody);
        assertNull(result.failure);
        assertEquals(100, result.response.getCode());
        assertEquals("ok", result.response.getMsg());
        // getRawData holds the whole reply text, not just the data part.
        assertEquals(reply, result.response.getRawData());
        Data data = result.response.getData();
        assertEquals("1.2.0", data.getNewver());
        assertEquals("fw/1.2.0.bin", data.getUrl());
    }

    @Test
    public void anErrorReplyStillReachesOnSuccessWithItsCode() {
        // Code 101 with empty-string data is still a successful HTTP reply; its code and message
        // reach onSuccess and onFailed is not called.
        reply = "{\"code\":101,\"data\":\"\",\"message\":\"no data\"}";
        Result<ReplyBinData> result = new Result<>();
        ApiFactory.INSTANCE.create2(ReplyApi.class)
                .request("1700000000000", "sign", "1.6.12", "android", "uuid-1")
                .enqueue(result);
        result.await();

        assertNull(result.failure);
        assertEquals(101, result.response.getCode());
        assertEquals("no data", result.response.getMsg());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aListReplyKeepsGsonsPlainFormForTheCallers() {
        // The code arrives as the string "100" and is still read as the number 100.
        reply = "{\"code\":\"100\",\"data\":[{\"id\":\"7\",\"reply\":\"done\",\"replytime\":\"t\","
                + "\"feedback\":\"f\",\"machineCode\":\"m\"}],\"message\":\"\"}";
        Result<ReplyBinData> result = new Result<>();
        ApiFactory.INSTANCE.create2(ReplyApi.class)
                .request("1700000000000", "sign", "1.6.12", "android", "uuid-1")
                .enqueue(result);
        result.await();

        assertEquals(100, result.response.getCode());
        // The list elements come back as Gson's LinkedTreeMap maps, not typed objects; the cast
        // through Object is needed because the declared data type is ReplyBinData.
        List<LinkedTreeMap<String, String>> list = (List<LinkedTreeMap<String, String>>) (Object) result.response.getData();
        assertEquals("done", list.get(0).get("reply"));
    }

    @Test
    public void aFailedConnectionReachesOnFailed() {
        // Stopping the server first makes the connection fail, so only onFailed is called.
        server.stop(0);
        Result<ReplyBinData> result = new Result<>();
        ApiFactory.INSTANCE.create2(ReplyApi.class)
                .request("1700000000000", "sign", "1.6.12", "android", "uuid-1")
                .enqueue(result);
        result.await();

        assertNull(result.response);
        assertNotNull(result.failure);
    }

    /**
     * Reads until end of stream and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Records whichever callback arrives, plus whether it ran on the main looper's thread.
     */
    private static class Result<T> implements HiCallback<T> {
        HiResponse<T> response;
        Throwable failure;
        boolean onMainThread;

        @Override
        public void onSuccess(HiResponse<T> response) {
            this.response = response;
            // Compared with the main looper because await checks that callbacks arrive there.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailed(Throwable throwable) {
            this.failure = throwable;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        /** Runs the main looper until the callback came (the callback only runs there). */
        void await() {
            // A 10-second deadline; the short sleep between idles gives the HTTP call time to
            // finish on its own thread.
            long end = System.currentTimeMillis() + 10_000;
            while (response == null && failure == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("no callback in time", response != null || failure != null);
            // onMainThread is set by whichever callback ran, so this checks success and failure
            // alike.
            assertTrue(onMainThread);
        }
    }
}
