package tabs;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pages of a TabPagerAdapter, in order.
 */
public class TabItems extends ArrayList<TabItem> {
    private final Context context;

    public TabItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
