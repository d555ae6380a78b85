/*
 * A single-button dialog whose title, message, button text and close image are set through chained
 * setters that only store fields. onCreate inflates download_dialog_view, binds the views, copies
 * the fields into them with refreshContent and hooks the positive button to the listener. show()
 * calls refreshContent again, so values set on a dialog that was already created still reach the
 * views. The setters do not touch views themselves, so a change takes effect only on the next
 * show().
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

import com.telbenex.diagnostictool.R;

import org.devio.hi.library.util.HiRes;

public class DownloadDialog extends Dialog {

    public String title;
    public TextView titleView;

    public String message;
    public TextView messageView;

    public String positiveText;

    public Button positiveButton;

    public View columnLine;

    public ProgressBar progressBar;

    public int imageRes = -1;

    public LinearLayout backLayout;

    public boolean single = false;

    public ImageView closeImage;

    public DownloadClickListener listener;

    public DownloadDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    public void show() {
        super.show();
        // On the first show Dialog.show() runs onCreate, so refreshContent then runs twice; that
        // only copies the same fields again.
        refreshContent();
    }

    public DownloadDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }


    public DownloadDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_dialog_view);

        // A tap outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);

        // Order matters: refreshContent and setListeners use the fields bindViews fills, and would
        // hit null views if run first.
        bindViews();
        refreshContent();
        setListeners();
    }


    public final void setListeners() {

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the button does nothing, and the dialog is not dismissed
                // here either.
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
    }

    public final void bindViews() {
        positiveButton = (Button) findViewById(R.id.positive);
        // The title and message ids come from library R classes; findViewById returns null if the
        // inflated layout has no view with that id.
        titleView = (TextView) findViewById(androidx.media.R.id.title);
        messageView = (TextView) findViewById(com.chad.library.R.id.message);
        closeImage = (ImageView) findViewById(R.id.image_close);
        columnLine = (View) findViewById(R.id.column_line);
        progressBar = (ProgressBar) findViewById(R.id.progesss2);
        backLayout = (LinearLayout) findViewById(R.id.linear_back);
    }


    public final void refreshContent() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }


        // An empty message leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }


        // With no positiveText the button falls back to the dialog_text_ok string read through
        // HiRes.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText(HiRes.INSTANCE.getString(R.string.dialog_text_ok));
        }

        // -1 means no image was set, and in that case the close image keeps its layout state.
        if (imageRes != -1) {
            closeImage.setImageResource(imageRes);
            closeImage.setVisibility(View.VISIBLE);
        }


    }

    public DownloadDialog setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }


    public DownloadDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public interface DownloadClickListener {
        void onPositiveClick();

        void onNegtiveClick();
    }


    public DownloadDialog setListener(DownloadClickListener listener) {
        this.listener = listener;
        return this;
    }


    public DownloadDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }


    public int getImageRes() {
        return imageRes;
    }

    public String getMessage() {
        return message;
    }

    public TextView getMessageView() {
        return messageView;
    }


    public String getPositiveText() {
        return positiveText;
    }


    public String getTitle() {
        return title;
    }


    public boolean isSingle() {
        return single;
    }
}
