/*
 * Declares screen capture of a View through four overloads, each adding one trailing argument
 * before the callback: first one nullable Bitmap, then a second, then an Int mode. Results go to
 * an IScreenShotCallBack, which may itself be null.
 */
package com.jalvazo.screenshot.model.i

import android.content.Context
import android.graphics.Bitmap
import android.view.View

interface IScreenShot {
    fun takeCapture(context: Context, view: View, callBack: IScreenShotCallBack?)
    fun takeCapture(context: Context, view: View, width: Bitmap?, callBack: IScreenShotCallBack?)
    fun takeCapture(context: Context, view: View, width: Bitmap?, height: Bitmap?, callBack: IScreenShotCallBack?)
    fun takeCapture(
        context: Context,
        view: View,
        width: Bitmap?,
        height: Bitmap?,
        mode: Int,
        callBack: IScreenShotCallBack?
    )
}
