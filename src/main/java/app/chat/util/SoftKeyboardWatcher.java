/*
 * Detects the soft keyboard showing or hiding by measuring the visible window height on every
 * global layout of the activity's decor view. The first measurement sets a baseline. A drop of
 * more than 200 px reports shown, and a rise of more than 200 px reports hidden. Either report
 * moves the baseline, while smaller changes are ignored and leave it unchanged. attach builds a
 * watcher and sets its listener.
 */
package app.chat.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
	public Activity activity;
	public View rootView;
	public int visibleHeight;
	public KeyboardListener listener;

	public SoftKeyboardWatcher(Activity activity) {
		this.activity = activity;
		watchLayout(activity);
	}

	public static void attach(Activity activity, KeyboardListener listener) {
		new SoftKeyboardWatcher(activity)
				.setOnSoftKeyBoardChangeListener(listener);
	}

	public final void watchLayout(Activity activity) {
		rootView = activity.getWindow().getDecorView();

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						rootView.getWindowVisibleDisplayFrame(r);
						int visibleHeightNow = r.height();
						// Zero means no height has been recorded yet, so this layout only sets the
						// baseline.
						if (visibleHeight == 0) {
							visibleHeight = visibleHeightNow;
							return;
						}
						if (visibleHeight == visibleHeightNow) {
							return;
						}
						// For example, a baseline of 1800 and a current height of 1000 differ by
						// 800, which reports shown and makes 1000 the new baseline.
						if (visibleHeight - visibleHeightNow > 200) {
							if (listener != null) {
								listener.onKeyboardShown();
							}
							visibleHeight = visibleHeightNow;
							return;
						}
						if (visibleHeightNow - visibleHeight > 200) {
							if (listener != null) {
								listener.onKeyboardHidden();
							}
							visibleHeight = visibleHeightNow;
							return;
						}
					}
				});
	}

	private void setOnSoftKeyBoardChangeListener(KeyboardListener listener) {
		this.listener = listener;
	}

	public interface KeyboardListener {
		public void onKeyboardHidden();

		public void onKeyboardShown();
	}
}
