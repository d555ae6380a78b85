/*
 * Permission listener whose granted and denied callbacks both do nothing, so permission results
 * are ignored.
 */
package com.telbenex.diagnostictool.activitys

import permission.PermissionListener

class DownloadActivityRequestPermissions2Callback : PermissionListener{
    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
    }

    override fun onGranted(permissions: List<String>, isAll: Boolean) {
    }

}
