package com.telbenex.diagnostictool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.clj.fastble.device.ObdAdapterStandIn;
import com.telbenex.diagnostictool.activitys.OtaUpdateActivity;

import org.devio.hi.library.util.DataStoreUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The adapter's firmware update from the app's start: the update screen reads the adapter's
 * versions (F001), the back end offers a newer firmware, which is downloaded, md5-checked and
 * sent page by page (F002, F003, F004..., F006).
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateJobTest {

    @Rule
    public final AppRun run = new AppRun();
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    private BackendServer server;
    private final byte[] firmware = new byte[1000];

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(dir.getRoot());
        System.setProperty("diagnostictool.baseUrl", server.baseUrl());
        new Random(1).nextBytes(firmware);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void updateFromHome() throws Exception {
        OtaUpdateActivity ota = openOffer();
        ObdAdapterStandIn.DEFAULT.refusePages = 1; // the first page is refused once and sent again
        ota.getDialog().positiveButton.performClick();

        waitForMessage(ota, R.string.ble_gujian_upgraded);
        assertArrayEquals(firmware, ObdAdapterStandIn.DEFAULT.getReceivedFirmware());
        assertEquals(false, DataStoreUtils.INSTANCE.getSyncData("update1", true));
    }

    @Test
    public void refusedPagesEndInFailure() throws Exception {
        OtaUpdateActivity ota = openOffer();
        ObdAdapterStandIn.DEFAULT.refusePages = -1;
        ota.getDialog().positiveButton.performClick();

        longestStep = 0;
        waitForMessage(ota, R.string.ble_gujian_updatefail);
        waitFor(() -> DataStoreUtils.INSTANCE.getSyncData("update1", false));
        assertNull(ObdAdapterStandIn.DEFAULT.getReceivedFirmware());
        // the pause before each resend leaves the screen's thread free
        assertTrue("the screen froze for " + longestStep + " ms", longestStep < 3000);
    }

    @Test
    public void pageFrameOfWholePacketsIsSentOnce() throws Exception {
        ObdAdapterStandIn.DEFAULT.mcuPageSize = 247; // a page frame of 260 bytes, 13 packets of 20
        Arrays.fill(firmware, (byte) '$');
        OtaUpdateActivity ota = openOffer();
        ota.getDialog().positiveButton.performClick();

        waitForMessage(ota, R.string.ble_gujian_upgraded);
        assertArrayEquals(firmware, ObdAdapterStandIn.DEFAULT.getReceivedFirmware());
    }

    /**
     * Home's update tile opens the update screen; the adapter is connected from home (the screen
     * learns of an adapter connected while it is open), and back on the screen the versions are
     * read and the back end's newer firmware is offered.
     */
    private OtaUpdateActivity openOffer() throws Exception {
        Activity main = run.startApp();
        AppRun.home(main).findViewById(R.id.linear_ota).performClick();
        OtaUpdateActivity ota = (OtaUpdateActivity) run.launchNext(OtaUpdateActivity.class.getName());
        run.connect(main);
        server.putFirmware("STAND", "1.0.1", firmware, "fixes");
        run.backTo(ota);
        waitFor(() -> ota.getDialog() != null && ota.getDialog().isShowing());
        assertEquals(ota.getString(R.string.ble_gujian_needgengxin) + "1.0.1",
                ota.getDialog().messageView.getText().toString());
        // the home page's second F001 (2.5 s after its first) goes out before the transfer
        waitFor(() -> ObdAdapterStandIn.DEFAULT.getReceivedFrames().stream()
                .filter(f -> f.startsWith("24240a00f001")).count() == 3);
        return ota;
    }

    private static void waitForMessage(OtaUpdateActivity ota, int message) throws Exception {
        waitFor(() -> ota.getString(message).equals(ota.getDialog().messageView.getText().toString()));
    }

    /**
     * Runs the main looper (and lets the app's threads run) until done, for at most 150 s of the
     * looper's clock. The home page resends its F001 2.5 s (real time) after sending it, which may
     * fall within the transfer: the f101 answer then lands in the update screen's buffer before the
     * next page answer, which the screen reads only after its 30 s page timeout has sent that page
     * again. The bound leaves room for a few of these.
     */
    private static long longestStep;

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            long start = System.currentTimeMillis();
            AppRun.idleFor(100);
            longestStep = Math.max(longestStep, System.currentTimeMillis() - start);
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
