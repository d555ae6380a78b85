/*
 * Waits a fixed pause and then turns the device-info reply gathered in ObdActivity's shared
 * charList into name, version and size fields. The chars become a hex string that must pass a
 * frame-type check, a CRC check and a 0d0a trailer check before being sliced at fixed offsets. The
 * three versions go to DataStoreUtils and all six fields go into the shared chaxunmap. The MCU
 * version is then posted to the Mhandler as a what=98 message. Because run blocks, it must not be
 * called on the main thread.
 */
package com.telbenex.diagnostictool.obd

import android.os.Message
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import org.devio.hi.library.util.DataStoreUtils
import app.util.HexUtils

/**
 * ObdActivity.Mhandler.handleMessage() 中协程任务的逻辑：
 * 等待 2 秒后解析收到的查询应答帧，保存版本与容量信息，并向 mhandler 发送 what=98 的消息。
 */
class ObdActivityMhandlerJob(private val mhandler: ObdActivity.Mhandler) {
    fun run() {
        var devicever: String
        // Blocks the calling thread for two seconds before charList is read; a null or empty list
        // then ends run with no effect.
        Thread.sleep(2000)
        if (ObdActivity.charList != null) {
            if (ObdActivity.charList!!.size > 0) {
                val replyEntity = ArrayToStringUtils.getCharlistString(ObdActivity.charList)
                // A reply starting with 2424 stops both timers even if the frame later fails the
                // checks below; timer2 must be non-null here.
                if (replyEntity.startsWith("2424")) {
                    ObdActivity.timer5?.cancel()
                    ObdActivity.timer2!!.cancel()
                }
                // Offsets count hex characters, so 104 characters is 52 bytes. The frame type is
                // at 8–11, the CRC sits at 100–103 and covers 0–99, and the 0d0a trailer is
                // checked at the string's real end.
                if (replyEntity.isNotEmpty() && replyEntity.length >= 104) {
                    val lenstr = replyEntity.substring(8, 12)
                    val crc = replyEntity.substring(100, 104)
                    val crclenstr = replyEntity.substring(0, 100)
                    val checkcrc = HexUtil.getCrcString(crclenstr)
                    // 帧类型为 f101、CRC 校验一致且以 0d0a 结尾时才解析
                    if (lenstr == "f101" && crc == checkcrc && replyEntity.endsWith(
                            "0d0a"
                        )
                    ) {
                        // 设备名称
                        val devicename = replyEntity.substring(12, 32)
                        //设备软件版本
                        devicever = replyEntity.substring(32, 52)
                        // mcu 软件版本
                        val mcuver = replyEntity.substring(52, 72)
                        //flash 软件版本
                        val flash = replyEntity.substring(72, 92)
                        //mcu大小
                        val mcursize = replyEntity.substring(92, 96)
                        DataStoreUtils.putSyncData("devver_1", devicever)
                        DataStoreUtils.putSyncData("mcuver_1", mcuver)
                        DataStoreUtils.putSyncData("flashver_1", flash)
                        // The four-hex-character field becomes a long, then a hex string, then is
                        // parsed back with radix 16, which returns the same number, e.g. 256 →
                        // "100" → 256.
                        val mcursize2 = HexUtils.bytesToLong(HexUtils.hexStringToBytes(mcursize), true)
                        val mcurHex2 = java.lang.Long.toHexString(mcursize2)
                        val flag23 = Integer.parseInt(mcurHex2, 16)
                        /**
                         * flash大小
                         */
                        val flashsize = replyEntity.substring(96, 100)
                        val flashsize2 = HexUtils.bytesToLong(HexUtils.hexStringToBytes(flashsize), true)
                        val deviceMCURHex2 = java.lang.Long.toHexString(flashsize2)
                        val flag24 = Integer.parseInt(deviceMCURHex2, 16)

                        ObdActivity.chaxunmap?.put("devname", devicename)
                        ObdActivity.chaxunmap?.put("devver", devicever)
                        ObdActivity.chaxunmap?.put("mcuver", mcuver)
                        ObdActivity.chaxunmap?.put("flashver", flash)
                        ObdActivity.chaxunmap?.put("mcusize", flag23.toString())
                        ObdActivity.chaxunmap?.put("flashsize", flag24.toString())

                        if (mcuver.isNotEmpty()) {
                            val message = Message()
                            message.what = 98
                            message.obj = mcuver
                            mhandler.sendMessage(message)
                        }

                    }
                }
            }
        }
    }
}
