package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.ui.DownloadDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The home page's firmware check from the app's start: connecting with a newer firmware on the
 * back end shows the red dot and the offer. (A class of its own: the home page's handshake retries
 * outlive the test and would reach the update screen of another test in the same process.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFirmwareOfferTest {

    @Rule
    public final AppRun run = new AppRun();
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void connectingOffersNewerFirmware() throws Exception {
        BackendServer server = BackendServer.start(dir.getRoot());
        try {
            DownloadDialog offer = offer(run, server, 100);
            assertTrue(offer.isShowing());
            assertEquals(run.app.getString(R.string.ble_gujian_needgengxin) + "1.0.1", offer.messageView.getText().toString());
        } finally {
            server.stop();
        }
    }

    /** From the app's start: the adapter is connected, and the back end's newer firmware offered. */
    static DownloadDialog offer(AppRun run, BackendServer server, int firmwareSize) throws Exception {
        System.setProperty("diagnostictool.baseUrl", server.baseUrl());
        server.putFirmware("STAND", "1.0.1", new byte[firmwareSize], "fixes");
        Activity main = run.startApp();
        View home = run.connect(main);
        run.backTo(main);
        AppRun.waitFor(() -> home.findViewById(R.id.iv_hongdian).getVisibility() == View.VISIBLE);
        return (DownloadDialog) ShadowDialog.getLatestDialog();
    }
}
