/*
 * Checks two RecyclerView item decorations and a double-tap listener under Robolectric. A 900 px,
 * three-column grid of six 100 px cells is laid out so every view holder exists, and each
 * decoration's getItemOffsets is then called on a chosen cell and compared with an expected Rect.
 * The listener is fed synthetic touch events, and its first-tap time is shifted directly instead
 * of waiting on the clock.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Grid spacing for the tile lists, and the double-tap listener. */
@RunWith(RobolectricTestRunner.class)
public class GridTouchPiecesTest {

    /**
     * Built through setup so that setContentView in grid attaches the list to a live window before
     * it is measured.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void gridSpacingGivesEqualGapsWithAndWithoutEdges() {
        RecyclerView grid = grid(6);
        // 30 dp at this density is 30 px: no outer edges, 30 between columns, top from the second row on
        GridSpacingDecoration inner = new GridSpacingDecoration(activity, 30);
        // Left plus right is 20 in every column, so neighbours add up to the full gap: column 0's
        // right 20 plus column 1's left 10 make 30, as do column 1's right 10 and column 2's left
        // 20.
        assertEquals(new Rect(0, 0, 20, 0), offsets(inner, grid, 0));
        assertEquals(new Rect(10, 0, 10, 0), offsets(inner, grid, 1));
        // Position 5 is row 1, column 2: it gets the top gap and, being at the outer edge, no
        // right offset.
        assertEquals(new Rect(20, 30, 0, 0), offsets(inner, grid, 5));

        // With edges each cell's left plus right is 40, so the two outer edges of 30 and the two
        // inner gaps of 30 share the 120 evenly: column 0 gets 30 and 10, column 2 gets 10 and 30.
        EdgeGridSpacingDecoration edges = new EdgeGridSpacingDecoration(3, 30, true);
        assertEquals(new Rect(30, 30, 10, 30), offsets(edges, grid, 0));
        // Only the first row gets a top of 30 while every row gets a bottom of 30, as position 5
        // in row 1 shows with its top of 0.
        assertEquals(new Rect(10, 0, 30, 30), offsets(edges, grid, 5));
        EdgeGridSpacingDecoration noEdges = new EdgeGridSpacingDecoration(3, 30, false);
        // Without edges the outer sides lose their share: position 4 in the middle column gets 10
        // on each side, a top of 30 in row 1 and no bottom.
        assertEquals(new Rect(10, 30, 10, 0), offsets(noEdges, grid, 4));
    }

    @Test
    public void twoTapsWithinHalfASecondAreADoubleTap() {
        View tile = new View(activity);
        List<View> doubles = new ArrayList<>();
        // Each detected double tap hands the view to doubles::add, so the list records how many
        // fired and for which view.
        DoubleClickTouchListener listener = new DoubleClickTouchListener(doubles::add, tile);
        // The listener consumes an up event as well, returning true.
        assertTrue(listener.onTouch(tile, event(MotionEvent.ACTION_UP)));
        down(listener, tile);
        down(listener, tile);
        assertEquals(1, doubles.size());
        assertEquals(tile, doubles.get(0));

        // a late second tap starts over, and pairs with the third
        down(listener, tile);
        // Moving the first tap 600 ms back puts the next down outside the half-second window
        // without sleeping, so it counts as a new first tap.
        listener.firstClickTime -= 600;
        down(listener, tile);
        assertEquals(1, doubles.size());
        down(listener, tile);
        assertEquals(2, doubles.size());
    }

    private static void down(DoubleClickTouchListener listener, View view) {
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN));
    }

    private static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, so every event is a fresh touch.
        return MotionEvent.obtain(now, now, action, 1, 1, 0);
    }

    /**
     * Builds a three-span grid whose adapter makes count plain 100 px cells, then measures and
     * lays it out at 900 by 900: each column is 300 px wide and six cells fill two rows, so every
     * holder exists for offsets.
     */
    private RecyclerView grid(int count) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(cell) {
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
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 900, 900);
        return list;
    }

    /**
     * Calls getItemOffsets directly on a fresh all-zero Rect, so the result is only that
     * decoration's offsets for the cell; a position without a laid-out holder would throw a
     * NullPointerException here.
     */
    private static Rect offsets(RecyclerView.ItemDecoration decoration, RecyclerView list, int position) {
        Rect rect = new Rect();
        View child = list.findViewHolderForAdapterPosition(position).itemView;
        decoration.getItemOffsets(rect, child, list, new RecyclerView.State());
        return rect;
    }
}
