package com.telbenex.diagnostictool.obd

import app.ui.CommonDialog

/**
 * Messages 1, 2 and 96 of ObdActivity.Mhandler (ShowMessageBox). For 2 and 96 the engine waits
 * for the answer: confirm sets retMessage to 1 and cancel to 2, then the dialog is dismissed and
 * the thread waiting on msgobj woken. Message 1 (box type 'd') is a notice nobody waits on, with
 * only the confirm button: it closes through setFinish.
 */
class ConfirmCancelDialogCallback(
    private val outer: ObdActivity,
    private val what: Int
) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.LogSave("--android_click--点击:弹框确定按钮")
        if (what == 1) {
            outer.setFinish()
            return
        }
        ObdActivity.retMessage = 1
        outer.dismisscurrentdialog()
        synchronized(ObdActivity.msgobj!!) { (ObdActivity.msgobj!! as java.lang.Object).notify() }
    }

    override fun onNegtiveClick() {
        outer.LogSave("--android_click--点击:弹框取消按钮")
        if (what == 1) {
            outer.setFinish()
            return
        }
        ObdActivity.retMessage = 2
        outer.dismisscurrentdialog()
        synchronized(ObdActivity.msgobj!!) { (ObdActivity.msgobj!! as java.lang.Object).notify() }
    }
}
