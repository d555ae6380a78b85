package impl;

import android.app.Activity;
import android.view.Window;

import androidx.fragment.app.Fragment;

/**
 * Light mode (dark status bar icons) the way a ROM offers it.
 */
public interface StatusBarImpl {
    boolean isSupported(Activity activity);

    boolean isSupported(Window window);

    boolean isSupported(Fragment fragment);

    void setLightMode(Activity activity, boolean light);

    void setLightMode(Window window, boolean light);

    void setLightMode(Fragment fragment, boolean light);
}
