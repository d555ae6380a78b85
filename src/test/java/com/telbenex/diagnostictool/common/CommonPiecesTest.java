/*
 * Checks three shared UI helpers under Robolectric: the list divider's per-item offsets across
 * grid, linear and staggered layouts, the click listener's dropping of repeated clicks, and the
 * base fragment's layout inflation, alive flag and toasts. Each divider case builds a RecyclerView
 * with a stub adapter and asks the decoration for the offsets of one position at a time, so no
 * layout pass is needed. The click test winds the listener's stored time back instead of waiting.
 * The fragment test drives the lifecycle with synchronous transactions on a real FragmentActivity.
 */
package com.telbenex.diagnostictool.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbenex.diagnostictool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shared list divider, the click throttle and the fragment base. */
@RunWith(RobolectricTestRunner.class)
public class CommonPiecesTest {

    /**
     * Smallest concrete fragment; its layout is used because it has a known child, tipTextView,
     * that proves inflation happened.
     */
    public static class LogFragment extends HiBaseFragment {
        @Override
        public int getLayoutId() {
            return R.layout.loading_dialog;
        }
    }

    @Test
    public void dividerLeavesOutTheLastColumnAndRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListDividerDecoration decoration = new ListDividerDecoration(activity);
        assertNotNull(decoration.divider);
        // Offsets are expected only on the right (divider width) and bottom (divider height); left
        // and top stay 0 in every case.
        int w = decoration.divider.getIntrinsicWidth(), h = decoration.divider.getIntrinsicHeight();
        // Three columns and 8 items give rows 0-2, 3-5 and 6-7; position 2 ends a row and
        // positions 6 and 7 sit in the last row.
        RecyclerView grid = list(activity, new GridLayoutManager(activity, 3), 8);
        assertEquals(new Rect(0, 0, w, h), offsets(decoration, grid, 0));
        assertEquals(new Rect(0, 0, 0, h), offsets(decoration, grid, 2)); // last column
        assertEquals(new Rect(0, 0, w, 0), offsets(decoration, grid, 6)); // last row
        assertEquals(new Rect(0, 0, w, 0), offsets(decoration, grid, 7)); // last item, not last column
        // With 9 items, position 8 is both last column (8 % 3 == 2) and last row, so both offsets
        // drop to 0.
        assertEquals(new Rect(0, 0, 0, 0), offsets(decoration, list(activity, new GridLayoutManager(activity, 3), 9), 8));
        // not a grid: every item gets both
        assertEquals(new Rect(0, 0, w, h), offsets(decoration, list(activity, new LinearLayoutManager(activity), 3), 2));
        // horizontal staggered grid: rows run across the spans
        RecyclerView staggered = list(activity,
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL), 11);
        // Horizontally the spans stack vertically, so the roles swap: position 5 is span 2 of 3
        // and loses its bottom offset, while its group 5 / 3 = 1 is not the last and keeps the
        // right one.
        assertEquals(new Rect(0, 0, w, 0), offsets(decoration, staggered, 5));
        // Position 9 is in group 3, the last of 11 items ((11 - 1) / 3 = 3), so it loses its right
        // offset but keeps the bottom one as span 0.
        assertEquals(new Rect(0, 0, 0, h), offsets(decoration, staggered, 9));
    }

    @Test
    public void clicksWithinASecondOfTheLastHandledOneAreDropped() {
        int[] handled = new int[1];
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                handled[0]++;
            }
        };
        // A null view is fine because the handler here ignores it.
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, handled[0]);
        // Moving the stored time back by one millisecond more than the interval makes the next
        // click count as outside the window without sleeping.
        listener.lastClickTime -= ThrottledClickListener.MIN_CLICK_INTERVAL + 1;
        listener.onClick(null);
        assertEquals(2, handled[0]);
    }

    @Test
    public void fragmentInflatesItsLayoutAndIsAliveUntilRemoved() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LogFragment fragment = new LogFragment();
        // A fragment that was never added reports not alive.
        assertFalse(fragment.isAlive());
        // commitNow runs the transaction synchronously, so the view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.layoutView.findViewById(R.id.tipTextView));
        assertTrue(fragment.isAlive());
        // An empty message shows no toast at all.
        fragment.showToast("");
        assertNull(ShadowToast.getLatestToast());
        fragment.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Lets work posted to the main looper during removal run before the alive flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.isAlive());
    }

    /**
     * The adapter only supplies an item count; its views are blank and nothing is bound, since the
     * divider cases depend on position and count alone.
     */
    private static RecyclerView list(Activity activity, RecyclerView.LayoutManager manager, int count) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        return list;
    }

    private static Rect offsets(ListDividerDecoration decoration, RecyclerView parent, int position) {
        Rect rect = new Rect();
        // Uses the position-based overload, which needs no attached child views.
        decoration.getItemOffsets(rect, position, parent);
        return rect;
    }
}
