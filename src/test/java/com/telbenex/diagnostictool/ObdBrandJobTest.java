package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.devio.hi.library.util.DataStoreUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.CommonDialog;

/**
 * The OBD brand screen, opened by its route from the running app (the settings screen that leads
 * to it is not built yet): a listed brand is stored as its code, the custom entry asks for a name
 * and stores 128 with that name, and refuses an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class ObdBrandJobTest {

    @Test
    public void pickedBrandIsStored() throws Exception {
        Activity brands = openBrandScreen();
        clickRow(brands, 4); // BMW
        assertEquals(5, (int) DataStoreUtils.INSTANCE.getSyncData("carselect", 129));
        assertTrue(brands.isFinishing());
    }

    @Test
    public void customBrandNeedsAName() throws Exception {
        Activity brands = openBrandScreen();
        int stored = DataStoreUtils.INSTANCE.getSyncData("carselect", 129);
        // the custom entry, found through the search box
        ((EditText) brands.findViewById(R.id.search)).setText(brands.getString(R.string.select_car_brand_1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        clickRow(brands, 0);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.getTextInput();

        name.setText("  ");
        dialog.getPositiveButton().performClick();
        assertEquals(brands.getString(R.string.please_input_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(brands.isFinishing());
        assertEquals(stored, (int) DataStoreUtils.INSTANCE.getSyncData("carselect", 129));

        name.setText("Tata");
        dialog.getPositiveButton().performClick();
        assertEquals(128, (int) DataStoreUtils.INSTANCE.getSyncData("carselect", 129));
        assertEquals("Tata", DataStoreUtils.INSTANCE.getSyncData("carstring", "OBD"));
        assertTrue(brands.isFinishing());
    }

    private static Activity openBrandScreen() throws Exception {
        Activity main = LanguageJobTest.launchApp().get();
        ARouter.getInstance().build("/telbenex/selectcarbrand").navigation(main);
        Intent started = shadowOf(main).getNextStartedActivity();
        Class<? extends Activity> type =
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity brands = Robolectric.buildActivity(type, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return brands;
    }

    private static void clickRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_view2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
