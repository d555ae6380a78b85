/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), written for this project: the
 * result callback of XXPermissions.request. onGranted is the only abstract method, so a Kotlin
 * lambda can be passed for it.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the requested permissions that are granted
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the requested permissions that are still denied
     * @param never       true when at least one of them can no longer be asked for (the user chose
     *                    "don't ask again", or policy forbids it) - only the settings screen helps
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
