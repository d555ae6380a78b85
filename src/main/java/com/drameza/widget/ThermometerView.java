/*
 * Stand-in for the drameza ThermometerView library (com.drameza.widget), written for this project:
 * a thermometer gauge - a vertical tube with a scale from the minimum to the maximum value, a
 * mercury column and bulb, the title above and the current value with its unit below. New values
 * are animated from the value shown. The app reaches the range setter under the obfuscated name
 * i(title, unit, min, max), which is kept. The library's XML attributes (listed in this package's
 * R) are not read.
 */
package com.drameza.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ThermometerView extends View {

    private static final int SCALE_STEPS = 10;

    private String mTitle = "";
    private String mUnit = "";
    private float mMin = 0f;
    private float mMax = 100f;
    private float mValue;
    private float mShownValue;
    private boolean mIntegerText = true;
    private ValueAnimator mAnimator;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ThermometerView(Context context) {
        this(context, null);
    }

    public ThermometerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets title, unit and the scale range (min and max may come in either order). */
    public void i(String title, String unit, float min, float max) {
        mTitle = title == null ? "" : title;
        mUnit = unit == null ? "" : unit;
        mMin = Math.min(min, max);
        mMax = Math.max(min, max);
        if (mMax == mMin) {
            mMax = mMin + 1f;
        }
        invalidate();
    }

    /** Animates to {@code value}; the value text is shown as a whole number. */
    public void setValueAndStartAnimInt(int value) {
        mIntegerText = true;
        animateTo(value);
    }

    /** Animates to {@code value}; the value text keeps its decimals. */
    public void setValueAndStartAnim(float value) {
        mIntegerText = false;
        animateTo(value);
    }

    private void animateTo(float value) {
        mValue = value;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mShownValue, value);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShownValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mShownValue = mValue;
        }
        super.onDetachedFromWindow();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private String valueText(float v) {
        if (mIntegerText) {
            return String.valueOf(Math.round(v));
        }
        return String.valueOf(Math.round(v * 100f) / 100f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float textSize = dp(12);
        mTextPaint.setTextSize(textSize);
        float cx = w / 2f;
        float top = getPaddingTop() + textSize * 1.6f;
        float bottom = h - getPaddingBottom() - textSize * 1.6f;
        float tubeHalf = Math.max(dp(4), Math.min(w / 12f, dp(10)));
        float bulbR = tubeHalf * 2f;
        float tubeBottom = bottom - bulbR * 1.6f;
        if (tubeBottom <= top) {
            return;
        }

        canvas.drawText(mTitle, cx, getPaddingTop() + textSize, mTextPaint);

        // Tube and bulb outline.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(230, 230, 230));
        mRect.set(cx - tubeHalf, top, cx + tubeHalf, tubeBottom + tubeHalf);
        canvas.drawRoundRect(mRect, tubeHalf, tubeHalf, mPaint);
        float bulbY = bottom - bulbR;
        canvas.drawCircle(cx, bulbY, bulbR, mPaint);

        // Scale ticks and labels on the right of the tube.
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1));
        mTextPaint.setTextSize(dp(9));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s <= SCALE_STEPS; s++) {
            float v = mMin + (mMax - mMin) * s / SCALE_STEPS;
            float y = tubeBottom - (tubeBottom - top) * s / SCALE_STEPS;
            float len = s % 5 == 0 ? dp(8) : dp(4);
            canvas.drawLine(cx + tubeHalf + dp(2), y, cx + tubeHalf + dp(2) + len, y, mPaint);
            if (s % 5 == 0) {
                canvas.drawText(valueText(v), cx + tubeHalf + dp(12), y + dp(3), mTextPaint);
            }
        }

        // Mercury: the bulb plus a column up to the shown value (clamped to the scale).
        float fraction = (mShownValue - mMin) / (mMax - mMin);
        fraction = Math.max(0f, Math.min(1f, fraction));
        float level = tubeBottom - (tubeBottom - top) * fraction;
        mPaint.setColor(Color.rgb(229, 57, 53));
        float inner = tubeHalf * 0.55f;
        mRect.set(cx - inner, level, cx + inner, bulbY);
        canvas.drawRect(mRect, mPaint);
        canvas.drawCircle(cx, bulbY, bulbR * 0.75f, mPaint);

        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(valueText(mShownValue) + (mUnit.length() > 0 ? " " + mUnit : ""),
                cx, h - getPaddingBottom() - textSize * 0.3f, mTextPaint);
    }
}
