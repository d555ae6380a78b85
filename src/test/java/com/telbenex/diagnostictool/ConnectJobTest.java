package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.clj.fastble.BleManager;
import com.clj.fastble.device.ObdAdapterStandIn;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.library.util.LiveDataNoLifeCyleBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The connect job from the app's start: home page, connect tile, the scan screen lists the
 * stand-in adapter, a tap connects, and the handshake stores the adapter's id; the home page then
 * shows the adapter as connected.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobTest {

    private Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Screens of earlier tests in this JVM are not destroyed: their bus observers would answer
        // this test's connection too. Start with an empty bus, as a new process does.
        Field bus = LiveDataNoLifeCyleBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(LiveDataNoLifeCyleBus.get())).clear();
        ObdAdapterStandIn.reset();
        app = RuntimeEnvironment.getApplication();
        // ARouter keeps the Application of the first test run in this JVM; start it on this one.
        ARouter.getInstance().destroy();
        ARouter.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The app's screens go, so their bus observers do not outlive this test. */
    @After
    public void tearDown() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void connectFromHome() throws Exception {
        Activity main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View home = connect(main);

        assertTrue(commands().toString(), commands().containsAll(Arrays.asList("6666", "f001", "f007")));
        assertEquals(ObdAdapterStandIn.DEFAULT.deviceId, DataStoreUtils.INSTANCE.getSyncData("deviceid", ""));
        assertEquals(app.getString(R.string.connected), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.connected),
                ((TextView) home.findViewById(R.id.tv_tongxing)).getText().toString());

        // The adapter is turned off: the link is dropped and the home page shows it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BleManager.getInstance().getAllConnectedDevice().isEmpty());
        assertEquals(app.getString(R.string.disconnected),
                ((TextView) home.findViewById(R.id.tv_tongxing)).getText().toString());
    }

    @Test
    public void badCrcIsRefused() throws Exception {
        ObdAdapterStandIn.DEFAULT.corruptCrc = true;
        Activity main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        connect(main);

        assertTrue(commands().toString(), commands().contains("f007"));
        assertEquals("", DataStoreUtils.INSTANCE.getSyncData("deviceid", ""));
    }

    /** The commands the adapter received, in order. */
    private static List<String> commands() {
        List<String> commands = new ArrayList<>();
        for (String frame : ObdAdapterStandIn.DEFAULT.getReceivedFrames()) {
            commands.add(frame.substring(8, 12));
        }
        return commands;
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        ActivityController<?> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return (Activity) controller.get();
    }

    /** Taps the connect tile, lets the scan find the adapter, taps its row; returns the home view. */
    private View connect(Activity main) throws Exception {
        View home = null;
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getName().endsWith(".HomePageFragment")) {
                home = fragment.getView();
            }
        }
        assertNotNull(home);
        DataStoreUtils.INSTANCE.putSyncData("deviceid", "");
        ((View) home.findViewById(R.id.iv_lianjie).getParent()).performClick();
        // ARouter runs its interceptors on its own thread, then starts the screen on the main looper.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the connect tile starts no screen", next);
        assertEquals("com.telbenex.diagnostictool.ble.ScanActivity", next.getComponent().getClassName());
        Activity scan = launch(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListView list = scan.findViewById(R.id.list_device);
        assertTrue("the scan lists no adapter", list.getAdapter().getCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        // the handshake, and its time-out that frees the connect tile again
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return home;
    }
}
