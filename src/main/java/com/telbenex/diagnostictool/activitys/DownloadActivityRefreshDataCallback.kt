/*
 * Handles the HTTP reply to a download request and reports each outcome to DownloadActivity as a
 * numbered handler message. On success the gzip body is unpacked to saveFileName, read back as
 * text and parsed into CarBinData, whose raw data is kept in DownloadActivity's static fields and
 * in DataStoreUtils. Transport failures send message 6 when DownloadActivity.listmap already has
 * entries, and otherwise send 4, show a toast and log a reachability check for deviceID.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Looper
import android.widget.Toast

import app.util.AppUtils

import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.api.CarBinData

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException

import org.devio.`as`.proj.common.http.GsonConvert
import org.devio.hi.library.util.DataStoreUtils

class DownloadActivityRefreshDataCallback(private val saveFileName: String, activity: DownloadActivity?, val deviceID: String) : Callback{
    private val activity: DownloadActivity = activity!!
    override fun onFailure(call: Call, e: IOException) {
        // A null listmap and an empty one are treated alike, so both take the message 4 path.
        if (DownloadActivity.listmap != null && DownloadActivity.listmap!!.size != 0) {
            activity.getHandler().sendEmptyMessage(6)
        } else {
            activity.getHandler().sendEmptyMessage(4)
            // Callback threads are reused, so a Looper may already exist here
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            // The toast is posted to the UI thread instead of being shown from this callback
            // thread.
            activity.runOnUiThread {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.str_network),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Log whether the host is reachable to help diagnose the failure
            Thread {
                if (AppUtils.isHostReachable()) {
                    activity.KonnweiSaveLog(deviceID+"=ping OK")
                } else {
                    activity.KonnweiSaveLog(deviceID+"=ping Fail")
                }
            }.start()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // A non-success HTTP status, or a body that cannot be read, is answered as a failed call.
        response.use {
        if (response.isSuccessful) {
            val `is` = response.body!!.byteStream()
            // A decompression or read error goes to onFailure and the method returns, so no
            // parsing or further message follows.
            var data = try {
                AppUtils.decompressGzipToFile(`is`, saveFileName)
                AppUtils.readFileToString(saveFileName)
            } catch (e: IOException) {
                onFailure(call, e)
                return
            }
            // For example, text starting with code":100 becomes {"code":100 before parsing, while
            // text already starting with {" is left as it is.
            if (!data.startsWith("{\"")) {
                data = "{\"$data"
            }
            val gsonConvert = GsonConvert()
            val result = gsonConvert.convert(data, CarBinData::class.java)
            // Code 100 with rawData and data sends 3. Code 101 sends 7. Any other code, or 100
            // without rawData or data, sends 6.
            if (result.code == 100) {
                if (result.rawData != null) {
                    if (result.data != null) {
                        // Both static fields are set before message 3 is sent, so the handler can
                        // read them when it handles that message.
                        DownloadActivity.rawdata = result.rawData
                        DownloadActivity.response = result
                        DataStoreUtils.putSyncData("rawdata", result.rawData)
                        activity.getHandler().sendEmptyMessage(3)
                    } else {
                        activity.getHandler().sendEmptyMessage(6)
                    }
                } else {
                    activity.getHandler().sendEmptyMessage(6)
                }
            } else if (result.code == 101) {
                activity.getHandler().sendEmptyMessage(7)
            } else {
                activity.getHandler().sendEmptyMessage(6)
            }
        } else {
            // A 404 reply, for instance, reaches onFailure as an IOException with the message
            // "HTTP 404".
            onFailure(call, IOException("HTTP " + response.code))
        }
        }
    }
}
