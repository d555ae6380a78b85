/*
 * Stand-in for the MPAndroidChart library, written for this project: one legend line - a label
 * and the colour of the form drawn before it.
 */
package com.github.mikephil.charting.components;

public class LegendEntry {

    public String label;
    public int formColor;

    public LegendEntry() {
    }
}
