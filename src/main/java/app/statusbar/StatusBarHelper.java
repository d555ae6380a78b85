/*
 * Holds one lazily created StatusBarImpl, picked by RomUtils checks, through which StatusBarCompat
 * sends ROM-dependent calls.
 */
package app.statusbar;

import impl.DefaultStatusBarImpl;
import impl.FlymeStatusBarImpl;
import impl.MiuiStatusBarImpl;
import impl.OppoStatusBarImpl;
import impl.StatusBarImpl;

import util.RomUtils;

public class StatusBarHelper {

    /**
     * Public and assignable; getImpl builds a new impl only while this is null.
     */
    public static StatusBarImpl impl;

    // Lazily picks the implementation matching the current ROM
    public static StatusBarImpl getImpl() {
        if (impl == null) {
            // Checks run in order, so the first matching ROM wins and anything unmatched falls
            // back to DefaultStatusBarImpl.
            if (RomUtils.isMiui()) {
                impl = new MiuiStatusBarImpl();
            } else if (RomUtils.isFlyme()) {
                impl = new FlymeStatusBarImpl();
            } else if (RomUtils.isOppo()) {
                impl = new OppoStatusBarImpl();
            } else {
                impl = new DefaultStatusBarImpl();
            }
        }
        return impl;
    }
}
