/*
 * RecyclerView decoration that draws the theme's listDivider drawable below and to the right of
 * items. getItemOffsets reserves that space, leaving out the right edge in the last column and the
 * bottom edge in the last row. Column and row position come from the span count of a
 * GridLayoutManager or StaggeredGridLayoutManager. With any other layout manager, both checks
 * return false, so every item reserves both edges. onDraw paints the strips for each attached
 * child.
 */
package com.telbenex.diagnostictool.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;

    public ListDividerDecoration(Context context) {

        // The listDivider attribute is read from the context's theme, and the TypedArray is
        // recycled once the drawable has been taken.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // Grid with 3 spans and 7 items: position 2 is in the last column and is not the last
        // item, so it keeps only a bottom gap. Position 6 is in the last row but not the last
        // column, so it keeps only a right gap. Position 0 keeps both gaps.
        if (isLastColumn(parent, itemPosition, spanCount, childCount)) {//如果是最后一列，则不需要绘制右边
            if (itemPosition == childCount - 1) {//如果是最后一个，则不需要绘制底部和右边
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        } else if (isLastRow(parent, itemPosition, spanCount, childCount)) {//如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    /**
     * For each attached child, paints a strip of divider height just below the child and its
     * bottom margin. The strip is widened by the divider width so it covers the corner next to the
     * right-hand strip.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * For each attached child, paints a strip of divider width just right of the child and its
     * right margin, spanning the child's height plus its vertical margins.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();


            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public final int getSpanCount(RecyclerView parent) {
        // -1 means the layout manager is neither grid type. The position checks only use the span
        // count inside the grid branches.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    public final boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With 3 spans, positions 2, 5 and 8 end a column.
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // A horizontal staggered grid rounds the count down to a whole number of spans.
                // With 7 items and 3 spans this gives 6, so only position 6 counts as the last
                // column.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            }
        }
        return false;
    }

    public final boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int remainder = childCount % spanCount;
            // The last row's item count is removed from the total: the remainder, or a full span
            // when the remainder is 0. With 3 spans, 7 items give a cutoff of 6, so only position
            // 6 is in the last row. With 6 items the cutoff is 3, so positions 3 to 5 are.
            childCount = childCount - (remainder != 0 ? remainder : spanCount);
            if (pos >= childCount)
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                int remainder = childCount % spanCount;
                childCount = childCount - (remainder != 0 ? remainder : spanCount);
                if (pos >= childCount)
                    return true;
            } else {
                // For a horizontal staggered grid, the roles are swapped: every span-th position
                // ends a row.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
