package org.devio.hi.ui.tab.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: inflate(infos) builds one tab per HiTabBottomInfo, side by side in equal
 * widths along the bottom edge. Tapping a tab, or defaultSelected(info), selects it and tells
 * every listener the tab's index with the previously and newly selected infos (the previous one
 * is null the first time). Selecting the selected tab again tells nobody.
 */
public class HiTabBottomLayout extends FrameLayout {

    public interface OnTabSelectedListener<D> {
        void onTabSelectedChange(int index, D prevInfo, D nextInfo);
    }

    private static final int TAB_BAR_HEIGHT_DP = 50;

    private final List<OnTabSelectedListener<HiTabBottomInfo<?>>> listeners = new ArrayList<>();
    private final List<HiTabBottom> tabs = new ArrayList<>();
    private LinearLayout bar;
    private HiTabBottomInfo<?> selectedInfo;

    public HiTabBottomLayout(Context context) {
        this(context, null);
    }

    public HiTabBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiTabBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void inflate(List<HiTabBottomInfo<?>> infoList) {
        if (bar != null) {
            removeView(bar);
        }
        tabs.clear();
        selectedInfo = null;
        bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.WHITE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(TAB_BAR_HEIGHT_DP), Gravity.BOTTOM));
        for (final HiTabBottomInfo<?> info : infoList) {
            HiTabBottom tab = new HiTabBottom(getContext(), info);
            tab.setOnClickListener(v -> select(info));
            tabs.add(tab);
            bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        resizeHiTabBottomLayout();
    }

    public void addTabSelectedChangeListener(OnTabSelectedListener<HiTabBottomInfo<?>> listener) {
        listeners.add(listener);
    }

    public void defaultSelected(HiTabBottomInfo<?> info) {
        select(info);
    }

    public HiTabBottom findTab(HiTabBottomInfo<?> info) {
        for (HiTabBottom tab : tabs) {
            if (tab.getTabInfo() == info) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Gives every tab an equal share of the current screen width (after a rotation, for one).
     */
    public void resizeHiTabBottomLayout() {
        if (tabs.isEmpty()) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels / tabs.size();
        for (HiTabBottom tab : tabs) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.width = width;
            tab.setLayoutParams(params);
        }
    }

    private void select(HiTabBottomInfo<?> info) {
        HiTabBottom next = findTab(info);
        if (next == null || info == selectedInfo) {
            return;
        }
        HiTabBottomInfo<?> prev = selectedInfo;
        selectedInfo = info;
        for (HiTabBottom tab : tabs) {
            tab.setTabSelected(tab == next);
        }
        int index = tabs.indexOf(next);
        for (OnTabSelectedListener<HiTabBottomInfo<?>> listener : new ArrayList<>(listeners)) {
            listener.onTabSelectedChange(index, prev, info);
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
