package com.telbenex.diagnostictool.obd

import com.telbenex.diagnostictool.activitys.OtaUpdateCheckCallback
import com.telbenex.diagnostictool.api.Data
import com.telbenex.diagnostictool.fragment.HomePageFragment
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils

/**
 * Result of the version check that message 98 of ObdActivity.Mhandler sends with the adapter's
 * MCU name. When the server offers a newer version than the stored MCU version (versionName while
 * none is stored), message 17 with arg1 1 asks the user to update the adapter; otherwise, and when
 * the request fails, nothing is shown. Versions are compared as in the home page: segment by
 * segment, the stored one cut to its first five characters.
 */
class McuVersionCheckCallback(
    private val versionName: String,
    private val outer: ObdActivity,
    private val handler: ObdActivity.Mhandler
) : HiCallback<Data> {
    override fun onSuccess(response: HiResponse<Data>) {
        if (response.rawData == null || 100 != response.code) return
        try {
            val version = response.data?.newver
            if (version.isNullOrEmpty()) return
            val netVersion = version.replace(".", "").toInt()
            val storedVersion = DataStoreUtils.getSyncData(HomePageFragment.MCUNAME, versionName) as String
            val mcuVersion = storedVersion.trim().replace(".", "")
            val currentVersion = mcuVersion.substring(0, 3).toInt()
            if (OtaUpdateCheckCallback.isNewer(version, storedVersion.trim().take(5))) {
                outer.LogSave("version check: $version > $mcuVersion")
                val message = handler.obtainMessage()
                message.what = 17
                message.arg1 = 1
                handler.sendMessage(message)
            }
        } catch (e: Exception) {
            // A version that is not a number shows nothing, as in the home page's check.
        }
    }
}
