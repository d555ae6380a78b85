package com.telbenex.diagnostictool.obd

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.devio.hi.library.util.DataStoreUtils

@Route(path = "/telbenex/obt")
class ObdActivity : HiBaseActivity(), WriteandNotifyCallBack {

    /**
     * Returns "" for an unknown uFileIndex or when nothing is found. language must be set for
     * cases 27 and 36, or the !! throws.
     */
    fun SFLookupFromBinaryFile(uSearchId: Long, uFileIndex: Int): String {
        var res = ""
        when (uFileIndex) {
            27 -> {
                // the language is checked, but the command file is the same for every language
                if (language!!.startsWith("zh")) {

                } else if (language!!.startsWith("en")) {

                } else if (language!!.startsWith("de")) {

                }
                ZhenDuanUtils.redCommandBin(this, getFolerDir("COMMAND.BIN"))
                val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.commandbin, uSearchId)
                if (ret == null) return res
                // Unlike case 36, no trim is applied, so surrounding spaces are kept.
                res = ret[0].replace("0x", "").replace(",", "")
            }
            29 -> {
                val ret = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, uSearchId)
                if (ret == null) return res
                res = ret[0]
            }
            36 -> {
                // Languages not listed fall back to the English file.
                val name = if (language!!.startsWith("zh")) {
                    "xx_dtc_cn.bin"
                } else if (language!!.startsWith("en")) {
                    "xx_dtc_en.bin"
                } else if (language!!.startsWith("de")) {
                    "xx_dtc_de.bin"
                } else if (language!!.startsWith("fr")) {
                    "xx_dtc_fr.bin"
                } else if (language!!.startsWith("es")) {
                    "xx_dtc_es.bin"
                } else if (language!!.startsWith("ru")) {
                    "xx_dtc_ru.bin"
                } else if (language!!.startsWith("it")) {
                    "xx_dtc_it.bin"
                } else if (language!!.startsWith("pl")) {
                    "xx_dtc_pl.bin"
                } else {
                    "xx_dtc_en.bin"
                }
                ZhenDuanUtils.redCbsTextObdBin(this, getCountryLanuage(this, name))
                val ret1 = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.cbstextbin, uSearchId)
                if (ret1 == null) return res
                // A null first entry also gives "".
                res = ret1[0] ?: return res
            }
        }
        return res
    }

    /**
     * Returns null for an unknown uFileIndex or when the lookup returns null. For 30, 31, 32 and
     * 37, languages not listed fall back to the CN file.
     */
    fun SFLookupFromBinaryFilePiliang(uFileIndex: Int, vararg uSearchId: Long?): Array<String>? {
        when (uFileIndex) {
            29 -> {
                val ret = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, *uSearchId)
                if (ret == null) return null
                return ret
            }
            30 -> {
                val name = if (language!!.startsWith("zh")) {
                    "TCODE_CN.BIN"
                } else if (language!!.startsWith("en")) {
                    "TCODE_EN.BIN"
                } else if (language!!.startsWith("de")) {
                    "TCODE_DE.BIN"
                } else {
                    "TCODE_CN.BIN"
                }
                ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name))
                val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.todecnbin, *uSearchId)
                if (ret == null) return null
                return ret
            }
            31 -> {
                val name = if (language!!.startsWith("zh")) {
                    "TCODES_CN.BIN"
                } else if (language!!.startsWith("en")) {
                    "TCODES_EN.BIN"
                } else if (language!!.startsWith("de")) {
                    "TCODES_DE.BIN"
                } else {
                    "TCODES_CN.BIN"
                }
                ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name))
                val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.todescnbin, *uSearchId)
                if (ret == null) return null
                return ret
            }
            32 -> {
                val name = if (language!!.startsWith("zh")) {
                    "DSTREAM_CN.BIN"
                } else if (language!!.startsWith("en")) {
                    "DSTREAM_EN.BIN"
                } else if (language!!.startsWith("de")) {
                    "DSTREAM_DE.BIN"
                } else {
                    "DSTREAM_CN.BIN"
                }
                ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name))
                val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.expresslistbin, *uSearchId)
                if (ret == null) return null
                return ret
            }
            37 -> {
                val name = if (language!!.startsWith("zh")) {
                    "BWM_CBS_DSTREAM_CN.BIN"
                } else if (language!!.startsWith("en")) {
                    "BWM_CBS_DSTREAM_EN.BIN"
                } else if (language!!.startsWith("de")) {
                    "BWM_CBS_DSTREAM_DE.BIN"
                } else {
                    "BWM_CBS_DSTREAM_CN.BIN"
                }
                // Shares expresslistbin with case 32, so loading one replaces the other's data.
                ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name))
                val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.expresslistbin, *uSearchId)
                if (ret == null) return null
                return ret
            }
        }
        return null
    }

    fun SFLookupFromFile(uSearchId: Int, filename: String): String {
        var res = ""
        // filename must contain a '.', or substring gets -1 and throws. Example: "abc.txt" becomes
        // "abc.BIN".
        val fn = filename.substring(0, filename.indexOf("."))
        val name = "$fn.BIN"
        val upperName = name.uppercase(Locale.getDefault())
        // Names containing EXPRESS are read through getFolerDir; all others through the language
        // path.
        if (upperName.contains("EXPRESS".uppercase(Locale.getDefault()))) {
            ZhenDuanUtils.redExpressBin(this, getFolerDir(name))
        } else {
            ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name))
        }
        val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.expresslistbin, uSearchId.toLong())
        if (ret == null || ret.size == 0) return res
        // expresslistbin is cleared only after a hit; on a miss it stays as loaded.
        ZhenDuanUtils.expresslistbin = null
        res = ret[0]
        return res
    }

    fun SFLookupFromFileCommand(uSearchId: Int, filename: String): String {
        // expresslistbin is cleared first, though this lookup reads commandbin.
        ZhenDuanUtils.expresslistbin = null
        var res = ""
        val fn = filename.substring(0, filename.indexOf("."))
        val name = "$fn.BIN"
        ZhenDuanUtils.redCommandBin(this, getFolerDir(name))
        val ret = ZhenDuanUtils.toHexStringObd(ZhenDuanUtils.commandbin, uSearchId.toLong())
        if (ret == null || ret.size == 0) return res
        val findret = ret[0]
        // Example: "0x22, 0xF1" becomes "22 F1".
        res = findret.replace("0x", "").replace(",", "").trim()
        ZhenDuanUtils.commandbin = null
        return res
    }

    /**
     * Characters build up in the shared sb until i is 0x7F. The whole string is then stored and sb
     * is emptied. This method and SaveDashBoardSelectData_JAVA use the same sb, so interleaved
     * calls mix their characters.
     */
    fun SaveDashBoardImageType_JAVA(c1: Char, i: Int) {
        sb.append(c1)
        if (i == 0x7F) {
            DataStoreUtils.putSyncData("selectdashbord", sb.toString())
            sb.clear()
        }
    }

    fun SaveDashBoardSelectData_JAVA(c1: Char, i: Int) {
        sb.append(c1)
        if (i == 0x7F) {
            DataStoreUtils.putSyncData("selectdatastream", sb.toString())
            sb.clear()
        }
    }

    /**
     * In replay mode the frame is never written to the device or logged as BTS; the loaded log is
     * searched instead and the method returns.
     */
    fun SendFrame_BlueToothtoJava(ucSendFrame: ByteArray, i: Int) {
        var flagsend = false
        if (OPENLOGDEBUG) {
            // LogReadList must not be null while OPENLOGDEBUG is set.
            if (LogReadList!!.size > 0) {
                // replay mode: look the frame up in the loaded log instead of sending it
                val command = HexUtil.formatHexString(ucSendFrame, false)
                StringBuilder().append("ucSendFrame=")
                    .append(HexUtil.formatHexString(ucSendFrame, false))
                flagsend = true
                // A match is a log line containing the frame's hex, case-insensitively. Matches
                // followed by a "0" entry are skipped, and a match on the last line ends the
                // search. The first usable match after sendIndex is taken, so repeated frames step
                // forward through the log.
                for (j in LogReadList!!.indices) {
                    if (LogReadList!![j].lowercase(Locale.getDefault()).contains(
                            command.lowercase(
                                Locale.getDefault()
                            )
                        )
                    ) {
                        if (j + 1 < LogReadList!!.size && "0" == LogReadList!![j + 1]) {
                            continue
                        }
                        if (j + 1 >= LogReadList!!.size) {
                            break
                        }
                        if (j > sendIndex) {
                            sendIndex = j
                            flagsend = false
                            break
                        }
                    }
                }
                // No match after sendIndex, so the search restarts from the top and takes the
                // first matching line anywhere.
                if (flagsend) {
                    sendIndex = -1
                    for (j in LogReadList!!.indices) {
                        if (LogReadList!![j].lowercase(Locale.getDefault()).contains(
                                command.lowercase(
                                    Locale.getDefault()
                                )
                            )
                        ) {
                            if (j > sendIndex) {
                                sendIndex = j
                                break
                            }
                        }
                    }
                }
                return
            }
        }
        if (openSaveLog) {
            LogSave("BTS:" + HexUtil.formatHexString(ucSendFrame, false))
        }
        // The lists and ret are reset before every frame, including when no device is set.
        if (charList != null) {
            charList!!.clear()
        }
        if (huanChongList != null) {
            huanChongList!!.clear()
        }
        ret = 0.toChar()

        // Without deviceParams nothing is written and the method returns quietly.
        if (deviceParams != null) {
            // the frame is written in packets of at most 20 bytes
            var cishu = ucSendFrame.size / 20
            val yushu = ucSendFrame.size % 20
            if (yushu != 0) {
                cishu++
            }
            var packetIndex = 0
            var sendData = ByteArray(20)
            val instance = BleManager.getInstance()
            // The failure count covers the whole frame, not each packet. A fourth failed write
            // pushes it past 3 and the remaining packets are dropped.
            shibaicishu = 0
            while (packetIndex < cishu) {
                if (packetIndex >= cishu) {
                    break
                }

                if (shibaicishu > 3) {
                    break
                }
                // Cleared before each write so the wait below holds until this packet's callback
                // has run.
                sendFlag = false
                if ((packetIndex == cishu - 1) && yushu > 0) {
                    sendData = ByteArray(yushu)
                    var sendindex = 0
                    for (j in packetIndex * 20 until ucSendFrame.size) {
                        sendData[sendindex] = ucSendFrame[j]
                        sendindex++
                    }
                } else {
                    if (packetIndex < cishu) {
                        sendData = ByteArray(20)
                        var sendindex = 0
                        for (j in packetIndex * 20 until (packetIndex + 1) * 20) {
                            sendData[sendindex] = ucSendFrame[j]
                            sendindex++
                        }
                    }
                }
                // Checked again per packet; once deviceParams is null, the rest of the frame is
                // not sent.
                if (deviceParams == null) {
                    break
                }

                StringBuilder().append("sendData=")
                    .append(HexUtil.formatHexString(sendData, false))
                    .append(Thread.currentThread().name)

                instance.write(deviceParams!!.device, deviceParams!!.serviceUuid, deviceParams!!.writeUuid, sendData,
                    object : BleWriteCallback() {
                        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                            // packetIndex only advances on success, so a failed packet is written
                            // again on the next pass.
                            packetIndex++
                            sendFlag = true
                        }

                        override fun onWriteFailure(exception: BleException?) {
                            shibaicishu++
                            sendFlag = true
                        }
                    })

                // wait until the write callback has answered
                while (!sendFlag) {
                }
            }
        }
    }

    companion object {

        private var OPENLOGDEBUG = false

        @Autowired
        @JvmField
        var deviceParams: BleConnetDeviceParams? = null

        @Volatile
        var shibaicishu = 0

        @Volatile
        var sendFlag = false

        private var language: String? = null

        private val sb = StringBuilder()
        var ret = 0.toChar()

        var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
        var huanChongList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()

        private var openSaveLog = true
        var LogReadList: ArrayList<String>? = ArrayList()
        var sendIndex = -1
    }
}
