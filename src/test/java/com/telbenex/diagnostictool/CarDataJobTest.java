/*
 * Robolectric tests drive the app from its home page into the make screen and the download screen,
 * against a local back end started for each test in a temporary folder. Before opening a screen,
 * each test seeds the key-value store (DataStoreUtils) with what earlier use would leave. That can
 * be saved files, an md5 keyed by file path, a finish flag keyed by the lowercased path plus
 * "downloadfinish", a per-make file count and the service's answer under "rawdata". The back end's
 * base URL goes into a system property before any app start. allowedDownloadDone needs run.app, so
 * tests call it after startApp. Background work is awaited by polling loops that sleep and idle
 * the main looper.
 */
package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.devio.hi.library.util.DataStoreUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;

import app.ui.CommonDialog;
import com.clj.fastble.device.ObdAdapterStandIn;
import com.clj.fastble.utils.HexUtil;
import com.telbenex.diagnostictool.activitys.DownloadActivity;
import com.telbenex.diagnostictool.fragment.ChexiFragment;
import backend.BackendServer;

/**
 * Choosing a make and downloading car data (jobs C1, E1). The car data service
 * (DiagnosDatManage.php) refuses every device: its refusal is checked from the make screen and the
 * download screen; the runs behind that check start with the make's files and the service's
 * earlier answer on the device, as an allowed download leaves them.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDataJobTest {

    /**
     * Request log entries read "POST " followed by any base-URL path prefix and then this path,
     * e.g. "POST /none" + SERVICE when the prefix is "/none".
     */
    private static final String SERVICE = "/CarDiagnosApp/pyaservice/DiagnosDatManage.php";

    @Rule
    public final AppRun run = new AppRun();
    /**
     * Gives each test a fresh folder for the back end, deleted after the test.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /**
     * Started before and stopped after each test; its request log shows which calls the app made.
     */
    private BackendServer server;
    /** The BMW files the earlier answer lists: the shared folder's file, then the English one. */
    private final String[] paths = {"bmw/V1.02/bmw_main.bin", "bmw/lanEN/bmw_text.bin"};
    /**
     * Paired with paths by index: index 0 is saved under "folder", index 1 under "en".
     */
    private final byte[][] contents = {"main data".getBytes(StandardCharsets.UTF_8),
            "english texts".getBytes(StandardCharsets.UTF_8)};

    @Before
    public void startBackend() throws Exception {
        // The property is set here so that any app start in a test already points at this server;
        // httpErrorEndsLoading overrides it later with a path prefix.
        server = BackendServer.start(temp.newFolder("backend"));
        System.setProperty("diagnostictool.baseUrl", server.baseUrl());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void chosenMakeGoesOnToDiagnosis() throws Exception {
        Activity main = run.startApp();
        run.connect(main);
        allowedDownloadDone(true);
        DataStoreUtils.INSTANCE.putSyncData("mini1", 2000L); // MINI was used last, BMW before it
        DataStoreUtils.INSTANCE.putSyncData("bmw0", 1000L);

        AppRun.home(main).findViewById(R.id.linear_chexi).performClick();
        Activity chexi = run.launchNext("com.telbenex.diagnostictool.activitys.ChexiActivity");
        RecyclerView grid = chexi.findViewById(R.id.main_recycleview);
        // Three makes in the grid; the stored use times 2000 and 1000 put MINI in row 0 and BMW in
        // row 1.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(chexi.getString(R.string.car_mini_txt), rowText(grid, 0));
        assertEquals(chexi.getString(R.string.car_bmw_txt), rowText(grid, 1));

        // The search box keeps the makes that match
        AutoCompleteTextView search = chexi.findViewById(R.id.search);
        // "rol" leaves only Rolls in the grid; idling 200 ms lets the filter's result be posted to
        // the main thread.
        search.setText("rol");
        AppRun.idleFor(200);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(chexi.getString(R.string.car_rolls_txt), rowText(grid, 0));
        // and offers the downloaded makes it matches
        for (int i = 0; i < 40 && search.getAdapter().getCount() != 1; i++) {
            // Up to 40 passes of 50 ms, about 2 s, because the suggestion list fills off the main
            // thread; each pass idles the main looper so posted results land.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, search.getAdapter().getCount());
        assertEquals(chexi.getString(R.string.car_rolls_txt), search.getAdapter().getItem(0));
        // Clearing the search brings back the full grid, so row 1 is BMW again for the click
        // below.
        search.setText("");
        AppRun.idleFor(200);

        AppRun.clickRow(grid, 1); // BMW
        Intent next = run.nextStarted();
        assertEquals("com.telbenex.diagnostictool.zhenduan.DiagnosisMenuActivity2", next.getComponent().getClassName());
        // 100 is the "types" value of the BMW entry in the seeded answer.
        assertEquals(100, next.getIntExtra("types", 0));
        assertEquals(chexi.getString(R.string.car_bmw_txt), DataStoreUtils.INSTANCE.getSyncData("car_name", ""));
        // Choosing the make renews its use time to the current clock, which is past MINI's 2000.
        assertTrue(DataStoreUtils.INSTANCE.getSyncData("bmw0", 0L) > 2000L);
    }

    /** The search box offers a make whose files are on the device: Suzuki's, from its own folder. */
    @Test
    public void searchOffersDownloadedSuzuki() throws Exception {
        // There is no connect and no service answer here, only files with their finish flags and
        // the make count.
        Activity main = run.startApp();
        for (String path : new String[] {"suzuki/folder/main.bin", "suzuki/en/text.bin"}) {
            File saved = new File(run.app.getExternalFilesDir(null), path);
            saved.getParentFile().mkdirs();
            Files.write(saved.toPath(), contents[0]);
            // The finish flag key is the lowercased absolute path with "downloadfinish" appended,
            // and the value is 1.
            DataStoreUtils.INSTANCE.putSyncData(saved.getPath().toLowerCase() + "downloadfinish", 1);
        }
        // The count 2 matches the two files saved above.
        DataStoreUtils.INSTANCE.putSyncData("suzukisize", 2);

        AppRun.home(main).findViewById(R.id.linear_chexi).performClick();
        Activity chexi = run.launchNext("com.telbenex.diagnostictool.activitys.ChexiActivity");
        AutoCompleteTextView search = chexi.findViewById(R.id.search);
        search.setText("suz");
        for (int i = 0; i < 40 && search.getAdapter().getCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, search.getAdapter().getCount());
        assertEquals(chexi.getString(R.string.car_suzuki_txt), search.getAdapter().getItem(0));
    }

    @Test
    public void downloadSavesTheMakesFiles() throws Exception {
        Activity main = run.startApp();
        run.connect(main);
        // The files are not saved, so only the answer and the back end's copies exist; the row
        // must offer to start the download.
        allowedDownloadDone(false);

        AppRun.home(main).findViewById(R.id.homepage_download_1).performClick();
        Activity download = run.launchNext("com.telbenex.diagnostictool.activitys.DownloadActivity");
        AppRun.idleFor(1000);
        RecyclerView rows = download.findViewById(R.id.recycle);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(download.getString(R.string.enter_start), button(rows).getText().toString());

        button(rows).performClick();
        // Up to 100 rounds of a 50 ms sleep plus 100 ms idling, until the button shows the
        // enter-diagnosis text.
        for (int i = 0; i < 100 && !download.getString(R.string.enter_zhenduan).equals(button(rows).getText().toString()); i++) {
            Thread.sleep(50);
            AppRun.idleFor(100);
        }
        assertEquals(download.getString(R.string.enter_zhenduan), button(rows).getText().toString());
        File ext = run.app.getExternalFilesDir(null);
        for (int i = 0; i < paths.length; i++) {
            // Expected paths: paths[0] "bmw/V1.02/bmw_main.bin" is expected at
            // "bmw/folder/bmw_main.bin", and paths[1] at "bmw/en/bmw_text.bin".
            File saved = new File(ext, "bmw/" + (i == 0 ? "folder" : "en") + "/" + new File(paths[i]).getName());
            assertTrue(saved.getPath(), saved.isFile());
            assertEquals(new String(contents[i], StandardCharsets.UTF_8),
                    new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            // the md5 is stored by a thread of its own after the download finished
            for (int t = 0; t < 100 && "".equals(DataStoreUtils.INSTANCE.getSyncData(saved.getPath(), "")); t++) {
                Thread.sleep(50);
            }
            assertEquals(md5(contents[i]), DataStoreUtils.INSTANCE.getSyncData(saved.getPath(), ""));
            assertEquals(1, (int) DataStoreUtils.INSTANCE.getSyncData(saved.getPath().toLowerCase() + "downloadfinish", 0));
        }

        // A file whose stored md5 differs from the answer's is offered as an update
        File first = new File(ext, "bmw/folder/" + new File(paths[0]).getName());
        // The stored md5 is changed after the download finished; notifyDataSetChanged rebinds the
        // row so that it compares against the new value.
        DataStoreUtils.INSTANCE.putSyncData(first.getPath(), md5("older data".getBytes(StandardCharsets.UTF_8)));
        rows.getAdapter().notifyDataSetChanged();
        assertEquals(download.getString(R.string.ble_gujian_gengxin), button(rows).getText().toString());
        // The red dot marks the row that has an update.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.iv_hongdian).getVisibility());
    }

    /** A make whose answer lists one file, saved with its md5 and finish flag, is entered from its row. */
    @Test
    public void oneFileMakeGoesOnToDiagnosis() throws Exception {
        Activity main = run.startApp();
        run.connect(main);
        // With count 1 the answer and "bmwsize" both list one file, so one saved file counts as a
        // full download.
        allowedDownloadDone(true, 1);

        AppRun.home(main).findViewById(R.id.homepage_download_1).performClick();
        Activity download = run.launchNext("com.telbenex.diagnostictool.activitys.DownloadActivity");
        AppRun.idleFor(1000);
        assertEquals(download.getString(R.string.enter_zhenduan),
                button(download.findViewById(R.id.recycle)).getText().toString());
    }

    /** A make whose answer lists no file, selected with the select-all box, is entered by download-all. */
    @Test
    public void downloadAllEntersMakeWithoutFiles() throws Exception {
        Activity main = run.startApp();
        run.connect(main);
        // With count 0 the answer's file list is empty and "bmwsize" is 0, so there is nothing to
        // fetch before going on.
        allowedDownloadDone(false, 0);

        AppRun.home(main).findViewById(R.id.homepage_download_1).performClick();
        Activity download = run.launchNext("com.telbenex.diagnostictool.activitys.DownloadActivity");
        AppRun.idleFor(1000);
        download.findViewById(R.id.check_all_cb).performClick();
        download.findViewById(R.id.tv_downloadall).performClick();
        Intent next = run.nextStarted();
        assertEquals("com.telbenex.diagnostictool.zhenduan.DiagnosisMenuActivity2", next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra("types", 0));
    }

    /** An HTTP error of the service, when the list is refreshed, closes the loading dialog. */
    @Test
    public void httpErrorEndsLoading() throws Exception {
        Activity main = run.startApp();
        allowedDownloadDone(true);
        // The device id is stored directly because there is no adapter connect here, and the list
        // refresh needs an id to post.
        DataStoreUtils.INSTANCE.putSyncData("deviceid", ObdAdapterStandIn.DEFAULT.deviceId);
        // The prefix sends the app's requests to a path that the back end answers with 404.
        System.setProperty("diagnostictool.baseUrl", server.baseUrl() + "/none"); // answers 404

        AppRun.home(main).findViewById(R.id.homepage_download_1).performClick();
        Activity download = run.launchNext("com.telbenex.diagnostictool.activitys.DownloadActivity");
        AppRun.idleFor(1000);
        download.findViewById(R.id.nav_bar_title2).performClick();
        // Waits up to about 2 s until the log holds at least two posts to the prefixed path.
        for (int i = 0; i < 40 && Collections.frequency(server.requestLog(), "POST /none" + SERVICE) < 2; i++) {
            Thread.sleep(50);
        }
        AppRun.idleFor(1000);
        // The latest dialog is taken as the loading dialog, and its message is checked to be sure.
        CommonDialog loading = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(download.getString(R.string.str_loading), loading.getMessageView().getText().toString());
        assertFalse("still loading", loading.isShowing());
    }

    /** The adapter's device id reply, in notifications of 20 bytes as over BLE, is kept by the download screen. */
    @Test
    public void downloadScreenStoresDeviceId() throws Exception {
        Activity main = run.startApp();
        AppRun.home(main).findViewById(R.id.homepage_download_1).performClick();
        DownloadActivity download = (DownloadActivity) run.launchNext("com.telbenex.diagnostictool.activitys.DownloadActivity");
        byte[] reply = ObdAdapterStandIn.DEFAULT.receive(HexUtil.hexStringToBytes("24240a00f00770e20d0a")).get(0);
        // The reply is fed as 20-byte pieces, so the screen must join them; a 45-byte reply would
        // arrive as 20, 20 and 5 bytes.
        for (int from = 0; from < reply.length; from += 20) {
            download.onCharacteristicChanged(Arrays.copyOfRange(reply, from, Math.min(reply.length, from + 20)),
                    new BluetoothGattCharacteristic(ObdAdapterStandIn.NOTIFY_UUID, 0, 0));
        }
        assertEquals(ObdAdapterStandIn.DEFAULT.deviceId, DataStoreUtils.INSTANCE.getSyncData("deviceid", ""));
    }

    @Test
    public void refusedServiceShowsNoPermission() throws Exception {
        Activity main = run.startApp();
        run.connect(main);
        allowedDownloadDone(true);
        DataStoreUtils.INSTANCE.putSyncData("rawdata", ""); // the files, but no answer of the service
        ChexiFragment.Companion.setDatas(null); // as in a new process, no answer is held either

        AppRun.home(main).findViewById(R.id.linear_chexi).performClick();
        Activity chexi = run.launchNext("com.telbenex.diagnostictool.activitys.ChexiActivity");
        RecyclerView grid = chexi.findViewById(R.id.main_recycleview);
        // The log size before the tap, so the first entry after it is the tap's request.
        int asked = server.requestLog().size();
        AppRun.clickRow(grid, 0);
        for (int i = 0; i < 40 && server.requestLog().size() == asked; i++) {
            Thread.sleep(50);
        }
        AppRun.idleFor(500);
        assertEquals("POST " + SERVICE, server.requestLog().get(asked));
        // The refusal keeps the make screen open, so no screen is started.
        assertNull("a screen was started", shadowOf(run.app).getNextStartedActivity());

        chexi.findViewById(R.id.btn_download).performClick();
        Activity download;
        synchronized (server) { // the service answers once the screen is drawn, as over a network
            download = run.launchNext("com.telbenex.diagnostictool.activitys.DownloadActivity");
        }
        CommonDialog dialog = null;
        // Polls up to 40 times until a showing CommonDialog carries the no-permission text; other
        // dialogs may come first.
        for (int i = 0; i < 40 && dialog == null; i++) {
            Thread.sleep(50);
            AppRun.idleFor(100);
            if (ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing()
                    && download.getString(R.string.str_tips_noperssio).equals(
                    ((CommonDialog) ShadowDialog.getLatestDialog()).getMessageView().getText().toString())) {
                dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            }
        }
        assertTrue("no \"no permission\" message", dialog != null);
        // The refused answer is not stored as the service's answer.
        assertEquals("", DataStoreUtils.INSTANCE.getSyncData("rawdata", ""));
        // No car data file was fetched from the back end.
        for (String request : server.requestLog()) {
            assertFalse(request, request.contains("/cardata/"));
        }
    }

    /** A row of a list laid out at phone size. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 480×800 makes the RecyclerView create and bind holders,
        // without which findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Button button(RecyclerView rows) {
        // The start button of row 0, whose text shows the row's state: start, enter diagnosis or
        // update.
        return row(rows, 0).findViewById(R.id.start);
    }

    private static String rowText(RecyclerView grid, int position) {
        // The make name shown in a grid cell.
        return ((TextView) row(grid, position).findViewById(R.id.tv_car_text)).getText().toString();
    }

    /**
     * What an allowed download leaves: the service's answer listing the BMW files (held by the
     * back end at their addresses), and, when filesSaved, the files under the app's external files
     * folder by make and language with their md5 and finish flag, and the make's file count.
     */
    private void allowedDownloadDone(boolean filesSaved) throws Exception {
        // Seeds every entry of paths.
        allowedDownloadDone(filesSaved, paths.length);
    }

    /** The same with only the first count of the BMW files. */
    private void allowedDownloadDone(boolean filesSaved, int count) throws Exception {
        // count must be between 0 and paths.length; 0 gives an empty carFile array.
        StringBuilder files = new StringBuilder();
        File ext = run.app.getExternalFilesDir(null);
        for (int i = 0; i < count; i++) {
            // The back end stores the bytes and returns the address that the answer lists for the
            // file.
            String url = server.putCarDataFile(paths[i], contents[i]);
            String md5 = md5(contents[i]);
            // The first entry has an empty language and the others "EN", with commas between
            // entries; count 2 gives two objects in carFile.
            files.append(i == 0 ? "" : ",").append("{\"file\":\"").append(url).append("\",\"language\":\"")
                    .append(i == 0 ? "" : "EN").append("\",\"md5\":\"").append(md5).append("\",\"size\":\"")
                    .append(contents[i].length).append("\"}");
            if (filesSaved) {
                File saved = new File(ext, "bmw/" + (i == 0 ? "folder" : "en") + "/" + new File(paths[i]).getName());
                saved.getParentFile().mkdirs();
                Files.write(saved.toPath(), contents[i]);
                DataStoreUtils.INSTANCE.putSyncData(saved.getPath(), md5);
                DataStoreUtils.INSTANCE.putSyncData(saved.getPath().toLowerCase() + "downloadfinish", 1);
            }
        }
        // Set to count even when the files are not saved.
        DataStoreUtils.INSTANCE.putSyncData("bmwsize", count);
        // An answer with code 100 and one make entry, BMW with types 100, listing the files built
        // above.
        DataStoreUtils.INSTANCE.putSyncData("rawdata", "{\"code\":100,\"data\":[{\"types\":\"100\",\"carName\":\"BMW\","
                + "\"ver\":\"1.02\",\"carFile\":[" + files + "]}],\"message\":\"ok\"}");
    }

    /**
     * Lowercase hex of the MD5 digest, 32 characters long, in the same form as the values stored
     * per file path.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // Masking gives 0 to 255, so each byte prints as two digits; for example, byte -1
            // becomes "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
