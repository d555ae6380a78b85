package com.telbenex.diagnostictool.obd

import app.ui.CommonDialog

/**
 * Message 5 (ShowWaitTimeMessageBox): a countdown with a cancel button. The engine waits on msgobj
 * until timer3 runs out (message 7); cancel stops the countdown and wakes it at once. The confirm
 * button is hidden.
 */
class CountdownDialogCallback(private val outer: ObdActivity) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.LogSave("--android_click--点击:弹框确定按钮")
    }

    override fun onNegtiveClick() {
        outer.LogSave("--android_click--点击:弹框取消按钮")
        ObdActivity.timer3?.cancel()
        outer.dismisscurrentdialog()
        synchronized(ObdActivity.msgobj!!) { (ObdActivity.msgobj!! as java.lang.Object).notify() }
    }
}
