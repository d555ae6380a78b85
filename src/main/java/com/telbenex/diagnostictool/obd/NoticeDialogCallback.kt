package com.telbenex.diagnostictool.obd

import app.ui.CommonDialog

/**
 * Message 4 (the other box types of ShowMessageBox): a notice with only the confirm button that
 * the engine waits on. Confirm sets retMessage to 1 and cancel to 2; the dialog is dismissed,
 * then the thread waiting on msgobj is woken and returns retMessage.
 */
class NoticeDialogCallback(private val outer: ObdActivity) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.LogSave("--android_click--点击:弹框确定按钮")
        ObdActivity.retMessage = 1
        outer.dismisscurrentdialog()
        synchronized(ObdActivity.msgobj!!) { (ObdActivity.msgobj!! as java.lang.Object).notify() }
    }

    override fun onNegtiveClick() {
        outer.LogSave("--android_click--点击:弹框取消按钮")
        ObdActivity.retMessage = 2
        outer.dismisscurrentdialog()
        synchronized(ObdActivity.msgobj!!) { (ObdActivity.msgobj!! as java.lang.Object).notify() }
    }
}
