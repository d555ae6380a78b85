package com.telbenex.diagnostictool.zhenduan

import app.ui.CommonDialog

/**
 * Message 2 (box types 2 and 7): the engine waits for the answer. Sets retMessage to 1 for confirm
 * and 2 for cancel, dismisses the dialog, then wakes the thread waiting on msgobj, which returns
 * retMessage to the engine.
 */
class ConfirmCancelDialogCallback(
    private val outer: DiagnosisMenuActivity2,
    private val typeId: Int
) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-确定" + " type:" + typeId)
        DiagnosisMenuActivity2.retMessage = 1
        outer.dismisscurrentdialog()
        synchronized(DiagnosisMenuActivity2.msgobj!!) { (DiagnosisMenuActivity2.msgobj!! as java.lang.Object).notify() }
    }

    override fun onNegtiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-取消" + " type:" + typeId)
        DiagnosisMenuActivity2.retMessage = 2
        outer.dismisscurrentdialog()
        synchronized(DiagnosisMenuActivity2.msgobj!!) { (DiagnosisMenuActivity2.msgobj!! as java.lang.Object).notify() }
    }
}
