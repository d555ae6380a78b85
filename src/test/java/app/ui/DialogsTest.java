/*
 * Exercises the app's dialogs on a Robolectric FragmentActivity: which views each one shows for
 * the options set, how input is capped, and which callbacks the buttons reach, with clicks
 * recorded in order into one list. It also checks that the static loading-dialog handle tracks
 * only the latest dialog. The loading manager must keep at most one spinner fragment in the
 * framework fragment manager, and the toast helper must cancel the previous toast before showing
 * the next.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import android.app.FragmentManager;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.view.AndroidLoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The app's dialogs, the loading spinner manager and the toast helper. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own activity and an empty clicks
     * list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    @Test
    public void commonDialogShowsOnlyWhatItWasSetTo() {
        // No title is set and single positive is on, so the title and negative button are expected
        // hidden. Text mode with 4 shows the text field, keeps the hex field hidden and caps input
        // at 4 characters.
        CommonDialog dialog = new CommonDialog(activity)
                .setMessage("Enter the VIN")
                .setTextInputMode(true, 4)
                .setSinglePositive(true)
                .setProgress(40)
                .setDialogCallback(new CommonDialog.DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        clicks.add("ok");
                    }

                    @Override
                    public void onNegtiveClick() {
                        clicks.add("cancel");
                    }
                });
        dialog.show();
        assertEquals(View.GONE, dialog.getTitleView().getVisibility());
        assertEquals("Enter the VIN", dialog.getMessageView().getText().toString());
        assertEquals(View.GONE, dialog.getNegativeButton().getVisibility());
        assertEquals(View.VISIBLE, dialog.getPositiveButton().getVisibility());
        assertEquals(View.VISIBLE, dialog.getTextInput().getVisibility());
        assertEquals(View.GONE, dialog.getHexInput().getVisibility());
        assertEquals(40, dialog.getProgressBar().getProgress());
        dialog.getTextInput().setText("WVWZZZ");
        // Six characters are typed and four kept: WVWZZZ becomes WVWZ.
        assertEquals("WVWZ", dialog.getTextInput().getText().toString());
        dialog.getPositiveButton().performClick();
        assertEquals("[ok]", clicks.toString());
        assertTrue(dialog.isShowing()); // the callback decides when it closes

        // changed while showing: refresh() applies it
        dialog.setTitle("VIN").setSinglePositive(false).setSingleNegative(true).setHexInputMode(true, 2).refresh();
        assertEquals(View.VISIBLE, dialog.getTitleView().getVisibility());
        assertEquals(View.GONE, dialog.getPositiveButton().getVisibility());
        assertEquals(View.VISIBLE, dialog.getNegativeButton().getVisibility());
        // Hex mode with 2 keeps two characters, so ABC becomes AB.
        dialog.getHexInput().setText("ABC");
        assertEquals("AB", dialog.getHexInput().getText().toString());
        // In single-negative mode this button reaches onNegtiveClick, so the list now reads ok,
        // cancel.
        dialog.getNegativeButton().performClick();
        assertEquals("[ok, cancel]", clicks.toString());
    }

    @Test
    public void confirmDialogButtonsCallTheListener() {
        ConfirmDialog dialog = new ConfirmDialog(activity).setTitle("Clear codes").setMessage("Sure?")
                .setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        clicks.add("ok");
                    }

                    @Override
                    public void onNegtiveClick() {
                        clicks.add("cancel");
                    }
                });
        dialog.show();
        assertEquals("Sure?", dialog.getMessageView().getText().toString());
        assertEquals(View.VISIBLE, dialog.getNegativeButton().getVisibility());
        // Negative is clicked before positive, so the list reads cancel before ok.
        dialog.getNegativeButton().performClick();
        dialog.getPositiveButton().performClick();
        assertEquals("[cancel, ok]", clicks.toString());
        // Turning single negative on and showing again hides both the positive button and the
        // column_line view.
        dialog.setSingleNegative(true).show();
        assertEquals(View.GONE, dialog.getPositiveButton().getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.column_line).getVisibility());
    }

    @Test
    public void downloadDialogFallsBackToOkAndShowsItsImage() {
        DownloadDialog dialog = new DownloadDialog(activity).setMessage("Firmware 2.1 is ready")
                .setListener(new DownloadDialog.DownloadClickListener() {
                    @Override
                    public void onPositiveClick() {
                        clicks.add("ok");
                    }

                    @Override
                    public void onNegtiveClick() {
                        clicks.add("cancel");
                    }
                });
        dialog.show();
        // No title is set, so the title view is gone on first show.
        assertEquals(View.GONE, dialog.titleView.getVisibility());
        assertEquals("Firmware 2.1 is ready", dialog.getMessageView().getText().toString());
        // With no positive text set, the button falls back to the dialog_text_ok string.
        assertEquals(activity.getString(R.string.dialog_text_ok), dialog.positiveButton.getText().toString());
        // The setters are followed by a second show, after which the custom text, close image and
        // title are expected visible.
        dialog.setPositiveText("Update").setImageRes(R.drawable.pb_pause_blue).setTitleText("Update").show();
        assertEquals("Update", dialog.positiveButton.getText().toString());
        assertEquals(View.VISIBLE, dialog.closeImage.getVisibility());
        assertEquals(View.VISIBLE, dialog.titleView.getVisibility());
        dialog.positiveButton.performClick();
        assertEquals("[ok]", clicks.toString());
    }

    @Test
    public void messageDialogProgressNegativeAndClose() {
        MessageDialog dialog = new MessageDialog(activity).setMessage("Charging").setNegativeText("Stop")
                .setNegativeListener(() -> clicks.add("stop"));
        dialog.show();
        assertEquals(View.GONE, dialog.icon.getVisibility());
        assertEquals("Charging", dialog.getMessageView().getText().toString());
        assertEquals("Stop", dialog.getNegativeButton().getText().toString());
        dialog.getNegativeButton().performClick();
        assertEquals("[stop]", clicks.toString());

        // showProgress swaps the negative button for the progress bar and status text, and
        // hideProgress swaps them back.
        dialog.showProgress();
        assertEquals(View.GONE, dialog.getNegativeButton().getVisibility());
        assertEquals(View.VISIBLE, dialog.progressBar1.getVisibility());
        assertEquals(View.VISIBLE, dialog.getStatusText().getVisibility());
        dialog.hideProgress();
        assertEquals(View.VISIBLE, dialog.getNegativeButton().getVisibility());
        assertEquals(View.GONE, dialog.progressBar1.getVisibility());

        // Without an image the icon is gone; after setImageRes and show it becomes visible.
        dialog.setImageRes(R.drawable.pb_pause_blue).show();
        assertEquals(View.VISIBLE, dialog.icon.getVisibility());
        dialog.closeImage.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[stop]", clicks.toString()); // closing is not a negative click
    }

    @Test
    public void loadingDialogHidesEmptyTextAndOnlyTheLatestIsDismissed() {
        LoadingDialog first = new LoadingDialog.Builder(activity).setMessage("Loading").show();
        TextView text = first.findViewById(R.id.tipTextView);
        assertEquals("Loading", text.getText().toString());
        // No message is given, so the tip text is expected hidden rather than shown empty.
        LoadingDialog second = new LoadingDialog.Builder(activity).setAnimation(false).show();
        assertEquals(View.GONE, second.findViewById(R.id.tipTextView).getVisibility());
        assertSame(second, ShadowDialog.getLatestDialog());
        // Back may cancel it, but a touch outside may not.
        assertTrue(shadowOf(second).isCancelable());
        assertFalse(shadowOf(second).isCancelableOnTouchOutside());
        // The static handle refers only to the latest dialog, so dismissLoading closes second,
        // leaves first showing and clears the handle to null.
        LoadingDialog.dismissLoading();
        assertFalse(second.isShowing());
        assertTrue(first.isShowing());
        assertNull(LoadingDialog.dialog);
    }

    @Test
    public void loadingManagerAddsOneSpinnerUntilDismissed() {
        // LoadingManager works with the framework android.app.FragmentManager, not the androidx
        // one.
        FragmentManager manager = activity.getFragmentManager();
        LoadingManager loading = LoadingManager.getInstance();
        // The second show while one is already showing must not add another fragment.
        loading.show(manager);
        loading.show(manager);
        // Fragment transactions run on the main looper, so it is idled before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, spinners(manager));
        // getDialog() gives the spinner fragment, whose own getDialog() is the shown Dialog.
        Dialog spinner = loading.getDialog().getDialog();
        assertNotNull(spinner);
        assertTrue(spinner.isShowing());
        loading.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, spinners(manager));
        loading.show(null); // no manager: nothing happens
        assertFalse(loading.showing);
    }

    /**
     * Counts only AndroidLoadingDialog fragments, so other fragments in the manager do not change
     * the count.
     */
    private static int spinners(FragmentManager manager) {
        int count = 0;
        for (android.app.Fragment fragment : manager.getFragments()) {
            if (fragment instanceof AndroidLoadingDialog) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void toastReplacesThePreviousOne() {
        ToastUtil.showToast(activity, "Saved");
        // ToastUtil keeps the last toast in a static field. The reference taken here lets the test
        // check that the second call cancelled it.
        Toast first = ToastUtil.toast;
        ToastUtil.showToast(activity, "Sent");
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
    }
}
