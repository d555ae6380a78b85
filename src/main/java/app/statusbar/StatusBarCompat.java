/*
 * Static entry point for status bar work that accepts an Activity, Context, Window or Fragment and
 * funnels each call down to a Window or to the ROM-specific StatusBarImpl picked by
 * StatusBarHelper. Context overloads find the Activity through ContextUtils, and most Fragment
 * overloads use the host activity; when that lookup gives null, the call does nothing or returns
 * false or 0. Padding and translucency go to WindowUtils, alpha is read through ColorUtils, and
 * icon light mode is set through the impl. installSyncListener re-syncs the icon mode before every
 * draw, and keeps the live listener as the decor view's tag so removePreDrawListener can find it.
 */
package app.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.annotation.NonNull;
import androidx.annotation.ColorInt;

import util.ColorUtils;
import util.ContextUtils;
import util.WindowUtils;

public class StatusBarCompat {

    /**
     * Padding is handed entirely to WindowUtils on the activity's window, and the Context and
     * Fragment overloads below resolve to this form.
     */
    public static void addStatusBarPadding(@NonNull Activity activity) {
        WindowUtils.addPadding(activity.getWindow());
    }

    public static void addStatusBarPadding(@NonNull Context context) {
        // When ContextUtils finds no Activity behind the context, nothing is changed and no error
        // is raised.
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return;
        }
        StatusBarCompat.addStatusBarPadding(activity);
    }

    public static void addStatusBarPadding(@NonNull Window window) {
        WindowUtils.addPadding(window);
    }

    public static void addStatusBarPadding(@NonNull Fragment fragment) {
        // A fragment that is not attached has no activity, so the call is skipped rather than
        // throwing.
        FragmentActivity activity = fragment.getActivity();
        if (null == activity) {
            return;
        }
        StatusBarCompat.addStatusBarPadding(activity);
    }

    public static void removeStatusBarPadding(@NonNull Activity activity) {
        // Reverses addStatusBarPadding through WindowUtils.removePadding on the same window.
        WindowUtils.removePadding(activity.getWindow());
    }

    public static void removeStatusBarPadding(@NonNull Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return;
        }
        StatusBarCompat.removeStatusBarPadding(activity);
    }

    public static void removeStatusBarPadding(@NonNull Window window) {
        WindowUtils.removePadding(window);
    }

    public static void removeStatusBarPadding(@NonNull Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (null == activity) {
            return;
        }
        StatusBarCompat.removeStatusBarPadding(activity);
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        // getIdentifier returns 0 when no framework dimen named status_bar_height exists,
        // getDimensionPixelSize then throws, and the catch turns that into a height of 0 pixels,
        // so callers should read 0 as unknown.
        int resid = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        try {
            return context.getResources().getDimensionPixelSize(resid);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isTranslucent(@NonNull Activity activity) {
        // getStatusBarAlpha relies on this same WindowUtils check to decide where the alpha is
        // read from.
        return WindowUtils.isTranslucent(activity.getWindow());
    }

    public static boolean isTranslucent(@NonNull Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return false;
        }
        return StatusBarCompat.isTranslucent(activity);
    }

    public static boolean isTranslucent(@NonNull Window window) {
        return WindowUtils.isTranslucent(window);
    }

    public static boolean isTranslucent(@NonNull Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (null == activity) {
            return false;
        }
        return StatusBarCompat.isTranslucent(activity);
    }

    public static double getStatusBarAlpha(@NonNull Activity activity) {
        // With no window there is no bar to measure, so an alpha of 0 is returned.
        Window window = activity.getWindow();
        if (null == window) {
            return 0;
        }
        return StatusBarCompat.getStatusBarAlpha(window);
    }

    public static double getStatusBarAlpha(@NonNull Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return 0;
        }
        return StatusBarCompat.getStatusBarAlpha(activity);
    }

    public static double getStatusBarAlpha(@NonNull Window window) {
        // A translucent status bar is measured from the window, otherwise from its color
        if (StatusBarCompat.isTranslucent(window)) {
            return ColorUtils.getAlpha(window);
        }

        // getStatusBarColor gives the packed ARGB int last set, for example by setStatusBarColor
        // below, and ColorUtils.toAlpha turns it into the double returned here.
        return ColorUtils.toAlpha(window.getStatusBarColor());
    }

    public static double getStatusBarAlpha(@NonNull Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (null == activity) {
            return 0;
        }
        return StatusBarCompat.getStatusBarAlpha(activity);
    }

    public static boolean isSupported(@NonNull Activity activity) {
        // Whether the ROM can switch icon colour is decided by the impl, not by this class.
        return StatusBarHelper.getImpl().isSupported(activity);
    }

    public static boolean isSupported(@NonNull Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return false;
        }
        return StatusBarCompat.isSupported(activity);
    }

    public static boolean isSupported(@NonNull Window window) {
        return StatusBarHelper.getImpl().isSupported(window);
    }

    public static boolean isSupported(@NonNull Fragment fragment) {
        // Unlike most Fragment overloads, the fragment goes straight to the impl without an
        // activity check, so the detached case is handled by StatusBarImpl.
        return StatusBarHelper.getImpl().isSupported(fragment);
    }

    public static boolean isLightMode(@NonNull Activity activity) {
        Window window = activity.getWindow();
        if (null == window) {
            return false;
        }
        return StatusBarCompat.isLightMode(window);
    }

    public static boolean isLightMode(@NonNull Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return false;
        }
        return StatusBarCompat.isLightMode(activity);
    }

    public static boolean isLightMode(@NonNull Window window) {
        // The double from getStatusBarAlpha is what ColorUtils.isLight judges, and syncLightMode
        // writes the result back as the icon mode.
        return ColorUtils.isLight(StatusBarCompat.getStatusBarAlpha(window));
    }

    public static boolean isLightMode(@NonNull Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (null == activity) {
            return false;
        }
        return StatusBarCompat.isLightMode(activity);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity Activity
     * @param color    颜色
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        StatusBarCompat.setStatusBarColor(window, color);
    }

    /**
     * 设置状态栏颜色
     *
     * @param context Context
     * @param color   颜色
     */
    public static void setStatusBarColor(@NonNull Context context, @ColorInt int color) {
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return;
        }
        StatusBarCompat.setStatusBarColor(activity, color);
    }

    /**
     * 设置状态栏颜色
     *
     * @param window Window
     * @param color  颜色
     */
    public static void setStatusBarColor(@NonNull Window window, @ColorInt int color) {
        // The window only paints the system bar background while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // is set, so the colour set next would not show without it; the flag is added here and
        // never cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 设置状态栏颜色
     *
     * @param fragment Fragment
     * @param color    颜色
     */
    public static void setStatusBarColor(@NonNull Fragment fragment, @ColorInt int color) {
        FragmentActivity activity = fragment.getActivity();
        if (null == activity) {
            return;
        }
        StatusBarCompat.setStatusBarColor(activity, color);
    }

    public static void setLightMode(@NonNull Activity activity, boolean light) {
        // light true asks the ROM-specific impl for dark icons, as the Context overload's doc
        // states.
        StatusBarHelper.getImpl().setLightMode(activity, light);
    }

    /**
     * 设置状态栏的图标颜色
     *
     * @param context Context
     * @param light   true 深色图标，false 浅色图标
     */
    public static void setLightMode(@NonNull Context context, boolean light) {
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return;
        }
        StatusBarCompat.setLightMode(activity, light);
    }

    /**
     * 设置状态栏的图标颜色
     *
     * @param fragment Fragment
     * @param light    true 深色图标，false 浅色图标
     */
    public static void setLightMode(@NonNull Fragment fragment, boolean light) {
        // The fragment is passed to the impl as is, with no activity lookup or null check here.
        StatusBarHelper.getImpl().setLightMode(fragment, light);
    }

    /**
     * 开启状态栏的深色图标
     *
     * @param activity Activity
     */
    public static void enableLightMode(@NonNull Activity activity) {
        StatusBarCompat.setLightMode(activity, true);
    }

    /**
     * 开启状态栏的深色图标
     *
     * @param context Context
     */
    public static void enableLightMode(@NonNull Context context) {
        StatusBarCompat.setLightMode(context, true);
    }

    /**
     * 开启状态栏的深色图标
     *
     * @param window Window
     */
    public static void enableLightMode(@NonNull Window window) {
        // Resolves to the Window overload of setLightMode declared further down.
        StatusBarCompat.setLightMode(window, true);
    }

    /**
     * 开启状态栏的深色图标
     *
     * @param fragment Fragment
     */
    public static void enableLightMode(@NonNull Fragment fragment) {
        StatusBarCompat.setLightMode(fragment, true);
    }

    /**
     * 关闭状态栏的深色图标
     *
     * @param activity Activity
     */
    public static void disableLightMode(@NonNull Activity activity) {
        StatusBarCompat.setLightMode(activity, false);
    }

    /**
     * 关闭状态栏的深色图标
     *
     * @param context Context
     */
    public static void disableLightMode(@NonNull Context context) {
        StatusBarCompat.setLightMode(context, false);
    }

    /**
     * 关闭状态栏的深色图标
     *
     * @param window Window
     */
    public static void disableLightMode(@NonNull Window window) {
        StatusBarCompat.setLightMode(window, false);
    }

    /**
     * 关闭状态栏的深色图标
     *
     * @param fragment Fragment
     */
    public static void disableLightMode(@NonNull Fragment fragment) {
        StatusBarCompat.setLightMode(fragment, false);
    }

    /**
     * 设置状态栏的图标颜色
     *
     * @param window Window
     * @param light  true 深色图标，false 浅色图标
     */
    public static void setLightMode(@NonNull Window window, boolean light) {
        StatusBarHelper.getImpl().setLightMode(window, light);
    }

    /**
     * 同步状态栏图标的颜色
     *
     * @param activity Activity
     */
    public static void syncLightMode(@NonNull Activity activity) {
        // Reads the current lightness and writes it straight back, so the icon mode follows
        // whatever colour the bar has now.
        StatusBarCompat.setLightMode(activity,
                StatusBarCompat.isLightMode(activity));
    }

    /**
     * 同步状态栏图标的颜色
     *
     * @param context Context
     */
    public static void syncLightMode(@NonNull Context context) {
        StatusBarCompat.setLightMode(context,
                StatusBarCompat.isLightMode(context));
    }

    /**
     * 同步状态栏图标的颜色
     *
     * @param window Window
     */
    public static void syncLightMode(@NonNull Window window) {
        StatusBarCompat.setLightMode(window,
                StatusBarCompat.isLightMode(window));
    }

    /**
     * 同步状态栏图标的颜色
     *
     * @param fragment Fragment
     */
    public static void syncLightMode(@NonNull Fragment fragment) {
        // isLightMode resolves the fragment's activity while setLightMode gives the fragment to
        // the impl, so a detached fragment reads false and the impl still receives light set to
        // false.
        StatusBarCompat.setLightMode(fragment,
                StatusBarCompat.isLightMode(fragment));
    }

    /**
     * 安装状态栏图标颜色同步监听
     *
     * @param context Context
     */
    public static void installSyncListener(@NonNull Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return;
        }
        StatusBarCompat.installSyncListener(activity);
    }

    /**
     * 安装状态栏图标颜色同步监听
     *
     * @param activity Activity
     */
    public static void installSyncListener(@NonNull Activity activity) {
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        StatusBarCompat.installSyncListener(window);
    }

    /**
     * 安装状态栏图标颜色同步监听
     *
     * @param window Window
     */
    public static void installSyncListener(@NonNull Window window) {
        // All listener bookkeeping lives on the decor view, so installs made through any overload
        // for the same window share one slot.
        View view = window.getDecorView();

        // The current listener is kept in the decor view's tag
        Object obj = view.getTag();
        // Dropping an earlier listener first means repeated installs leave only one pre-draw
        // callback running on this decor view.
        if (obj instanceof ViewTreeObserver.OnPreDrawListener) {
            view.getViewTreeObserver().removeOnPreDrawListener(
                    (ViewTreeObserver.OnPreDrawListener) obj
            );
            view.setTag(null);
        }

        ViewTreeObserver.OnPreDrawListener observer = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before each frame of the decor view, so a status bar colour change made
                // anywhere is matched by the icon mode before it is drawn.
                StatusBarCompat.syncLightMode(window);
                // Returning true lets the pending frame draw; false would cancel it.
                return true;
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // On detach the callback unregisters itself and the pre-draw observer, so a
                // torn-down window stops syncing even if removePreDrawListener was never called.
                view.removeOnAttachStateChangeListener(this);
                view.getViewTreeObserver().removeOnPreDrawListener(observer);
            }
        });
        // Registering the observer and then storing it in the tag gives both this method and
        // removePreDrawListener the record they read.
        view.getViewTreeObserver().addOnPreDrawListener(observer);
        view.setTag(observer);
    }

    /**
     * 安装状态栏图标颜色同步监听
     *
     * @param fragment Fragment
     */
    public static void installSyncListener(@NonNull Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (null == activity) {
            return;
        }
        StatusBarCompat.installSyncListener(activity);
    }

    /**
     * 移除同步状态栏图标颜色监听器
     *
     * @param context Context
     */
    public static void removePreDrawListener(@NonNull Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (null == activity) {
            return;
        }
        StatusBarCompat.removePreDrawListener(activity);
    }

    /**
     * 移除同步状态栏图标颜色监听器
     *
     * @param activity Activity
     */
    public static void removePreDrawListener(@NonNull Activity activity) {
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        StatusBarCompat.removePreDrawListener(window);
    }

    /**
     * 移除同步状态栏图标颜色监听器
     *
     * @param window Window
     */
    public static void removePreDrawListener(@NonNull Window window) {
        View view = window.getDecorView();

        Object obj = view.getTag();
        // Only an OnPreDrawListener held in the tag is removed; any other tag value is left in
        // place, and with nothing installed the call has no effect.
        if (obj instanceof ViewTreeObserver.OnPreDrawListener) {
            view.getViewTreeObserver().removeOnPreDrawListener(
                    (ViewTreeObserver.OnPreDrawListener) obj
            );
            view.setTag(null);
        }
    }

    /**
     * 移除同步状态栏图标颜色监听器
     *
     * @param fragment Fragment
     */
    public static void removePreDrawListener(@NonNull Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (null == activity) {
            return;
        }
        StatusBarCompat.removePreDrawListener(activity);
    }
}
