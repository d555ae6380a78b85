/*
 * Dialog callback for denied GPS permissions. Whichever button is pressed, dialog4 is dismissed
 * first and then the held permission list goes to PermissionUtils.handleDeniedPermissions; dialog4
 * must already be set, since !! throws on null.
 */
package com.telbenex.diagnostictool.obd

import permission.PermissionUtils
import app.ui.CommonDialog

/**
 * ObdActivity.openGpsPermissions() 中权限被拒绝时使用的 CommonDialog.DialogCallback。
 *
 * onPositiveClick / onNegtiveClick 行为相同：关闭 dialog4 并把被拒绝的权限交给 PermissionUtils 处理。
 */
class GpsPermissionsDeniedCallback(
    private val activity: ObdActivity,
    private val permissions: List<String>,
) : CommonDialog.DialogCallback {

    override fun onPositiveClick() {
        activity.dialog4!!.dismiss()
        PermissionUtils.handleDeniedPermissions(activity, permissions)
    }

    override fun onNegtiveClick() {
        activity.dialog4!!.dismiss()
        PermissionUtils.handleDeniedPermissions(activity, permissions)
    }

}
