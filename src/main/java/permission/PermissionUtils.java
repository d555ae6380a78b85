package permission;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Runtime permissions: with(activity).permission(perms).request(PermissionListener), checks, and
 * the settings page for permissions the user will not be asked for again.
 */
public class PermissionUtils {

    public static XXPermissions with(Context context) {
        return XXPermissions.with(context);
    }

    public static boolean isGranted(Context context, String[] permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    public static boolean isGranted(Context context, String[][] groups) {
        return XXPermissions.isGranted(context, groups);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    public static boolean hasPermissions(Context context, String[][] groups) {
        return XXPermissions.isGranted(context, groups);
    }

    /**
     * Opens the app's settings page, where the denied permissions can be turned on by hand.
     */
    public static void handleDeniedPermissions(Activity activity, List<String> permissions) {
        XXPermissions.startPermissionActivity(activity, permissions);
    }
}
