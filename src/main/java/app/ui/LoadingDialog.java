/*
 * Builds and tracks a centred loading dialog. Builder collects the image, animation, message and
 * cancel flags. Its show() creates a LoadingDialog, whose constructor inflates loading_dialog and
 * applies those values. It then shows the dialog and stores it in the static dialog slot that
 * dismissLoading later cancels and clears.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.telbenex.diagnostictool.R;

public class LoadingDialog extends Dialog {
    /**
     * Holds only one dialog: a later Builder.show() overwrites it, so dismissLoading reaches only
     * the most recent one.
     */
    public static Dialog dialog;
    public static void dismissLoading() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }
    public LoadingDialog(Builder builder) {
        super(builder.context, R.style.loading_dialog);
        // The no-title feature is requested before setContentView, since window features must be
        // requested before content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        // Inflated with a null parent, so WRAP_CONTENT layout params are passed explicitly on the
        // next line.
        View mContentView = getLayoutInflater().inflate(R.layout.loading_dialog, null);
        super.setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        applyBuilder(mContentView, builder);
    }

    public final void applyBuilder(View mContentView, Builder builder) {
        ImageView img = mContentView.findViewById(R.id.img);
        TextView msg = mContentView.findViewById(R.id.tipTextView);
        // 0 means keep the image the layout defines.
        if (builder.imageRes != 0) {
            img.setImageResource(builder.imageRes);
        }
        // Animation is on unless the builder turned it off.
        if (builder.animation) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
            img.startAnimation(animation);
        }
        // An empty or null message hides the tip text entirely.
        if (TextUtils.isEmpty(builder.message)) {
            msg.setVisibility(View.GONE);
        } else {
            msg.setVisibility(View.VISIBLE);
            msg.setText(builder.message);
        }
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
        setCancelable(builder.cancelable);
    }




    /**
     * Stores the given dialog for dismissLoading and returns it unchanged.
     */
    public static Dialog setDialog(Dialog mDialog) {
        dialog = mDialog;
        return mDialog;
    }

    public static class Builder {
        public final Context context;
        public int imageRes = 0;
        public boolean animation = true;
        /**
         * Defaults: a back press may cancel, a tap outside may not.
         */
        public boolean cancelable = true;
        public String message;
        public boolean cancelableOnTouchOutside = false;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Create, show, then register, so dismissLoading can find it.
         */
        public LoadingDialog show() {
            LoadingDialog dialog = create();
            dialog.show();
            setDialog(dialog);
            return dialog;
        }

        public LoadingDialog create() {
            return new LoadingDialog(this);
        }

        public final Builder setImageRes(@DrawableRes int imageRes) {
            this.imageRes = imageRes;
            return this;
        }


        public Builder setAnimation(boolean animation) {
            this.animation = animation;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCanceledOnTouchOutside2(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }
    }
}
