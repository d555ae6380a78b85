/*
 * A dialog with a title, message, optional icon, a negative button and a close icon, plus a
 * progress mode. Chained setters only store fields. onCreate inflates dialog_view_charge2, binds
 * views, copies the fields in through refreshContent and attaches click handlers, and show()
 * refreshes again. showProgress and hideProgress swap the negative button for a progress bar and
 * status text. Several views are exposed through getters for callers to adjust.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbenex.diagnostictool.R;

public class MessageDialog extends Dialog {

    public String title;
    public TextView titleView;
    public String message;
    public TextView messageView;
    public String negativeText;
    public Button negativeButton;
    public Button positiveButton;
    public TextView lookText;

    public TextView statusText;

    public View columnLine;

    public View dividerView;
    public ProgressBar progressBar2;
    public int imageRes = -1;
    public ImageView icon;
    public ImageView closeImage;
    public boolean single = false;
    /**
     * Kept for reading resources in showProgress.
     */
    public Context context;
    public NegativeClickListener negativeListener;

    public ProgressBar progressBar1;
    public ConstraintLayout chargeMenu;

    public ConstraintLayout topLayout;
    public LinearLayout linearView;

    public ImageView otaImage;

    public MessageDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    /**
     * Works on bound views, so it must follow onCreate, that is, be called after show(); before
     * that the view fields are null.
     */
    public MessageDialog showProgress() {

        negativeButton.setVisibility(View.GONE);
        progressBar1.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        // The colour comes from a library R class; hideProgress does not restore the background.
        chargeMenu.setBackgroundColor(context.getResources().getColor(com.rmondjone.locktableview.R.color.tabtitle_color));

        return this;
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate the first time, and this refresh applies fields set after
        // creation.
        super.show();
        refreshContent();
    }

    public MessageDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public MessageDialog setTitleText(String title) {
        this.title = title;
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_charge2);

        // Tapping outside does not dismiss; the close icon does.
        setCanceledOnTouchOutside(false);
        // bindViews must come first: refreshContent and setListeners dereference the views it
        // assigns.
        bindViews();
        refreshContent();
        setListeners();
    }

    public final void setListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button only notifies the listener; closing the dialog is left to
                // the listener or the close icon.
                if (negativeListener != null) {
                    negativeListener.onNegtiveClick();
                }
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without notifying negativeListener.
                dismiss();
            }
        });
    }

    public final void bindViews() {
        negativeButton = (Button) findViewById(R.id.negtive);
        // positiveButton gets no handler here; callers reach it through getPositiveButton.
        positiveButton = (Button) findViewById(R.id.positive);
        // The title, message and image ids come from library R classes; a view missing from the
        // layout leaves its field null.
        titleView = (TextView) findViewById(androidx.media.R.id.title);
        messageView = (TextView) findViewById(com.chad.library.R.id.message);
        icon = (ImageView) findViewById(com.chad.library.R.id.image);
        otaImage = (ImageView) findViewById(R.id.iv_ota3);
        lookText = (TextView) findViewById(R.id.tv_look);
        columnLine = (View)findViewById(R.id.column_line);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        statusText = (TextView) findViewById(R.id.tv_text1);
        chargeMenu = (ConstraintLayout) findViewById(R.id.charge_menu);
        topLayout = (ConstraintLayout) findViewById(R.id.tv_top);
        linearView = (LinearLayout)findViewById(R.id.linear_view);
        dividerView = (View) findViewById(R.id.view1);
    }


    public final void refreshContent() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // An empty message or negativeText leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }

        // Unlike the title, the icon is hidden whenever imageRes is -1, so each refresh resets it.
        if (imageRes != -1) {
            icon.setImageResource(imageRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses the visibility changes of showProgress but keeps the charge menu's background.
     */
    public MessageDialog hideProgress() {

        negativeButton.setVisibility(View.VISIBLE);
        progressBar1.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        return this;
    }

    /**
     * Also needs bound views; a later hideProgress shows the button again.
     */
    public MessageDialog hideNegativeButton() {

        negativeButton.setVisibility(View.GONE);
        return this;
    }

    public MessageDialog setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }


    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public interface NegativeClickListener {
        void onNegtiveClick();
    }


    public MessageDialog setNegativeListener(NegativeClickListener listener) {
        this.negativeListener = listener;
        return this;
    }



    /**
     * These view setters replace the field only. bindViews in onCreate overwrites them, and the
     * handlers from setListeners stay on the views it bound.
     */
    public void setDividerView(View dividerView) {
        this.dividerView = dividerView;
    }

    public int getImageRes() {
        return imageRes;
    }

    public TextView getLookText() {
        return lookText;
    }

    public LinearLayout getLinearView() {
        return linearView;
    }

    public String getMessage() {
        return message;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * Returns progressBar1, the bar that showProgress toggles.
     */
    public ProgressBar getProgressBar() {
        return progressBar1;
    }

    public String getTitle() {
        return title;
    }

    public TextView getStatusText() {
        return statusText;
    }

    public ConstraintLayout getTopLayout() {
        return topLayout;
    }

    public View getDividerView() {
        return dividerView;
    }

    public boolean isSingle() {
        return single;
    }

    public void setLinearView(LinearLayout linearView) {
        this.linearView = linearView;
    }

    public void setNegativeButton(Button negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setPositiveButton(Button positiveButton) {
        this.positiveButton = positiveButton;
    }
}
