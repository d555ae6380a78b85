package com.telbenex.diagnostictool.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager for the menu and result lists, whose adapters replace their data
 * from the engine's thread and only then call notifyDataSetChanged. A layout pass that meets the
 * list mid-change (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException) is dropped
 * instead of ending the app; the notify that follows lays the list out again.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}
