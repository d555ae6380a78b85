/*
 * Opens the settings screen from the app's start with run.settings and checks what its controls
 * do. It checks that the items start their screens and that the metric and imperial buttons store
 * the "gyzhi" flag. It checks that DataFlowAdapter converts values by that flag, and that the
 * hidden panel opens only with the right password. The item test runs the local back-end server
 * and points the app's base URL property at it for the duration of the test.
 */
package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.telbenex.diagnostictool.activitys.SettingActivity;
import com.telbenex.diagnostictool.adapter.DataFlowAdapter;

import org.devio.hi.library.util.DataStoreUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;
import model.DataFlow;

/**
 * The settings screen from the app's start (home, settings tile): its items open their screens,
 * the metric / imperial switch is stored and read by the live data rows, and the hidden panel
 * (log replay switch) opens only with its password.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Rule
    public final AppRun run = new AppRun();
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void itemsOpenTheirScreens() throws Exception {
        BackendServer server = BackendServer.start(dir.getRoot());
        // Cleared in the finally block, so later tests in the same JVM are not pointed at a
        // stopped server.
        System.setProperty("diagnostictool.baseUrl", server.baseUrl());
        try {
            Activity settings = run.settings(run.startApp());
            // Each pair holds a view id name and the screen's class name relative to
            // com.telbenex.diagnostictool.
            String[][] items = {
                    {"relative_1", "activitys.SelectCarBandActivity"},
                    {"relative_2", "activitys.AccountActivity"},
                    {"relative_3", "activitys.MulitableLanguageActivity"},
                    {"relative_6", "activitys.OtaUpdateActivity"},
                    {"relative_7", "activitys.CustomerServiceFeedBackActivity"},
                    {"relative_4", "activitys.OfficalWebsiteActivity"},
                    {"relative_11", "activitys.LookDatasActivity"},
            };
            for (String[] item : items) {
                // Ids are resolved by name at run time, so the table can stay as plain strings.
                settings.findViewById(settings.getResources().getIdentifier(item[0], "id", settings.getPackageName()))
                        .performClick();
                // item[0] is the failure message, naming the item whose click started the wrong
                // screen; nextStarted takes one intent per click.
                assertEquals(item[0], "com.telbenex.diagnostictool." + item[1],
                        run.nextStarted().getComponent().getClassName());
            }
        } finally {
            System.clearProperty("diagnostictool.baseUrl");
            server.stop();
        }
    }

    @Test
    public void unitSwitchIsReadByLiveData() throws Exception {
        Activity settings = run.settings(run.startApp());
        settings.findViewById(R.id.btn_yingzhi).performClick();
        // The default passed is 0, so the 1 read here must have been stored by the imperial
        // button.
        assertEquals(1, (int) DataStoreUtils.INSTANCE.getSyncData("gyzhi", 0));
        // 100 km shown in miles: 100 ÷ 1.609 ≈ 62.14.
        assertEquals("62.14 " + settings.getString(R.string.str_mile), liveDataRow(settings, "100", "km"));

        settings.findViewById(R.id.btn_gongzhi).performClick();
        // Here the default is 1, so a 0 read back proves the metric button stored it.
        assertEquals(0, (int) DataStoreUtils.INSTANCE.getSyncData("gyzhi", 1));
        // The opposite conversion: 10 miles × 1.609 ≈ 16.09 km.
        assertEquals("16.09 km", liveDataRow(settings, "10", settings.getString(R.string.str_mile)));
    }

    @Test
    public void hiddenPanelOpensWithItsPassword() throws Exception {
        // The open flag is held in the companion and outlives a single screen, so it is reset
        // before the screen is created.
        SettingActivity.Companion.setOpenFlag(false);
        Activity settings = run.settings(run.startApp());
        View panel = settings.findViewById(R.id.relative_9);
        ((EditText) settings.findViewById(R.id.et_2)).setText("111111");
        settings.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        settings.findViewById(R.id.btn_open).performClick();
        // Each default is the opposite of the expected value, so both reads must come from the
        // store: open stores 0 and close stores 1.
        assertEquals(0, (int) DataStoreUtils.INSTANCE.getSyncData("logfileopen", 1));
        settings.findViewById(R.id.btn_close).performClick();
        assertEquals(1, (int) DataStoreUtils.INSTANCE.getSyncData("logfileopen", 0));
    }

    @Test
    public void wrongPasswordLeavesPanelClosed() throws Exception {
        SettingActivity.Companion.setOpenFlag(false);
        Activity settings = run.settings(run.startApp());
        ((EditText) settings.findViewById(R.id.et_2)).setText("111112");
        settings.findViewById(R.id.btn_confirm).performClick();
        // A password one digit off leaves relative_9 GONE.
        assertEquals(View.GONE, settings.findViewById(R.id.relative_9).getVisibility());
    }

    /** A live data row as the data stream screens bind it: "value unit". */
    private static String liveDataRow(Activity activity, String value, String unit) {
        ArrayList<DataFlow> rows = new ArrayList<>();
        rows.add(new DataFlow("Vehicle speed", value, unit));
        DataFlowAdapter adapter = new DataFlowAdapter(rows);
        // A plain FrameLayout serves as the parent, and row 0 is bound the same way the list binds
        // it.
        DataFlowAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        return row.dataFlowValue.getText() + " " + row.dataFlowUnit.getText();
    }
}
