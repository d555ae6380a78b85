/*
 * Sets or clears View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the window's decor view, which gives dark
 * status bar icons from API 23. The Activity and Fragment overloads resolve down to the Window
 * overloads, so a subclass changes all three forms by overriding just the Window methods.
 */
package impl;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

/**
 * Android's own light status bar (API 23+). The ROM implementations build on it; the
 * Activity and Fragment forms go to the Window form.
 */
public class DefaultStatusBarImpl implements StatusBarImpl {

    @Override
    public boolean isSupported(Activity activity) {
        Window window = activity.getWindow();
        return window != null && isSupported(window);
    }

    @Override
    public boolean isSupported(Window window) {
        // Depends only on the OS level, not on the window.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public boolean isSupported(Fragment fragment) {
        Activity activity = fragment.getActivity();
        return activity != null && isSupported(activity);
    }

    @Override
    public void setLightMode(Activity activity, boolean light) {
        Window window = activity.getWindow();
        if (window != null) {
            setLightMode(window, light);
        }
    }

    @Override
    public void setLightMode(Window window, boolean light) {
        // The flag exists only from API 23, so older versions are left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        // Read-modify-write keeps every other system UI flag as it was.
        int ui = decor.getSystemUiVisibility();
        if (light) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(ui);
    }

    @Override
    public void setLightMode(Fragment fragment, boolean light) {
        // A fragment not attached to an activity is skipped silently.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            setLightMode(activity, light);
        }
    }
}
