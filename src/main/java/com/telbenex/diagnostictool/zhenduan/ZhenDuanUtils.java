/*
 * Loads line-based data tables into static ArrayList caches, turns numeric ids into hex keys for
 * looking up text in those tables, copies bundled assets to external storage, and offers small
 * language, device, network and wheel-popup helpers. Most loaders first make sure their static
 * field holds a list. Then redBinCommon, redTextCommon or redBinCommonLine fills it line by line
 * through DecodingInputStream, but only while it is still empty. A loaded field then acts as a
 * process-wide cache and is returned even when a later call passes another path. The toHexString
 * family finds keys like "0x00,0x01,0x23,0x45" in such tables, and doCopy, mkdirs and makedir
 * place relative paths under external storage.
 */
package com.telbenex.diagnostictool.zhenduan;

import ad.DecodingInputStream;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.obd.ObdActivity;
import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.lib.WheelView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.DisposeCallback;

public class ZhenDuanUtils {
    /**
     * Every list field starts null and is filled lazily by the loader method that uses it. After a
     * load succeeds, the list stays in this static field for the rest of the process. Loaders
     * return the field object itself, so a caller that adds, removes or sorts elements changes
     * what every later caller of that loader receives.
     */
    public static ArrayList<String> dstextcn = null;
    public static ArrayList<String> dstreambin = null;
    public static ArrayList<String> dstreamhbin = null;
    public static ArrayList<String> dtcclass = null;
    public static ArrayList<String> todescnbin = null;
    public static ArrayList<String> todescnbinold = null;
    public static ArrayList<String> todecnbin = null;
    public static ArrayList<String> todedbin = null;
    public static ArrayList<String> todexbin = null;
    public static ArrayList<String> todeexbin = null;
    public static ArrayList<String> psalist = null;
    /**
     * Replaced by a new empty list on every redOldTextList call, so it always holds the lines of
     * the most recent asset read rather than a cached table.
     */
    public static ArrayList<String> oldtextlist = null;
    /**
     * Same lifecycle as oldtextlist, but replaced on each redNewTextList call.
     */
    public static   ArrayList<String> newtextlist=null;
    public static ArrayList<String> oldtocodedcm = null;
    public static ArrayList<String> oldtocodedmt = null;
    public static ArrayList<String> oldtcode = null;
    public static ArrayList<String> oldtext = null;
    public static ArrayList<String> commandbin = null;
    public static ArrayList<String> vehicleadata = null;
    public static ArrayList<String> oldcommandbin = null;
    public static ArrayList<String> oldcodeadata = null;
    public static ArrayList<String> olddscommand = null;
    public static ArrayList<String> olddsatusub = null;
    public static ArrayList<String> pndstreambin = null;
    public static ArrayList<String> oldDtreambin = null;
    public static ArrayList<String> audi_can_add = null;
    public static ArrayList<String> audi_dsid = null;
    public static ArrayList<String> commandoldbin = null;
    public static ArrayList<String> expresslistbin = null;
    public static ArrayList<String> expresslistbin2 = null;
    public static ArrayList<String> expressoldbin = null;
    public static ArrayList<String> expressoilbin = null;
    public static ArrayList<String> functiondata = null;
    public static ArrayList<String> commandoilbin = null;
    public static ArrayList<String> DecodeVin = null;
    /**
     * Shared by redOldTextBin, redCbsTextBin and redCbsTextObdBin. Whichever of them fills it
     * first decides its lines, and the other two then return those lines without opening their own
     * path.
     */
    public static ArrayList<String> cbstextbin = null;
    public static ArrayList<String> cbscommandbin = null;
    public static ArrayList<String> cbsstreambin = null;
    public static ArrayList<String> bmscommandbin = null;
    public static ArrayList<String> bmstextbin = null;
    public static ArrayList<String> bmsDstreambin = null;
    public static ArrayList<String> unitbmsbin = null;
    //RENAULT
    public static ArrayList<String> RENAULTbin1 = null;
    /**
     * RENAULTbin1 to RENAULTbin21 are each filled only by the readRENAULTbinN method with the same
     * number, and those loaders skip reading when the context or path is null.
     */
    public static ArrayList<String> RENAULTbin2 = null;
    public static ArrayList<String> RENAULTbin3 = null;
    public static ArrayList<String> RENAULTbin4 = null;
    public static ArrayList<String> RENAULTbin5 = null;
    public static ArrayList<String> RENAULTbin6 = null;
    public static ArrayList<String> RENAULTbin7 = null;
    public static ArrayList<String> RENAULTbin8 = null;
    public static ArrayList<String> RENAULTbin9 = null;
    public static ArrayList<String> RENAULTbin10 = null;
    public static ArrayList<String> RENAULTbin11 = null;
    public static ArrayList<String> RENAULTbin12 = null;
    public static ArrayList<String> RENAULTbin13 = null;
    public static ArrayList<String> RENAULTbin14 = null;
    public static ArrayList<String> RENAULTbin15 = null;
    public static ArrayList<String> RENAULTbin16 = null;
    public static ArrayList<String> RENAULTbin17 = null;
    public static ArrayList<String> RENAULTbin18 = null;
    public static ArrayList<String> RENAULTbin19 = null;
    public static ArrayList<String> RENAULTbin20 = null;
    public static ArrayList<String> RENAULTbin21 = null;
    public static ArrayList<String> chassisTaskid = null;
    /**
     * Filled by both redTEXT_XX_SpecFun_oilResetBin and redBin2_Oil, so the two share one cache.
     * Whichever runs second returns the first one's lines, whatever path it is given.
     */
    public static ArrayList<String> Text_XX_SpecialOilResetbin = null;
    //DPF
    public static ArrayList<String> dpf_DecodeVIN_index = null;
    public static ArrayList<String> dpf_VOLVO_NewVechile_Config = null;
    public static ArrayList<String> dpf_VOLVO_SERVICE = null;
    public static ArrayList<String> dpf_VW_SPEC_ID = null;
    public static ArrayList<String> dpf_VW_COMMAND = null;
    public static ArrayList<String> dpf_VW_DSTREAM = null;
    public static ArrayList<String> dpf_VW_DS_TEXTVALUE = null;
    public static ArrayList<String> dpf_XX_STRING = null;
    public static ArrayList<String> dpf_LR_DSTREAM = null;
    public static ArrayList<String> dpf_LR_TCODE = null;
    public static ArrayList<String> dpf_LR_TCODES = null;
    public static ArrayList<String> dpf_LR_TEXT = null;
    public static ArrayList<String> dpf_LR_express = null;
    public static ArrayList<String> dpf_psa = null;
    public static ArrayList<String> dpf_benz_cfg = null;
    public static ArrayList<String> dpf_sprinter_cfg = null;
    public static ArrayList<String> DPF_DecodeVIN = null;
    public static ArrayList<String> DPF_EXPRESS_KIA = null;
    public static ArrayList<String> DPF_DSTREAM_KIA = null;
    public static ArrayList<String> DPF_TEXT_KIA = null;
    public static ArrayList<String> DPF_EXPRESS_HYUNDAI = null;
    public static ArrayList<String> DPF_DSTREAM_HYUNDAI = null;
    public static ArrayList<String> DPF_TEXT_HYUNDAI = null;
    public static ArrayList<String> DPF_TEXT_BENZ = null;
    public static ArrayList<String> dpf_uds_index = null;
    public static ArrayList<String> dpf_audi_dsin = null;
    public static ArrayList<String> dpf_type = null;
    public static ArrayList<String> dpf_unit = null;
    public static ArrayList<String> adcspdata = null;
    public static ArrayList<String> DpfBZcommandbin = null;
    //DPF
    public static ArrayList<String> BenzText = null;
    public static ArrayList<String> DS_ATU_SUB = null;
    public static ArrayList<String> DS_ATU_SUB_OLD = null;
    public static ArrayList<String> DS_COMMAND = null;
    //EPB
    public static ArrayList<String> EPBbin1 = null;
    /**
     * EPBbin1 to EPBbin42 pair one to one with readEPBBin1 to readEPBBin42, which pass every call
     * straight to redBinCommon without a null check on the path.
     */
    public static ArrayList<String> EPBbin2 = null;
    public static ArrayList<String> EPBbin3 = null;
    public static ArrayList<String> EPBbin4 = null;
    public static ArrayList<String> EPBbin5 = null;
    public static ArrayList<String> EPBbin6 = null;
    public static ArrayList<String> EPBbin7 = null;
    public static ArrayList<String> EPBbin8 = null;
    public static ArrayList<String> EPBbin9 = null;
    public static ArrayList<String> EPBbin10 = null;
    public static ArrayList<String> EPBbin11 = null;
    public static ArrayList<String> EPBbin12 = null;
    public static ArrayList<String> EPBbin13 = null;
    public static ArrayList<String> EPBbin14 = null;
    public static ArrayList<String> EPBbin15 = null;
    public static ArrayList<String> EPBbin16 = null;
    public static ArrayList<String> EPBbin17 = null;
    public static ArrayList<String> EPBbin18 = null;
    public static ArrayList<String> EPBbin19 = null;
    public static ArrayList<String> EPBbin20 = null;
    public static ArrayList<String> EPBbin21 = null;
    public static ArrayList<String> EPBbin22 = null;
    public static ArrayList<String> EPBbin23 = null;
    public static ArrayList<String> EPBbin24 = null;
    public static ArrayList<String> EPBbin25 = null;
    public static ArrayList<String> EPBbin26 = null;
    public static ArrayList<String> EPBbin27 = null;
    public static ArrayList<String> EPBbin28 = null;
    public static ArrayList<String> EPBbin29 = null;
    public static ArrayList<String> EPBbin30 = null;
    public static ArrayList<String> EPBbin31 = null;
    public static ArrayList<String> EPBbin32 = null;
    public static ArrayList<String> EPBbin33 = null;
    public static ArrayList<String> EPBbin34 = null;
    public static ArrayList<String> EPBbin35 = null;
    public static ArrayList<String> EPBbin36 = null;
    public static ArrayList<String> EPBbin37 = null;
    public static ArrayList<String> EPBbin38 = null;
    public static ArrayList<String> EPBbin39 = null;
    public static ArrayList<String> EPBbin40 = null;
    public static ArrayList<String> EPBbin41 = null;
    public static ArrayList<String> EPBbin42 = null;
    //EPB
    public static ArrayList<String> GMCOMMANDOIL = null;
    public static ArrayList<String> GM_FDATA = null;
    public static ArrayList<String> GM_FUNCMENU = null;
    public static ArrayList<String> GM_FUNC_MENU = null;
    public static ArrayList<String> GM_FUNC_STR = null;
    public static ArrayList<String> GM_SYSCFG = null;
    public static ArrayList<String> GM_SYSINFO = null;
    public static ArrayList<String> GM_TEXT_OIL = null;
    public static ArrayList<String> GM_TSELCFG = null;
    public static ArrayList<String> HY_DSTREAM_EN = null;
    public static ArrayList<String> HY_OLD_DSTREAM_EN = null;
    public static ArrayList<String> HY_OLD_TCODES_EN = null;
    public static ArrayList<String> HY_OLD_TCODE_EN = null;
    public static ArrayList<String> HY_OLD_TEXT_EN = null;
    public static ArrayList<String> HY_SECURITY8TO8 = null;
    public static ArrayList<String> HY_TCODES_EN = null;
    public static ArrayList<String> HY_TCODE_EN = null;
    public static ArrayList<String> HY_TPMSID = null;
    public static ArrayList<String> HY_VINCODE = null;
    public static ArrayList<String> KIA_DSTREAM_CN = null;
    public static ArrayList<String> KIA_EXPRESS = null;
    public static ArrayList<String> KIA_EXPRESS_OLD = null;
    public static ArrayList<String> KIA_OLD_DSTREAM_CN = null;
    public static ArrayList<String> KIA_OLD_TCODES_CN = null;
    public static ArrayList<String> KIA_OLD_TCODE_CN = null;
    public static ArrayList<String> KIA_OLD_TEXT_CN = null;
    public static ArrayList<String> KIA_TCODES_CN = null;
    public static ArrayList<String> KIA_TCODE_CN = null;
    public static ArrayList<String> KIA_TPMSID = null;
    public static ArrayList<String> KIA_VINCODE = null;
    public static ArrayList<String> M2_NOWSHOW = null;
    public static ArrayList<String> MDIACTLINK = null;
    public static ArrayList<String> MDIDSLINK = null;
    public static ArrayList<String> MDIDSMODULE = null;
    public static ArrayList<String> MDIFUNCMENU = null;
    public static ArrayList<String> MDIIDMODULE = null;
    public static ArrayList<String> MDIMODULE = null;
    public static ArrayList<String> MDISYSTEM = null;
    public static ArrayList<String> MDI_NOSHOW = null;
    public static ArrayList<String> OPEL_CAN_COM_OLD = null;
    public static ArrayList<String> OPEL_CAN_CUR_OLD = null;
    public static ArrayList<String> OPEL_COMMAND_OLD = null;
    public static ArrayList<String> OPEL_CUR_DATA_OLD = null;
    public static ArrayList<String> SYS_DATA_GM = null;
    public static ArrayList<String> SYS_NAME_OLD = null;
    public static ArrayList<String> TCODE_DCM = null;
    public static ArrayList<String> TCODE_DCM_OLD = null;
    public static ArrayList<String> TCODE_DMT = null;
    public static ArrayList<String> TCODE_DMT_OLD = null;
    /**
     * VAZBin1 to VAZBin10 pair with readVAZBin1 to readVAZBin10, which also have no null check
     * before redBinCommon.
     */
    public static ArrayList<String> VAZBin1 = null;
    public static ArrayList<String> VAZBin2 = null;
    public static ArrayList<String> VAZBin3 = null;
    public static ArrayList<String> VAZBin4 = null;
    public static ArrayList<String> VAZBin5 = null;
    public static ArrayList<String> VAZBin6 = null;
    public static ArrayList<String> VAZBin7 = null;
    public static ArrayList<String> VAZBin8 = null;
    public static ArrayList<String> VAZBin9 = null;
    public static ArrayList<String> VAZBin10 = null;
    public static ArrayList<String> VOLVO_DSTREAM = null;
    public static ArrayList<String> VOLVO_EXPRESS = null;
    public static ArrayList<String> VOLVO_TEXT = null;
    public static ArrayList<String> VW_ACT_CALC = null;
    public static ArrayList<String> VW_ACT_DSID_EXbin = null;
    public static ArrayList<String> VW_ACT_DSIN_EXbin = null;
    public static ArrayList<String> VW_ACT_DSTREAM_EX = null;
    public static ArrayList<String> VW_ACT_DS_CALC_EX = null;
    public static ArrayList<String> VW_ACT_INDEX_EXbin = null;
    public static ArrayList<String> VW_ACT_PN_ID_EXbin = null;
    public static ArrayList<String> audisinbin = null;
    public static ArrayList<String> benzcfg = null;
    public static ArrayList<String> bms = null;
    /**
     * bmsbin1 to bmsbin29 pair with readBMSBin1 to readBMSBin29; like the EPB loaders, they
     * forward every call to redBinCommon.
     */
    public static ArrayList<String> bmsbin1 = null;
    public static ArrayList<String> bmsbin2 = null;
    public static ArrayList<String> bmsbin3 = null;
    public static ArrayList<String> bmsbin4 = null;
    public static ArrayList<String> bmsbin5 = null;
    public static ArrayList<String> bmsbin6 = null;
    public static ArrayList<String> bmsbin7 = null;
    public static ArrayList<String> bmsbin8 = null;
    public static ArrayList<String> bmsbin9 = null;
    public static ArrayList<String> bmsbin10 = null;
    public static ArrayList<String> bmsbin11 = null;
    public static ArrayList<String> bmsbin12 = null;
    public static ArrayList<String> bmsbin13 = null;
    public static ArrayList<String> bmsbin14 = null;
    public static ArrayList<String> bmsbin15 = null;
    public static ArrayList<String> bmsbin16 = null;
    public static ArrayList<String> bmsbin17 = null;
    public static ArrayList<String> bmsbin18 = null;
    public static ArrayList<String> bmsbin19 = null;
    public static ArrayList<String> bmsbin20 = null;
    public static ArrayList<String> bmsbin21 = null;
    public static ArrayList<String> bmsbin22 = null;
    public static ArrayList<String> bmsbin23 = null;
    public static ArrayList<String> bmsbin24 = null;
    public static ArrayList<String> bmsbin25 = null;
    public static ArrayList<String> bmsbin26 = null;
    public static ArrayList<String> bmsbin27 = null;
    public static ArrayList<String> bmsbin28 = null;
    public static ArrayList<String> bmsbin29 = null;
    public static ArrayList<String> dscalcbin = null;
    public static ArrayList<String> dsidbin = null;
    /**
     * Shared by redBin2, redBinLine and redBin, and the first of them to fill it fixes its lines
     * for all three. This holds even though redBinLine decodes with the ObdActivity key, redBin
     * with the key from getAbcFromText, and redBin2 with the DiagnosisMenuActivity2 key.
     */
    public static ArrayList<String> listcon = null;
    /**
     * Used only by redBinnew, so it caches separately from listcon and both can hold a table at
     * the same time.
     */
    public static ArrayList<String> listcon2 = null;
    public static ArrayList<String> lstCODE_COMMAND = null;
    public static ArrayList<String> lstCODE_COMMAND4 = null;
    public static ArrayList<String> lstCODE_DSTREAM = null;
    public static ArrayList<String> lstCODE_DSTREAM4 = null;
    public static ArrayList<String> lstCODE_TCODE4 = null;
    public static ArrayList<String> lstDSTREAM_OLD = null;
    public static ArrayList<String> lstECUCODE = null;
    public static ArrayList<String> lstTCODES_OLD = null;
    public static ArrayList<String> lstTCODE_OLD = null;
    public static ArrayList<String> lstTEXT_OLD = null;
    public static ArrayList<String> lstXDATA = null;
    public static ArrayList<String> lstXDATACODE = null;
    public static ArrayList<String> oldtodecnbin = null;
    public static ArrayList<String> oldtodescnbin = null;
    public static ArrayList<String> specidbin = null;
    public static ArrayList<String> tcodeehcnbin = null;
    public static ArrayList<String> textcodeehbin = null;
    public static ArrayList<String> textcodeehidbin = null;
    public static ArrayList<String> typebin = null;
    public static ArrayList<String> udsindexbin = null;
    /**
     * Starts as an empty list instead of null, unlike every other list field here.
     */
    public static ArrayList<String> commonTextList = new ArrayList<>();

//输出新的Text
    public static ArrayList<String> redNewTextList(Context context, String text) {
        // Assigns a fresh empty list to newtextlist before delegating, so the empty check in
        // redTextCommon always passes. The asset named by text is therefore read again on every
        // call, and the field ends up holding that latest read.
        newtextlist = new ArrayList<String>();
        return redTextCommon(newtextlist,context, text);
    }

//输出旧的Text
    public static ArrayList<String> redOldTextList(Context context, String text) {
        // Works like redNewTextList but stores into oldtextlist, so the asset is reread and the
        // field overwritten on each call.
        oldtextlist = new ArrayList<String>();
        return redTextCommon(oldtextlist,context, text);
    }

    /**
     * Reads the asset named by text through the context's AssetManager into arrayList, one element
     * per line, but only when the list is null or empty; a list that already has lines comes back
     * untouched. Any exception, such as a missing asset, is printed and swallowed, so the caller
     * gets whatever lines were added before the failure, possibly none. A null list passes the
     * check, cannot receive lines, and null is returned.
     */
    public static ArrayList<String> redTextCommon(ArrayList<String> arrayList, Context context, String text) {
        if (arrayList == null || arrayList.isEmpty()) {
            try {
                AssetManager am = context.getAssets();
                InputStream backin = am.open(text);
                // The raw asset stream is wrapped in DecodingInputStream with the key characters
                // from DiagnosisMenuActivity2.Companion.getSb3(), and the reader stacked above
                // treats its output as UTF-8 text split into lines.
                DecodingInputStream mdbackin = new DecodingInputStream(backin, DiagnosisMenuActivity2.Companion.getSb3().toCharArray());
                InputStreamReader mbackin = new InputStreamReader(mdbackin, "utf-8");
                BufferedReader backreader = new BufferedReader(mbackin);
                String backtext;
                long t2,t3;
                t2= System.currentTimeMillis();

                // readLine drops the line terminator, so each element is one line without its
                // break. An empty line still becomes an empty string element and occupies its own
                // index.
                while ((backtext = backreader.readLine()) != null) {
                    arrayList.add(backtext);
                }

                t3= System.currentTimeMillis();
                new StringBuilder().append("t3-t2=").append((t3-t2));
                mdbackin.close();
                backin.close();
                backreader.close();
                mbackin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return arrayList;
    }

    /**
     * Lazy cache pattern shared by the loaders below: the field is replaced only when it is null
     * or empty, and redBinCommon reads only into an empty list. After path A loads 500 lines, a
     * call with path B still returns those 500 lines and never opens B. If a read yields nothing
     * (missing file, failed decode, empty file), the field stays empty and the next call tries
     * again; if it fails midway, the partial lines stay cached.
     */
    public static ArrayList<String> redOldText(Context context, String text) {
        if (oldtext == null || oldtext.isEmpty()) {
            oldtext = new ArrayList<String>();
        }
        return redBinCommon(oldtext,context, text);
    }

    /**
     * Fills the shared cbstextbin cache; see the note on that field about which loader's lines end
     * up in it.
     */
    public static ArrayList<String> redOldTextBin(Context context, String text) {
        if (cbstextbin == null || cbstextbin.isEmpty()) {
            cbstextbin = new ArrayList<String>();
        }
        return redBinCommon(cbstextbin,context, text);
    }

    /**
     * Caches the file into oldtcode, with the same load-once rule as redOldText.
     */
    public static ArrayList<String> redOldTcodeBin(Context context, String text) {
        if (oldtcode == null || oldtcode.isEmpty()) {
            oldtcode = new ArrayList<String>();
        }
        return redBinCommon(oldtcode,context, text);
    }

    /**
     * Caches into commandoldbin; the numbered redGeneralBin1 to redGeneralBin13 below each fill a
     * different field.
     */
    public static ArrayList<String> redGeneralBin(Context context, String text) {
        if (commandoldbin == null || commandoldbin.isEmpty()) {
            commandoldbin = new ArrayList<String>();
        }
        return redBinCommon(commandoldbin,context, text);
    }

    /**
     * Caches into dstreambin. A null text is not checked here: it makes the FileInputStream
     * constructor throw inside redBinCommon, where the exception is caught and the empty list
     * returned.
     */
    public static ArrayList<String> redDstreamBin(Context context, String text) {
        if (dstreambin == null || dstreambin.isEmpty()) {
            dstreambin = new ArrayList<String>();
        }
        return redBinCommon(dstreambin,context, text);
    }
    /**
     * Caches into dstreamhbin under the same load-once rule.
     */
    public static ArrayList<String> redDstreamH(Context context, String text) {
        if (dstreamhbin == null || dstreamhbin.isEmpty()) {
            dstreamhbin = new ArrayList<String>();
        }
        return redBinCommon(dstreamhbin,context, text);
    }

    /**
     * Caches into dtcclass under the same load-once rule.
     */
    public static ArrayList<String> redDtcClassBin(Context context, String text) {
        if (dtcclass == null || dtcclass.isEmpty()) {
            dtcclass = new ArrayList<String>();
        }
        return redBinCommon(dtcclass,context, text);
    }

    /**
     * Reads only when both context and text are non-null. With either null, it returns the current
     * dsidbin as it stands, so a caller can fetch an already loaded table without knowing its
     * path, or gets an empty list if nothing was loaded. redBinCommon never reads the context, so
     * the context check only adds this early return.
     */
    public static ArrayList<String> redDsidBin(Context context, String text) {
        if (dsidbin == null || dsidbin.isEmpty()) {
            dsidbin = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dsidbin, context, text);
        }else {
            return dsidbin;
        }
    }
    /**
     * Same guarded pattern as redDsidBin, for dscalcbin.
     */
    public static ArrayList<String> redDscalcBin(Context context, String text) {
        if (dscalcbin == null || dscalcbin.isEmpty()) {
            dscalcbin = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dscalcbin, context, text);
        }else {
            return dscalcbin;
        }
    }

    /**
     * Same guarded pattern, for dstextcn.
     */
    public static ArrayList<String> redDsTextCnBin(Context context, String text) {
        if (dstextcn == null || dstextcn.isEmpty()) {
            dstextcn = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dstextcn, context, text);
        }else {
            return dstextcn;
        }
    }
    /**
     * Caches into todescnbin. The _OLD variant below keeps a separate list, so both tables can be
     * held at once.
     */
    public static ArrayList<String> redTextCodesBin(Context context, String text) {
        if (todescnbin == null || todescnbin.isEmpty()) {
            todescnbin = new ArrayList<String>();
        }
        return redBinCommon(todescnbin,context, text);
    }
    /**
     * Separate cache todescnbinold, loaded independently of todescnbin.
     */
    public static ArrayList<String> redTextCodesBin_OLD(Context context, String text) {
        if (todescnbinold == null || todescnbinold.isEmpty()) {
            todescnbinold = new ArrayList<String>();
        }
        return redBinCommon(todescnbinold,context, text);
    }
    /**
     * redTextCodeBin, redTextCodeDBin, redTextCodeXBin and redTextCodeExBin fill todecnbin,
     * todedbin, todexbin and todeexbin respectively, each once, without a null check on the path.
     */
    public static ArrayList<String> redTextCodeBin(Context context, String text) {
        if (todecnbin == null || todecnbin.isEmpty()) {
            todecnbin = new ArrayList<String>();
        }
        return redBinCommon(todecnbin,context, text);
    }
    public static ArrayList<String> redTextCodeDBin(Context context, String text) {
        if (todedbin == null || todedbin.isEmpty()) {
            todedbin = new ArrayList<String>();
        }
        return redBinCommon(todedbin,context, text);
    }
    public static ArrayList<String> redTextCodeXBin(Context context, String text) {
        if (todexbin == null || todexbin.isEmpty()) {
            todexbin = new ArrayList<String>();
        }
        return redBinCommon(todexbin,context, text);
    }
    public static ArrayList<String> redTextCodeExBin(Context context, String text) {
        if (todeexbin == null || todeexbin.isEmpty()) {
            todeexbin = new ArrayList<String>();
        }
        return redBinCommon(todeexbin,context, text);
    }
    /**
     * Caches into psalist. This loader has no null check, so a call that only wants the cached
     * list still needs a non-empty list there, or it attempts a read.
     */
    public static ArrayList<String> readPsaList(Context context, String text){
        if(psalist==null||psalist.isEmpty()){
            psalist=new ArrayList<String>();
        }
        return redBinCommon(psalist,context, text);
    }
    /**
     * Caches into oldtodecnbin, separate from todecnbin filled by redTextCodeBin.
     */
    public static ArrayList<String> redOldTextCodeBin(Context context, String text) {
        if (oldtodecnbin == null || oldtodecnbin.isEmpty()) {
            oldtodecnbin = new ArrayList<String>();
        }
        return redBinCommon(oldtodecnbin,context, text);
    }
    /**
     * Caches into oldtodescnbin, separate from todescnbin.
     */
    public static ArrayList<String> redOldTextCodesBin(Context context, String text) {
        if (oldtodescnbin == null || oldtodescnbin.isEmpty()) {
            oldtodescnbin = new ArrayList<String>();
        }
        return redBinCommon(oldtodescnbin,context, text);
    }

//输出Command
    public static ArrayList<String> redCommandBin(Context context, String text) {
        // Guarded like redDsidBin: with a null context or text, it returns commandbin without
        // reading, which lets a caller reach the loaded command table later.
        if (commandbin == null || commandbin.isEmpty()) {
            commandbin = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(commandbin, context, text);
        }else {
            return commandbin;
        }
    }
    /**
     * Caches into vehicleadata under the load-once rule.
     */
    public static ArrayList<String> redVehicleSysDataBin(Context context, String text) {
        if (vehicleadata == null || vehicleadata.isEmpty()) {
            vehicleadata = new ArrayList<String>();
        }
        return redBinCommon(vehicleadata,context, text);
    }
//输出dsexpress
    public static ArrayList<String> redExpressBin(Context context, String text) {
        // Guarded; fills expresslistbin, which redExpreesBin2 never touches because that one uses
        // expresslistbin2.
        if (expresslistbin == null || expresslistbin.isEmpty()) {
            expresslistbin = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(expresslistbin, context, text);
        }else {
            return expresslistbin;
        }
    }

    /**
     * Guarded; fills oldcommandbin.
     */
    public static ArrayList<String> redOldCommandBin(Context context, String text) {
        if (oldcommandbin == null || oldcommandbin.isEmpty()) {
            oldcommandbin = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(oldcommandbin, context, text);
        }else {
            return oldcommandbin;
        }
    }
    /**
     * Caches into oldcodeadata.
     */
    public static ArrayList<String> redOldcodeaBin(Context context, String text) {
        if (oldcodeadata == null || oldcodeadata.isEmpty()) {
            oldcodeadata = new ArrayList<String>();
        }
        return redBinCommon(oldcodeadata,context, text);
    }
    /**
     * Guarded; fills DS_COMMAND, separate from olddscommand filled by redOldDsCommand.
     */
    public static ArrayList<String> redDSCOMMADN(Context context, String text) {
        if (DS_COMMAND== null || DS_COMMAND.isEmpty()) {
            DS_COMMAND = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(DS_COMMAND, context, text);
        }else {
            return DS_COMMAND;
        }
    }
    /**
     * Guarded; fills DS_ATU_SUB, kept apart from DS_ATU_SUB_OLD and olddsatusub.
     */
    public static ArrayList<String> redDS_ATU_SUB(Context context, String text) {
        if (DS_ATU_SUB== null || DS_ATU_SUB.isEmpty()) {
            DS_ATU_SUB = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(DS_ATU_SUB, context, text);
        }else {
            return DS_ATU_SUB;
        }
    }
    /**
     * Guarded; fills DS_ATU_SUB_OLD.
     */
    public static ArrayList<String> redDS_ATU_SUB_OLD(Context context, String text) {
        if (DS_ATU_SUB_OLD== null || DS_ATU_SUB_OLD.isEmpty()) {
            DS_ATU_SUB_OLD = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(DS_ATU_SUB_OLD, context, text);
        }else {
            return DS_ATU_SUB_OLD;
        }
    }
    /**
     * Unguarded, unlike redDSCOMMADN; fills olddscommand.
     */
    public static ArrayList<String> redOldDsCommand(Context context, String text) {
        if (olddscommand== null || olddscommand.isEmpty()) {
            olddscommand = new ArrayList<String>();
        }
        return redBinCommon(olddscommand,context, text);
    }
    /**
     * Guarded; fills olddsatusub.
     */
    public static ArrayList<String> redOldDsatusub(Context context, String text) {
        if (olddsatusub== null || olddsatusub.isEmpty()) {
            olddsatusub = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(olddsatusub, context, text);
        }else {
            return olddsatusub;
        }
    }
//输出pndstreambin

    public static ArrayList<String> redPnDstreamBin(Context context, String text) {
        // Guarded; fills pndstreambin.
        if (pndstreambin== null || pndstreambin.isEmpty()) {
            pndstreambin = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(pndstreambin, context, text);
        }else {
            return pndstreambin;
        }
    }
    /**
     * Caches into oldDtreambin.
     */
    public static ArrayList<String> redOldDStreamBin(Context context, String text) {
        if (oldDtreambin== null || oldDtreambin.isEmpty()) {
            oldDtreambin = new ArrayList<String>();
        }
        return redBinCommon(oldDtreambin,context, text);
    }
    /**
     * Caches into expressoilbin.
     */
    public static ArrayList<String> redExpreesOilBin(Context context, String text) {
        if (expressoilbin== null || expressoilbin.isEmpty()) {
            expressoilbin = new ArrayList<String>();
        }
        return redBinCommon(expressoilbin,context, text);
    }
    /**
     * Caches into expresslistbin2, separate from expresslistbin.
     */
    public static ArrayList<String> redExpreesBin2(Context context, String text) {
        if (expresslistbin2== null || expresslistbin2.isEmpty()) {
            expresslistbin2 = new ArrayList<String>();
        }
        return redBinCommon(expresslistbin2,context, text);
    }
    /**
     * Caches into commandoilbin.
     */
    public static ArrayList<String> redCommandOilBin(Context context, String text) {
        if (commandoilbin== null || commandoilbin.isEmpty()) {
            commandoilbin = new ArrayList<String>();
        }
        return redBinCommon(commandoilbin,context, text);
    }
    /**
     * Fills expressoldbin with no null check on the path.
     */
    public static ArrayList<String> redGeneralBin1(Context context, String text) {
        if (expressoldbin== null || expressoldbin.isEmpty()) {
            expressoldbin = new ArrayList<String>();
        }
        return redBinCommon(expressoldbin,context, text);
    }
    /**
     * The numbered variants map to fields as follows: 2 lstCODE_COMMAND, 3 lstCODE_COMMAND4, 4
     * lstCODE_DSTREAM, 5 lstCODE_DSTREAM4, 6 lstCODE_TCODE4, 7 lstXDATA, 8 lstTEXT_OLD, 9
     * lstTCODE_OLD, 10 lstTCODES_OLD, 11 lstDSTREAM_OLD, 12 lstECUCODE and 13 lstXDATACODE. None
     * of them checks for a null path.
     */
    public static ArrayList<String> redGeneralBin2(Context context, String text) {
        if (lstCODE_COMMAND== null || lstCODE_COMMAND.isEmpty()) {
            lstCODE_COMMAND = new ArrayList<String>();
        }
        return redBinCommon(lstCODE_COMMAND,context, text);
    }
    public static ArrayList<String> redGeneralBin3(Context context, String text) {
        if (lstCODE_COMMAND4== null || lstCODE_COMMAND4.isEmpty()) {
            lstCODE_COMMAND4 = new ArrayList<String>();
        }
        return redBinCommon(lstCODE_COMMAND4,context, text);
    }
    public static ArrayList<String> redGeneralBin4(Context context, String text) {
        if (lstCODE_DSTREAM== null || lstCODE_DSTREAM.isEmpty()) {
            lstCODE_DSTREAM = new ArrayList<String>();
        }
        return redBinCommon(lstCODE_DSTREAM,context, text);
    }
    public static ArrayList<String> redGeneralBin5(Context context, String text) {
        if (lstCODE_DSTREAM4== null || lstCODE_DSTREAM4.isEmpty()) {
            lstCODE_DSTREAM4 = new ArrayList<String>();
        }
        return redBinCommon(lstCODE_DSTREAM4,context, text);
    }
    public static ArrayList<String> redGeneralBin6(Context context, String text) {
        if (lstCODE_TCODE4== null || lstCODE_TCODE4.isEmpty()) {
            lstCODE_TCODE4 = new ArrayList<String>();
        }
        return redBinCommon(lstCODE_TCODE4,context, text);
    }
    public static ArrayList<String> redGeneralBin7(Context context, String text) {
        if (lstXDATA== null || lstXDATA.isEmpty()) {
            lstXDATA = new ArrayList<String>();
        }
        return redBinCommon(lstXDATA,context, text);
    }
    public static ArrayList<String> redGeneralBin8(Context context, String text) {
        if (lstTEXT_OLD== null || lstTEXT_OLD.isEmpty()) {
            lstTEXT_OLD = new ArrayList<String>();
        }
        return redBinCommon(lstTEXT_OLD,context, text);
    }
    public static ArrayList<String> redGeneralBin9(Context context, String text) {
        if (lstTCODE_OLD== null || lstTCODE_OLD.isEmpty()) {
            lstTCODE_OLD = new ArrayList<String>();
        }
        return redBinCommon(lstTCODE_OLD,context, text);
    }
    public static ArrayList<String> redGeneralBin10(Context context, String text) {
        if (lstTCODES_OLD== null || lstTCODES_OLD.isEmpty()) {
            lstTCODES_OLD = new ArrayList<String>();
        }
        return redBinCommon(lstTCODES_OLD,context, text);
    }
    public static ArrayList<String> redGeneralBin11(Context context, String text) {
        if (lstDSTREAM_OLD== null || lstDSTREAM_OLD.isEmpty()) {
            lstDSTREAM_OLD = new ArrayList<String>();
        }
        return redBinCommon(lstDSTREAM_OLD,context, text);
    }
    public static ArrayList<String> redGeneralBin12(Context context, String text) {
        if (lstECUCODE== null || lstECUCODE.isEmpty()) {
            lstECUCODE = new ArrayList<String>();
        }
        return redBinCommon(lstECUCODE,context, text);
    }
    public static ArrayList<String> redGeneralBin13(Context context, String text) {
        if (lstXDATACODE== null || lstXDATACODE.isEmpty()) {
            lstXDATACODE = new ArrayList<String>();
        }
        return redBinCommon(lstXDATACODE,context, text);
    }
    /**
     * Caches into functiondata.
     */
    public static ArrayList<String> redFunctionDataBin(Context context, String text) {
        if (functiondata== null || functiondata.isEmpty()) {
            functiondata = new ArrayList<String>();
        }
        return redBinCommon(functiondata,context, text);
    }
    /**
     * Caches into DecodeVin, separate from DPF_DecodeVIN filled by redDPFDecodeVINBin.
     */
    public static ArrayList<String> redDecodeVINBin(Context context, String text) {
        if (DecodeVin== null || DecodeVin.isEmpty()) {
            DecodeVin = new ArrayList<String>();
        }
        return redBinCommon(DecodeVin,context, text);
    }

    /**
     * Caches into cbsstreambin.
     */
    public static ArrayList<String> redCbsDstreamBin(Context context, String text) {
        if (cbsstreambin== null || cbsstreambin.isEmpty()) {
            cbsstreambin = new ArrayList<String>();
        }
        return redBinCommon(cbsstreambin,context, text);
    }

    /**
     * Fills the shared cbstextbin; if redOldTextBin or redCbsTextObdBin loaded first, this returns
     * their lines.
     */
    public static ArrayList<String> redCbsTextBin(Context context, String text) {
        if (cbstextbin== null || cbstextbin.isEmpty()) {
            cbstextbin = new ArrayList<String>();
        }
        return redBinCommon(cbstextbin,context, text);
    }

    /**
     * Also fills cbstextbin, but through redBinCommonLine, which decodes with the key from
     * ObdActivity instead of DiagnosisMenuActivity2. Because the cache is shared, lines decoded
     * with either key can be what the other loaders return.
     */
    public static ArrayList<String> redCbsTextObdBin(Context context, String text) {
        if (cbstextbin== null || cbstextbin.isEmpty()) {
            cbstextbin = new ArrayList<String>();
        }
        return redBinCommonLine(cbstextbin,context, text);
    }

    /**
     * Guarded; fills cbscommandbin.
     */
    public static ArrayList<String> redCbsCommandBin(Context context, String text) {
        if (cbscommandbin== null || cbscommandbin.isEmpty()) {
            cbscommandbin = new ArrayList<String>();
        }
        if (context!=null&&text!=null) {
            return redBinCommon(cbscommandbin, context, text);
        }else {
            return cbscommandbin;
        }
    }

    /**
     * Caches into bmsDstreambin, unguarded.
     */
    public static ArrayList<String> redBmsDStreamBin(Context context, String text) {
        if (bmsDstreambin== null || bmsDstreambin.isEmpty()) {
            bmsDstreambin = new ArrayList<String>();
        }
        return redBinCommon(bmsDstreambin,context, text);
    }

    /**
     * Guarded; fills bmstextbin.
     */
    public static ArrayList<String> redBmsTextBin(Context context, String text) {
        if (bmstextbin== null || bmstextbin.isEmpty()) {
            bmstextbin = new ArrayList<String>();
        }
        if (context!=null&&text!=null) {
            return redBinCommon(bmstextbin, context, text);
        }else {
            return bmstextbin;
        }
    }

    /**
     * Guarded; fills bmscommandbin.
     */
    public static ArrayList<String> redBmsCommandBin(Context context, String text) {
        if (bmscommandbin== null || bmscommandbin.isEmpty()) {
            bmscommandbin = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(bmscommandbin, context, text);
        }else {
            return bmscommandbin;
        }
    }

    /**
     * Guarded; fills unitbmsbin.
     */
    public static ArrayList<String> redUnitbmsBin(Context context, String text) {
        if (unitbmsbin== null || unitbmsbin.isEmpty()) {
            unitbmsbin = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(unitbmsbin, context, text);
        }else {
            return unitbmsbin;
        }
    }

    /**
     * Caches into typebin, unguarded, separate from dpf_type.
     */
    public static ArrayList<String> redTypeBin(Context context, String text) {
        if (typebin== null || typebin.isEmpty()) {
            typebin = new ArrayList<String>();
        }
        return redBinCommon(typebin,context, text);
    }

    /**
     * Guarded; fills udsindexbin, separate from dpf_uds_index.
     */
    public static ArrayList<String> redUdsIndexBin(Context context, String text) {
        if (udsindexbin== null || udsindexbin.isEmpty()) {
            udsindexbin = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(udsindexbin, context, text);
        }else {
            return udsindexbin;
        }
    }

    /**
     * Guarded; fills audi_dsid.
     */
    public static ArrayList<String> redAudiDsid(Context context, String text) {
        if (audi_dsid== null || audi_dsid.isEmpty()) {
            audi_dsid = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(audi_dsid, context, text);
        }else {
            return audi_dsid;
        }
    }
    /**
     * Guarded; fills audi_can_add.
     */
    public static ArrayList<String> redAudiCanAdd(Context context, String text) {
        if (audi_can_add== null || audi_can_add.isEmpty()) {
            audi_can_add = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(audi_can_add, context, text);
        }else {
            return audi_can_add;
        }
    }

    /**
     * Guarded; fills M2_NOWSHOW.
     */
    public static ArrayList<String> RedM2_NOSHOW(Context context, String text) {
        if (M2_NOWSHOW== null || M2_NOWSHOW.isEmpty()) {
            M2_NOWSHOW = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(M2_NOWSHOW, context, text);
        }else {
            return M2_NOWSHOW;
        }
    }

    /**
     * Guarded; fills OPEL_CAN_COM_OLD.
     */
    public static ArrayList<String> RedOpelCanCommandOld(Context context, String text) {
        if (OPEL_CAN_COM_OLD== null || OPEL_CAN_COM_OLD.isEmpty()) {
            OPEL_CAN_COM_OLD = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(OPEL_CAN_COM_OLD, context, text);
        }else {
            return OPEL_CAN_COM_OLD;
        }
    }

    /**
     * Guarded; fills OPEL_CUR_DATA_OLD. RedOpelCanCurOld below fills OPEL_CAN_CUR_OLD, so the two
     * similar method names reach different caches.
     */
    public static ArrayList<String> RedOpelCanCurDataOld(Context context, String text) {
        if (OPEL_CUR_DATA_OLD== null || OPEL_CUR_DATA_OLD.isEmpty()) {
            OPEL_CUR_DATA_OLD = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(OPEL_CUR_DATA_OLD, context, text);
        }else {
            return OPEL_CUR_DATA_OLD;
        }
    }

    /**
     * Guarded; fills OPEL_CAN_CUR_OLD.
     */
    public static ArrayList<String> RedOpelCanCurOld(Context context, String text) {
        if (OPEL_CAN_CUR_OLD== null || OPEL_CAN_CUR_OLD.isEmpty()) {
            OPEL_CAN_CUR_OLD = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(OPEL_CAN_CUR_OLD, context, text);
        }else {
            return OPEL_CAN_CUR_OLD;
        }
    }

    /**
     * Guarded; fills OPEL_COMMAND_OLD, distinct from OPEL_CAN_COM_OLD.
     */
    public static ArrayList<String> RedOpelCommandold(Context context, String text) {
        if (OPEL_COMMAND_OLD== null || OPEL_COMMAND_OLD.isEmpty()) {
            OPEL_COMMAND_OLD = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(OPEL_COMMAND_OLD, context, text);
        }else {
            return OPEL_COMMAND_OLD;
        }
    }

    /**
     * Guarded; fills SYS_NAME_OLD.
     */
    public static ArrayList<String> RedOpelSYS_NAME_OLD(Context context, String text) {
        if (SYS_NAME_OLD== null || SYS_NAME_OLD.isEmpty()) {
            SYS_NAME_OLD = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(SYS_NAME_OLD, context, text);
        }else {
            return SYS_NAME_OLD;
        }
    }

    //RENAULT
    public static ArrayList<String> readRENAULTbin1(Context context, String text)
    {
        // Each readRENAULTbinN below repeats this guarded shape for its own RENAULTbinN field. A
        // null context or path returns the current list; otherwise redBinCommon loads it once.
        if(RENAULTbin1==null||RENAULTbin1.isEmpty())
        {
            RENAULTbin1=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin1, context, text);
        }else {
            return RENAULTbin1;
        }
    }

    public static ArrayList<String> readRENAULTbin2(Context context, String text)
    {
        if(RENAULTbin2==null||RENAULTbin2.isEmpty())
        {
            RENAULTbin2=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin2, context, text);
        }else {
            return RENAULTbin2;
        }
    }

    public static ArrayList<String> readRENAULTbin3(Context context, String text)
    {
        if(RENAULTbin3==null||RENAULTbin3.isEmpty())
        {
            RENAULTbin3=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin3, context, text);
        }else {
            return RENAULTbin3;
        }
    }
    public static ArrayList<String> readRENAULTbin4(Context context, String text)
    {
        if(RENAULTbin4==null||RENAULTbin4.isEmpty())
        {
            RENAULTbin4=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin4, context, text);
        }else {
            return RENAULTbin4;
        }
    }
    public static ArrayList<String> readRENAULTbin5(Context context, String text)
    {
        if(RENAULTbin5==null||RENAULTbin5.isEmpty())
        {
            RENAULTbin5=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin5, context, text);
        }else {
            return RENAULTbin5;
        }
    }
    public static ArrayList<String> readRENAULTbin6(Context context, String text)
    {
        if(RENAULTbin6==null||RENAULTbin6.isEmpty())
        {
            RENAULTbin6=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin6, context, text);
        }else {
            return RENAULTbin6;
        }
    }
    public static ArrayList<String> readRENAULTbin7(Context context, String text)
    {
        if(RENAULTbin7==null||RENAULTbin7.isEmpty())
        {
            RENAULTbin7=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin7, context, text);
        }else {
            return RENAULTbin7;
        }
    }
    public static ArrayList<String> readRENAULTbin8(Context context, String text)
    {
        if(RENAULTbin8==null||RENAULTbin8.isEmpty())
        {
            RENAULTbin8=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin8, context, text);
        }else {
            return RENAULTbin8;
        }
    }
    public static ArrayList<String> readRENAULTbin9(Context context, String text)
    {
        if(RENAULTbin9==null||RENAULTbin9.isEmpty())
        {
            RENAULTbin9=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin9, context, text);
        }else {
            return RENAULTbin9;
        }
    }
    public static ArrayList<String> readRENAULTbin10(Context context, String text)
    {
        if(RENAULTbin10==null||RENAULTbin10.isEmpty())
        {
            RENAULTbin10=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin10, context, text);
        }else {
            return RENAULTbin10;
        }
    }
    public static ArrayList<String> readRENAULTbin11(Context context, String text)
    {
        if(RENAULTbin11==null||RENAULTbin11.isEmpty())
        {
            RENAULTbin11=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin11, context, text);
        }else {
            return RENAULTbin11;
        }
    }
    public static ArrayList<String> readRENAULTbin12(Context context, String text)
    {
        if(RENAULTbin12==null||RENAULTbin12.isEmpty())
        {
            RENAULTbin12=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin12, context, text);
        }else {
            return RENAULTbin12;
        }
    }
    public static ArrayList<String> readRENAULTbin13(Context context, String text)
    {
        if(RENAULTbin13==null||RENAULTbin13.isEmpty())
        {
            RENAULTbin13=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin13, context, text);
        }else {
            return RENAULTbin13;
        }
    }
    public static ArrayList<String> readRENAULTbin14(Context context, String text)
    {
        if(RENAULTbin14==null||RENAULTbin14.isEmpty())
        {
            RENAULTbin14=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin14, context, text);
        }else {
            return RENAULTbin14;
        }
    }
    public static ArrayList<String> readRENAULTbin15(Context context, String text)
    {
        if(RENAULTbin15==null||RENAULTbin15.isEmpty())
        {
            RENAULTbin15=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin15, context, text);
        }else {
            return RENAULTbin15;
        }
    }
    public static ArrayList<String> readRENAULTbin16(Context context, String text)
    {
        if(RENAULTbin16==null||RENAULTbin16.isEmpty())
        {
            RENAULTbin16=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin16, context, text);
        }else {
            return RENAULTbin16;
        }
    }
    public static ArrayList<String> readRENAULTbin17(Context context, String text)
    {
        if(RENAULTbin17==null||RENAULTbin17.isEmpty())
        {
            RENAULTbin17=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin17, context, text);
        }else {
            return RENAULTbin17;
        }
    }
    public static ArrayList<String> readRENAULTbin18(Context context, String text)
    {
        if(RENAULTbin18==null||RENAULTbin18.isEmpty())
        {
            RENAULTbin18=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin18, context, text);
        }else {
            return RENAULTbin18;
        }
    }
    public static ArrayList<String> readRENAULTbin19(Context context, String text)
    {
        if(RENAULTbin19==null||RENAULTbin19.isEmpty())
        {
            RENAULTbin19=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin19, context, text);
        }else {
            return RENAULTbin19;
        }
    }
    public static ArrayList<String> readRENAULTbin20(Context context, String text)
    {
        if(RENAULTbin20==null||RENAULTbin20.isEmpty())
        {
            RENAULTbin20=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin20, context, text);
        }else {
            return RENAULTbin20;
        }
    }
    public static ArrayList<String> readRENAULTbin21(Context context, String text)
    {
        if(RENAULTbin21==null||RENAULTbin21.isEmpty())
        {
            RENAULTbin21=new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(RENAULTbin21, context, text);
        }else {
            return RENAULTbin21;
        }
    }
    /**
     * Caches into chassisTaskid, unguarded.
     */
    public static ArrayList<String> redchassisTaskidBin(Context context, String text) {
        if (chassisTaskid== null || chassisTaskid.isEmpty()) {
            chassisTaskid = new ArrayList<String>();
        }
        return redBinCommon(chassisTaskid,context, text);
    }

    //EPB
    public static ArrayList<String> readEPBBin1(Context context, String text) {
        // Each readEPBBinN fills its own EPBbinN through redBinCommon with no null guard. A null
        // path is absorbed by the catch there and leaves the list empty.
        if (EPBbin1 == null || EPBbin1.isEmpty()) {
            EPBbin1 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin1, context, text);
    }

    public static ArrayList<String> readEPBBin2(Context context, String text) {
        if (EPBbin2 == null || EPBbin2.isEmpty()) {
            EPBbin2 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin2,context, text);
    }

    public static ArrayList<String> readEPBBin3(Context context, String text) {
        if (EPBbin3 == null || EPBbin3.isEmpty()) {
            EPBbin3 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin3,context, text);
    }
    public static ArrayList<String> readEPBBin4(Context context, String text) {
        if (EPBbin4 == null || EPBbin4.isEmpty()) {
            EPBbin4 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin4,context, text);
    }

    public static ArrayList<String> readEPBBin5(Context context, String text) {
        if (EPBbin5 == null || EPBbin5.isEmpty()) {
            EPBbin5 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin5,context, text);
    }

    public static ArrayList<String> readEPBBin6(Context context, String text) {
        if (EPBbin6 == null || EPBbin6.isEmpty()) {
            EPBbin6 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin6,context, text);
    }

    public static ArrayList<String> readEPBBin7(Context context, String text) {
        if (EPBbin7 == null || EPBbin7.isEmpty()) {
            EPBbin7 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin7,context, text);
    }
    public static ArrayList<String> readEPBBin8(Context context, String text) {
        if (EPBbin8 == null || EPBbin8.isEmpty()) {
            EPBbin8 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin8,context, text);
    }
    public static ArrayList<String> readEPBBin9(Context context, String text) {
        if (EPBbin9 == null || EPBbin9.isEmpty()) {
            EPBbin9 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin9,context, text);
    }public static ArrayList<String> readEPBBin10(Context context, String text) {
        if (EPBbin10 == null || EPBbin10.isEmpty()) {
            EPBbin10 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin10,context, text);
    }
    public static ArrayList<String> readEPBBin11(Context context, String text) {
        if (EPBbin11 == null || EPBbin11.isEmpty()) {
            EPBbin11 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin11,context, text);
    }public static ArrayList<String> readEPBBin12(Context context, String text) {
        if (EPBbin12 == null || EPBbin12.isEmpty()) {
            EPBbin12 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin12,context, text);
    }
    public static ArrayList<String> readEPBBin13(Context context, String text) {
        if (EPBbin13 == null || EPBbin13.isEmpty()) {
            EPBbin13 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin13,context, text);
    }
    public static ArrayList<String> readEPBBin14(Context context, String text) {
        if (EPBbin14 == null || EPBbin14.isEmpty()) {
            EPBbin14 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin14,context, text);
    }
    public static ArrayList<String> readEPBBin15(Context context, String text) {
        if (EPBbin15 == null || EPBbin15.isEmpty()) {
            EPBbin15 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin15,context, text);
    }
    public static ArrayList<String> readEPBBin16(Context context, String text) {
        if (EPBbin16 == null || EPBbin16.isEmpty()) {
            EPBbin16 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin16,context, text);
    }
    public static ArrayList<String> readEPBBin17(Context context, String text) {
        if (EPBbin17 == null || EPBbin17.isEmpty()) {
            EPBbin17 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin17,context, text);
    }
    public static ArrayList<String> readEPBBin18(Context context, String text) {
        if (EPBbin18 == null || EPBbin18.isEmpty()) {
            EPBbin18 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin18,context, text);
    }
    public static ArrayList<String> readEPBBin19(Context context, String text) {
        if (EPBbin19 == null || EPBbin19.isEmpty()) {
            EPBbin19 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin19,context, text);
    }
   public static ArrayList<String> readEPBBin20(Context context, String text) {
        if (EPBbin20 == null || EPBbin20.isEmpty()) {
            EPBbin20 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin20,context, text);
    }
    public static ArrayList<String> readEPBBin21(Context context, String text) {
        if (EPBbin21 == null || EPBbin21.isEmpty()) {
            EPBbin21 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin21,context, text);
    }
    public static ArrayList<String> readEPBBin22(Context context, String text) {
        if (EPBbin22 == null || EPBbin22.isEmpty()) {
            EPBbin22 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin22,context, text);
    }
    public static ArrayList<String> readEPBBin23(Context context, String text) {
        if (EPBbin23 == null || EPBbin23.isEmpty()) {
            EPBbin23 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin23,context, text);
    }
    public static ArrayList<String> readEPBBin24(Context context, String text) {
        if (EPBbin24 == null || EPBbin24.isEmpty()) {
            EPBbin24 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin24,context, text);
    }
    public static ArrayList<String> readEPBBin25(Context context, String text) {
        if (EPBbin25 == null || EPBbin25.isEmpty()) {
            EPBbin25 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin25,context, text);
    }
    public static ArrayList<String> readEPBBin26(Context context, String text) {
        if (EPBbin26 == null || EPBbin26.isEmpty()) {
            EPBbin26 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin26,context, text);
    }
    public static ArrayList<String> readEPBBin27(Context context, String text) {
        if (EPBbin27 == null || EPBbin27.isEmpty()) {
            EPBbin27 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin27,context, text);
    }
    public static ArrayList<String> readEPBBin28(Context context, String text) {
        if (EPBbin28 == null || EPBbin28.isEmpty()) {
            EPBbin28 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin28,context, text);
    }
    public static ArrayList<String> readEPBBin29(Context context, String text) {
        if (EPBbin29 == null || EPBbin29.isEmpty()) {
            EPBbin29 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin29,context, text);
    }
    public static ArrayList<String> readEPBBin30(Context context, String text) {
        if (EPBbin30 == null || EPBbin30.isEmpty()) {
            EPBbin30 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin30,context, text);
    }
    public static ArrayList<String> readEPBBin31(Context context, String text) {
        if (EPBbin31 == null || EPBbin31.isEmpty()) {
            EPBbin31 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin31,context, text);
    }
    public static ArrayList<String> readEPBBin32(Context context, String text) {
        if (EPBbin32 == null || EPBbin32.isEmpty()) {
            EPBbin32 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin32,context, text);
    }
    public static ArrayList<String> readEPBBin33(Context context, String text) {
        if (EPBbin33 == null || EPBbin33.isEmpty()) {
            EPBbin33 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin33,context, text);
    }
    public static ArrayList<String> readEPBBin34(Context context, String text) {
        if (EPBbin34 == null || EPBbin34.isEmpty()) {
            EPBbin34 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin34,context, text);
    }
    public static ArrayList<String> readEPBBin35(Context context, String text) {
        if (EPBbin35 == null || EPBbin35.isEmpty()) {
            EPBbin35 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin35,context, text);
    }
    public static ArrayList<String> readEPBBin36(Context context, String text) {
        if (EPBbin36 == null || EPBbin36.isEmpty()) {
            EPBbin36 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin36,context, text);
    }
    public static ArrayList<String> readEPBBin37(Context context, String text) {
        if (EPBbin37 == null || EPBbin37.isEmpty()) {
            EPBbin37 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin37,context, text);
    }
    public static ArrayList<String> readEPBBin38(Context context, String text) {
        if (EPBbin38 == null || EPBbin38.isEmpty()) {
            EPBbin38 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin38,context, text);
    }
    public static ArrayList<String> readEPBBin39(Context context, String text) {
        if (EPBbin39 == null || EPBbin39.isEmpty()) {
            EPBbin39 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin39,context, text);
    }
    public static ArrayList<String> readEPBBin40(Context context, String text) {
        if (EPBbin40 == null || EPBbin40.isEmpty()) {
            EPBbin40 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin40,context, text);
    }
    public static ArrayList<String> readEPBBin41(Context context, String text) {
        if (EPBbin41 == null || EPBbin41.isEmpty()) {
            EPBbin41 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin41,context, text);
    }
    public static ArrayList<String> readEPBBin42(Context context, String text) {
        if (EPBbin42 == null || EPBbin42.isEmpty()) {
            EPBbin42 = new ArrayList<String>();
        }
        return redBinCommon(EPBbin42,context, text);
    }
    //EPB

    //Special Oil Reset
    public static ArrayList<String> redTEXT_XX_SpecFun_oilResetBin(Context context, String text) {
        // Shares Text_XX_SpecialOilResetbin with redBin2_Oil; the first of the two to load decides
        // the cached lines.
        if (Text_XX_SpecialOilResetbin== null || Text_XX_SpecialOilResetbin.isEmpty()) {
            Text_XX_SpecialOilResetbin = new ArrayList<String>();
        }
        return redBinCommon(Text_XX_SpecialOilResetbin,context, text);
    }

    /**
     * Same body as redTEXT_XX_SpecFun_oilResetBin, so calling both with different paths still
     * yields one table.
     */
    public static ArrayList<String> redBin2_Oil(Context context, String text) {
        if (Text_XX_SpecialOilResetbin== null || Text_XX_SpecialOilResetbin.isEmpty()) {
            Text_XX_SpecialOilResetbin = new ArrayList<String>();
        }
        return redBinCommon(Text_XX_SpecialOilResetbin,context, text);
    }
    //Special Oil Reset

    //DPF
    public static ArrayList<String> redDPFDecodeVINBin(Context context, String text) {
        // Unguarded; fills DPF_DecodeVIN.
        if (DPF_DecodeVIN== null || DPF_DecodeVIN.isEmpty()) {
            DPF_DecodeVIN = new ArrayList<String>();
        }
        return redBinCommon(DPF_DecodeVIN,context, text);
    }
    /**
     * Guarded; fills dpf_DecodeVIN_index.
     */
    public static ArrayList<String> redDpfDecodeVINIndex(Context context, String text) {
        if (dpf_DecodeVIN_index== null || dpf_DecodeVIN_index.isEmpty()) {
            dpf_DecodeVIN_index = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_DecodeVIN_index, context, text);
        }else {
            return dpf_DecodeVIN_index;
        }
    }
    /**
     * Guarded; fills dpf_VOLVO_NewVechile_Config.
     */
    public static ArrayList<String> redVolvoNewConfig(Context context, String text) {
        if (dpf_VOLVO_NewVechile_Config== null || dpf_VOLVO_NewVechile_Config.isEmpty()) {
            dpf_VOLVO_NewVechile_Config = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_VOLVO_NewVechile_Config, context, text);
        }else {
            return dpf_VOLVO_NewVechile_Config;
        }
    }
    /**
     * Guarded; fills dpf_VOLVO_SERVICE.
     */
    public static ArrayList<String> redVolvoService(Context context, String text) {
        if (dpf_VOLVO_SERVICE== null || dpf_VOLVO_SERVICE.isEmpty()) {
            dpf_VOLVO_SERVICE = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_VOLVO_SERVICE, context, text);
        }else {
            return dpf_VOLVO_SERVICE;
        }
    }
    /**
     * Guarded; fills dpf_VW_SPEC_ID, separate from specidbin.
     */
    public static ArrayList<String> redDpfVwSpecId(Context context, String text) {
        if (dpf_VW_SPEC_ID== null || dpf_VW_SPEC_ID.isEmpty()) {
            dpf_VW_SPEC_ID = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_VW_SPEC_ID, context, text);
        }else {
            return dpf_VW_SPEC_ID;
        }
    }
    /**
     * Guarded; fills dpf_VW_COMMAND.
     */
    public static ArrayList<String> redVwCommand(Context context, String text) {
        if (dpf_VW_COMMAND== null || dpf_VW_COMMAND.isEmpty()) {
            dpf_VW_COMMAND = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_VW_COMMAND, context, text);
        }else {
            return dpf_VW_COMMAND;
        }
    }
    /**
     * The guarded loaders from here to redDpfLrexpress fill dpf_VW_DSTREAM, dpf_VW_DS_TEXTVALUE,
     * dpf_XX_STRING, dpf_LR_DSTREAM, dpf_LR_TCODE, dpf_LR_TCODES, dpf_LR_TEXT and dpf_LR_express,
     * in that order.
     */
    public static ArrayList<String> redDpfVwDstream(Context context, String text) {
        if (dpf_VW_DSTREAM== null || dpf_VW_DSTREAM.isEmpty()) {
            dpf_VW_DSTREAM = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_VW_DSTREAM, context, text);
        }else {
            return dpf_VW_DSTREAM;
        }
    }
    public static ArrayList<String> redDpfVwDSTextvalue(Context context, String text) {
        if (dpf_VW_DS_TEXTVALUE== null || dpf_VW_DS_TEXTVALUE.isEmpty()) {
            dpf_VW_DS_TEXTVALUE = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_VW_DS_TEXTVALUE, context, text);
        }else {
            return dpf_VW_DS_TEXTVALUE;
        }
    }
    public static ArrayList<String> redDpfXXString(Context context, String text) {
        if (dpf_XX_STRING== null || dpf_XX_STRING.isEmpty()) {
            dpf_XX_STRING = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_XX_STRING, context, text);
        }else {
            return dpf_XX_STRING;
        }
    }
    public static ArrayList<String> redDpfLrDstream(Context context, String text) {
        if (dpf_LR_DSTREAM== null || dpf_LR_DSTREAM.isEmpty()) {
            dpf_LR_DSTREAM = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_LR_DSTREAM, context, text);
        }else {
            return dpf_LR_DSTREAM;
        }
    }
    public static ArrayList<String> redDpfLrTCODE(Context context, String text) {
        if (dpf_LR_TCODE== null || dpf_LR_TCODE.isEmpty()) {
            dpf_LR_TCODE = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_LR_TCODE, context, text);
        }else {
            return dpf_LR_TCODE;
        }
    }
    public static ArrayList<String> redDpfLrTCODES(Context context, String text) {
        if (dpf_LR_TCODES== null || dpf_LR_TCODES.isEmpty()) {
            dpf_LR_TCODES = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_LR_TCODES, context, text);
        }else {
            return dpf_LR_TCODES;
        }
    }
    public static ArrayList<String> redDpfLrText(Context context, String text) {
        if (dpf_LR_TEXT== null || dpf_LR_TEXT.isEmpty()) {
            dpf_LR_TEXT = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_LR_TEXT, context, text);
        }else {
            return dpf_LR_TEXT;
        }
    }public static ArrayList<String> redDpfLrexpress(Context context, String text) {
        if (dpf_LR_express== null || dpf_LR_express.isEmpty()) {
            dpf_LR_express = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_LR_express, context, text);
        }else {
            return dpf_LR_express;
        }
    }
    /**
     * Guarded; fills dpf_psa, separate from psalist.
     */
    public static ArrayList<String> redDpfPsa(Context context, String text) {
        if (dpf_psa== null || dpf_psa.isEmpty()) {
            dpf_psa = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_psa, context, text);
        }else {
            return dpf_psa;
        }
    }
    /**
     * Guarded; fills dpf_benz_cfg, separate from benzcfg.
     */
    public static ArrayList<String> redDpfBenzCfg(Context context, String text) {
        if (dpf_benz_cfg== null || dpf_benz_cfg.isEmpty()) {
            dpf_benz_cfg = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_benz_cfg, context, text);
        }else {
            return dpf_benz_cfg;
        }
    }
    /**
     * Guarded; fills dpf_sprinter_cfg.
     */
    public static ArrayList<String> redDpfSprinterCfg(Context context, String text) {
        if (dpf_sprinter_cfg== null || dpf_sprinter_cfg.isEmpty()) {
            dpf_sprinter_cfg = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_sprinter_cfg, context, text);
        }else {
            return dpf_sprinter_cfg;
        }
    }
    /**
     * Guarded; fills DpfBZcommandbin.
     */
    public static ArrayList<String> redDpfBZCommandBin(Context context, String text) {
        if (DpfBZcommandbin == null || DpfBZcommandbin.isEmpty()) {
            DpfBZcommandbin = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(DpfBZcommandbin, context, text);
        }else {
            return DpfBZcommandbin;
        }
    }
    /**
     * Guarded; fills dpf_uds_index.
     */
    public static ArrayList<String> redDpfUdsIndex(Context context, String text) {
        if (dpf_uds_index== null || dpf_uds_index.isEmpty()) {
            dpf_uds_index = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_uds_index, context, text);
        }else {
            return dpf_uds_index;
        }
    }
    /**
     * Guarded; fills dpf_audi_dsin, separate from audisinbin.
     */
    public static ArrayList<String> redDpfAudiDsin(Context context, String text) {
        if (dpf_audi_dsin== null || dpf_audi_dsin.isEmpty()) {
            dpf_audi_dsin = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_audi_dsin, context, text);
        }else {
            return dpf_audi_dsin;
        }
    }
    /**
     * Guarded; fills dpf_type.
     */
    public static ArrayList<String> redDpfType(Context context, String text) {
        if (dpf_type== null || dpf_type.isEmpty()) {
            dpf_type = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_type, context, text);
        }else {
            return dpf_type;
        }
    }
    /**
     * Guarded; fills dpf_unit.
     */
    public static ArrayList<String> redDpfUnit(Context context, String text) {
        if (dpf_unit== null || dpf_unit.isEmpty()) {
            dpf_unit = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(dpf_unit, context, text);
        }else {
            return dpf_unit;
        }
    }
    /**
     * Unguarded; fills adcspdata.
     */
    public static ArrayList<String> redActespeDataBin(Context context, String text) {
        if (adcspdata== null || adcspdata.isEmpty()) {
            adcspdata = new ArrayList<String>();
        }
        return redBinCommon(adcspdata,context, text);
    }

    /**
     * The guarded VW_ACT loaders map as follows: redACT_DSTREAM_EX to VW_ACT_DSTREAM_EX,
     * redACT_DS_CALC_EX to VW_ACT_DS_CALC_EX, redACT_INDX_EX to VW_ACT_INDEX_EXbin,
     * redACT_PN_ID_EX to VW_ACT_PN_ID_EXbin, redACT_SDIN_EX to VW_ACT_DSIN_EXbin, redVW_ACT_CALC
     * to VW_ACT_CALC, and redVW_ACT_DSID_EX to VW_ACT_DSID_EXbin.
     */
    public static ArrayList<String> redACT_DSTREAM_EX(Context context, String text) {
        if (VW_ACT_DSTREAM_EX== null || VW_ACT_DSTREAM_EX.isEmpty()) {
            VW_ACT_DSTREAM_EX = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(VW_ACT_DSTREAM_EX, context, text);
        }else {
            return VW_ACT_DSTREAM_EX;
        }
    }
    public static ArrayList<String> redACT_DS_CALC_EX(Context context, String text) {
        if (VW_ACT_DS_CALC_EX== null || VW_ACT_DS_CALC_EX.isEmpty()) {
            VW_ACT_DS_CALC_EX = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(VW_ACT_DS_CALC_EX, context, text);
        }else {
            return VW_ACT_DS_CALC_EX;
        }
    }
    public static ArrayList<String> redACT_INDX_EX(Context context, String text) {
        if (VW_ACT_INDEX_EXbin== null || VW_ACT_INDEX_EXbin.isEmpty()) {
            VW_ACT_INDEX_EXbin = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(VW_ACT_INDEX_EXbin, context, text);
        }else {
            return VW_ACT_INDEX_EXbin;
        }
    }
    public static ArrayList<String> redACT_PN_ID_EX(Context context, String text) {
        if (VW_ACT_PN_ID_EXbin== null || VW_ACT_PN_ID_EXbin.isEmpty()) {
            VW_ACT_PN_ID_EXbin = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(VW_ACT_PN_ID_EXbin, context, text);
        }else {
            return VW_ACT_PN_ID_EXbin;
        }
    }
    public static ArrayList<String> redACT_SDIN_EX(Context context, String text) {
        if (VW_ACT_DSIN_EXbin== null || VW_ACT_DSIN_EXbin.isEmpty()) {
            VW_ACT_DSIN_EXbin = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(VW_ACT_DSIN_EXbin, context, text);
        }else {
            return VW_ACT_DSIN_EXbin;
        }
    }
    public static ArrayList<String> redVW_ACT_CALC(Context context, String text) {
        if (VW_ACT_CALC== null || VW_ACT_CALC.isEmpty()) {
            VW_ACT_CALC = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(VW_ACT_CALC, context, text);
        }else {
            return VW_ACT_CALC;
        }
    }
    public static ArrayList<String> redVW_ACT_DSID_EX(Context context, String text) {
        if (VW_ACT_DSID_EXbin== null || VW_ACT_DSID_EXbin.isEmpty()) {
            VW_ACT_DSID_EXbin = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(VW_ACT_DSID_EXbin, context, text);
        }else {
            return VW_ACT_DSID_EXbin;
        }
    }

    /**
     * The MDI loaders down to redMDI_NOSHOWBin are unguarded, and each fills the field named in
     * its own method name.
     */
    public static ArrayList<String> redMDIMODULEBin(Context context, String text) {
        if (MDIMODULE== null || MDIMODULE.isEmpty()) {
            MDIMODULE = new ArrayList<String>();
        }
        return redBinCommon(MDIMODULE,context, text);
    }
    public static ArrayList<String> redMDIIDMODULEBin(Context context, String text) {
        if (MDIIDMODULE== null || MDIIDMODULE.isEmpty()) {
            MDIIDMODULE = new ArrayList<String>();
        }
        return redBinCommon(MDIIDMODULE,context, text);
    }
    public static ArrayList<String> redMDIDSMODULEBin(Context context, String text) {
        if (MDIDSMODULE== null || MDIDSMODULE.isEmpty()) {
            MDIDSMODULE = new ArrayList<String>();
        }
        return redBinCommon(MDIDSMODULE,context, text);
    }
    public static ArrayList<String> redMDISYSTEMBin(Context context, String text) {
        if (MDISYSTEM== null || MDISYSTEM.isEmpty()) {
            MDISYSTEM = new ArrayList<String>();
        }
        return redBinCommon(MDISYSTEM,context, text);
    }
    public static ArrayList<String> redMDIDSLINKBin(Context context, String text) {
        if (MDIDSLINK== null || MDIDSLINK.isEmpty()) {
            MDIDSLINK = new ArrayList<String>();
        }
        return redBinCommon(MDIDSLINK,context, text);
    }
    public static ArrayList<String> redMDIACTLINKBin(Context context, String text) {
        if (MDIACTLINK== null || MDIACTLINK.isEmpty()) {
            MDIACTLINK = new ArrayList<String>();
        }
        return redBinCommon(MDIACTLINK,context, text);
    }
    public static ArrayList<String> redMDIFUNCMENUBin(Context context, String text) {
        if (MDIFUNCMENU== null || MDIFUNCMENU.isEmpty()) {
            MDIFUNCMENU = new ArrayList<String>();
        }
        return redBinCommon(MDIFUNCMENU,context, text);
    }
    public static ArrayList<String> redMDI_NOSHOWBin(Context context, String text) {
        if (MDI_NOSHOW== null || MDI_NOSHOW.isEmpty()) {
            MDI_NOSHOW = new ArrayList<String>();
        }
        return redBinCommon(MDI_NOSHOW,context, text);
    }

    /**
     * The GM loaders down to redSYS_DATA_GMBin are unguarded. redGM_FUNCMENUBin and
     * redGM_FUNC_MENUBin fill two different lists, GM_FUNCMENU and GM_FUNC_MENU.
     */
    public static ArrayList<String> redGMCOMMANDOILBin(Context context, String text) {
        if (GMCOMMANDOIL== null || GMCOMMANDOIL.isEmpty()) {
            GMCOMMANDOIL = new ArrayList<String>();
        }
        return redBinCommon(GMCOMMANDOIL,context, text);
    }
    public static ArrayList<String> redGM_FDATABin(Context context, String text) {
        if (GM_FDATA== null || GM_FDATA.isEmpty()) {
            GM_FDATA = new ArrayList<String>();
        }
        return redBinCommon(GM_FDATA,context, text);
    }
    public static ArrayList<String> redGM_FUNCMENUBin(Context context, String text) {
        if (GM_FUNCMENU== null || GM_FUNCMENU.isEmpty()) {
            GM_FUNCMENU = new ArrayList<String>();
        }
        return redBinCommon(GM_FUNCMENU,context, text);
    }
    public static ArrayList<String> redGM_FUNC_MENUBin(Context context, String text) {
        if (GM_FUNC_MENU== null || GM_FUNC_MENU.isEmpty()) {
            GM_FUNC_MENU = new ArrayList<String>();
        }
        return redBinCommon(GM_FUNC_MENU,context, text);
    }
    public static ArrayList<String> redGM_FUNC_STRBin(Context context, String text) {
        if (GM_FUNC_STR== null || GM_FUNC_STR.isEmpty()) {
            GM_FUNC_STR = new ArrayList<String>();
        }
        return redBinCommon(GM_FUNC_STR,context, text);
    }
    public static ArrayList<String> redGM_SYSCFGBin(Context context, String text) {
        if (GM_SYSCFG== null || GM_SYSCFG.isEmpty()) {
            GM_SYSCFG = new ArrayList<String>();
        }
        return redBinCommon(GM_SYSCFG,context, text);
    }
    public static ArrayList<String> redGM_SYSINFOBin(Context context, String text) {
        if (GM_SYSINFO== null || GM_SYSINFO.isEmpty()) {
            GM_SYSINFO = new ArrayList<String>();
        }
        return redBinCommon(GM_SYSINFO,context, text);
    }
    public static ArrayList<String> redGM_TEXT_OILBin(Context context, String text) {
        if (GM_TEXT_OIL== null || GM_TEXT_OIL.isEmpty()) {
            GM_TEXT_OIL = new ArrayList<String>();
        }
        return redBinCommon(GM_TEXT_OIL,context, text);
    }
    /**
     * Fills GM_TSELCFG.
     */
    public static ArrayList<String> redGM_TSELCFGfgBin(Context context, String text) {
        if (GM_TSELCFG== null || GM_TSELCFG.isEmpty()) {
            GM_TSELCFG = new ArrayList<String>();
        }
        return redBinCommon(GM_TSELCFG,context, text);
    }
    public static ArrayList<String> redSYS_DATA_GMBin(Context context, String text) {
        if (SYS_DATA_GM== null || SYS_DATA_GM.isEmpty()) {
            SYS_DATA_GM = new ArrayList<String>();
        }
        return redBinCommon(SYS_DATA_GM,context, text);
    }

    /**
     * Guarded; fills TCODE_DCM, separate from TCODE_DCM_OLD and oldtocodedcm.
     */
    public static ArrayList<String> redTCODE_DCM(Context context, String text) {
        if (TCODE_DCM== null || TCODE_DCM.isEmpty()) {
            TCODE_DCM = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(TCODE_DCM, context, text);
        }else {
            return TCODE_DCM;
        }
    }
    /**
     * Guarded; fills TCODE_DCM_OLD.
     */
    public static ArrayList<String> redTCODE_DCM_OLD(Context context, String text) {
        if (TCODE_DCM_OLD== null || TCODE_DCM_OLD.isEmpty()) {
            TCODE_DCM_OLD = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(TCODE_DCM_OLD, context, text);
        }else {
            return TCODE_DCM_OLD;
        }
    }
    /**
     * Fills textcodeehbin, while redTextEHBin below fills tcodeehcnbin and redTextCodeEhId fills
     * textcodeehidbin; all three are unguarded.
     */
    public static ArrayList<String> redTcodeEHBin(Context context, String text) {
        if (textcodeehbin== null || textcodeehbin.isEmpty()) {
            textcodeehbin = new ArrayList<String>();
        }
        return redBinCommon(textcodeehbin,context, text);
    }
    public static ArrayList<String> redTextCodeEhId(Context context, String text) {
        if (textcodeehidbin== null || textcodeehidbin.isEmpty()) {
            textcodeehidbin = new ArrayList<String>();
        }
        return redBinCommon(textcodeehidbin,context, text);
    }
    public static ArrayList<String> redTextEHBin(Context context, String text) {
        if (tcodeehcnbin== null || tcodeehcnbin.isEmpty()) {
            tcodeehcnbin = new ArrayList<String>();
        }
        return redBinCommon(tcodeehcnbin,context, text);
    }
    /**
     * Guarded; fills specidbin.
     */
    public static ArrayList<String> redSpecidBin(Context context, String text) {
        if (specidbin== null || specidbin.isEmpty()) {
            specidbin = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(specidbin, context, text);
        }else {
            return specidbin;
        }
    }
    /**
     * Guarded; fills TCODE_DMT. The _OLD loader and redOldTocodeDmt each keep their own list.
     */
    public static ArrayList<String> redTCODE_DMT(Context context, String text) {
        if (TCODE_DMT == null || TCODE_DMT.isEmpty()) {
            TCODE_DMT = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(TCODE_DMT, context, text);
        }else {
            return TCODE_DMT;
        }
    }
    /**
     * Guarded; fills TCODE_DMT_OLD.
     */
    public static ArrayList<String> redTCODE_DMT_OLD(Context context, String text) {
        if (TCODE_DMT_OLD== null || TCODE_DMT_OLD.isEmpty()) {
            TCODE_DMT_OLD = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(TCODE_DMT_OLD, context, text);
        }else {
            return TCODE_DMT_OLD;
        }
    }
    /**
     * Guarded; fills oldtocodedcm.
     */
    public static ArrayList<String> redOldToCodeDcm(Context context, String text) {
        if (oldtocodedcm == null || oldtocodedcm.isEmpty()) {
            oldtocodedcm = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(oldtocodedcm, context, text);
        }else {
            return oldtocodedcm;
        }
    }
    /**
     * Guarded; fills oldtocodedmt.
     */
    public static ArrayList<String> redOldTocodeDmt(Context context, String text) {
        if (oldtocodedmt == null || oldtocodedmt.isEmpty()) {
            oldtocodedmt = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(oldtocodedmt, context, text);
        }else {
            return oldtocodedmt;
        }
    }
    /**
     * Core file loader behind most wrappers. When arrayList is null or empty, it opens the
     * filesystem path text, wraps it in DecodingInputStream with the key from
     * DiagnosisMenuActivity2.Companion.getSb3(), reads UTF-8 lines and appends each one; a list
     * that already has elements is returned without touching the file. context is never read.
     * Every exception is printed and swallowed, leaving the lines added so far; a null list cannot
     * receive lines, and null comes back.
     */
    public static ArrayList<String> redBinCommon(ArrayList<String> arrayList, Context context, String text) {
        if (arrayList == null || arrayList.isEmpty()) {
            try {
                // text is a filesystem path opened with FileInputStream, not an asset name as in
                // redTextCommon. A null path throws NullPointerException here, which the catch
                // below absorbs.
                FileInputStream mFileInputStream = new FileInputStream(text);
                // Uses the same key source as redTextCommon; redBinCommonLine differs in taking
                // its key from ObdActivity.
                DecodingInputStream mdbackin = new DecodingInputStream(mFileInputStream, DiagnosisMenuActivity2.Companion.getSb3().toCharArray());
                InputStreamReader mbackin = new InputStreamReader(mdbackin, "utf-8");
                BufferedReader backreader = new BufferedReader(mbackin);
                String backtext;
                long t2,t3;
                t2= System.currentTimeMillis();
                // Lines are appended in file order, so position i in the list is line i of the
                // file counted from zero, which toHexStringObdLine relies on when it indexes a
                // table directly.
                while ((backtext = backreader.readLine()) != null) {
                    arrayList.add(backtext);
                }
                t3= System.currentTimeMillis();
                new StringBuilder().append("t3-t2=").append((t3-t2));
                mdbackin.close();
                mFileInputStream.close();
                backreader.close();
                mbackin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    //每次都读入一个新的列表
    public static ArrayList<String> redBinCommon3(Context context, String text) {
        // Reads the file at text into a new local list on every call and caches nothing. Two calls
        // for one path therefore do two full reads and return two separate lists; on failure, the
        // lines read so far come back.
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            FileInputStream mFileInputStream = new FileInputStream(text);
            DecodingInputStream mdbackin = new DecodingInputStream(mFileInputStream, DiagnosisMenuActivity2.Companion.getSb3().toCharArray());
            InputStreamReader mbackin = new InputStreamReader(mdbackin, "utf-8");
            BufferedReader backreader = new BufferedReader(mbackin);
            String backtext;
            long t2,t3;
            t2= System.currentTimeMillis();
            while ((backtext = backreader.readLine()) != null) {
                arrayList.add(backtext);
            }
            t3= System.currentTimeMillis();
            new StringBuilder().append("t3-t2=").append((t3-t2));
            mdbackin.close();
            mFileInputStream.close();
            backreader.close();
            mbackin.close();
            // The SoftReference is created and read at once while arrayList still holds the list
            // strongly, so get() returns that same list.
            return new SoftReference<>(arrayList).get();
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        }
    }

    /**
     * Uncached read of a text table: each call reads the file again through redBinCommon3.
     */
    public static ArrayList<String> redCommonText(Context context, String text) {
        return redBinCommon3(context, text);
    }

    /**
     * Fills the shared listcon; see that field for how it interacts with redBinLine and redBin.
     */
    public static ArrayList<String> redBin2(Context context, String text) {
        if (listcon == null || listcon.isEmpty()) {
            listcon = new ArrayList<String>();
        }
        return redBinCommon(listcon,context, text);
    }
    /**
     * Fills listcon2 with the same load-once rule; because it is separate from listcon, both can
     * hold a table at the same time.
     */
    public static ArrayList<String> redBinnew(Context context, String text) {
        if (listcon2 == null || listcon2.isEmpty()) {
            listcon2 = new ArrayList();
        }

        return redBinCommon(listcon2,context, text);
    }
    /**
     * Fills listcon through redBinCommonLine and returns a raw ArrayList, so callers cast its
     * elements to String themselves.
     */
    public static ArrayList redBinLine(Context context, String text) {
        if (listcon == null || listcon.isEmpty()) {
            listcon = new ArrayList();
        }
        return redBinCommonLine(listcon,context, text);
    }

    /**
     * Same load-once file read as redBinCommon, except that the DecodingInputStream key comes from
     * ObdActivity.Companion.getSb3() and the return type is a raw ArrayList. Exceptions are
     * printed and swallowed, leaving any lines already added.
     */
    public static ArrayList redBinCommonLine(ArrayList<String> arrayList, Context context, String text) {
        if (arrayList == null || arrayList.isEmpty()) {
            try {
                FileInputStream mFileInputStream = new FileInputStream(text);
                DecodingInputStream mdbackin = new DecodingInputStream(mFileInputStream,
                        ObdActivity.Companion.getSb3().toCharArray());
                InputStreamReader mbackin = new InputStreamReader(mdbackin, "utf-8");
                BufferedReader backreader = new BufferedReader(mbackin);
                String backtext;
                while ((backtext = backreader.readLine()) != null) {
                    arrayList.add(backtext);
                }
                mdbackin.close();
                mFileInputStream.close();
                backreader.close();
                mbackin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return arrayList;
    }

    /**
     * Loads an asset into listcon with a key built by getAbcFromText, only when listcon is null or
     * empty, and always returns an empty string. The loaded lines are reached afterwards through
     * listcon, redBin2 or redBinLine. The AssetManager is fetched outside the try, so a null
     * context throws to the caller.
     */
    public static String redBin(Context context, String text) {
        if (listcon == null || listcon.isEmpty()) {
            AssetManager am = context.getResources().getAssets();
            try {
                // The key is read before the asset is opened, so a missing or too short key asset
                // is caught below and leaves listcon untouched.
                String abc = getAbcFromText(context);
                InputStream backin = am.open(text);
                DecodingInputStream mdbackin = new DecodingInputStream(backin, abc.toCharArray());
                InputStreamReader mbackin = new InputStreamReader(mdbackin, "utf-8");
                BufferedReader backreader = new BufferedReader(mbackin);
                String backtext;
                // listcon is replaced only after the key and asset streams are open, so a failure
                // before this line keeps the previous null or empty listcon. A failure during
                // reading leaves the partially filled new list cached.
                listcon = new ArrayList<>();
                long time=System.currentTimeMillis();
                while ((backtext = backreader.readLine()) != null) {
                    listcon.add(backtext);
                }
                new StringBuilder().append("time=").append((System.currentTimeMillis()-time));
                mdbackin.close();
                backin.close();
                backreader.close();
                mbackin.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reads the whole konabc.bin asset in 1024-byte chunks, decoding each chunk as UTF-8 and
     * appending it. It then builds a key from four fixed slices of that text. An IOException from
     * opening or reading propagates to the caller.
     */
    public static String getAbcFromText(Context context) throws IOException {
        AssetManager am = context.getResources().getAssets();
        InputStream is = am.open("konabc.bin");
        int len;
        byte[] bytes = new byte[1024];
        StringBuffer bos = new StringBuffer();
        while ((len = is.read(bytes)) != -1) {
            String str = new String(bytes, 0, len, "utf-8");
            bos.append(str);

        }
        String bosStr = bos.toString();
        // Takes characters 4 to 9, 12 to 17, 24 to 31 and 36 to 47 (substring end indexes are
        // exclusive), giving 6 + 6 + 8 + 12 = 32 characters. Text shorter than 48 characters makes
        // substring throw StringIndexOutOfBoundsException, which also reaches the caller.
        String abc = bosStr.substring(4, 10) + bosStr.substring(12, 18) + bosStr.substring(24, 32) + bosStr.substring(36, 48);

        is.close();
        return abc;
    }

    /**
     * Reads a text asset and returns its lines joined with no separator, so line breaks are
     * dropped: the lines { and "a":1} become {"a":1}. The reader uses the platform default
     * charset. On an IOException, the text read so far is returned, or an empty string if the open
     * itself failed.
     */
    public static String getJson(Context context, String fileName) {
        StringBuffer sb = new StringBuffer();
        try {
            AssetManager am = context.getAssets();
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    //车型诊断用的语言代码
    public static String getCountryLanuageCar(String language, int types) {
        // Checks run top to bottom and the first match wins. Types 103, 109 and 110 turn a
        // language ending in "pl" into "en" before the general table is reached. Type 112 yields
        // "ru" for a language ending in "ru" and "en" for anything else. Otherwise only the ending
        // of language counts: "zh" gives "cn", the other listed codes map to themselves, and
        // anything unlisted, such as "ja", gives "en". So "pl" gives "en" with type 109 but "pl"
        // with type 101. language must be non-null.
        if ((types == 103 || types == 109 || types == 110) && language.endsWith("pl")) {
            return "en";
        }
        if (types == 112) {
            if (language.endsWith("ru")) {
                return "ru";
            }
            return "en";
        }
        if (language.endsWith("zh")) {
            return "cn";
        }
        if (language.endsWith("en")) {
            return "en";
        }
        if (language.endsWith("de")) {
            return "de";
        }
        if (language.endsWith("es")) {
            return "es";
        }
        if (language.endsWith("fr")) {
            return "fr";
        }
        if (language.endsWith("it")) {
            return "it";
        }
        if (language.endsWith("pl")) {
            return "pl";
        }
        if (language.endsWith("ru")) {
            return "ru";
        }
        return "en";
    }

    //OBD用的语言代码
    public static String getCountryLanuageObd(String language) {
        // Same ending-based table as getCountryLanuageCar, without the vehicle-type overrides.
        // "zh" maps to "cn"; "en", "de", "es", "fr", "it", "pl" and "ru" map to themselves; any
        // other ending gives "en".
        if (language.endsWith("zh")) {
            return "cn";
        }
        if (language.endsWith("en")) {
            return "en";
        }
        if (language.endsWith("de")) {
            return "de";
        }
        if (language.endsWith("es")) {
            return "es";
        }
        if (language.endsWith("fr")) {
            return "fr";
        }
        if (language.endsWith("it")) {
            return "it";
        }
        if (language.endsWith("pl")) {
            return "pl";
        }
        if (language.endsWith("ru")) {
            return "ru";
        }
        return "en";
    }

    //目录
    public static void doCopy(Context context, String[] filesspr, String DestPath, DisposeCallback callback) throws IOException {
        for (int i = 0; i < filesspr.length; i++) {
            String rootPath = filesspr[i];//源路径
            String[] files = context.getAssets().list(rootPath);
            for (int j = 0; j < files.length; j++) {
                // Example: DestPath "/sdcard/diag", root "db" and file "a.bin" give the target
                // "/sdcard/diag/db/a.bin" and the source "db/a.bin".
                String targetPath = DestPath + File.separator + rootPath + File.separator + files[j];
                String sourcePath = rootPath + File.separator + files[j];//源文件
                // An empty root stands for the top of the asset folder; list("") returns its
                // top-level names, and the source must then be the bare name rather than "/name".
                if (rootPath.equals("")) {
                    sourcePath = files[j];
                }
                //创建目录
                String path = DestPath + File.separator + rootPath;
                // mkdirs prepends the external storage root when the path lacks it and creates any
                // missing levels. It runs once per file and returns at once when the directory
                // already exists.
                ZhenDuanUtils.mkdirs(path);
                File dir1 = new File(targetPath);
                // Existing targets are never overwritten, so running doCopy again after the assets
                // change keeps the old copies; deleting a target makes the next run copy it
                // afresh.
                if (!dir1.exists()) {
                    try {
                        InputStream is = context.getAssets().open(sourcePath);
                        FileOutputStream fos = new FileOutputStream(targetPath);
                        // The FileOutputStream constructor creates or truncates the target before
                        // any byte is read, and copyAndClose closes both streams after copying.
                        copyAndClose(context,is, fos);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs once after every root has been processed, even if some individual copies failed;
        // the callback receives nothing about which files were skipped or failed.
        callback.dodispos();
    }

    /**
     * copy already closes both streams on its normal path; the closeQuietly calls that follow
     * repeat the close and swallow any IOException from it. If copy throws, the exception
     * propagates before they are reached.
     */
    public static void copyAndClose(Context context,InputStream is, OutputStream fos) throws Exception {
        copy(context,is, fos);
        closeQuietly(is);
        closeQuietly(fos);
    }

    /**
     * Channel-based variant for file-to-file copies. copy2 closes nothing itself, so the
     * closeQuietly calls here release both files.
     */
    public static void copyAndClose2(Context context,FileInputStream is, FileOutputStream fos) throws Exception {
        copy2(context,is, fos);
        closeQuietly(is);
        closeQuietly(fos);
    }

    //复制
    public static void copy(Context context,InputStream is, OutputStream fos) throws Exception {
        // Moves data in 1024-byte chunks until read reports end of stream, then closes the output
        // before the input. read(byte[]) on a non-empty buffer returns at least one byte or -1, so
        // the > 0 test ends the loop only at end of stream.
        byte[] buffer = new byte[1024];
        int count = 0;
        try {
            while ((count = is.read(buffer)) > 0){
                fos.write(buffer, 0, count);

            }

        } catch (Exception e) {
            // If reading or writing throws, this block keeps reading from wherever the stream
            // stands and writes the rest, then prints the original exception. A second exception
            // here propagates to the caller.
            while ((count = is.read(buffer)) > 0){
                fos.write(buffer, 0, count);
            }
            e.printStackTrace();
        }

        fos.close();
        is.close();
    }

    public static void copy2(Context context,FileInputStream is, FileOutputStream fos) throws Exception {
        // Transfers from position 0 up to the input channel's size at the time of the call in a
        // single transferTo; both streams stay open for the caller to close.
        FileChannel fic = is.getChannel();
        FileChannel foc = fos.getChannel();
        fic.transferTo(0, fic.size(), foc);
    }

    /**
     * Null-safe close that prints and swallows IOException; the InputStream overload below does
     * the same for input streams.
     */
    private static void closeQuietly(OutputStream output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeQuietly(InputStream is) {
        if (is != null) {{
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Callback for alertBottomWheelOption. postion receives the zero-based index the wheel shows
     * when the confirm button is pressed, and view is that button.
     */
    public interface OnWheelViewClick{
        void onClick(View view, int postion);
    }
    /**
     * Shows a full-screen PopupWindow with a wheel over mlist, starting at position. The left
     * button only dismisses, and the center button dismisses and reports the current index through
     * click. An ACTION_UP above the ll_container panel also dismisses. context must be an
     * Activity, because it is cast to find the content view the popup is shown over.
     */
    public static void alertBottomWheelOption(Context context, ArrayList<?> mlist, final OnWheelViewClick click, int position) {
        //创建一个PopupWindow
        final PopupWindow popupWindow = new PopupWindow();
        //引入窗口配置文件
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option, null);
        //点击事件
        view.findViewById(R.id.btn_alert_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        final WheelView wv_option = view.findViewById(R.id.wv_option);
        wv_option.setAdapter(new ArrayWheelAdapter<>(mlist));//设置数据源
        wv_option.setCyclic(false);//是否循环滚动
        wv_option.setTextSize(20);//设置文字大小
        // position selects the entry shown when the popup opens; confirming without scrolling
        // reports this same index.
        wv_option.setCurrentItem(position);

        view.findViewById(R.id.btn_alert_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // dismiss runs before click.onClick, and the index is taken from wv_option at the
                // moment the button is pressed.
                click.onClick(v, wv_option.getCurrentItem());
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This compares ll_container's top, which is relative to its parent, with the
                // touch Y on the root view. The two share one coordinate space when ll_container
                // sits directly in the root, and then y < height means the touch ended in the area
                // above the panel.
                int height = view.findViewById(R.id.ll_container).getTop();//获取pop菜单的top值
                int y = (int) event.getY();//获取触摸坐标的Y值
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss(); //若Y值小于菜单的top值，则取消显示
                    }
                }
                // Returning true consumes every touch that reaches the root view, whether or not
                // it dismisses the popup.
                return true;
            }
        });

        popupWindow.setContentView(view);                     // 设置View
        popupWindow.setOutsideTouchable(true);                // 外部可点击
        popupWindow.setFocusable(true);                       // 可获取焦点
        // A background drawable is set together with setOutsideTouchable, because older platform
        // versions need one before touches outside a PopupWindow dismiss it. With MATCH_PARENT
        // size, the root view's touch listener handles taps above the panel.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景图
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);         // 设置宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);       // 设置高度
        // The popup is shown over the first child of the activity's content view, centred with no
        // offset; the cast throws ClassCastException when context is not an Activity.
        popupWindow.showAtLocation(((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER,0,0);// 设置显示位置

    }
    /**
     * readBMSBin1 to readBMSBin29 follow the unguarded load-once pattern, each with its own
     * bmsbinN field.
     */
    public static ArrayList<String> readBMSBin1(Context context, String text)
    {
        if(bmsbin1==null||bmsbin1.isEmpty())
        {
            bmsbin1=new ArrayList<String>();
        }
        return redBinCommon(bmsbin1, context, text);
    }

    public static ArrayList<String> readBMSBin2(Context context, String text)
    {
        if(bmsbin2==null||bmsbin2.isEmpty())
        {
            bmsbin2=new ArrayList<String>();
        }
        return redBinCommon(bmsbin2, context, text);
    }
    public static ArrayList<String> readBMSBin3(Context context, String text)
    {
        if(bmsbin3==null||bmsbin3.isEmpty())
        {
            bmsbin3=new ArrayList<String>();
        }
        return redBinCommon(bmsbin3, context, text);
    }
    public static ArrayList<String> readBMSBin4(Context context, String text)
    {
        if(bmsbin4==null||bmsbin4.isEmpty())
        {
            bmsbin4=new ArrayList<String>();
        }
        return redBinCommon(bmsbin4, context, text);
    }
    public static ArrayList<String> readBMSBin5(Context context, String text)
    {
        if(bmsbin5==null||bmsbin5.isEmpty())
        {
            bmsbin5=new ArrayList<String>();
        }
        return redBinCommon(bmsbin5, context, text);
    }
    public static ArrayList<String> readBMSBin6(Context context, String text)
    {
        if(bmsbin6==null||bmsbin6.isEmpty())
        {
            bmsbin6=new ArrayList<String>();
        }
        return redBinCommon(bmsbin6, context, text);
    }
    public static ArrayList<String> readBMSBin7(Context context, String text)
    {
        if(bmsbin7==null||bmsbin7.isEmpty())
        {
            bmsbin7=new ArrayList<String>();
        }
        return redBinCommon(bmsbin7, context, text);
    }
    public static ArrayList<String> readBMSBin8(Context context, String text)
    {
        if(bmsbin8==null||bmsbin8.isEmpty())
        {
            bmsbin8=new ArrayList<String>();
        }
        return redBinCommon(bmsbin8, context, text);
    }
    public static ArrayList<String> readBMSBin9(Context context, String text)
    {
        if(bmsbin9==null||bmsbin9.isEmpty())
        {
            bmsbin9=new ArrayList<String>();
        }
        return redBinCommon(bmsbin9, context, text);
    }
    public static ArrayList<String> readBMSBin10(Context context, String text)
    {
        if(bmsbin10==null||bmsbin10.isEmpty())
        {
            bmsbin10=new ArrayList<String>();
        }
        return redBinCommon(bmsbin10, context, text);
    }
    public static ArrayList<String> readBMSBin11(Context context, String text)
    {
        if(bmsbin11==null||bmsbin11.isEmpty())
        {
            bmsbin11=new ArrayList<String>();
        }
        return redBinCommon(bmsbin11, context, text);
    }
    public static ArrayList<String> readBMSBin12(Context context, String text)
    {
        if(bmsbin12==null||bmsbin12.isEmpty())
        {
            bmsbin12=new ArrayList<String>();
        }
        return redBinCommon(bmsbin12, context, text);
    }
    public static ArrayList<String> readBMSBin13(Context context, String text)
    {
        if(bmsbin13==null||bmsbin13.isEmpty())
        {
            bmsbin13=new ArrayList<String>();
        }
        return redBinCommon(bmsbin13, context, text);
    }
    public static ArrayList<String> readBMSBin14(Context context, String text)
    {
        if(bmsbin14==null||bmsbin14.isEmpty())
        {
            bmsbin14=new ArrayList<String>();
        }
        return redBinCommon(bmsbin14, context, text);
    }
    public static ArrayList<String> readBMSBin15(Context context, String text)
    {
        if(bmsbin15==null||bmsbin15.isEmpty())
        {
            bmsbin15=new ArrayList<String>();
        }
        return redBinCommon(bmsbin15, context, text);
    }
    public static ArrayList<String> readBMSBin16(Context context, String text)
    {
        if(bmsbin16==null||bmsbin16.isEmpty())
        {
            bmsbin16=new ArrayList<String>();
        }
        return redBinCommon(bmsbin16, context, text);
    }
    public static ArrayList<String> readBMSBin17(Context context, String text)
    {
        if(bmsbin17==null||bmsbin17.isEmpty())
        {
            bmsbin17=new ArrayList<String>();
        }
        return redBinCommon(bmsbin17, context, text);
    }
    public static ArrayList<String> readBMSBin18(Context context, String text)
    {
        if(bmsbin18==null||bmsbin18.isEmpty())
        {
            bmsbin18=new ArrayList<String>();
        }
        return redBinCommon(bmsbin18, context, text);
    }
    public static ArrayList<String> readBMSBin19(Context context, String text)
    {
        if(bmsbin19==null||bmsbin19.isEmpty())
        {
            bmsbin19=new ArrayList<String>();
        }
        return redBinCommon(bmsbin19, context, text);
    }
	
	
	public static ArrayList<String> readBMSBin20(Context context, String text)
    {
        if(bmsbin20==null||bmsbin20.isEmpty())
        {
            bmsbin20=new ArrayList<String>();
        }
        return redBinCommon(bmsbin20, context, text);
    }

    public static ArrayList<String> readBMSBin21(Context context, String text)
    {
        if(bmsbin21==null||bmsbin21.isEmpty())
        {
            bmsbin21=new ArrayList<String>();
        }
        return redBinCommon(bmsbin21, context, text);
    }
    public static ArrayList<String> readBMSBin22(Context context, String text)
    {
        if(bmsbin22==null||bmsbin22.isEmpty())
        {
            bmsbin22=new ArrayList<String>();
        }
        return redBinCommon(bmsbin22, context, text);
    }
    public static ArrayList<String> readBMSBin23(Context context, String text)
    {
        if(bmsbin23==null||bmsbin23.isEmpty())
        {
            bmsbin23=new ArrayList<String>();
        }
        return redBinCommon(bmsbin23, context, text);
    }
    public static ArrayList<String> readBMSBin24(Context context, String text)
    {
        if(bmsbin24==null||bmsbin24.isEmpty())
        {
            bmsbin24=new ArrayList<String>();
        }
        return redBinCommon(bmsbin24, context, text);
    }
    public static ArrayList<String> readBMSBin25(Context context, String text)
    {
        if(bmsbin25==null||bmsbin25.isEmpty())
        {
            bmsbin25=new ArrayList<String>();
        }
        return redBinCommon(bmsbin25, context, text);
    }
    public static ArrayList<String> readBMSBin26(Context context, String text)
    {
        if(bmsbin26==null||bmsbin26.isEmpty())
        {
            bmsbin26=new ArrayList<String>();
        }
        return redBinCommon(bmsbin26, context, text);
    }
    public static ArrayList<String> readBMSBin27(Context context, String text)
    {
        if(bmsbin27==null||bmsbin27.isEmpty())
        {
            bmsbin27=new ArrayList<String>();
        }
        return redBinCommon(bmsbin27, context, text);
    }
    public static ArrayList<String> readBMSBin28(Context context, String text)
    {
        if(bmsbin28==null||bmsbin28.isEmpty())
        {
            bmsbin28=new ArrayList<String>();
        }
        return redBinCommon(bmsbin28, context, text);
    }
    public static ArrayList<String> readBMSBin29(Context context, String text)
    {
        if(bmsbin29==null||bmsbin29.isEmpty())
        {
            bmsbin29=new ArrayList<String>();
        }
        return redBinCommon(bmsbin29, context, text);
    }

    /**
     * readVAZBin1 to readVAZBin10 follow the same unguarded pattern with their VAZBinN fields.
     */
    public static ArrayList<String> readVAZBin1(Context context, String text) {
        if(VAZBin1==null||VAZBin1.isEmpty()) {
            VAZBin1 = new ArrayList<String>();
        }
        return redBinCommon(VAZBin1, context, text);
    }

    public static ArrayList<String> readVAZBin2(Context context, String text) {
        if(VAZBin2==null||VAZBin2.isEmpty()) {
            VAZBin2 = new ArrayList<String>();
        }
        return redBinCommon(VAZBin2, context, text);
    }

    public static ArrayList<String> readVAZBin3(Context context, String text) {
        if(VAZBin3==null||VAZBin3.isEmpty()) {
            VAZBin3 = new ArrayList<String>();
        }
        return redBinCommon(VAZBin3, context, text);
    }

    public static ArrayList<String> readVAZBin4(Context context, String text) {
        if(VAZBin4==null||VAZBin4.isEmpty()) {
            VAZBin4 = new ArrayList<String>();
        }
        return redBinCommon(VAZBin4, context, text);
    }

    public static ArrayList<String> readVAZBin5(Context context, String text) {
        if(VAZBin5==null||VAZBin5.isEmpty()) {
            VAZBin5 = new ArrayList<String>();
        }
        return redBinCommon(VAZBin5, context, text);
    }

    public static ArrayList<String> readVAZBin6(Context context, String text) {
        if(VAZBin6==null||VAZBin6.isEmpty()) {
            VAZBin6 = new ArrayList<String>();
        }
        return redBinCommon(VAZBin6, context, text);
    }

    public static ArrayList<String> readVAZBin7(Context context, String text) {
        if(VAZBin7==null||VAZBin7.isEmpty()) {
            VAZBin7 = new ArrayList<String>();
        }
        return redBinCommon(VAZBin7, context, text);
    }

    public static ArrayList<String> readVAZBin8(Context context, String text) {
        if(VAZBin8==null||VAZBin8.isEmpty()) {
            VAZBin8 = new ArrayList<String>();
        }
        return redBinCommon(VAZBin8, context, text);
    }

    public static ArrayList<String> readVAZBin9(Context context, String text) {
        if(VAZBin9==null||VAZBin9.isEmpty()) {
            VAZBin9 = new ArrayList<String>();
        }
        return redBinCommon(VAZBin9, context, text);
    }

    public static ArrayList<String> readVAZBin10(Context context, String text) {
        if(VAZBin10==null||VAZBin10.isEmpty()) {
            VAZBin10 = new ArrayList<String>();
        }
        return redBinCommon(VAZBin10, context, text);
    }

    /**
     * Guarded; fills VOLVO_DSTREAM. redVolvoExpress and redVolvoText below follow the same shape
     * with VOLVO_EXPRESS and VOLVO_TEXT.
     */
    public static ArrayList<String> redVolvoDstream(Context context, String text) {
        if (VOLVO_DSTREAM== null || VOLVO_DSTREAM.isEmpty()) {
            VOLVO_DSTREAM = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(VOLVO_DSTREAM, context, text);
        }else {
            return VOLVO_DSTREAM;
        }
    }
    public static ArrayList<String> redVolvoExpress(Context context, String text) {
        if (VOLVO_EXPRESS== null || VOLVO_EXPRESS.isEmpty()) {
            VOLVO_EXPRESS = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(VOLVO_EXPRESS, context, text);
        }else {
            return VOLVO_EXPRESS;
        }
    }
    public static ArrayList<String> redVolvoText(Context context, String text) {
        if (VOLVO_TEXT== null || VOLVO_TEXT.isEmpty()) {
            VOLVO_TEXT = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(VOLVO_TEXT, context, text);
        }else {
            return VOLVO_TEXT;
        }
    }

    /**
     * The KIA loaders down to redKIA_DSTREAM are unguarded, and each fills the KIA_ field matching
     * its name. The old and current variants keep separate lists, so both can be loaded together.
     */
    public static ArrayList<String> redKIA_OLD_TEXT(Context context, String text) {
        if (KIA_OLD_TEXT_CN== null || KIA_OLD_TEXT_CN.isEmpty()) {
            KIA_OLD_TEXT_CN = new ArrayList<String>();
        }
        return redBinCommon(KIA_OLD_TEXT_CN,context, text);
    }
    public static ArrayList<String> redKIA_OLD_TCODE(Context context, String text) {
        if (KIA_OLD_TCODE_CN== null || KIA_OLD_TCODE_CN.isEmpty()) {
            KIA_OLD_TCODE_CN = new ArrayList<String>();
        }
        return redBinCommon(KIA_OLD_TCODE_CN, context, text);
    }
    public static ArrayList<String> redKIA_OLD_TCODES(Context context, String text) {
        if (KIA_OLD_TCODES_CN== null || KIA_OLD_TCODES_CN.isEmpty()) {
            KIA_OLD_TCODES_CN = new ArrayList<String>();
        }
        return redBinCommon(KIA_OLD_TCODES_CN, context, text);
    }
    public static ArrayList<String> redKIA_OLD_DSTREAM(Context context, String text) {
        if (KIA_OLD_DSTREAM_CN== null || KIA_OLD_DSTREAM_CN.isEmpty()) {
            KIA_OLD_DSTREAM_CN = new ArrayList<String>();
        }
        return redBinCommon(KIA_OLD_DSTREAM_CN, context, text);
    }
    public static ArrayList<String> redKIA_TPMSID(Context context, String text) {
        if (KIA_TPMSID== null || KIA_TPMSID.isEmpty()) {
            KIA_TPMSID = new ArrayList<String>();
        }
        return redBinCommon(KIA_TPMSID,context, text);
    }

    public static ArrayList<String> redKIA_EXPRESS_OLD(Context context, String text) {
        if (KIA_EXPRESS_OLD== null || KIA_EXPRESS_OLD.isEmpty()) {
            KIA_EXPRESS_OLD = new ArrayList<String>();
        }
        return redBinCommon(KIA_EXPRESS_OLD,context, text);
    }
    public static ArrayList<String> redKIA_EXPRESS(Context context, String text) {
        if (KIA_EXPRESS== null || KIA_EXPRESS.isEmpty()) {
            KIA_EXPRESS = new ArrayList<String>();
        }
        return redBinCommon(KIA_EXPRESS,context, text);
    }
    public static ArrayList<String> redKIA_VINCODE(Context context, String text) {
        if (KIA_VINCODE== null || KIA_VINCODE.isEmpty()) {
            KIA_VINCODE = new ArrayList<String>();
        }
        return redBinCommon(KIA_VINCODE,context, text);
    }
    public static ArrayList<String> redKIA_TCODES(Context context, String text) {
        if (KIA_TCODES_CN== null || KIA_TCODES_CN.isEmpty()) {
            KIA_TCODES_CN = new ArrayList<String>();
        }
        return redBinCommon(KIA_TCODES_CN,context, text);
    }
    public static ArrayList<String> redKIA_TCODE(Context context, String text) {
        if (KIA_TCODE_CN== null || KIA_TCODE_CN.isEmpty()) {
            KIA_TCODE_CN = new ArrayList<String>();
        }
        return redBinCommon(KIA_TCODE_CN,context, text);
    }
    public static ArrayList<String> redKIA_DSTREAM(Context context, String text) {
        if (KIA_DSTREAM_CN == null || KIA_DSTREAM_CN.isEmpty()) {
            KIA_DSTREAM_CN = new ArrayList<String>();
        }
        return redBinCommon(KIA_DSTREAM_CN, context, text);
    }

    /**
     * From here the HY loaders are guarded: each fills its HY_ field once and returns that field
     * unchanged when context or text is null.
     */
    public static ArrayList<String> redHY_OLD_TEXT_EN(Context context, String text) {
        if (HY_OLD_TEXT_EN== null || HY_OLD_TEXT_EN.isEmpty()) {
            HY_OLD_TEXT_EN = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(HY_OLD_TEXT_EN, context, text);
        }else {
            return HY_OLD_TEXT_EN;
        }
    }public static ArrayList<String> redHY_OLD_TCODE_EN(Context context, String text) {
        if (HY_OLD_TCODE_EN== null || HY_OLD_TCODE_EN.isEmpty()) {
            HY_OLD_TCODE_EN = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(HY_OLD_TCODE_EN, context, text);
        }else {
            return HY_OLD_TCODE_EN;
        }
    }
    public static ArrayList<String> redHY_OLD_TCODES_EN(Context context, String text) {
        if (HY_OLD_TCODES_EN== null || HY_OLD_TCODES_EN.isEmpty()) {
            HY_OLD_TCODES_EN = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(HY_OLD_TCODES_EN, context, text);
        }else {
            return HY_OLD_TCODES_EN;
        }
    }
    public static ArrayList<String> redHY_OLD_DSTREAM_EN(Context context, String text) {
        if (HY_OLD_DSTREAM_EN== null || HY_OLD_DSTREAM_EN.isEmpty()) {
            HY_OLD_DSTREAM_EN = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(HY_OLD_DSTREAM_EN, context, text);
        }else {
            return HY_OLD_DSTREAM_EN;
        }
    }
    public static ArrayList<String> redHY_TPMSID(Context context, String text) {
        if (HY_TPMSID== null || HY_TPMSID.isEmpty()) {
            HY_TPMSID = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(HY_TPMSID, context, text);
        }else {
            return HY_TPMSID;
        }
    }
    public static ArrayList<String> redHY_TCODES_EN(Context context, String text) {
        if (HY_TCODES_EN== null || HY_TCODES_EN.isEmpty()) {
            HY_TCODES_EN = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(HY_TCODES_EN, context, text);
        }else {
            return HY_TCODES_EN;
        }
    }
    public static ArrayList<String> redHY_TCODE_EN(Context context, String text) {
        if (HY_TCODE_EN== null || HY_TCODE_EN.isEmpty()) {
            HY_TCODE_EN = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(HY_TCODE_EN, context, text);
        }else {
            return HY_TCODE_EN;
        }
    }
    public static ArrayList<String> redHY_DSTREAM_EN(Context context, String text) {
        if (HY_DSTREAM_EN== null || HY_DSTREAM_EN.isEmpty()) {
            HY_DSTREAM_EN = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(HY_DSTREAM_EN, context, text);
        }else {
            return HY_DSTREAM_EN;
        }
    }
    public static ArrayList<String> redHY_VINCODE(Context context, String text) {
        if (HY_VINCODE== null || HY_VINCODE.isEmpty()) {
            HY_VINCODE = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(HY_VINCODE, context, text);
        }else {
            return HY_VINCODE;
        }
    }
    public static ArrayList<String> redHY_SECURITY8TO8(Context context, String text) {
        if (HY_SECURITY8TO8== null || HY_SECURITY8TO8.isEmpty()) {
            HY_SECURITY8TO8 = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(HY_SECURITY8TO8, context, text);
        }else {
            return HY_SECURITY8TO8;
        }
    }
    /**
     * These six DPF Hyundai and KIA loaders are guarded. They fill DPF_DSTREAM_HYUNDAI,
     * DPF_TEXT_HYUNDAI, DPF_EXPRESS_HYUNDAI, DPF_DSTREAM_KIA, DPF_TEXT_KIA and DPF_EXPRESS_KIA,
     * separate from the HY_ and KIA_ lists.
     */
    public static ArrayList<String> redDpfHyundaiDSTREAM(Context context, String text) {
        if (DPF_DSTREAM_HYUNDAI== null || DPF_DSTREAM_HYUNDAI.isEmpty()) {
            DPF_DSTREAM_HYUNDAI = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(DPF_DSTREAM_HYUNDAI, context, text);
        }else {
            return DPF_DSTREAM_HYUNDAI;
        }
    }
    public static ArrayList<String> redDpfHyundaiText(Context context, String text) {
        if (DPF_TEXT_HYUNDAI== null || DPF_TEXT_HYUNDAI.isEmpty()) {
            DPF_TEXT_HYUNDAI = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(DPF_TEXT_HYUNDAI, context, text);
        }else {
            return DPF_TEXT_HYUNDAI;
        }
    }
    public static ArrayList<String> redDpfExpressHYUNDAI(Context context, String text) {
        if (DPF_EXPRESS_HYUNDAI== null || DPF_EXPRESS_HYUNDAI.isEmpty()) {
            DPF_EXPRESS_HYUNDAI = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(DPF_EXPRESS_HYUNDAI, context, text);
        }else {
            return DPF_EXPRESS_HYUNDAI;
        }
    }
    public static ArrayList<String> redDpfKiaDSTREAM(Context context, String text) {
        if (DPF_DSTREAM_KIA== null || DPF_DSTREAM_KIA.isEmpty()) {
            DPF_DSTREAM_KIA = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(DPF_DSTREAM_KIA, context, text);
        }else {
            return DPF_DSTREAM_KIA;
        }
    }
    public static ArrayList<String> redDpfKiaText(Context context, String text) {
        if (DPF_TEXT_KIA== null || DPF_TEXT_KIA.isEmpty()) {
            DPF_TEXT_KIA = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(DPF_TEXT_KIA, context, text);
        }else {
            return DPF_TEXT_KIA;
        }
    }
    public static ArrayList<String> redDpfExpressKIA(Context context, String text) {
        if (DPF_EXPRESS_KIA== null || DPF_EXPRESS_KIA.isEmpty()) {
            DPF_EXPRESS_KIA = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(DPF_EXPRESS_KIA, context, text);
        }else {
            return DPF_EXPRESS_KIA;
        }
    }

    /**
     * Guarded; fills DPF_TEXT_BENZ, separate from BenzText loaded by redBenzTextBin.
     */
    public static ArrayList<String> redDpfBenzText(Context context, String text) {
        if (DPF_TEXT_BENZ== null || DPF_TEXT_BENZ.isEmpty()) {
            DPF_TEXT_BENZ = new ArrayList<String>();
        }
        if (context!= null&&text!=null) {
            return redBinCommon(DPF_TEXT_BENZ, context, text);
        }else {
            return DPF_TEXT_BENZ;
        }
    }

    //Mercedes text
    public static ArrayList<String> redBenzTextBin(Context context, String text) {
        // Unguarded; fills BenzText.
        if (BenzText == null || BenzText.isEmpty()) {
            BenzText = new ArrayList<String>();
        }
        return redBinCommon(BenzText,context, text);
    }
    //Mercedes text

    //Mercedes cfg
    public static ArrayList<String> redBenzCfgBin(Context context, String text) {
        // Unguarded; fills benzcfg.
        if (benzcfg == null || benzcfg.isEmpty()) {
            benzcfg = new ArrayList<String>();
        }
        return redBinCommon(benzcfg,context, text);
    }
    //Mercedes cfg

    public static ArrayList<String> redAudiSinBin(Context context, String text) {
        // Guarded; fills audisinbin.
        if (audisinbin == null || audisinbin.isEmpty()) {
            audisinbin = new ArrayList<String>();
        }
        if(context!=null&&text!=null) {
            return redBinCommon(audisinbin,context, text);
        }else {
            return audisinbin;
        }
    }

    /**
     * Counts non-overlapping matches of findText compiled as a regular expression, not as plain
     * text. appearNumber("a,b,c", ",") is 2, but appearNumber("a.b", ".") is 3, because "."
     * matches any character. An invalid pattern throws PatternSyntaxException.
     */
    public static int  appearNumber(String srcText, String findText) {
        int count = 0;
        Pattern p = Pattern.compile(findText);
        Matcher m = p.matcher(srcText);
        while (m.find())
        {
            count++;
        }
        return count;
    }

    /**
     * Returns the external storage root as a string only when its state is MEDIA_MOUNTED; mkdirs
     * and makedir call this, so both need mounted storage.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();   //获取根目录
        }
        return sdDir.toString();
    }

    /**
     * 检测网络状态
     */
    public static boolean isNetConnection(Context mContext) {

        // Returns true only when the context is non-null, an active network exists, that network
        // reports isConnected, and its state is CONNECTED. A null context or no active network
        // gives false.
        boolean netstate = false;
        if (mContext != null) {
            ConnectivityManager connectivity = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //判断是否已经连接网络
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            //获取当前实例的网络连接。这可能是null，必须检查空值
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    netstate = true;
                }
            }
        }
        return netstate;
    }

    /**
     * Returns the "dev_id" string from the private "dev_id.xml" preferences when it is present.
     * Otherwise it derives a UUID from build properties and the serial number, or from ANDROID_ID
     * when reading the serial throws. This method only reads the preference, so while it stays
     * empty the value is computed afresh on each call.
     */
    public static String getUniquePsuedoID(Activity mainActivity) {
        android.content.SharedPreferences pre = mainActivity.getSharedPreferences("dev_id.xml", Context.MODE_PRIVATE);
        String rtv = pre.getString("dev_id", "");
        if ("".equals(rtv)) {
            // Builds "35" followed by seven digits, each the length of a build property modulo 10;
            // because the left operand is a String, each int is appended as text. A BOARD of
            // length 13 contributes 3, so the result is always nine characters.
            String m_szLongID = "35" +
                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                    Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10;
            try {
                // On newer platforms getSerial can throw, for example a SecurityException without
                // the needed permission, which sends control to the fallback below.
                String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
                // The two String hash codes, widened to long, become the high and low 64 bits of
                // the UUID, so the same property lengths and serial always give the same id.
                UUID uuid = new UUID(m_szLongID.hashCode(), serial.hashCode());
                return uuid.toString();
            } catch (Exception e) {
                // 取不到序列号时改用ANDROID_ID
                String m_szAndroidID = "" + Settings.Secure.getString(mainActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                UUID uuid = new UUID(m_szLongID.hashCode(), m_szAndroidID.hashCode());
                return uuid.toString();
            }
        }
        return rtv;
    }

    /**
     * Looks up each id in caidan in a text table and returns the matching texts in the same order.
     * An id with no match leaves null in its slot, and an empty or null table returns null. Each
     * id becomes a "0x..,0x..,0x..,0x.." key via toHexString2 and is searched with
     * BinarySearch.binarySearch.
     */
    public static String[] toHexString(List<String> dstext,Long ...caidan){
        if(dstext==null||dstext.size()==0){
            return null;
        }

        //----生成临时的数组
        String[] result = new String[ caidan.length ];
        for(int i=0;i<caidan.length;i++){
            String myStr = toHexString2(caidan[i]);
            // With types 104, the all-ones id (for example -1L or 0xFFFFFFFFL, both formatted as
            // "0xff,0xff,0xff,0xff") yields "Benz" without a lookup; under any other type it is
            // searched like a normal id.
            if( "0xff,0xff,0xff,0xff".equals( myStr.toLowerCase())&& DiagnosisMenuActivity2.types.intValue() == 104){
                result[i] = "Benz";
            }else{
                // A negative result means no line matched, and the slot stays null.
                int kkk = BinarySearch.binarySearch(dstext, myStr);
                new StringBuilder().append("kkk=").append(kkk);
                if(kkk >= 0) {
                    // Table lines hold the key, then a comma and a tab, then the text. indexOf
                    // finds the first such pair and index + 2 skips both characters, so
                    // "0x00,0x01,0x23,0x45,\tabc" yields "abc".
                    int index = dstext.get(kkk).indexOf(",\t");
                    if(index != -1){
                        String time = dstext.get(kkk).substring(index + 2);
                        if(time != null) {
                            // 目前有以下几种情况, 都取出来显示
                            //0xff,0xff,0xff,0xff,	"DESTECU\n"
                            //0x00,0x00,0xe3,0xdd,	""String
                            //0x00,0x01,0x21,0x39,	"\"transfer case front end    \""
                            time = time.replace("\\n","\n");
                            //去掉头尾双引号
                            if(time.startsWith("\"") && time.endsWith("\"")){
                                // Quotes are removed only when the value both starts and ends with
                                // one, so a value with a quote at just one end keeps it.
                                result[i] = time.substring(1,time.length() -1 );
                            }else{
                                result[i] = time;
                            }
                            new StringBuilder().append("time2=").append(time);
                        }
                    }
                }
            }
        }
        new StringBuilder().append("kkk=").append(caidan.length);
        // The SoftReference is read immediately while result is still strongly held, so the array
        // itself is returned.
        return new SoftReference<>(result).get();
    }
    /**
     * 将 4 字节标识转换成 "0x..,0x..,0x..,0x.." 的形式，用于在文本表中查找
     */
    private static String toHexString2(long myStr){
        // Formats the low 32 bits of myStr as four comma-separated "0x" bytes, padding
        // Integer.toHexString's unpadded lowercase output on the left. For 0x12345 the output
        // "12345" has five digits, so this emits "0x00,0x0" + "1" + ",0x" + "23" + ",0x" + "45" =
        // "0x00,0x01,0x23,0x45". The int cast drops higher bits, so 0x100000005L gives
        // "0x00,0x00,0x00,0x05", and -1 has eight digits and gives "0xff,0xff,0xff,0xff".
        StringBuilder myStrSB = new StringBuilder();
        //----增加长度，
        String myStrTmp2 = Integer.toHexString((int)myStr);
        if(myStrTmp2.length()==1){
            myStrSB.append("0x00,0x00,0x00,0x0");
            myStrSB.append(myStrTmp2);
        }else if(myStrTmp2.length()==2){
            myStrSB.append("0x00,0x00,0x00,0x");
            myStrSB.append(myStrTmp2);
        }else if(myStrTmp2.length()==3){
            myStrSB.append("0x00,0x00,0x0");
            myStrSB.append(myStrTmp2.substring(0,1)+",0x");
            myStrSB.append(myStrTmp2.substring(1));
        }else if(myStrTmp2.length()==4){
            myStrSB.append("0x00,0x00,0x");
            myStrSB.append(myStrTmp2.substring(0,2)+",0x");
            myStrSB.append(myStrTmp2.substring(2,4));
        }else if(myStrTmp2.length()==5){
            myStrSB.append("0x00,0x0");
            myStrSB.append(myStrTmp2.substring(0,1)+",0x");
            myStrSB.append(myStrTmp2.substring(1,3)+",0x");
            myStrSB.append(myStrTmp2.substring(3));
        }else if(myStrTmp2.length()==6){
            myStrSB.append("0x00,0x");
            myStrSB.append(myStrTmp2.substring(0,2)+",0x");
            myStrSB.append(myStrTmp2.substring(2,4)+",0x");
            myStrSB.append(myStrTmp2.substring(4));
        }else if(myStrTmp2.length()==7){
            myStrSB.append("0x0");
            myStrSB.append(myStrTmp2.substring(0,1)+",0x");
            myStrSB.append(myStrTmp2.substring(1,3)+",0x");
            myStrSB.append(myStrTmp2.substring(3,5)+",0x");
            myStrSB.append(myStrTmp2.substring(5));

        }else if(myStrTmp2.length()==8){
            myStrSB.append("0x");
            myStrSB.append(myStrTmp2.substring(0,2)+",0x");
            myStrSB.append(myStrTmp2.substring(2,4)+",0x");
            myStrSB.append(myStrTmp2.substring(4,6)+",0x");
            myStrSB.append(myStrTmp2.substring(6));
        }
        return myStrSB.toString();
    }
    /**
     * 将long类型转化为十六进制字符串
     * 每个字节两位，字节之间以逗号分隔
     */
    public static String toHexStringCode(long myStr){
        // Same padding scheme as toHexString2 but without the "0x" prefixes: 0x1A2B gives "1a2b"
        // and then "00,00,1a,2b", and 0 gives "00,00,00,00". Letters stay lowercase, and only the
        // low 32 bits are used.
        StringBuilder myStrSB = new StringBuilder();
        //----增加长度，
        String myStrTmp2 = Integer.toHexString((int)myStr);
        if(myStrTmp2.length()==1){
            myStrSB.append("00,00,00,0");
            myStrSB.append(myStrTmp2);
        }else if(myStrTmp2.length()==2){
            myStrSB.append("00,00,00,");
            myStrSB.append(myStrTmp2);
        }else if(myStrTmp2.length()==3){
            myStrSB.append("00,00,0");
            myStrSB.append(myStrTmp2.substring(0,1)+",");
            myStrSB.append(myStrTmp2.substring(1));
        }else if(myStrTmp2.length()==4){
            myStrSB.append("00,00,");
            myStrSB.append(myStrTmp2.substring(0,2)+",");
            myStrSB.append(myStrTmp2.substring(2,4));
        }else if(myStrTmp2.length()==5){
            myStrSB.append("00,0");
            myStrSB.append(myStrTmp2.substring(0,1)+",");
            myStrSB.append(myStrTmp2.substring(1,3)+",");
            myStrSB.append(myStrTmp2.substring(3));
        }else if(myStrTmp2.length()==6){
            myStrSB.append("00,");
            myStrSB.append(myStrTmp2.substring(0,2)+",");
            myStrSB.append(myStrTmp2.substring(2,4)+",");
            myStrSB.append(myStrTmp2.substring(4));
        }else if(myStrTmp2.length()==7){
            myStrSB.append("0");
            myStrSB.append(myStrTmp2.substring(0,1)+",");
            myStrSB.append(myStrTmp2.substring(1,3)+",");
            myStrSB.append(myStrTmp2.substring(3,5)+",");
            myStrSB.append(myStrTmp2.substring(5));

        }else if(myStrTmp2.length()==8){
            myStrSB.append(myStrTmp2.substring(0,2)+",");
            myStrSB.append(myStrTmp2.substring(2,4)+",");
            myStrSB.append(myStrTmp2.substring(4,6)+",");
            myStrSB.append(myStrTmp2.substring(6));
        }
        return myStrSB.toString();
    }
    /**
     * Pads a single hex digit with one leading zero and leaves longer output alone. 5 gives "05"
     * and 0xAB gives "ab", but 0x1AB gives "1ab" and -1 gives "ffffffff", so the result has
     * exactly two digits only for values 0 to 255.
     */
    public static String toHexStringCodeLiangwei(long myStr){
        StringBuilder myStrSB = new StringBuilder();
        //----增加长度，
        String myStrTmp2 = Integer.toHexString((int)myStr);
        if(myStrTmp2.length()==1){
            myStrSB.append("0");
            myStrSB.append(myStrTmp2);
        }else {
            myStrSB.append(myStrTmp2);
        }
        return myStrSB.toString();
    }

    /**
     * 32BIT时候使用的
     */
    public static String[] toHexStringObd(List<String> dstext,Long ...caidans){
        // Same lookup as toHexString, but without the types 104 rule. Every double quote in the
        // value is removed, not only the outer pair, before the literal backslash-n is turned into
        // a newline. Unmatched ids leave null, and an empty or null table returns null.
        if(dstext==null||dstext.size()==0){
            return null;
        }
        //----生成临时的数组
        String result[] = new String[caidans.length];
        for(int i=0;i<caidans.length;i++){
            String myStr = toHexString2(caidans[i]);
            int kkk = BinarySearch.binarySearch(dstext, myStr );
            if(kkk >= 0){
                int x = dstext.get(kkk).indexOf(",\t");
                if(x!=-1){
                    String value = dstext.get(kkk).substring(x+2);
                    if(value!=null){
                        result[i] = value.replace("\"","").replace("\\n","\n");
                    }
                }
            }
        }
        return result;
    }
    //按下标直接取对应行的文本
    public static String[] toHexStringObdLine(List<String> ds, Long ...caidan){
        // Treats each id in caidan as a zero-based line index into ds rather than a key. 0xFEF0
        // (65264) returns "PEUGEOT" without touching ds, and any other index returns the second
        // tab-separated field of that line with quotes removed. The index must be within ds and
        // the line must contain a tab, or an index exception propagates. An id beyond int range
        // makes Integer.valueOf throw NumberFormatException.
        if(ds==null||ds.size()==0){
            return null;
        }

        //----生成临时的数组
        String result[] = new String[caidan.length];
        for(int i=0;i<caidan.length;i++){
            int kkk = Integer.valueOf(caidan[i].toString());
            if(kkk == 0xFEF0){
                result[i] = "PEUGEOT";
            }else {
                // Only the field after the first tab is kept; text after a second tab is dropped.
                String str[] = ds.get(kkk).split("\t");
                result[i] = str[1].replace("\"", "").replace("\\n", "\n");
            }
        }

        return result;
    }
    /**
     * 16BIT时候使用的
     */
    public static String[] toHexStringTwoByte(List<String> dstext, Long ...ds){
        // Two-byte counterpart of toHexString: each id becomes a "0x..,0x.." key via
        // toHexStringTwoByte2, and the value is the second piece of the matched line split on a
        // comma plus tab. A line like "0x00,0x05,\t" with nothing after the separator splits into
        // one piece, because split drops trailing empty strings, so that id stays null. If the
        // value itself contains a comma and tab, only the part before it is kept.
        if(dstext==null||dstext.size()==0){
            return null;
        }
        //----生成临时的数组
        String result[] = new String[ ds.length ];
        for(int i=0;i<ds.length;i++){
            String myStr = toHexStringTwoByte2(ds[i]);
            int kkk = BinarySearch.binarySearch(dstext, myStr);
            new StringBuilder().append("toHexStringTwoByte-kkk=").append(kkk);
            if(kkk >= 0) {
                String list[] = dstext.get(kkk).split(",\t");
                if(list.length>=2) {
                    String time = list[1];
                    if(time != null) {
                        time = time.replace("\\n","\n");
                        //去掉头尾双引号
                        if(time.startsWith("\"") && time.endsWith("\"")){
                            result[i] = time.substring(1,time.length() -1 );
                        }else{
                            result[i] = time;
                        }
                        new StringBuilder().append("toHexStringTwoByte-time2=").append(time);
                    }
                }
            }
        }
        new StringBuilder().append("toHexStringTwoByte-kkk=").append(ds.length);
        return result;
    }
    /**
     * 将 2 字节标识转换成 "0x..,0x.." 的形式，用于在文本表中查找
     */
    private static String toHexStringTwoByte2(long myStr){
        // Formats the low 16 bits as two "0x" bytes: 0x1A2 gives "1a2" and then "0x01,0xa2".
        // Values needing more than four hex digits, including any negative int, match no branch
        // and produce an empty key.
        StringBuilder myStrSB = new StringBuilder();
        //----增加长度，
        String myStrTmp2 = Integer.toHexString((int)myStr);
        if(myStrTmp2.length()==1){
            myStrSB.append("0x00,0x0");
            myStrSB.append(myStrTmp2);
        }else if(myStrTmp2.length()==2){
            myStrSB.append("0x00,0x");
            myStrSB.append(myStrTmp2);
        }else if(myStrTmp2.length()==3){
            myStrSB.append("0x0");
            myStrSB.append(myStrTmp2.substring(0,1)+",0x");
            myStrSB.append(myStrTmp2.substring(1));
        }else if(myStrTmp2.length()==4){
            myStrSB.append("0x");
            myStrSB.append(myStrTmp2.substring(0,2)+",0x");
            myStrSB.append(myStrTmp2.substring(2,4));
        }
        return myStrSB.toString();
    }

    /**
     * Makes sure a directory exists under the external storage root and returns its full path, or
     * null when it cannot be created. A path that does not contain the storage path gets it
     * prepended, with a slash added unless the path already starts with one. With root
     * "/storage/emulated/0", both "diag/data" and "/diag/data" become
     * "/storage/emulated/0/diag/data". An existing path, directory or not, is returned as is.
     */
    public static String mkdirs(String path) {
        String sdPath = ZhenDuanUtils.getSDPath();
        if(path.indexOf(ZhenDuanUtils.getSDPath()) == -1)
        {

            path = sdPath + (path.indexOf("/") == 0 ? "" : "/") + path;
        }
        File file = new File(path);
        if(!file.exists()){
            path = ZhenDuanUtils.makedir(path);
            if (path==null)
            {
                return null;
            }
            return path;
        }
        return path;
    }

    /**
     * Rebuilds dirpath segment by segment from the storage root, creating each missing level. It
     * returns the rebuilt path, or null as soon as one level cannot be created. For example,
     * "/storage/emulated/0/a/b" loses the root prefix to become "/a/b", splits into "", "a" and
     * "b", skips the empty piece, and creates ".../a" and then ".../a/b".
     */
    private static String makedir(String dirpath) {
        String SDCARD =  ZhenDuanUtils.getSDPath();
        // replace removes every occurrence of the root text, not only a leading one.
        String pathTemp = dirpath.replace(SDCARD, "");
        String[] temp = pathTemp.split("/");
        StringBuffer sb = new StringBuffer(SDCARD);
        for (String dir : temp) {

            // Empty pieces come from a leading slash or doubled slashes and are skipped, so "a//b"
            // still yields two levels.
            if (!"".equals(dir) && !dir.equals(SDCARD)) {
                sb.append("/");
                sb.append(dir);
                File subfile = new File(sb.toString());

                if (!subfile.exists()) {
                    if (!subfile.mkdirs())
                    {
                        return null;
                    }
                }
            }
        }

        return sb.toString();
    }

    //获取机器型号
    public static String getDeviceModel(){
        // Returns Build.MODEL, the device model string reported by the platform.
        return Build.MODEL;
    }

}
