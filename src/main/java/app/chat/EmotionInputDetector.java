/*
 * Coordinates a chat input bar made of a text field, a send button, a hold-to-talk voice label and
 * a panel whose ViewPager holds an emoji page (index 0) and an extras page (index 1), and swaps
 * that panel with the soft keyboard. An instance is built by with(activity) and then configured by
 * chained bind calls; each bind stores its view and installs listeners that reach the shared
 * fields through the static accessors at the bottom. When the keyboard and panel swap, the content
 * view's height is frozen first and its weight restored 200 ms later, so the layout does not jump
 * while the window resizes. Sent text and finished recordings leave as MessageInfo events on the
 * default EventBus.
 */
package app.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import adapter.ChatAdapter;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.activitys.IMActivity;

import model.ChatMessage;
import model.MessageInfo;

import app.chat.util.AudioRecorder;
import app.chat.util.PopupHelper;
import app.chat.util.ProgressDialogHelper;
import app.chat.util.TimeTextUtils;

import org.greenrobot.eventbus.EventBus;

public class EmotionInputDetector {
    public static final String TAG = "EmotionInputDetector";
    /**
     * Preference file that stores the last measured keyboard height under KEY_SOFT_INPUT_HEIGHT,
     * so it can be reused when the keyboard is hidden and cannot be measured.
     */
    public static final String PREFS_NAME = "com.example.emotioninputdetector";
    public static final String KEY_SOFT_INPUT_HEIGHT = "soft_input_height";

    public Activity activity;
    public InputMethodManager inputMethodManager;
    public SharedPreferences preferences;

    public EditText editText;
    public View sendButton;
    public View addButton;
    public TextView voiceText;
    public View emotionView;
    public View contentView;
    public ViewPager emotionPager;
    public View anchorView;

    public ChatAdapter chatAdapter;
    public ChatMessage pendingMessage;

    /**
     * Track which pager page the open panel shows; the add and emotion handlers read them to
     * choose between switching pages and closing the panel, and every update sets at most one of
     * them true.
     */
    public Boolean morePageShown = false;
    public Boolean emotionPageShown = false;
    /**
     * Flipped on each voice button click.
     */
    public boolean voiceMode = false;
    public PopupHelper mPopup;
    public AudioRecorder mAudioRecorder;

    /**
     * Factory that attaches the activity, its input method service and the private preference
     * file; every view is still null, so the bind methods must run before any listener fires, and
     * bindEditText must run before initVoiceRecorder because hideSoftInput needs the field's
     * window token.
     */
    public static EmotionInputDetector with(Activity activity) {
        EmotionInputDetector detector = new EmotionInputDetector();
        detector.activity = activity;
        detector.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        detector.preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return detector;
    }

    public EmotionInputDetector bindAddButton(View addButton) {
        this.addButton = addButton;
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the panel is open on the emoji page it flips to the extras page; if it is
                // open on any other page it closes and the keyboard returns; if it is closed it
                // opens on the extras page.
                if (getEmotionView(EmotionInputDetector.this).isShown()) {
                    if (isEmotionPageShown(EmotionInputDetector.this)) {
                        getEmotionPager(EmotionInputDetector.this).setCurrentItem(1);
                        setMorePageShown(EmotionInputDetector.this, true);
                        setEmotionPageShown(EmotionInputDetector.this, false);
                    } else {
                        // Freeze the content height before the panel disappears and the keyboard
                        // appears, then restore its weight after a delay so the resize happens
                        // once the keyboard has settled.
                        lockPanelHeight(EmotionInputDetector.this);
                        hideEmotionLayout(true);
                        setMorePageShown(EmotionInputDetector.this, false);
                        restoreContentLayout(EmotionInputDetector.this);
                    }
                } else {
                    // When the keyboard is up its height is measured and saved, the content is
                    // frozen, and the panel takes the keyboard's place at that height; with no
                    // keyboard the panel opens at the stored height.
                    if (isSoftInputVisible(EmotionInputDetector.this)) {
                        lockPanelHeight(EmotionInputDetector.this);
                        showEmotionPanel(EmotionInputDetector.this);
                        restoreContentLayout(EmotionInputDetector.this);
                    } else {
                        showEmotionPanel(EmotionInputDetector.this);
                    }
                    getEmotionPager(EmotionInputDetector.this).setCurrentItem(1);
                    setMorePageShown(EmotionInputDetector.this, true);
                    setEmotionPageShown(EmotionInputDetector.this, false);
                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the add button: an open panel on the extras page flips to the emoji
                // page, an open panel on any other page closes, and a closed panel opens on the
                // emoji page.
                if (getEmotionView(EmotionInputDetector.this).isShown()) {
                    if (isMorePageShown(EmotionInputDetector.this)) {
                        getEmotionPager(EmotionInputDetector.this).setCurrentItem(0);
                        setEmotionPageShown(EmotionInputDetector.this, true);
                        setMorePageShown(EmotionInputDetector.this, false);
                    } else {
                        lockPanelHeight(EmotionInputDetector.this);
                        hideEmotionLayout(true);
                        setEmotionPageShown(EmotionInputDetector.this, false);
                        restoreContentLayout(EmotionInputDetector.this);
                    }
                } else {
                    if (isSoftInputVisible(EmotionInputDetector.this)) {
                        lockPanelHeight(EmotionInputDetector.this);
                        showEmotionPanel(EmotionInputDetector.this);
                        restoreContentLayout(EmotionInputDetector.this);
                    } else {
                        showEmotionPanel(EmotionInputDetector.this);
                    }
                    getEmotionPager(EmotionInputDetector.this).setCurrentItem(0);
                    setEmotionPageShown(EmotionInputDetector.this, true);
                    setMorePageShown(EmotionInputDetector.this, false);
                }
            }
        });
        return this;
    }

    /**
     * Toggles between typing and hold-to-talk: the panel and keyboard are hidden, then the voice
     * label's visibility is flipped and the text field gets the opposite, so exactly one of the
     * two ends up visible.
     */
    public EmotionInputDetector bindVoiceButton(final ImageView voiceButton) {
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVoiceMode(EmotionInputDetector.this);
                setVoiceMode(EmotionInputDetector.this, !isVoiceMode(EmotionInputDetector.this));
                hideEmotionLayout(false);
                hideSoftInput();
                getVoiceText(EmotionInputDetector.this).setVisibility((getVoiceText(EmotionInputDetector.this).getVisibility() == View.GONE)?View.VISIBLE:View.GONE);
                getEditText(EmotionInputDetector.this).setVisibility(getVoiceText(EmotionInputDetector.this).getVisibility() == View.GONE?View.VISIBLE:View.GONE);
            }
        });
        return this;
    }

    public EmotionInputDetector bindEditText(EditText editText) {
        this.editText = editText;
        // The field takes focus at bind time so the keyboard can attach to it.
        this.editText.requestFocus();
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, not only a release, schedules a 100 ms delayed call that
                // notifies IMActivity and asks for the keyboard, which gives the panel time to
                // hide first.
                getEditText(EmotionInputDetector.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IMActivity.onChatItemClicked();
                        ((InputMethodManager)getActivity(EmotionInputDetector.this).getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(getEditText(EmotionInputDetector.this), InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100L);
                // On release with the panel open, the panel is replaced by the keyboard; the
                // weight restore waits 200 ms, after the 100 ms keyboard request.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && getEmotionView(EmotionInputDetector.this).isShown()) {
                    lockPanelHeight(EmotionInputDetector.this);
                    hideEmotionLayout(true);
                    getEditText(EmotionInputDetector.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restoreContentLayout(EmotionInputDetector.this);
                        }
                    }, 200L);
                }
                // Returning false leaves the field's own touch handling, such as cursor placement
                // and selection, in place.
                return false;
            }
        });
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    getSendButton(EmotionInputDetector.this).setVisibility(View.VISIBLE);
                } else {
                    getSendButton(EmotionInputDetector.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return this;
    }

    public EmotionInputDetector bindVoiceText(TextView voiceText) {
        this.voiceText = voiceText;
        // Tag values carry state across events: "1" while the finger is inside the allowed area,
        // "2" once a move has left it, "3" after release.
        this.voiceText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to the label, so the area test compares them with the
                // label's own width and height.
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press opens the microphone popup centered over the window and starts
                        // recording; initVoiceRecorder must already have created the popup, the
                        // recorder and recordingText.
                        getMicrophonePopup(EmotionInputDetector.this).showAtLocation(v, Gravity.CENTER, 0, 0);
                        getVoiceText(EmotionInputDetector.this).setText("松开结束");
                        getRecordingText(EmotionInputDetector.this).setText("手指上滑，取消发送");
                        getVoiceText(EmotionInputDetector.this).setTag("1");
                        getRecorder(EmotionInputDetector.this).startRecord(getActivity(EmotionInputDetector.this));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move re-evaluates the area, so sliding back inside before release
                        // restores tag "1" and the recording is sent.
                        if (isOutOfVoiceArea(EmotionInputDetector.this, x, y)) {
                            getVoiceText(EmotionInputDetector.this).setText("松开结束");
                            getRecordingText(EmotionInputDetector.this).setText("松开手指，取消发送");
                            getVoiceText(EmotionInputDetector.this).setTag("2");
                        } else {
                            getVoiceText(EmotionInputDetector.this).setText("松开结束");
                            getRecordingText(EmotionInputDetector.this).setText("手指上滑，取消发送");
                            getVoiceText(EmotionInputDetector.this).setTag("1");
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        getMicrophonePopup(EmotionInputDetector.this).dismiss2();
                        // A cancelled gesture always cancels; release cancels only if the last
                        // move left the cancel area; otherwise stopRecord delivers the file
                        // through onStop. Either way the text field is shown again.
                        if(event.getAction() == MotionEvent.ACTION_CANCEL || getVoiceText(EmotionInputDetector.this).getTag().equals("2")) {
                            getRecorder(EmotionInputDetector.this).cancelRecord();
                        } else {
                            getRecorder(EmotionInputDetector.this).stopRecord();
                        }
                        getVoiceText(EmotionInputDetector.this).setText("按住说话");
                        getVoiceText(EmotionInputDetector.this).setTag("3");
                        getVoiceText(EmotionInputDetector.this).setVisibility(View.GONE);
                        getEditText(EmotionInputDetector.this).setVisibility(View.VISIBLE);
                        break;
                }
                // Consuming every event keeps the gesture's move and up events coming to this
                // label.
                return true;
            }
        });
        return this;
    }

    public EmotionInputDetector bindEmotionView(View emotionView) {
        this.emotionView = emotionView;
        return this;
    }

    public EmotionInputDetector bindContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionInputDetector bindEmotionPager(ViewPager emotionPager) {
        this.emotionPager = emotionPager;
        return this;
    }

    public EmotionInputDetector bindSendButton(View sendButton) {
        this.sendButton = sendButton;
        // Posts the trimmed field text as a "text" MessageInfo, clears the field, records the
        // message locally and shows a waiting dialog.
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageInfo message = new MessageInfo();
                // The current timestamp string is parsed back to milliseconds and rendered as
                // relative time for the outgoing event, while the raw string goes into the local
                // ChatMessage.
                String time = TimeTextUtils.getCurrentDateTime();
                message.setTime(TimeTextUtils.formatRelativeTime(TimeTextUtils.parseDateTimeMillis(time)));
                message.setContent(getEditText(EmotionInputDetector.this).getText().toString().trim());
                // Trimmed text that is empty or longer than 500 characters is dropped without
                // posting, and the field keeps its contents; for example 501 characters return
                // here.
                if (message.getContent().length() > 500 || message.getContent().trim().isEmpty()) {
                    return;
                }
                message.setType("text");
                EventBus.getDefault().post(message);
                getEditText(EmotionInputDetector.this).setText("");
                // A fresh adapter is created on each send and only the new message is added to it,
                // with type 2.
                setChatAdapter(EmotionInputDetector.this, new ChatAdapter(getActivity(EmotionInputDetector.this)));
                setPendingMessage(EmotionInputDetector.this, new ChatMessage(time, message.getContent().trim(), 2));
                getChatAdapter(EmotionInputDetector.this).addMessage(getPendingMessage(EmotionInputDetector.this));

                // The dialog uses the add button's context, so bindAddButton must have been called
                // before any send.
                ProgressDialogHelper.showDialog(getAddButton(EmotionInputDetector.this).getContext(), "Waiting");
            }
        });
        return this;
    }

    public EmotionInputDetector initVoiceRecorder() {
        // Makes the window resize for the keyboard and start with it hidden, then builds the
        // recorder and the microphone popup from layout_microphone and wires the recorder
        // callbacks to the popup's icon and timer.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideSoftInput();
        mAudioRecorder = new AudioRecorder();
        View v = View.inflate(activity, R.layout.layout_microphone, null);
        mPopup = new PopupHelper(activity, v);
        final ImageView state = v.findViewById(R.id.iv_recording_icon);
        final TextView timer = v.findViewById(R.id.tv_recording_time);
        recordingText = v.findViewById(R.id.tv_recording_text);
        mAudioRecorder.setOnAudioStatusUpdateListener(new AudioRecorder.OnAudioStatusUpdateListener() {

            @Override
            public void onStart() {
                getVoiceText(EmotionInputDetector.this).setVisibility(View.GONE);
                getEditText(EmotionInputDetector.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(double db, long time) {
                // Maps a 0–100 dB reading onto drawable levels 3000–9000; for example 50 dB gives
                // 50 * 60 + 3000 = 6000.
                state.getDrawable().setLevel((int) (db * 6000.0 / 100.0 + 3000.0));
                timer.setText(TimeTextUtils.formatMinutesSeconds(time));
            }

            @Override
            public void onStop(long time,String filePath) {
                // Resets the timer display to zero and posts a "voice" MessageInfo carrying the
                // file path and duration; nothing is added to a local adapter here.
                timer.setText(TimeTextUtils.formatMinutesSeconds(0));
                MessageInfo message = new MessageInfo();
                message.setType("voice");
                message.setFilePath(filePath);
                message.setDuration(time);
                EventBus.getDefault().post(message);

            }
        });
        return this;
    }

    /**
     * Navigation bar height as the gap between the real and usable display heights, for example
     * 2340 real minus 2208 usable gives 132; 0 when the usable height is not smaller.
     */
    @TargetApi(17)
    public final int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Only positive results are saved to preferences, so the last real keyboard height survives
     * when the keyboard is closed; e.g. root 2340, frame bottom 1400 and bar 132 give 808.
     */
    public final int getSoftInputHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        // keyboard height: part of the root view below the visible frame, minus the navigation bar
        int height = screenHeight - r.bottom - getNavigationBarHeight();
        if (height > 0) {
            new StringBuilder().append("getSupportSoftInputHeight: ->").append(height);
            preferences.edit().putInt(KEY_SOFT_INPUT_HEIGHT, height).apply();
        }
        return height;
    }

    /**
     * Acts only when the panel is shown; with showSoftInput true the field regains focus and the
     * keyboard is requested, so the keyboard takes the panel's space.
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        if (emotionView.isShown()) {
            emotionView.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput2();
            }
        }
    }

    /**
     * Closes an open panel without bringing up the keyboard and returns true so the caller can
     * consume back; returns false otherwise so default back handling runs.
     */
    public boolean onBackPressed() {
        if (emotionView.isShown()) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /**
     * After 200 ms sets the content weight back to 1, letting it grow again after
     * lockContentHeight pinned it with weight 0; the delay lets the keyboard or panel finish
     * appearing.
     */
    public final void restoreContentWeight() {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getContentView(EmotionInputDetector.this).getLayoutParams();
                params.weight = 1.0F;
            }
        }, 200);
    }

    /**
     * Pins the content to its current pixel height and drops its weight so a window resize during
     * the keyboard and panel swap does not change it; contentView must be bound and laid out in a
     * LinearLayout.
     */
    public final void lockContentHeight() {
        new StringBuilder().append("lockContentHeight: ->").append(contentView.getHeight());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.height = contentView.getHeight();
        params.weight = 0.0F;
    }

    /**
     * Uses the live keyboard height, or when that is exactly 0 the saved one (768 px if none was
     * ever saved), so the panel fills the space the keyboard did; the keyboard is hidden before
     * the panel is shown.
     */
    public final void showEmotionLayout() {
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = preferences.getInt(KEY_SOFT_INPUT_HEIGHT, 768);
        }
        hideSoftInput();
        new StringBuilder().append("showEmotionLayout: ->").append(softInputHeight);
        emotionView.getLayoutParams().height = softInputHeight;
        emotionView.setVisibility(View.VISIBLE);
    }

    public void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Focus comes first, then the keyboard request is posted to the field's queue so it runs after
     * the current layout and visibility changes.
     */
    public final void showSoftInput2() {
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                getInputMethodManagerOf(EmotionInputDetector.this).showSoftInput(getEditText(EmotionInputDetector.this), 0);
            }
        });
    }

    /**
     * A nonzero measured keyboard height is treated as the keyboard being visible; the call also
     * saves a positive height as a side effect.
     */
    public final boolean hasSoftInputHeight() {
        return getSoftInputHeight() != 0;
    }

    /**
     * The cancel area starts outside the label horizontally, or more than 50 px above or below it;
     * with a 120 px tall label, y = -60 or y = 171 cancels, while y = -50 or y = 170 does not.
     */
    public final boolean isCancelArea(int x, int y) {
        return x < 0 || x > voiceText.getWidth() || y < -50 || y > voiceText.getHeight() + 50;
    }

    /**
     * The static accessors let the anonymous listeners reach the instance's fields and methods
     * through an explicit detector argument.
     */
    public static boolean isSoftInputVisible(EmotionInputDetector detector) {
        return detector.hasSoftInputHeight();
    }

    public static Activity getActivity(EmotionInputDetector detector) {
        return detector.activity;
    }

    public static EditText getEditText(EmotionInputDetector detector) {
        return detector.editText;
    }

    public static void showEmotionPanel(EmotionInputDetector detector) {
        detector.showEmotionLayout();
    }

    public static ChatAdapter getChatAdapter(EmotionInputDetector detector) {
        return detector.chatAdapter;
    }

    public static ChatAdapter setChatAdapter(EmotionInputDetector detector, ChatAdapter chatAdapter) {
        detector.chatAdapter = chatAdapter;
        return chatAdapter;
    }

    public static ChatMessage getPendingMessage(EmotionInputDetector detector) {
        return detector.pendingMessage;
    }

    public static ChatMessage setPendingMessage(EmotionInputDetector detector, ChatMessage pendingMessage) {
        detector.pendingMessage = pendingMessage;
        return pendingMessage;
    }

    public static View getAddButton(EmotionInputDetector detector) {
        return detector.addButton;
    }

    public static boolean isVoiceMode(EmotionInputDetector detector) {
        return detector.voiceMode;
    }

    public static boolean setVoiceMode(EmotionInputDetector detector, boolean voiceMode) {
        detector.voiceMode = voiceMode;
        return voiceMode;
    }

    public static TextView getVoiceText(EmotionInputDetector detector) {
        return detector.voiceText;
    }

    public static PopupHelper getMicrophonePopup(EmotionInputDetector detector) {
        return detector.mPopup;
    }

    public static TextView getRecordingText(EmotionInputDetector detector) {
        return detector.recordingText;
    }

    /**
     * Prompt line inside the microphone popup, set by initVoiceRecorder and rewritten during the
     * hold-to-talk gesture.
     */
    public TextView recordingText;

    public static AudioRecorder getRecorder(EmotionInputDetector detector) {
        return detector.mAudioRecorder;
    }

    public static boolean isOutOfVoiceArea(EmotionInputDetector detector, int x, int y) {
        return detector.isCancelArea(x, y);
    }

    public static View getEmotionView(EmotionInputDetector detector)
    {
        return detector.emotionView;
    }

    public static View getContentView(EmotionInputDetector detector)
    {
        return detector.contentView;
    }

    public static InputMethodManager getInputMethodManagerOf(EmotionInputDetector detector) {
        return detector.inputMethodManager;
    }

    /**
     * Paired with restoreContentLayout: lock before changing keyboard or panel visibility, restore
     * afterwards.
     */
    public static void lockPanelHeight(EmotionInputDetector detector)
    {
        detector.lockContentHeight();
    }

    public static void restoreContentLayout(EmotionInputDetector detector)
    {
        detector.restoreContentWeight();
    }

    public static View getSendButton(EmotionInputDetector detector)
    {
        return detector.sendButton;
    }

    public static Boolean isMorePageShown(EmotionInputDetector detector)
    {
        return detector.morePageShown;
    }

    public static Boolean setMorePageShown(EmotionInputDetector detector, Boolean morePageShown)
    {
        detector.morePageShown = morePageShown;
        return morePageShown;
    }

    public static ViewPager getEmotionPager(EmotionInputDetector detector)
    {
        return detector.emotionPager;
    }

    public static Boolean isEmotionPageShown(EmotionInputDetector detector)
    {
        return detector.emotionPageShown;
    }

    public static Boolean setEmotionPageShown(EmotionInputDetector detector, Boolean emotionPageShown)
    {
        detector.emotionPageShown = emotionPageShown;
        return emotionPageShown;
    }
}
