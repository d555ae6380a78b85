/*
 * FrameLayout that hosts tab fragments through a FragmentTabAdapter, which must be set before any
 * other call. setCurrentItem asks the adapter to switch only when the index changes.
 */
package com.telbenex.diagnostictool.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Hi框架的自定义TabView
 */
public class HiFragmentTabView extends FrameLayout {
    public FragmentTabAdapter adapter;
    public int currentIndex;


    public Fragment getCurrentFragment() {
        if (adapter == null) {
            // Calling this before setAdapter throws.
            throw new IllegalArgumentException("please call setAdapter first.");
        }
        return adapter.getCurrentFragment();
    }


    public HiFragmentTabView(Context context) {
        super(context);
    }

    public HiFragmentTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiFragmentTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FragmentTabAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(FragmentTabAdapter adapter) {
        // Only the first non-null adapter is kept, and later calls do nothing. Resetting the index
        // to -1 makes the first setCurrentItem(0) perform a switch.
        if (this.adapter != null || adapter == null) {
            return;
        }
        this.adapter = adapter;
        currentIndex = -1;
    }

    // 忽略越界的位置和当前已选中的位置
    public void setCurrentItem(int position) {

        // With 4 tabs and an index of -1, setCurrentItem(0) switches, calling it with 0 again does
        // nothing, and setCurrentItem(4) is dropped.
        if (  position>= 0&&position<adapter.getCount()) {
            if (currentIndex != position) {
                currentIndex = position;
                adapter.switchTo(this, position);
            }
        }

    }

    public int getCurrentItem() {
        // This stays -1 until the first valid switch.
        return currentIndex;
    }


}
