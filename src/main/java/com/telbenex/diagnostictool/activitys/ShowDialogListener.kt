package com.telbenex.diagnostictool.activitys

import android.content.DialogInterface

/**
 * Dismiss listener of the mall's loading dialog: once it is gone the buy button works again.
 */
class ShowDialogListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        MallActivity.canClick = true
    }
}
