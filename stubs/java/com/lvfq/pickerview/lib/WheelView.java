/*
 * Stand-in for the lvfq PickerView library, written for this project: a vertical picker wheel.
 * It draws the current item in the middle row (between two divider lines) with its neighbours
 * above and below, fading out. Dragging scrolls the items and snaps to the nearest one on
 * release; a tap above or below the middle moves to the item tapped. With setCyclic(true) the
 * items wrap around.
 */
package com.lvfq.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lvfq.pickerview.adapter.WheelAdapter;

public class WheelView extends View {

    private static final int VISIBLE_ROWS = 7;

    private WheelAdapter<?> mAdapter;
    private boolean mCyclic = true;
    private int mCurrentItem;
    /** Scroll offset in pixels from the current item (positive = dragged down). */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private final int mTouchSlop;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCenterColor = Color.BLACK;
    private int mOuterColor = Color.GRAY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        mAdapter = adapter;
        mOffset = 0f;
        mCurrentItem = clampOrWrap(mCurrentItem);
        requestLayout();
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float sizeSp) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        mCurrentItem = clampOrWrap(index);
        mOffset = 0f;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int clampOrWrap(int index) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        if (mCyclic) {
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, index));
    }

    private float rowHeight() {
        return mTextPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        float row = rowHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - row / 2f, getWidth(), centerY - row / 2f, mLinePaint);
        canvas.drawLine(0, centerY + row / 2f, getWidth(), centerY + row / 2f, mLinePaint);
        if (n == 0) {
            return;
        }
        int half = (int) Math.ceil(getHeight() / row / 2f) + 1;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textShift = -(fm.ascent + fm.descent) / 2f;
        for (int d = -half; d <= half; d++) {
            int index = mCurrentItem + d;
            if (mCyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            float y = centerY + d * row + mOffset;
            float dist = Math.abs(y - centerY) / row;
            mTextPaint.setColor(dist < 0.5f ? mCenterColor : mOuterColor);
            mTextPaint.setAlpha((int) (255 * Math.max(0.15f, 1f - dist / (VISIBLE_ROWS / 2f + 1f))));
            Object item = mAdapter.getItem(index);
            canvas.drawText(item == null ? "" : item.toString(), centerX, y + textShift, mTextPaint);
        }
        mTextPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollBy(y - mLastY);
                    mLastY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Snap to the nearest row.
                    int rows = Math.round(mOffset / rowHeight());
                    // Snaps straight to the nearest row with no fling; the library's wheel keeps
                    // scrolling at the release speed and animates the settle.
                    moveBy(-rows);
                } else {
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((event.getY() - centerY) / rowHeight());
                    // A tap jumps to the tapped row at once, where the library's wheel scrolls
                    // there smoothly.
                    moveBy(rows);
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0f;
                mDragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Adds a drag distance, moving the current item whenever a whole row has been passed. */
    private void scrollBy(float dy) {
        float row = rowHeight();
        mOffset += dy;
        while (mOffset > row / 2f) {
            if (!mCyclic && mCurrentItem == 0) {
                mOffset = Math.min(mOffset, row / 2f);
                break;
            }
            mCurrentItem = clampOrWrap(mCurrentItem - 1);
            mOffset -= row;
        }
        while (mOffset < -row / 2f) {
            if (!mCyclic && mCurrentItem == count() - 1) {
                mOffset = Math.max(mOffset, -row / 2f);
                break;
            }
            mCurrentItem = clampOrWrap(mCurrentItem + 1);
            mOffset += row;
        }
        invalidate();
    }

    private void moveBy(int rows) {
        // Changes the item without telling any listener, since this stub has none; the library's
        // wheel reports the selected item once scrolling stops.
        mCurrentItem = clampOrWrap(mCurrentItem + rows);
        mOffset = 0f;
        invalidate();
    }
}
