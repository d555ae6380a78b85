/*
 * Stand-in for the MPAndroidChart library, written for this project: a plain View that keeps the
 * line data and settings it is given and draws them in onDraw - grid, axes with labels, each
 * LineDataSet as a polyline (straight, stepped or smoothed), optional fill, point circles, value
 * texts, the legend and the description. When the data is wider than the visible X range, the
 * last part of it is shown. The marker view is kept but not drawn (there is no touch highlight).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends a plain View, while the library's charts are ViewGroups with touch handling for
 * dragging, zooming and highlighting; none of that exists in this stub.
 */
public class LineChart extends View {

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private LineData mData;
    private MarkerView mMarker;
    private boolean mDrawMarkers = true;
    private boolean mScaleEnabled = true;
    private float mVisibleXRangeMin = 0f;
    private float mVisibleXRangeMax = Float.MAX_VALUE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mContent = new RectF();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getLineData() {
        return mData;
    }

    public LineData getData() {
        return mData;
    }

    /** Recomputes the data bounds after entries were changed; call invalidate() to redraw. */
    public void notifyDataSetChanged() {
        // Only the data bounds are refreshed here; the library's version also recomputes the axes,
        // the legend and the chart offsets.
        if (mData != null) {
            mData.calcMinMax();
        }
    }

    /** Limits how much of the X axis is shown at once (the span is clamped to [min, max]). */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // In the library the visible range becomes zoom limits of the viewport; here it only
        // narrows the X span that onDraw computes.
        mVisibleXRangeMin = Math.max(0f, Math.min(minXRange, maxXRange));
        mVisibleXRangeMax = Math.max(minXRange, maxXRange);
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setDrawMarkerViews(boolean enabled) {
        // Only stored: onDraw never reads this flag, whereas the library draws the marker for a
        // highlighted value when it is set.
        mDrawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    public void setScaleEnabled(boolean enabled) {
        // Only stored: this stub has no pinch zoom, unlike the library, where this turns scaling
        // by touch on or off.
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        boolean hasData = mData != null && mData.getEntryCount() > 0;

        // X range: from the axis minimum (or data minimum) over the data, clamped to the visible range.
        float xMax = hasData ? mData.getXMax() : 1f;
        float xMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : (hasData ? mData.getXMin() : 0f);
        if (mXAxis.isAxisMaxCustom()) {
            xMax = mXAxis.getAxisMaximum();
        }
        float span = Math.max(xMax - xMin, mVisibleXRangeMin);
        if (span > mVisibleXRangeMax) {
            span = mVisibleXRangeMax;
            xMin = xMax - span;
        }
        if (span <= 0f) {
            span = 1f;
        }
        xMax = xMin + span;

        // Both axes share one range, taken from the left axis unless only the right one is
        // enabled; the library gives each axis its own range from the data sets that depend on it.
        YAxis yAxis = mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
        // Automatic bounds are the exact data extremes here, whereas the library adds space above
        // and below them (10 percent each by default).
        float yMin = yAxis.isAxisMinCustom() ? yAxis.getAxisMinimum() : (hasData ? mData.getYMin() : 0f);
        float yMax = yAxis.isAxisMaxCustom() ? yAxis.getAxisMaximum() : (hasData ? mData.getYMax() : 1f);
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        // Content area: leave room for labels and the legend.
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float labelW = 0f;
        int labels = yAxis.getLabelCount();
        if (mAxisLeft.isEnabled() || mAxisRight.isEnabled()) {
            for (int i = 0; i < labels; i++) {
                // Labels are spaced evenly between the bounds here; the library rounds the label
                // interval to significant values instead.
                float v = yMin + (yMax - yMin) * i / (labels - 1);
                labelW = Math.max(labelW, mTextPaint.measureText(yAxis.getFormattedLabel(v)));
            }
        }
        float textH = mTextPaint.getTextSize();
        float left = dp(8) + (mAxisLeft.isEnabled() ? labelW + dp(4) : 0f);
        float right = w - dp(8) - (mAxisRight.isEnabled() ? labelW + dp(4) : 0f);
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        float top = dp(8) + (mXAxis.isEnabled() && xTop ? textH + dp(4) : 0f);
        float bottom = h - dp(8) - (mXAxis.isEnabled() && xBottom ? textH + dp(4) : 0f)
                - (mLegend.isEnabled() ? textH + dp(6) : 0f);
        if (right <= left || bottom <= top) {
            return;
        }
        mContent.set(left, top, right, bottom);

        drawGridAndAxes(canvas, xMin, xMax, yMin, yMax, yAxis, xTop, xBottom);

        if (hasData) {
            canvas.save();
            canvas.clipRect(mContent.left - dp(4), mContent.top - dp(4), mContent.right + dp(4), mContent.bottom + dp(4));
            for (LineDataSet set : mData.getDataSets()) {
                if (set != null && set.getEntryCount() > 0) {
                    drawDataSet(canvas, set, xMin, xMax, yMin, yMax);
                }
            }
            canvas.restore();
        }

        drawLegend(canvas, h);
        // The description text is empty by default in this stub, so nothing is drawn unless text
        // is set; the library's default text is "Description Label".
        if (mDescription.isEnabled() && mDescription.getText().length() > 0) {
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), w - dp(8), h - dp(4), mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private float px(float x, float xMin, float xMax) {
        return mContent.left + (x - xMin) / (xMax - xMin) * mContent.width();
    }

    private float py(float y, float yMin, float yMax) {
        return mContent.bottom - (y - yMin) / (yMax - yMin) * mContent.height();
    }

    private void drawGridAndAxes(Canvas canvas, float xMin, float xMax, float yMin, float yMax,
                                 YAxis yAxis, boolean xTop, boolean xBottom) {
        mPaint.setStyle(Paint.Style.STROKE);
        int yLabels = yAxis.getLabelCount();
        mTextPaint.setTextSize(dp(yAxis.getTextSize()));
        for (int i = 0; i < yLabels; i++) {
            float v = yMin + (yMax - yMin) * i / (yLabels - 1);
            float y = py(v, yMin, yMax);
            if (yAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(yAxis.getGridColor());
                mPaint.setStrokeWidth(dp(0.7f));
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            String label = yAxis.getFormattedLabel(v);
            if (mAxisLeft.isEnabled()) {
                mTextPaint.setColor(mAxisLeft.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, mContent.left - dp(4), y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
            if (mAxisRight.isEnabled()) {
                mTextPaint.setColor(mAxisRight.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, mContent.right + dp(4), y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        int xLabels = mXAxis.getLabelCount();
        for (int i = 0; i < xLabels; i++) {
            float v = xMin + (xMax - xMin) * i / (xLabels - 1);
            float x = px(v, xMin, xMax);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                mPaint.setStrokeWidth(dp(0.7f));
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mXAxis.isEnabled()) {
                mTextPaint.setColor(mXAxis.getTextColor());
                String label = mXAxis.getFormattedLabel(v);
                if (xBottom) {
                    canvas.drawText(label, x, mContent.bottom + dp(4) + mTextPaint.getTextSize(), mTextPaint);
                }
                if (xTop) {
                    canvas.drawText(label, x, mContent.top - dp(4), mTextPaint);
                }
            }
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            if (xBottom) {
                canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            }
            if (xTop) {
                canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mPaint);
            }
        }
        if (mAxisLeft.isEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mAxisLeft.getAxisLineWidth()));
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (mAxisRight.isEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mAxisRight.getAxisLineWidth()));
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float xMin, float xMax, float yMin, float yMax) {
        List<Entry> values = set.getValues();
        int n = values.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            Entry e = values.get(i);
            xs[i] = px(e.getX(), xMin, xMax);
            ys[i] = py(e.getY(), yMin, yMax);
        }

        mPath.reset();
        mPath.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            switch (set.getMode()) {
                case STEPPED:
                    mPath.lineTo(xs[i], ys[i - 1]);
                    mPath.lineTo(xs[i], ys[i]);
                    break;
                case HORIZONTAL_BEZIER: {
                    float mid = (xs[i - 1] + xs[i]) / 2f;
                    mPath.cubicTo(mid, ys[i - 1], mid, ys[i], xs[i], ys[i]);
                    break;
                }
                case CUBIC_BEZIER: {
                    // Tangent at each point from its neighbours, scaled by a fixed smoothing factor.
                    float k = 0.2f;
                    int p = Math.max(0, i - 2);
                    int q = Math.min(n - 1, i + 1);
                    float c1x = xs[i - 1] + (xs[i] - xs[p]) * k;
                    float c1y = ys[i - 1] + (ys[i] - ys[p]) * k;
                    float c2x = xs[i] - (xs[q] - xs[i - 1]) * k;
                    float c2y = ys[i] - (ys[q] - ys[i - 1]) * k;
                    mPath.cubicTo(c1x, c1y, c2x, c2y, xs[i], ys[i]);
                    break;
                }
                default:
                    mPath.lineTo(xs[i], ys[i]);
            }
        }

        if (set.isDrawFilledEnabled() && n > 1) {
            Path fill = new Path(mPath);
            fill.lineTo(xs[n - 1], mContent.bottom);
            fill.lineTo(xs[0], mContent.bottom);
            fill.close();
            Drawable d = set.getFillDrawable();
            if (d != null) {
                canvas.save();
                canvas.clipPath(fill);
                d.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                d.draw(canvas);
                canvas.restore();
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        if (n > 1) {
            canvas.drawPath(mPath, mPaint);
        }

        if (set.isDrawCirclesEnabled() || n == 1) {
            float r = dp(set.getCircleRadius() > 0 ? set.getCircleRadius() : 2f);
            for (int i = 0; i < n; i++) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], r, mPaint);
                if (set.isDrawCircleHoleEnabled() && r > dp(1f)) {
                    mPaint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(xs[i], ys[i], r / 2f, mPaint);
                }
            }
        }

        if (set.isDrawValuesEnabled()) {
            mTextPaint.setTextSize(dp(9f));
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                // Values are formatted with the left axis formatter here, not with the data set's
                // own value formatter as in the library.
                canvas.drawText(mAxisLeft.getFormattedLabel(values.get(i).getY()), xs[i], ys[i] - dp(5), mTextPaint);
            }
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawLegend(Canvas canvas, float h) {
        if (!mLegend.isEnabled() || mLegend.getForm() == Legend.LegendForm.NONE) {
            return;
        }
        List<LegendEntry> entries = new ArrayList<>();
        if (mLegend.isLegendCustom()) {
            entries.addAll(mLegend.getCustomEntries());
        } else if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                if (set == null) {
                    continue;
                }
                LegendEntry e = new LegendEntry();
                e.label = set.getLabel();
                e.formColor = set.getColor();
                entries.add(e);
            }
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        float formSize = dp(8f);
        float x = dp(8f);
        float baseline = h - dp(6f);
        float centerY = baseline - mTextPaint.getTextSize() / 3f;
        for (LegendEntry e : entries) {
            if (mLegend.getForm() != Legend.LegendForm.EMPTY) {
                mPaint.setColor(e.formColor);
                switch (mLegend.getForm()) {
                    case LINE:
                        mPaint.setStyle(Paint.Style.STROKE);
                        mPaint.setStrokeWidth(dp(3f));
                        canvas.drawLine(x, centerY, x + formSize, centerY, mPaint);
                        break;
                    case CIRCLE:
                        mPaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mPaint);
                        break;
                    default:
                        mPaint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mPaint);
                }
            }
            x += formSize + dp(4f);
            String label = e.label == null ? "" : e.label;
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + dp(10f);
        }
    }
}
