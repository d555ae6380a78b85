/*
 * Stand-in for the finddreams MultiLanguage library, written for this project. The app calls the
 * library's language utility (a singleton) under the obfuscated name a_2, so that name and the
 * short member names are kept:
 *   a_2.a(ctx)        wraps a base Context so it uses the chosen language (attachBaseContext)
 *   a_2.b()           the single instance
 *   b().h(ctx)        init: remembers the context and applies the saved language to it
 *   b().j(ctx)        re-applies the saved language to ctx's Resources
 *   b().k(ctx, index) saves a new language index and applies it to ctx and the app context
 * The index is kept in the SharedPreferences file "multi_language" (key "language_index").
 * Index values (the order MulitableLanguageActivity uses): 0 follow system, 1 English,
 * 2 Simplified Chinese, 3 Traditional Chinese, 4 German, 5 Polish, 6 Russian, 7 Italian,
 * 8 French, 9 Spanish. Unknown values follow the system language.
 */
package com.finddreams.languagelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class a_2 {

    private static final int FOLLOW_SYSTEM = 0;

    private static final String PREFS = "multi_language";
    private static final String KEY_INDEX = "language_index";

    private static final Locale[] LOCALES = {
            null,                       // 0: follow system
            Locale.ENGLISH,             // 1
            Locale.SIMPLIFIED_CHINESE,  // 2
            Locale.TRADITIONAL_CHINESE, // 3
            Locale.GERMANY,             // 4
            new Locale("pl"),           // 5
            new Locale("ru"),           // 6
            new Locale("it"),           // 7
            new Locale("fr"),           // 8
            new Locale("es"),           // 9
    };

    private static volatile a_2 sInstance;

    private Context mContext;

    private a_2() {
    }

    /** getInstance() */
    public static a_2 b() {
        if (sInstance == null) {
            synchronized (a_2.class) {
                if (sInstance == null) {
                    sInstance = new a_2();
                }
            }
        }
        return sInstance;
    }

    /** attachBaseContext wrapper: a context whose configuration carries the saved language. */
    public static Context a(Context base) {
        if (base == null) {
            return null;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        setLocale(config, localeFor(readIndex(base)));
        return base.createConfigurationContext(config);
    }

    /** init: remembers the (application) context and applies the saved language to it. */
    public void h(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        j(context);
    }

    /** Re-applies the saved language to the context's Resources. */
    public void j(Context context) {
        if (context == null) {
            return;
        }
        apply(context, localeFor(readIndex(context)));
    }

    /** Saves {@code index} as the chosen language and applies it to {@code context} and the app. */
    public void k(Context context, int index) {
        if (context == null) {
            return;
        }
        if (index < 0 || index >= LOCALES.length) {
            index = FOLLOW_SYSTEM;
        }
        prefs(context).edit().putInt(KEY_INDEX, index).commit();
        Locale locale = localeFor(index);
        apply(context, locale);
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            apply(app, locale);
        }
        if (mContext != null && mContext != app && mContext != context) {
            apply(mContext, locale);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int readIndex(Context context) {
        int index = prefs(context).getInt(KEY_INDEX, FOLLOW_SYSTEM);
        return index >= 0 && index < LOCALES.length ? index : FOLLOW_SYSTEM;
    }

    private static Locale localeFor(int index) {
        Locale locale = index > 0 && index < LOCALES.length ? LOCALES[index] : null;
        return locale != null ? locale : systemLocale();
    }

    private static Locale systemLocale() {
        Configuration sys = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList list = sys.getLocales();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        }
        Locale locale = sys.locale;
        return locale != null ? locale : Locale.getDefault();
    }

    private static void setLocale(Configuration config, Locale locale) {
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.setLocale(locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        setLocale(config, locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
