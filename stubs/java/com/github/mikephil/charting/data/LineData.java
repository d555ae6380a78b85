/*
 * Stand-in for the MPAndroidChart library, written for this project: the line data sets of one
 * chart and their combined x/y bounds.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> mDataSets;
    private float mXMin, mXMax, mYMin, mYMax;

    public LineData(LineDataSet... dataSets) {
        this(dataSets == null ? new ArrayList<LineDataSet>() : new ArrayList<>(Arrays.asList(dataSets)));
    }

    public LineData(List<LineDataSet> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<LineDataSet>() : dataSets;
        calcMinMax();
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public void addDataSet(LineDataSet set) {
        if (set != null) {
            mDataSets.add(set);
            calcMinMax();
        }
    }

    /** Recomputes the bounds of every set and of the whole data. */
    public void calcMinMax() {
        // Only one combined range is kept; the library also keeps separate bounds for the sets on
        // the left and on the right axis.
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (LineDataSet set : mDataSets) {
            if (set == null) {
                continue;
            }
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            mXMin = Math.min(mXMin, set.getXMin());
            mXMax = Math.max(mXMax, set.getXMax());
            mYMin = Math.min(mYMin, set.getYMin());
            mYMax = Math.max(mYMax, set.getYMax());
        }
    }

    public int getEntryCount() {
        int n = 0;
        for (LineDataSet set : mDataSets) {
            if (set != null) {
                n += set.getEntryCount();
            }
        }
        return n;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public void setValueTextColor(int color) {
        for (LineDataSet set : mDataSets) {
            if (set != null) {
                set.setValueTextColor(color);
            }
        }
    }

    public void setDrawValues(boolean enabled) {
        for (LineDataSet set : mDataSets) {
            if (set != null) {
                set.setDrawValues(enabled);
            }
        }
    }
}
