package com.telbenex.diagnostictool.zhenduan

import app.ui.CommonDialog

/**
 * Message 4 (the other box types): a notice with only the confirm button that the engine waits on.
 * Sets retMessage to 1 for confirm and 2 for cancel, dismisses the dialog, then wakes the thread
 * waiting on msgobj, which returns retMessage to the engine.
 */
class NoticeDialogCallback(private val outer: DiagnosisMenuActivity2) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-确定")
        DiagnosisMenuActivity2.retMessage = 1
        outer.dismisscurrentdialog()
        synchronized(DiagnosisMenuActivity2.msgobj!!) { (DiagnosisMenuActivity2.msgobj!! as java.lang.Object).notify() }
    }

    override fun onNegtiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-取消")
        DiagnosisMenuActivity2.retMessage = 2
        outer.dismisscurrentdialog()
        synchronized(DiagnosisMenuActivity2.msgobj!!) { (DiagnosisMenuActivity2.msgobj!! as java.lang.Object).notify() }
    }
}
