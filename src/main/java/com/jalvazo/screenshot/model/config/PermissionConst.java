/*
 * Stand-in for part of the jalvazo ScreenShotTools library (com.jalvazo.screenshot), written for
 * this project: the storage-permission check used before a screenshot is saved. Written in Java
 * in the shape the Kotlin original has for Java callers: a static field Companion of the nested
 * class Companion, with canUseThisPermission(...) and getREQUEST_PERMISSION_STORY_WRITE().
 */
package com.jalvazo.screenshot.model.config;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public final class PermissionConst {

    public static final Companion Companion = new Companion();

    private PermissionConst() {
    }

    public static final class Companion {

        private static final int REQUEST_PERMISSION_STORY_WRITE = 0x5C01;

        private Companion() {
        }

        /** Request code used when asking for the storage write permission. */
        public int getREQUEST_PERMISSION_STORY_WRITE() {
            return REQUEST_PERMISSION_STORY_WRITE;
        }

        /**
         * True when {@code permission} is granted. Otherwise asks for it with {@code requestCode}
         * (the answer goes to the activity's onRequestPermissionsResult) and returns false.
         * WRITE_EXTERNAL_STORAGE grants nothing from Android 11 on and counts as granted there.
         * {@code label} names the permission for the user; it is only logged here.
         */
        public boolean canUseThisPermission(Activity activity, String label, String permission, int requestCode) {
            if (activity == null || permission == null || Build.VERSION.SDK_INT < 23) {
                return true;
            }
            if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission) && Build.VERSION.SDK_INT >= 30) {
                return true;
            }
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            Log.i("PermissionConst", "asking for " + label + " permission " + permission);
            activity.requestPermissions(new String[]{permission}, requestCode);
            return false;
        }
    }
}
