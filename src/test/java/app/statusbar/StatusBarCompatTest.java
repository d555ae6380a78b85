/*
 * Tests StatusBarCompat on a Robolectric activity's window. It covers setting the bar colour,
 * keeping the light-status-bar flag in step with that colour through a pre-draw listener, and
 * adding the bar height as top padding. A context wrapped in ContextWrapper is expected to reach
 * the same activity, while a context with no activity behind it does nothing. Frames are simulated
 * by dispatching pre-draw on the decor view.
 */
package app.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Status bar colour, icon light mode kept in step with it, and the padding under a translucent bar. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarCompatTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Window window = activity.getWindow();

    @Test
    public void lightModeFollowsTheBarColourWhileTheListenerIsInstalled() {
        ContextWrapper context = new ContextWrapper(activity);
        assertTrue(StatusBarCompat.isSupported(context));
        StatusBarCompat.installSyncListener(context);

        // The decor flag is read only after dispatching pre-draw, which is when the installed
        // listener gets to run.
        StatusBarCompat.setStatusBarColor(context, Color.WHITE);
        assertTrue(StatusBarCompat.isLightMode(context));
        window.getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        assertTrue(lightIcons());

        // rgb(20, 20, 20) is dark, so the next pre-draw is expected to clear the flag.
        StatusBarCompat.setStatusBarColor(activity, Color.rgb(20, 20, 20));
        window.getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        assertFalse(lightIcons());

        StatusBarCompat.removePreDrawListener(context);
        // With the listener removed, white no longer sets the flag on pre-draw.
        StatusBarCompat.setStatusBarColor(activity, Color.WHITE);
        window.getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        assertFalse(lightIcons());

        // no activity behind the context: nothing to do
        assertFalse(StatusBarCompat.isLightMode(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void translucentBarTakesTheWindowBackgroundAndPadsTheContentOnce() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setBackground(new ColorDrawable(Color.BLACK));
        // Under FLAG_TRANSLUCENT_STATUS the black window background, not the white bar colour,
        // decides light mode. Light mode is therefore false, and syncLightMode leaves the flag
        // clear.
        StatusBarCompat.setStatusBarColor(window, Color.WHITE);
        assertTrue(StatusBarCompat.isTranslucent(activity));
        assertFalse(StatusBarCompat.isLightMode(window));
        StatusBarCompat.syncLightMode(window);
        assertFalse(lightIcons());

        FrameLayout content = new FrameLayout(activity);
        content.setPadding(0, 5, 0, 0);
        activity.setContentView(content);
        int bar = StatusBarCompat.getStatusBarHeight(activity);
        assertTrue(bar > 0);
        StatusBarCompat.addStatusBarPadding(activity);
        // The second call reaches the same activity through a wrapper and must not add the height
        // again: the result is 5 + bar, not 5 + 2 × bar.
        StatusBarCompat.addStatusBarPadding(new ContextWrapper(activity));
        assertEquals(5 + bar, content.getPaddingTop());
        StatusBarCompat.removeStatusBarPadding(window);
        assertEquals(5, content.getPaddingTop());
    }

    private boolean lightIcons() {
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }
}
