/*
 * Stand-in for the MPAndroidChart library, written for this project: one chart point (x, y).
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float mX;
    private float mY;

    public Entry() {
    }

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }

    @Override
    public String toString() {
        return "Entry(x=" + mX + ", y=" + mY + ")";
    }
}
