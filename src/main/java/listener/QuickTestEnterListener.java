package listener;

import model.DataFlow;

/**
 * A tap on a quick-test row.
 */
public interface QuickTestEnterListener {
    void onEnterClick(DataFlow bean, int position);
}
