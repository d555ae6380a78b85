/*
 * Stand-in for the MPAndroidChart library, written for this project: the description text a
 * chart draws in its lower right corner (when enabled and not empty).
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String mText = "";

    public void setText(String text) {
        mText = text == null ? "" : text;
    }

    public String getText() {
        return mText;
    }
}
