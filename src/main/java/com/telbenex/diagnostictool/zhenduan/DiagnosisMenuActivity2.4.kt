package com.telbenex.diagnostictool.zhenduan

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import util.convertFile

/**
 * ARouter opens this activity through this path, and the same injection fills the `types` field
 * below.
 */
@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {
    /**
     * These fields live on the companion, so every instance of this activity shares them and they
     * keep their values after an instance is gone.
     */
    companion object {
        @JvmField
        @Autowired(name = "types")
        var types: Int? = 0

        /**
         * This starts as 1024 null slots and is replaced whole by whatever `toHexString` returns.
         * Only branches that assign to `coltitle` change it; branches that declare a local `val
         * coltitle` hide it and leave the shared array as it was.
         */
        private var coltitle = arrayOfNulls<String>(1024)

        /**
         * Only the OIL_26, OIL_8 and OIL_12 branches read or write this. It stays empty until the
         * first of those lookups.
         */
        private var lastCommandName = ""
    }

    // Picks the command table that matches the file name, reads it and returns the first hex entry
    // for uSearchId without "0x" and commas, or "0" when there is none.
    fun KonnweiDiagnosisMenuSearchCommand(uSearchId: Long, filename: String): String {

        // The parameter is shadowed by a `var` so the name can be rewritten in place. Every later
        // match and file path uses the rewritten name, not what the caller passed.
        var filename: String = filename
        // Everything from the first dot onward becomes ".BIN". For example, "abc.txt" gives
        // "abc.BIN" and "a.b.c" gives "a.BIN".
        if (filename.contains(".")) {
            filename = filename.substring(0, filename.indexOf(".")) + ".BIN"
        } else {
            // A name with no dot just gets ".BIN" appended, so "abc" gives "abc.BIN".
            filename = filename + ".BIN"
        }
        // The ".BIN" name is passed through `convertFile` with `types` before any key is matched,
        // so the keys below are tested against the converted name.
        filename = convertFile(filename, types!!)
        // Branches are tried top to bottom, and each uses `contains` on upper-cased text, so the
        // first key found anywhere in the name wins. A key that also occurs inside a longer key
        // must come after it. This is why SZK_20 is tested before SZK_2, and EPB_10, EPB_11,
        // EPB_14 and EPB_18 before EPB_1. Any new key must be placed with this in mind.
        if (filename.toUpperCase().contains("KONNWEI_BMW_CBS_COMMAND".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redCbsCommandBin(this, getFolerDir(filename))
            // This branch reads into `cbscommandbin` without first clearing it and without setting
            // `lastCommandName`, unlike the OIL branches that share the same table.
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbscommandbin, uSearchId)
            // "0" is returned when the lookup gives null, an empty array, or a null or empty first
            // entry. An entry of "0x0" also ends as "0", so a caller cannot tell the two cases
            // apart from the result.
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            // Only the first entry is used. Every "0x" and every comma is removed and the ends are
            // trimmed, so "0x22,0xF1,0x90," becomes "22F190". Inner spaces stay, so "0x22, 0xF1"
            // becomes "22 F1". `replace` is case-sensitive here, so an upper-case "0X" is left as
            // it is.
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("KONNWEI_BMW_BMS_COMMAND".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redBmsCommandBin(this, getFolerDir(filename))
            // BMW_BMS, BZT_80 and NISSAN_FOLDER_TEXT_11 all load into and search the same
            // `bmscommandbin`.
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("BZT_80.BIN".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redBmsCommandBin(this, getFolerDir(filename))
            // This uses the same reader and table as the BMW_BMS branch above.
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase()
                .contains("KONNWEI_NISSAN_FOLDER_TEXT_11.BIN".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.redBmsCommandBin(this, getFolerDir(filename))
            // This also shares `bmscommandbin` with the two branches above.
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("BMS_6".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readBMSBin9(this, getFolerDir(filename))
            // From here on, several branches declare a local `coltitle`, so their results never
            // reach the shared companion array.
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmsbin9, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("OIL_26".toUpperCase())) {
            // Drop the cached command table when another file is requested
            if ("" == lastCommandName || lastCommandName != filename) {
                // The table is cleared on the first OIL lookup and whenever the name differs from
                // the last OIL lookup. A repeat of the same name keeps the table that was already
                // loaded.
                ZhenDuanUtils.cbscommandbin = null
            }
            //读取搜索的命令
            ZhenDuanUtils.redCbsCommandBin(this, getFolerDir(filename))
            // The name is recorded only after the read, so the next call with the same name skips
            // the clear above.
            lastCommandName = filename
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("OIL_8".toUpperCase())) {
            // Drop the cached command table when another file is requested
            if ("" == lastCommandName || lastCommandName != filename) {
                // This is the same clearing rule as the OIL_26 branch, applied to the shared
                // `cbscommandbin`.
                ZhenDuanUtils.cbscommandbin = null
            }
            //读取搜索的命令
            ZhenDuanUtils.redCbsCommandBin(this, getFolerDir(filename))
            // This is shared with the other OIL branches, so switching between OIL_26, OIL_8 and
            // OIL_12 always counts as a new name.
            lastCommandName = filename
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("OIL_12".toUpperCase())) {
            // Drop the cached command table when another file is requested
            if ("" == lastCommandName || lastCommandName != filename) {
                // This is the same clearing rule as the other OIL branches.
                ZhenDuanUtils.cbscommandbin = null
            }
            //读取搜索的命令
            ZhenDuanUtils.redCbsCommandBin(this, getFolerDir(filename))
            lastCommandName = filename
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbscommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("BMS_9".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readBMSBin12(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmsbin12, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase().contains("BMS_7".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readBMSBin14(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmsbin14, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("BMS_8".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readBMSBin16(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmsbin16, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_20".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redSYS_DATA_GMBin(this, getFolerDir(filename))
            // This branch must stay above SZK_2, because "SZK_20" contains "SZK_2".
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.SYS_DATA_GM, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_7".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redCommandOilBin(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.commandoilbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_8".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.commandoldbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_2".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin3(this, getFolerDir(filename))
            // Names containing "SZK_2" land here unless an earlier branch already took them.
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.lstCODE_COMMAND4, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_1".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin2(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.lstCODE_COMMAND, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_4".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin5(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.lstCODE_DSTREAM4, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_3".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin4(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.lstCODE_DSTREAM, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_5".toUpperCase())) {
            ZhenDuanUtils.redGeneralBin6(this, getFolerDir(filename))
            // This is the only branch that searches with `toHexStringTwoByte` instead of
            // `toHexString`.
            val coltitle = ZhenDuanUtils.toHexStringTwoByte(ZhenDuanUtils.lstCODE_TCODE4, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("SZK_22".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redGeneralBin7(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.lstXDATA, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_4".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redOldDsCommand(this, getFolerDir(filename))
            // MTS_4 and HYD_6 both load into and search `olddscommand`.
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.olddscommand, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("HYD_6".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redOldDsCommand(this, getFolerDir(filename))
            // This uses the same reader and table as the MTS_4 branch.
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.olddscommand, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DS_COMMMAND".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redDSCOMMADN(this, getFolerDir(filename))
            // The key spells "COMMMAND" with three M's, so only names containing that exact
            // spelling match it.
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.DS_COMMAND, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_8".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redTCODE_DCM_OLD(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.TCODE_DCM_OLD, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_7".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redTCODE_DCM(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.TCODE_DCM, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_10".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redTCODE_DMT_OLD(this, getFolerDir(filename))

            // This branch has no ordering issue with MTS_1x, because no earlier MTS key occurs
            // inside "MTS_10".
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.TCODE_DMT_OLD, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_9".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redTCODE_DMT(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.TCODE_DMT, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_3".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redDS_ATU_SUB_OLD(this, getFolerDir(filename))
            // A name containing both "MTS_3" and "DS_ATU_SUB" takes this branch, because it is
            // tested first.
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.DS_ATU_SUB_OLD, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DS_ATU_SUB".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redDS_ATU_SUB(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.DS_ATU_SUB, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("MTS_2".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redOldCommandBin(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.oldcommandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_8".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin9(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin9, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_11".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin12(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin12, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_10".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin16(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin16, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_18".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin30(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin30, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_20".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin31(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin31, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_21".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin32(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin32, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_22".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin38(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin38, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_24".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin39(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin39, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_14".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readEPBBin40(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.EPBbin40, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }

            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("EPB_1".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readBMSBin1(this, getFolerDir(filename))
            // This must stay after every EPB_1x branch, since each of those names also contains
            // "EPB_1". Unlike the other EPB branches, it reads `bmsbin1` rather than an EPB table.
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmsbin1, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DPF_2".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redAudiDsid(this, getFolerDir(filename))
            // From here on, the DPF, VAZ and RNT branches assign to the shared companion
            // `coltitle` again.
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.audi_dsid, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DPF_31".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redVolvoService(this, getFolerDir(filename))
            // "DPF_31" does not contain "DPF_2", so the branch above cannot take these names. A
            // name such as "DPF_2x" would still land in DPF_2.
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.dpf_VOLVO_SERVICE, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DPF_7".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redDpfBZCommandBin(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.DpfBZcommandbin, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("DPF_33".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.redVwCommand(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.dpf_VW_COMMAND, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("VAZ_2".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readVAZBin9(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.VAZBin9, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("VAZ_1".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readVAZBin8(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.VAZBin8, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("VAZ_3".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readVAZBin10(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.VAZBin10, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("OPEL_1".toUpperCase())) {

            //读取搜索的命令
            ZhenDuanUtils.RedOpelCanCommandOld(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.OPEL_CAN_COM_OLD, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase().contains("OPEL_2".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.RedOpelCanCurOld(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.OPEL_CAN_CUR_OLD, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("OPEL_4".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.RedOpelCommandold(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.OPEL_COMMAND_OLD, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase()
                .contains("OPEL_5".toUpperCase())
        ) {

            //读取搜索的命令
            ZhenDuanUtils.RedOpelCanCurDataOld(this, getFolerDir(filename))
            val coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.OPEL_CUR_DATA_OLD, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("RNT_9".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin1(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin1, uSearchId)

            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("RNT_8".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin2(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin2, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("RNT_7".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin3(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin3, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("RNT_18".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin4(this, getFolerDir(filename))
            // The RNT_1x keys share no key as a substring, so their order among themselves does
            // not change which branch matches.
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin4, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else if (filename.toUpperCase().contains("RNT_19".toUpperCase())) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin5(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin5, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("RNT_10".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin6(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin6, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("RNT_11".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin7(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin7, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("RNT_12".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin8(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin8, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("RNT_15".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin9(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin9, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("RNT_21".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.readRENAULTbin21(this, getFolerDir(filename))
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.RENAULTbin21, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()

        } else if (filename.toUpperCase()
                .contains("KONNWEI_GM_FOLDER_TEXT_36".toUpperCase())
        ) {
            //读取搜索的命令
            ZhenDuanUtils.redGMCOMMANDOILBin(this, getFolerDir(filename))
            // This is the last named key before the fallback.
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.GMCOMMANDOIL, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()
        } else {
            // Any name that matches no key above is read as `commandbin`, so an unrecognised or
            // misspelled name still gives a lookup rather than an error.
            ZhenDuanUtils.redCommandBin(this, getFolerDir(filename))
            // This writes the shared companion array, like the other branches that assign rather
            // than declare `coltitle`.
            coltitle = ZhenDuanUtils.toHexString(ZhenDuanUtils.commandbin, uSearchId)
            if (coltitle == null || coltitle.size == 0 || coltitle[0] == null || coltitle[0]!!.length == 0) {
                return "0"
            }
            return coltitle[0]!!.replace("0x", "")
                .replace(",", "").trim()


        }
    }
}
