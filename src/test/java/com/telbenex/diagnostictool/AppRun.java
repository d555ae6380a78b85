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
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.datastore.preferences.core.PreferencesKt;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.clj.fastble.device.ObdAdapterStandIn;
import com.telbenex.diagnostictool.common.CommonUtils;
import com.telbenex.diagnostictool.fragment.HomePageFragment;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.library.util.LiveDataNoLifeCyleBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.Field;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The app as a job test runs it: a fresh bus and adapter stand-in, ARouter on this test's
 * Application, Bluetooth on with its permissions; the screens it starts are destroyed afterwards.
 */
public class AppRun extends ExternalResource {

    public Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        // Screens of earlier tests in this JVM are not destroyed: their bus observers would answer
        // this test's events too. Start with an empty bus, as a new process does.
        Field bus = LiveDataNoLifeCyleBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((Map<?, ?>) bus.get(LiveDataNoLifeCyleBus.get())).clear();
        // The home page holds no earlier test's link, as in a new process.
        HomePageFragment.Companion.setDeviceParams(null);
        CommonUtils.lastClickTime = 0; // an earlier test's tap is not this one's double tap
        ObdAdapterStandIn.reset();
        // What earlier tests stored is gone, as after a new install.
        app = RuntimeEnvironment.getApplication();
        DataStoreUtils.INSTANCE.init(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> PreferencesKt.edit(
                DataStoreUtils.INSTANCE.getDataStore(), (preferences, edited) -> {
                    preferences.clear();
                    return Unit.INSTANCE;
                }, done));
        // ARouter keeps the Application of the first test run in this JVM; start it on this one.
        ARouter.getInstance().destroy();
        ARouter.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Storage is mounted, and the app's external files lie under its root, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files"));
    }

    @Override
    protected void after() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    /** The launcher activity, as the app starts. */
    public Activity startApp() throws Exception {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity launch(Intent intent) throws Exception {
        ActivityController<?> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return (Activity) controller.get();
    }

    /** The next screen that was started, waiting for ARouter's interceptors on their own thread. */
    public Intent nextStarted() throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("no screen was started", next);
        return next;
    }

    /** Starts the next started screen, checking its class. */
    public Activity launchNext(String className) throws Exception {
        Intent next = nextStarted();
        assertEquals(className, next.getComponent().getClassName());
        return launch(next);
    }

    /** The home page's view in the launcher activity. */
    public static View home(Activity main) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getName().endsWith(".HomePageFragment")) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    /** From the started app: the home page's settings tile opens the settings screen. */
    public Activity settings(Activity main) throws Exception {
        home(main).findViewById(R.id.linear_about).performClick();
        return launchNext("com.telbenex.diagnostictool.activitys.SettingActivity");
    }

    private static final ThreadMXBean CPU = ManagementFactory.getThreadMXBean();

    /**
     * Lets the main looper run for the given time, in small steps. Before each step a diagnosis
     * engine's thread, in a call back into the app, runs on until it waits or spins on a line for
     * the looper (at most a second), as on a phone in the few milliseconds that the app's handlers
     * give it: a notify sent before its thread waits is lost.
     */
    public static void idleFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            long end = System.currentTimeMillis() + 1000;
            String last = null;
            long lastCpu = 0;
            for (int same = 0; same < 5 && System.currentTimeMillis() < end; ) {
                Thread engine = engineThread();
                StackTraceElement[] stack = engine == null ? null : engine.getStackTrace();
                if (stack == null || stack.length == 0) {
                    break;
                }
                // a thread spins where it stays on one line while its CPU time grows; one that
                // the machine has not run yet stays too, but without CPU time, and is waited for
                String at = engine.getName() + stack[0];
                long cpu = CPU.getThreadCpuTime(engine.getId());
                same = !at.equals(last) ? 0 : cpu > lastCpu ? same + 1 : same;
                last = at;
                lastCpu = cpu;
                LockSupport.parkNanos(1_000_000);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** An engine's thread that runs Java code that it called from C (not waiting), or null. */
    private static Thread engineThread() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            if (stack.length == 0 || stack[0].isNativeMethod() || thread.getKey().getState() != Thread.State.RUNNABLE) {
                continue;
            }
            for (StackTraceElement frame : stack) {
                if (frame.isNativeMethod() && frame.getClassName().startsWith("com.telbenex.")) {
                    return thread.getKey();
                }
            }
        }
        return null;
    }

    /** Lays out a list at phone size so that its rows exist, and taps one. */
    public static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the started app: connect tile, the scan lists the adapter stand-in, a tap connects. */
    public View connect(Activity main) throws Exception {
        View home = home(main);
        DataStoreUtils.INSTANCE.putSyncData("deviceid", "");
        ((View) home.findViewById(R.id.iv_lianjie).getParent()).performClick();
        Activity scan = launchNext("com.telbenex.diagnostictool.ble.ScanActivity");
        idleFor(1000);

        ListView list = scan.findViewById(R.id.list_device);
        assertTrue("the scan lists no adapter", list.getAdapter().getCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        // the handshake, and its time-out that frees the connect tile again
        idleFor(3000);
        return home;
    }

    /** Back from the screen started last: it finishes, and the given screen is resumed. */
    public void backTo(Activity screen) {
        started.get(started.size() - 1).get().finish();
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts in a view and its children, shown or not, laid out at phone size. */
    public static List<String> texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper, letting the app's threads run too, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50); // the app's threads answer before the clock moves on
            idleFor(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
