/*
 * Below API 23 toggles its own system UI bit on the decor view. From API 23 it defers to Android's
 * light status bar flag.
 */
package impl;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * ColorOS before Android 6 reads its own dark-icon system UI bit; later it reads Android's flag.
 */
public class OppoStatusBarImpl extends DefaultStatusBarImpl {
    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

    @Override
    public boolean isSupported(Window window) {
        return true;
    }

    @Override
    public void setLightMode(Window window, boolean light) {
        // From API 23 only the base flag is set, and the ROM bit is not touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.setLightMode(window, light);
            return;
        }
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? (ui | SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT) : (ui & ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT));
    }
}
