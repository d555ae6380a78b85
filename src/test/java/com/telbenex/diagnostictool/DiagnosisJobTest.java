package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.db.DiagDatabase;
import com.telbenex.diagnostictool.zhenduan.DiagnosisMenuActivity2;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.ui.title.HiNavigationBar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.ui.ConfirmDialog;
import app.util.AppUtils;
import ad.DecodingInputStreamTest;

/**
 * Brand diagnosis from the app's start: the adapter is connected, the Nissan data files are on the
 * device as a finished download leaves them (the car data service refuses this device now), and
 * the make screen's route opens the diagnosis screen. The engine's menu shows; reading fault codes
 * shows the code the adapter answered; save stores the page as a row of diag_datas.db; back shows
 * the menu again; the data stream shows the engine speed the adapter answered; home leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisJobTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void diagnoseFromTheMakesRoute() throws Exception {
        DataStoreUtils.INSTANCE.putSyncData("connectcarid", 13); // what the make screen stores for Nissan
        DiagnosisMenuActivity2 diag = diagnose(102, R.string.car_nissan_txt, "nissan", new String[][]{
                {"KONNWEI_NISSAN_VESION_EN.BIN", "0x00,0x00,0x08,0x00,\t\"Nissan\""},
                {"KONNWEI_NISSAN_DATAFLOW_EN.BIN", "0x00,0x00,0x00,0x0c,\t\"Engine speed\""}});

        RecyclerView menu = diag.getMainfragment().getView().findViewById(R.id.list);
        AppRun.waitFor(() -> AppRun.texts(menu).contains("Read fault codes"));
        assertTrue(AppRun.texts(menu).contains("Read data stream"));
        assertEquals("Nissan", title(diag));

        AppRun.clickRow(menu, 0);
        AppRun.waitFor(() -> diag.getFaultcodefragment().isVisible()
                && AppRun.texts(diag.getFaultcodefragment().getView()).contains("P0133"));

        diag.getRightSaveImage().performClick();
        try (Cursor row = DiagDatabase.getInstance(run.app).query(
                "SELECT types, title, logtimes, content FROM diagsavelog ORDER BY id DESC", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Nissan", row.getString(0));
            assertEquals("Fault codes", row.getString(1));
            assertTrue(row.getString(2), row.getString(2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            assertEquals("(1)Current\nP0133:Stored fault code", row.getString(3));
        }

        diag.findViewById(R.id.nav_bar_title2).performClick(); // back
        AppRun.waitFor(() -> diag.getMainfragment().isVisible() && AppRun.texts(menu).contains("Read fault codes"));

        // live data: the engine speed the adapter answered; home leaves the diagnosis
        Thread.sleep(300); // menu rows and home drop taps closer than 300 ms
        AppRun.clickRow(menu, 1);
        AppRun.waitFor(() -> diag.getDataflowfragment().isVisible()
                && AppRun.texts(diag.getDataflowfragment().getView()).containsAll(Arrays.asList("Engine speed", "1000")));
        Thread.sleep(300);
        diag.findViewById(R.id.nav_bar_right_title).performClick();
        AppRun.waitFor(diag::isFinishing);
    }

    /**
     * Mazda's data page has a range column: the engine speed shows with the unit of its title in
     * the data-stream table and its range, and stays until back returns to the menu.
     */
    @Test
    public void dataStreamWithRange() throws Exception {
        DiagnosisMenuActivity2 diag = diagnose(108, R.string.car_mazada_txt, "mazda", new String[][]{
                {"KW_MD_VESION_EN.BIN", "0x00,0x00,0x08,0x00,\t\"Mazda\""},
                {"KW_MD_DATAFLOW_EN.BIN", "0x00,0x00,0x00,0x0c,\t\"Engine speed\",\"rpm\""}});

        RecyclerView menu = diag.getMainfragment().getView().findViewById(R.id.list);
        AppRun.waitFor(() -> AppRun.texts(menu).contains("Read data stream"));
        AppRun.clickRow(menu, 1);
        AppRun.waitFor(() -> diag.getDataflowfragment().isVisible() && AppRun.texts(diag.getDataflowfragment().getView())
                .containsAll(Arrays.asList("Engine speed", "1000", "rpm", "0 - 8000")));
        Thread.sleep(300);
        diag.findViewById(R.id.nav_bar_title2).performClick(); // back
        AppRun.waitFor(() -> diag.getMainfragment().isVisible() && AppRun.texts(menu).contains("Read data stream"));
    }

    /**
     * A notice the engine shows on the table page (ShowMessageBox, page 1) comes up with its
     * text, and its confirm lets the engine go on.
     */
    @Test
    public void tablePageNotice() throws Exception {
        DiagnosisMenuActivity2 diag = diagnose(102, R.string.car_nissan_txt, "nissan", new String[][]{
                {"KONNWEI_NISSAN_VESION_EN.BIN", "0x00,0x00,0x08,0x00,\t\"Nissan\""}});
        RecyclerView menu = diag.getMainfragment().getView().findViewById(R.id.list);
        AppRun.waitFor(() -> AppRun.texts(menu).contains("Read fault codes"));

        Thread engine = new Thread(() -> diag.getTablefragment().ShowMessageBox("Switch the ignition on", "Nissan", (char) 1));
        engine.start();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ConfirmDialog box = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("Switch the ignition on", box.getMessageView().getText().toString());
        box.getPositiveButton().performClick();
        engine.join(5000);
        assertFalse(engine.isAlive());
    }

    /**
     * From the app's start with the adapter connected, a make's data files on the device as a
     * finished download leaves them, and the make screen's route to its diagnosis screen.
     */
    private DiagnosisMenuActivity2 diagnose(int types, int carName, String folder, String[][] files) throws Exception {
        Activity main = run.startApp();
        run.connect(main);
        downloaded(folder, types, files);
        DataStoreUtils.INSTANCE.putSyncData("car_name", main.getString(carName));
        ARouter.getInstance().build("/telbenex/zhenduan").withInt("types", types).navigation(main, 1500);
        return (DiagnosisMenuActivity2) run.launchNext(DiagnosisMenuActivity2.class.getName());
    }

    /**
     * The files, md5 and finish flags a finished download of a make's data leaves (each file
     * encrypted as the service delivers it), and the service's answer that listed them.
     */
    private void downloaded(String folder, int types, String[][] files) throws Exception {
        StringBuilder carFiles = new StringBuilder();
        for (String[] f : files) {
            File file = new File(run.app.getExternalFilesDir(null), folder + "/en/" + f[0]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), DecodingInputStreamTest.encrypt((f[1] + "\n").getBytes(StandardCharsets.UTF_8), DecodingInputStreamTest.assetKey()));
            String md5 = AppUtils.computeMd5RandomAccess(file);
            DataStoreUtils.INSTANCE.putSyncData(file.getPath(), md5);
            DataStoreUtils.INSTANCE.putSyncData(file.getPath().toLowerCase() + "downloadfinish", 1);
            carFiles.append(carFiles.length() > 0 ? "," : "").append("{\"file\":\"/CarDiagnosApp/cardata/").append(folder)
                    .append("/LanEN/").append(f[0]).append("\",\"language\":\"EN\",\"md5\":\"").append(md5)
                    .append("\",\"size\":\"").append(file.length()).append("\"}");
        }
        DataStoreUtils.INSTANCE.putSyncData(folder + "size", files.length);
        DataStoreUtils.INSTANCE.putSyncData("rawdata", "{\"code\":100,\"message\":\"ok\",\"data\":[{\"types\":\"" + types
                + "\",\"carName\":\"" + folder.toUpperCase() + "\",\"ver\":\"1.00\",\"carFile\":[" + carFiles + "]}]}");
    }

    private static String title(Activity activity) {
        return ((HiNavigationBar) activity.findViewById(R.id.nav_bar)).getTitle().getText().toString();
    }
}
