/*
 * Wraps a single XXPermissions request builder: from() creates it, permission() adds to it, and
 * request() starts it. The library's two callbacks are turned into four calls on
 * OnPermissionsResultListener.
 */
package permission;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * from(activity).permission(perms).request(OnPermissionsResultListener): PermissionUtils'
 * request with the four-way answer.
 */
public class PermissionHelper {
    /**
     * Each helper owns one builder, so calls to permission() pile up on the same request.
     */
    private final XXPermissions request;

    private PermissionHelper(Context context) {
        request = XXPermissions.with(context);
    }

    public static PermissionHelper from(Activity activity) {
        return new PermissionHelper(activity);
    }

    public static boolean isGranted(Context context, String[] permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    public PermissionHelper permission(String[] permissions) {
        request.permission(permissions);
        return this;
    }

    public void request(final OnPermissionsResultListener listener) {
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The library's single constant request code is passed every time, so the code
                // cannot tell one request from another.
                listener.onPermissionsGranted(XXPermissions.REQUEST_CODE, permissions);
                if (all) {
                    listener.onPermissionsAccess(permissions);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                listener.onPermissionsDenied(XXPermissions.REQUEST_CODE, permissions);
                // The denied list is reported first, and onPermissionsMiss follows only when the
                // library sets its never flag.
                if (never) {
                    listener.onPermissionsMiss(permissions);
                }
            }
        });
    }
}
