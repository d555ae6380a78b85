/*
 * Stand-in for the MPAndroidChart library, written for this project: turns an axis or data
 * value into the label text the chart draws. Only the member the app overrides is kept.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /** Returns the label for {@code value}. */
    public abstract String getFormattedValue(float value);
}
