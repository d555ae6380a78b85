package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbenex.diagnostictool.R;

/**
 * Two-button confirm dialog: title, message, cancel and confirm. Setters only store values and
 * return the dialog; they reach the views on first create and on every show(). The views exist only
 * after the first show(). A click on a button only calls the listener, which dismisses the dialog
 * when it is done.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String title;
    private String message;
    /** Only the confirm button is offered. */
    private boolean singlePositive = false;
    /** Only the cancel button is offered. */
    private boolean singleNegative = false;
    private boolean touchCancelable = false;
    private ConfirmDialogListener listener;

    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonLayout;
    private Button negativeButton;
    private Button positiveButton;
    private View columnLine;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_material_view);
        setCanceledOnTouchOutside(touchCancelable);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        buttonLayout = findViewById(R.id.linear_button);
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        columnLine = findViewById(R.id.column_line);
        refreshContent();
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNegtiveClick();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        refreshContent();
    }

    /** An empty title hides the title view. */
    private void refreshContent() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (message != null) {
            messageView.setText(message);
        }
        negativeButton.setVisibility(singlePositive ? View.GONE : View.VISIBLE);
        positiveButton.setVisibility(singleNegative ? View.GONE : View.VISIBLE);
        columnLine.setVisibility(singlePositive || singleNegative ? View.GONE : View.VISIBLE);
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setDialogListener(ConfirmDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /** Offers only the confirm button. */
    public ConfirmDialog setSinglePositive(boolean singlePositive) {
        this.singlePositive = singlePositive;
        return this;
    }

    /** Offers only the cancel button. */
    public ConfirmDialog setSingleNegative(boolean singleNegative) {
        this.singleNegative = singleNegative;
        return this;
    }

    /** Whether a touch outside the dialog cancels it; off by default. */
    public ConfirmDialog setTouchCancelable(boolean touchCancelable) {
        this.touchCancelable = touchCancelable;
        setCanceledOnTouchOutside(touchCancelable);
        return this;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public LinearLayout getButtonLayout() {
        return buttonLayout;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }
}
