package listener;

import android.widget.CompoundButton;

/**
 * A row's check box changed (the adapters also call it with (null, false) to ask for the totals
 * to be worked out again).
 */
public interface OnMallCheckBoxClickListener {
    void onRecyclerItemClick(CompoundButton buttonView, boolean isChecked);
}
