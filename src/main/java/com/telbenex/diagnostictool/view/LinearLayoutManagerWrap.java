package com.telbenex.diagnostictool.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that drops a layout pass meeting the list mid-change (RecyclerView's
 * "Inconsistency detected" IndexOutOfBoundsException), like MyLinearLayoutManager, with the
 * orientation and reverse layout of LinearLayoutManager's three-argument constructor.
 */
public class LinearLayoutManagerWrap extends LinearLayoutManager {

    public LinearLayoutManagerWrap(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("LinearLayoutManagerWrap", "layout skipped: " + e.getMessage());
        }
    }
}
