package com.telbenex.diagnostictool.zhenduan

import app.chat.util.FileNameMapper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import java.util.ArrayList

/**
 * Reached through the ARouter path "/telbenex/zhenduan". All lookup state sits in the companion
 * object, so it is shared by every instance of this activity and carries over from one call to the
 * next.
 */
@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(),  WriteandNotifyCallBack {
    /**
     * Companion members are static, so a value written by one lookup, such as the remembered file
     * names below, is seen by the next lookup even from a new activity instance.
     */
    companion object{
        private var language: String? = null
        @Autowired(name = "types")
        @JvmField
        var types: Int? = 0
        /**
         * Holds the result of the last search. The 1024 empty slots are only a starting value and
         * are replaced on every call that reaches the search at the end.
         */
        private var coltitle: Array<String?> = arrayOfNulls<String>(1024)
        // 当前dstream需要记录上一次加载过的文件路径,如果文件一致,就不需要再去取dstream了.因为租住多一个dstream数据
        private var  lastFilename=""
        /**
         * lastFilename tracks the file read by the type 202 "_T_" branch and lastFilename2 the
         * file read by the type 202 fallback. Each is compared against the next request for that
         * branch.
         */
        private var lastFilename2="";
    }

    /**
     * Picks the reader that matches the current [types] and the mapped file name, and returns
     * the first title found for [uSearchId], or an empty string.
     */
    fun KonnweiDiagnosisMenuSearchFileString(uSearchId: Long, filename: String): String {
        System.currentTimeMillis()

        // types!! throws NullPointerException when types is null, so every later types!=null test
        // is already true and only the value decides the branch.
        val name = FileNameMapper.mapFileName(filename, types!!)

        // name2 becomes the file actually read. It is everything before the first dot, with a
        // trailing _EN or _CN replaced by the current language code, plus ".BIN". Example: a
        // mapped "ABC_EN.GAG" with language code "de" gives "ABC_DE.BIN", and "ABC" with no dot
        // gives "ABC.BIN".
        var name2=""
        if (name.contains(".")) {
            val index = name.indexOf(".")
            // Only the text before the first dot is kept, so "A.B.C" yields "A".
            name2 = name.substring(0, index)
            //当输入是以_EN结尾或_CN结尾时,后面要加上国家的语言
            if (name2.endsWith("_EN") || name2.endsWith("_CN")) {
                //根据语言ID匹配说明
                val language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!).toUpperCase()
                // Drops the three characters "_EN" or "_CN" and appends "_" plus the upper-cased
                // code, so "X_CN" becomes "X_" followed by the code.
                name2 = name2.substring(0, name2.length - 3)+"_" + language2
            }
            name2 = "$name2.BIN"

        } else {
            name2 = "$name.BIN"
        }
        if(name2.contains(".GAG")){
            name2=name2.replace(".GAG",".BIN")
        }
        // Every branch below assigns listcon once, except the SZK_11 branch, which returns
        // directly. Within a type the tests run top to bottom and the first match wins, so a
        // pattern must stay above any shorter pattern that would also match it.
        var listcon: ArrayList<String>
        // Tests in these branches use two styles. Some check name2 upper-cased, which is
        // case-insensitive and after the language rewrite. Others check the mapped name as is,
        // which is case-sensitive and before the rewrite. Moving a test from one style to the
        // other changes what it matches.
        if(types!=null&&types== 100){
            if (name2.toUpperCase().contains(("KONNWEI_BMW_CALCULATE").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KONNWEI_BMW_CBS_VESION").toUpperCase())) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                language2 = language2.toUpperCase()
                // For these language files the incoming suffix is ignored. The file name is
                // rebuilt from a fixed prefix plus the language code, so every matching request
                // reads the same file for a given language.
                listcon = ZhenDuanUtils.redCbsTextBin(this, getCountryLanuage(this,("KONNWEI_BMW_CBS_VESION_$language2.BIN")))
            } else if (name2.toUpperCase().contains(("KONNWEI_BMW_VESION").toUpperCase())) {
                listcon = ZhenDuanUtils.listcon
            } else if (name2.toUpperCase().startsWith(("KONNWEI_BMW_CP").toUpperCase())) {
                listcon = ZhenDuanUtils.redTypeBin(this, getFolerDir(name2))
            } else if (name.startsWith("KONNWEI_BMW_FAULT_T")) {
                //字符型  故障码 T
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this,("KONNWEI_BMW_FAULT_T_$language2.BIN")))
            } else if (name.startsWith("KONNWEI_BMW_FAULT_TS_")) {
                //字符型  故障码 TS
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this,("KONNWEI_BMW_FAULT_TS_$language2.BIN")))
            } else if (name.startsWith("KONNWEI_BMW_DATAFLOW_")) {
                //字符型  实时数据 DS
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this,("KONNWEI_BMW_DATAFLOW_$language2.BIN")))
            } else if (name.startsWith("KONNWEI_BMW_CBS_DATAFLOW_")) {
                //字符型  CBS DSTREAM
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, 100)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redCbsDstreamBin(this, getCountryLanuage(this,("KONNWEI_BMW_CBS_DATAFLOW_$language2.BIN")))
            } else {
                // Reuses the shared expresslistbin when it holds entries and reads the file only
                // when it is null or empty. The end of this method sets it to null after every
                // found title.
                if (ZhenDuanUtils.expresslistbin != null && ZhenDuanUtils.expresslistbin.size != 0) {
                    listcon = ZhenDuanUtils.expresslistbin
                } else {
                    listcon = ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name2))
                }
            }
        }else if(types!=null&&types== 101){
            if (name2.toUpperCase().contains(("HD_TXT_3").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HD_TXT_1").toUpperCase())) {
                listcon = ZhenDuanUtils.redDtcClassBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HD_TXT_4").toUpperCase())) {
                listcon = ZhenDuanUtils.redFunctionDataBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HD_TXT_5").toUpperCase())) {
                listcon = ZhenDuanUtils.redVehicleSysDataBin(this, getFolerDir(name2))
            } else if (name.startsWith("KW_HD_FAULT_T_")) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this,("KW_HD_FAULT_T_$language2.BIN")))
            } else if (name.startsWith("KW_HD_FAULT_TS_")) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this,("KW_HD_FAULT_TS_$language2.BIN")))
            } else if (name.startsWith("KW_HD_DATAFLOW_")) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this,("KW_HD_DATAFLOW_$language2.BIN")))
            } else {
                // Unlike the fallbacks of types 103, 104, 106, 201, 203 and 112, this fallback
                // does not clear expresslistbin before the read.
                listcon = ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name2))
            }
        }else if(types!=null&&types== 102){
            if (name2.toUpperCase().contains(("KONNWEI_NISSAN_FOLDER_TEXT_6").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_NISSAN_FOLDER_TEXT_4").toUpperCase())) {
                listcon = ZhenDuanUtils.redDtcClassBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_NISSAN_FOLDER_TEXT_8").toUpperCase())) {
                listcon = ZhenDuanUtils.redFunctionDataBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_NISSAN_FOLDER_TEXT_12").toUpperCase())) {
                listcon = ZhenDuanUtils.redVehicleSysDataBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_NISSAN_FOLDER_TEXT_1.").toUpperCase())) {
                listcon = ZhenDuanUtils.redActespeDataBin(this, getFolerDir(name2))
            } else if (name.startsWith("KONNWEI_NISSAN_FAULT_T_")) {
                //字符型  故障码 T
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_FAULT_TS_")) {
                //字符型  故障码 TS
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_DATAFLOW_")) {
                //字符型  实时数据 DS
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_PAST_FAULT_TH_")) {
                listcon = ZhenDuanUtils.redTcodeEHBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_VESION_")) {
                listcon = ZhenDuanUtils.redBin2(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_PAST_VESION_")) {
                listcon = ZhenDuanUtils.redOldTextBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_PAST_DATAFLOW_")) {
                listcon = ZhenDuanUtils.redOldDStreamBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_PAST_FAULT_T_")) {
                //字符型  历史故障码 T
                listcon = ZhenDuanUtils.redOldTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("KONNWEI_NISSAN_PAST_FAULT_TS_")) {
                //字符型  历史故障码 TS
                listcon = ZhenDuanUtils.redOldTextCodesBin(this, getCountryLanuage(this, name2))
            } else {
                listcon = ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name2))
            }
        }else if(types!=null&& types== 103 ){
            // Each GM folder pattern ends with a dot so the number is matched whole.
            // "KONNWEI_GM_FOLDER_TEXT_3." does not match "KONNWEI_GM_FOLDER_TEXT_33.BIN", which
            // reaches its own test further down.
            if (name2.toUpperCase().contains(("KONNWEI_GM_FOLDER_TEXT_3.").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_16.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_TSELCFGfgBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_24.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIDSMODULEBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_6.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_FDATABin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_7.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_FUNC_MENUBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_14.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_SYSCFGBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_33.").toUpperCase())) {
                listcon = ZhenDuanUtils.redSYS_DATA_GMBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_11.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_FUNCMENUBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_15.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_SYSINFOBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_22.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIACTLINKBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_23.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIDSLINKBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_8.").toUpperCase())) {
                listcon = ZhenDuanUtils.redGM_FUNC_STRBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_21.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDI_NOSHOWBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_29.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDISYSTEMBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_26.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIFUNCMENUBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_27.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIDSMODULEBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FOLDER_TEXT_28.").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIMODULEBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FAULT_T_").toUpperCase())) {
                //字符型  故障码 T
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_DATAFLOW_").toUpperCase())) {
                //字符型  实时数据 DS
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_VESION_").toUpperCase())) {
                listcon = ZhenDuanUtils.redBin2(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FAULT_TS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KONNWEI_GM_FAULT_TH_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTcodeEHBin(this, getCountryLanuage(this, name2))
            } else {
                // Clears the shared expresslistbin before reading, so a list left over from an
                // earlier file is not kept.
                ZhenDuanUtils.expresslistbin = null
                listcon = ZhenDuanUtils.redExpressBin(this, getFolerDir(name2))
            }

        }else if(types!=null&&types== 104){
            if (name2.toUpperCase().contains(("BZT_265").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name.startsWith("KONNWEI_BENZ_FAULT_T_")) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this,("KONNWEI_BENZ_FAULT_T_$language2.BIN")))
            } else if (name.startsWith("KONNWEI_BENZ_DATAFLOW_")) {
                var language2 = ZhenDuanUtils.getCountryLanuageCar(language, types!!)
                language2 = language2.toUpperCase()
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this,("KONNWEI_BENZ_DATAFLOW_$language2.BIN")))
            } else {
                // As in the type 103 fallback, the shared list is cleared before the read.
                ZhenDuanUtils.expresslistbin = null
                listcon = ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name2))
            }
        }else if(types!=null&&types== 106){
            if (name2.toUpperCase().contains(("FDT_4").toUpperCase())) {
                listcon =  ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("FDT_5").toUpperCase())) {
                listcon = ZhenDuanUtils.redDsidBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_FD_VESION").toUpperCase())) {
                listcon = ZhenDuanUtils.redBin2(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_FD_DATAFLOW").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else {
                ZhenDuanUtils.expresslistbin = null
                listcon =    ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, name2))
            }
        }else if(types!=null&&types== 107){
            // "KW_TY_DATAFLOW2_" does not contain "KW_TY_DATAFLOW_" because of the "2", so these
            // two tests do not overlap and their order between them does not matter.
            if (name2.toUpperCase().contains(("TYT_4").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_TY_DATAFLOW_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_TY_DATAFLOW2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamH(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_TY_FAULT_T_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_TY_VESION_").toUpperCase())) {
                listcon = ZhenDuanUtils.redBin2(this, getCountryLanuage(this, name2))
            }else if (name2.toUpperCase().contains(("KW_TY_VESION2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTEXT_XX_SpecFun_oilResetBin(this, getCountryLanuage(this, name2))
            } else {
                // Names that match no pattern for this type use the shared ZhenDuanUtils.listcon
                // as it stands, without reading a file.
                listcon = ZhenDuanUtils.listcon
            }
        }else if(types!=null && types== 108){
            if (name.startsWith("KW_MD_DATAFLOW")) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name.startsWith("MZD_3")) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getCountryLanuage(this, name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        }else if(types!=null && types== 109) {
            if (name2.toUpperCase().startsWith(("KW_SB_T_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_DS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_TS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("SBR_2").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpressBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("SBR_3").toUpperCase())) {
                listcon = ZhenDuanUtils.redSYS_DATA_GMBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("SBR_4").toUpperCase())) {
                listcon = ZhenDuanUtils.redDecodeVINBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_OT_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_OTS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_ODS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldDStreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_SB_OTEXT_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTextBin(this, getCountryLanuage(this, name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else if(types!=null && types== 201) {
            // "BMS_12" and "BMS_13" are tested before "BMS_1" because startsWith("BMS_1") would
            // also accept them.
            if (name.startsWith("BMS_12")) {
                listcon = ZhenDuanUtils.readBMSBin13(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_13")) {
                listcon = ZhenDuanUtils.readBMSBin15(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_1")) {
                listcon = ZhenDuanUtils.readBMSBin1(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_2")) {
                listcon = ZhenDuanUtils.readBMSBin2(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_3")) {
                listcon = ZhenDuanUtils.readBMSBin8(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_10")) {
                listcon = ZhenDuanUtils.readBMSBin10(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_17")) {
                listcon = ZhenDuanUtils.readBMSBin7(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_19")) {
                listcon = ZhenDuanUtils.readBMSBin11(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_20")) {
                listcon = ZhenDuanUtils.readBMSBin6(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_22")) {
                listcon = ZhenDuanUtils.readBMSBin5(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_24")) {
                listcon = ZhenDuanUtils.readBMSBin4(this, getFolerDir(name2))
            } else if (name.startsWith("BMS_25")) {
                listcon = ZhenDuanUtils.readBMSBin3(this, getFolerDir(name2))
            } else {
                ZhenDuanUtils.expresslistbin = null
                listcon = ZhenDuanUtils.redExpressBin(this, getFolerDir(name2))
            }
        } else if(types!=null && types== 202) {
            StringBuilder().append("name2=").append(name2)
            if (name2.toUpperCase().startsWith(("OIL_22").toUpperCase())) {
                listcon = ZhenDuanUtils.redTypeBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("OIL_20").toUpperCase())) {
                listcon = ZhenDuanUtils.redSpecidBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_OR_XXS").toUpperCase())) {
                listcon = ZhenDuanUtils.redDtcClassBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("_T_").toUpperCase())) {
                // Clears listcon2 whenever the requested file differs from the one read last, so
                // listcon2 is kept only across repeated lookups in the same file. The Chinese
                // comment on lastFilename gives the reason.
                if("" == lastFilename ||lastFilename != name2) {
                    ZhenDuanUtils.listcon2=null;
                }
                listcon = ZhenDuanUtils.redBinnew(this,  getCountryLanuage(this, name2))
                // Recorded after the read so the next call compares against the file just loaded.
                lastFilename= name2;
            } else if (name2.toUpperCase().contains(("KW_OR_T_").toUpperCase())) {
                listcon = ZhenDuanUtils.listcon
            } else if (name2.toUpperCase().contains(("OIL_15").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            }  else if (name2.toUpperCase().contains(("OIL_19").toUpperCase())) {
                listcon = ZhenDuanUtils.readPsaList(this, getFolerDir(name2))
            } else {
                // keep the cached express list only while the same file is requested again
                if("" == lastFilename2 ||lastFilename2 != name2) {
                    ZhenDuanUtils.expresslistbin = null
                }
                listcon = ZhenDuanUtils.redExpressBin(this,getFolerDir(name2))
                // Updated after the read, mirroring lastFilename in the "_T_" branch.
                lastFilename2= name2;
            }
        } else if(types!=null && types== 110){
            if (name2.toUpperCase().contains(("SZK_13").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesOilBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("SZK_14").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin1(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("SZK_12").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_F_V_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin8(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_F_TS_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin10(this, getCountryLanuage(this, name2))
            }else if (name2.toUpperCase().contains(("KW_SZ_F_T_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin9(this, getCountryLanuage(this, name2))
            }else if (name2.toUpperCase().contains(("KW_SZ_DF_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin11(this, getCountryLanuage(this, name2))
            }else if (name2.toUpperCase().contains(("KW_SZ_DF_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_F_T_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_F_TS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_TOIL_").toUpperCase())) {
                listcon = ZhenDuanUtils.redBin2_Oil(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_SZ_F_V_").toUpperCase())) {
                listcon = ZhenDuanUtils.redBin2(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("SZK_20").toUpperCase())) {
                listcon = ZhenDuanUtils.redMDIDSMODULEBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("SZK_11").toUpperCase())) {
                // this file is read as two-byte entries and its title is returned directly
                val list: ArrayList<String> = ZhenDuanUtils.redGeneralBin12(this, getFolerDir(name2))
                // Uses toHexStringTwoByte instead of toHexString. Returning here skips the shared
                // end of the method, so an empty list is not checked first and expresslistbin is
                // not cleared on this path.
                val twoByteTitles = ZhenDuanUtils.toHexStringTwoByte(list, uSearchId)
                if (twoByteTitles != null && twoByteTitles[0] != null && twoByteTitles[0].isNotEmpty()) {
                    return twoByteTitles[0]
                }
                return ""
            } else if (name2.toUpperCase().contains(("SZK_23").toUpperCase())) {
                listcon = ZhenDuanUtils.redGeneralBin13(this, getFolerDir(name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else if(types!=null && types== 111) {
            // In this type each "_O_" pattern comes first because the plain pattern is a substring
            // of it. For example, "KW_MTS_DS_" is contained in "KW_MTS_DS_O_".
            if (name2.toUpperCase().contains(("KW_MTS_DS_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldDStreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_DS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_TC_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTcodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_TC_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_TCS_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_TCS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_MTS_T_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("MTS_3").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldDsatusub(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("MTS_10").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTocodeDmt(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("MTS_8").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldToCodeDcm(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("MTS_5").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else if(types!=null && types== 203) {
            // "EPB_16" is tested before "EPB_1" because the shorter prefix would also match it.
            if (name.startsWith("EPB_16")) {
                listcon = ZhenDuanUtils.readBMSBin15(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_1")) {
                listcon = ZhenDuanUtils.readBMSBin1(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_2")) {
                listcon = ZhenDuanUtils.readBMSBin2(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_3")) {
                listcon = ZhenDuanUtils.readBMSBin8(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_12")) {
                listcon = ZhenDuanUtils.readBMSBin10(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_30")) {
                listcon = ZhenDuanUtils.readBMSBin7(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_32")) {
                listcon = ZhenDuanUtils.readBMSBin11(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_33")) {
                listcon = ZhenDuanUtils.readBMSBin6(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_34")) {
                listcon = ZhenDuanUtils.readBMSBin5(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_36")) {
                listcon = ZhenDuanUtils.readBMSBin4(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_37")) {
                listcon = ZhenDuanUtils.readBMSBin3(this, getFolerDir(name2))
            } else if (name.startsWith("EPB_23")) {
                listcon = ZhenDuanUtils.readEPBBin37(this, getFolerDir(name2))
            } else {
                ZhenDuanUtils.expresslistbin = null
                listcon = ZhenDuanUtils.redExpressBin(this, getFolerDir(name2))
            }
        } else if (types!=null && types== 204) {
            if (name2.toUpperCase().startsWith(("DPF_13").toUpperCase())) {
                listcon =  ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_1").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_3").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfAudiDsin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_4").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfBenzCfg(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_22").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfPsa(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_24").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfSprinterCfg(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_26").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfType(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_27").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfUdsIndex(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_28").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfUnit(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_30").toUpperCase())) {
                listcon =  ZhenDuanUtils.redVolvoNewConfig(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_29").toUpperCase())) {
                listcon =  ZhenDuanUtils.redVolvoExpress(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_6").toUpperCase())) {
                listcon =  ZhenDuanUtils.redVolvoText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_5").toUpperCase())) {
                listcon =  ZhenDuanUtils.redVolvoDstream(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_2").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfBenzText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_11").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfDecodeVINIndex(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_4").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfHyundaiText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_2").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfHyundaiDSTREAM(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_14").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfExpressHYUNDAI(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_5").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfKiaText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_3").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfKiaDSTREAM(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_15").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfExpressKIA(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("DPF_13").toUpperCase())) {
                listcon =  ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_1").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_34").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfVwSpecId(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_7").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfVwDSTextvalue(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_XX").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfXXString(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_6").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfVwDstream(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_T_1").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfLrText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_DS_4").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfLrDstream(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("DPF_17").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfLrexpress(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_TC_1").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfLrTCODE(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_DPF_TCS_1").toUpperCase())) {
                listcon =  ZhenDuanUtils.redDpfLrTCODES(this, getCountryLanuage(this, name2))
            }  else{
                listcon =  ZhenDuanUtils.listcon
            }
        } else if (types!=null && types== 112) {
            if (name.startsWith("VAZ_3")) {
                listcon = ZhenDuanUtils.readVAZBin10(this, getFolerDir(name2))
            } else {
                ZhenDuanUtils.expresslistbin = null
                listcon = ZhenDuanUtils.redExpressBin(this, getFolerDir(name2))
            }
        } else if (types!=null && types== 113) {
            // The trailing underscore keeps each prefix from matching a longer number, so
            // "KW_HD_DS_1_" does not accept a "KW_HD_DS_12" name.
            if (name2.toUpperCase().startsWith(("KW_HD_DS_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_DS_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldDStreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_TC_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_TCODE_EN(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_TC_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_OLD_TCODE_EN(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_TCS_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_TCODES_EN(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_TCS_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_OLD_TCODES_EN(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_HD_T_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_OLD_TEXT_EN(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("HYD_2").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HYD_7").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesOilBin(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HYD_19").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_VINCODE(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HYD_18").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_TPMSID(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("HYD_8").toUpperCase())) {
                listcon = ZhenDuanUtils.redHY_SECURITY8TO8(this, getFolerDir(name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else if (types!=null && types== 114) {
            if (name2.toUpperCase().contains(("OPEL_24").toUpperCase())) {
                listcon = ZhenDuanUtils.RedOpelSYS_NAME_OLD(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("KW_OP_DS_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldDStreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_DS_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redDstreamBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_TC_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_TC_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodeBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_TCS_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin_OLD(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_TCS_1_").toUpperCase())) {
                listcon = ZhenDuanUtils.redTextCodesBin(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("KW_OP_T_2_").toUpperCase())) {
                listcon = ZhenDuanUtils.redOldText(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().contains(("OPEL_8").toUpperCase())) {
                listcon = ZhenDuanUtils.redExpreesBin2(this, getFolerDir(name2))
            } else if (name2.toUpperCase().contains(("OPEL_9").toUpperCase())) {
                listcon = ZhenDuanUtils.RedM2_NOSHOW(this, getFolerDir(name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else if (types!=null && types== 115) {
            if (name.startsWith("RNT_2")) {
                listcon = ZhenDuanUtils.readRENAULTbin19(this, getFolerDir(name2))
            } else if (name.startsWith("RNT_1")) {
                listcon = ZhenDuanUtils.readRENAULTbin20(this, getFolerDir(name2))
            } else {
                // Unlike the RNT_2 branch, RENAULTbin19 is set to null first, so this read starts
                // without what the field held before.
                ZhenDuanUtils.RENAULTbin19 = null
                listcon = ZhenDuanUtils.readRENAULTbin19(this, getFolerDir(name2))
            }
        } else if (types!=null && types== 116) {
            // The "_O_" prefixes come first because "KW_KIA_DS_O_" names also start with
            // "KW_KIA_DS_" and "KW_KIA_TC_O_" names also start with "KW_KIA_TC_".
            if (name2.toUpperCase().startsWith(("KW_KIA_DS_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_OLD_DSTREAM(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_DS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_DSTREAM(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_TC_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_OLD_TCODE(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_TCS_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_OLD_TCODES(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_TXT_O_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_OLD_TEXT(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_TC_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_TCODE(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_TCS_").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_TCODES(this, getCountryLanuage(this, name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_9").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_EXPRESS_OLD(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_8").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_EXPRESS(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_10").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_TPMSID(this, getFolerDir(name2))
            } else if (name2.toUpperCase().startsWith(("KW_KIA_11").toUpperCase())) {
                listcon = ZhenDuanUtils.redKIA_VINCODE(this, getFolerDir(name2))
            } else {
                listcon = ZhenDuanUtils.listcon
            }
        } else {
            // Unknown type values use the shared ZhenDuanUtils.listcon without reading any file.
            listcon =  ZhenDuanUtils.listcon
        }

        // An empty list ends the lookup with "" before any search, and no shared list is cleared
        // on this path.
        if (listcon.size == 0) {
            return "";
        }
        // coltitle is overwritten with the search result for uSearchId, and only element 0 is
        // used.
        coltitle = ZhenDuanUtils.toHexString(listcon,uSearchId)
        // A null array, a null first element or an empty first title all give "". In these cases
        // expresslistbin keeps whatever it held.
        if (coltitle == null || coltitle[0] == null || coltitle[0]!!.isEmpty()) {
            return ""
        }
        // Cleared only after a title is found, so the next call starts without this list in
        // expresslistbin.
        ZhenDuanUtils.expresslistbin =null
        return coltitle[0]!!
    }


}
