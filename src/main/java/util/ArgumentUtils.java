package util;

import android.os.Bundle;

/**
 * The page position a tab's fragment is created with (tabs.TabPagerAdapter puts it into the
 * fragment's arguments).
 */
public class ArgumentUtils {
    public static final String KEY_POSITION = "tabs:position";

    public static void setPosition(Bundle args, int position) {
        args.putInt(KEY_POSITION, position);
    }

    /** 0 for a fragment made without arguments. */
    public static int getPosition(Bundle args) {
        return args == null ? 0 : args.getInt(KEY_POSITION, 0);
    }
}
