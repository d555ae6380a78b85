/*
 * Receives a capture result as a ScreenBitmap, which may be null.
 */
package com.jalvazo.screenshot.model.i

import com.jalvazo.screenshot.model.ScreenBitmap

interface IScreenShotCallBack {
    fun onResult(screenBitmap: ScreenBitmap?)
}
