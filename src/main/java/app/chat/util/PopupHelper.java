/*
 * Wraps a given content view in a focusable PopupWindow that closes on the back key or on a touch
 * the content view handles. Both constructors go through init. The show methods do nothing while
 * the popup is already showing, and dismiss2 dismisses only a showing popup.
 */
package app.chat.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupHelper {

	public PopupWindow popupWindow;
	public Context context;

	public PopupHelper(Context context, View view) {
		this(context, view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public PopupHelper(final Context context, View view, int w, int h) {
		init(context, view, w, h);
	}

	public final void init(Context context, View view, int w, int h) {

		this.context = context;

		// 设置焦点
		view.setFocusable(true);
		// The view must be focusable in touch mode for its key listener to receive the back key.
		view.setFocusableInTouchMode(true);
		// The final true makes the popup focusable, so key events reach the content view.
		popupWindow = new PopupWindow(view, w, h, true);
		popupWindow.setFocusable(true);

		// 监听返回键被点击的事件
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Returning true consumes the back key, so it closes only the popup and not
					// the activity.
					popupOf(PopupHelper.this).dismiss();
					return true;
				}
				return false;
			}
		});

		// 监听屏幕触摸事件
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupOf(PopupHelper.this) != null
						&& popupOf(PopupHelper.this).isShowing()) {
					popupOf(PopupHelper.this).dismiss();
					// Consuming the touch stops it from going further once it has closed the
					// popup.
					return true;
				}
				return false;
			}
		});
	}

	public static PopupWindow popupOf(PopupHelper helper) {
		return helper.popupWindow;
	}

	public PopupWindow getPopup() {
		return popupWindow;
	}

	/**
	 * Guarding with isShowing keeps a second show call from acting on an already visible popup.
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (popupWindow.isShowing())
			return;

		popupWindow.showAsDropDown(anchor, xoff, yoff);

	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (popupWindow.isShowing())
			return;

		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void showBelow(View anchor) {
		showAsDropDown(anchor, 0, 0);
	}

	public void dismiss2() {
		if (popupWindow.isShowing())
			popupWindow.dismiss();
	}
}
