package util;

import android.content.Context;

/**
 * The display's metrics, filled in by the screen that lays out its tables from them (density,
 * size in pixels and in dp).
 */
public class ScreenInfo {
    public static float density;
    public static int densityDpi;
    public static int widthPixels;
    public static int heightPixels;
    public static float widthDp;
    public static float heightDp;

    /** Pixels to dp at the context's display density. */
    public static float toDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
