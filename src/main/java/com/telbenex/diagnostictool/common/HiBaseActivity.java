/*
 * Base activity that wraps its context and its resources through language helpers, and that paints
 * the system status-bar background view with a drawable. attachBaseContext wraps the incoming
 * context before the framework stores it. getResources returns resources from LanguagesManager on
 * every call. installStatusBarListener applies the background once the main queue goes idle and
 * again after every decor layout change.
 */
package com.telbenex.diagnostictool.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import com.telbenex.diagnostictool.R;

import org.devio.hi.library.language.LanguagesManager;

public class HiBaseActivity extends AppCompatActivity implements HiBaseContract {

    private View statusBarView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context is what super stores as the base context. The second helper call
        // receives the unwrapped newBase.
        super.attachBaseContext(com.finddreams.languagelib.a_2.a(newBase));
        com.finddreams.languagelib.a_2.b().j(newBase);
    }

    @Override
    public Resources getResources() {
        // Each call fetches fresh resources and updates them with a default Configuration and the
        // base context's display metrics.
        Resources resources = LanguagesManager.getAppLanguageResources(this);
        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
        Configuration config = new Configuration();
        resources.updateConfiguration(config, dm);
        return resources;
    }

    public final void applyStatusBarBackground() {
        // The view lookup is cached once found. If the platform has no view with this id,
        // getIdentifier returns 0, nothing is painted, and the lookup is tried again on the next
        // call.
        if (statusBarView == null) {
            int id = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(id);
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(R.drawable.bg_title_1);
        }
    }

    public void showToast(String toast) {
        // Null or empty text is ignored.
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }


    public final void installStatusBarListener() {
        // The idle handler returns false, so it runs only once. Each call to this method therefore
        // adds one layout listener that stays on the decor view.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                applyStatusBarBackground();
                getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        applyStatusBarBackground();
                    }
                });
                return false;
            }
        });
    }
}
