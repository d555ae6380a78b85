package com.telbenex.diagnostictool.obd

import app.ui.CommonDialog
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Message 17: the adapter reported (f106) that its firmware must be updated. Confirm opens the
 * firmware update screen.
 */
class FirmwareUpdateDialogCallback(private val outer: ObdActivity) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.LogSave("--android_click--点击:弹框确定按钮")
        outer.dismisscurrentdialog()
        ARouter.getInstance().build("/telbenex/dootaupdate").navigation()
    }

    override fun onNegtiveClick() {
        outer.LogSave("--android_click--点击:弹框取消按钮")
        outer.dismisscurrentdialog()
    }
}
