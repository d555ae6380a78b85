package com.telbenex.diagnostictool.obd

import app.ui.CommonDialog

/**
 * Message 10: the adapter is disconnected. Connect scans for it and connects again; exit closes
 * the OBD screen (message 99).
 */
class ReconnectDialogCallback(private val outer: ObdActivity) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.LogSave("--android_click--点击:弹框连接按钮")
        outer.dismisscurrentdialog2()
        outer.reConectBle()
    }

    override fun onNegtiveClick() {
        outer.LogSave("--android_click--点击:弹框退出按钮")
        outer.dismisscurrentdialog2()
        outer.ObdFinish()
    }
}
