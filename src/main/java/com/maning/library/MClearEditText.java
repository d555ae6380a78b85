/*
 * Stand-in for the MNClearEditText library (com.maning.library), written for this project: a text
 * field (an AutoCompleteTextView, as the app passes it where one is expected) that shows a clear
 * icon at its right end while it has focus and is not empty; tapping the icon empties the field.
 * The icon is the platform's android.R.drawable.ic_menu_close_clear_cancel. The library's XML
 * attributes (listed in this package's R) are not read.
 */
package com.maning.library;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class MClearEditText extends AutoCompleteTextView {

    private Drawable mClearIcon;
    private Drawable mRightDrawable;

    public MClearEditText(Context context) {
        super(context);
        init();
    }

    public MClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        mRightDrawable = drawables[2];
        Drawable icon = getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        if (icon != null) {
            int size = (int) (getTextSize() * 1.2f);
            icon = icon.mutate();
            icon.setBounds(0, 0, size, size);
        }
        mClearIcon = icon;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private boolean isClearIconShown() {
        return mClearIcon != null && getCompoundDrawables()[2] == mClearIcon;
    }

    private void updateClearIcon() {
        if (mClearIcon == null) {
            return;
        }
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        if (show == isClearIconShown()) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? mClearIcon : mRightDrawable, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearIconShown() && event.getAction() == MotionEvent.ACTION_UP) {
            int iconLeft = getWidth() - getPaddingRight() - mClearIcon.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
