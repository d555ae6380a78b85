/*
 * Starts the app once and checks three things in turn: the launcher activity's class, the home
 * fragment's view with its eight tiles each shown and clickable, and that the route
 * /telbenex/shouye resolves to that same activity class. Fragments and activities are matched by
 * class-name strings, while ids and texts come from the app's resources.
 */
package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * After the start the launcher shows the home tab with its tiles, and ARouter knows the app's
 * routes (its route tables were found and loaded by HiApplication's ARouter.init). The app's
 * classes are named, not referenced, so this test compiles while they are left out of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageStartTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void startShowsHomeTiles() throws Exception {
        Activity activity = run.startApp();
        assertEquals("com.telbenex.diagnostictool.MainActivity", activity.getClass().getName());

        // home stays null when no fragment of that name is attached, so the next assert reports a
        // missing tab instead of throwing later; if several matched, the last one would be used.
        View home = null;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getName().equals("com.telbenex.diagnostictool.fragment.HomePageFragment")) {
                home = fragment.getView();
            }
        }
        assertTrue("the home tab is not shown", home != null && home.isShown());
        int[] tiles = {R.id.iv_lianjie, R.id.linear_chexi, R.id.homepage_obd_1, R.id.homepage_download_1,
                R.id.linear_buy_service, R.id.linear_feedback, R.id.linear_language, R.id.linear_ota};
        // A tile counts as clickable when it or its direct parent has a click listener, so tiles
        // whose listener sits on a wrapping layout also pass.
        for (int id : tiles) {
            View tile = home.findViewById(id);
            assertTrue(activity.getResources().getResourceEntryName(id) + " is not shown",
                    tile != null && tile.isShown() && (tile.hasOnClickListeners()
                            || ((View) tile.getParent()).hasOnClickListeners()));
        }
        List<String> texts = new ArrayList<>();
        // Texts are gathered from the whole window's decor view, not only from the home fragment.
        StartApp.collectTexts(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.car_homepage_str)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.disconnected)));

        Postcard route = ARouter.getInstance().build("/telbenex/shouye");
        // completion looks the path up in the route tables ARouter has loaded and sets the
        // postcard's destination class; nothing is navigated.
        LogisticsCenter.completion(route);
        assertEquals(activity.getClass(), route.getDestination());
    }
}
