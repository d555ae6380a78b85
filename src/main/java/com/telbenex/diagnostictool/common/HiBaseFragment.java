/*
 * Base fragment that inflates the layout named by getLayoutId into layoutView, shows toasts for
 * non-empty text, and reports through isAlive whether it can still touch its activity.
 */
package com.telbenex.diagnostictool.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class HiBaseFragment extends Fragment {
    protected View layoutView;

    public void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        layoutView = inflater.inflate(getLayoutId(), container, false);
        return layoutView;
    }

    public boolean isAlive() {
        // This returns false while the fragment is being removed, while it is detached, or when it
        // has no activity. Check it before updating the UI from late callbacks.
        return !isRemoving() && !isDetached() && getActivity() != null;
    }
}
