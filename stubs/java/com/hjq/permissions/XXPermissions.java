/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), written for this project:
 *   XXPermissions.with(context).permission(perms).request(callback)
 *   XXPermissions.isGranted(context, perms)
 *   XXPermissions.startPermissionActivity(activity, perms)   (opens the app's settings page)
 * Permission arrays are taken as plain String[] / String[][] parameters (not varargs) so that
 * Kotlin callers can pass arrayOf(...) and arrayOf(arrayOf(...)) directly; groups are flattened.
 *
 * How the result is obtained: checks use Context.checkSelfPermission (MANAGE_EXTERNAL_STORAGE uses
 * Environment.isExternalStorageManager); permissions that only exist from a later Android version
 * (e.g. BLUETOOTH_SCAN before 12) count as granted. If everything is granted, onGranted(all, true)
 * is called at once (so in Robolectric permissions granted with ShadowApplication.grantPermissions
 * answer immediately). Otherwise the missing runtime permissions are asked for with
 * Activity.requestPermissions (and the all-files-access settings screen is opened for
 * MANAGE_EXTERNAL_STORAGE). A library cannot receive onRequestPermissionsResult, so instead the
 * states are checked again: once on the main looper right after the request (answers if all are
 * granted by then), and otherwise when the activity is resumed after the system dialog paused it.
 * Then onGranted(granted, false) is called for the granted part (if any) and onDenied(denied, never)
 * for the rest. No answer is given if the activity is destroyed first.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    /** Request code used with Activity.requestPermissions. */
    public static final int REQUEST_CODE = 0x5A31;

    private static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String[] permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                add(p);
            }
        }
        return this;
    }

    public XXPermissions permission(String[][] groups) {
        if (groups != null) {
            for (String[] g : groups) {
                permission(g);
            }
        }
        return this;
    }

    private void add(String p) {
        if (p != null && !mPermissions.contains(p)) {
            mPermissions.add(p);
        }
    }

    public static boolean isGranted(Context context, String[] permissions) {
        return permissions == null || getDenied(context, Arrays.asList(permissions)).isEmpty();
    }

    public static boolean isGranted(Context context, String[][] groups) {
        return isGranted(context, flatten(groups));
    }

    /** Opens this app's settings page (the all-files-access page when only that one is asked). */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        String pkg = activity.getPackageName();
        Intent intent = null;
        if (permissions != null && permissions.size() == 1 && MANAGE_EXTERNAL_STORAGE.equals(permissions.get(0))
                && Build.VERSION.SDK_INT >= 30) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + pkg));
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent = null;
            }
        }
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /** Asks for the missing permissions and reports the outcome to {@code callback}. */
    public void request(final OnPermissionCallback callback) {
        final List<String> all = new ArrayList<>(mPermissions);
        List<String> denied = getDenied(mContext, all);
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(all, true);
            }
            return;
        }
        final Activity activity = findActivity(mContext);
        if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < 23) {
            deliver(activity != null ? activity : mContext, activity, all, callback);
            return;
        }
        List<String> runtime = new ArrayList<>(denied);
        if (runtime.remove(MANAGE_EXTERNAL_STORAGE)) {
            startPermissionActivity(activity, Arrays.asList(MANAGE_EXTERNAL_STORAGE));
        }
        if (!runtime.isEmpty()) {
            activity.requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
        }
        new ResultWatcher(activity, all, callback).start();
    }

    private static void deliver(Context ctx, Activity activity, List<String> all, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> denied = getDenied(ctx, all);
        List<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) {
                if (activity == null || Build.VERSION.SDK_INT < 23 || MANAGE_EXTERNAL_STORAGE.equals(p)
                        || !activity.shouldShowRequestPermissionRationale(p)) {
                    never = true;
                    break;
                }
            }
            callback.onDenied(denied, never);
        }
    }

    /** Waits for the answer: a main-looper check right away, then the activity's next resume. */
    private static final class ResultWatcher implements Application.ActivityLifecycleCallbacks, Runnable {
        private final Activity mActivity;
        private final List<String> mAll;
        private final OnPermissionCallback mCallback;
        private boolean mPaused;
        private boolean mDone;

        ResultWatcher(Activity activity, List<String> all, OnPermissionCallback callback) {
            mActivity = activity;
            mAll = all;
            mCallback = callback;
        }

        void start() {
            mActivity.getApplication().registerActivityLifecycleCallbacks(this);
            new Handler(Looper.getMainLooper()).post(this);
        }

        @Override
        public void run() {
            if (!mDone && getDenied(mActivity, mAll).isEmpty()) {
                finish(true);
            }
        }

        private void finish(boolean answer) {
            if (mDone) {
                return;
            }
            mDone = true;
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            if (answer) {
                deliver(mActivity, mActivity, mAll, mCallback);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == mActivity) {
                mPaused = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == mActivity && mPaused) {
                finish(true);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mActivity) {
                finish(false);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    private static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!granted(context, p)) {
                denied.add(p);
            }
        }
        return denied;
    }

    private static boolean granted(Context context, String permission) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < minSdk(permission)) {
            return true;
        }
        if (MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Environment.isExternalStorageManager();
        }
        if (sdk < 23) {
            return context.getPackageManager().checkPermission(permission, context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** First Android version where the permission exists; below it the permission counts as granted. */
    private static int minSdk(String permission) {
        switch (permission) {
            case "android.permission.BLUETOOTH_SCAN":
            case "android.permission.BLUETOOTH_CONNECT":
            case "android.permission.BLUETOOTH_ADVERTISE":
                return 31;
            case "android.permission.POST_NOTIFICATIONS":
            case "android.permission.READ_MEDIA_IMAGES":
            case "android.permission.READ_MEDIA_VIDEO":
            case "android.permission.READ_MEDIA_AUDIO":
                return 33;
            case MANAGE_EXTERNAL_STORAGE:
                return 30;
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return 29;
            default:
                return 0;
        }
    }

    private static String[] flatten(String[][] groups) {
        List<String> list = new ArrayList<>();
        if (groups != null) {
            for (String[] g : groups) {
                if (g != null) {
                    list.addAll(Arrays.asList(g));
                }
            }
        }
        return list.toArray(new String[0]);
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
