/*
 * Handles the app version check response for HomePageFragment by comparing the server's newver
 * with the local lanyamcutemp and reporting the outcome as messages on the fragment's handler. A
 * usable answer stores the new version and its url in strArray[0] and strArray[1], then sends
 * message 2 or message 6. A missing body, a failed call or an unparsable version instead puts
 * lanyamcutemp into strArray[0] and sends message 14 carrying it. Every path first dismisses the
 * loading dialog.
 */
package com.telbenex.diagnostictool.fragment

import app.ui.LoadingDialog
import com.telbenex.diagnostictool.activitys.OtaUpdateCheckCallback
import com.telbenex.diagnostictool.api.Data
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils

class DodulietableCallback(
    private val lanyamcutemp: String?,
    private val fragment: HomePageFragment
) : HiCallback<Data> {
    override fun onSuccess(response: HiResponse<Data>) {
        LoadingDialog.dismissLoading()
        if (response.rawData != null) {
            if (100 == response.code) {
                try {
                    var version = response.data?.newver
                    if (version == null || version.length == 0) throw IllegalStateException("empty version")
                    // Both versions must be numbers once the dots are stripped; a non-numeric
                    // version throws and ends up in the catch below.
                    val netVersion = version!!.replace(".", "").toInt()
                    // A null lanyamcutemp also throws here, because Integer.valueOf rejects null,
                    // and lands in the catch.
                    val currentVersion = Integer.valueOf(lanyamcutemp?.replace(".", ""))
                    fragment.strArray[0] = version
                    fragment.strArray[1] = response.data?.url
                    // A stored update1 flag of true sends message 2 without comparing the
                    // versions.
                    if (DataStoreUtils.getSyncData("update1", false)!!) {
                        val message = fragment.handler.obtainMessage()
                        message.what = 2
                        message.obj = fragment.strArray[0]
                        fragment.handler.sendMessage(message)
                    } else {
                        // When isNewer(version, local) is true, message 2 carries the server
                        // version; otherwise message 6 is sent with no payload.
                        if (OtaUpdateCheckCallback.isNewer(version, lanyamcutemp ?: "")) {
                            val message = fragment.handler.obtainMessage()
                            message.what = 2
                            message.obj = fragment.strArray[0]
                            fragment.handler.sendMessage(message)
                        } else {
                            fragment.handler.sendEmptyMessage(6)
                        }
                    }
                } catch (e: Exception) {
                    val message = fragment.handler.obtainMessage()
                    message.obj = lanyamcutemp
                    fragment.strArray[0] = lanyamcutemp
                    message.what = 14
                    fragment.handler.sendMessage(message)
                }
            } else {
                // A code other than 100 sends message 6, the same as when no newer version exists,
                // and leaves strArray untouched.
                fragment.handler.sendEmptyMessage(6)
            }
        } else {
            val message = fragment.handler.obtainMessage()
            message.obj = lanyamcutemp
            fragment.strArray[0] = lanyamcutemp
            message.what = 14
            fragment.handler.sendMessage(message)
        }
    }

    override fun onFailed(throwable: Throwable) {
        LoadingDialog.dismissLoading()
        val message = fragment.handler.obtainMessage()
        message.obj = lanyamcutemp
        fragment.strArray[0] = lanyamcutemp
        message.what = 14
        fragment.handler.sendMessage(message)
    }
}
