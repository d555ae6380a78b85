/*
 * Lists the demo pages as enum constants, each tied to a layout resource, with static helpers that
 * return the pages and their tab title string ids in matching order; there is one page and one
 * title.
 */
package app.demo;

import com.telbenex.diagnostictool.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public enum DemoPage {

    /**
     * IndicatorTrick 1st Demo
     */
    INDICATOR_TRICK1(R.layout.demo_indicator_trick1);

    public final int layoutRes;

    DemoPage(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public static int[] getEmptyIds() {
        return new int[]{};
    }

    public static DemoPage[] allValues() {
        return new DemoPage[]{INDICATOR_TRICK1};
    }

    public static int[] getTitleResIds() {
        return new int[]{R.string.demo_tab_1};
    }


    public int[] getTabTitles() {
        return getTitleResIds();
    }

    public void bindTabLayout(final SmartTabLayout tabLayout) {

    }

}
