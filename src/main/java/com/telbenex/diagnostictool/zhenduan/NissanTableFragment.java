/*
 * Shows a diagnostic screen with a row of buttons, a weighted header row and data rows. A worker
 * thread fills it through the Konnwei* and *_JAVA_Nissan_* methods, and Mhandler draws it on the
 * main thread. The worker resets the screen with an Init method, then adds columns, row cells and
 * buttons, then calls a ShowView method. That method posts message 97 and blocks on msgobj until
 * the static flag is set by the handler, a button click, a row click, setLastMainMenu or
 * onDestroy. Its return value comes from the static temp state and the clicked index. Table data
 * and click state live in static fields, so they are shared across instances and are reset by
 * onDestroy and handler messages 92, 94 and 99.
 */
package com.telbenex.diagnostictool.zhenduan;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.DataFlowAdapter;
import com.telbenex.diagnostictool.view.MyLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.CommonDialog;
import app.ui.ToastUtil;

import model.DataFlow;
import model.DiagSaveLog;
import model.PercentItem;
import model.SpecialItem;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.library.util.HiDisplayUtil;
import org.devio.hi.ui.icfont.IconFontTextView;
import org.devio.hi.ui.title.HiNavigationBar;

import listener.OnEnterClickListener;

//日产车型
public class NissanTableFragment extends Fragment implements OnEnterClickListener {

    View view;
    private DataFlowAdapter mAdapter;
    public FruitAdapter adapter;

    public static ArrayList<DataFlow> mListViewData ;
    /**
     * Buttons for the next showView. A CopyOnWriteArrayList lets KonnweiNissanAddButtonString add
     * on the caller's thread while the main thread iterates, without
     * ConcurrentModificationException.
     */
    public static CopyOnWriteArrayList<SpecialItem> mRecyviewButtonData;
    public static String[] titles1;
    /**
     * Key/value pairs stored by message 96; cleared whenever the table is reset.
     */
    public static LinkedHashMap<String, String> map;
    /**
     * Result of the ShowView methods when temp is 2 at release. onEnterClick sets it to the
     * clicked button index, setLastMainMenu to 0, and each Init method and reset to -1.
     */
    public static int ret = -1;
    /**
     * Data rows, one String array per row with one entry per column, built cell by cell by
     * KonnweiNissanAddItemId.
     */
    public static List<String[]> itemlist;
    /**
     * Header columns in order. showView draws item column j with the weight of headList entry j,
     * so the two must stay aligned.
     */
    public static List<PercentItem> headList;
    /**
     * Row under construction in KonnweiNissanAddItemId: replaced by a new array at column 0 and
     * appended to itemlist after the last column.
     */
    public static String[] str2;
    /**
     * Style of the most recently started row. 0 gives white rows that ignore clicks and are always
     * rebuilt; any other value gives clickable rows that can be updated in place.
     */
    public static int itemStyle;
    /**
     * Header snapshot from the last full showView, used to detect a change in column count.
     */
    public static List<PercentItem> lastheadList;
    /**
     * Button snapshot from the last showView, compared by name to decide whether the button row
     * must be rebuilt.
     */
    public static CopyOnWriteArrayList<SpecialItem> lastrecyviewButtonData;

    public static ArrayList<String> list = new ArrayList<>();

    /**
     * True until the first button of a new screen arrives; that first add clears the old buttons
     * and restarts cishu.
     */
    public static boolean firstEnter = true;
    public static Mhandler mHandler;
    /**
     * State read by the ShowView methods: 2 is normal, 3 means a button was clicked and 4 a row,
     * while 0 or 1 (set by setLastMainMenu) leads to the exit path. Button adds and message 96 are
     * ignored unless it is 2.
     */
    public static int temp = 2;
    public static int lastMenuId = 0;
    /**
     * Index of the clicked button or row; the ShowView methods turn it into their return value.
     */
    public static int mPostion = 0;
    LinearLayout linearButton;
    LinearLayout linearItem;
    /**
     * Monitor the worker waits on in the ShowView methods; every release sets flag inside a
     * synchronized block on it.
     */
    public static Object msgobj;
    /**
     * When true, the next showView rebuilds the button row; showView also sets it when the buttons
     * differ from the last snapshot.
     */
    public static boolean button_refresh = true;
    /**
     * Count of button adds since the screen was reset; KonnweiNissanAddButtonString uses it as the
     * button id.
     */
    public static int cishu = 0;
    /**
     * When true, id-to-text lookups use cbstextbin instead of listcon.
     */
    public static boolean isCbs = false;
    public static boolean isClickButton = false;
    /**
     * Row count from the last showView; clicks set it to 0 to force the rows to be rebuilt.
     */
    public static int lastsize = 0;
    /**
     * ui argument of the last ShowView call. Button clicks and setLastMainMenu wake the worker
     * only when it is 1; row clicks always do.
     */
    public static int bthread = 0;
    /**
     * Wait condition for msgobj. Being volatile, the worker sees the main thread's write; each
     * ShowView call clears it before posting.
     */
    private static volatile boolean flag = false;
    HorizontalScrollView scrollView;
    LinearLayout linearHead;
    /**
     * Id of the title last posted by KonnweiNissanInitId; -1 makes the next call post the title
     * again.
     */
    public static int lastTitleId = -1;
    /**
     * Row drawn highlighted. Row clicks set it, except for types 104, 103 and 101; button clicks
     * and menu changes reset it to -1.
     */
    private static int lastClickPostion = -1;
    public static String oldtitle = "";
    HiNavigationBar nav_bar;
    ScrollView linearitem_scroll;


    /**
     * Binds the views and gives each static list and the monitor a fresh instance, so a newly
     * created view starts from empty data. nav_bar is looked up in the activity, not in the
     * fragment view.
     */
    public void initView(View view) {
         nav_bar = (HiNavigationBar) getActivity().findViewById(R.id.nav_bar);
        linearButton = (LinearLayout) view.findViewById(R.id.linear_button);
        linearItem = (LinearLayout) view.findViewById(R.id.linear_item);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.id_scrollView);
        linearHead = (LinearLayout) view.findViewById(R.id.linear_head);
        linearitem_scroll = (ScrollView) view.findViewById(R.id.linearitem_scroll);
        msgobj = new Object();
        mListViewData = new ArrayList<>();
        itemlist = new ArrayList<>();
        headList = new ArrayList<>();
        lastheadList = new ArrayList<>();
        mRecyviewButtonData = new CopyOnWriteArrayList<>();
        lastrecyviewButtonData = new CopyOnWriteArrayList<>();
        map = new LinkedHashMap<>();

        MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        // Both values are static, so any state and title cache left by an earlier instance is
        // cleared here.
        temp = 2;
        oldtitle = "";
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_nissan_tabview, container, false);
        initView(view);
        // Forces the first showView to build the button row.
        button_refresh = true;
        // Mhandler uses the looper of the thread running onCreateView. The ShowView methods must
        // therefore be called from another thread, or message 97 can never run to release their
        // wait.
        mHandler = new Mhandler();
        return view;
    }

    @Override
    public void onDestroy() {
        list = null;
        if (mHandler != null) {
            // Drops queued draws so no pending message reaches the views released below.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        // Wakes any worker still blocked in a ShowView method before the monitor is dropped; with
        // flag true its loop exits.
        if (msgobj != null) {
            synchronized (msgobj) {
                flag = true;
                msgobj.notifyAll();
            }
        }
        // Static references are released so the destroyed fragment's data is not kept; initView
        // recreates the lists for the next instance.
        msgobj = null;
        mListViewData = null;
        mRecyviewButtonData = null;
        map = null;
        ret = -1;
        titles1 = null;
        mAdapter = null;
        linearButton = null;
        firstEnter = true;
        temp = 2;
        // Clears these ZhenDuanUtils fields so a later screen starts without them.
        ZhenDuanUtils.expresslistbin = null;
        ZhenDuanUtils.todescnbin = null;
        ZhenDuanUtils.todecnbin = null;
        ZhenDuanUtils.cbstextbin = null;
        nav_bar = null;
        isCbs = false;
        view = null;
        lastClickPostion = -1;
        super.onDestroy();
    }

    /**
     * Handles a button press; only position is read. It shows the wait dialog, stores the index in
     * ret and mPostion and sets temp to 3. The released ShowView then returns the index, plus 1 in
     * the non-_s variants.
     */
    @Override
    public void onEnterClick(SpecialItem bean, int position) {

        String log = "--android_click--点击:第" + (position + 1) + "项";

        ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(log);
        ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuMessage(getString(R.string.communicate_wait), getString(R.string.fault_code_message_tips), (char) 5);
        ret = position;
        button_refresh = true;
        temp = 3;
        isClickButton = true;
        // Emptying the snapshot and lastsize makes the next showView rebuild both buttons and
        // rows.
        lastrecyviewButtonData.clear();
        lastsize = 0;
        mPostion = position;
        // Lets the next KonnweiNissanInitId post its title even if the id is unchanged.
        lastTitleId = -1;
        // With any other bthread value the worker keeps waiting; only 1 is woken here.
        if (bthread == 1) {
            synchronized (msgobj) {
                flag = true;
                msgobj.notify();
            }
        }
    }


    /**
     * Runs each UI change on the thread that created it; msg.what selects the action.
     */
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Read once per message; several cases branch on this type.
            int type = ((DiagnosisMenuActivity2) getActivity()).getTypes();
            switch (msg.what) {
                // Adds a button with text from msg.obj. A null or empty text still counts in cishu
                // but adds no button.
                case 88:
                    String t = (String) msg.obj;
                    if (temp != 2) {
                        return;
                    }
                    if (firstEnter) {
                        mRecyviewButtonData.clear();
                        cishu = 0;
                    }
                    firstEnter = false;
                    cishu++;
                    if (t != null && !"".equals(t)) {
                        mRecyviewButtonData.add(new SpecialItem(t, 0));
                    }
                    break;
                // Exit cleanup posted by the _exit ShowView variants when temp is 0 or 1. For the
                // listed types temp is forced to 2, so the finish branch is skipped. Other types
                // dismiss the dialog, and temp 1 then finishes the activity.
                case 92:
                    if (type == 102 ||
                            type == 103 ||
                            type == 106 ||
                            type == 204 ||
                            type == 108 ||
                            type == 109 ||
                            type == 113
                    ) {
                        temp = 2;
                    } else {
                        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                    }
                    if (temp == 1) {
                        temp = 2;
                        DiagnosisMenuActivity2.Companion.setNormalExit(true);
                        lastTitleId = -1;
                        getActivity().finish();
                        return;
                    }

                    // Otherwise the whole table is reset to empty and the exit toast is shown.
                    temp = 2;
                    titles1 = null;
                    map.clear();
                    button_refresh = true;
                    ret = -1;
                    mListViewData.clear();
                    mRecyviewButtonData.clear();
                    itemlist.clear();
                    headList.clear();
                    lastheadList.clear();
                    firstEnter = true;

                    ToastUtil.showToast(getActivity(), getString(R.string.exit_message_str));
                    break;
                // Adds a button whose text is looked up by id. For type 101 the id 0x100 is
                // dropped before anything else.
                case 98:
                    int a = msg.arg1;
                    if (type == 101  && (a == 0x100)){
                        return;
                    }
                    if (temp != 2) {
                        return;
                    }
                    if (firstEnter) {
                        mRecyviewButtonData.clear();
                        cishu = 0;
                    }
                    firstEnter = false;
                    cishu++;

                    // These two ids are counted in cishu but never add a button.
                    if (a == 8228 || a == -7138756) {
                        break;
                    }

                    String[] chn;
                    // isCbs chooses the lookup table. A null result or an empty first entry adds
                    // nothing, so the button list can be shorter than cishu.
                    if (isCbs) {
                        chn = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin, (long) a);
                    } else {
                        chn = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) a);
                    }
                    if (chn != null && !"".equals(chn[0])) {
                        mRecyviewButtonData.add(new SpecialItem(chn[0], a));
                    }
                    break;
                // Reset posted by the non-exit ShowView variants when temp is 0 or 1. Types
                // outside the list dismiss the dialog and, for temp 1, finish the activity. Type
                // 107 forces temp to 2, and the other listed types leave temp as it is. The table
                // is then cleared without a toast.
                case 94:
                    if (type != 102 &&
                            type != 103 &&
                            type != 106 &&
                            type != 204 &&
                            type != 108 &&
                            type != 109 &&
                            type != 113
                            && type != 107
                            && type != 110
                    ) {
                        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                        if (temp == 1) {
                            temp = 2;
                            DiagnosisMenuActivity2.Companion.setNormalExit(true);
                            lastTitleId = -1;
                            getActivity().finish();
                            return;
                        }
                        temp = 2;
                    }
                    if (type == 107) {
                        temp = 2;
                    }

                    titles1 = null;
                    map.clear();
                    button_refresh = true;
                    ret = -1;
                    mListViewData.clear();
                    mRecyviewButtonData.clear();
                    itemlist.clear();
                    headList.clear();
                    lastheadList.clear();
                    firstEnter = true;
                    break;
                case 95:
                    String uTitleString = (String) msg.obj;
                    // Skips redundant title updates. oldtitle is static and is cleared when the
                    // view is created.
                    if (uTitleString.equals(oldtitle)) {
                        return;
                    }
                    nav_bar.setTitle(uTitleString);
                    oldtitle = uTitleString;
                    break;
                // Stores a "key,value" string in map; for example "Speed,10" maps Speed to 10.
                // String.split drops trailing empty parts, so "Speed," yields one part and stores
                // an empty value, and parts after the second are ignored.
                case 96:
                    if (temp != 2) {
                        return;
                    }
                    String tit = (String) msg.obj;
                    String[] items = tit.split(",");
                    if (items.length == 1) {
                        map.put(items[0], "");
                    } else {
                        map.put(items[0], items[1]);
                    }
                    break;

                case 97:
                    // Draws the screen and releases the worker. Because msgobj is held for the
                    // whole block, a woken worker resumes only after drawing ends.
                    synchronized (msgobj) {
                        int arg = msg.arg2;
                        try {
                            // isScreenOn is reached by reflection. If that call throws, the
                            // exception is printed and drawing goes ahead as if the screen were
                            // on.
                            PowerManager manager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                            boolean isScreenOn = (boolean) PowerManager.class.getMethod("isScreenOn").invoke(manager);
                            // With the screen off nothing is drawn. An arg of 0 still releases the
                            // worker, and the next button add starts a fresh list.
                            if (!isScreenOn) {
                                if (arg == 0) {
                                    flag = true;
                                    msgobj.notify();
                                }
                                ZhenDuanUtils.expresslistbin = null;
                                firstEnter = true;
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A click has already changed temp, so the view is not redrawn; arg 0
                        // still releases the worker.
                        if (temp != 2) {
                            if (arg == 0) {
                                flag = true;
                                msgobj.notify();
                            }
                            return;
                        }

                        showView(0);
                        DiagnosisMenuActivity2.Companion.setClickBackpress(true);
                        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                        try {
                            // Calls showNissanFunctionFragment when getNissanTableFragment is not
                            // visible; any exception from this check is ignored.
                            boolean result = ((DiagnosisMenuActivity2) getActivity()).getNissanTableFragment().isVisible();
                            if (!result) {
                                ((DiagnosisMenuActivity2) getActivity()).showNissanFunctionFragment();
                            }
                        } catch (Exception e) {
                        }
                        // arg 0 releases the worker at once, with the result chosen from temp.
                        // Other values keep it waiting for a click or menu change.
                        if (arg == 0) {
                            flag = true;
                            msgobj.notify();
                        }
                        // firstEnter makes the next button add clear these buttons, so each
                        // screen's buttons replace the previous ones.
                        ZhenDuanUtils.expresslistbin = null;
                        firstEnter = true;
                    }
                    break;
                // Reset after a button or row result: temp returns to 2 so adds are accepted
                // again, and the button row is rebuilt on the next draw.
                case 99:
                    temp = 2;
                    titles1 = null;
                    mRecyviewButtonData.clear();
                    firstEnter = true;
                    ret = -1;
                    map.clear();
                    button_refresh = true;

                    break;
                case 100:
                    button_refresh = true;
                    break;
                // Same as message 98, but the text comes from bmstextbin, with no type check and
                // no cbs choice.
                case 68:
                    int b = msg.arg1;
                    if (temp != 2) {
                        return;
                    }
                    if (firstEnter) {
                        mRecyviewButtonData.clear();
                        cishu = 0;
                    }
                    firstEnter = false;
                    cishu++;

                    if (b == 8228 || b == -7138756) {
                        break;
                    }

                    String[] bms;
                    bms = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmstextbin, (long) b);
                    if (bms != null && !"".equals(bms[0])) {
                        mRecyviewButtonData.add(new SpecialItem(bms[0], b));
                    }

                    break;

                // Shows the saved-log dialog for the DiagSaveLog sent by saveLog. The negative
                // button opens the share route with that log; the positive one only closes the
                // dialog.
                case 999://保存日志
                    DiagSaveLog saveLog = (DiagSaveLog) msg.obj;
                    CommonDialog dialog2 = new CommonDialog(getActivity());
                    dialog2.setCancelable(false);
                    dialog2.setTitle(getString(R.string.fault_code_message_tips)).setMessage(getString(R.string.save_success_str))
                            .setTextInputMode(false, 1)
                            .setDialogCallback(new CommonDialog.DialogCallback() {
                                @Override
                                public void onNegtiveClick() {
                                    String log = "--android_click--点击:弹框-分享";
                                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(log);
                                    dialog2.dismiss();
                                    ARouter.getInstance()
                                            .build("/telbenex/shareacivity")
                                            .withSerializable("savebean",saveLog)
                                            .navigation(getActivity());
                                }


                                @Override
                                public void onPositiveClick() {
                                    String log = "--android_click--点击:弹框-确定";
                                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(log);
                                    dialog2.dismiss();
                                }
                            }).show();
                    dialog2.getNegativeButton().setText(getResources().getString(R.string.setting_sharedata));
                    dialog2.getPositiveButton().setText(getResources().getString(R.string.dialog_text_ok));
                    dialog2.getWaitView().setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        ((DiagnosisMenuActivity2) getActivity()).initDisplayOpinion();
        super.onResume();
    }

    /**
     * 保存日志
     */
    public void saveLog() {
        // Builds a plain-text copy of the table and stores it. The car name falls back to the
        // car_bmw_txt string when none is stored.
        String carName = DataStoreUtils.INSTANCE.getSyncData("car_name", getActivity().getString(R.string.car_bmw_txt));
        String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Uses the navigation bar title, which is the last value set through message 95.
        String title = nav_bar.getTitle().getText().toString();
        StringBuilder builder1 = new StringBuilder();
        String str = "";
        builder1.append("   ");
        // Header line: three spaces, then each column title followed by a space. As in showView,
        // blank titles of the first two columns are replaced.
        for (int i = 0; i < headList.size(); i++) {
            str = headList.get(i).getTxtTitle();
            if (str == null || "".equals(str.trim())) {
                if (i == 0) {
                    str = getString(R.string.str_tabflow_1);
                } else if (i == 1) {
                    str = getString(R.string.str_dataflow2);
                }
            }
            builder1.append(str + " ");
        }
        builder1.append("\n");
        // Rows are numbered from 1. For example, headers Name and Value with one row A, 1 give "
        // Name Value \n(1)A 1 " after the final trim.
        for (int i = 0; i < itemlist.size(); i++) {
            String[] ss = itemlist.get(i);
            builder1.append("(" + (i + 1) + ")");
            for (int j = 0; j < ss.length; j++) {
                builder1.append(ss[j] + " ");

            }
            builder1.append("\n");
        }
        // Removes the last line's trailing newline. The builder is never empty here because of the
        // leading spaces and the header newline.
        if (builder1.length() > 0) {
            builder1.deleteCharAt(builder1.length() - 1);
        }
        String info = builder1.toString();

        DiagSaveLog log = new DiagSaveLog(0, carName, timeStr, title, info);
        // The log is inserted on the calling thread before the dialog message is posted.
        DiagnosisMenuActivity2.Companion.getDiagSaveLogDao().insert(log);
        // Posting 999 shows the dialog on the handler thread whichever thread called saveLog.
        Message msg = mHandler.obtainMessage();
        msg.what = 999;
        msg.obj = log;
        mHandler.sendMessage(msg);
    }

    public void setLastMainMenu(int menu) {
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
        ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuMessage(getString(R.string.communicate_wait), getString(R.string.fault_code_message_tips), (char) 5);
        // Requests a jump back to a menu: temp takes the menu value, so a worker released with 0
        // or 1 takes the exit path of its ShowView method. Buttons, map and snapshots are cleared
        // so the next screen is built fresh.
        ret = 0;
        isClickButton = true;
        mRecyviewButtonData.clear();
        temp = menu;
        lastMenuId = 0;
        button_refresh = true;
        map.clear();
        lastrecyviewButtonData.clear();
        lastsize = 0;
        titles1 = null;
        firstEnter = true;
        lastClickPostion = -1;
        // As in onEnterClick, only a bthread of 1 wakes the worker.
        if (bthread == 1) {
            synchronized (msgobj) {
                flag = true;
                msgobj.notify();
            }
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void AddSpecialFunctionButton_JAVA_Nissan_String(String uBtnString){
        // Posts the text as message 88, so the button is added on the handler thread, subject to
        // temp and firstEnter.
        Message msg = mHandler.obtainMessage();
        msg.what = 88;
        msg.obj = uBtnString;
        mHandler.sendMessage(msg);
    }
    public void AddSpecialFunctionColumn_JAVA_Nissan_String(String uColumnString,int m,int n){
        PercentItem column = new PercentItem(uColumnString, m, n);
        headList.add(column);
    }

    /**
     * Starts a new screen: clears rows, buttons and columns, resets ret and posts the title, which
     * message 95 skips if unchanged.
     */
    public void InitSpecialFunction_JAVA_Nissan_String(String uTitleString){
        itemlist.clear();
        mRecyviewButtonData.clear();
        headList.clear();
        ret = -1;
        Message msg = mHandler.obtainMessage();
        msg.what = 95;
        msg.obj = uTitleString;
        mHandler.sendMessage(msg);
    }



    /**
     * Adds a button directly on the caller's thread, not through the handler. Unlike message 88, a
     * null text becomes an empty button, and the id is the running count cishu (1 for the first
     * button).
     */
    public void KonnweiNissanAddButtonString(String uJStringID) {
        if (temp != 2) {
            return;
        }
        if (firstEnter) {
            mRecyviewButtonData.clear();
            cishu = 0;
        }
        firstEnter = false;
        cishu++;
        if (uJStringID != null) {
            mRecyviewButtonData.add(new SpecialItem(uJStringID, cishu));
        } else {
            mRecyviewButtonData.add(new SpecialItem("", cishu));
        }
    }



    /**
     * Posts the id as message 98, where it is looked up and added on the handler thread.
     */
    public void KonnweiNissanAddButtonId(int uJStringID) {
        Message msg = mHandler.obtainMessage();
        msg.what = 98;
        msg.arg1 = uJStringID;
        mHandler.sendMessage(msg);
    }



    /**
     * Like KonnweiNissanInitId, but the title comes from bmstextbin and is posted every time,
     * without checking lastTitleId.
     */
    public void KonnweiNissanInitBmsId(int uJStringID) {
        itemlist.clear();
        mRecyviewButtonData.clear();
        headList.clear();
        ret = -1;
        String[] chn = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmstextbin, (long) uJStringID);
        Message msg = mHandler.obtainMessage();
        msg.what = 95;
        msg.obj = chn[0];
        mHandler.sendMessage(msg);
    }


    public void KonnweiNissanAddBmsButton(int uJStringID) {
        Message msg = mHandler.obtainMessage();
        msg.what = 68;
        msg.arg1 = uJStringID;
        mHandler.sendMessage(msg);
    }


    /**
     * Makes later id lookups use cbstextbin until KonnweiNissanCbsInitSubaruId sets it back or
     * onDestroy resets it.
     */
    public void KonnweiNissanCbsInitId() {
        isCbs = true;
    }

    public void KonnweiNissanCbsInitSubaruId(boolean cbs){
        isCbs = cbs;
    }




    /**
     * A null title becomes an empty column, so headList keeps one entry per item column.
     */
    public void KonnweiNissanAddColumnString(String title, int m, int n) {
        if (title != null) {
            PercentItem column = new PercentItem(title, m, n);
            headList.add(column);
        } else {
            PercentItem column = new PercentItem("", m, n);
            headList.add(column);
        }
    }


    /**
     * Unlike a button lookup, a missing or empty text still adds a column, keeping header index j
     * aligned with item column j in showView.
     */
    public void KonnweiNissanAddColumnId(int title, int m, int n) {
        String[] chn = null;
        if (isCbs) {
            chn = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin, (long) title);
        } else {
            chn = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) title);
        }
        if (chn != null && !"".equals(chn[0])) {
            PercentItem column = new PercentItem(chn[0], m, n);
            headList.add(column);
        } else {
            PercentItem column = new PercentItem("", m, n);
            headList.add(column);
        }
    }

    public void KonnweiNissanInitString(String uJStringID){
        itemlist.clear();
        mRecyviewButtonData.clear();
        headList.clear();
        ret = -1;
        Message msg = mHandler.obtainMessage();
        msg.what = 95;
        msg.obj = uJStringID;
        mHandler.sendMessage(msg);

    }

    /**
     * Clears the screen like the other Init methods, but posts the title only when the id changes.
     * Click handlers reset lastTitleId to -1, so the same title is posted again after a click.
     */
    public void KonnweiNissanInitId(int uJStringID) {
        itemlist.clear();
        mRecyviewButtonData.clear();
        headList.clear();
        ret = -1;
        String[] chn;
        if(lastTitleId!=uJStringID){
            if (isCbs) {
                chn = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin, (long) uJStringID);
            } else {
                chn = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) uJStringID);
            }
            Message msg = mHandler.obtainMessage();
            msg.what = 95;
            msg.obj = chn[0];
            mHandler.sendMessage(msg);
        }
        lastTitleId = uJStringID;
    }


    /**
     * Fills one cell of the current row; iCurRowID is the column index. Cell 0 starts a new array
     * of iColCount and records uStatus as itemStyle, and the last cell appends the row. With
     * iColCount 3, calls with 0, 1 and 2 add one row on the third call. Always returns 0.
     */
    public int KonnweiNissanAddItemId(int iCurRowID, int iColCount, String uString, int uStatus) {
        String itemstr = uString;
        if (iCurRowID == 0) {
            str2 = new String[iColCount];
            itemStyle = uStatus;
        }
        // Cell 0 must come first for each row; otherwise the cell goes into the previous row's
        // array.
        str2[iCurRowID] = itemstr;
        if (iCurRowID == iColCount - 1) {
            itemlist.add(str2);
        }
        return 0;
    }

    public int KonnweiNissanShowView(int ui) {
        // Blocking show call for the worker: posts 97 with ui as arg2 after 20 ms and waits. On
        // release it returns 0 for temp 0 or 1 (and posts the 94 reset), mPostion + 1 for a button
        // (button 0 gives 1), mPostion + 128 for a row (row 2 gives 130), and otherwise ret.
        Message msg = mHandler.obtainMessage();
        msg.arg2 = ui;
        bthread = ui;
        msg.what = 97;
        // notify() is not remembered, so flag records it and the wait below checks it.
        flag = false;
        mHandler.sendMessageDelayed(msg, 20);

        synchronized (msgobj) {
            try {
                // An interrupt ends the wait without a message, and the result is then read from
                // temp as it stands.
                while (!flag) {
                    msgobj.wait();
                }
            } catch (Exception e) {
            }
        }
        if (temp == 1 || temp == 0) {
            // mHandler is null after onDestroy; the result is then 0 and no reset message is sent.
            if (mHandler == null) {
                return 0;
            }

            mHandler.sendEmptyMessage(94);
            return 0;
        } else if (temp == 3) {
            mHandler.sendEmptyMessage(99);

            return mPostion + 1;
        } else if (temp == 4) {
            mHandler.sendEmptyMessage(99);
            return mPostion + 128;
        } else {
            // Re-arms firstEnter so the next screen's first button clears the old list.
            firstEnter = true;
            return ret;
        }
    }

    public int KonnweiNissanShowView_s(int bMWM) {
        // Same as KonnweiNissanShowView, except a button click returns the 0-based index mPostion.
        Message msg = mHandler.obtainMessage();
        msg.arg2 = bMWM;
        bthread = bMWM;
        msg.what = 97;
        flag = false;
        mHandler.sendMessageDelayed(msg, 20);

        synchronized (msgobj) {
            try {
                while (!flag) {
                    msgobj.wait();
                }
            } catch (Exception e) {
            }
        }
        if (temp == 1 || temp == 0) {
            if (mHandler == null) {
                return 0;
            }

            mHandler.sendEmptyMessage(94);
            return 0;
        } else if (temp == 3) {
            mHandler.sendEmptyMessage(99);
            return mPostion;
        } else if (temp == 4) {
            mHandler.sendEmptyMessage(99);
            return mPostion + 128;
        } else {
            firstEnter = true;
            return ret;
        }
    }

    /**
     * 专门针对退出使用
     */
    public int KonnweiNissanShowView_exit(int bMWM) {
        // For temp 0 or 1 this variant posts 92, which may finish the activity, and returns -1.
        // Button results are mPostion + 1, as in KonnweiNissanShowView.
        Message msg = mHandler.obtainMessage();
        msg.arg2 = bMWM;
        bthread = bMWM;
        msg.what = 97;
        flag = false;
        mHandler.sendMessageDelayed(msg, 20);

        synchronized (msgobj) {
            try {
                while (!flag) {
                    msgobj.wait();
                }
            } catch (Exception e) {
            }
        }
        if (temp == 1 || temp == 0) {
            if (mHandler == null) {
                return 0;
            }
            mHandler.sendEmptyMessage(92);
            return -1;
        } else if (temp == 3) {
            mHandler.sendEmptyMessage(99);
            return mPostion + 1;
        } else if (temp == 4) {
            mHandler.sendEmptyMessage(99);
            return mPostion + 128;
        } else {
            firstEnter = true;
            return ret;
        }
    }

    /**
     * 专门针对退出使用
     */
    public int KonnweiNissanShowView_sexit(int bMWM) {
        // Exit variant with 0-based button results. Unlike KonnweiNissanShowView_exit, it also
        // returns -1 when mHandler is null.
        Message msg = mHandler.obtainMessage();
        msg.arg2 = bMWM;
        bthread = bMWM;
        msg.what = 97;
        flag = false;
        mHandler.sendMessageDelayed(msg, 20);

        synchronized (msgobj) {
            try {
                while (!flag) {
                    msgobj.wait();
                }
            } catch (Exception e) {
            }
        }
        if (temp == 1 || temp == 0) {
            if (mHandler == null) {
                return -1;
            }

            mHandler.sendEmptyMessage(92);
            return -1;
        } else if (temp == 3) {
            mHandler.sendEmptyMessage(99);
            return mPostion;
        } else if (temp == 4) {
            mHandler.sendEmptyMessage(99);
            return mPostion + 128;
        } else {
            firstEnter = true;
            return ret;
        }
    }


    public void showLastMainMenu() {
    }

    /**
     * Redraws the screen on the handler thread. Buttons are rebuilt only when button_refresh is
     * set or names changed; the header is rebuilt on each call; rows are either rebuilt or updated
     * in place.
     */
    public void showView(int ibmw) {
        if (!button_refresh) {
            // With equal sizes the names are compared pairwise and any difference forces a
            // rebuild; a size change forces it directly.
            if (mRecyviewButtonData.size() == lastrecyviewButtonData.size()) {
                // This local flag shadows the static wait flag; setting it only marks a name
                // difference.
                boolean flag = false;
                for (int i = 0; i < mRecyviewButtonData.size(); i++) {
                    if (lastrecyviewButtonData.size() > 0 && !mRecyviewButtonData.get(i).getSpecialName().equals(lastrecyviewButtonData.get(i).getSpecialName())) {
                        flag = true;
                        break;
                    }
                }
                for (int i = 0; i < lastrecyviewButtonData.size(); i++) {
                    if (mRecyviewButtonData.size() > 0 && !mRecyviewButtonData.get(i).getSpecialName().equals(lastrecyviewButtonData.get(i).getSpecialName())) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    button_refresh = true;
                }
            } else {
                button_refresh = true;
            }

        }
        // Snapshot of the buttons just checked, for the next call.
        lastrecyviewButtonData.clear();
        lastrecyviewButtonData.addAll(mRecyviewButtonData);

        if (button_refresh) {
            linearitem_scroll.fullScroll(ScrollView.FOCUS_UP);
            button_refresh = false;
            linearButton.removeAllViews();
            int size = mRecyviewButtonData.size();

            // With no buttons the row stays empty.
            if (size != 0) {
                final int width;
                // Width comes from the pxPingmu value. Below 4 buttons it is split evenly less 20,
                // below 9 evenly less 10, and from 9 on each button gets an eighth less 10, so the
                // row scrolls. With a value of 1280: 3 buttons give 406, 5 give 246 and 10 give
                // 150.
                if (mRecyviewButtonData.size() < 4) {
                    width = HiDisplayUtil.pxPingmu(getActivity()) / size - 20;
                } else if (mRecyviewButtonData.size() < 9) {
                    width = HiDisplayUtil.pxPingmu(getActivity()) / size - 10;
                } else {
                    width = HiDisplayUtil.pxPingmu(getActivity()) / 8 - 10;
                }
                for (int i = 0; i < size; i++) {
                    IconFontTextView btn = new IconFontTextView(getActivity(), null);
                    btn.setText(mRecyviewButtonData.get(i).getSpecialName());
                    btn.setBackgroundResource(R.drawable.tabview_clickback);
                    btn.setTextColor(getActivity().getResources().getColor(R.color.white));
                    btn.setTextSize(23);
                    // The view id is the button index and becomes the position passed to
                    // onEnterClick.
                    btn.setId(i);
                    btn.requestFocus();
                    btn.setSelectAllOnFocus(true);
                    btn.setGravity(Gravity.CENTER);
                    btn.setPadding(0, 30, 0, 30);
                    btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯
                    btn.setSingleLine();
                    btn.setMarqueeRepeatLimit(100);
                    btn.setFocusable(true);
                    btn.setFocusableInTouchMode(true);

                    btn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            lastTitleId=-1;
                            String log = "--android_click--点击:按钮" + btn.getText().toString();
                            ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(log);
                           int id =  v.getId();
                            DiagnosisMenuActivity2.Companion.setClickFlag(true);
                            onEnterClick(null,id);
                            lastClickPostion = -1;
                        }
                    });

                    LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);


                    b.setMargins(12, 0, 12, 0);

                    btn.setLayoutParams(b);
                    linearButton.addView(btn);
                }
            }
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }


        // Drawing works on copies of itemlist and headList, so the loops below see fixed sizes.
        List<String[]> list = new ArrayList<>();
        List<PercentItem> headlist = new ArrayList<>();
        list.addAll(itemlist);
        headlist.addAll(headList);
        int size = headlist.size();
        linearHead.removeAllViews();

        if (size != 0) {
            for (int i = 0; i < size; i++) {
                int percent = headlist.get(i).getPercent();
                // Columns with percent 0 are hidden; the others use their percent as layout
                // weight.
                if (percent == 0) {
                    continue;
                }
                TextView tv = new TextView(getActivity());
                String sport = headlist.get(i).getTxtTitle();
                if (sport == null || "".equals(sport.trim())) {
                    // Blank titles of the first two columns get default text; later blank columns
                    // stay blank.
                    if (i == 0) {
                        sport = getString(R.string.str_tabflow_1);
                    } else if (i == 1) {
                        sport = getString(R.string.str_dataflow2);
                    }
                }
                tv.setText(sport);
                tv.setTextColor(getActivity().getResources().getColor(R.color.black));
                tv.setTextSize(20);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, percent);
                textParams.setMargins(0, 10, 0, 10);
                tv.setPadding(0, 20, 0, 20);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(textParams);
                linearHead.addView(tv);

                // A divider follows each column except the last, counted over all columns
                // including hidden ones.
                if (i != size - 1) {
                    //添加分割线
                    View linev = new View(getActivity());
                    linev.setBackgroundColor(getActivity().getResources().getColor(R.color.color_d4d4d4));
                    LinearLayout.LayoutParams vLinearParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                    vLinearParams.setMargins(10, 0, 0, 0);
                    linev.setLayoutParams(vLinearParams);
                    linearHead.addView(linev);
                }
            }
        }
        int itemSize = list.size();
        // With no rows the item area is emptied and the header snapshot is left as it was.
        if (itemSize == 0) {
            linearItem.removeAllViews();
            return;
        }
        // Rows are rebuilt when they are not clickable, when the row count changed, or when the
        // column count differs from the last draw; otherwise the existing row views are kept.
        if (itemStyle == 0 || lastsize != itemSize || lastheadList.size() != headlist.size()) {
            linearItem.removeAllViews();
        }
        lastsize = itemSize;
        // An empty item area means a full build; a filled one is updated in place.
        if (linearItem.getChildAt(0) == null) {
            if (itemSize != 0) {
                for (int i = 0; i < itemSize; i++) {
                    LinearLayout tempLinear = new LinearLayout(getActivity());
                    tempLinear.setOrientation(LinearLayout.HORIZONTAL);
                    tempLinear.setId(i);
                    // itemStyle 0 rows are plain white. Other rows use the click background, and
                    // the last clicked row is gray.
                    if (itemStyle == 0) {
                        tempLinear.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    } else {
                        if (lastClickPostion == i) {
                            tempLinear.setBackgroundResource(R.color.deepgray);
                        } else {
                            tempLinear.setBackgroundResource(R.drawable.nissan_tabview_clickback);
                        }
                    }


                    // Cell j uses header j's weight, so a row must not have more cells than
                    // headList has columns.
                    String[] texts = list.get(i);
                    for (int j = 0; j < texts.length; j++) {
                        int percent = headlist.get(j).getPercent();
                        if (percent == 0) {
                            continue;
                        }
                        TextView tv = new TextView(getActivity());
                        tv.setText(texts[j]);
                        if (lastClickPostion == i) {
                            tv.setTextColor(getActivity().getResources().getColor(R.color.color_text_select));
                        } else {
                            tv.setTextColor(getActivity().getResources().getColor(R.color.black));

                        }
                        tv.setTextSize(18);
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, (int) LinearLayout.LayoutParams.MATCH_PARENT, percent);
                        textParams.setMargins(0, 45, 0, 45);
                        tv.setPadding(40, 0, 0, 0);
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        tv.setLayoutParams(textParams);
                        tempLinear.addView(tv);
                        if (j != size - 1) {
                            //添加分割线
                            View linev = new View(getActivity());
                            linev.setBackgroundColor(getActivity().getResources().getColor(R.color.color_d4d4d4));
                            LinearLayout.LayoutParams vLinearParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                            vLinearParams.setMargins(10, 0, 0, 0);
                            linev.setLayoutParams(vLinearParams);
                            tempLinear.addView(linev);
                        }
                    }
                    //添加分割线
                    View lineh = new View(getActivity());
                    lineh.setBackgroundColor(getActivity().getResources().getColor(R.color.color_d4d4d4));
                    LinearLayout.LayoutParams hLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lineh.setLayoutParams(hLinearParams);
                    // A row click stores the row id in mPostion and sets temp to 4, so the waiting
                    // ShowView returns mPostion + 128. It wakes the worker whatever bthread is.
                    tempLinear.setOnClickListener((view) -> {
                        if (itemStyle == 0) {
                            return;
                        }
                        String log = "--android_click--点击:第" + (view.getId()) + "行";

                        ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(log);
                        int type = ((DiagnosisMenuActivity2) getActivity()).getTypes();
                        mPostion = view.getId();
                        lastsize = 0;
                        isClickButton = true;
                        button_refresh = true;
                        temp = 4;
                        // For these three types the clicked row is not kept as the highlighted
                        // row.
                        if (type != 104 && type != 103 && type != 101) {
                            lastClickPostion = mPostion;
                        }
                        synchronized (msgobj) {
                            flag = true;
                            msgobj.notify();
                        }

                    });
                    linearItem.addView(tempLinear);

                    linearItem.addView(lineh);
                }
            }

        } else {
            // In-place update: row i is child i*2, and cell j is child j*2 of that row, skipping
            // the dividers added during the build. For example, cell 1 of row 2 is child 2 of
            // child 4.
            if (itemSize != 0) {
                for (int i = 0; i < itemSize; i++) {
                    LinearLayout tempLinear = (LinearLayout) linearItem.getChildAt(i * 2);
                    String[] texts = list.get(i);
                    for (int j = 0; j < texts.length; j++) {
                        TextView tv = (TextView) tempLinear.getChildAt(j * 2);
                        tv.setText(texts[j]);
                    }

                }
            }
        }
        // Header snapshot for the next column-count check.
        lastheadList.clear();
        lastheadList.addAll(headlist);
    }

    public void init() {
    }
}
