package org.devio.hi.library.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/sp to px conversions for a Context's display.
 */
public class HiDisplayUtil {

    /**
     * Width of the screen in px (屏幕宽度).
     */
    public static int pxPingmu(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * dp to px, rounded to the nearest px.
     */
    public static int dip2px2(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp to px, rounded to the nearest px.
     */
    public static int sp2px2(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
