package com.telbenex.diagnostictool.zhenduan

import app.ui.CommonDialog

/**
 * Message 10: the adapter is disconnected. Connect scans for it and connects again; exit (its
 * button is hidden) goes back home.
 */
class ReconnectDialogCallback(private val outer: DiagnosisMenuActivity2) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-连接")
        outer.dismisscurrentdialog2()
        outer.reConectBle()
    }

    override fun onNegtiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-退出")
        outer.dismisscurrentdialog2()
        outer.setHomeFragmentAction()
    }
}
