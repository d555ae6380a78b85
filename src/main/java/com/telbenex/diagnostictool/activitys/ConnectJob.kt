/*
 * Checks the device info frame in OtaUpdateActivity.charList once, after a fixed delay, and
 * reports the result to the device through sendDeviceSuccessOrFail and to the UI through the
 * handler. A frame passes only when its tag at chars 8..12 is f101 or 4301, its CRC matches, and
 * its raw device name hex equals the devname entry that pollJob put into chaxunmap. A passing
 * frame sends "00" and message 12. Every other path, including an exception, sends "01" and
 * message 10. On the way it sets the shared oldVersion, requestname, requestver and lanyamcutemp
 * fields and stores the three version fields in DataStoreUtils.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Handler
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import org.devio.hi.library.util.DataStoreUtils

internal fun connectJob(
    activity: OtaUpdateActivity,
    handler: Handler
) {
    // The fixed delay blocks the calling thread before charList is read.
    Thread.sleep(OtaUpdateActivity.SLEEPTIME2)
    try {
        if (OtaUpdateActivity.charList != null) {
            if (OtaUpdateActivity.charList!!.size > 0) {
                val jsonString =
                    ArrayToStringUtils.getCharlistString(OtaUpdateActivity.charList)
                if (jsonString.isNullOrEmpty()) {
                    activity.sendDeviceSuccessOrFail("01")
                    handler.sendEmptyMessage(10)
                    return
                } else
                    if (jsonString.length >= 104) {
                        // Frame: protocol tag at 8..12, CRC of the first 100 chars at 100..104
                        val checkfromagreement =
                            jsonString.substring(8, 12)
                        val checkcrcvalue = jsonString.substring(100, 104)
                        val checktarget = jsonString.substring(
                            0,
                            100
                        )
                        // The CRC covers the first 100 chars, which are the header and all data
                        // fields. It is compared as text with the 4 chars that follow, so case and
                        // padding must match exactly.
                        val crcval = HexUtil.getCrcString(checktarget)
                        if ((checkfromagreement.equals("f101") && checkcrcvalue.equals(
                                crcval
                            ))
                            || (checkfromagreement.equals("4301") && checkcrcvalue.equals(
                                crcval
                            ))
                        ) {
                            // oldVersion is true only for tag 4301 and false for f101.
                            if (checkfromagreement.equals("4301")) {
                                OtaUpdateActivity.oldVersion =
                                    true
                            } else {
                                OtaUpdateActivity.oldVersion =
                                    false
                            }
                            // Chars 12..32 hold the device name as 10 bytes of hex. requestver
                            // decodes only the first 3 bytes (chars 32..38) of the 20-char field
                            // at 32..52.
                            val devicename = jsonString.substring(12, 32)
                            OtaUpdateActivity.requestname = HexUtil.hexStringToString(devicename)

                            val deviceversion =
                                jsonString.substring(32, 38)
                            OtaUpdateActivity.requestver = HexUtil.hexStringToString(deviceversion)
                            val className = jsonString.substring(52, 62)
                            // lanyamcutemp is the first 5 bytes of the field at 52..72, decoded as
                            // text. OtaUpdateCheckCallback compares the server's offered version
                            // against it.
                            OtaUpdateActivity.lanyamcutemp = HexUtil.hexStringToString(className)
                            val devName = jsonString.substring(12, 32)
                            // chaxunmap holds the device name as undecoded hex, as pollJob stores
                            // it, so it is compared with the raw substring. A null map or a
                            // missing key makes the match fail.
                            val dev: String? =
                                OtaUpdateActivity.chaxunmap?.get("devname")
                            val className1 = jsonString.substring(32, 52)
                            val className2 = jsonString.substring(52, 72)
                            val className3 = jsonString.substring(72, 92)
                            DataStoreUtils.putSyncData("devver_1", className1)
                            DataStoreUtils.putSyncData("mcuver_1", className2)
                            DataStoreUtils.putSyncData("flashver_1", className3)
                            if (dev.equals(devName)) {
                                activity.sendDeviceSuccessOrFail("00")
                                // strArray[0], the version offered by the update check, is saved
                                // under MCUNAME only when the names match.
                                DataStoreUtils.putSyncData(OtaUpdateActivity.MCUNAME, activity.strArray[0])
                                handler.sendEmptyMessage(12)
                            } else {
                                activity.sendDeviceSuccessOrFail("01")
                                handler.sendEmptyMessage(10)
                            }

                        } else {
                            activity.sendDeviceSuccessOrFail("01")
                            handler.sendEmptyMessage(10)
                        }
                    } else {
                        activity.sendDeviceSuccessOrFail("01")
                        handler.sendEmptyMessage(10)
                    }
            } else {
                activity.sendDeviceSuccessOrFail("01")
                handler.sendEmptyMessage(10)
            }
        } else {
            activity.sendDeviceSuccessOrFail("01")
            handler.sendEmptyMessage(10)
        }
    } catch ( e:Exception) {
        // sendDeviceSuccessOrFail has its own try, so message 10 is still posted if reporting to
        // the device throws.
        try {
            activity.sendDeviceSuccessOrFail("01")
        } catch (ignored: Exception) {
        }
        handler.sendEmptyMessage(10)
    }
}
