package com.telbenex.diagnostictool.fragment

import app.permission.PermissionCallback

/**
 * Both results are ignored; granting or denying permissions triggers nothing here.
 */
class RequestPermissionsCallback : PermissionCallback {
    override fun onGranted(permissions: List<String?>, all: Boolean) {}
    override fun onDenied(permissions: List<String?>, never: Boolean) {}
}
