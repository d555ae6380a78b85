package listener;

import model.SpecialItem;

/**
 * A tap on a special-function button.
 */
public interface OnEnterClickListener {
    void onEnterClick(SpecialItem bean, int position);
}
