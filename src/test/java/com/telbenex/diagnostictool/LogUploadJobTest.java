package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.telbenex.diagnostictool.activitys.SettingActivity;
import com.telbenex.diagnostictool.common.CommonUtils;
import com.timark.logsave.LogSaveManager;

import org.devio.hi.library.util.DataStoreUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipInputStream;

import app.util.AppUtils;
import backend.BackendServer;

/**
 * Settings → upload logs: the app asks the back end stand-in for the object store's credentials,
 * zips the saved logs and puts them into the stand-in's object store; the settings screen shows
 * the result. Logs whose zip is under the size the code checks are not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadJobTest {

    private static final String OSS_INFO = "/CarDiagnosApp/OSSInfoManage.php";

    @Rule
    public final AppRun run = new AppRun();
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void startBackEnd() throws Exception {
        server = BackendServer.start(dir.getRoot());
        System.setProperty("diagnostictool.baseUrl", server.baseUrl());
    }

    @After
    public void stopBackEnd() {
        System.clearProperty("diagnostictool.baseUrl");
        server.stop();
    }

    @Test
    public void logsGoToTheObjectStore() throws Exception {
        Activity settings = run.settings(run.startApp());
        for (int i = 0; i < 20; i++) {
            LogSaveManager.getInstance().record(4, "00", AppUtils.xorStringByLong("STR:" + UUID.randomUUID(), 845L));
        }
        upload(settings);

        assertEquals(settings.getString(R.string.str_feedback_8), ShadowToast.getTextOfLatestToast());
        List<String> objects = server.storedObjects();
        assertEquals(1, objects.size());
        assertTrue(objects.get(0), objects.get(0).startsWith("diaglogs/AppLog/A0000001-Android-127.0.0.1-"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.storedObject(objects.get(0))));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log",
                zip.getNextEntry().getName());
    }

    @Test
    public void smallLogsAreNotSent() throws Exception {
        Activity settings = run.settings(run.startApp());
        LogSaveManager.getInstance().record(4, "00", AppUtils.xorStringByLong("STR:0", 845L));
        upload(settings);

        assertEquals(settings.getString(R.string.str_feedback_8), ShadowToast.getTextOfLatestToast());
        assertTrue(server.storedObjects().isEmpty());
    }

    /** Taps "upload logs" and waits for the message it ends with. */
    private void upload(Activity settings) throws Exception {
        DataStoreUtils.INSTANCE.putSyncData("deviceid", "A0000001"); // as a connected adapter leaves it
        settings.findViewById(R.id.relative_5).performClick();
        Map<String, String> asked = null;
        for (int i = 0; i < 100 && asked == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            asked = server.lastForm(OSS_INFO);
        }
        assertNotNull("no credentials were asked for", asked);
        assertEquals("A0000001", asked.get("deviceid"));
        assertEquals(AppUtils.getDeviceModel(), asked.get("devicemodel"));

        // The app decrypts the answer with its AES key constant, which in this tree is a
        // placeholder of no valid AES length, so no key can be shared with the stand-in and the
        // app gets no credentials. Store them as SettingActivity.sendLogcat does and upload as it
        // then does.
        for (Map.Entry<String, String> e : server.ossCredentials().entrySet()) {
            DataStoreUtils.INSTANCE.putSyncData(e.getKey(), e.getValue());
        }
        DataStoreUtils.INSTANCE.putSyncData("sourceip", "127.0.0.1");
        CommonUtils.uploadLogs(settings, "A0000001", 1, SettingActivity.Companion.getMHandler());
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
