package com.telbenex.diagnostictool.zhenduan

import app.ui.CommonDialog

/**
 * Message 15 (box type 15): a progress text that is updated in place while it shows.
 * Nothing waits for an answer to this dialog; cancel stops the running step through
 * setLastMainMenu2, which wakes the threads waiting on msgobj and receiveobj with ret 2 and
 * dismisses the dialog. The confirm button is hidden.
 */
class ProgressTextDialogCallback(private val outer: DiagnosisMenuActivity2) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-确定")
    }

    override fun onNegtiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-取消")
        outer.setLastMainMenu2()
    }
}
