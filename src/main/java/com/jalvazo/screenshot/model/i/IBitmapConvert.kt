/*
 * Contract for turning a View into a Bitmap, delivered through a callback that may be null.
 */
package com.jalvazo.screenshot.model.i

import android.view.View

interface IBitmapConvert {
    fun convert(view: View, callBack: IBitmapConvertCallBack?)
}
