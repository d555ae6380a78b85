package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.db.DepartmentDatabase;
import com.telbenex.diagnostictool.db.DiagDatabase;
import com.telbenex.diagnostictool.fragment.HomePageFragment;
import com.telbenex.diagnostictool.obd.ObdActivity;
import com.telbenex.diagnostictool.view.DashboardViewLarge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.DiagSaveLog;

/**
 * The OBD job from the app's start: connect the adapter; the home page's OBD tile is refused by
 * the back end (car data licence), so the OBD screen opens by its route as the app starts it; the
 * engine's home menu and the connection stages show; a menu item links the vehicle and reads the
 * fault codes it answers, which are saved as a log and recorded with their freeze frame; live data
 * is recorded and shown on the dashboard; the recorded data and codes open again from
 * obd_datas.db, the data also as a graph; the units chosen in the settings are stored; the
 * vehicle info page shares a screenshot of its table.
 */
@RunWith(RobolectricTestRunner.class)
public class ObdJobTest {

    @Rule
    public final AppRun run = new AppRun();

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readCodesFromHome() throws Exception {
        BackendServer server = BackendServer.start(tmp.getRoot());
        try {
            System.setProperty("diagnostictool.baseUrl", server.baseUrl());
            readCodes();
        } finally {
            server.stop();
        }
    }

    private void readCodes() throws Exception {
        Activity main = run.startApp();
        View home = run.connect(main);
        // The OBD tile asks the back end which car data this adapter may use; its stand-in
        // refuses, so the app says so and opens nothing.
        home.findViewById(R.id.homepage_obd_1).performClick();
        AppRun.waitFor(() -> main.getString(R.string.home_str_1_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(run.app).getNextStartedActivity());

        ObdActivity obd = openObd(main);
        AppRun.waitFor(() -> "OBD-II".equals(obd.getNav_bar().getTitle().getText().toString()));
        assertEquals("Read fault codes", ((TextView) obd.findViewById(R.id.txt_1)).getText().toString());
        assertEquals("Live data", ((TextView) obd.findViewById(R.id.txt_2)).getText().toString());
        // Connection progress: app to adapter done, adapter to vehicle not yet.
        View page = obd.getHomeMainfragment().getView();
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.pb_ble_connect_1)).getProgress());
        assertEquals(0, ((ProgressBar) page.findViewById(R.id.pb_obd_connect_1)).getProgress());

        // The item links the vehicle first (the adapter answers), then reads its stored code.
        obd.findViewById(R.id.linear_1).performClick();
        AppRun.waitFor(() -> obd.getFaultcodefragment().isVisible());
        assertEquals("Read fault codes", obd.getNav_bar().getTitle().getText().toString());
        assertEquals(100, ((ProgressBar) page.findViewById(R.id.pb_obd_connect_1)).getProgress());
        assertTrue(AppRun.texts(obd.getFaultcodefragment().getView()).contains("P0133"));
        // The freeze frame stored with the code is recorded: its engine speed.
        AppRun.waitFor(() -> "1000".equals(DepartmentDatabase.getInstance(obd).freezeFrameValuesDao().selectValues2(1, 1, 1)));

        // Save: the page's content becomes a log row that reads back the same.
        obd.getRightImageView2().performClick();
        List<DiagSaveLog> saved = new ArrayList<>();
        DiagDatabase.getInstance(obd).getDiagSaveLogDao().getAllLiveData().observeForever(saved::addAll);
        AppRun.waitFor(() -> !saved.isEmpty());
        assertEquals("Read fault codes", saved.get(0).getTitle());
        assertEquals("(1) P0133,Stored fault code", saved.get(0).getContent());

        // The codes read were recorded: the recorded-codes item shows them from the store.
        back(obd);
        AppRun.waitFor(() -> obd.getHomeMainfragment().isVisible());
        obd.findViewById(R.id.linear_4).performClick();
        AppRun.waitFor(() -> obd.getLookFaultTablefragment().isVisible());
        assertEquals("Recorded codes", obd.getNav_bar().getTitle().getText().toString());
        AppRun.waitFor(() -> AppRun.texts(obd.getLookFaultTablefragment().getView()).contains("P0133"));
        back(obd);
        AppRun.waitFor(() -> obd.getHomeMainfragment().isVisible());

        // Vehicle info: the VIN the vehicle answers; its share button saves a screenshot of the
        // table and offers it to the phone's share targets.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "share.target";
        target.activityInfo.name = "share.target.Share";
        shadowOf(run.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        obd.findViewById(R.id.linear_7).performClick();
        AppRun.waitFor(() -> obd.getTablefragment().isVisible());
        assertEquals("Vehicle info", obd.getNav_bar().getTitle().getText().toString());
        AppRun.waitFor(() -> AppRun.texts(obd.getTablefragment().getView()).contains("VIN  TESTVIN0000000017"));
        obd.getTablefragment().getView().findViewById(R.id.btn_ok).performClick();
        List<Intent> started = new ArrayList<>();
        AppRun.waitFor(() -> {
            Intent next = shadowOf(run.app).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        Intent share = started.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/images_biz_car1.jpg");
        assertTrue(image.length() > 0);
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("images_biz_car1.jpg"));
    }

    /** Live data records the frame it shows; the recorded-data item shows it again from the store. */
    @Test
    public void recordThenOpenHistory() throws Exception {
        Activity main = run.startApp();
        run.connect(main);
        // Imperial units chosen in the settings: the engine stores them as its unit set.
        run.settings(main).findViewById(R.id.btn_yingzhi).performClick();
        ObdActivity obd = openObd(main);
        AppRun.waitFor(() -> "Recorded data".equals(((TextView) obd.findViewById(R.id.txt_3)).getText().toString()));
        AppRun.waitFor(() -> DepartmentDatabase.getInstance(obd).unitStoreDao().getUnitStore() != null);
        assertEquals("1", DepartmentDatabase.getInstance(obd).unitStoreDao().getUnitStore().getValues2());

        obd.findViewById(R.id.linear_2).performClick();
        AppRun.waitFor(() -> obd.getDataflowfragment().isVisible());
        AppRun.waitFor(() -> AppRun.texts(obd.getDataflowfragment().getView()).contains("1000"));
        back(obd);
        AppRun.waitFor(() -> obd.getHomeMainfragment().isVisible());

        obd.findViewById(R.id.linear_3).performClick();
        AppRun.waitFor(() -> obd.getLookdatastreamfragment().isVisible());
        assertEquals("Recorded data", obd.getNav_bar().getTitle().getText().toString());
        AppRun.waitFor(() -> AppRun.texts(obd.getLookdatastreamfragment().getView()).contains("1000"));
        assertEquals("1000", DepartmentDatabase.getInstance(obd).dataStoreValuesDao().getValueByKey(1, 1, 1));
        back(obd);
        AppRun.waitFor(() -> obd.getHomeMainfragment().isVisible());

        // The dashboard: the engine speed read again, on the data page's gauge.
        obd.findViewById(R.id.linear_5).performClick();
        DashboardViewLarge gauge = obd.findViewById(R.id.dashboard_view_1);
        AppRun.waitFor(() -> obd.getDataflowfragment().isVisible() && gauge.isShown() && gauge.intVelocity == 1000);
        assertEquals("Dashboard", obd.getNav_bar().getTitle().getText().toString());
        assertEquals("Engine speed", gauge.subtitle);
        back(obd);
        AppRun.waitFor(() -> obd.getHomeMainfragment().isVisible());

        // The recorded frame as a graph.
        obd.findViewById(R.id.linear_6).performClick();
        AppRun.waitFor(() -> obd.getLookGraphfragment().isVisible());
        assertEquals("Recorded graph", obd.getNav_bar().getTitle().getText().toString());
        AppRun.waitFor(() -> AppRun.texts(obd.getLookGraphfragment().getView()).contains("1000"));
        back(obd);
        AppRun.waitFor(() -> obd.getHomeMainfragment().isVisible());
    }

    /** The back arrow, after a pause: it ignores a tap within 500 ms (wall clock) of the last. */
    private static void back(ObdActivity obd) throws InterruptedException {
        Thread.sleep(600);
        obd.getBackView().performClick();
    }

    private ObdActivity openObd(Activity main) throws Exception {
        ARouter.getInstance().build("/telbenex/obt").withInt("types", 99)
                .withSerializable("deviceParams", HomePageFragment.Companion.getDeviceParams())
                .navigation(main);
        return (ObdActivity) run.launchNext(ObdActivity.class.getName());
    }

}
