/*
 * Loops on the calling thread, re-reading OtaUpdateActivity.charList, until it finds a device info
 * frame with tag f101 or 4301 and a matching CRC. A valid frame clears sendMessageFlag, which ends
 * the loop after the current pass, and cancels timer2. From that frame it sets oldVersion,
 * requestname, requestver and lanyamcutemp, and writes the version fields to DataStoreUtils. It
 * also stores the name, versions and sizes in chaxunmap, then posts message 98 carrying the raw
 * MCU version hex. connectJob later checks its own frame's name against the devname entry stored
 * here.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Handler
import android.os.Message
import app.util.HexUtils
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import org.devio.hi.library.util.DataStoreUtils

internal fun pollJob(
    activity: OtaUpdateActivity,
    handler: Handler
) {
    // Polls the received data until a valid device info frame has arrived
    OtaUpdateActivity.sendMessageFlag = true
    // The loop ends only when sendMessageFlag becomes false, which this function does when it sees
    // a valid frame.
    while (OtaUpdateActivity.sendMessageFlag) {
        if (OtaUpdateActivity.charList != null) {
            if (OtaUpdateActivity.charList!!.size > 0) {
                try {
                    // requestFlag is cleared on every pass that finds a non-empty charList,
                    // whether or not the frame turns out to be valid.
                    OtaUpdateActivity.requestFlag = false;
                    val jsonString =
                        ArrayToStringUtils.getCharlistString(OtaUpdateActivity.charList)
                    // A null or empty string does nothing on this pass, and the loop reads
                    // charList again.
                    if (jsonString.isNullOrEmpty());
                    else
                    if (jsonString.length >= 104) {
                        val checkfromagreement = jsonString.substring(8, 12)
                        val checkcrcvalue = jsonString.substring(100, 104)
                        val checktarget = jsonString.substring(0, 100)
                        // The CRC is computed over chars 0..100 and compared as text with chars
                        // 100..104. The two blocks below test the identical condition, so both run
                        // for the same frame.
                        val crcval = HexUtil.getCrcString(checktarget)
                        if ((checkfromagreement.equals("f101") && checkcrcvalue.equals(
                                crcval
                            )) || (checkfromagreement.equals("4301") && checkcrcvalue.equals(
                                crcval
                            ))
                        ) {
                            val className1 = jsonString.substring(32, 52)
                            val className2 = jsonString.substring(52, 72)
                            val className3 = jsonString.substring(72, 92)
                            DataStoreUtils.putSyncData("devver_1", className1)
                            DataStoreUtils.putSyncData("mcuver_1", className2)
                            DataStoreUtils.putSyncData("flashver_1", className3)
                            // Clearing the flag stops the while loop only after this pass
                            // finishes, so the second block below still runs.
                            OtaUpdateActivity.sendMessageFlag = false
                            if (activity.timer2 != null) {
                                activity.timer2!!.cancel()
                            }
                        }
                        if ((checkfromagreement.equals("f101") && checkcrcvalue.equals(crcval)) || (checkfromagreement.equals(
                                "4301"
                            ) && checkcrcvalue.equals(crcval))) {
                            if (checkfromagreement.equals("4301")) {
                                OtaUpdateActivity.oldVersion =
                                    true
                            } else {
                                OtaUpdateActivity.oldVersion =
                                    false
                            }
                            val devicename = jsonString.substring(12, 32)
                            val className = jsonString.substring(52,72)
                            val chaxun: String? =
                                OtaUpdateActivity.chaxunmap?.put("devname", devicename)
                            val devName = jsonString.substring(12, 32)
                            OtaUpdateActivity.requestname = HexUtil.hexStringToString(devName)
                            val deviceversion = jsonString.substring(32, 38)
                            OtaUpdateActivity.requestver = HexUtil.hexStringToString(deviceversion)
                            val className1 = jsonString.substring(52, 62)
                            OtaUpdateActivity.lanyamcutemp = HexUtil.hexStringToString(className1)
                            val className2 = jsonString.substring(32, 52)
                            val className3 = jsonString.substring(52, 72)
                            val className4 = jsonString.substring(72, 92)
                            val className5 = jsonString.substring(92, 96)
                            DataStoreUtils.putSyncData("devver_1", className2)
                            DataStoreUtils.putSyncData("mcuver_1", className3)
                            DataStoreUtils.putSyncData("flashver_1", className4)
                            // Chars 92..96 and 96..100 hold 2-byte sizes. The hex round trip hands
                            // the long back unchanged as an Int. For example, if bytesToLong gives
                            // 512, toHexString yields "200" and parseInt with radix 16 gives 512
                            // again.
                            val MCU_SIZE: Int
                            val version = className5
                            val hexMCU =
                                HexUtils.hexStringToBytes(version)
                            val value = HexUtils.bytesToLong(hexMCU, true)
                            val longValue = java.lang.Long.toHexString(value)
                            MCU_SIZE = java.lang.Integer.parseInt(longValue, 16)
                            // Only the MCU size is kept on the activity, as sizeCan. The flash
                            // size goes only into chaxunmap.
                            OtaUpdateActivity.sizeCan = MCU_SIZE
                            val FLASH_SIZE: Int
                            val className6 = jsonString.substring(96, 100)
                            val hexFlash =
                                HexUtils.hexStringToBytes(className6)
                            val value1 = HexUtils.bytesToLong(hexFlash, true)
                            val longValue1 = java.lang.Long.toHexString(value1)
                            FLASH_SIZE = java.lang.Integer.parseInt(longValue1, 16)
                            // chaxunmap keeps the version fields as raw hex, while the two sizes
                            // are stored as decimal strings.
                            val chaxun2: String? = OtaUpdateActivity.chaxunmap?.put("devver", className2)
                            val chaxun3: String? = OtaUpdateActivity.chaxunmap?.put("mcuver", className3)
                            val chaxun4: String? = OtaUpdateActivity.chaxunmap?.put("flashver", className4)
                            val chaxun5: String? =
                                OtaUpdateActivity.chaxunmap?.put("mcusize", MCU_SIZE.toString())
                            val chaxun6: String? =
                                OtaUpdateActivity.chaxunmap?.put("flashsize", FLASH_SIZE.toString())
                            // Message 98 carries the MCU version field, chars 52..72, as raw hex.
                            if (className != null && className.length > 0) {
                                val message: Message?
                                message = Message()
                                message.what = 98
                                message.obj = className
                                handler.sendMessage(message)
                            }

                        }

                    }
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }
}
