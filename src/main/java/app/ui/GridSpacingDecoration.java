/*
 * Adds spacing between cells of a GridLayoutManager grid, but not on its outer edges, reading the
 * span count from the layout manager on every call.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jalvazo.screenshot.utils.UtilsKt;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public GridSpacingDecoration(@Nullable Context context, int spacing) {
        super();
        // Stored as the value UtilsKt.dip2px returns for the given spacing.
        this.spacing = UtilsKt.dip2px(context, spacing);
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        // The cast requires the parent to use a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        int column = parent.getChildAdapterPosition(view) % spanCount; // item column

        if (parent.getChildAdapterPosition(view) >= spanCount) {
            outRect.top = spacing;
        }

        // With 2 spans and 16 px: column 0 gets 0/8, column 1 gets 8/0, so the gap between them is
        // 16.
        outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
        outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

    }
}
