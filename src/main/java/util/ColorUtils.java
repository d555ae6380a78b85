package util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;

/**
 * How light a status bar background is, from 0 (black) to 1 (white). A light background wants
 * dark status bar icons (light mode).
 */
public class ColorUtils {

    /** The lightness of a color, its own transparency counted as showing black beneath. */
    public static double toAlpha(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0;
        return luminance * Color.alpha(color) / 255.0;
    }

    /**
     * The lightness under a translucent status bar: that of the window background when it is a
     * plain color, else white (the default window background of the app's light theme).
     */
    public static double getAlpha(Window window) {
        Drawable background = window.getDecorView().getBackground();
        if (background instanceof ColorDrawable) {
            return toAlpha(((ColorDrawable) background).getColor() | 0xFF000000);
        }
        return 1.0;
    }

    public static boolean isLight(double alpha) {
        return alpha >= 0.5;
    }
}
