/*
 * Draws a horizontal progress bar with a status label centred over it. setState stores the state
 * and invalidates the view; onDraw then passes the state to drawStateText, which picks the text
 * colour, the text and whether to recolour part of it. setProgress copies the bar's value into the
 * float progress field, which supplies both the percentage text and the width of the part of the
 * label recoloured white. Unknown states, including the initial 0, are drawn as STATE_FULL.
 */
package com.telbenex.diagnostictool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.telbenex.diagnostictool.R;

import org.devio.hi.library.util.HiDisplayUtil;

/**
 * 自定义进度条，可在进度条上居中绘制状态文字。
 */
public class CustomProgressBar extends ProgressBar {

    /**
     * 定义自己的状态常量
     */
    public static final int STATE_FULL = 101;
    public static final int STATE_PERCENT = 102;
    public static final int STATE_PAUSED = 103;
    public static final int STATE_TEXT_ONLY = 104;

    public static final float ZERO_SPACING = 0.0f;
    /**
     * 字体大小SP
     */
    public static final float TEXT_SIZE_DP = 21f;

    /**
     * 自定义画笔
     */
    public Paint paint;
    /**
     * 当前进度条状态
     */
    public int state;
    /**
     * 当前进度值
     */
    public float progress;
    public PorterDuffXfermode xfermode;
    public Context context;

    /**
     * 构造函数
     */
    public CustomProgressBar(Context context) {
        // This constructor forces the horizontal style, while the attribute constructor uses the
        // default style.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        // context is assigned before initPaint because initPaint reads it to load drawables and
        // convert the text size.
        this.context = context;
        initPaint();
    }

    /**
     * 构造函数
     */
    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    /**
     * 初始化画笔和进度条样式
     */
    public final void initPaint() {
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(context, android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.pb_shape_blue));
        // With a max of 100, the progress value reads directly as a percentage.
        setMax(100);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(HiDisplayUtil.sp2px2(context, TEXT_SIZE_DP));
        paint.setTypeface(Typeface.MONOSPACE);

        //图形重叠时的处理方式(前者为源图形，后者为目标图形)
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * 设置进度状态时，设置对应的文字颜色
     */
    public final void applyStateColor(int state) {
        // STATE_FULL, STATE_TEXT_ONLY and unknown states force progress to 100 and use white text;
        // the percent and paused states use green text and leave progress unchanged. Every
        // drawStateText call starts here, which also undoes the white colour that the overlay step
        // leaves on the paint.
        switch (state) {
            case STATE_FULL:
                setProgress(100);
                paint.setColor(Color.WHITE);
                break;
            case STATE_PERCENT:
                paint.setColor(ContextCompat.getColor(context, R.color.download_holo_green));
                break;
            case STATE_PAUSED:
                paint.setColor(ContextCompat.getColor(context, R.color.download_holo_green));
                break;
            case STATE_TEXT_ONLY:
                setProgress(100);
                paint.setColor(Color.WHITE);
                break;
            default:
                setProgress(100);
                paint.setColor(Color.WHITE);
                break;
        }
    }

    /**
     * 获取显示的文本内容
     */
    public final String getStateText(int state) {
        String text = "";
        switch (state) {
            case STATE_FULL:
                break;
            case STATE_PERCENT:
                // Only the percent state produces text: progress 37 with max 100 gives (int)(3700
                // / 100), shown as "37%". Every other state returns an empty string.
                text = (int) (progress * 100 / getMax()) + "%";
                break;
            case STATE_PAUSED:
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * 获取状态对应的图片资源
     */
    public final Bitmap loadStateBitmap(int state) {
        if (state == STATE_PERCENT) {
            BitmapFactory.decodeResource(getResources(), R.drawable.pb_pause_blue);
        }
        return BitmapFactory.decodeResource(getResources(), R.drawable.pb_pause_blue);
    }

    /**
     * 绘制状态文字
     * 如果是文字切换，直接计算文字长度，居中绘制
     * 否则居中绘制文字后，把进度已覆盖部分的文字绘制为白色
     */
    public final void drawStateText(final Canvas canvas, final int state, boolean ifText) {
        String stateText;
        float textWidth;
        Rect textRect;
        applyStateColor(state);
        if (ifText) {
            stateText = getStateText(state);
            textRect = new Rect();
            paint.getTextBounds(stateText, 0, stateText.length(), textRect);
            // Text bounds are measured from the baseline, so subtracting their centre from the
            // view centre centres the glyphs. For example, a rect from y -30 to 0 has centerY -15,
            // which places the baseline 15 pixels below the middle.
            canvas.drawText(stateText, getWidth() / 2 - textRect.centerX(), (float) (getHeight() / 2 - textRect.centerY()), paint);
            return;
        } else {
            stateText = getStateText(state);
            textRect = new Rect();
            paint.getTextBounds(stateText, 0, stateText.length(), textRect);

            // With both paddings zero, and if converting 0 dp gives 0, this offset equals
            // textRect.centerX(), the same centring the text-only branch uses.
            textWidth = getWidth() / 2 - computeTextOffset(ZERO_SPACING, textRect.centerX(), ZERO_SPACING, true);
            float textHeight = getHeight() / 2 - textRect.centerY();
            canvas.drawText(stateText, textWidth, textHeight, paint);

            float bitmapWidth = getWidth() / 2 - computeTextOffset(ZERO_SPACING, textRect.centerX(), ZERO_SPACING, false);
            float bitmapHeight = getHeight() / 2;

            if (state == STATE_FULL) {
                // 常态，暂无动画
            } else {
                // The label is drawn again into an off-screen bitmap, and then a white rectangle
                // as wide as the progress is drawn over it with SRC_IN. SRC_IN keeps only pixels
                // where text already exists, so text under the filled part turns white and the
                // rest stays green. With a width of 400 and progress 25 of 100, the rectangle
                // spans 0 to 100 pixels.
                Bitmap alphaBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(alphaBitmap);
                // 画文字
                c.drawText(stateText, textWidth, textHeight, paint);
                paint.setXfermode(xfermode);
                paint.setColor(Color.WHITE);
                // 画矩形蒙层
                c.drawRect(new RectF(0, 0, getWidth() * progress / getMax(), this.getHeight()), paint);
                canvas.drawBitmap(alphaBitmap, 0, 0, null);
                // Clearing the xfermode stops later draws with this paint from being clipped to
                // existing pixels, and the bitmap is recycled because a new one is made on every
                // draw.
                paint.setXfermode(null);
                if (!alphaBitmap.isRecycled()) {
                    alphaBitmap.recycle();
                }
            }
        }
    }

    /**
     * 计算文字间隔
     *
     * @param computeText 根据图片还是文字，计算长度
     */
    public final float computeTextOffset(float padding1, float imgWidth, float padding2, boolean computeText) {
        // Sums the converted padding2, padding1 and twice the given width. With computeText true,
        // both paddings are subtracted from half of that total; otherwise only padding1 is.
        float totalLength = HiDisplayUtil.dip2px2(context, padding2) + padding1 + imgWidth * 2;
        if (computeText) {
            return totalLength / 2 - padding1 - padding2;
        } else {
            return totalLength / 2 - padding1;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only STATE_TEXT_ONLY takes the plain centred path, and any unlisted state is drawn as
        // STATE_FULL.
        switch (state) {
            case STATE_FULL:
                drawStateText(canvas, STATE_FULL, false);
                break;
            case STATE_PERCENT:
                drawStateText(canvas, STATE_PERCENT, false);
                break;
            case STATE_PAUSED:
                drawStateText(canvas, STATE_PAUSED, false);
                break;
            case STATE_TEXT_ONLY:
                drawStateText(canvas, STATE_TEXT_ONLY, true);
                break;
            default:
                drawStateText(canvas, STATE_FULL, false);
                break;
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The float copy lets the percentage text and the overlay width follow each change in
        // progress.
        this.progress = progress;
    }

    public synchronized void setState(int state) {
        // invalidate schedules onDraw so the new state's text and colour appear.
        this.state = state;
        // 手动刷新一遍
        invalidate();
    }
}
