/*
 * Drives three screens through the app's own navigation, starting each run with AppRun. The dialog
 * shown at start leads to the web page. The settings item leads to the saved-report list, which is
 * filled from DiagSaveLogDao, and a row tap there leads to the share screen. saveTwoReports seeds
 * the table before either report test. waitForRows has to run before any view holder is read,
 * because the list's rows arrive after the screen starts and holders exist only once the list is
 * laid out.
 */
package com.telbenex.diagnostictool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenex.diagnostictool.db.DiagDatabase;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.ui.title.HiNavigationBar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.dao.DiagSaveLogDao;
import app.ui.MessageDialog;
import model.DiagSaveLog;

/**
 * The screens behind three routes, each opened from the screen that navigates to it: the web page
 * (the home page's privacy terms), the saved reports (settings) and the share screen (a saved
 * report).
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesJobTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void privacyPolicyPageFromHome() throws Exception {
        // With "tongyi2" at 0 before the start, the test expects the start to leave a
        // MessageDialog as the latest dialog, whose lookText link opens the web page.
        DataStoreUtils.INSTANCE.putSyncData("tongyi2", 0);
        run.startApp();
        ((MessageDialog) ShadowDialog.getLatestDialog()).lookText.performClick();
        // launchNext creates the activity that the click started, which must have this class name.
        Activity page = run.launchNext("com.telbenex.diagnostictool.activitys.OfficalWebsiteActivity");

        assertEquals(page.getString(R.string.about_privacy_policy),
                ((HiNavigationBar) page.findViewById(R.id.nav_bar)).getTitle().getText().toString());
        WebView web = page.findViewById(R.id.web_view_site);
        // Robolectric's WebView shadow keeps the last URL passed to loadUrl, so this checks the
        // path asked for, not what the page shows.
        assertEquals("file:///android_asset/privacypolicy_en.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset proves that the file the URL names is packaged; open throws if it is
        // absent.
        page.getAssets().open("privacypolicy_en.html").close();
    }

    @Test
    public void savedReportsFromSettings() throws Exception {
        DiagSaveLogDao dao = saveTwoReports();
        Activity reports = openSavedReports();
        RecyclerView rows = reports.findViewById(R.id.recycle);
        // Two rows, because saveTwoReports cleared the table before inserting exactly two.
        waitForRows(rows, 2);
        // The later insert ("Data stream") is expected at position 0, so for these two rows the
        // list shows them in the reverse of insertion order.
        assertTrue(rowText(rows, 0).contains("Data stream"));
        assertTrue(rowText(rows, 1).contains("Fault codes"));

        // a swipe to the left opens the row; its delete removes the report
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        View delete = row.findViewById(R.id.tv_delete);
        // The drag runs from x 400 to x 100 at the row's middle, 300 px to the left, far enough to
        // open the row.
        swipe(rows, row, 400, 100);
        float opened = row.findViewById(R.id.menu_item).getTranslationX();
        assertTrue(opened < 0);
        // Fully open means the row content is shifted left by exactly the delete button's width,
        // to within 0.1 px.
        assertEquals(-delete.getWidth(), opened, 0.1f);
        delete.performClick();
        waitForRows(rows, 1);
        // count3 reads the table itself, so the delete is checked in the database and not only in
        // the adapter.
        assertEquals(1, dao.count3());
        assertTrue(rowText(rows, 0).contains("Fault codes"));

        // a tap on the row opens the share screen with that report
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_item).performClick();
        // nextStarted returns the started intent without creating the screen, so only its target
        // and extras are checked.
        Intent share = run.nextStarted();
        assertEquals("com.telbenex.diagnostictool.activitys.ShareActivity", share.getComponent().getClassName());
        // The report reaches the share screen as a Serializable extra under "savebean".
        assertEquals("Fault codes", ((DiagSaveLog) share.getSerializableExtra("savebean")).getTitle());
    }

    @Test
    public void shareReportFromSavedReports() throws Exception {
        saveTwoReports();
        RecyclerView rows = openSavedReports().findViewById(R.id.recycle);
        waitForRows(rows, 2);
        // With nothing deleted, position 1 is the "Fault codes" report.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.menu_item).performClick();
        Activity share = run.launchNext("com.telbenex.diagnostictool.activitys.ShareActivity");

        String text = ((TextView) share.findViewById(R.id.tv_sharedata)).getText().toString();
        assertTrue(text, text.contains("Fault codes") && text.contains("P0301 P0420"));
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = run.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file is read back through the content resolver and must equal the shown text,
        // decoded as UTF-8.
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // left open: closing it trips Robolectric's file descriptor interceptor on Java 17
        InputStream in = run.app.getContentResolver().openInputStream(file);
        assertEquals(text, new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    private static DiagSaveLogDao saveTwoReports() {
        DiagSaveLogDao dao = DiagDatabase.getInstance(RuntimeEnvironment.getApplication()).getDiagSaveLogDao();
        // Clearing first keeps rows left in the database by an earlier test out of the expected
        // count of two.
        dao.clearAll();
        dao.insert(new DiagSaveLog(0, "OBD", "2026-12-01 10:00:00", "Fault codes", "P0301 P0420"));
        dao.insert(new DiagSaveLog(0, "BMW", "2026-12-02 11:00:00", "Data stream", "Engine speed 800 rpm"));
        return dao;
    }

    /** Home page, settings, saved reports. */
    private Activity openSavedReports() throws Exception {
        AppRun.home(run.startApp()).findViewById(R.id.linear_about).performClick();
        Activity settings = run.launchNext("com.telbenex.diagnostictool.activitys.SettingActivity");
        settings.findViewById(R.id.relative_11).performClick();
        return run.launchNext("com.telbenex.diagnostictool.activitys.LookDatasActivity");
    }

    /** Waits for the database's rows to reach the list, then lays it out at phone size. */
    private static void waitForRows(RecyclerView rows, int count) throws Exception {
        // Polls up to 100 times with 50 ms sleeps, about 5 s, and idles the main looper each round
        // so that queued list updates run.
        for (int i = 0; i < 100 && rows.getAdapter().getItemCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count, rows.getAdapter().getItemCount());
        // A RecyclerView binds holders only during layout, so without this step
        // findViewHolderForAdapterPosition finds no row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
    }

    private static String rowText(RecyclerView rows, int position) {
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_2)).getText().toString();
    }

    private static void swipe(RecyclerView rows, View row, float fromX, float toX) {
        // The touch y is the middle of the row in the list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down, move and up events are 50 ms apart and share one down time, so they form a
        // single gesture.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        // Idling runs whatever the touch handling posted, so the translation read next has
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
