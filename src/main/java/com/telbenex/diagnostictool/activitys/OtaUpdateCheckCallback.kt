/*
 * Handles the server's answer to the firmware update check. It closes the loading dialog, copies
 * the offered version, file url and md5 into the activity's strArray, and posts handler messages
 * that pick the next step. If the offered version is newer than OtaUpdateActivity.lanyamcutemp,
 * which connectJob and pollJob decode from the device frame, it posts message 2 carrying that
 * version and then 95 after 100 ms. An equal or older version posts 6 and then 96.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Handler
import android.os.Message
import app.ui.LoadingDialog
import com.telbenex.diagnostictool.api.Data
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse

class OtaUpdateCheckCallback(
    private val activity: OtaUpdateActivity,
    private val handler: Handler
) : HiCallback<Data?> {

    override fun onSuccess(response: HiResponse<Data?>) {
        LoadingDialog.dismissLoading()
        val code = response.code
        // A code other than 100, or a missing raw body, gets the same 6-then-96 pair as an older
        // version.
        if (code != 100 || response.rawData == null) {
            handler.sendEmptyMessage(6)
            handler.sendEmptyMessageDelayed(96, 100)
            return
        }
        // strArray[0] holds the offered version, [1] the firmware file's url (relative to the base
        // URL) and [2] its md5, which download() reads.
        val msavailable: String? = response.data?.newver
        val megs: String? = response.data?.url
        val path: String? = response.data?.md5
        activity.strArray[0] = msavailable
        activity.strArray[1] = megs
        activity.strArray[2] = path
        if (activity.strArray[0] != null) {
            val mniewversin = (activity.strArray[0])?.trim().isNullOrEmpty()
            // A blank version posts 6 without the delayed 96.
            if (mniewversin) {
                handler.sendEmptyMessage(6)
                return
            } else {
                try {
                    if (activity.strArray != null && (activity.strArray.isNotEmpty())) {
                        // Versions are compared segment by segment as integers
                        val newstr =
                            (activity.strArray[0])?.replace(".", "")
                        // Stripping the dots and calling toInt acts as a digits-only check. Any
                        // other text throws NumberFormatException, which the empty catch below
                        // absorbs, so no message is posted at all. The same happens silently when
                        // lanyamcutemp is null.
                        val newname: Int? = newstr?.toInt()
                        val lanyanewstr =
                            OtaUpdateActivity.lanyamcutemp?.replace(".", "")
                        val lanyanewname: Int? = lanyanewstr?.toInt()
                        if (lanyanewname != null) {
                            if (newname != null) {
                                // Both operands are known to be non-null here, because their
                                // dot-stripped forms parsed to non-null Ints.
                                if (isNewer(activity.strArray[0]!!, OtaUpdateActivity.lanyamcutemp!!)) {
                                    val messgae: Message = handler.obtainMessage()
                                    messgae.what = 2
                                    messgae.obj = activity.strArray[0]
                                    handler.sendMessage(messgae)
                                    handler.sendEmptyMessageDelayed(95, 100)
                                } else {
                                    handler.sendEmptyMessage(6)
                                    handler.sendEmptyMessageDelayed(96, 100)
                                }
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }
        } else {
            handler.sendEmptyMessage(6)
        }
    }

    override fun onFailed(throwable: Throwable) {
        LoadingDialog.dismissLoading()
        super.onFailed(throwable)
    }

    companion object {
        /**
         * Segments are read left to right. The shorter list is padded with zeros, and a
         * non-numeric segment counts as 0. For "1.10" against "1.9", the second segment gives 10 >
         * 9, so the result is true. "1.0" against "1" is equal throughout and returns false.
         */
        fun isNewer(offered: String, current: String): Boolean {
            val a = offered.trim().split(".").map { it.toIntOrNull() ?: 0 }
            val b = current.trim().split(".").map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0 }
                val y = b.getOrElse(i) { 0 }
                if (x != y) return x > y
            }
            return false
        }
    }

}
