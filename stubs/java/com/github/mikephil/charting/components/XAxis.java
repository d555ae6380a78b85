/*
 * Stand-in for the MPAndroidChart library, written for this project: the horizontal axis and
 * the side of the chart its labels go on.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position == null ? XAxisPosition.TOP : position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
