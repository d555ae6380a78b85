/*
 * Draws a horizontal gauge: an optional one- or two-line title, an outlined bar filled in
 * proportion to progress, evenly spaced tick marks labelled from tickValues, and the current value
 * with its unit centred below. Callers set the range with setStartNum and then setMaxNum, which
 * builds tickValues and the tick count. They then pass a reading to setValue or setDecimalValue,
 * which store it, turn it into a 0-1 progress fraction and invalidate. onSizeChanged fixes
 * viewWidth and makes barWidth 80% of it, and onDraw reads this shared state on each frame.
 * Drawing positions are fixed pixel offsets from baseY and insetX.
 */
package com.telbenex.diagnostictool.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.telbenex.diagnostictool.R;

import org.devio.hi.library.util.HiDisplayUtil;

/**
 * Fields are public and read directly by the draw methods; every constructor creates the paints
 * through initWithContext, so they exist before the first onDraw.
 */
public class ScaleProgressBar extends View {

    /**
     * Upper end of the range; readings above it draw a full bar, and a value above 999 reduces the
     * scale to 5 ticks.
     */
    public float maxNum;
    /**
     * Set to 5 by setTikeArray and used there to compute totalTicks.
     */
    public int subdivisions;


    //当前百分比
    public float progress = 0f;
    //条的长度
    public float barWidth = 320;

    //每一段分的刻度值，请确保此数组是从小到大的
    public float[] tickValues = null;
    //总刻度值
    public int totalTicks;

    //刻度数值总个数，不包括每一段中的刻度数值
    public int tickCount = 7;


    /**
     * 上下文
     */
    public Context context;
    /**
     * 画边框的画笔
     */
    public Paint borderPaint;
    /**
     * 画进度条的画笔
     */
    public Paint progressPaint;
    /**
     * 画刻度的画笔
     */
    public Paint tickPaint;
    /**
     * 画刻度文字的画笔
     */
    public Paint scaleTextPaint;

    public Paint valuePaint;

    public Paint titlePaint;

    /**
     * Shown when useDecimal is false, which setValue sets.
     */
    public int intValue = 0;
    /**
     * Shown when useDecimal is true, which setDecimalValue sets.
     */
    public float value = 0f;

    //数据单位
    public String unit = "m";

    //刻度显示的文字X轴偏移量
    public int insetX = 40;
    //画刻度的线的宽
    public int scaleWidth = 2;
    //进度条的高
    public int barHeight = 80;
    //基准高度
    public float baseY = 80;

    //标题
    public String titleText;

    //数值字符串
    public String valueText;

    /**
     * 是否以小数显示
     */
    public boolean useDecimal = true;
    /**
     * Digits after the decimal point in the value text; 2 with value 3.14159 gives "3.14" before
     * the unit.
     */
    public int decimalPlaces = 0;

    //View的宽度
    public int viewWidth;
    //View的高度
    public int viewHeight;

    /**
     * dp------px
     */
    public final int dpToPx(int dpValue) {
        // Resources.getSystem() supplies the default display metrics, so no context is needed; the
        // float result is truncated, so 1.5 px becomes 1.
        Resources r = Resources.getSystem();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
    }

    /**
     * 刻度和刻度的文字
     */
    public final void drawTicks(Canvas canvas, float progress) {
        // Spacing that puts the first tick at insetX and the last at insetX + barWidth; with
        // barWidth 320 and 7 ticks, xScale is 320/6 ≈ 53.3 and tick 3 sits at 40 + 160 = 200.
        float xScale = barWidth / (tickCount - 1);
        if (tickValues == null) {
            return;
        }

        for (int i = 0; i < tickCount; i++) {
            // Each tick is drawn at x = 0 in a translated canvas, and restore() undoes the shift
            // before the next one.
            canvas.save();
            float translateX = xScale * i + insetX;
            canvas.translate(translateX, 0);
            // A 10 px mark from baseY + 100 to baseY + 110; with the default baseY of 80 it starts
            // at 180, the bar's bottom edge.
            canvas.drawLine(0, baseY + 100, 0, baseY + 110, tickPaint);
            // Requires at least tickCount entries in tickValues, as setMaxNum provides; labels are
            // truncated to whole numbers, so 83.33 shows as 83.
            String tickValue = String.valueOf((int) tickValues[i]);
            Paint.FontMetricsInt fontMetrics = scaleTextPaint.getFontMetricsInt();
            // Places the baseline half the text height below baseY + 120, so the label sits under
            // the tick mark.
            float baseline = baseY + 20 + (fontMetrics.bottom - fontMetrics.top) / 2 + 100;
            float scaleTextWidth = measureTextWidth(scaleTextPaint, tickValue);
            // Shifting left by half the measured width centres the label on the tick.
            canvas.drawText(tickValue, -scaleTextWidth / 2, baseline, scaleTextPaint);
            canvas.restore();
        }

    }

    /**
     * 进度条上的数值
     */
    public final void drawValueText(Canvas canvas, float progress) {

        // A null or empty unit becomes "" so the concatenation below does not print "null".
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        // The size is set again on every draw, so changes made to valuePaint elsewhere are
        // overridden.
        valuePaint.setTextSize(spToPx(25));
        // setValue clears useDecimal and shows intValue, while setDecimalValue sets it and formats
        // value; String.format uses the default locale, so the separator may be a comma.
        if (!useDecimal) {
            valueText = intValue + unit;
        } else {
            //显示小数
            valueText = String.format("%." + decimalPlaces + "f", value) + unit;
        }
        float valueWidth = valuePaint.measureText(valueText);
        Paint.FontMetricsInt fontMetrics = valuePaint.getFontMetricsInt();
        // Baseline lies below the tick labels, at baseY + 165 plus half the text height, and the
        // text is centred on the whole view rather than on the bar.
        float baselineValue = baseY + 60 + (fontMetrics.bottom - fontMetrics.top) / 2 + 105;
        canvas.drawText(valueText, viewWidth / 2 - valueWidth / 2, baselineValue, valuePaint);
    }

    /**
     * 画标题
     */
    public final void drawTitle(Canvas canvas) {
        // With no title the area above the bar stays empty.
        if (TextUtils.isEmpty(titleText)) return;
        titlePaint.setTextSize(spToPx(18));
        // Titles over 10 characters are split at the midpoint into two smaller lines; 15
        // characters gives lines of 7 and 8, with baselines at 35 and 85 px.
        if (titleText.length() > 10) {
            int cutoffIndex = titleText.length() / 2;
            String titleText1 = titleText.substring(0, cutoffIndex);
            String titleText2 = titleText.substring(cutoffIndex);
            titlePaint.setTextSize(spToPx(15));

            float textWidth1 = measureTextWidth(titlePaint, titleText1);
            float textWidth2 = measureTextWidth(titlePaint, titleText2);

            canvas.drawText(titleText1, viewWidth / 2 - textWidth1 / 2, 35, titlePaint);
            canvas.drawText(titleText2, viewWidth / 2 - textWidth2 / 2, 85, titlePaint);
        } else {
            float titleTextWidth = measureTextWidth(titlePaint, titleText);
            // A single line uses baseline 60, between the two-line positions.
            canvas.drawText(titleText, viewWidth / 2 - titleTextWidth / 2, 60, titlePaint);
        }
    }

    /**
     * 测量文本宽度
     */
    public final float measureTextWidth(Paint paint, String msg) {
        // Null or empty text measures 0 without calling measureText.
        if (TextUtils.isEmpty(msg)) {
            return 0;
        }
        return paint.measureText(msg);
    }


    /**
     * 初始化
     */
    public final void initWithContext(Context context) {
        // The context is kept for measureWidth and measureHeight, which pass it to HiDisplayUtil.
        this.context = context;
        initPaints();
    }

    /**
     * 初始化画笔
     */
    public final void initPaints() {
        // Colours come from app resources; borderPaint strokes the bar outline and progressPaint
        // fills the progress part.
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(getResources().getColor(R.color.white));
        this.borderPaint.setDither(true);

        this.progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(getResources().getColor(R.color.scale_progress_color));
        progressPaint.setDither(true);

        this.tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(getResources().getColor(R.color.white));
        tickPaint.setStrokeWidth(2);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setDither(true);

        this.scaleTextPaint = new Paint();
        scaleTextPaint.setAntiAlias(true);
        scaleTextPaint.setStyle(Paint.Style.FILL);
        // LEFT alignment matters because drawTicks centres each label itself by offsetting it by
        // half its width.
        scaleTextPaint.setTextAlign(Paint.Align.LEFT);
        scaleTextPaint.setColor(getResources().getColor(R.color.white));
        scaleTextPaint.setTextSize(spToPx(13));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(getResources().getColor(R.color.white));
        valuePaint.setStrokeWidth(1);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setDither(true);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(getResources().getColor(R.color.white));
        titlePaint.setStrokeWidth(1);
        // drawTitle replaces this 14sp size with 18sp or 15sp before it draws any title.
        titlePaint.setTextSize(spToPx(14));
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setDither(true);

    }

    /**
     * 设置进度，小数形式显示
     */
    public void setDecimalValue(float value, int bits) {
        // Stores the reading and its format, then clamps only the upper end, so a value above
        // maxNum gives a full bar.
        this.value = value;
        this.decimalPlaces = bits;
        this.useDecimal = true;

        if (value > maxNum) {
            progress = 1f;
            invalidate();
        } else {
            // Linear mapping onto the range: with startNum 0 and maxNum 600, a value of 150 gives
            // 0.25; a value below startNum gives a negative fraction.
            progress = (value - startNum) / (maxNum - startNum);
            invalidate();
        }
    }

    public float startNum;

    /**
     * Call this before setMaxNum, which copies startNum into the first tick value.
     */
    public void setStartNum(float startNum) {
        this.startNum = startNum;
    }

    public void setMaxNum(float maxNum) {
        //大于999个显示5个刻度
        if (maxNum > 999) {
            tickCount = 5;
        } else {
            //小于999个显示7个刻度
            tickCount = 7;
        }
        this.maxNum = maxNum;

        float[] tickArray = new float[tickCount];
        tickArray[0] = startNum;
        for (int i = 1; i < tickCount - 1; i++) {
            // Each inner tick adds one equal step; with startNum 0, maxNum 600 and 7 ticks the
            // step is 100, giving 0, 100, …, 500, 600.
            tickArray[i] = tickArray[i - 1] + (maxNum - startNum) / (tickCount - 1);
        }
        // The last entry is set to maxNum exactly rather than accumulated, so rounding in the
        // repeated additions cannot shift the final label.
        tickArray[tickCount - 1] = maxNum;
        // Also recomputes totalTicks from the new array length.
        setTikeArray(tickArray);
    }


    /**
     * sp---px
     */
    public final int spToPx(int spValue) {
        Resources r = Resources.getSystem();
        // Uses the system font scale, truncated to an int pixel size.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, r.getDisplayMetrics());
    }

    public ScaleProgressBar(Context context) {
        super(context);
        initWithContext(context);
    }

    public ScaleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);

    }

    public ScaleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitle(canvas);
        titlePaint.getFontMetricsInt();
        //draw bar assest
        canvas.drawRect(0 + insetX, 100, barWidth + insetX, barHeight + 100, borderPaint);
        // The fill is drawn after the outline so it covers it; with barWidth 800 and progress 0.5
        // it spans x 40 to 440, and a progress of 1 reaches the outline's right edge.
        canvas.drawRect(0 + insetX, 100, barWidth * progress + insetX, barHeight + 100, progressPaint);

        // Ticks and value text are drawn last so they appear over the bar.
        drawTicks(canvas, progress);
        drawValueText(canvas, progress);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super stores default dimensions, which the next call replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //measure the size of the view
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Recomputed on every resize; a width of 1000 px gives 800, so the bar runs from x 40 to
        // 840.
        this.barWidth = viewWidth * 0.8f;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPercent(int percent) {
        // Sets the fraction directly, ignoring startNum and maxNum, and leaves the value text
        // unchanged.
        this.progress = percent / 100f;
        invalidate();
    }

    public void setTikeArray(float[] tikeArray) {
        this.tickValues = tikeArray;
        this.subdivisions = 5;
        if (null == tikeArray || tikeArray.length == 0) {
            this.tickValues = new float[0];
            // Without values the count falls back to 36.
            this.totalTicks = 3 * 12;
        } else {
            // Five subdivisions per gap plus one; 7 tick values give 6 * 5 + 1 = 31.
            this.totalTicks = (tikeArray.length - 1) * subdivisions + 1;
        }
    }

    public void setValue(int value) {
        this.intValue = value;
        this.useDecimal = false;

        // Same mapping as setDecimalValue, with the int promoted to float in the subtraction.
        if (value > maxNum) {
            progress = 1f;
            invalidate();
        } else {
            progress = (value - startNum) / (maxNum - startNum);
            invalidate();
        }


    }


    /**
     * Under EXACTLY the parent's size is used unchanged.
     */
    public final int measureWidth(int widthMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        //wrap content
        int desired = HiDisplayUtil.dip2px2(context, 400);
        // Any mode other than EXACTLY returns 400dp, limited to widthSize under AT_MOST.
        if (widthMode != View.MeasureSpec.EXACTLY) { //if wrap_content
            if (widthMode == View.MeasureSpec.AT_MOST) {
                return Math.min(desired, widthSize);
            }
            return desired;
        }
        return widthSize;
    }

    /**
     * measure the height of the view
     */
    public final int measureHeight(int heightMeasureSpec) {
        // Same rules as measureWidth, with a 210dp default height.
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        //wrap content
        int desired = HiDisplayUtil.dip2px2(context, 210);
        // Non-exact modes get 210dp, limited to heightSize under AT_MOST.
        if (heightMode != View.MeasureSpec.EXACTLY) {
            if (heightMode == View.MeasureSpec.AT_MOST) {
                return Math.min(desired, heightSize);
            }
            return desired;
        }
        return heightSize;

    }

}
