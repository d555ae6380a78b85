/*
 * Item decoration that adds a 2-pixel gap below every RecyclerView item and nothing on the other
 * three sides.
 */
package com.telbenex.diagnostictool.activitys;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class MyItemDecoration extends RecyclerView.ItemDecoration {
    public MyItemDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
         outRect.set(0, 0, 0, 2);
     }
}
