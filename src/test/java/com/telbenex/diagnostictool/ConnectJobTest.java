package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.device.ObdAdapterStandIn;

import org.devio.hi.library.util.DataStoreUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The connect job from the app's start: home page, connect tile, the scan screen lists the
 * stand-in adapter, a tap connects, and the handshake stores the adapter's id; the home page then
 * shows the adapter as connected, with its name and version.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void connectFromHome() throws Exception {
        Activity main = run.startApp();
        View home = run.connect(main);

        assertTrue(commands().toString(), commands().containsAll(Arrays.asList("6666", "f001", "f007")));
        assertEquals(ObdAdapterStandIn.DEFAULT.deviceId, DataStoreUtils.INSTANCE.getSyncData("deviceid", ""));
        assertEquals(run.app.getString(R.string.connected), ShadowToast.getTextOfLatestToast());
        assertEquals(run.app.getString(R.string.connected),
                ((TextView) home.findViewById(R.id.tv_tongxing)).getText().toString());
        // Back on the home page: the adapter's name and version, from its f101 reply.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        AppRun.idleFor(1000);
        assertEquals(ObdAdapterStandIn.DEFAULT.devName + " " + ObdAdapterStandIn.DEFAULT.devVer,
                ((TextView) home.findViewById(R.id.tv_diagnostictool)).getText().toString());

        // The adapter is turned off: the link is dropped and the home page shows it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        run.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BleManager.getInstance().getAllConnectedDevice().isEmpty());
        assertEquals(run.app.getString(R.string.disconnected),
                ((TextView) home.findViewById(R.id.tv_tongxing)).getText().toString());
    }

    @Test
    public void badCrcIsRefused() throws Exception {
        ObdAdapterStandIn.DEFAULT.corruptCrc = true;
        run.connect(run.startApp());

        assertTrue(commands().toString(), commands().contains("f007"));
        assertEquals("", DataStoreUtils.INSTANCE.getSyncData("deviceid", ""));
    }

    /** With no adapter in range, the scan screen's stop button stops the scanning for good. */
    @Test
    public void stoppedScanStaysStopped() throws Exception {
        ObdAdapterStandIn.DEFAULT.setInRange(false);
        View home = AppRun.home(run.startApp());
        ((View) home.findViewById(R.id.iv_lianjie).getParent()).performClick();
        Activity scan = run.launchNext("com.telbenex.diagnostictool.ble.ScanActivity");
        AppRun.idleFor(1000);
        Button button = scan.findViewById(R.id.btn_scan);
        assertEquals(scan.getString(R.string.stop_scan), button.getText().toString());

        button.performClick();
        AppRun.idleFor(2000);
        assertEquals(scan.getString(R.string.start_scan), button.getText().toString());
    }

    /** The commands the adapter received, in order. */
    private static List<String> commands() {
        List<String> commands = new ArrayList<>();
        for (String frame : ObdAdapterStandIn.DEFAULT.getReceivedFrames()) {
            commands.add(frame.substring(8, 12));
        }
        return commands;
    }
}
