/*
 * Shows a diagnostic menu list whose content comes from a native library running on a background
 * thread, and hands the user's choice back to that thread. onCreateView loads the native library
 * chosen by the activity's types value, reads the matching BIN file and starts that type's native
 * menu routine on a single-thread executor. The builder methods (KonnweiMainInit*,
 * KonnweiMainAdd*) fill the shared static list and longlist. A KonnweiMainShowView* call then
 * posts message 1 to Mhandler, which redraws the RecyclerView on the main thread, and blocks on
 * obj until onRecyclerItemClick or setLastMainMenu sets fanhui and notifies it. Each menu's last
 * chosen row is kept in DiagnosisMenuActivity2's click map under currentMapKey, so a menu can be
 * redrawn scrolled to where the user left it.
 */
package com.telbenex.diagnostictool.zhenduan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.MainNewAdapter;
import com.telbenex.diagnostictool.obd.SelectDataProjectfragment;
import com.telbenex.diagnostictool.view.LinearLayoutManagerWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.devio.hi.ui.title.HiNavigationBar;

import app.util.ShareHelper;

import listener.OnRecyclerItemClickListener;

public class Mainfragment extends Fragment implements OnRecyclerItemClickListener {
    /**
     * Locale language code set in onCreateView; getCountryFolder tests its ending, and file names
     * and folders are built from ZhenDuanUtils.getCountryLanuageCar(language, type).
     */
    public static String language;
    /**
     * App external files path set in onCreateView; it is the root of every path built by
     * getCountryLanuage.
     */
    public static String externalDir;
    /**
     * ID path of the current menu. The builder methods append to it and each ShowView call copies
     * it into slong; element 0 is the title or header entry and element k+1 belongs to list row k.
     */
    public static ArrayList<Long> longlist;
    /**
     * Display texts of the current menu, filled by the worker thread and copied into the adapter
     * by Mhandler.
     */
    public static ArrayList<String> list = new ArrayList<>();
    /**
     * Copy of the last list drawn, compared in Mhandler to tell that the same menu is being shown
     * again.
     */
    public static ArrayList<String> lastlist = new ArrayList<>();
    /**
     * Filtered search hits, each stored as "originalIndex,$&text" so a tap can recover the row's
     * index in list; empty while no filter is active.
     */
    public static ArrayList<String> newlist = new ArrayList<>();
    /**
     * Created in onCreateView on the main thread, so its messages run there; the worker posts its
     * redraw requests through it.
     */
    public static Mhandler mHandler;
    public static boolean clickflagitem = false;
    /**
     * Result of the last menu interaction: -1 means back, any other value is the chosen row in
     * list. It is written on the main thread before obj is notified and read by the waiting
     * worker.
     */
    public static int fanhui = -1;
    /**
     * Monitor the ShowView methods wait on; onRecyclerItemClick and setLastMainMenu notify it.
     * Created in initView and set to null in onDestroy.
     */
    public static Object obj;
    public static int lastClickPostion = 0;
    public static boolean isdelete = false;
    /**
     * Click-map key of the menu on screen, set by each ShowView call before its redraw so Mhandler
     * and onRecyclerItemClick use the same key.
     */
    public static String currentMapKey = "1";
    /**
     * Second monitor, notified here only by setLastMainMenu.
     */
    public static Object msgobj;
    /**
     * Set by setMenuTitleShow when row 0 holds the menu title; a tap on row 0 is then ignored and
     * logged row numbers are not shifted by one.
     */
    public static boolean showMenuTitle = false;
    /**
     * Title shown in the navigation bar, taken from the builder string or from the first looked-up
     * text.
     */
    public static String caiDan;
    boolean stopThread = true;
    ExecutorService fixedThreadPool;
    ExecutorService fixedThreadPool2;
    static Thread mythread;
    /**
     * Container of the search box; Mhandler shows it only for menus with more than 8 rows.
     */
    LinearLayout search_view;
    /**
     * Native menu routines, one for each library loaded in onCreateView; each is called from
     * exactly one branch of the worker task, after redBin2 has read that type's BIN file.
     */
    public native void  menu_bin_dispos 	();
    public native void  menu_bin_disposhonda();
    public native void  menu_bin_disposbms();
    public native void  menu_bin_disposoilreset();
    public native void  menu_bin_disposgm();
    public native void  menu_bin_disposnissan();
    public native void  menu_bin_disposbenz();
    public native void  menu_bin_disposvwaudi();
    public native void  menu_bin_disposford();
    public native void  menu_bin_dispostoyota();
    public native void  menu_bin_disposmazda();
    public native void  menu_bin_dispossubaru();
    public native void  menu_bin_dispossuzuki();
    public native void  menu_bin_disposepb();
    public native void  menu_bin_disposmitsubish();
    public native void  menu_bin_disposdpf();
    public native void  menu_bin_disposvaz();
    public native void  menu_bin_disposhyundai();
    public native void  menu_bin_disposopel();
    public native void  menu_bin_disposrenault();
    public native void  menu_bin_disposkia();
    String externalDir2;
    /**
     * Array snapshot of longlist taken by each ShowView call and indexed with fanhui+1 to turn a
     * row into its ID.
     */
    public static Long[] slong;
    View view;
    RecyclerView listView;
    public MainNewAdapter adapter;
    HiNavigationBar nav_bar;
    /**
     * Type code from the activity; it selects the native library, the BIN file and, in Mhandler,
     * whether the table fragment flags are checked.
     */
    int types;
    ImageView empty;
    public  AutoCompleteTextView search = null;



    /**
     * Must run before the worker task starts, because that task's ShowView calls synchronize on
     * obj; it also starts longlist empty and fanhui at -1.
     */
    private void initView() {
        nav_bar = getActivity().findViewById(R.id.nav_bar);
        longlist = new ArrayList<Long>();
        obj = new Object();
        msgobj = new Object();
        fanhui = -1;
    }





    @Override

    public void onDestroy() {
        // Resets the static state so the next instance starts with the default key, no tables and
        // no path.
        lastClickPostion = 0;
        isdelete = false;
        currentMapKey = "1";
        caiDan = null;
        fanhui = -1;
        obj = null;
        msgobj = null;
        stopThread = false;
        language = null;
        externalDir = null;
        longlist.clear();
        ZhenDuanUtils.expresslistbin =null;
        ZhenDuanUtils.listcon = null;
        ZhenDuanUtils.todecnbin = null;
        ZhenDuanUtils.todescnbin = null;
        listView = null;
        adapter = null;
        nav_bar = null;
        // shutdownNow() also interrupts the running task, which wakes the worker from obj.wait().
        fixedThreadPool.shutdownNow();
        fixedThreadPool2.shutdown();
        view = null;
        super.onDestroy();

    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

    }

    /**
     * Chooses a folder from the end of the language code: a code ending in zh gives cn, en gives
     * en, de gives de, and anything else, such as fr, falls back to cn.
     */
    public static String getCountryFolder(Context context) {
        if (language.endsWith("zh"))
            return "cn";
        else if (language.endsWith("en"))
            return "en";
        else if (language.endsWith("de"))
            return "de";
        else
            return "cn";
    }


    /**
     * Builds externalDir/<type folder>/<language folder>/path, picking the type folder from the
     * code and using the type-100 folder for unknown codes. For example, types 201 with path X.BIN
     * gives externalDir + "/bms/" + getCountryLanuageCar(language, 201) + "/X.BIN".
     */
    public static String getCountryLanuage(Context context,String path,int types)
    {
        String string ;
        if(types == 100){
            string = externalDir+"/bmw";
        }else if(types == 101){
            string = externalDir+"/honda";
        }else if(types == 102){
            string = externalDir+"/nissan";
        }else if(types == 103){
            string = externalDir+"/gm";
        }else if(types == 104){
            string = externalDir+"/benz";
        }else if(types == 105){
            string = externalDir+"/vw";
        }else if(types == 106){
            string = externalDir+"/ford";
        }else if(types == 107){
            string = externalDir+"/toyota";
        }else if(types == 108){
            string = externalDir+"/mazda";
        }else if(types == 109){
            string = externalDir+"/subaru";
        }else if(types == 201){
            string = externalDir+"/bms";
        }else if(types == 202){
            string = externalDir+"/oilreset";
        }else if(types == 110){
            string = externalDir+"/suzuki";
        }else if(types == 111){
            string = externalDir+"/mitsubishi";
        }else if(types == 203){
            string = externalDir+"/epb";
        }else if(types == 204){
            string = externalDir+"/dpf";
        }else  if(types == 112){
            string = externalDir+"/vaz";
        }else  if(types == 113){
            string = externalDir+"/hyundai";
        }else  if(types == 114){
            string = externalDir+"/opel";
        }else  if(types == 115){
            string = externalDir+"/renault";
        }else if(types == 116){
            string = externalDir+"/kia";
        }else{
            string = externalDir+"/bmw";
        }

        string+="/";


        string+= ZhenDuanUtils.getCountryLanuageCar(language,types);

        string+="/"+path;

        return string;

    }

    /**
     * Starts a menu built from strings: it clears list, sets the title and seeds longlist with the
     * header value 0x800. Each later KonnweiMainAddStringNum then keeps list row k paired with
     * longlist element k+1.
     */
    public void KonnweiMainInitString(final String i) {
        list.clear();
        caiDan = i;
        isdelete = false;
        longlist = new ArrayList<>();
        longlist.add((long) 0x800L);
        showMenuTitle = false;
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("i=");
        sb.append(i);
        sb.append(caiDan);
        sb.append(fanhui);

    }

    /**
     * Starts a menu built from IDs, with i as the title ID. It does nothing while
     * DiagnosisMenuActivity2 reports isBlueExit or while ZhenDuanUtils.listcon has no entries, so
     * the previous path stays as it was.
     */
    public void KonnweiMainInitId(long i) {

        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("KonnweiMainInitId: ");
        sb.append(i);
        if(DiagnosisMenuActivity2.Companion.isBlueExit()){
            return;
        }
        if (ZhenDuanUtils.listcon == null||ZhenDuanUtils.listcon.size()==0) {
            return;
        }
        list.clear();
        longlist = new ArrayList<Long>();
        longlist.clear();
        longlist.add(i);
        isdelete = false;
        showMenuTitle = false;

    }

    /**
     * Appends one row ID to the path, under the same guards as KonnweiMainInitId plus a null check
     * on longlist.
     */
    public void KonnweiMainAddId(long i) {
        if(DiagnosisMenuActivity2.Companion.isBlueExit()){
            return;
        }
        if (ZhenDuanUtils.listcon == null||ZhenDuanUtils.listcon.size()==0) {
            return;
        }
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("KonnweiMainAddId: ");
        sb.append(i);
        if (longlist == null) {
            return;
        }
        longlist.add(i);
    }

    /**
     * Adds a display text only; longlist is left unchanged.
     */
    public void KonnweiMainAddString(String i) {
        if(DiagnosisMenuActivity2.Companion.isBlueExit()){
            return;
        }
        list.add(i);
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("commond1: ");
        sb.append(i);
    }
    /**
     * Adds a text together with its number, so after the 0x800 header list row k stays paired with
     * longlist element k+1.
     */
    public void KonnweiMainAddStringNum(int iNum,String i) {
        if(DiagnosisMenuActivity2.Companion.isBlueExit()){
            return;
        }
        list.add(i);
        longlist.add((long)iNum);
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("commond1: ");
        sb.append(i);
    }

    /**
     * Shows the menu built from strings and blocks until the user acts. Its click-map key is the
     * title followed by the rows, e.g. "Menu[A, B]". It returns -1 for back; otherwise the row, or
     * with index 0 the paired number: longlist [0x800, 5, 9] and a tap on row 1 return slong[2] =
     * 9.
     */
    public long KonnweiMainShowViewString(int index){
        if(DiagnosisMenuActivity2.Companion.isBlueExit()){
            return -1;
        }
        currentMapKey = caiDan +list.toString();
        slong = longlist.toArray(new Long[0]);
        // The redraw runs on the main thread after 10 ms while this thread waits on obj.
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = "A";
        mHandler.sendMessageDelayed(message, 10);
        //等待用户选择菜单项或返回
        try {
            synchronized (obj) {
                obj.wait();
            }
        } catch (final Exception e) {
        }



        if(showMenuTitle&&fanhui==0){
            //表示点击到了标题上面，而且这个菜单的标题显示在第一项中，此处不进行处理
        }else{
            //此处需要处理按键操作
            if(fanhui==-1){
                // Back: when earlier menus have saved rows, raise the flag so the menu drawn next
                // scrolls back to its saved row.
                if(DiagnosisMenuActivity2.Companion.getClickList().size()>0){
                    DiagnosisMenuActivity2.Companion.setClickFlag(true);
                }
            }else{
                // A real choice: clear the flag so the next menu starts at the top, and save this
                // row under the current key.
                DiagnosisMenuActivity2.Companion.setClickFlag(false);
                DiagnosisMenuActivity2.Companion.getClickList().put(currentMapKey,fanhui);
            }
        }


        if (fanhui == -1) {
            return fanhui;
        }
        if (index == 0) {

            // Turns the row into its paired number; the value passes through Integer.valueOf, so
            // it must fit in an int.
            fanhui = Integer.valueOf(slong[fanhui+1].toString());

        }


        return fanhui;

    }


    /**
     * Shows a menu built from IDs. The IDs in longlist are looked up in ZhenDuanUtils.listcon
     * through toHexString; s[0] becomes the title and the non-empty s[1..] become the rows. It
     * returns -1 on back or when a guard fails; otherwise the row, or with index 0 the ID after
     * it, e.g. path [T, A, B] and row 1 give B.
     */
    public long KonnweiMainShowView(int index){
        StringBuilder sb ;
        sb = new StringBuilder();
        sb.append("KonnweiMainShowView: ");
        sb.append("=");
        sb.append(longlist);
        if(DiagnosisMenuActivity2.Companion.isBlueExit()){
            return -1;
        }

        if (ZhenDuanUtils.listcon == null||ZhenDuanUtils.listcon.size()==0) {
            return -1;
        }

        if (mHandler == null) {
            return -1;
        }
        if (longlist == null) {
            return -1;
        }


        slong =new Long[longlist.size()];
        for(int i=0;i<longlist.size();i++) {
            slong[i]=longlist.get(i);
        }

        // The key is the ID path itself, e.g. "[T, A, B]", so reaching the same path again finds
        // the same saved row.
        currentMapKey = longlist.toString();

        if (ZhenDuanUtils.listcon == null||slong==null||slong.length==0) {
            return -1;
        }

        String[] s = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon,slong);
        sb = new StringBuilder();
        sb.append("s: ");
        sb.append(s.length);
        if(s.length>0) {
            if (s[0] != null){
                caiDan = s[0];

            }
            // Starts at 1 because s[0] is the title; null or empty texts are skipped.
            for (int i = 1; i < s.length; i++) {
                if (s[i] != null && !"".equals(s[i]))
                list.add(s[i]);
            }
        }

        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = "A";
        // The wait below ends on a notify from onRecyclerItemClick or setLastMainMenu, or on the
        // interrupt sent by onDestroy, whose exception is swallowed.
        mHandler.sendMessageDelayed(message, 1);

        try {
            synchronized (obj) {
                obj.wait();
            }
        } catch (final Exception e) {
        }

        // Same click-map handling as in KonnweiMainShowViewString, without the title-row
        // exception.
        if(fanhui==-1){
            if(DiagnosisMenuActivity2.Companion.getClickList().size()>0){
                DiagnosisMenuActivity2.Companion.setClickFlag(true);
            }
        }else{
            DiagnosisMenuActivity2.Companion.setClickFlag(false);
            DiagnosisMenuActivity2.Companion.getClickList().put(currentMapKey,fanhui);

        }

        if (fanhui == -1) {
            return fanhui;
        }
        if (index == 0) {

            // Here the ID is returned directly instead of being written back to fanhui.
            return Long.valueOf(slong[fanhui+1].toString());

        }


        return fanhui;
    }



    /**
     * Variant that loads a per-type text table on each call: type 100 uses redCbsTextBin and reads
     * cbstextbin, type 111 uses redOldText and reads oldtext, and any other type keeps the rows
     * the caller built. The redraw, wait and return then work as in KonnweiMainShowView, but
     * without the isBlueExit and listcon guards and with the redraw sent at once.
     */
    public long KonnweiMainShowView2(int index){
        if(longlist==null){
            return -1;
        }


        slong =new Long[longlist.size()];
        for(int i=0;i<longlist.size();i++) {
            slong[i]=longlist.get(i);
        }
        currentMapKey = longlist.toString();

            if(DiagnosisMenuActivity2.types.intValue()==100)
            {
                // File name is a fixed prefix, the upper-cased language folder and .BIN, resolved
                // under the type's folder by getCountryLanuage.
                String bmw_parh = "KONNWEI_BMW_CBS_VESION_" + ZhenDuanUtils.getCountryLanuageCar(language, 100).toUpperCase()+".BIN";
                ZhenDuanUtils.redCbsTextBin(getContext(),getCountryLanuage(getContext(),bmw_parh,100));
                String[] s = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin,slong);
                if(s != null && s.length > 0){
                    if (s[0] != null) {
                        caiDan = s[0];
                    }
                    for (int i = 1; i < s.length; i++) {
                        if(s[i]!=null&&!"".equals(s[i])){
                            list.add(s[i]);
                        }
                    }
                }
            }
        else  if(DiagnosisMenuActivity2.types.intValue()==111){
                    String bmw_parh = "KW_MTS_T_O_" + ZhenDuanUtils.getCountryLanuageCar(language, 111).toUpperCase()+".BIN";
                    ZhenDuanUtils.redOldText(getContext(),getCountryLanuage(getContext(),bmw_parh,111));
                    String[] s = ZhenDuanUtils.toHexString(ZhenDuanUtils.oldtext,slong);
                    if(s != null && s.length > 0){
                        caiDan = s[0];
                        for (int i = 1; i < s.length; i++) {
                            if(s[i]!=null&&!"".equals(s[i])){
                                list.add(s[i]);
                            }
                        }
                    }
            }
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = "A";
        mHandler.sendMessage(message);

        try {
            synchronized (obj) {
                obj.wait();
            }
        } catch (final Exception e) {
        }


        if(fanhui==-1){
            if(DiagnosisMenuActivity2.Companion.getClickList().size()>0){
                DiagnosisMenuActivity2.Companion.setClickFlag(true);
            }
        }else{
            DiagnosisMenuActivity2.Companion.setClickFlag(false);
            DiagnosisMenuActivity2.Companion.getClickList().put(currentMapKey,fanhui);

        }


        if (fanhui == -1) {
            return fanhui;
        }
        if (index == 0) {

            fanhui = Integer.valueOf(slong[fanhui+1].toString());

        }


        return fanhui;
    }

    /**
     * Another per-type variant: types 102 and 109 load with redOldTextBin and read cbstextbin,
     * types 100 and 104 load with redBmsTextBin and read bmstextbin. Each branch then redraws,
     * waits and returns like KonnweiMainShowView; any other type returns 0 at once and shows
     * nothing.
     */
    public long KonnweiMainShowView3(int index){
        long a;
        if(DiagnosisMenuActivity2.types.intValue()==102){
            if(longlist==null){
                return -1;
            }


            slong =new Long[longlist.size()];
            for(int i=0;i<longlist.size();i++) {
                slong[i]=longlist.get(i);
            }
            currentMapKey = longlist.toString();
            String bmw_parh = "KONNWEI_NISSAN_PAST_VESION_" + ZhenDuanUtils.getCountryLanuageCar(language, 102).toUpperCase()+".BIN";
            ZhenDuanUtils.redOldTextBin(getContext(),getCountryLanuage(getContext(),bmw_parh,102));
            String[] s = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin,slong);
            if(s != null && s.length > 0){
                if (s[0] != null) {
                    caiDan = s[0];
                }
                // Every s[i] is added here, empty ones included, so row k always matches
                // slong[k+1].
                for (int i = 1; i < s.length; i++) {
                    list.add(s[i]);
                }
            }
            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.obj = "A";
            mHandler.sendMessage(message);

            try {
                synchronized (obj) {
                    obj.wait();
                }
            } catch (final Exception e) {
            }


            if(fanhui==-1){
                if(DiagnosisMenuActivity2.Companion.getClickList().size()>0){
                    DiagnosisMenuActivity2.Companion.setClickFlag(true);
                }
            }else{
                DiagnosisMenuActivity2.Companion.setClickFlag(false);
                DiagnosisMenuActivity2.Companion.getClickList().put(currentMapKey,fanhui);

            }


            if (fanhui == -1) {
                a=fanhui;
                return a;
            }
            if (index == 0) {

                fanhui = Integer.valueOf(slong[fanhui+1].toString());

            }
            a=fanhui;

            return a;
        }else if(DiagnosisMenuActivity2.types.intValue()==100){
            if(longlist==null){
                return -1;
            }


            slong =new Long[longlist.size()];
            for(int i=0;i<longlist.size();i++) {
                slong[i]=longlist.get(i);
            }
            currentMapKey = longlist.toString();


            String bmw_parh = "KONNWEI_BMW_BMS_VESION_" + ZhenDuanUtils.getCountryLanuageCar(language, 100).toUpperCase()+".BIN";
            ZhenDuanUtils.redBmsTextBin(getContext(),getCountryLanuage(getContext(),bmw_parh,100));
            String[] s = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmstextbin,slong);
            if(s != null && s.length > 0){
                if (s[0] != null) {
                    caiDan = s[0];
                }
                for (int i = 1; i < s.length; i++) {
                    if(s[i]!=null&&!"".equals(s[i])){
                        list.add(s[i]);
                    }
                }
            }
            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.obj = "A";
            mHandler.sendMessage(message);

            try {
                synchronized (obj) {
                    obj.wait();
                }

            } catch (final Exception e) {
            }

            // If the path contains either of these two IDs, row 2 counts as back for the click
            // map: the flag is raised and the row is not saved.
            boolean isE2 = false;
            for(int i = 0;i<longlist.size();i++){
                if(longlist.get(i)==50593823L||longlist.get(i)==50593794L){
                    isE2 = true;
                    break;
                }
            }
            if(fanhui==-1||(isE2&&fanhui==2)){
                if(DiagnosisMenuActivity2.Companion.getClickList().size()>0){
                    DiagnosisMenuActivity2.Companion.setClickFlag(true);
                }
            }else{
                DiagnosisMenuActivity2.Companion.setClickFlag(false);
                DiagnosisMenuActivity2.Companion.getClickList().put(currentMapKey,fanhui);

            }

            if (fanhui == -1) {
                a=fanhui;
                return a;
            }
            if (index == 0) {

                fanhui = Integer.valueOf(slong[fanhui+1].toString());

            }
            a=fanhui;

            return a;
        }else if(DiagnosisMenuActivity2.types.intValue()==104){
            if(longlist==null){
                return -1;
            }


            slong =new Long[longlist.size()];
            for(int i=0;i<longlist.size();i++) {
                slong[i]=longlist.get(i);
            }
            currentMapKey = longlist.toString();


            String bmw_parh = "KONNWEI_BENZ_VESION_BMS_" + ZhenDuanUtils.getCountryLanuageCar(language, 104).toUpperCase()+".BIN";
            ZhenDuanUtils.redBmsTextBin(getContext(),getCountryLanuage(getContext(),bmw_parh,104));
            String[] s = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmstextbin,slong);
            if(s != null && s.length > 0){
                if (s[0] != null) {
                    caiDan = s[0];
                }
                for (int i = 1; i < s.length; i++) {
                    if(s[i]!=null&&!"".equals(s[i])){
                        list.add(s[i]);
                    }
                }
            }
            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.obj = "A";
            mHandler.sendMessage(message);

            try {
                synchronized (obj) {
                    obj.wait();
                }

            } catch (final Exception e) {
            }

            // Same two-ID rule as in the type-100 branch.
            boolean isE2 = false;
            for(int i = 0;i<longlist.size();i++){
                if(longlist.get(i)==50593823L||longlist.get(i)==50593794L){
                    isE2 = true;
                    break;
                }
            }
            if(fanhui==-1||(isE2&&fanhui==2)){
                if(DiagnosisMenuActivity2.Companion.getClickList().size()>0){
                    DiagnosisMenuActivity2.Companion.setClickFlag(true);
                }
            }else{
                DiagnosisMenuActivity2.Companion.setClickFlag(false);
                DiagnosisMenuActivity2.Companion.getClickList().put(currentMapKey,fanhui);

            }

            if (fanhui == -1) {
                a=fanhui;
                return a;
            }
            if (index == 0) {

                fanhui = Integer.valueOf(slong[fanhui+1].toString());

            }
            a=fanhui;

            return a;
        }else if(DiagnosisMenuActivity2.types.intValue()==109){
            if(longlist==null){
                return -1;
            }


            slong =new Long[longlist.size()];
            for(int i=0;i<longlist.size();i++) {
                slong[i]=longlist.get(i);
            }
            currentMapKey = longlist.toString();


            String bmw_parh = "KW_SB_OTEXT_" + ZhenDuanUtils.getCountryLanuageCar(language, 109).toUpperCase()+".BIN";
            ZhenDuanUtils.redOldTextBin(getContext(),getCountryLanuage(getContext(),bmw_parh,109));
            String[] s = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin,slong);
            if(s != null && s.length > 0){
                if (s[0] != null) {
                    caiDan = s[0];
                }
                // Rows are added unfiltered, as in the type-102 branch.
                for (int i = 1; i < s.length; i++) {
                    list.add(s[i]);
                }
            }
            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.obj = "A";
            mHandler.sendMessage(message);

            try {
                synchronized (obj) {
                    obj.wait();
                }
            } catch (final Exception e) {
            }


            if(fanhui==-1){
                if(DiagnosisMenuActivity2.Companion.getClickList().size()>0){
                    DiagnosisMenuActivity2.Companion.setClickFlag(true);
                }
            }else{
                DiagnosisMenuActivity2.Companion.setClickFlag(false);
                DiagnosisMenuActivity2.Companion.getClickList().put(currentMapKey,fanhui);

            }


            if (fanhui == -1) {
                a=fanhui;
                return a;
            }
            if (index == 0) {

                fanhui = Integer.valueOf(slong[fanhui+1].toString());

            }
            a=fanhui;

            return a;
        }else{
            return 0;
        }
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    public Mainfragment() {

    }

    /**
     * Runs on the main thread and applies menu state to the views: message 1 redraws the current
     * menu, 2 refreshes only the title, 11 filters rows by the search text, 22 restores the full
     * list and 33 closes the activity.
     */
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String msgdata = "";
            boolean isok = false;
            StringBuilder sb;
            switch (msg.what) {
                case 1:
                    sb = new StringBuilder();
                    sb.append("fanhui=");
                    sb.append(fanhui);
                    // Nothing is drawn once the activity is destroyed.
                    if(((DiagnosisMenuActivity2)getActivity()).isDestroyed()){
                        return;
                    }
                    if(caiDan!=null)
                        nav_bar.setTitle(caiDan);

                    try{
                        // Calls PowerManager.isScreenOn through reflection; with the screen off
                        // the redraw is skipped while the worker keeps waiting. If the call fails,
                        // the stack trace is printed and drawing goes on.
                        if (!((boolean) PowerManager.class.getMethod("isScreenOn").invoke((PowerManager)getActivity().getSystemService(Context.POWER_SERVICE))))
                        {
                            break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
                        newlist.clear();
                        adapter.clearList();
                        // For these types, a table fragment whose temp is 1 gets its flag set to 2
                        // and the activity finishes instead of redrawing; otherwise both flags are
                        // set to 2.
                        if(types == 102||types==103||types==106||types==204||types==108||types==109||types==113){
                            if(NissanTableFragment.temp==1){
                                NissanTableFragment.temp=2;
                                getActivity().finish();
                                return;
                            }else if(DataFlowTableFragment.temp==1){
                                DataFlowTableFragment.temp=2;
                                getActivity().finish();
                                return;
                            }
                            DataFlowTableFragment.temp=2;
                            NissanTableFragment.temp=2;
                        }
                        // The same temp check for SelectDataProjectfragment, applied to every
                        // type.
                        if(SelectDataProjectfragment.Companion.getTemp() ==1){
                            SelectDataProjectfragment.Companion.setTemp(2);
                            getActivity().finish();
                            return;
                        }
                        SelectDataProjectfragment.Companion.setTemp(2);
                        // containsAll both ways, so the same rows in another order count as the
                        // same menu. A repeat raises the flag so the saved row comes back; a
                        // different menu is stored as lastlist.
                        isok = isListEqual(list,lastlist);
                        if(isok){
                            if(DiagnosisMenuActivity2.Companion.getClickList().size()>0){
                                DiagnosisMenuActivity2.Companion.setClickFlag(true);
                            }
                        }else{
                            lastlist.clear();
                            lastlist.addAll(list);
                        }

                        if(list.size()>8){
                            search_view.setVisibility(View.VISIBLE);
                        }else{
                            search_view.setVisibility(View.GONE);
                        }

                        // The adapter gets a copy, so the worker can refill list without changing
                        // the rows on screen.
                        ArrayList<String> plist = new ArrayList<>();
                        plist.addAll(list);
                        adapter.setList(plist);
                        if (DiagnosisMenuActivity2.Companion.getClickFlag()) {
                            int num= 0 ;
                            HashMap<String,Integer> map = DiagnosisMenuActivity2.Companion.getClickList();
                            if(map.size()>0){
                                // If no row is saved for the key, map.get returns null and the
                                // unboxing throws; the exception is caught and the list scrolls to
                                // row 0.
                                try {
                                    num = map.get(currentMapKey);
                                }catch (Exception e){
                                    num = 0;
                                }

                                // A saved -1 also scrolls to the top; any other value scrolls that
                                // row to the top edge.
                                if(num==-1){
                                    ((LinearLayoutManager)listView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                                }else{
                                    ((LinearLayoutManager)listView.getLayoutManager()).scrollToPositionWithOffset(num, 0);
                                }
                            }else{
                                ((LinearLayoutManager)listView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                            }
                        }else{
                            ((LinearLayoutManager)listView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                        }

                        // Resets SpecialFunctionFragment's state each time a menu is drawn, and
                        // shows this fragment again if another view is on screen.
                        SpecialFunctionFragment.button_refresh = true;
                        SpecialFunctionFragment.ret = -1;

                        if(!((DiagnosisMenuActivity2)getActivity()).getMainfragment().isVisible()){
                            ((DiagnosisMenuActivity2) getActivity()).showMainView();
                        }
                    } catch (Exception e) {
                    }

                    break;
                case 2:
                    if(caiDan!=null)
                        nav_bar.setTitle(caiDan);
                    break;
                // Case-insensitive substring match on the trimmed rows; each hit keeps its
                // original index as a prefix. For example, query "ab" on ["Xab", "Y"] gives
                // ["0,$&Xab"].
                case 11:
                    msgdata = (String) msg.obj;
                    newlist.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).trim().toLowerCase().contains(msgdata.toLowerCase())) {
                            newlist.add(i+",$&"+list.get(i));

                        }
                    }
                    adapter.clearList();
                    adapter.setList(newlist);
                    break;
                // Empty search: newlist is cleared, so taps use raw positions again, and the full
                // list is shown.
                case 22:
                    newlist.clear();
                    adapter.clearList();
                    adapter.setList(list);
                    break;
                case 33:
                    ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
                    getActivity().finish();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Compares the lists as sets: [A, B] and [B, A, A] count as equal, since neither size nor
     * order is checked.
     */
    private boolean isListEqual(List<String> list1, List<String> list2) {
        boolean ret1 = list1.containsAll(list2);
        boolean ret2 = list2.containsAll(list1);
        return ret1 && ret2;
    }


    /**
     * Takes focus off the search box and hides the soft keyboard for tv's window.
     */
    public void hideInput(final AutoCompleteTextView tv) {
        search.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv.getWindowToken(), 0); //强制隐藏键盘
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Sets up the views and shared state, then starts the menu worker. The order matters:
     * externalDir and language must be set before the worker builds file paths, and mHandler,
     * adapter and initView's obj must exist before any ShowView call is made on the worker.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        externalDir2 = ((DiagnosisMenuActivity2)getActivity()).getBmwsoname();
        types = ((DiagnosisMenuActivity2)getActivity()).getTypes();
        clickflagitem = false;
        try {
            DiagnosisMenuActivity2.Companion.setNormalExit(false);
            // Loads the native library for the type so that the matching menu_bin_dispos* method
            // below can run; an unknown type loads nothing.
            if(types==100)
                System.loadLibrary("bmw");
            else if(types == 101){
                System.loadLibrary("honda");
            }else if(types == 102){
                System.loadLibrary("nissan");
            }else if(types == 103){
                System.loadLibrary("gm");
            }else if(types == 104){
                System.loadLibrary("benz");
            }else if(types == 105){
                System.loadLibrary("vw");
            }else if(types == 106){
                System.loadLibrary("ford");
            }else if(types == 107){
                System.loadLibrary("toyota");
            }else if(types == 108){
                System.loadLibrary("mazda");
            }else if(types == 109){
                System.loadLibrary("subaru");
            }else if(types == 201){
                System.loadLibrary("bms");
            }else if(types == 202){
                System.loadLibrary("oilreset");
            }else if(types == 110){
                System.loadLibrary("suzuki");
            }else if(types == 111){
                System.loadLibrary("mitsubish");
            }else if(types == 203){
                System.loadLibrary("epb");
            }else if(types == 204){
                System.loadLibrary("dpf");
            }else if(types == 112){
                System.loadLibrary("vaz");
            }else if(types== 113){
                System.loadLibrary("hyundai");
            }else if(types== 114){
                System.loadLibrary("Opel");
            }else if(types== 115){
                System.loadLibrary("renault");
            }else if(types== 116){
                System.loadLibrary("kia");
            }
        }catch (Exception e){
        }
        view = inflater.inflate(R.layout.fragment_menu_main, null);
        listView = view.findViewById(R.id.list);

        empty=view.findViewById(R.id.search_clear);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        empty.setVisibility(View.INVISIBLE);
        search = view.findViewById(R.id.search);
        search_view = view.findViewById(R.id.search_view);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enter in the box hides the keyboard and strips the line breaks; setText fires
                // this watcher again with the cleaned text, which then takes the filter branch.
                if(search.getText().toString().indexOf("\r")>=0||search.getText().toString().indexOf("\n")>=0){
                    hideInput(search);
                    search.setText(search.getText().toString().replace("\r","").replace("\n",""));
                    search.setSelection(search.getText().toString().length());
                }else{
                    // Non-empty text filters through message 11 and empty text restores through
                    // 22, both after 20 ms on the main thread.
                    if(search.getText()!=null&&search.getText().toString().length()>0 ){
                        empty.setVisibility(View.VISIBLE);
                        Message message=mHandler.obtainMessage();
                        message.what=11;
                        message.obj=search.getText().toString().trim();
                        mHandler.sendMessageDelayed(message, 20);
                    }else{
                        empty.setVisibility(View.INVISIBLE);
                        Message message=mHandler.obtainMessage();
                        message.what=22;
                        message.obj=search.getText().toString().trim();
                        mHandler.sendMessageDelayed(message, 20);
                    }
                }
            }
        });

        // A fresh list object replaces whatever the static field held from an earlier instance.
        list=new ArrayList<String>();
        adapter = new MainNewAdapter(getContext(),R.layout.zhenduan_list_item,listView);
        mHandler=new Mhandler();
        LinearLayoutManagerWrap ll = new LinearLayoutManagerWrap(getContext(), LinearLayoutManager.VERTICAL,false);
        listView.setLayoutManager(ll);
        listView.setAdapter(adapter);
        // Both values feed getCountryLanuage, so they are set before initView and before the
        // worker starts.
        externalDir = getContext().getExternalFilesDir(null).getPath();
        language = getResources().getConfiguration().locale.getLanguage();
        initView();

        adapter.setOnRecyclerItemClickListener(this);





        // The native menu routine runs on this single thread, so any ShowView call it makes blocks
        // this thread and not the UI.
        fixedThreadPool = Executors.newSingleThreadExecutor();
        // The task on the second executor only builds a thread-name string.
        fixedThreadPool2 = Executors.newScheduledThreadPool(1);
        fixedThreadPool2.execute(()->{
            StringBuilder sbstring = new StringBuilder();
            sbstring.append("name=");
            sbstring.append(Thread.currentThread().getName());

        });
        fixedThreadPool.execute(()-> {
            StringBuilder sbstring = new StringBuilder();
            sbstring.append("name=");
            sbstring.append(Thread.currentThread().getName());
            // Cleared first, so the listcon guards in KonnweiMainInitId, KonnweiMainAddId and
            // KonnweiMainShowView treat the table as absent until it is set again.
            ZhenDuanUtils.listcon = null;
            // Each branch builds the type's BIN name, reads it with redBin2 from the type's folder
            // and then enters that type's native routine.
            if(types == 100){
                String bmw_parh = "KONNWEI_BMW_VESION_" + ZhenDuanUtils.getCountryLanuageCar(language, 100).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_dispos();
            } else if(types == 101){
                String bmw_parh = "KW_HD_VESION_" + ZhenDuanUtils.getCountryLanuageCar(language, 101).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposhonda();
            }else if(types == 102){
                String bmw_parh = "KONNWEI_NISSAN_VESION_" + ZhenDuanUtils.getCountryLanuageCar(language, 102).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposnissan();
            }else if(types == 103){
                String bmw_parh = "KONNWEI_GM_VESION_" + ZhenDuanUtils.getCountryLanuageCar(language, 103).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposgm();
            }else if(types == 104){
                String bmw_parh = "KONNWEI_BENZ_TVERSION_" + ZhenDuanUtils.getCountryLanuageCar(language, 104).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposbenz();
            }else if(types == 105){
                String bmw_parh = "KONNWEI_VW_X_TEXT_" + ZhenDuanUtils.getCountryLanuageCar(language, 105).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposvwaudi();
            }else if(types == 106){
                String bmw_parh = "KW_FD_VESION_" + ZhenDuanUtils.getCountryLanuageCar(language, 106).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposford();
            }else if(types == 107){
                String bmw_parh = "KW_TY_VESION_" + ZhenDuanUtils.getCountryLanuageCar(language, 107).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_dispostoyota();
            }else if(types == 108){
                String bmw_parh = "KW_MD_VESION_" + ZhenDuanUtils.getCountryLanuageCar(language, 108).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposmazda();
            }else if(types == 109){
                String bmw_parh = "KW_SB_TEXT_" + ZhenDuanUtils.getCountryLanuageCar(language, 109).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_dispossubaru();
            }else if(types == 201){
                String bmw_parh = "KW_BMS_T_1_" + ZhenDuanUtils.getCountryLanuageCar(language, 201).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposbms();
            }else if(types == 202){
                String bmw_parh = "KW_OR_T_" + ZhenDuanUtils.getCountryLanuageCar(language, 202).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposoilreset();
            }else if(types == 110){
                String bmw_parh = "KW_SZ_F_V_" + ZhenDuanUtils.getCountryLanuageCar(language, 110).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_dispossuzuki();
            }else if(types == 111){
                String bmw_parh = "KW_MTS_T_" + ZhenDuanUtils.getCountryLanuageCar(language, 111).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposmitsubish();
            }else if(types == 203){
                String bmw_parh = "KW_EPB_T_2_" + ZhenDuanUtils.getCountryLanuageCar(language, 203).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposepb();
            }else if(types == 204){
                String bmw_parh = "KW_DPF_T_3_" + ZhenDuanUtils.getCountryLanuageCar(language, 204).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposdpf();
            }else if(types == 112){
                String bmw_parh = "KW_VAZ_T_1_" + ZhenDuanUtils.getCountryLanuageCar(language, 112).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposvaz();
            }else if(types == 113){
                String bmw_parh = "KW_HD_T_1_" + ZhenDuanUtils.getCountryLanuageCar(language, 113).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposhyundai();
            }else if(types == 114){
                String bmw_parh = "KW_OP_T_1_" + ZhenDuanUtils.getCountryLanuageCar(language, 114).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposopel();
            }else if(types == 115){
                String bmw_parh = "KW_RN_T_" + ZhenDuanUtils.getCountryLanuageCar(language, 115).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposrenault();
            }else if(types == 116){
                String bmw_parh = "KW_KIA_TXT_" + ZhenDuanUtils.getCountryLanuageCar(language, 116).toUpperCase()+".BIN";
                ZhenDuanUtils.redBin2(getContext(),getCountryLanuage(getContext(),bmw_parh,types));
                menu_bin_disposkia();
            }

        });

        return view;
    }

    /**
     * Back action: clears the search, sets fanhui to -1 and wakes the waiting worker so its
     * ShowView call returns -1. When the path starts with one of the listed three-value patterns,
     * the worker is not woken and back has no effect on it.
     */
    public void setLastMainMenu() {
        search.setText("");
        hideInput(search);
        ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
        fanhui=-1;
        if(longlist.size()>2&&(longlist.get(0)==-0xf7||longlist.get(0)==-0xf5||longlist.get(0)==-0xf4)&&longlist.get(1)==-0xf9&&longlist.get(2)==-0xf8){
            return;
        }
        // Exceptions here, such as a null monitor after onDestroy, are swallowed.
        try{
            synchronized (msgobj) {
                msgobj.notify();
            }
            synchronized (obj) {
                obj.notify();
            }
        }catch (Exception e){

        }
    }
    /**
     * Turns a tap into fanhui and wakes the worker. With a filter active, the tapped row's prefix
     * gives the index in the full list, e.g. "3,$&Brake" gives 3; otherwise the position is used
     * directly.
     */
    @Override
    public void onRecyclerItemClick(int position) {
        // Drops the tap while ShareHelper.isThrottleElapsed() reports false.
        if(!ShareHelper.INSTANCE.isThrottleElapsed())
            return;


        if(showMenuTitle&&position==0){
            return;
        }
        if(newlist.size()>0){
            fanhui=Integer.valueOf(newlist.get(position).split(",\\$\\&")[0]);
            newlist.clear();
        }else{
            fanhui=position;
        }
        int posback = position;
        lastClickPostion = position;
        isdelete = true;
        // Clears the flag and saves the row under the current key, as the ShowView methods do for
        // a real choice.
        DiagnosisMenuActivity2.Companion.setClickFlag(false);

        DiagnosisMenuActivity2.Companion.getClickList().put(currentMapKey,fanhui);
        // Read from the adapter, which still holds the filtered entries when a filter was active;
        // clearing the search below only queues message 22.
        String msgcancel_back = adapter.objects.get(position);
        search.setText("");
        hideInput(search);

        // Wakes the ShowView call waiting on obj; fanhui is already set, so that call reads this
        // choice.
        synchronized (obj) {
            obj.notify();
        }

        if(msgcancel_back.contains(",$&")){
            String arse[] = msgcancel_back.split(",\\$\\&");
            msgcancel_back = arse[1];
            try {
                posback = Integer.valueOf(arse[0]);
            }catch (final Exception e){
                posback = 0;
            }

        }
        String logText;
        // With a title row, position already counts items from 1; otherwise one is added, so
        // position 0 is logged as item 1.
        if(showMenuTitle){
            logText = "--android_click--点击:菜单第"+posback+"项--"+msgcancel_back;
        }else{
            logText = "--android_click--点击:菜单第"+(posback+1)+"项--"+msgcancel_back;
        }
        adapter.notifyDataSetChanged();
        ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(logText);

    }


    /**
     * Marks the current menu as having its title in row 0; KonnweiMainInitString and
     * KonnweiMainInitId clear the mark again.
     */
    public void setMenuTitleShow(){
        showMenuTitle = true;

    }




}
