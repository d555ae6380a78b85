/*
 * Checks under Robolectric that two ARouter paths reach their screens. Each test starts the app
 * through the AppRun rule, navigates from the launcher activity, then takes the started activity
 * from run.launchNext by its class name and inspects it. The OBD test accepts either title the
 * navigation bar may show, and the diagnosis test checks the menu fragment and the static types
 * field that the route's extra fills.
 */
package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.obd.ObdActivity;
import com.telbenex.diagnostictool.obd.ObdHomeMainfragment;
import com.telbenex.diagnostictool.zhenduan.DiagnosisMenuActivity2;

import org.devio.hi.ui.title.HiNavigationBar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opens the two diagnosis screens through their ARouter routes from the running app. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisRoutesTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void obdRouteOpensTheObdHomePage() throws Exception {
        Activity main = run.startApp();
        ARouter.getInstance().build("/telbenex/obt").navigation(main);
        Activity obd = run.launchNext(ObdActivity.class.getName());

        assertTrue(visible(obd, ObdHomeMainfragment.class));
        // "Loading" until the engine's menu names the page
        String title = ((HiNavigationBar) obd.findViewById(R.id.nav_bar)).getTitle().getText().toString();
        // The title is also the failure message, so a failing run shows which title was seen.
        assertTrue(title, title.equals("Loading") || title.equals("OBD-II"));
    }

    @Test
    public void zhenduanRouteOpensTheDiagnosisMenuOfItsMake() throws Exception {
        Activity main = run.startApp();
        // navigation(main, 1500) starts the screen for a result with request code 1500, carrying
        // 102 as the int extra "types".
        ARouter.getInstance().build("/telbenex/zhenduan").withInt("types", 102).navigation(main, 1500);
        DiagnosisMenuActivity2 diag = (DiagnosisMenuActivity2) run.launchNext(DiagnosisMenuActivity2.class.getName());

        assertTrue(diag.getMainfragment().isVisible());
        // Boxing 102 makes assertEquals compare two Integer objects, matching the static field's
        // type.
        assertEquals(Integer.valueOf(102), DiagnosisMenuActivity2.types);
    }

    /**
     * Returns the visibility of the first fragment of the given type in the activity's support
     * fragment manager, or false when none is attached there.
     */
    private static boolean visible(Activity activity, Class<?> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.isVisible();
            }
        }
        return false;
    }
}
