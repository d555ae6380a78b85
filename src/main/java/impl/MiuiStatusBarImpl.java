package impl;

import android.view.Window;

import java.lang.reflect.Method;

/**
 * MIUI: the dark-icon extra flag of MiuiWindowManager (older MIUI), plus Android's own flag that
 * newer MIUI reads.
 */
public class MiuiStatusBarImpl extends DefaultStatusBarImpl {

    @Override
    public boolean isSupported(Window window) {
        return true;
    }

    @Override
    public void setLightMode(Window window, boolean light) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, light ? flag : 0, flag);
        } catch (Exception ignored) {
            // not an older MIUI: Android's flag below does it
        }
        super.setLightMode(window, light);
    }
}
