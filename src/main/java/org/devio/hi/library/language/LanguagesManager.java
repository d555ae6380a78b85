package org.devio.hi.library.language;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's language: a chosen Locale, or the system's. The choice is kept in the
 * SharedPreferences file "language_setting" (key "app_language", a language tag such as "zh-CN";
 * none means follow the system) and applied to the configuration of the Resources it is asked for.
 */
public class LanguagesManager {

    private static final String PREFS = "language_setting";
    private static final String KEY_LANGUAGE = "app_language";

    private static Application sApplication;

    /**
     * Remembers the Application and applies the saved language to its Resources.
     */
    public static void init(Application application) {
        sApplication = application;
        setDefaultLocale(getAppLanguage(application));
        apply(application.getResources(), getAppLanguage(application));
    }

    /**
     * Saves locale as the app's language and applies it to context and to the Application.
     */
    public static void setAppLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).commit();
        applyEverywhere(context, locale);
    }

    /**
     * Drops the saved choice, so the app follows the system language again, and applies that.
     */
    public static void setSystemLanguage(Context context) {
        prefs(context).edit().remove(KEY_LANGUAGE).commit();
        applyEverywhere(context, getSystemLanguage());
    }

    /**
     * The saved language, or the system's when none is saved.
     */
    public static Locale getAppLanguage(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(tag)) {
            return getSystemLanguage();
        }
        return Locale.forLanguageTag(tag);
    }

    /**
     * The Resources of context set to the app's language. An activity that routes its own
     * getResources() here passes itself: the Resources are taken from its base context, so this
     * does not call back into that getResources().
     */
    public static Resources getAppLanguageResources(Context context) {
        Context base = context instanceof ContextWrapper
                ? ((ContextWrapper) context).getBaseContext() : context;
        Resources resources = base.getResources();
        apply(resources, getAppLanguage(base));
        return resources;
    }

    private static Locale getSystemLanguage() {
        Configuration config = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = config.getLocales();
            if (!locales.isEmpty()) {
                return locales.get(0);
            }
        }
        return config.locale != null ? config.locale : Locale.getDefault();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void applyEverywhere(Context context, Locale locale) {
        setDefaultLocale(locale);
        getAppLanguageResources(context);
        Context app = context.getApplicationContext();
        if (app != null) {
            apply(app.getResources(), locale);
        }
        if (sApplication != null && sApplication != app) {
            apply(sApplication.getResources(), locale);
        }
    }

    /**
     * The app's language is also the process default: Resources updated with a Configuration that
     * carries no locale (as HiBaseActivity.getResources does) take the default one.
     */
    private static void setDefaultLocale(Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.setDefault(new LocaleList(locale));
        } else {
            Locale.setDefault(locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        Locale current = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? config.getLocales().get(0) : config.locale;
        if (locale.equals(current)) {
            return;
        }
        Configuration newConfig = new Configuration(config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newConfig.setLocales(new LocaleList(locale));
        } else {
            newConfig.setLocale(locale);
        }
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
    }
}
