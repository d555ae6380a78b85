package com.telbenex.diagnostictool.zhenduan

import app.ui.CommonDialog

/**
 * Message 25 when the open progress dialog is shown again for a repeated text.
 * Nothing waits for an answer to this dialog; cancel stops the running step through
 * setLastMainMenu2, which wakes the threads waiting on msgobj and receiveobj with ret 2 and
 * dismisses the dialog. The confirm button is hidden.
 */
class ProgressBarDialogReshowCallback(private val outer: DiagnosisMenuActivity2) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-确定")
    }

    override fun onNegtiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-取消")
        outer.setLastMainMenu2()
    }
}
