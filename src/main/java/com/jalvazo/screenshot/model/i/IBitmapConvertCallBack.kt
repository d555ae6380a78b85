/*
 * Receives the result of a bitmap conversion; the bitmap may be null.
 */
package com.jalvazo.screenshot.model.i

import android.graphics.Bitmap

interface IBitmapConvertCallBack {
    fun onResult(bitmap: Bitmap?)
}
