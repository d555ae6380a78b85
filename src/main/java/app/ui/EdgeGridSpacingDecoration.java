/*
 * Gives grid items equal spacing by splitting it between neighbouring cells' offsets, with
 * includeEdge choosing whether the outer edges also get the full spacing.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeGridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;//item 分割距离
    public int spanCount;//网格
    public boolean includeEdge;//item之间的间距，是否上下左右都要增加

    public EdgeGridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);//获取在recyclerview中的position
        int column = position % spanCount;//获取当前position所占的列
        if (includeEdge) {//上下左右都设置间距
            // Example with spanCount 3 and spacing 30: columns 0, 1, 2 get left/right 30/10,
            // 20/20, 10/30, so every inner gap sums to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {//小于spanCount第一行
                outRect.top = spacing;
            }
            outRect.bottom = spacing;//下面

        } else {//只是在左右中间设置间距
            // Same example without edges: 0/20, 10/10, 20/0, keeping outer edges flush and inner
            // gaps at 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {//第一行之外设置顶部间距
                outRect.top = spacing;
            }
        }
    }
}
