package popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow shown at a place relative to an anchor view: above, below, to the left or right
 * of it, or aligned with one of its edges, then moved by (x, y). With fitInScreen the window is
 * kept inside the screen.
 */
public abstract class BasePopupWindow extends PopupWindow {

    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;

    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    public void show(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View contentView = getContentView();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredW = contentView.getMeasuredWidth();
        int measuredH = contentView.getMeasuredHeight();
        // showAsDropDown places the window's top-left at the anchor's bottom-left, offset by (x, y)
        switch (vertPos) {
            case VERTICAL_ABOVE:
                y -= measuredH + anchor.getHeight();
                break;
            case VERTICAL_ALIGN_BOTTOM:
                y -= measuredH;
                break;
            case VERTICAL_CENTER:
                y -= anchor.getHeight() / 2 + measuredH / 2;
                break;
            case VERTICAL_ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case VERTICAL_BELOW:
            default:
                break;
        }
        switch (horizPos) {
            case HORIZONTAL_LEFT:
                x -= measuredW;
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                x -= measuredW - anchor.getWidth();
                break;
            case HORIZONTAL_CENTER:
                x += anchor.getWidth() / 2 - measuredW / 2;
                break;
            case HORIZONTAL_RIGHT:
                x += anchor.getWidth();
                break;
            case HORIZONTAL_ALIGN_LEFT:
            default:
                break;
        }
        showAsDropDown(anchor, x, y);
    }
}
