package permission;

import java.util.List;

/**
 * The answer to a PermissionHelper request. onPermissionsGranted / onPermissionsDenied get the
 * granted / denied part; onPermissionsAccess follows when all are granted, onPermissionsMiss when
 * some can no longer be asked for (only the settings page helps).
 */
public interface OnPermissionsResultListener {
    void onPermissionsGranted(int requestCode, List<String> permissions);

    void onPermissionsDenied(int requestCode, List<String> permissions);

    void onPermissionsAccess(List<String> permissions);

    void onPermissionsMiss(List<String> permissions);
}
