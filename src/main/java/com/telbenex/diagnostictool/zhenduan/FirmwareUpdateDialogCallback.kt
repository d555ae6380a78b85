package com.telbenex.diagnostictool.zhenduan

import app.ui.CommonDialog
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Message 17: the adapter reported (f106) that its firmware must be updated. Confirm opens the
 * firmware update screen.
 */
class FirmwareUpdateDialogCallback(private val outer: DiagnosisMenuActivity2) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-确定")
        outer.dismisscurrentdialog()
        ARouter.getInstance().build("/telbenex/dootaupdate").navigation()
    }

    override fun onNegtiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-取消")
        outer.dismisscurrentdialog()
    }
}
