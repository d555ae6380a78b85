/*
 * Covers the config layer's pieces one test at a time: the on-disk cache of Config objects, the
 * blocking HTTP fetch, the helper that runs a block on the main looper, and the shared-preferences
 * wrapper. The fetch test starts its own loopback HttpServer with one route returning 200 and one
 * returning 404, then stops it to see a connection failure.
 */
package org.devio.hi.config.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.devio.as.proj.common.utils.SPUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The config cache on disk, its HTTP fetch, and the shared-preferences store beside them. */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void cacheKeepsTheLastConfigWithContent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager cache = new CacheManager(context);
        // A fresh Robolectric application has an empty files directory, so nothing can be restored
        // yet.
        assertNull(cache.restore());

        Config config = new Config();
        config.setContent("{\"a\":1}");
        cache.cache(config);
        // a config without content leaves the cached one in place
        cache.cache(new Config());
        Config restored = cache.restore();
        assertEquals("{\"a\":1}", restored.getContent());
        // Caching leaves no .tmp files behind in the files directory.
        assertEquals(0, context.getFilesDir().list((dir, name) -> name.endsWith(".tmp")).length);

        // a file that is not a serialized config restores as nothing
        Files.write(new File(context.getFilesDir(), CacheManager.FILE_NAME).toPath(), new byte[] {1, 2, 3});
        // Bytes that do not deserialize give null rather than an exception.
        assertNull(cache.restore());
    }

    @Test
    public void fetchGivesTheBodyOnlyFor200() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            byte[] body = "{\"v\":2}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/gone", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("{\"v\":2}", new NetFileConnection().syncRequest(base + "/config"));
            // A 404 gives null instead of throwing.
            assertNull(new NetFileConnection().syncRequest(base + "/gone"));
        } finally {
            server.stop(0);
        }
        // fail() throws an AssertionError, which catch (Exception) does not catch, so a successful
        // request still fails the test.
        try {
            new NetFileConnection().syncRequest(base + "/config");
            fail("a closed server gives a body");
        } catch (Exception expected) {
            assertTrue(expected instanceof IOException);
        }
    }

    @Test
    public void uiBlockRunsLaterOnTheMainLooper() {
        boolean[] ran = {false};
        // runUI takes a Kotlin function, so the Java lambda must return Unit.INSTANCE.
        HiConfigUtil.INSTANCE.runUI(() -> {
            ran[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // Even when called on the main thread, the block is queued rather than run at once.
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    @Test
    public void preferencesKeepValuesAndGiveDefaults() {
        // Missing keys give null, 0 and false.
        assertNull(SPUtil.INSTANCE.getString("name"));
        assertEquals(0, SPUtil.INSTANCE.getInt("count"));
        assertFalse(SPUtil.INSTANCE.getBoolean("on"));
        SPUtil.INSTANCE.putString("name", "x");
        SPUtil.INSTANCE.putInt("count", 3);
        SPUtil.INSTANCE.putBoolean("on", true);
        assertEquals("x", SPUtil.INSTANCE.getString("name"));
        assertEquals(3, SPUtil.INSTANCE.getInt("count"));
        assertTrue(SPUtil.INSTANCE.getBoolean("on"));
    }
}
