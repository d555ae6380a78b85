/*
 * Checks the device MCU version against the server's newest version and signals
 * HomePageFragmentHandler. The local version is read from DataStoreUtils under
 * HomePageFragment.MCUNAME, falls back to mcanme2, and is trimmed before use. A newer server
 * version stores version and url in strArray, sets requestVersionFlag, and sends message 95
 * followed by message 2. Otherwise message 96 is sent. A failed call clears netWork and sends
 * message 14 with the local version.
 */
package com.telbenex.diagnostictool.fragment

import app.ui.LoadingDialog
import com.telbenex.diagnostictool.activitys.OtaUpdateCheckCallback
import com.telbenex.diagnostictool.api.Data
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils

class HandleMessageCallback(
    private val mcanme2: String,
    private val fragment: HomePageFragment,
    private val handler: HomePageFragmentHandler
) : HiCallback<Data> {
    override fun onFailed(throwable: Throwable) {
        LoadingDialog.dismissLoading()
        HomePageFragment.netWork = false
        val message2 = handler.obtainMessage()
        var mcuversion = DataStoreUtils.getSyncData(HomePageFragment.MCUNAME, mcanme2) as String
        mcuversion = mcuversion.trim()
        // Only the first five characters are shown; a shorter stored value is shown whole.
        message2.obj = mcuversion.take(5)
        fragment.strArray[0] = mcuversion.take(5)
        message2.what = 14
        handler.sendMessage(message2)
    }

    override fun onSuccess(response: HiResponse<Data>) {
        LoadingDialog.dismissLoading()
        // A missing body or a code other than 100 sends no message at all, unlike onFailed.
        if (response.rawData != null) {
            if (100 == response.code) {
                try {
                    var version = response.data?.newver
                    // An empty or missing newver returns without a message, and requestVersionFlag
                    // keeps its value.
                    if (version == null || version.length == 0) return
                    val netVersion = version.replace(".", "").toInt()
                    var mcversion = DataStoreUtils.getSyncData(
                        HomePageFragment.MCUNAME, mcanme2
                    ) as String
                    mcversion = mcversion.trim()
                    // Only the first five characters are compared, e.g. "1.2.3 b" gives "1.2.3".
                    // With the dots removed its first three characters must parse as a number,
                    // or the catch below ends the check.
                    val currentVersion = mcversion.replace(".", "").substring(0, 3).toInt()
                    fragment.strArray[0] = version
                    fragment.strArray[1] = response.data?.url
                    // The flag is set only after both versions have parsed, so a parse failure
                    // leaves it unchanged.
                    HomePageFragment.requestVersionFlag = true
                    // The stored version is cut to five characters before comparing, matching what
                    // onFailed shows.
                    if (OtaUpdateCheckCallback.isNewer(version, mcversion.take(5))) {
                        handler.sendEmptyMessage(95)
                        val message = handler.obtainMessage()
                        message.what = 2
                        message.obj = version
                        handler.sendMessage(message)

                    } else {
                        handler.sendEmptyMessage(96)
                    }
                } catch (e: Exception) {

                }
            }
        }
    }
}
