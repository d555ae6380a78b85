package com.telbenex.diagnostictool.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telbenex.diagnostictool.R;

/**
 * The loading spinner that app.ui.LoadingManager shows and dismisses: a dialog fragment that the
 * user cannot cancel.
 */
public class AndroidLoadingDialog extends DialogFragment {

    public AndroidLoadingDialog() {
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.loading_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.android_dialog_loading, container, false);
    }

    /**
     * Adds the dialog under tag, committing even after the host saved its state, as
     * dismissAllowingStateLoss does for the dismiss.
     */
    public void showDialog(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
