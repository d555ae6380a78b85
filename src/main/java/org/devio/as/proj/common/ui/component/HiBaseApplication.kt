/*
 * Open Application subclass whose onCreate only defers to the platform.
 */
package org.devio.`as`.proj.common.ui.component

import android.app.Application

open class HiBaseApplication :Application(){
    override fun onCreate() {
        super.onCreate()
    }
}
