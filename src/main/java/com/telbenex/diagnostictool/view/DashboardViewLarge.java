/*
 * Draws a dial gauge: a background arc with major and minor ticks, numeric scale labels, a
 * green-to-red gradient arc, a header, a needle for the current value, and the value text with an
 * optional subtitle. onMeasure derives the radius, center, arc rectangles and needle lengths that
 * onDraw relies on, so drawing only comes out right after a measure pass. setVelocity and
 * setFloatVelocity choose, through isFloatValue, which stored value is shown, and both request a
 * redraw. setRange rebuilds the scale labels. polarToPoint turns an angle and a distance from the
 * center into the screen points used for labels and the needle.
 */
package com.telbenex.diagnostictool.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.telbenex.diagnostictool.R;

import androidx.core.content.ContextCompat;

public class DashboardViewLarge extends View {

    public Paint paint;
    public Path needlePath;
    public RectF arcRect;
    public Rect textBounds;
    public RectF sweepRect;
    public float centerX, centerY;
    /**
     * Pixel sizes: strokeWidth, needleInset and labelInset are set in initView, while radius,
     * needleLength, needleTail and basePadding stay zero until onMeasure runs.
     */
    public int strokeWidth, radius, needleLength, needleTail, labelInset, needleInset, basePadding;
    public int minValue = 0;
    public int maxValue = 180;
    public float velocity = 0; // input value for needle
    /**
     * Set by setFloatVelocity (true) or setVelocity (false); onDraw uses it to pick velocity or
     * intVelocity for both the needle and the value text.
     */
    public boolean isFloatValue = true;
    public int decimalPlaces;
    public int intVelocity = 0;
    public String subtitle = ""; //text under the needle value
    public String headerText = "km/h"; //div indication text
    /**
     * Holds majorDivisions + 1 entries, one per major tick; entry i is drawn at startAngle + i *
     * sweepAngle / majorDivisions.
     */
    public String[] scaleLabels;
    public int majorDivisions = 6;
    public int minorDivisions = 2;
    /**
     * Degrees clockwise from three o'clock, as Canvas.drawArc counts them: 150 plus 240 ends at
     * 390 (30°), leaving a 120° gap centred at the bottom.
     */
    public int startAngle = 150;
    public int sweepAngle = 240;
    public int[] gradientColors;
    public DashboardViewLarge(Context context) {
        this(context, null);
    }

    public DashboardViewLarge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardViewLarge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sizes derived here are in pixels and nest: needleInset is 8dp more than the stroke, and
     * labelInset is 4dp more than that, so labels sit inside the tick marks.
     */
    public final void initView() {

        this.strokeWidth = dpToPx(3);
        this.needleInset = strokeWidth + dpToPx(8);
        this.labelInset = needleInset + dpToPx(4);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        needlePath = new Path();
        arcRect = new RectF();
        sweepRect = new RectF();
        textBounds = new Rect();

        scaleLabels = new String[majorDivisions + 1];
        for (int i = 0; i < scaleLabels.length; i++) {
            // Divides before multiplying, so a range not divisible by majorDivisions is truncated
            // per step: 0..180 gives steps of 30, but 0..100 would give 0, 16, 32 … 96.
            scaleLabels[i] = String.valueOf(minValue + (maxValue - minValue) / majorDivisions * i);
        }
        gradientColors = new int[] {
                ContextCompat.getColor(getContext() ,R.color.dash_color_green),
                ContextCompat.getColor(getContext() ,R.color.dash_color_yellow),
                ContextCompat.getColor(getContext() ,R.color.dash_color_red)
        };
    }

    /**
     * The measurement argument becomes the header drawn above the center, and the headerText
     * argument becomes the subtitle drawn below the value.
     */
    public void setRange(int higherRangeValue, int lowerRangeValue, String measurement, String headerText) {
        this.maxValue = higherRangeValue;
        this.minValue = lowerRangeValue;

        scaleLabels = new String[majorDivisions + 1];
        for (int i = 0; i < scaleLabels.length; i++) {
            // Multiplies before dividing, so only each label is truncated: 0..100 gives 0, 16, 33,
            // 50, 66, 83, 100 and the last label always equals maxValue.
            scaleLabels[i] = String.valueOf(minValue + (maxValue - minValue) * i / majorDivisions);
        }
        this.headerText = measurement;
        this.subtitle = headerText;
        postInvalidate();
    }

    /**
     * decimalPlaces goes straight into the format pattern used for the value text; postInvalidate
     * lets this be called off the UI thread.
     */
    public void setFloatVelocity(float velocity, int decimalPlaces) {
        this.isFloatValue = true;
        this.velocity = velocity;
        this.decimalPlaces = decimalPlaces;
        postInvalidate();
    }

    /**
     * Changes only the needle mapping; labels keep their old values and no redraw is requested, so
     * setRange or a later invalidate is needed to see the change.
     */
    public void setmMax(int max) {
        maxValue = max;
    }

    public void setmMin(int min) {
        minValue = min;
    }

    public void setmHeaderText(String text) {
        headerText = text;
    }

    public String getmHeaderText() {
        return headerText;
    }

    /**
     * Returns only the integer value; a value given through setFloatVelocity is not reflected
     * here.
     */
    public int getVelocity() {
        return intVelocity;
    }

    public void setVelocity(int velocity) {
        isFloatValue = false;
        this.intVelocity = velocity;
        postInvalidate();
    }

    /**
     * Uses the system display metrics and truncates toward zero, so fractional pixels are dropped.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public final int spToPx(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Draws a seven-segment digit below the center; segments that are off for the given
     * digit (or all of them for -1) are drawn faded.
     */
    public final void drawDigit(Canvas canvas, int num, int xOffset) {
        // With density 1 the digit starts 40px below the center: the middle bar is at top+14 and
        // the bottom bar at top+28, and the vertical bars sit 2px outside the horizontal bar ends.
        // Alpha stays at its last value on the shared paint until a later setColor.
        float x = centerX + xOffset;
        float top = centerY + dpToPx(40);
        int halfWidth = dpToPx(5);
        int segmentLength = dpToPx(10);
        int gap = dpToPx(2);

        // top segment
        paint.setAlpha(num != -1 && num != 1 && num != 4 ? 255 : 25);
        float left = x - halfWidth;
        float right = x + halfWidth;
        canvas.drawLine(left, top, right, top, paint);

        // upper left segment
        paint.setAlpha(num != -1 && num != 1 && num != 2 && num != 3 && num != 7 ? 255 : 25);
        float leftX = left - gap;
        float upperStart = top + gap;
        float upperEnd = upperStart + segmentLength;
        canvas.drawLine(leftX, upperStart, leftX, upperEnd, paint);

        // upper right segment
        paint.setAlpha(num != -1 && num != 5 && num != 6 ? 255 : 25);
        float rightX = right + gap;
        canvas.drawLine(rightX, upperStart, rightX, upperEnd, paint);

        // middle segment
        paint.setAlpha(num != -1 && num != 0 && num != 1 && num != 7 ? 255 : 25);
        float middleY = gap * 2 + top + segmentLength;
        canvas.drawLine(left, middleY, right, middleY, paint);

        // lower left segment
        paint.setAlpha(num != -1 && num != 1 && num != 3 && num != 4 && num != 5 && num != 7 && num != 9 ? 255 : 25);
        float lowerBase = gap * 3 + top;
        float lowerStart = lowerBase + segmentLength;
        float lowerEnd = lowerBase + segmentLength * 2;
        canvas.drawLine(leftX, lowerStart, leftX, lowerEnd, paint);

        // lower right segment
        paint.setAlpha(num != -1 && num != 2 ? 255 : 25);
        canvas.drawLine(rightX, lowerStart, rightX, lowerEnd, paint);

        // bottom segment
        paint.setAlpha(num != -1 && num != 1 && num != 4 && num != 7 ? 255 : 25);
        float bottomY = top + gap * 4 + segmentLength * 2;
        canvas.drawLine(left, bottomY, right, bottomY, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole view first, so nothing from an earlier frame shows through.
        canvas.drawColor(ContextCompat.getColor(this.getContext(),R.color.dash_color_dark));

        // The background arc
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ContextCompat.getColor(getContext() ,R.color.dash_color_light));
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);

        // The major divisions
        double sin = Math.sin(Math.toRadians(this.startAngle - 180));
        double cos = Math.cos(Math.toRadians(this.startAngle - 180));
        float startXMajor = (float) (basePadding + strokeWidth + radius * (1 - cos));
        float startYMajor = (float) (basePadding + strokeWidth + radius * (1 - sin));
        float endXMajor = (float) (basePadding + strokeWidth + radius - (radius - needleInset) * cos);
        float endYMajor = (float) (basePadding + strokeWidth + radius - (radius - needleInset) * sin);
        // The first tick is drawn unrotated, then each of the majorDivisions rotations adds one,
        // giving majorDivisions + 1 ticks (7 by default, 40° apart); restore undoes the rotation
        // for later drawing.
        canvas.save();
        canvas.drawLine(startXMajor, startYMajor, endXMajor, endYMajor, paint);
        float sweepDegreeBetweenNotches = 1F * this.sweepAngle / majorDivisions;
        for (int i = 0; i < majorDivisions; i++) {
            canvas.rotate(sweepDegreeBetweenNotches, centerX, centerY); // rotate about the center of the arc
            canvas.drawLine(startXMajor, startYMajor, endXMajor, endYMajor, paint);
        }
        canvas.restore();

        // The minor divisions
        canvas.save();
        // Minor ticks are half as thick and two thirds as long as major ones, starting at the same
        // point on the arc.
        paint.setStrokeWidth((float) strokeWidth / 2);
        float startXMinor = startXMajor;
        float startYMinor = startYMajor;
        float endXMinor = (float) (basePadding + strokeWidth + radius - (radius - needleInset * 2
                / 3f) * cos);
        float endYMinor = (float) (basePadding + strokeWidth + radius - (radius - needleInset * 2
                / 3f) * sin);
        canvas.drawLine(startXMinor, startYMinor, endXMinor, endYMinor, paint);
        float sweepDegreeBetweenTicks = 1F * this.sweepAngle / (majorDivisions * minorDivisions);
        // With the defaults, ticks are 20° apart and odd i are drawn, so each falls midway between
        // two major ticks.
        for (int i = 1; i < majorDivisions * minorDivisions; i++) {
            canvas.rotate(sweepDegreeBetweenTicks, centerX, centerY); // rotate about the center
            // of the arc
            if (i % minorDivisions != 0) { // don't paint where the major divisions are
                canvas.drawLine(startXMinor, startYMinor, endXMinor, endYMinor, paint);
            }
        }
        canvas.restore();

        paint.setTextSize(spToPx(16));
        paint.setStyle(Paint.Style.FILL);
        float sweepDegreeBetweenLabels = 1F * this.sweepAngle / majorDivisions;

        for (int i = 0; i <= majorDivisions; i++) {
            // With defaults the angles are 150, 190, 230, 270, 310, 350, 390, and the modulo turns
            // 390 into 30.
            float angleDegree = startAngle + i * sweepDegreeBetweenLabels;
            float[] textPoint = polarToPoint(radius - labelInset, angleDegree);
            float angle = angleDegree % 360;

            // Labels on the left side (150°, 190°) are left-aligned and those near three o'clock
            // (350°, 30°) right-aligned, so the text extends toward the center rather than over
            // the arc.
            if (angle > 135 && angle < 225) {
                this.paint.setTextAlign(Paint.Align.LEFT);
            } else if ((angle >= 0 && angle < 45) || (angle > 315 && angle <= 360)) {
                this.paint.setTextAlign(Paint.Align.RIGHT);
            } else {
                this.paint.setTextAlign(Paint.Align.CENTER);
            }

            // The bounds come from a digit string of the same length as the label, so the height
            // and width depend only on the character count, not on which digits the label has.
            int scaleLabelsText = scaleLabels[i].length();
            int divHeight;
            int scaleLabelsTextWidth;

            if (!(headerText == null || headerText.trim().isEmpty())) {
                paint.getTextBounds("100000000000000",0,scaleLabelsText,textBounds);
            } else {
                paint.getTextBounds("100000000000000",0,scaleLabelsText,textBounds);
            }
            divHeight = textBounds.height()+10;
            scaleLabelsTextWidth = textBounds.width();
            // The bounds above were taken with the text size left by the previous label (16sp for
            // the first one); this size applies to the label drawn now.
            if (scaleLabelsText>5) {
                paint.setTextSize(spToPx(12));
            } else {
                paint.setTextSize(spToPx(16));
            }

            // With six divisions, labels 0, 1, 5 and 6 near the ends drop by half a text height,
            // while labels 2, 3 and 4 across the top drop by a full height to clear the ticks.
            if (i<=1 || i>=majorDivisions - 1) {
                canvas.drawText(scaleLabels[i], textPoint[0], textPoint[1]+divHeight / 2, this.paint);
            } else if (i == 3) {
                canvas.drawText(scaleLabels[i], textPoint[0], textPoint[1]+divHeight, this.paint);
            }            else if (i == majorDivisions - 3) {
                canvas.drawText(scaleLabels[i], textPoint[0]-(scaleLabelsTextWidth/2), textPoint[1]+divHeight, this.paint);
            } else {
                canvas.drawText(scaleLabels[i], textPoint[0], textPoint[1]+divHeight, this.paint);
            }
        }

        // The gradient arc
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(6));
        paint.setShader(createSweepGradient());
        canvas.drawArc(sweepRect, startAngle+1, sweepAngle-2, false, paint);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        // The shader must be cleared, or the header, needle and text below would also be painted
        // with the gradient.
        paint.setShader(null);

        // An empty or null header is stored as a single space, so the block below always runs and
        // the header field is never empty afterward.
        if (TextUtils.isEmpty(headerText)) {
            headerText = " ";
        }
        if (!TextUtils.isEmpty(headerText)) {
            paint.setTextSize(spToPx(16));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getTextBounds(headerText, 0, headerText.length(), textBounds);
            canvas.drawText(headerText, centerX, centerY - textBounds.height() * 2, paint);
        }

        // Needle circle
        paint.setColor(ContextCompat.getColor(getContext(),R.color.dash_color_light));
        // The hub radius scales with the dial: radius 120 gives a 10px hub and a 3px stroke.
        int pos = radius / 12;
        canvas.drawCircle(centerX,centerY,pos,paint);
        paint.setStrokeWidth(pos / 3);

        // Needle value
        float velocity = isFloatValue ? this.velocity : intVelocity;
        // The needle is clamped to the range, but the text below prints the unclamped field.
        velocity = velocity > maxValue ? maxValue : velocity < minValue ? minValue : velocity;
        this.paint.setColor(getResources().getColor(R.color.dash_color_red));
        // Maps the value linearly onto the arc: range 0..180 with value 90 gives 150 + 240 * 0.5 =
        // 270, straight up.
        float needleDegree = this.startAngle + this.sweepAngle * (velocity - minValue)
                / (maxValue - minValue);
        // draw the needle
        int needleInit = dpToPx(5);
        needlePath.reset();
        // The needle is a kite: two base points 5dp to each side at ±90°, a tip at needleLength,
        // and a tail needleTail long pointing the opposite way.
        float[] point = polarToPoint(needleInit, needleDegree - 90);
        needlePath.moveTo(point[0], point[1]);
        point = polarToPoint(needleLength, needleDegree);
        needlePath.lineTo(point[0], point[1]);
        point = polarToPoint(needleInit, needleDegree + 90);
        needlePath.lineTo(point[0], point[1]);
        point = polarToPoint(needleTail, needleDegree - 180);
        needlePath.lineTo(point[0], point[1]);
        needlePath.close();
        canvas.drawPath(needlePath, paint);

        paint.setColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        paint.setStrokeWidth(dpToPx(2));
        paint.setTextSize(spToPx(18));
        int valHeight = dpToPx(10);

        if (this.isFloatValue) {
            // Text alignment is still CENTER from the header block; for example, two decimal
            // places turn 3.14159 into "3.14", using the default locale's decimal separator.
            canvas.drawText("" + String.format("%." + decimalPlaces + "f", this.velocity), centerX, centerY + dpToPx(55), paint);
        } else {
            canvas.drawText(this.intVelocity + "", centerX, centerY + dpToPx(55), paint);
        }

        if (this.subtitle.length() > 0) {
            paint.setColor(ContextCompat.getColor(getContext() ,R.color.dash_color_light));
            float precent = centerY + dpToPx(80);
            // Subtitles over 15 characters are split at the middle character index into two 12sp
            // lines above and below the base line, so a 20-character text gives two lines of 10.
            if (subtitle.length()>15) {
                paint.setTextSize(spToPx(12));
                int pos1 = subtitle.length()/2;
                String subtitle1 = subtitle.substring(0, pos1);
                String subtitle2 = subtitle.substring(pos1);
                canvas.drawText(subtitle1, centerX, precent-dpToPx(10), paint);
                canvas.drawText(subtitle2, centerX, precent+dpToPx(11), paint);
            } else {
                paint.setTextSize(spToPx(16));
                canvas.drawText(subtitle.trim(), centerX, precent, paint);
            }
        }
    }

    public final SweepGradient createSweepGradient() {
        // Green sits at the gradient start, yellow at 140° and red at 240°, with red continuing to
        // 360°; the three colors must match the three positions.
        SweepGradient gradient = new SweepGradient(centerX, centerY, this.gradientColors ,
                new float[] {0, 140F / 360, sweepAngle / 360F});
        Matrix matrix = new Matrix();
        // SweepGradient starts at three o'clock, so it is rotated to the arc start; the extra 3°
        // back keeps green before the first visible degree.
        matrix.setRotate(this.startAngle - 3, centerX, centerY); // correct the rotation of the sweep gradient
        gradient.setLocalMatrix(matrix);
        return gradient;
    }

    /**
     * Given a radius and an angle-degree, this computes the (x,y) coordinate of the point on the
     * circle of that radius and the angle measured in degrees from 0 (three o'clock position),
     * clockwise on the screen.
     *
     * @param radius      The radius of the circle characterized by (centerX, centerY)
     * @param angleDegree The angle in degrees of the line connecting (centerX,
     *                    centerY) and the point that we are trying to compute
     */
    public float[] polarToPoint(int radius, float angleDegree) {
        float[] point = new float[2];
        double radian = Math.toRadians(angleDegree);
        // Every branch works out to x = centerX + r·cos(a) and y = centerY + r·sin(a), so negative
        // angles and angles above 360 also work; for example, 390 becomes -30° in the last branch,
        // giving (centerX + 0.866r, centerY + 0.5r), the same point as 30°.
        if (angleDegree < 90) {
            point[0] = (float) (centerX + radius * Math.cos(radian));
            point[1] = (float) (centerY + radius * Math.sin(radian));
        } else if (angleDegree == 90) {
            point[0] = centerX;
            point[1] = centerY + radius;
        } else if (angleDegree > 90 && angleDegree < 180) {
            radian = (180 - angleDegree) * Math.PI / 180;
            point[0] = (float) (centerX - radius * Math.cos(radian));
            point[1] = (float) (centerY + radius * Math.sin(radian));
        } else if (angleDegree == 180) {
            point[0] = centerX - radius;
            point[1] = centerY;
        } else if (angleDegree > 180 && angleDegree < 270) {
            radian = (angleDegree - 180) * Math.PI / 180;
            point[0] = (float) (centerX - radius * Math.cos(radian));
            point[1] = (float) (centerY - radius * Math.sin(radian));
        } else if (angleDegree == 270){
            point[0] = centerX;
            point[1] = centerY - radius;
        } else {
            radian = (360 - angleDegree) * Math.PI / 180;
            point[0] = (float) (centerX + radius * Math.cos(radian));
            point[1] = (float) (centerY - radius * Math.sin(radian));
        }
        return point;
    }

    public final float measureTextWidth(Paint mPaint, String text) {
        // Returns 0 for null or empty text without asking the paint.
        if (TextUtils.isEmpty(text)) return 0;
        return mPaint.measureText(text);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The largest padding is applied to all four sides so the dial stays square and centred
        // horizontally.
        basePadding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(basePadding, basePadding, basePadding, basePadding);
        int width = View.resolveSize(dpToPx(260), widthMeasureSpec);
        // Width is the parent's size, or 260dp when unconstrained, and the circle fits inside it
        // after padding and two strokes.
        radius = (width - basePadding * 2 - strokeWidth * 2) / 2;
        centerX = centerY = width / 2f;
        float[] startPoint = polarToPoint(radius, startAngle);
        float[] endPoint = polarToPoint(radius, startAngle + sweepAngle);


        float bottom = Math.max(startPoint[1] + radius + strokeWidth * 2,
                endPoint[1] + radius + strokeWidth * 2);

        // With width 260, no padding and a 3px stroke: radius 127, arc start y = 130 + 63.5 =
        // 193.5, bottom = 326.5, height = 32650 / 160 = 204.
        int height = (int) (bottom * 100) / 160 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);

        centerX = centerY = getMeasuredWidth() / 2f;
        // The arc rectangle uses the width for its bottom too, so it is the square at the top of
        // the view, even though the height is smaller than the width.
        arcRect.set(getPaddingLeft() + strokeWidth,
                getPaddingTop() + strokeWidth,
                getMeasuredWidth() - getPaddingRight() - strokeWidth,
                getMeasuredWidth() - getPaddingBottom() - strokeWidth);


        paint.setTextSize(spToPx(16));
        paint.getTextBounds("0", 0, 1, textBounds);

        // The gradient arc is inset past the labels by the label inset, one digit height and 45dp,
        // so it runs inside the scale text.
        sweepRect.set(getPaddingLeft() + labelInset + textBounds.height() + dpToPx(45),
                getPaddingTop() + labelInset + textBounds.height() + dpToPx(45),
                getMeasuredWidth() - getPaddingRight() - labelInset - textBounds.height() - dpToPx(45),
                getMeasuredWidth() - getPaddingBottom() - labelInset - textBounds.height() - dpToPx(45));

        // The needle stops 25dp short of the arc, and its tail extends the same 25dp past the
        // center.
        needleLength = radius - dpToPx(25);
        needleTail = dpToPx(25);
    }
}
