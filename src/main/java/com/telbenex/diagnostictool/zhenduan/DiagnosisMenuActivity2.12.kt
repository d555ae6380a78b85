package com.telbenex.diagnostictool.zhenduan

import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.obd.SelectDataProjectfragment
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import org.devio.hi.ui.title.HiNavigationBar

/**
 * Other screens reach this activity through this ARouter path string, so renaming it breaks
 * navigation to it.
 */
@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {
    /**
     * Everything in the companion is shared by every instance of this activity and outlives any
     * single one. onDestroy resets most of it so the next instance starts without the previous
     * session's values.
     */
    companion object {
        /**
         * onDestroy does not reset this, so a later instance sees whatever value an earlier one
         * left. openBleNotify does nothing while it is null.
         */
        private var deviceParams: BleConnetDeviceParams? = null

        private var clickList = HashMap<String, Int>()
        private var benzHashmap = HashMap<String, ArrayList<String>>()

        private var isBlueExit = false

        @Volatile
        private var clickFlag = false

        private var obj: Any? = null
        private var msgobj: Any? = null

        private var language: String? = null  //语言

        private var externalDir: String? = null

        /**
         * Starts as "" but onDestroy sets it to null, so code reading it in a later instance has
         * to handle both values.
         */
        private var lastMessage: String? = ""

    }
    private var nav_bar: HiNavigationBar? = null
    /**
     * All fragments are created when the activity is constructed, not when first shown. They are
     * nullable only so onDestroy can drop them.
     */
    private var mainfragment: Mainfragment? = Mainfragment()
    private var tablefragment: Tablefragment? = Tablefragment()
    private var faultcodefragment: FaultCodeFragment? = FaultCodeFragment()
    private var dataflowfragment: DataFlowTableFragment? = DataFlowTableFragment()
    private var quickTestTableFragment: QuickTestTableFragment? = QuickTestTableFragment()
    private var specialFunctionFragment: SpecialFunctionFragment? = SpecialFunctionFragment()
    private var nissanTableFragment: NissanTableFragment? = NissanTableFragment()


    private var selectProjectfragment: SelectDataProjectfragment? = SelectDataProjectfragment()

    /**
     * Teardown order: shared and static state is cleared first, the activity's own references
     * after that, and super.onDestroy runs last.
     */
    override fun onDestroy() {
        // This only asks the runtime to collect; it does not force a collection, and it runs
        // before the references below are dropped.
        System.gc()
        isBlueExit = false//关闭

        dismisscurrentdialog()//释放对话框
        dismisscurrentdialog2()//释放对话框

        // Removes the observers this activity registered on the "bleconnetseivce" channel, so the
        // bus no longer holds a reference to the destroyed activity. The channel name must match
        // the one used when observing.
        LiveDataNoLifeCyleBus.get().with("bleconnetseivce",BleConnetDeviceParams::class.java
        ).removeObservers(this)

        // clear() empties the existing map objects rather than replacing them, so any other holder
        // of the same map also sees them empty.
        clickList?.clear()
        benzHashmap?.clear()

        // Reset so the next instance starts with the flag false, whatever state the previous one
        // ended in.
        clickFlag = false
        obj = null
        msgobj = null
        language = null
        externalDir = null

        // The ZhenDuanUtils fields are static, so they would keep their loaded data alive after
        // this activity is gone. Once this runs, any code that reads them sees null.
        ZhenDuanUtils.oldtextlist = null
        ZhenDuanUtils.newtextlist = null
        ZhenDuanUtils.expresslistbin = null
        ZhenDuanUtils.todecnbin = null
        ZhenDuanUtils.todescnbin = null
        ZhenDuanUtils.cbstextbin = null
        ZhenDuanUtils.commandbin = null

        ZhenDuanUtils.tcodeehcnbin = null
        ZhenDuanUtils.expresslistbin2 = null
        ZhenDuanUtils.adcspdata = null
        ZhenDuanUtils.dtcclass = null
        ZhenDuanUtils.functiondata = null
        ZhenDuanUtils.vehicleadata = null
        ZhenDuanUtils.dstreambin = null
        ZhenDuanUtils.oldcodeadata = null
        ZhenDuanUtils.cbsstreambin = null
        ZhenDuanUtils.cbscommandbin = null
        ZhenDuanUtils.typebin = null
        ZhenDuanUtils.bmsDstreambin = null
        ZhenDuanUtils.bmscommandbin = null
        ZhenDuanUtils.bmstextbin = null
        ZhenDuanUtils.bms = null
        ZhenDuanUtils.oldtodescnbin = null
        ZhenDuanUtils.oldtodescnbin = null
        ZhenDuanUtils.textcodeehbin = null
        ZhenDuanUtils.oldDtreambin = null
        ZhenDuanUtils.textcodeehidbin = null
        ZhenDuanUtils.GM_TSELCFG = null
        ZhenDuanUtils.MDIDSMODULE = null
        ZhenDuanUtils.GM_FDATA = null
        ZhenDuanUtils.GM_FUNC_MENU = null
        ZhenDuanUtils.GM_SYSCFG = null
        ZhenDuanUtils.SYS_DATA_GM = null
        ZhenDuanUtils.GM_FUNCMENU = null
        ZhenDuanUtils.GM_SYSINFO = null
        ZhenDuanUtils.MDIACTLINK = null
        ZhenDuanUtils.MDIDSLINK = null
        ZhenDuanUtils.GM_FUNC_STR = null
        ZhenDuanUtils.MDI_NOSHOW = null
        ZhenDuanUtils.MDISYSTEM = null
        ZhenDuanUtils.MDIFUNCMENU = null
        ZhenDuanUtils.MDIIDMODULE = null
        ZhenDuanUtils.MDIMODULE = null
        ZhenDuanUtils.GMCOMMANDOIL = null
        ZhenDuanUtils.GM_TEXT_OIL = null
        ZhenDuanUtils.todeexbin = null
        ZhenDuanUtils.todexbin = null
        ZhenDuanUtils.todedbin = null
        ZhenDuanUtils.benzcfg = null
        ZhenDuanUtils.chassisTaskid = null
        ZhenDuanUtils.BenzText = null
        ZhenDuanUtils.DecodeVin = null
        ZhenDuanUtils.commonTextList = null
        ZhenDuanUtils.unitbmsbin = null
        ZhenDuanUtils.pndstreambin = null
        ZhenDuanUtils.listcon = null
        ZhenDuanUtils.dstreamhbin = null
        ZhenDuanUtils.Text_XX_SpecialOilResetbin = null
        ZhenDuanUtils.specidbin = null
        ZhenDuanUtils.audisinbin = null
        ZhenDuanUtils.udsindexbin = null
        ZhenDuanUtils.dsidbin = null
        ZhenDuanUtils.dscalcbin = null
        ZhenDuanUtils.dstextcn = null
        ZhenDuanUtils.bmstextbin = null
        ZhenDuanUtils.bmsbin1 = null
        ZhenDuanUtils.bmsbin2 = null
        ZhenDuanUtils.bmsbin3 = null
        ZhenDuanUtils.bmsbin4 = null
        ZhenDuanUtils.bmsbin5 = null
        ZhenDuanUtils.bmsbin6 = null
        ZhenDuanUtils.bmsbin7 = null
        ZhenDuanUtils.bmsbin8 = null
        ZhenDuanUtils.bmsbin9 = null
        ZhenDuanUtils.bmsbin10 = null
        ZhenDuanUtils.bmsbin11 = null
        ZhenDuanUtils.bmsbin12 = null
        ZhenDuanUtils.bmsbin13 = null
        ZhenDuanUtils.bmsbin14 = null
        ZhenDuanUtils.bmsbin15 = null
        ZhenDuanUtils.bmsbin16 = null
        ZhenDuanUtils.bmsbin17 = null
        ZhenDuanUtils.bmsbin18 = null
        ZhenDuanUtils.bmsbin19 = null
        ZhenDuanUtils.bmsbin20 = null
        ZhenDuanUtils.bmsbin21 = null
        ZhenDuanUtils.bmsbin22 = null
        ZhenDuanUtils.bmsbin23 = null
        ZhenDuanUtils.bmsbin24 = null
        ZhenDuanUtils.bmsbin25 = null
        ZhenDuanUtils.bmsbin26 = null
        ZhenDuanUtils.bmsbin27 = null
        ZhenDuanUtils.bmsbin28 = null
        ZhenDuanUtils.bmsbin29 = null
        ZhenDuanUtils.psalist = null
        ZhenDuanUtils.listcon2 = null
        ZhenDuanUtils.commandoilbin = null
        ZhenDuanUtils.expressoilbin = null
        ZhenDuanUtils.commandoldbin = null
        ZhenDuanUtils.expressoldbin = null
        ZhenDuanUtils.lstCODE_COMMAND = null
        ZhenDuanUtils.lstCODE_COMMAND4 = null
        ZhenDuanUtils.lstCODE_DSTREAM = null
        ZhenDuanUtils.lstCODE_DSTREAM4 = null
        ZhenDuanUtils.lstCODE_TCODE4 = null
        ZhenDuanUtils.lstXDATA = null
        ZhenDuanUtils.lstTEXT_OLD = null
        ZhenDuanUtils.lstTCODE_OLD = null
        ZhenDuanUtils.lstTCODES_OLD = null
        ZhenDuanUtils.lstDSTREAM_OLD = null
        ZhenDuanUtils.lstECUCODE = null
        ZhenDuanUtils.lstXDATACODE = null
        ZhenDuanUtils.todescnbinold = null
        ZhenDuanUtils.oldcommandbin = null
        ZhenDuanUtils.oldtcode = null
        ZhenDuanUtils.oldtext = null
        ZhenDuanUtils.olddscommand = null
        ZhenDuanUtils.olddsatusub = null
        ZhenDuanUtils.oldtocodedmt = null
        ZhenDuanUtils.oldtocodedcm = null
        ZhenDuanUtils.DS_COMMAND = null
        ZhenDuanUtils.TCODE_DCM = null
        ZhenDuanUtils.TCODE_DMT = null
        ZhenDuanUtils.DS_ATU_SUB = null
        ZhenDuanUtils.TCODE_DCM_OLD = null
        ZhenDuanUtils.TCODE_DMT_OLD = null
        ZhenDuanUtils.DS_ATU_SUB_OLD = null
        ZhenDuanUtils.EPBbin1 = null
        ZhenDuanUtils.EPBbin2 = null
        ZhenDuanUtils.EPBbin3 = null
        ZhenDuanUtils.EPBbin4 = null
        ZhenDuanUtils.EPBbin5 = null
        ZhenDuanUtils.EPBbin6 = null
        ZhenDuanUtils.EPBbin7 = null
        ZhenDuanUtils.EPBbin8 = null
        ZhenDuanUtils.EPBbin9 = null
        ZhenDuanUtils.EPBbin10 = null
        ZhenDuanUtils.EPBbin11 = null
        ZhenDuanUtils.EPBbin12 = null
        ZhenDuanUtils.EPBbin13 = null
        ZhenDuanUtils.EPBbin14 = null
        ZhenDuanUtils.EPBbin15 = null
        ZhenDuanUtils.EPBbin16 = null
        ZhenDuanUtils.EPBbin17 = null
        ZhenDuanUtils.EPBbin18 = null
        ZhenDuanUtils.EPBbin19 = null
        ZhenDuanUtils.EPBbin20 = null
        ZhenDuanUtils.EPBbin21 = null
        ZhenDuanUtils.EPBbin22 = null
        ZhenDuanUtils.EPBbin23 = null
        ZhenDuanUtils.EPBbin24 = null
        ZhenDuanUtils.EPBbin25 = null
        ZhenDuanUtils.EPBbin26 = null
        ZhenDuanUtils.EPBbin27 = null
        ZhenDuanUtils.EPBbin28 = null
        ZhenDuanUtils.EPBbin29 = null
        ZhenDuanUtils.EPBbin30 = null
        ZhenDuanUtils.EPBbin31 = null
        ZhenDuanUtils.EPBbin32 = null
        ZhenDuanUtils.EPBbin33 = null
        ZhenDuanUtils.EPBbin34 = null
        ZhenDuanUtils.EPBbin35 = null
        ZhenDuanUtils.EPBbin36 = null
        ZhenDuanUtils.EPBbin37 = null
        ZhenDuanUtils.EPBbin38 = null
        ZhenDuanUtils.EPBbin39 = null
        ZhenDuanUtils.EPBbin40 = null
        ZhenDuanUtils.EPBbin41 = null
        ZhenDuanUtils.EPBbin42 = null
        ZhenDuanUtils.audi_can_add = null
        ZhenDuanUtils.audi_dsid = null
        ZhenDuanUtils.dpf_audi_dsin = null
        ZhenDuanUtils.dpf_benz_cfg = null
        ZhenDuanUtils.dpf_psa = null
        ZhenDuanUtils.dpf_sprinter_cfg = null
        ZhenDuanUtils.dpf_type = null
        ZhenDuanUtils.dpf_uds_index = null
        ZhenDuanUtils.dpf_unit = null
        ZhenDuanUtils.dpf_VOLVO_NewVechile_Config = null
        ZhenDuanUtils.dpf_VOLVO_SERVICE = null
        ZhenDuanUtils.VOLVO_TEXT = null
        ZhenDuanUtils.VOLVO_EXPRESS = null
        ZhenDuanUtils.VOLVO_DSTREAM = null
        ZhenDuanUtils.dpf_DecodeVIN_index = null
        ZhenDuanUtils.DPF_TEXT_BENZ = null
        ZhenDuanUtils.DpfBZcommandbin = null
        ZhenDuanUtils.DPF_TEXT_HYUNDAI = null
        ZhenDuanUtils.DPF_DSTREAM_HYUNDAI = null
        ZhenDuanUtils.DPF_EXPRESS_HYUNDAI = null
        ZhenDuanUtils.DPF_TEXT_KIA = null
        ZhenDuanUtils.DPF_DSTREAM_KIA = null
        ZhenDuanUtils.DPF_EXPRESS_KIA = null
        ZhenDuanUtils.dpf_VW_SPEC_ID = null
        ZhenDuanUtils.dpf_VW_DS_TEXTVALUE = null
        ZhenDuanUtils.dpf_XX_STRING = null
        ZhenDuanUtils.dpf_VW_COMMAND = null
        ZhenDuanUtils.dpf_VW_DSTREAM = null
        ZhenDuanUtils.dpf_LR_TEXT = null
        ZhenDuanUtils.dpf_LR_DSTREAM = null
        ZhenDuanUtils.dpf_LR_express = null
        ZhenDuanUtils.dpf_LR_TCODE = null
        ZhenDuanUtils.dpf_LR_TCODES = null
        ZhenDuanUtils.DPF_DecodeVIN = null
        ZhenDuanUtils.VAZBin1 = null
        ZhenDuanUtils.VAZBin2 = null
        ZhenDuanUtils.VAZBin3 = null
        ZhenDuanUtils.VAZBin4 = null
        ZhenDuanUtils.VAZBin5 = null
        ZhenDuanUtils.VAZBin6 = null
        ZhenDuanUtils.VAZBin7 = null
        ZhenDuanUtils.VAZBin8 = null
        ZhenDuanUtils.VAZBin9 = null
        ZhenDuanUtils.VAZBin10 = null
        ZhenDuanUtils.HY_DSTREAM_EN = null
        ZhenDuanUtils.HY_OLD_DSTREAM_EN = null
        ZhenDuanUtils.HY_OLD_TCODE_EN = null
        ZhenDuanUtils.HY_OLD_TCODES_EN = null
        ZhenDuanUtils.HY_OLD_TEXT_EN = null
        ZhenDuanUtils.HY_TCODE_EN = null
        ZhenDuanUtils.HY_TCODES_EN = null
        ZhenDuanUtils.HY_VINCODE = null
        ZhenDuanUtils.HY_TPMSID = null
        ZhenDuanUtils.HY_SECURITY8TO8 = null
        ZhenDuanUtils.OPEL_CAN_COM_OLD = null
        ZhenDuanUtils.OPEL_CAN_CUR_OLD = null
        ZhenDuanUtils.OPEL_COMMAND_OLD = null
        ZhenDuanUtils.OPEL_CUR_DATA_OLD = null
        ZhenDuanUtils.SYS_NAME_OLD = null
        ZhenDuanUtils.M2_NOWSHOW = null
        ZhenDuanUtils.VW_ACT_DSID_EXbin = null
        ZhenDuanUtils.VW_ACT_DSIN_EXbin = null
        ZhenDuanUtils.VW_ACT_PN_ID_EXbin = null
        ZhenDuanUtils.VW_ACT_INDEX_EXbin = null
        ZhenDuanUtils.VW_ACT_DS_CALC_EX = null
        ZhenDuanUtils.VW_ACT_DSTREAM_EX = null
        ZhenDuanUtils.VW_ACT_CALC = null
        ZhenDuanUtils.RENAULTbin1 = null
        ZhenDuanUtils.RENAULTbin2 = null
        ZhenDuanUtils.RENAULTbin3 = null
        ZhenDuanUtils.RENAULTbin4 = null
        ZhenDuanUtils.RENAULTbin5 = null
        ZhenDuanUtils.RENAULTbin6 = null
        ZhenDuanUtils.RENAULTbin7 = null
        ZhenDuanUtils.RENAULTbin8 = null
        ZhenDuanUtils.RENAULTbin9 = null
        ZhenDuanUtils.RENAULTbin10 = null
        ZhenDuanUtils.RENAULTbin11 = null
        ZhenDuanUtils.RENAULTbin12 = null
        ZhenDuanUtils.RENAULTbin13 = null
        ZhenDuanUtils.RENAULTbin14 = null
        ZhenDuanUtils.RENAULTbin15 = null
        ZhenDuanUtils.RENAULTbin16 = null
        ZhenDuanUtils.RENAULTbin17 = null
        ZhenDuanUtils.RENAULTbin18 = null
        ZhenDuanUtils.RENAULTbin19 = null
        ZhenDuanUtils.RENAULTbin20 = null
        ZhenDuanUtils.KIA_DSTREAM_CN = null
        ZhenDuanUtils.KIA_OLD_DSTREAM_CN = null
        ZhenDuanUtils.KIA_OLD_TCODE_CN = null
        ZhenDuanUtils.KIA_OLD_TCODES_CN = null
        ZhenDuanUtils.KIA_OLD_TEXT_CN = null
        ZhenDuanUtils.KIA_TCODE_CN = null
        ZhenDuanUtils.KIA_TCODES_CN = null
        ZhenDuanUtils.KIA_EXPRESS = null
        ZhenDuanUtils.KIA_EXPRESS_OLD = null
        ZhenDuanUtils.KIA_TPMSID = null
        ZhenDuanUtils.KIA_VINCODE = null


        // Set to null, not back to its initial "", after onDestroy.
        lastMessage = null



        // Drops the fragment instances created at construction. Any later access through these
        // fields in this instance gets null.
        mainfragment = null
        tablefragment = null
        faultcodefragment = null
        dataflowfragment = null
        quickTestTableFragment = null
        specialFunctionFragment = null
        selectProjectfragment = null
        nissanTableFragment = null
        nav_bar = null
        // Called after all cleanup, so the base class tears down only once shared state has
        // already been reset.
        super.onDestroy()
    }

    /**
     * Runs on every resume, including when the user returns from another screen, and before the
     * base class's onResume.
     */
    override fun onResume() {
        initDisplayOpinion()
        super.onResume()
    }

     /**
      * Turns BLE notifications on or off according to flag, using the shared deviceParams. It is a
      * silent no-op when deviceParams is null. This activity is passed as the
      * WriteandNotifyCallBack that receives the result.
      */
     fun openBleNotify(flag: Boolean) {
         if( deviceParams!=null){
         SendDataUtils.isOpenNotify(
             deviceParams!!.getmCharacteristic(), deviceParams!!.getmDevice(),
             deviceParams!!.getmServiceUuid(), deviceParams!!.getmNotifyUUID(),
             flag,
             this
         )
         }
    }

}
