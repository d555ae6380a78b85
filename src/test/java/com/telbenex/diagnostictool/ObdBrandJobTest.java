/*
 * Reaches the brand list from a fresh start through the settings row relative_1, then checks what
 * a choice stores in DataStoreUtils: carselect holds the code and carstring a custom name. Both
 * tests read carselect with 129 as the default, a value distinct from the codes 5 and 128 they
 * expect.
 */
package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.devio.hi.library.util.DataStoreUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.CommonDialog;

/**
 * The OBD brand screen, from the app's start: home, settings, the brand item. A listed brand is
 * stored as its code, the custom entry asks for a name and stores 128 with that name, and refuses
 * an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class ObdBrandJobTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void pickedBrandIsStored() throws Exception {
        Activity brands = openBrandScreen();
        // Here row 4 stores code 5, and picking a row closes the screen.
        AppRun.clickRow(brands.findViewById(R.id.list_view2), 4); // BMW
        assertEquals(5, (int) DataStoreUtils.INSTANCE.getSyncData("carselect", 129));
        assertTrue(brands.isFinishing());
    }

    @Test
    public void customBrandNeedsAName() throws Exception {
        Activity brands = openBrandScreen();
        // The value before the custom attempt, kept to show that a refused name changes nothing.
        int stored = DataStoreUtils.INSTANCE.getSyncData("carselect", 129);
        // the custom entry, found through the search box
        ((EditText) brands.findViewById(R.id.search)).setText(brands.getString(R.string.select_car_brand_1));
        // Advancing the main looper 100 ms lets the list filter on the typed text before row 0 is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppRun.clickRow(brands.findViewById(R.id.list_view2), 0);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.getTextInput();

        // A name of only spaces is refused like an empty one: a toast appears, the dialog stays
        // open, the screen keeps running and carselect is unchanged.
        name.setText("  ");
        dialog.getPositiveButton().performClick();
        assertEquals(brands.getString(R.string.please_input_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(brands.isFinishing());
        assertEquals(stored, (int) DataStoreUtils.INSTANCE.getSyncData("carselect", 129));

        name.setText("Tata");
        dialog.getPositiveButton().performClick();
        // An accepted custom name stores code 128 and the name itself under carstring, whose
        // default is "OBD".
        assertEquals(128, (int) DataStoreUtils.INSTANCE.getSyncData("carselect", 129));
        assertEquals("Tata", DataStoreUtils.INSTANCE.getSyncData("carstring", "OBD"));
        assertTrue(brands.isFinishing());
    }

    private Activity openBrandScreen() throws Exception {
        Activity settings = run.settings(run.startApp());
        settings.findViewById(R.id.relative_1).performClick();
        // The brand screen is named as a string and taken from the activity that settings started.
        return run.launchNext("com.telbenex.diagnostictool.activitys.SelectCarBandActivity");
    }
}
