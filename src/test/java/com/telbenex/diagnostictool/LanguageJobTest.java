/*
 * Drives a language change end to end with Robolectric controllers. launchApp builds the launcher
 * activity from the package's launch intent; pickLanguage taps the home tile, builds the language
 * activity from the intent home started, taps a list row and hands RESULT_OK back to home. That
 * result makes home be rebuilt, so every check reads the current activity through main.get()
 * instead of a held reference. Stored choices are read from DataStoreUtils, and texts only from
 * the home fragment's view.
 */
package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.devio.hi.library.util.DataStoreUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home → language tile → pick a language: it is stored, the language screen returns RESULT_OK and
 * the home page is rebuilt with its texts in that language; "follow system" brings the system's
 * language back.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void chosenLanguageIsStoredAndShownOnHome() throws Exception {
        ActivityController<? extends Activity> main = launchApp();
        // The start is in English, which the last check expects to come back after the
        // follow-system choice.
        assertTrue(homeTexts(main.get()).contains("Car diagnosis"));

        pickLanguage(main, 3); // Deutsch (the list's header is position 0)
        // For position 3, slan stores the position itself while selectlanguage stores 1; for
        // position 9 below they are 9 and 5.
        assertEquals(3, (int) DataStoreUtils.INSTANCE.getSyncData("slan", 0));
        assertEquals(1, (int) DataStoreUtils.INSTANCE.getSyncData("selectlanguage", 0));
        List<String> texts = homeTexts(main.get());
        assertTrue(texts.toString(), texts.contains("Fahrzeugdiagnose"));
        assertFalse(texts.toString(), texts.contains("Car diagnosis"));

        pickLanguage(main, 9); // follow system
        assertEquals(9, (int) DataStoreUtils.INSTANCE.getSyncData("slan", 0));
        assertEquals(5, (int) DataStoreUtils.INSTANCE.getSyncData("selectlanguage", 0));
        texts = homeTexts(main.get());
        assertTrue(texts.toString(), texts.contains("Car diagnosis"));
    }

    /** The launcher activity, kept under its controller so that a recreate can be followed. */
    static ActivityController<? extends Activity> launchApp() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher class, so the test needs no reference to it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and visible; idling the main
        // looper then runs posted work so the home fragment is attached before homeView looks for
        // it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Finds the home fragment by class name and throws AssertionError when none is attached.
     */
    static View homeView(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getName().equals("com.telbenex.diagnostictool.fragment.HomePageFragment")) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    private static List<String> homeTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        StartApp.collectTexts(homeView(activity), texts);
        return texts;
    }

    private static void pickLanguage(ActivityController<? extends Activity> main, int position)
            throws ClassNotFoundException {
        Activity home = main.get();
        homeView(home).findViewById(R.id.linear_language).performClick();
        // The request code must be 1000, and started.intent is kept because receiveResult below
        // finds the pending request by that intent.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        Class<? extends Activity> type =
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Robolectric does not start activities from intents itself, so the language screen is
        // built and set up here.
        Activity language = Robolectric.buildActivity(type, started.intent).setup().get();
        ListView list = language.findViewById(R.id.spring_listview);
        // The item id comes from the list's adapter for that position, with the header counted at
        // position 0.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        assertTrue(language.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());

        // After the result, idling the main looper lets home's rebuild run; main.get() must then
        // return a different instance from the one whose tile was tapped.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("the home screen was not rebuilt", home, main.get());
    }
}
