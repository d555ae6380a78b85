/*
 * Stand-in for part of the jalvazo ScreenShotTools library (com.jalvazo.screenshot), written for
 * this project: the result of a capture - the bitmap drawn from the captured view.
 */
package com.jalvazo.screenshot.model;

import android.graphics.Bitmap;

public class ScreenBitmap {

    private final Bitmap bitmap;

    public ScreenBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
