package com.telbenex.diagnostictool.zhenduan

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import java.util.Locale

/**
 * Registered with ARouter under "/telbenex/zhenduan". The file family that getFileList serves is
 * chosen by the "types" route parameter.
 */
@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {

    companion object{

        /**
         * "types" is the key ARouter binds to this field when injection runs. Renaming the Kotlin
         * property keeps the binding. Changing this key breaks every caller that passes "types".
         */
        @Autowired(name ="types" )
        @JvmField
        var types:Int?=0

        /**
         * This is also static and shared, and it starts as null. It is passed unchanged to every
         * getCountryLanuageCar call below, so every localized name here is built from the same
         * value. The suffix is recomputed on each call, so a change to this value affects the next
         * lookup, not files already returned.
         */
        private  var language: String? =null

    }

    /**
     * 根据序号返回文件列表 每个文件都是一行一行的
     */
    fun getFileList(uFileIndex: Int): ArrayList<String> {
        // The outer code picks the file family and the inner index picks one file within it. The
        // same index means different files under different codes: 200 opens BZT_131 under 104 but
        // returns the fallback under 109, and 71 to 74 differ between 107 and 110. So an index
        // only has meaning together with types. A null types, the default 0, or any code not
        // listed here yields ZhenDuanUtils.listcon.
        return when(types){
            100->{
                when (uFileIndex) {
                    27-> {
                        // getFolerDir takes a fixed name with no area suffix, so one file serves
                        // every language. getCountryLanuage takes a name that varies with the area
                        // suffix. Each index is tied to one of the two lookups, and moving a file
                        // between them changes which name is looked for.
                        ZhenDuanUtils.redCommandBin(this,getFolerDir("KONNWEI_BMW_COMMAND.BIN"))
                    }
                    28 -> {
                        ZhenDuanUtils.redExpreesBin2(this,getFolerDir("KONNWEI_BMW_CALCULATE.BIN"))
                    }
                    29 -> {
                        // Localized names work like this: getCountryLanuageCar turns language and
                        // the branch code into a suffix, the suffix is upper-cased, and it goes in
                        // front of ".BIN". A suffix "en" would give "KONNWEI_BMW_VESION_EN.BIN".
                        // The second argument must equal the outer code of the branch, or another
                        // family's suffix is used. Upper-casing uses the device's default locale,
                        // so under a Turkish locale "i" becomes dotted "İ" and the name stops
                        // matching an ASCII file name.
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KONNWEI_BMW_VESION_${areaName}.BIN"))
                    }
                    30 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KONNWEI_BMW_FAULT_T_${areaName}.BIN"))
                    }
                    31 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KONNWEI_BMW_FAULT_TS_${areaName}.BIN"))
                    }
                    32 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_BMW_DATAFLOW_${areaName}.BIN"))
                    }
                    36 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redCbsTextBin(this,getCountryLanuage(this,"KONNWEI_BMW_CBS_VESION_${areaName}.BIN"))
                    }
                    37 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redCbsDstreamBin(this,getCountryLanuage(this,"KONNWEI_BMW_CBS_DATAFLOW_${areaName}.BIN"))
                    }
                    38 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBmsTextBin(this,getCountryLanuage(this,"KONNWEI_BMW_BMS_VESION_${areaName}.BIN"))
                    }
                    39 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 100).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBmsDStreamBin(this,getCountryLanuage(this,"KONNWEI_BMW_BMS_DATAFLOW_${areaName}.BIN"))
                    }
                    else -> {
                        // Any other index under code 100 falls back to ZhenDuanUtils.listcon. An
                        // index with no file gives no error.
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 101 lists only 102, 103 and 104, and any other index returns the fallback.
            101->{
                when (uFileIndex) {
                    102 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 101).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_HD_DATAFLOW_${areaName}.BIN"))
                    }
                    103 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 101).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KW_HD_FAULT_TS_${areaName}.BIN"))
                    }
                    104 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 101).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KW_HD_FAULT_T_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 102 reads current files through the plain readers (231, 232, 234) and "PAST"
            // files through the redOld readers (236, 237, 239). Each PAST name is kept with its
            // redOld reader.
            102->{
                when (uFileIndex) {
                    231 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_FAULT_T_${areaName}.BIN"))
                    }
                    232 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_FAULT_TS_${areaName}.BIN"))
                    }
                    234 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_DATAFLOW_${areaName}.BIN"))
                    }
                    236 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTextCodeBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_PAST_FAULT_T_${areaName}.BIN"))
                    }
                    237 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTextCodesBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_PAST_FAULT_TS_${areaName}.BIN"))
                    }
                    239 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 102).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldDStreamBin(this,getCountryLanuage(this,"KONNWEI_NISSAN_PAST_DATAFLOW_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 103 returns the fallback for 240 explicitly and for any index it does not list.
            // Indices 243 and 244 read two different THID and TH files with separate readers.
            103->{
                when (uFileIndex) {
                    240 -> {
                        // This index is listed on its own but returns ZhenDuanUtils.listcon, the
                        // same result as the fallback, and no file is read.
                        ZhenDuanUtils.listcon
                    }
                    241 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KONNWEI_GM_FAULT_T_${areaName}.BIN"))
                    }
                    242 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KONNWEI_GM_FAULT_TS_${areaName}.BIN"))
                    }
                    243 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeEhId(this,getCountryLanuage(this,"KONNWEI_GM_FAULT_THID_${areaName}.BIN"))
                    }
                    244 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTcodeEHBin(this,getCountryLanuage(this,"KONNWEI_GM_FAULT_TH_${areaName}.BIN"))
                    }
                    245 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_GM_DATAFLOW_${areaName}.BIN"))
                    }
                    247 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 103).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redGM_TEXT_OILBin(this,getCountryLanuage(this,"KONNWEI_GM_T_OIL_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 104 mixes fixed BZT files, which are the same for every language, with
            // KONNWEI_BENZ files localized by the code 104 suffix. Index 213 reads nothing and
            // returns the fallback.
            104->{
                when (uFileIndex) {
                    // Indices 200 to 202, 210, 211, 214, 218, 223 and 226 open fixed BZT files.
                    // The numbers in those names do not follow the index.
                    200->{
                        ZhenDuanUtils.redDecodeVINBin(this,getFolerDir("BZT_131.BIN"))
                    }
                    201->{
                        ZhenDuanUtils.redVehicleSysDataBin(this,getFolerDir("BZT_684.BIN"))
                    }
                    202->{
                        ZhenDuanUtils.redchassisTaskidBin(this,getFolerDir("BZT_75.BIN"))
                    }
                    203->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBenzTextBin(this,getCountryLanuage(this,"KONNWEI_BENZ_VESION_${areaName}.BIN"))
                    }
                    210->{
                        ZhenDuanUtils.redCommandBin(this,getFolerDir("BZT_79.BIN"))
                    }
                    211->{
                        ZhenDuanUtils.redBenzCfgBin(this,getFolerDir("BZT_41.BIN"))
                    }
                    212->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_BENZ_DATAFLOW_${areaName}.BIN"))
                    }
                    213->{
                        // Like the fallback, this index returns ZhenDuanUtils.listcon and no file
                        // is read.
                        ZhenDuanUtils.listcon
                    }
                    214->{
                        ZhenDuanUtils.redTextCodeDBin(this,getFolerDir("BZT_639.BIN"))
                    }
                    215->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KONNWEI_BENZ_FAULT_T_${areaName}.BIN"))
                    }
                    216->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeExBin(this,getCountryLanuage(this,"KONNWEI_BENZ_FAULT_T_EX_${areaName}.BIN"))
                    }
                    217->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeXBin(this,getCountryLanuage(this,"KONNWEI_BENZ_FAULT_T_X_${areaName}.BIN"))
                    }
                    218->{
                        // The fixed name BZT_265 is read through redExpreesBin2, the same reader
                        // that code 100 uses at index 28.
                        ZhenDuanUtils.redExpreesBin2(this,getFolerDir("BZT_265.BIN"))
                    }
                    222->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBmsTextBin(this,getCountryLanuage(this,"KONNWEI_BENZ_VESION_BMS_${areaName}.BIN"))
                    }
                    223->{
                        ZhenDuanUtils.redBmsCommandBin(this,getFolerDir("BZT_80.BIN"))
                    }
                    226->{
                        ZhenDuanUtils.redUnitbmsBin(this,getFolerDir("BZT_681.BIN"))
                    }
                    228->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 104).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KONNWEI_BENZ_FAULT_TS_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Indices 52 and 61 both use redDstreamBin but read different names, the second with
            // an "_EX" before the suffix.
            105->{
                when (uFileIndex) {
                    41->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KONNWEI_VW_X_TEXT_${areaName}.BIN"))
                    }
                    42->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDsTextCnBin(this,getCountryLanuage(this,"KONNWEI_VW_VESIONDATA_${areaName}.BIN"))
                    }
                    45->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KONNWEI_VW_FAULT_T_${areaName}.BIN"))
                    }
                    46->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KONNWEI_VW_FAULT_TS_${areaName}.BIN"))
                    }
                    47->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBinnew(this,getCountryLanuage(this,"KONNWEI_VW_VESION_${areaName}.BIN"))
                    }
                    48->{
                        // Under code 105 the numbers in the fixed TEXT file names do not follow
                        // the index: 53 opens TEXT6, 54 opens TEXT8, and 55 opens TEXT5. Each
                        // index-to-file pair has to be read off its own branch, not computed.
                        ZhenDuanUtils.redDsidBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT1.BIN"))
                    }
                    49->{
                        ZhenDuanUtils.redAudiSinBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT2.BIN"))
                    }
                    50->{
                        // redCommandBin also reads the BMW command file under 100 and BZT_79 under
                        // 104. The reader fixes how the file is parsed and the name fixes which
                        // file is parsed, so a new entry needs both chosen to match.
                        ZhenDuanUtils.redCommandBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT3.BIN"))
                    }
                    51->{
                        ZhenDuanUtils.redDscalcBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT4.BIN"))
                    }
                    52->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_VW_DATAFLOW_${areaName}.BIN"))
                    }
                    53->{
                        ZhenDuanUtils.redSpecidBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT6.BIN"))
                    }
                    54->{
                        ZhenDuanUtils.redUdsIndexBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT8.BIN"))
                    }
                    55->{
                        ZhenDuanUtils.redPnDstreamBin(this,getFolerDir("KONNWEI_VW_AUDI_TEXT5.BIN"))
                    }
                    56->{
                        ZhenDuanUtils.redVW_ACT_DSID_EX(this,getFolerDir("KONNWEI_VW_AUDI_TEXT10.BIN"))
                    }
                    57->{
                        ZhenDuanUtils.redACT_SDIN_EX(this,getFolerDir("KONNWEI_VW_AUDI_TEXT11.BIN"))
                    }
                    58->{
                        ZhenDuanUtils.redACT_DS_CALC_EX(this,getFolerDir("KONNWEI_VW_AUDI_TEXT12.BIN"))
                    }
                    59->{
                        ZhenDuanUtils.redACT_PN_ID_EX(this,getFolerDir("KONNWEI_VW_AUDI_TEXT13.BIN"))
                    }
                    60->{
                        ZhenDuanUtils.redACT_INDX_EX(this,getFolerDir("KONNWEI_VW_AUDI_TEXT14.BIN"))
                    }
                    61->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 105).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KONNWEI_VW_DATAFLOW_EX_${areaName}.BIN"))
                    }
                    62->{
                        ZhenDuanUtils.redVW_ACT_CALC(this,getFolerDir("KONNWEI_VW_AUDI_TEXT9.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 106 lists only 121 and 122.
            106->{
                when (uFileIndex) {
                    121->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 106).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_FD_DATAFLOW_${areaName}.BIN"))
                    }
                    122->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 106).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KW_FD_VESION_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 107 reads its second data-flow file, index 74, through redDstreamH rather than
            // redDstreamBin.
            107->{
                when (uFileIndex) {
                    71 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 107).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KW_TY_VESION_${areaName}.BIN"))
                    }
                    72 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 107).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KW_TY_FAULT_T_${areaName}.BIN"))
                    }
                    73 -> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 107).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_TY_DATAFLOW_${areaName}.BIN"))
                    }
                    74-> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 107).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamH(this,getCountryLanuage(this,"KW_TY_DATAFLOW2_${areaName}.BIN"))
                    }
                    75-> {
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 107).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTEXT_XX_SpecFun_oilResetBin(this,getCountryLanuage(this,"KW_TY_VESION2_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 108 lists a single index, 126, and everything else returns the fallback.
            108->{
                when (uFileIndex) {
                    126->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 108).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_MD_DATAFLOW_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            109->{
                when (uFileIndex) {
                    200->{
                        // Index 200 returns ZhenDuanUtils.listcon here, while under code 104 the
                        // same index opens a fixed file.
                        ZhenDuanUtils.listcon
                    }
                    201->{
                        ZhenDuanUtils.redDecodeVINBin(this, getFolerDir("SBR_4.BIN"))
                    }
                    202->{
                        // This returns ZhenDuanUtils.commandbin as it stands, and no file is read
                        // for this index. The result depends on what that field holds when this
                        // runs.
                        ZhenDuanUtils.commandbin
                    }
                    203->{
                        // The name ends in lowercase ".bin" while its neighbours end in ".BIN". It
                        // is passed unchanged, so where the lookup is case-sensitive it has to
                        // match the stored name exactly.
                        ZhenDuanUtils.redExpressBin(this, getFolerDir("SBR_2.bin"))
                    }
                    204->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KW_SB_T_${areaName}.BIN"))
                    }
                    205->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KW_SB_TS_${areaName}.BIN"))
                    }
                    206->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_SB_DS_${areaName}.BIN"))
                    }
                    207->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldDStreamBin(this,getCountryLanuage(this,"KW_SB_ODS_${areaName}.BIN"))
                    }
                    208->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTextCodeBin(this,getCountryLanuage(this,"KW_SB_OT_${areaName}.BIN"))
                    }
                    209->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 109).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTextCodesBin(this,getCountryLanuage(this,"KW_SB_OTS_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Under code 110, indices 88 to 92 read the "_O" variants through the redGeneralBin
            // readers, numbered in reverse of the index.
            110->{
                when (uFileIndex) {
                    71->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KW_SZ_F_V_${areaName}.BIN"))
                    }
                    72->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KW_SZ_F_T_${areaName}.BIN"))
                    }
                    73->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KW_SZ_F_TS_${areaName}.BIN"))
                    }
                    74->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_SZ_DF_${areaName}.BIN"))
                    }
                    76->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2_Oil(this,getCountryLanuage(this,"KW_SZ_TOIL_${areaName}.BIN"))
                    }
                    88->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redGeneralBin11(this,getCountryLanuage(this,"KW_SZ_DF_O_${areaName}.BIN"))
                    }
                    90->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redGeneralBin10(this,getCountryLanuage(this,"KW_SZ_F_TS_O_${areaName}.BIN"))
                    }
                    91->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redGeneralBin9(this,getCountryLanuage(this,"KW_SZ_F_T_O_${areaName}.BIN"))
                    }
                    92->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 110).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redGeneralBin8(this,getCountryLanuage(this,"KW_SZ_F_V_O_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Under code 111, the "_O" variants 79 to 81 use the redOld readers, and the current
            // files 76 to 78 use the plain ones.
            111->{
                when (uFileIndex) {
                    76->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodesBin(this,getCountryLanuage(this,"KW_MTS_TCS_${areaName}.BIN"))
                    }
                    77->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redTextCodeBin(this,getCountryLanuage(this,"KW_MTS_TC_${areaName}.BIN"))
                    }
                    78->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_MTS_DS_${areaName}.BIN"))
                    }
                    79->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTextCodesBin(this,getCountryLanuage(this,"KW_MTS_TCS_O_${areaName}.BIN"))
                    }
                    80->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldTcodeBin(this,getCountryLanuage(this,"KW_MTS_TC_O_${areaName}.BIN"))
                    }
                    81->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 111).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldDStreamBin(this,getCountryLanuage(this,"KW_MTS_DS_O_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 112 starts with three fixed VAZ files at 25 to 27.
            112->{
                when (uFileIndex) {
                    25->{
                        // The fixed VAZ names are not ordered by index: 26 opens VAZ_3 and 27
                        // opens VAZ_2.
                        ZhenDuanUtils.readVAZBin8(this, getFolerDir("VAZ_1.BIN"))
                    }
                    26-> {
                        ZhenDuanUtils.readVAZBin10(this, getFolerDir("VAZ_3.BIN"))
                    }
                    27->{
                        ZhenDuanUtils.readVAZBin9(this, getFolerDir("VAZ_2.BIN"))
                    }
                    // From here on, code 112 files are localized with the code 112 suffix. Each
                    // index has its own readVAZBin reader, and the reader numbers do not follow
                    // the index either.
                    56->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin3(this,getCountryLanuage(this,"KW_VAZ_TC_1_${areaName}.BIN"))
                    }
                    57->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin5(this,getCountryLanuage(this,"KW_VAZ_TCS_1_${areaName}.BIN"))
                    }
                    58->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin1(this,getCountryLanuage(this,"KW_VAZ_T_1_${areaName}.BIN"))
                    }
                    59->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin6(this,getCountryLanuage(this,"KW_VAZ_DS_1_${areaName}.BIN"))
                    }
                    60->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin2(this,getCountryLanuage(this,"KW_VAZ_T_2_${areaName}.BIN"))
                    }
                    61->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin7(this,getCountryLanuage(this,"KW_VAZ_DS_2_${areaName}.BIN"))
                    }
                    62->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 112).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readVAZBin4(this,getCountryLanuage(this,"KW_VAZ_TC_2_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            114->{
                when (uFileIndex) {
                    38->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 114).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_OP_DS_1_${areaName}.BIN"))
                    }
                    39->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 114).uppercase(Locale.getDefault())
                        // Under code 114, index 39 reads KW_OP_DS_2 with redCbsDstreamBin, the
                        // same reader used for BMW CBS data under code 100.
                        ZhenDuanUtils.redCbsDstreamBin(this,getCountryLanuage(this,"KW_OP_DS_2_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 115 has localized files for 56 to 64 and fixed RNT files for 26, 65 and 73.
            // Index 58 uses redBin2 rather than a readRENAULTbin reader.
            115->{
                when (uFileIndex) {
                    56->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin11(this,getCountryLanuage(this,"KW_RN_TC_${areaName}.BIN"))
                    }
                    57->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin12(this,getCountryLanuage(this,"KW_RN_TCS_${areaName}.BIN"))
                    }
                    58->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redBin2(this,getCountryLanuage(this,"KW_RN_T_${areaName}.BIN"))
                    }
                    59->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin13(this,getCountryLanuage(this,"KW_RN_DS_${areaName}.BIN"))
                    }
                    60->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin14(this,getCountryLanuage(this,"KW_RN_T_O_${areaName}.BIN"))
                    }
                    61->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin17(this,getCountryLanuage(this,"KW_RN_DS_O_${areaName}.BIN"))
                    }
                    62->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin15(this,getCountryLanuage(this,"KW_RN_TC_O_${areaName}.BIN"))
                    }
                    63->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin16(this,getCountryLanuage(this,"KW_RN_TCS_O_${areaName}.BIN"))
                    }
                    64->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 115).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readRENAULTbin18(this,getCountryLanuage(this,"KW_RN_AT_${areaName}.BIN"))
                    }
                    // Branches 73, 26 and 65 sit after 64, out of numeric order. Kotlin's when
                    // tests branches top to bottom and takes the first match. Order therefore only
                    // matters if an index appears twice in one block, and then the later branch
                    // never runs.
                    73->{
                        ZhenDuanUtils.readRENAULTbin21(this,getFolerDir("RNT_21.BIN"))
                    }
                    26->{
                        ZhenDuanUtils.readRENAULTbin19(this,getFolerDir("RNT_2.BIN"))
                    }
                    65->{
                        ZhenDuanUtils.readRENAULTbin20(this,getFolerDir("RNT_1.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 113 also uses the "KW_HD_" prefix, as code 101 does. The names differ after the
            // prefix, and the suffix comes from code 113, not 101.
            113->{
                when (uFileIndex) {
                    320->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 113).uppercase(Locale.getDefault())
                        // Index 320 reads through redDstreamBin and 321 through redOldDStreamBin.
                        // The two names differ only in the trailing number.
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_HD_DS_1_${areaName}.BIN"))
                    }

                    321->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 113).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redOldDStreamBin(this,getCountryLanuage(this,"KW_HD_DS_2_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 116 reads current and "_O" files through separate redKIA and redKIA_OLD
            // readers. Each "_O" name is kept with its OLD reader.
            116->{
                when (uFileIndex) {
                    330->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_DSTREAM(this,getCountryLanuage(this,"KW_KIA_DS_${areaName}.BIN"))
                    }
                    331->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_OLD_DSTREAM(this,getCountryLanuage(this,"KW_KIA_DS_O_${areaName}.BIN"))
                    }
                    332->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_TCODE(this,getCountryLanuage(this,"KW_KIA_TC_${areaName}.BIN"))
                    }
                    333->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_OLD_TCODE(this,getCountryLanuage(this,"KW_KIA_TC_O_${areaName}.BIN"))
                    }
                    334->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_TCODES(this,getCountryLanuage(this,"KW_KIA_TCS_${areaName}.BIN"))
                    }
                    335->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 116).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redKIA_OLD_TCODES(this,getCountryLanuage(this,"KW_KIA_TCS_O_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Codes from 201 up use the same two lookups as the 100-series codes: fixed names
            // through getFolerDir and localized names through getCountryLanuage.
            201->{
                when (uFileIndex) {
                    33->{
                        ZhenDuanUtils.readBMSBin8(this,getFolerDir("BMS_3.BIN"))
                    }
                    37->{
                        ZhenDuanUtils.readBMSBin10(this,getFolerDir("BMS_10.BIN"))
                    }
                    57->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        // Unlike its neighbours, this name has no "KW_BMS_" prefix. It is still
                        // localized with the code 201 suffix.
                        ZhenDuanUtils.readBMSBin17(this,getCountryLanuage(this,"TCODES_${areaName}.BIN"))
                    }
                    58->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin18(this,getCountryLanuage(this,"KW_BMS_T_1_${areaName}.BIN"))
                    }
                    59->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin19(this,getCountryLanuage(this,"KW_BMS_DS_1_${areaName}.BIN"))
                    }
                    60->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin20(this,getCountryLanuage(this,"KW_BMS_T_3_${areaName}.BIN"))
                    }
                    61->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin21(this,getCountryLanuage(this,"KW_BMS_T_4_${areaName}.BIN"))
                    }
                    62->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin22(this,getCountryLanuage(this,"KW_BMS_DS_2_${areaName}.BIN"))
                    }
                    63->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin24(this,getCountryLanuage(this,"KW_BMS_DS_3_${areaName}.BIN"))
                    }
                    64->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin25(this,getCountryLanuage(this,"KW_BMS_T_5_${areaName}.BIN"))
                    }
                    65->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin26(this,getCountryLanuage(this,"KW_BMS_TC_${areaName}.BIN"))
                    }
                    66->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin27(this,getCountryLanuage(this,"KW_BMS_TCS_${areaName}.BIN"))
                    }
                    67->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin28(this,getCountryLanuage(this,"KW_BMS_T_2_${areaName}.BIN"))
                    }
                    68->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 201).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readBMSBin29(this,getCountryLanuage(this,"KW_BMS_XX_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Code 202 lists a single index, 212.
            202->{
                when (uFileIndex) {
                    212->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 202).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_OR_DS_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Under code 203, 33 and 37 open fixed EPB files, and every other listed index opens a
            // localized KW_EPB file. The reader numbers do not follow the index, for example 56
            // uses readEPBBin36.
            203->{
                when (uFileIndex) {
                    33->{
                        ZhenDuanUtils.readEPBBin8(this,getFolerDir("EPB_3.BIN"))
                    }
                    37->{
                        ZhenDuanUtils.readEPBBin10(this,getFolerDir("EPB_12.BIN"))
                    }
                    56->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin36(this,getCountryLanuage(this,"KW_EPB_TC_1_${areaName}.BIN"))
                    }
                    57->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin17(this,getCountryLanuage(this,"KW_EPB_TCS_1_${areaName}.BIN"))
                    }
                    58->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin18(this,getCountryLanuage(this,"KW_EPB_T_2_${areaName}.BIN"))
                    }
                    59->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin19(this,getCountryLanuage(this,"KW_EPB_DS_1_${areaName}.BIN"))
                    }
                    61->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin21(this,getCountryLanuage(this,"KW_EPB_T_4_${areaName}.BIN"))
                    }
                    63->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin24(this,getCountryLanuage(this,"KW_EPB_DS_2_${areaName}.BIN"))
                    }
                    64->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin25(this,getCountryLanuage(this,"KW_EPB_T_6_${areaName}.BIN"))
                    }
                    65->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin26(this,getCountryLanuage(this,"KW_EPB_TC_2_${areaName}.BIN"))
                    }
                    66->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin27(this,getCountryLanuage(this,"KW_EPB_TCS_3_${areaName}.BIN"))
                    }
                    67->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin28(this,getCountryLanuage(this,"KW_EPB_T_3_${areaName}.BIN"))
                    }
                    68->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin29(this,getCountryLanuage(this,"KW_EPB_XX_${areaName}.BIN"))
                    }
                    72->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin33(this,getCountryLanuage(this,"KW_EPB_T_5_${areaName}.BIN"))
                    }
                    73->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin34(this,getCountryLanuage(this,"KW_EPB_TCS_2_${areaName}.BIN"))
                    }
                    74->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin35(this,getCountryLanuage(this,"KW_EPB_DS_3_${areaName}.BIN"))
                    }
                    77->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin41(this,getCountryLanuage(this,"KW_EPB_T_1_${areaName}.BIN"))
                    }
                    78->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 203).uppercase(Locale.getDefault())
                        ZhenDuanUtils.readEPBBin42(this,getCountryLanuage(this,"KW_EPB_DS_4_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            // Index 37 opens a fixed DPF file. Indices 210 and 211 open localized files with two
            // different readers, even though both names are data-stream files.
            204->{
                when (uFileIndex) {
                    37->{
                        ZhenDuanUtils.redDPFDecodeVINBin(this,getFolerDir("DPF_11.BIN"))
                    }
                    210->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 204).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redDstreamBin(this,getCountryLanuage(this,"KW_DPF_DS_1_${areaName}.BIN"))
                    }
                    211->{
                        val areaName=ZhenDuanUtils.getCountryLanuageCar(language, 204).uppercase(Locale.getDefault())
                        ZhenDuanUtils.redCbsDstreamBin(this,getCountryLanuage(this,"KW_DPF_DS_6_${areaName}.BIN"))
                    }
                    else -> {
                        ZhenDuanUtils.listcon
                    }
                }
            }
            else -> ZhenDuanUtils.listcon
        }

    }

}
