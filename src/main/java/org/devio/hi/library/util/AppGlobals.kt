package org.devio.hi.library.util

import android.annotation.SuppressLint
import android.app.Application

/**
 * The running Application, found through ActivityThread.currentApplication() on first use.
 * Null if asked before the Application exists.
 */
object AppGlobals {

    private var application: Application? = null

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun get(): Application? {
        if (application == null) {
            try {
                application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null) as Application?
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return application
    }
}
