package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbenex.diagnostictool.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.chat.util.AudioPlayer;
import app.chat.util.PopupHelper;
import app.chat.util.ProgressDialogHelper;
import app.chat.util.SoftKeyboardWatcher;
import model.MessageInfo;

/**
 * The chat input bar's pieces as the missing chat screen would call them: EmotionInputDetector
 * (panel buttons, send, hold-to-talk), PopupHelper, MessageContextMenu and AudioPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputTest {

    public static class Sent {
        public final List<MessageInfo> messages = new ArrayList<>();

        @Subscribe
        public void onMessage(MessageInfo message) {
            messages.add(message);
        }
    }

    private Activity activity;
    private final Sent sent = new Sent();
    private EditText edit;
    private View content, emotionView, emotionButton, addButton, sendButton;
    private ImageView voiceButton;
    private TextView voiceText;
    private ViewPager pager;
    private EmotionInputDetector detector;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new View(activity);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        edit = new EditText(activity);
        root.addView(edit);
        voiceText = new TextView(activity);
        voiceText.setVisibility(View.GONE);
        root.addView(voiceText, new LinearLayout.LayoutParams(400, 120));
        emotionButton = new View(activity);
        addButton = new View(activity);
        sendButton = new View(activity);
        voiceButton = new ImageView(activity);
        root.addView(emotionButton);
        root.addView(addButton);
        root.addView(sendButton);
        root.addView(voiceButton);
        pager = new ViewPager(activity);
        pager.setAdapter(new TwoPages());
        emotionView = pager;
        emotionView.setVisibility(View.GONE);
        root.addView(emotionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        activity.setContentView(root);
        detector = EmotionInputDetector.with(activity)
                .bindEmotionView(emotionView)
                .bindContentView(content)
                .bindEmotionPager(pager)
                .bindEditText(edit)
                .bindVoiceText(voiceText)
                .bindEmotionButton(emotionButton)
                .bindAddButton(addButton)
                .bindSendButton(sendButton)
                .bindVoiceButton(voiceButton)
                .initVoiceRecorder();
        EventBus.getDefault().register(sent);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(sent);
        AudioPlayer.release();
        ProgressDialogHelper.dismissDialog();
    }

    @Test
    public void panelButtonsSwitchPagesAndClose() {
        // no keyboard on screen: the panel takes the saved keyboard height
        activity.getSharedPreferences(EmotionInputDetector.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(EmotionInputDetector.KEY_SOFT_INPUT_HEIGHT, 600).apply();
        emotionButton.performClick();
        assertEquals(View.VISIBLE, emotionView.getVisibility());
        assertEquals(600, emotionView.getLayoutParams().height);
        assertEquals(0, pager.getCurrentItem());

        addButton.performClick(); // open on the emotion page: switch to page 1
        assertTrue(emotionView.isShown());
        assertEquals(1, pager.getCurrentItem());

        addButton.performClick(); // already on page 1: close, content pinned then given back
        assertFalse(emotionView.isShown());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
        assertEquals(0f, params.weight, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1f, params.weight, 0f);

        assertFalse(detector.onBackPressed());
        emotionButton.performClick();
        assertTrue(detector.onBackPressed());
        assertFalse(emotionView.isShown());
    }

    @Test
    public void sendPostsTrimmedTextOnlyWhenNotEmptyNorTooLong() {
        edit.setText("   ");
        sendButton.performClick();
        edit.setText(new String(new char[501]).replace('\0', 'a'));
        sendButton.performClick();
        assertTrue(sent.messages.isEmpty());
        assertEquals(501, edit.getText().length());

        edit.setText("  hello ");
        sendButton.performClick();
        assertEquals(1, sent.messages.size());
        assertEquals("text", sent.messages.get(0).getType());
        assertEquals("hello", sent.messages.get(0).getContent());
        assertEquals("", edit.getText().toString());
        ProgressDialog waiting = ProgressDialogHelper.progressDialog;
        assertTrue(waiting.isShowing());
        ProgressDialogHelper.dismissDialog();
        assertFalse(waiting.isShowing());
    }

    @Test
    public void holdToTalkSendsUnlessDraggedAway() {
        voiceButton.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // laid out: the cancel area is measured from its size
        assertEquals(View.VISIBLE, voiceText.getVisibility());
        assertEquals(View.GONE, edit.getVisibility());

        // dragged above the cancel line before release: the recording is thrown away
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(EmotionInputDetector.getMicrophonePopup(detector).getPopup().isShowing());
        touch(MotionEvent.ACTION_MOVE, 10, -60);
        assertEquals("2", voiceText.getTag());
        touch(MotionEvent.ACTION_UP, 10, -60);
        assertFalse(EmotionInputDetector.getMicrophonePopup(detector).getPopup().isShowing());
        assertEquals(View.GONE, voiceText.getVisibility());
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertTrue(sent.messages.isEmpty());

        // moved back inside before release: the file is sent as a voice message
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 10, -60);
        touch(MotionEvent.ACTION_MOVE, 10, 160); // within 50 px below it still counts as inside
        assertEquals("1", voiceText.getTag());
        touch(MotionEvent.ACTION_UP, 10, 160);
        assertEquals(1, sent.messages.size());
        assertEquals("voice", sent.messages.get(0).getType());
        assertTrue(sent.messages.get(0).getFilePath().endsWith(".amr"));
        assertEquals("3", voiceText.getTag());
    }

    @Test
    public void popupClosesOnBackOrTouchAndIgnoresASecondShow() {
        View body = new View(activity);
        PopupHelper popup = new PopupHelper(activity, body);
        View anchor = activity.findViewById(android.R.id.content);
        popup.showAtLocation(anchor, 0, 10, 20);
        popup.showAtLocation(anchor, 0, 300, 400);
        assertEquals(10, ((WindowManager.LayoutParams) popup.getPopup().getContentView().getRootView().getLayoutParams()).x);

        assertFalse(body.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertTrue(popup.getPopup().isShowing());
        assertTrue(body.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(popup.getPopup().isShowing());

        popup.showBelow(anchor);
        assertTrue(popup.getPopup().isShowing());
        long now = SystemClock.uptimeMillis();
        assertTrue(body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertFalse(popup.getPopup().isShowing());
    }

    @Test
    public void contextMenuCopiesTheMessage() {
        MessageInfo message = new MessageInfo();
        message.setContent("P0301 misfire");
        MessageContextMenu menu = new MessageContextMenu(activity, message);
        menu.show(edit, 0, 0, 0, 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("P0301 misfire", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void playerPausesResumesAndResetsAfterAnError() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/a.amr"), info);
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 0);
        broken.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/b.amr"), broken);
        int[] completed = new int[1];

        AudioPlayer.play("/voice/a.amr", mp -> completed[0]++);
        MediaPlayer player = AudioPlayer.getPlayer();
        assertTrue(player.isPlaying());
        AudioPlayer.pause();
        assertFalse(player.isPlaying());
        AudioPlayer.resume();
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, completed[0]);
        AudioPlayer.resume(); // finished, not paused: stays stopped
        assertFalse(player.isPlaying());

        // an error resets the shared player and still reports completion
        AudioPlayer.play("/voice/b.amr", mp -> completed[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, completed[0]);
        AudioPlayer.play("/voice/a.amr", null);
        assertTrue(player.isPlaying());
        AudioPlayer.release();
        assertNull(AudioPlayer.getPlayer());
    }

    @Test
    public void keyboardWatcherCountsOnlyChangesOver200px() {
        // under Robolectric the window's visible frame is the display's size
        View decor = activity.getWindow().getDecorView();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        List<String> events = new ArrayList<>();
        SoftKeyboardWatcher.attach(activity, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                events.add("hidden");
            }

            @Override
            public void onKeyboardShown() {
                events.add("shown");
            }
        });
        int[] heights = {1800, 1650, 1000, 1100, 1800};
        for (int height : heights) {
            display.setHeight(height);
            decor.getViewTreeObserver().dispatchOnGlobalLayout();
        }
        // 1800 baseline; 1650 too small a change; 1000 shown; 1100 too small; 1800 hidden
        assertEquals(java.util.Arrays.asList("shown", "hidden"), events);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        voiceText.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static class TwoPages extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
