/*
 * Implements the permission listener with empty bodies, so granting or denying triggers nothing
 * here.
 */
package com.telbenex.diagnostictool.fragment

import permission.PermissionListener

class RequestPermissionsCallback : PermissionListener {
    override fun onGranted(permissions: List<String?>, all: Boolean) {}
    override fun onDenied(permissions: List<String?>, never: Boolean) {}
}
