/*
 * Fetches the gzip-compressed car data file, unpacks it to saveFileName, parses it into CarBinData
 * and then starts diagnosis on HomePageFragment with currenttypes. A code 100 reply with rawData
 * and data fills the static datas and responses, caches rawData under "rawdata", and calls
 * startZhenduan(false, currenttypes). A code 101 reply only shows a toast. An unsuccessful HTTP
 * status is routed into onFailure, which restarts from the cached "rawdata" if present and
 * otherwise calls dodulietable on the fragment.
 */
package com.telbenex.diagnostictool.fragment

import android.os.Looper
import android.widget.Toast
import app.ui.LoadingDialog
import app.util.AppUtils
import com.google.gson.internal.LinkedTreeMap
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.api.CarBinData
import com.telbenex.diagnostictool.api.Datas
import org.devio.`as`.proj.common.http.GsonConvert
import org.devio.hi.library.util.DataStoreUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class ZhenduanCallback(
    private val saveFileName: String,
    private val fragment: HomePageFragment,
    private val currenttypes: Int
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        response.use {
        if (response.isSuccessful) {
            val inputStream = response.body!!.byteStream()
            AppUtils.decompressGzipToFile(inputStream, saveFileName)
            val carjson = AppUtils.readFileToString(saveFileName)
            val core = GsonConvert()
            var carjson1 = carjson
            if (!carjson1!!.startsWith("{\"")) {
                carjson1 = "{\"$carjson1"
            }
            // The loading dialog closes before parsing. A code other than 100 or 101, or a code
            // 100 reply missing rawData or data, therefore ends with no dialog and no further
            // step.
            LoadingDialog.dismissLoading()
            val carBinData = core.convert<CarBinData>(
                carjson1!!, CarBinData::class.java
            )
            if (carBinData.code == 100) {
                if (carBinData.rawData != null && carBinData.data != null) {
                    HomePageFragment.datas = carBinData.data as List<LinkedTreeMap<String, Datas>>
                    HomePageFragment.responses = carBinData
                    DataStoreUtils.putSyncData(
                        "rawdata",
                        HomePageFragment.responses!!.rawData
                    )

                    fragment.startZhenduan(false, currenttypes)
                }
            } else if (carBinData.code == 101) {
                // Toast is shown on the main thread.
                val activity = fragment.activity!!
                activity.runOnUiThread {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.home_str_1_tips),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // This is called inside use, so the response is still closed afterwards.
            onFailure(call, IOException("HTTP " + response.code))
        }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        LoadingDialog.dismissLoading()
        // 失败
        val localThunder = DataStoreUtils.getSyncData("rawdata", "")
        // An empty or missing cache falls through to the else branch.
        if (null != localThunder && 0 != localThunder.length) {
            val carBinData = GsonConvert()
                .convert<CarBinData>(localThunder, CarBinData::class.java)
            HomePageFragment.datas =
                carBinData.data as List<LinkedTreeMap<String, Datas>>
            HomePageFragment.responses = carBinData

            fragment.startZhenduan(false, currenttypes)
        } else {
            // A detached fragment stops here without calling dodulietable.
            if (fragment.activity == null) return
            fragment.dodulietable()
        }
    }

}
