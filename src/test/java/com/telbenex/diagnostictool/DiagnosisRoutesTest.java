package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.obd.ObdActivity;
import com.telbenex.diagnostictool.zhenduan.DiagnosisMenuActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opens the two diagnosis screens through their ARouter routes, as the app's menus do. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisRoutesTest {

    /** Navigates from the running app and returns the intent that ARouter started. */
    private static Intent navigate(Postcard postcard) {
        Application app = RuntimeEnvironment.getApplication();
        postcard.navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started for " + postcard.getPath(), intent);
        return intent;
    }

    @Test
    public void obdRouteOpensTheObdHomePage() {
        Intent intent = navigate(ARouter.getInstance().build("/telbenex/obt"));
        assertEquals(ObdActivity.class.getName(), intent.getComponent().getClassName());

        ObdActivity activity = Robolectric.buildActivity(ObdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getHomeMainfragment().isVisible());
        assertEquals("Loading", String.valueOf(activity.getNav_bar().getTitle()));
    }

    @Test
    public void zhenduanRouteOpensTheDiagnosisMenuOfItsMake() {
        Intent intent = navigate(ARouter.getInstance().build("/telbenex/zhenduan").withInt("types", 102));
        assertEquals(DiagnosisMenuActivity2.class.getName(), intent.getComponent().getClassName());

        DiagnosisMenuActivity2 activity =
                Robolectric.buildActivity(DiagnosisMenuActivity2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getMainfragment().isVisible());
        assertEquals(Integer.valueOf(102), DiagnosisMenuActivity2.types);
    }
}
