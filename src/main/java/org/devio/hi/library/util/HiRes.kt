package org.devio.hi.library.util

import android.os.Build
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * Strings and colours of the app's resources, read through the Application (AppGlobals).
 */
object HiRes {

    fun getString(@StringRes id: Int): String {
        return AppGlobals.get()!!.getString(id)
    }

    @Suppress("DEPRECATION")
    fun getColor(@ColorRes id: Int): Int {
        val context = AppGlobals.get()!!
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getColor(id)
        } else {
            context.resources.getColor(id)
        }
    }
}
