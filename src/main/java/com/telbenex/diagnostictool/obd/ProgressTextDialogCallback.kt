package com.telbenex.diagnostictool.obd

import app.ui.CommonDialog

/**
 * Message 15 (box type 15): a progress text shown without buttons (the button bar is hidden),
 * updated in place while it shows. Nothing waits for an answer.
 */
class ProgressTextDialogCallback(private val outer: ObdActivity) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.LogSave("--android_click--点击:弹框确定按钮")
    }

    override fun onNegtiveClick() {
        outer.LogSave("--android_click--点击:弹框取消按钮")
        outer.dismisscurrentdialog()
    }
}
