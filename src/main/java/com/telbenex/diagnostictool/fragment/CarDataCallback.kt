/*
 * Downloads a gzip-compressed car data file with OkHttp, unpacks it to saveFileName, parses it
 * into CarBinData and publishes the result through HomePageFragment's static datas and responses.
 * A successful parse also stores rawData under "rawdata" in DataStoreUtils. onFailure reads that
 * stored string back so the same statics can be filled without the network. No fragment method is
 * called and nothing is shown to the user on either path.
 */
package com.telbenex.diagnostictool.fragment

import app.util.AppUtils
import com.google.gson.internal.LinkedTreeMap
import com.telbenex.diagnostictool.api.CarBinData
import com.telbenex.diagnostictool.api.Datas
import org.devio.`as`.proj.common.http.GsonConvert
import org.devio.hi.library.util.DataStoreUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class CarDataCallback(
    private val saveFileName: String,
) : Callback {
    override fun onResponse(call: Call, response: Response) {
        // use closes the response and its body stream on every path, after the file has been
        // written and read back.
        response.use {
        if (response.isSuccessful) {
            val inputStream = response.body!!.byteStream()
            AppUtils.decompressGzipToFile(inputStream, saveFileName)
            val carjson = AppUtils.readFileToString(saveFileName)
            val core = GsonConvert()
            var carjson1 = carjson
            // The text is parsed as a JSON object, so a missing leading {" is restored; for
            // example, code":100} becomes {"code":100}.
            if (!carjson1!!.startsWith("{\"")) {
                carjson1 = "{\"$carjson1"
            }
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
                }
            }
        }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        val localThunder = DataStoreUtils.getSyncData("rawdata", "")
        // An empty or absent cache leaves datas and responses as they were.
        if (null != localThunder && 0 != localThunder.length) {
            val carBinData = GsonConvert()
                .convert<CarBinData>(localThunder, CarBinData::class.java)
            HomePageFragment.datas =
                carBinData.data as List<LinkedTreeMap<String, Datas>>
            HomePageFragment.responses = carBinData

        }
    }

}
