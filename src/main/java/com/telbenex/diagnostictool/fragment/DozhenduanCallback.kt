/*
 * Handles the HTTP response for vehicle configuration data and passes the data to a ChexiFragment.
 * A successful body is gunzipped to saveFileName, read back and parsed into CarBinData. The parsed
 * data is stored in ChexiFragment's shared static fields datas and responses, and its rawData is
 * cached under the "rawdata" key before startZhenduan runs. A failed request dismisses the dialog
 * and reuses that cached data, or opens the download route when nothing is cached.
 */
package com.telbenex.diagnostictool.fragment

import app.util.AppUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.internal.LinkedTreeMap
import com.telbenex.diagnostictool.activitys.ChexiActivity
import com.telbenex.diagnostictool.api.CarBinData
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.devio.`as`.proj.common.http.GsonConvert
import org.devio.hi.library.util.DataStoreUtils
import java.io.IOException

/**
 * saveFileName is the local path the gunzipped body is written to and read back from, and types is
 * passed on to both startZhenduan and the download route.
 */
class DozhenduanCallback(
    private val saveFileName: String,
    private val fragment: ChexiFragment,
    private val types: Int
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        var act1 = ChexiFragment.act 
        act1?.dismisscurrentdialog2()
        // Fall back to the cached data; without it, open the download page
        val local_data = DataStoreUtils.getSyncData("rawdata","")
        if (local_data == null || local_data.isEmpty()) {
            // Navigation is skipped once the fragment is no longer attached to an activity.
            if (fragment.activity == null) return
            ARouter.getInstance().build("/telbenex/download")
                .withInt("types",types)
                .withString("language",ChexiActivity.language)
                .withSerializable("deviceParams", ChexiActivity.deviceParams)
                .navigation()
        } else {
            var response = GsonConvert().convert(
                local_data,
                CarBinData::class.java
            )
            ChexiFragment.datas = response.data as List<LinkedTreeMap<String, com.telbenex.diagnostictool.api.Datas>>
            ChexiFragment.responses = response
            fragment.startZhenduan(false,types)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response on every path, including the delegated failure below.
        response.use {
        if (response.isSuccessful) {
            response.body!!.apply {
                AppUtils.decompressGzipToFile(this.byteStream(), saveFileName);
                var configData = AppUtils.readFileToString(
                    saveFileName)
                // Restore the leading "{\"" if the stored file lacks it
                if (!configData.startsWith("{\"")) {
                    configData = "{\""+configData
                }
                var response = GsonConvert().convert(
                    configData,
                    CarBinData::class.java
                )
                var act = ChexiFragment.act
                act?.dismisscurrentdialog2()
                // Only code 100 with both rawData and data present is accepted; any other parsed
                // response leaves the dialog dismissed and starts nothing.
                if (response?.code == 100 && response?.rawData != null && response?.data != null) {
                    ChexiFragment.datas = response.data as List<LinkedTreeMap<String, com.telbenex.diagnostictool.api.Datas>>
                    ChexiFragment.responses = response
                    val local_data = ChexiFragment.responses!!.rawData
                    DataStoreUtils.putSyncData("rawdata",local_data)
                    try {
                        fragment.startZhenduan(false,types)
                    } catch (e:Exception) {

                    }
                }
            }
        } else {
            // A non-2xx status takes the same cached-data fallback as a network failure.
            onFailure(call, IOException("HTTP " + response.code))
        }
        }
    }
}
