package util;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status bar room for windows whose content is laid out under a translucent status bar.
 */
public class WindowUtils {
    /** The padding added to each content view, so it is added once and can be taken off. */
    private static final Map<View, Integer> added = new WeakHashMap<>();

    private static View contentChild(Window window) {
        ViewGroup content = window.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return null;
        }
        return content.getChildAt(0);
    }

    private static int statusBarHeight(Window window) {
        int resid = window.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resid == 0 ? 0 : window.getContext().getResources().getDimensionPixelSize(resid);
    }

    /** Pads the top of the window's content by the status bar height. */
    public static void addPadding(Window window) {
        View view = contentChild(window);
        if (view == null || added.containsKey(view)) {
            return;
        }
        int height = statusBarHeight(window);
        added.put(view, height);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Takes off the padding addPadding added. */
    public static void removePadding(Window window) {
        View view = contentChild(window);
        if (view == null) {
            return;
        }
        Integer height = added.remove(view);
        if (height != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() - height, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Whether the content is drawn under the status bar. */
    public static boolean isTranslucent(Window window) {
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        int ui = window.getDecorView().getSystemUiVisibility();
        return (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
