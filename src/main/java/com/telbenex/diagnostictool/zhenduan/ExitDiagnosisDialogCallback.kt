package com.telbenex.diagnostictool.zhenduan

import app.ui.CommonDialog

/**
 * Message 12: back pressed on the quick test while it is not scanning asks whether to leave it.
 * Confirm leaves through setHomeFragmentAction; cancel only closes the question.
 */
class ExitDiagnosisDialogCallback(private val outer: DiagnosisMenuActivity2) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-确定")
        outer.dismisscurrentdialog()
        outer.setHomeFragmentAction()
    }

    override fun onNegtiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-取消")
        outer.dismisscurrentdialog()
    }
}
