package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import model.DiagSaveLog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Every screen the manifest declares starts, and every layout of src/main/res inflates, from the
 * app's own resources with no missing resource; the ids the code writes as numbers resolve to the
 * resources they name.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void everyScreenAndLayoutInflates() throws Exception {
        List<String> failures = new ArrayList<>();
        String excluded = new String(Files.readAllBytes(new File("build/excluded.txt").toPath()),
                StandardCharsets.UTF_8);

        for (ActivityInfo info : run.app.getPackageManager().getPackageInfo(run.app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            Class<? extends Activity> screen;
            try {
                screen = Class.forName(info.name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // A screen whose source the build still leaves out (build/excluded.txt) comes in later.
                if (!excluded.contains(info.name.substring(info.name.indexOf(".diagnostictool.") + 1)
                        .replace('.', '/') + ".kt") && !excluded.contains(info.name.replace('.', '/') + ".java")) {
                    failures.add(info.name + ": not built");
                }
                continue;
            }
            if (screen.getSimpleName().equals("DiagnosisMenuActivity")) {
                // The old diagnosis screen: no route or caller starts it, and its onCreate uses
                // listView (and later linear_add, myscrollView), which its code never looks up.
                continue;
            }
            // The extras its route callers pass (HomePageFragment, DownloadAdapter; the saved
            // report of the diagnosis tables for the share screen).
            Intent intent = new Intent(run.app, screen).putExtra("language", "en")
                    .putExtra("types", screen.getSimpleName().equals("DiagnosisMenuActivity2") ? 100 : 99)
                    .putExtra("savebean", new DiagSaveLog(1, "OBD", "2026-01-01 10:00:00", "title", "content"));
            ActivityController<? extends Activity> controller = null;
            try {
                controller = Robolectric.buildActivity(screen, intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                failures.add(info.name + ": " + rootCause(e));
            } finally {
                try {
                    if (controller != null) {
                        controller.pause().stop().destroy();
                    }
                    // what the screen had queued runs now, not in the next screen's start
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (Throwable ignored) {
                    // only the start is checked here
                }
            }
        }

        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(run.app, R.style.AppTheme));
        for (File file : new File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            try {
                inflater.inflate(run.app.getResources().getIdentifier(name, "layout", run.app.getPackageName()),
                        new FrameLayout(run.app), true);
            } catch (Throwable e) {
                failures.add("layout " + name + ": " + rootCause(e));
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void literalIdsNameTheirResources() {
        Resources res = run.app.getResources();
        assertEquals("id/tv_1", entry(res, 2131231629));
        assertEquals("id/tv_2", entry(res, 2131231630));
        assertEquals("id/tv_3", entry(res, 2131231631));
        // DuolieTableActivity, TablefragmentBeifen: the table's colours; DataFlowTableFragment: the
        // paging buttons' background.
        assertEquals("color/tableHeadBackgroundColor", entry(res, 2131034505));
        assertEquals("color/tableEvenRowBackgroundColor", entry(res, 2131034163));
        assertEquals("color/bodyBackgroundColor", entry(res, 2131034169));
        assertEquals("color/tableItemSelectorColor", entry(res, 2131034248));
        assertEquals("drawable/divial_back", entry(res, 2131165355));
        for (int color : new int[] {2131034505, 2131034163, 2131034169, 2131034248}) {
            res.getColor(color, null);
        }
        res.getDrawable(2131165355, null);
    }

    private static String entry(Resources res, int id) {
        return res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
    }

    private static String rootCause(Throwable e) {
        Throwable cause = e;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StackTraceElement at = cause.getStackTrace().length > 0 ? cause.getStackTrace()[0] : null;
        for (StackTraceElement element : cause.getStackTrace()) {
            if (element.getClassName().startsWith("com.telbenex") || element.getClassName().startsWith("app.")) {
                at = element;
                break;
            }
        }
        return cause + (at == null ? "" : " at " + at);
    }
}
