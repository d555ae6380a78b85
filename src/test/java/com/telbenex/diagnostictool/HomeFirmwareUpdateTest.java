package com.telbenex.diagnostictool;

import static org.junit.Assert.assertTrue;

import app.ui.DownloadDialog;

import com.clj.fastble.device.ObdAdapterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The firmware update from the home page's offer: the firmware is downloaded and sent page by
 * page. (A class of its own, as HomeFirmwareOfferTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFirmwareUpdateTest {

    @Rule
    public final AppRun run = new AppRun();
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void closingTheDialogStopsTheUpdate() throws Exception {
        BackendServer server = BackendServer.start(dir.getRoot());
        try {
            DownloadDialog offer = HomeFirmwareOfferTest.offer(run, server, 256 * 8);
            offer.positiveButton.performClick();
            AppRun.waitFor(() -> pagesSent() >= 2);
            offer.closeImage.performClick();
            long sent = pagesSent();
            AppRun.idleFor(3000);
            // the page in flight may still go out; the transfer does not start again
            assertTrue(pagesSent() + " pages after " + sent, pagesSent() <= sent + 1);
        } finally {
            server.stop();
        }
    }

    /** F004 frames the adapter has received. */
    private static long pagesSent() {
        return ObdAdapterStandIn.DEFAULT.getReceivedFrames().stream().filter(f -> f.startsWith("f004", 8)).count();
    }
}
