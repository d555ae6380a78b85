package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbenex.diagnostictool.R;

/**
 * The app's prompt dialog: title, message, a wait spinner, a progress bar, an input field (text,
 * number or hex) and a cancel / confirm pair of buttons. The diagnosis engines drive it through
 * their Mhandler; the screens use it for confirmations.
 * <p>
 * Setters only store values and return the dialog; refresh copies them into the views on first
 * create and again on every show(), so refresh() after setters updates a dialog that is showing.
 * The views exist only after the first show(): call the view getters after it.
 * <p>
 * The wait spinner is visible unless the caller hides it through getWaitView(); the progress bar
 * and the input fields are hidden unless their mode is set. A click on a button only calls the
 * callback: the callback dismisses the dialog when it is done.
 */
public class CommonDialog extends Dialog {

    public interface DialogCallback {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    /** Only the confirm button is offered. */
    private boolean singlePositive = false;
    /** Only the cancel button is offered. */
    private boolean singleNegative = false;
    private boolean textInput = false;
    private int textMaxLength = 0;
    private boolean numberInput = false;
    private boolean hexInput = false;
    private int hexMaxLength = 0;
    /** -1 leaves the progress bar where it is. */
    private int progress = -1;
    private boolean touchCancelable = false;
    private DialogCallback callback;

    private TextView titleView;
    private TextView messageView;
    private ProgressBar waitView;
    private ProgressBar progressBar;
    private EditText textInputView;
    private EditText numberInputView;
    private EditText hexInputView;
    private LinearLayout buttonBar;
    private Button negativeButton;
    private Button positiveButton;
    private View columnLine;

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view);
        setCanceledOnTouchOutside(touchCancelable);
        bindViews();
        refresh();
        setListeners();
    }

    @Override
    public void show() {
        // The first show() runs onCreate, which binds the views; refresh then picks up any setter
        // called since.
        super.show();
        refresh();
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        waitView = findViewById(R.id.content_loading);
        progressBar = findViewById(R.id.progesssjindubar);
        textInputView = findViewById(R.id.edit_string);
        numberInputView = findViewById(R.id.edit_shuzi);
        hexInputView = findViewById(R.id.edit_string_hex);
        buttonBar = findViewById(R.id.linear_button);
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        columnLine = findViewById(R.id.column_line);
    }

    private void setListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onNegtiveClick();
                }
            }
        });
    }

    /**
     * Copies the stored values into the views. Only after the first show(), when the views exist.
     * An empty title hides the title view.
     */
    public CommonDialog refresh() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (message != null) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        negativeButton.setVisibility(singlePositive ? View.GONE : View.VISIBLE);
        positiveButton.setVisibility(singleNegative ? View.GONE : View.VISIBLE);
        columnLine.setVisibility(singlePositive || singleNegative ? View.GONE : View.VISIBLE);

        textInputView.setVisibility(textInput ? View.VISIBLE : View.GONE);
        textInputView.setFilters(lengthFilter(textMaxLength));
        numberInputView.setVisibility(numberInput ? View.VISIBLE : View.GONE);
        hexInputView.setVisibility(hexInput ? View.VISIBLE : View.GONE);
        hexInputView.setFilters(lengthFilter(hexMaxLength));

        if (progress >= 0) {
            progressBar.setProgress(progress);
        }
        return this;
    }

    private static InputFilter[] lengthFilter(int maxLength) {
        return maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0];
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public CommonDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public CommonDialog setDialogCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Offers only the confirm button. */
    public CommonDialog setSinglePositive(boolean singlePositive) {
        this.singlePositive = singlePositive;
        return this;
    }

    /** Offers only the cancel button, as the wait dialogs do. */
    public CommonDialog setSingleNegative(boolean singleNegative) {
        this.singleNegative = singleNegative;
        return this;
    }

    /** Shows the text field; a maxLength above 0 caps the text at that many characters. */
    public CommonDialog setTextInputMode(boolean textInput, int maxLength) {
        this.textInput = textInput;
        this.textMaxLength = maxLength;
        return this;
    }

    /** Shows the number field. */
    public CommonDialog setNumberInputMode(boolean numberInput) {
        this.numberInput = numberInput;
        return this;
    }

    /** Shows the hex field; a maxLength above 0 caps it at that many digits. */
    public CommonDialog setHexInputMode(boolean hexInput, int maxLength) {
        this.hexInput = hexInput;
        this.hexMaxLength = maxLength;
        return this;
    }

    /** Sets the progress bar's value, 0 to 100. The caller shows the bar through getProgressBar. */
    public CommonDialog setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    /** Whether a touch outside the dialog cancels it; off by default. */
    public CommonDialog setTouchCancelable(boolean touchCancelable) {
        this.touchCancelable = touchCancelable;
        setCanceledOnTouchOutside(touchCancelable);
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public ProgressBar getWaitView() {
        return waitView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public EditText getTextInput() {
        return textInputView;
    }

    public EditText getNumberInput() {
        return numberInputView;
    }

    public EditText getHexInput() {
        return hexInputView;
    }

    public LinearLayout getButtonBar() {
        return buttonBar;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }
}
