/*
 * Seeds the log directory with files dated seven and six days back, runs the app's log-save setup
 * and checks that only the older file is removed. It then opens the OBD screen by route and reads
 * today's file: each line's text after its first ": " is XORed per character with 845, and the
 * restored text must hold a timestamped --android_click-- entry.
 */
package com.telbenex.diagnostictool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.obd.ObdActivity;
import com.timark.logsave.LogSaveManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Log saving: the OBD screen writes its log lines, XOR-obfuscated with 845, into the day's log
 * file; at the app's start, files older than the kept days are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class LogSaveJobTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void obdScreenLogsIntoTheDaysFile() throws Exception {
        File dir = LogSaveManager.getInstance().getLogDir();
        File old = new File(dir, day(-7) + ".log");
        File kept = new File(dir, day(-6) + ".log");
        // One byte of content is enough because only the files' existence is checked.
        Files.write(old.toPath(), new byte[]{1});
        Files.write(kept.toPath(), new byte[]{1});
        ((HiApplication) run.app).initLogSave(); // as the app's start does
        // The boundary: a file seven days old is dropped, one six days old is kept.
        assertFalse(old.exists());
        assertTrue(kept.exists());

        ARouter.getInstance().build("/telbenex/obt").navigation(run.startApp());
        run.launchNext(ObdActivity.class.getName());

        String text = new String(Files.readAllBytes(new File(dir, day(0) + ".log").toPath()), StandardCharsets.UTF_8);
        // The marker must not appear as written in the raw file, so the stored lines are
        // transformed.
        assertFalse(text, text.contains("--android_click--"));
        StringBuilder plain = new StringBuilder();
        for (String line : text.split("\n")) {
            // A line without ": " makes indexOf return -1, so its text would be read from its
            // second character.
            for (char c : line.substring(line.indexOf(": ") + 2).toCharArray()) {
                // XORing a char with 845 gives an int, cast back to char; XORing again with the
                // same value restores the original.
                plain.append((char) (c ^ 845));
            }
            plain.append('\n');
        }
        assertTrue(plain.toString(),
                plain.toString().matches("(?s).*\\d\\d:\\d\\d:\\d\\d:\\d{3} --android_click--车系:OBD\\w*\n.*"));
    }

    /**
     * Formats today's local date shifted by offset days as yyyy-MM-dd; for example offset -7 gives
     * the date a week earlier. Locale.US keeps the digits ASCII.
     */
    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
    }
}
