/*
 * Closes the activity's dialog via dismisscurrentdialog2 whichever button is pressed; a null
 * activity throws when constructed.
 */
package com.telbenex.diagnostictool.activitys

import app.ui.CommonDialog

class DownloadActivityHandleMessageCallback(activity: DownloadActivity?) : CommonDialog.DialogCallback{
    private val activity: DownloadActivity = activity!!

    override fun onNegtiveClick() {
        activity.dismisscurrentdialog2()
    }

    override fun onPositiveClick() {
        activity.dismisscurrentdialog2()
    }
}
