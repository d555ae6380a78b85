package org.devio.hi.library.util;

import android.content.res.Configuration;

/**
 * View helpers.
 */
public class HiViewUtil {

    /**
     * True when the app is in light mode (the night-mode bits of its configuration are not "yes").
     */
    public static boolean lightMode() {
        int mode = AppGlobals.INSTANCE.get().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return mode != Configuration.UI_MODE_NIGHT_YES;
    }
}
