/*
 * Stand-in for the MPAndroidChart library, written for this project: the chart legend. Keeps
 * the form shape and a custom list of entries; without custom entries the chart builds the
 * legend from the data set labels and colours.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendForm mForm = LegendForm.SQUARE;
    private final List<LegendEntry> mCustom = new ArrayList<>();
    private boolean mHasCustom;

    public void setForm(LegendForm form) {
        mForm = form == null ? LegendForm.SQUARE : form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    /** Replaces the legend content with the given entries. */
    public void setCustom(List<LegendEntry> entries) {
        mCustom.clear();
        if (entries != null) {
            mCustom.addAll(entries);
        }
        mHasCustom = true;
    }

    public void resetCustom() {
        mCustom.clear();
        mHasCustom = false;
    }

    public boolean isLegendCustom() {
        return mHasCustom;
    }

    public List<LegendEntry> getCustomEntries() {
        return mCustom;
    }
}
