/*
 * Exercises custom views by drawing them into a bitmap canvas at a fixed size and then reading
 * what drawing left behind: getters, label and tick arrays, the needle path, and the scale bar's
 * progress and value text. Every gauge case goes through the draw helper, which measures, lays out
 * and draws in that order. The web view case only reads its zoom settings and feeds it one touch.
 */
package com.telbenex.diagnostictool.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The data-stream gauges (dashboard, scale bar), the download progress bar and the zooming web view. */
@RunWith(RobolectricTestRunner.class)
public class GaugeViewsTest {

    /**
     * A real activity supplies the context for each view's constructor.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void progressBarTextFollowsItsState() {
        CustomProgressBar bar = new CustomProgressBar(activity);
        bar.setProgress(37);
        bar.setState(CustomProgressBar.STATE_PERCENT);
        // Each state change is followed by a draw so that whatever the state does while drawing
        // has happened before the checks.
        draw(bar, 400, 60);
        assertEquals("37%", bar.getStateText(CustomProgressBar.STATE_PERCENT));
        assertEquals(37, bar.getProgress());
        bar.setState(CustomProgressBar.STATE_PAUSED);
        draw(bar, 400, 60);
        assertEquals(37, bar.getProgress());
        // text-only and unknown states fill the bar
        bar.setState(CustomProgressBar.STATE_TEXT_ONLY);
        draw(bar, 400, 60);
        // After a draw in the text-only state the bar reports full progress, 100, replacing the
        // 37.
        assertEquals(100, bar.getProgress());
        bar.setProgress(10);
        // A state value the bar does not know, 999, behaves like text-only and fills the bar even
        // after progress 10 was set.
        bar.setState(999);
        draw(bar, 400, 60);
        assertEquals(100, bar.getProgress());
    }

    @Test
    public void dashboardLabelsSpanTheRangeAndNeedleStaysInIt() {
        DashboardViewLarge gauge = new DashboardViewLarge(activity);
        gauge.setRange(100, 0, "km/h", "Vehicle speed sensor");
        // The range is split into six steps of 100 / 6 ≈ 16.67, and labels are truncated, not
        // rounded: 16.67 gives "16", 66.67 gives "66", 83.33 gives "83".
        assertArrayEquals(new String[]{"0", "16", "33", "50", "66", "83", "100"}, gauge.scaleLabels);

        gauge.setVelocity(100);
        RectF atMax = needle(gauge);
        gauge.setVelocity(250);
        // A value above the maximum draws the needle exactly as at the maximum.
        assertEquals(atMax, needle(gauge));
        gauge.setVelocity(0);
        RectF atMin = needle(gauge);
        gauge.setFloatVelocity(-12.5f, 1);
        // A negative value draws as at the minimum, and the next line shows the needle does move
        // between the two ends.
        assertEquals(atMin, needle(gauge));
        assertFalse(atMin.equals(atMax));
    }

    @Test
    public void scaleBarTicksAndValue() {
        ScaleProgressBar bar = new ScaleProgressBar(activity);
        bar.setStartNum(0);
        bar.setMaxNum(1200); // above 999: five ticks
        // From 0 to 1200 the step is 1200 / 4 = 300, giving five ticks.
        assertArrayEquals(new float[]{0, 300, 600, 900, 1200}, bar.tickValues, 0f);
        bar.setStartNum(20);
        bar.setMaxNum(80);
        // From 20 to 80 there are seven ticks, step 60 / 6 = 10; the tolerance allows for float
        // division.
        assertArrayEquals(new float[]{20, 30, 40, 50, 60, 70, 80}, bar.tickValues, 0.001f);

        bar.setUnit("km/h");
        bar.setTitleText("Vehicle speed");
        bar.setDecimalValue(50f, 1);
        draw(bar, 800, 420);
        // Progress is (50 - 20) / (80 - 20) = 0.5 on the 20..80 range set above.
        assertEquals(0.5f, bar.progress, 0.0001f);
        // One decimal, then the unit with no space.
        assertEquals("50.0km/h", bar.valueText);
        bar.setValue(95); // over the maximum: full bar, whole number
        draw(bar, 800, 420);
        // 95 is above the maximum 80, so progress stops at 1 while the text still shows 95.
        assertEquals(1f, bar.progress, 0f);
        assertEquals("95km/h", bar.valueText);
    }

    @Test
    public void zoomWebViewPinchZoomsWithoutButtonsAndKeepsTouches() {
        SupportZoomWebView web = new SupportZoomWebView(activity);
        assertTrue(web.getSettings().getBuiltInZoomControls());
        assertFalse(web.getSettings().getDisplayZoomControls());
        long now = SystemClock.uptimeMillis();
        // The view must consume the down event, returning true, so that later events of the
        // gesture reach it.
        assertTrue(web.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
    }

    private static RectF needle(DashboardViewLarge gauge) {
        // Drawing rebuilds the needle path for the current value before its bounds are read.
        draw(gauge, 700, 700);
        RectF bounds = new RectF();
        gauge.needlePath.computeBounds(bounds, true);
        return bounds;
    }

    private static void draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Measuring with EXACTLY fixes the view to the given size, so the drawing code sees the
        // same width and height as the bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }
}
