/*
 * Switches the application's locale to German and back with LanguagesManager. It checks both the
 * resources' configuration and getAppLanguage, and expects the way back to restore the locale of
 * the system resources, which is read before any switch.
 */
package org.devio.hi.library.language;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguagesManagerTest {

    @Test
    public void switchesTheContextsLocaleAndBackToTheSystems() {
        Application app = RuntimeEnvironment.getApplication();
        LanguagesManager.init(app);
        // Read before switching, so the expected locale is the system's own and not one set by the
        // app.
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);

        LanguagesManager.setAppLanguage(app, Locale.GERMANY);

        assertEquals(Locale.GERMANY, app.getResources().getConfiguration().getLocales().get(0));
        assertEquals(Locale.GERMANY, LanguagesManager.getAppLanguage(app));

        // Expected to restore the system locale on both the configuration and getAppLanguage.
        LanguagesManager.setSystemLanguage(app);

        assertEquals(system, app.getResources().getConfiguration().getLocales().get(0));
        assertEquals(system, LanguagesManager.getAppLanguage(app));
    }
}
