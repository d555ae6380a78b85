package com.telbenex.diagnostictool.zhenduan

import app.ui.CommonDialog

/**
 * Message 5 (KonnweiDiagnosisMenuWaitTimeMessage): a countdown with a cancel button. The engine
 * waits on msgobj until timer3 runs out (message 7); cancel stops the countdown and wakes it at
 * once. The confirm button is hidden.
 */
class CountdownDialogCallback(private val outer: DiagnosisMenuActivity2) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-确定")
    }

    override fun onNegtiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-取消")
        outer.timer3?.cancel()
        outer.dismisscurrentdialog()
        synchronized(DiagnosisMenuActivity2.msgobj!!) { (DiagnosisMenuActivity2.msgobj!! as java.lang.Object).notify() }
    }
}
