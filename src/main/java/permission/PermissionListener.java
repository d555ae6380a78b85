package permission;

import com.hjq.permissions.OnPermissionCallback;

/**
 * The answer to a PermissionUtils request: onGranted(granted, all), onDenied(denied, never).
 */
public interface PermissionListener extends OnPermissionCallback {
}
