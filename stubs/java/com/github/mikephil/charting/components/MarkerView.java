/*
 * Stand-in for the MPAndroidChart library, written for this project: a view, inflated from a
 * layout resource, that a chart can show over a selected value. Subclasses fill in the view;
 * the chart it belongs to is remembered through setChartView.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout {

    private WeakReference<LineChart> mChart;

    /** Inflates {@code layoutResource} into this view and sizes it to its content. */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setChartView(LineChart chart) {
        mChart = chart == null ? null : new WeakReference<>(chart);
    }

    public LineChart getChartView() {
        return mChart == null ? null : mChart.get();
    }
}
