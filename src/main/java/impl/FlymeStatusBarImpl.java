/*
 * Toggles Flyme's dark-icon bit in the window's meizuFlags through reflection, then always applies
 * the base Android flag as well.
 */
package impl;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme: the MEIZU_FLAG_DARK_STATUS_BAR_ICON bit of the window's meizuFlags, plus Android's own
 * flag.
 */
public class FlymeStatusBarImpl extends DefaultStatusBarImpl {

    @Override
    public boolean isSupported(Window window) {
        // Always true, since a failed reflection step falls back to the base flag.
        return true;
    }

    @Override
    public void setLightMode(Window window, boolean light) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit is read from a static field, hence the null receiver.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, light ? (value | bit) : (value & ~bit));
            // The changed params only take effect once they are set back on the window.
            window.setAttributes(lp);
        } catch (Exception ignored) {
            // not Flyme's window params: Android's flag below does it
        }
        // Runs after the Flyme attempt, whether it worked or threw. The base method itself skips
        // anything below API 23.
        super.setLightMode(window, light);
    }
}
