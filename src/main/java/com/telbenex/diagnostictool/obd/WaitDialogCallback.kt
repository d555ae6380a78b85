package com.telbenex.diagnostictool.obd

import app.ui.CommonDialog

/**
 * Message 3 (box type 5): a progress text with the wait spinner and a cancel button. Nothing
 * waits for an answer: cancel only closes the dialog. The confirm button is hidden.
 */
class WaitDialogCallback(private val outer: ObdActivity) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.LogSave("--android_click--点击:弹框确定按钮")
    }

    override fun onNegtiveClick() {
        outer.LogSave("--android_click--点击:弹框取消按钮")
        outer.dismisscurrentdialog()
    }
}
