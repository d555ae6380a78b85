/*
 * Shows a quick test that scans items for fault codes and then lists its results. A background
 * diagnostic thread calls the Konnwei* and QuickTest* methods, which update the static collections
 * and post numbered messages to Mhandler. Mhandler fills map and progressList on the main thread
 * and redraws the screen. The blocking methods post a message and then wait on msgobj until a
 * button, an item tap or the handler calls notify, and they return retStr as the user's choice. On
 * stop, isexit is set, and a second handshake on tempobj through message 94 either finishes the
 * activity or dismisses the current dialog. initView must have created the locks and collections,
 * and an init method must start each run before items and codes are added.
 */
package com.telbenex.diagnostictool.zhenduan;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.ExpandableAdapter;
import com.telbenex.diagnostictool.adapter.QuickTestAdapter;
import com.telbenex.diagnostictool.view.MyLinearLayoutManager;
import com.wang.avi.AVLoadingIndicatorView;

import app.demo.ChildItem;
import app.demo.ExpandableGroup;
import app.ui.CommonDialog;
import app.util.ThrottledShareHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.ui.icfont.IconFontTextView;
import org.devio.hi.ui.title.HiNavigationBar;

import model.DataFlow;
import model.DiagSaveLog;

import listener.QuickTestEnterListener;
import listener.OnRecyclerItemClickListener;

public class QuickTestTableFragment extends Fragment implements View.OnClickListener, QuickTestEnterListener , OnRecyclerItemClickListener {
    public static ArrayList<String> list = new ArrayList<String>();
    public static String caiDan = null;
    /**
     * Set by QuickTestIsFinish_JAVA. A value of 1 hides the Continue button when cases 80 and 70
     * show results.
     */
    public static int isfinish = 0;
    public static char ret = 0;
    /**
     * Number of 20-row pages, recomputed from map.size(): 20 entries give 1 page and 21 give 2.
     */
    public static int totalPage = 1;
    public static int currentpage = 1;
    /**
     * Null until onCreateView and again after onDestroy. Every worker entry point returns early
     * while it is null.
     */
    public static Mhandler mHandler = null;
    /**
     * Set by setLastMainMenu and reset by the init methods. The blocking methods check it after
     * their wait to choose the exit handshake.
     */
    public static boolean isexit = false;
    /**
     * Value handed to the blocked worker: an item's 1-based position from poisitionMap on a row
     * tap, 0 for Clear fault codes, -2 for Continue, and -1 after a reset or a stop.
     */
    public static int retStr = -1;
    /**
     * Adapter position of the last tapped row, used to scroll the results list. It is -1 when no
     * row has been tapped.
     */
    public static int clickPostion = -1;
    /**
     * showView stores its argument here, so btnOk and saveLog can tell scan mode (1) from result
     * modes 2 and 3.
     */
    public static int isscaning = 1; //如果是扫描 isscaning=1 为扫描界面   其他的都是完成界面
    /**
     * Gives each added item a 1-based position. The init methods reset it to 0, so the first item
     * gets 1.
     */
    public static int iPostion = 1;
    /**
     * Codes received so far for the current item. It returns to 0 once it reaches the announced
     * count.
     */
    public static int jCount = 0;
    static ArrayList<DataFlow> mListViewData;
    /**
     * Insertion-ordered map from item name to "flag,itemId" (or "" when the message had no flag).
     * Only case 96 writes to it, on the main thread.
     */
    static LinkedHashMap<String, String> map;
    /**
     * Holds "name#&text" progress entries from case 90. Case 97 displays only the first entry and
     * then clears the list.
     */
    static ArrayList<String> progressList;
    /**
     * Maps an item name to the position that onEnterClick returns as retStr.
     */
    static Map<String, Integer> poisitionMap;
    /**
     * Maps an item name to its list of codes. A list is stored only once the announced number of
     * codes has arrived.
     */
    static Map<String, ArrayList> tempList;
    /**
     * Collects the codes of the current item. Each add-item call replaces it with a new list, so
     * lists already stored in tempList keep their contents.
     */
    static ArrayList<ChildItem> childrenList;
    static ArrayList<ExpandableGroup> groups;
    static ArrayList<ChildItem> children;
    /**
     * Chooses what case 94 does: 1 finishes the activity, and any other value wakes tempobj and
     * dismisses the dialog.
     */
    static int temp = 2;
    public FruitAdapter adapter;
    AVLoadingIndicatorView avi;
    public ProgressBar iProgesss2;
    public TextView tv_title;
    public TextView tvZhixing;
    HiNavigationBar nav_bar;
    View view;
    private RecyclerView mRecyclerView;
    private QuickTestAdapter mAdapter;
    private ExpandableAdapter mAdapter2;
    private IconFontTextView btnOk;
    private IconFontTextView btnContinue;
    private View view1;
    /**
     * Monitor the worker waits on in the blocking methods. initView creates it and onDestroy sets
     * it to null.
     */
    static Object msgobj = null;
    /**
     * Monitor used only for the exit handshake with case 94.
     */
    static Object tempobj = null;
    static String[] titles1 = null;
    /**
     * Name of the most recently added item. The code-adding methods store their list under this
     * key.
     */
    static String coltitletemp = "";

    public void QuickTestIsFinish_JAVA(int isFinishByte) {
        isfinish = isFinishByte;
    }

    /**
     * Lets the worker check whether the user pressed Stop.
     */
    public boolean QuickTestIsQuitReturn() {
        return isexit;
    }

    /**
     * Binds the views and buttons, then creates the monitors and shared collections. Every worker
     * method and handler case uses these, so this must run first.
     */
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.xrecyview2);
        nav_bar = getActivity().findViewById(R.id.nav_bar);
        tvZhixing = view.findViewById(R.id.tv_zhixing);
        avi = view.findViewById(R.id.avi);
        iProgesss2 = view.findViewById(R.id.progesss2);
        tv_title = view.findViewById(R.id.tv_title);
        btnOk = view.findViewById(R.id.btn_ok);
        btnContinue = view.findViewById(R.id.btn_continue);
        view1 = view.findViewById(R.id.view1);
        // In scan mode the button acts as Stop through setLastMainMenu(0). In result modes it acts
        // as Clear fault codes, returning 0 to the worker.
        btnOk.setOnClickListener((v) -> {
                if (isscaning == 1) {
                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--点击:停止");
                    setLastMainMenu(0);
                } else {
                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--点击:清除故障码");
                    retStr = 0;
                    // notify requires holding the monitor. It releases the worker waiting in a
                    // blocking method, which then returns retStr.
                    synchronized (msgobj) {
                        msgobj.notify();
                    }
                }

        });

        btnContinue.setOnClickListener((v) -> {
            ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--点击:继续");
            retStr = -2;
            synchronized (msgobj) {
                msgobj.notify();
            }
            
        });

        // The click listeners read msgobj only when clicked, so creating it here still happens
        // before they first use it.
        msgobj = new Object();
        tempobj = new Object();
        mListViewData = new ArrayList<>();
        map = new LinkedHashMap<>();
        progressList = new ArrayList<>();
        poisitionMap = new LinkedHashMap<>();
        tempList = new LinkedHashMap<>();
        childrenList = new ArrayList<ChildItem>();
        groups = new ArrayList<>();
        children = new ArrayList<ChildItem>();
        // This adapter backs the scan-mode list. showView hands it a copy of the rows through
        // setList.
        mAdapter = new QuickTestAdapter(mListViewData);
        mAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new MyLinearLayoutManager(this.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setQuickTestEnterListener(this);
        clickPostion = -1;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        if (this.isVisible()) {
            ((DiagnosisMenuActivity2) this.getActivity()).initDisplayOpinion();
        }

        super.onConfigurationChanged(configuration);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quicktestview, container, false); //绑定布局

        initView(view);
        temp = 2;
        // The handler is created on the main thread with the no-argument Handler constructor, so
        // it is bound to the main looper and all of handleMessage runs on the UI thread.
        mHandler = new Mhandler();
        return view;
    }

    @Override
    public void onDestroy() {
        // With mHandler null, the worker entry points stop posting messages and return their early
        // values.
        list = null;
        caiDan = null;
        mHandler = null;
        msgobj = null;

        ZhenDuanUtils.expresslistbin = null;
        mRecyclerView = null;
        mAdapter = null;
        iProgesss2 = null;
        progressList = null;
        nav_bar = null;
        tv_title = null;
        view = null;
        tvZhixing = null;
        super.onDestroy();
    }

    @Override
    public void onEnterClick(DataFlow bean, int position) {
        // The tapped row's name must be a key of poisitionMap, because the Integer is unboxed into
        // retStr. For example, the third item added returns 3.
        retStr = poisitionMap.get(bean.getName());
        clickPostion = position;
        String msg = "--android_click--点击:" + bean.getName();
        ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(msg);
        synchronized (msgobj) {
            msgobj.notify();
        }
        
    }
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        ((DiagnosisMenuActivity2) this.getActivity()).initDisplayOpinion();
        super.onResume();
    }

    /**
     * Marks a stop: isexit becomes true, retStr -1, and fin is stored in temp for case 94. With
     * fin 0 a stopping message is shown. It does not wake msgobj, so the worker learns of the stop
     * through isexit.
     */
    public void setLastMainMenu(int fin) {
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
        ret = 1;
        retStr = -1;
        temp = fin;
        isexit = true;
        clickPostion = -1;

        if (fin == 0) {
            ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuMessage(((DiagnosisMenuActivity2) getActivity()).getResources().getString(com.telbenex.diagnostictool.R.string.quick_stoping), getString(com.telbenex.diagnostictool.R.string.fault_code_message_tips), (char) 5);
        }
    }

    /**
     * Called from case 94 after the worker waiting on tempobj has been woken.
     */
    public void showLastMainMenu() {
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
    }

    @Override
    public void onRecyclerItemClick(int postion) {

    }

    /**
     * Builds a text report of the results, stores it through the activity's DiagSaveLog DAO, and
     * posts 999 to show the saved dialog. In scan mode the report body stays empty.
     */
    public void saveLog() {
        String car_name = DataStoreUtils.INSTANCE.getSyncData("car_name", getActivity().getString(R.string.car_bmw_txt));
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String data = sdf.format(new Date(currentTime));
        String systemname = nav_bar.getTitle().getText().toString();

        StringBuilder msg = new StringBuilder();
        if (isscaning != 1) {
            String head = "";
            for (int i = 0; i < groups.size(); i++) {
                // Removes each "," sequence from the header text.
                head = groups.get(i).getHeader().replace("\",\"", "");

                ArrayList<ChildItem> itemList = groups.get(i).getChildren();

                if (itemList.size() == 0) {
                    // Each group becomes a line "(n)header-" followed by the normal or has-fault
                    // text, chosen by whether the group has children.
                    msg.append("(" + (i + 1) + ")"+head +"-"+getString(com.telbenex.diagnostictool.R.string.quick_child_normal) + "\n");
                } else {
                    msg.append("(" + (i + 1) + ")" + head +"-"+getString(R.string.has_falut)+ "\n");
                }

                // j is incremented inside the append, so children are numbered from 1.
                // substring(3) drops the first three characters of the child text: "(2)  P0300"
                // becomes "  P0300". A child of "1" is shorter than 3, so it adds nothing.
                for (int j = 0; j < itemList.size(); ) {
                    ChildItem sb = itemList.get(j);
                    msg.append("    " + (++j) + "," + sb.getStatus() + ":" + (sb.getChild().length() < 3 ? "" : sb.getChild().substring(3)) + "\n");
                }
            }
        }

        // Removes the last trailing newline.
        if (msg.length() > 0) {
            msg.deleteCharAt(msg.length() - 1);
        }
        String log = msg.toString();
        DiagSaveLog bean = new DiagSaveLog(0, car_name, data, systemname, log);
        DiagnosisMenuActivity2.Companion.getDiagSaveLogDao().insert(bean);
        Message message = mHandler.obtainMessage();
        message.what = 999;
        message.obj = bean;
        mHandler.sendMessage(message);

    }

    /**
     * Resets all per-run state, looks up the title for uTitle through ZhenDuanUtils.toHexString
     * with listcon, and posts 98 to show it. It returns 1, or 0 when there is no handler.
     */
    public char KonnweiQuickInitId(int uTitle) {
        if (mHandler == null) {
            return 0;
        }

        //初始化快速测试所有的列表数据
        isexit = false;
        ret = 0;
        QuickTestTableFragment.mListViewData.clear();
        QuickTestTableFragment.map.clear();
        QuickTestTableFragment.titles1 = null;
        QuickTestTableFragment.progressList.clear();

        QuickTestTableFragment.poisitionMap.clear();
        QuickTestTableFragment.tempList.clear();

        QuickTestTableFragment.groups.clear();
        QuickTestTableFragment.children.clear();
        QuickTestTableFragment.retStr = -1;
        // Starting at 0 gives the first item added position 1.
        QuickTestTableFragment.iPostion = 0;
        QuickTestTableFragment.jCount = 0;

        String title = "";
        String[] hexPos = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) uTitle);
        title = hexPos[0];
        Message message = mHandler.obtainMessage();
        message.what = 98;
        message.obj = title;
        mHandler.sendMessage(message);
        return 1;
    }

    /**
     * Same reset as KonnweiQuickInitId, but the caller supplies the title text directly.
     */
    public char KonnweiQuickInitString(String uTitle) {
        if (mHandler == null) {
            return 0;
        }

        //初始化快速测试所有的列表数据
        isexit = false;
        ret = 0;
        QuickTestTableFragment.mListViewData.clear();
        QuickTestTableFragment.map.clear();
        QuickTestTableFragment.titles1 = null;
        QuickTestTableFragment.progressList.clear();

        QuickTestTableFragment.poisitionMap.clear();
        QuickTestTableFragment.tempList.clear();

        QuickTestTableFragment.groups.clear();
        QuickTestTableFragment.children.clear();
        QuickTestTableFragment.retStr = -1;
        QuickTestTableFragment.iPostion = 0;
        QuickTestTableFragment.jCount = 0;

        Message message = mHandler.obtainMessage();
        message.what = 98;
        message.obj = uTitle;
        mHandler.sendMessage(message);
        return 1;
    }

    /**
     * Looks up uItemId's text and, unless it is one of two special type/id pairs, registers it as
     * a result row and as the current item for the codes that follow. It returns 0 in every path.
     * When the lookup yields null, nothing is recorded.
     */
    public int KonnweiQuickAddItemId(int id, int uItemId, String uFlag) {
        if (mHandler == null) {
            return 0;
        }

        String[] hexPos = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) uItemId);

        if (hexPos == null) {
            return 0;
        }

        Message message = mHandler.obtainMessage();
        // These two type/id pairs are routed to progressList as progress text instead of becoming
        // rows.
        if (((DiagnosisMenuActivity2.types == 100) && (uItemId == 348)) ||
                ((DiagnosisMenuActivity2.types == 104) && (uItemId == 65359))) {
            message.what = 90;
            message.obj = hexPos[0] + "#&" + uFlag;
            mHandler.sendMessage(message);

            return 0;
        }

        // Case 96 splits the text at "#&", and showView later splits the value at ",". For
        // example, "A#&OK,12" becomes the map entry A→"OK,12" and then DataFlow(A, "OK", "12").
        message.what = 96;
        message.obj = hexPos[0] + "#&" + uFlag + "," + uItemId; //放入需要的数据  哪里有在下面其它地方有使用
        mHandler.sendMessage(message);
        // poisitionMap is written here on the worker thread, while map is filled later on the main
        // thread.
        iPostion += 1;
        poisitionMap.put(hexPos[0], iPostion); //放入需要的数据  哪里有在下面其它地方有使用

        coltitletemp = hexPos[0];
        // A new list keeps this item's codes out of the previous item's list already stored in
        // tempList.
        childrenList = new ArrayList<ChildItem>();
        return 0;//意义不大
    }

    /**
     * Posts only a progress line (case 90). No row or position is created.
     */
    public int KonnweiQuickAddHead(int id, int uItemId, String uFlag) {
        if (mHandler == null) {
            return 0;
        }

        String[] hexPos = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) uItemId);

        if (hexPos == null) {
            return 0;
        }

        Message message = mHandler.obtainMessage();
        message.what = 90;
        message.obj = hexPos[0] + "#&" + uFlag;
        mHandler.sendMessage(message);

        return 0;
    }

    /**
     * String variant of KonnweiQuickAddItemId. The item id is stored as 0, and there is no
     * special-pair routing.
     */
    public int KonnweiQuickAddItemString(int id, String iName, String uFlag) {
        if (mHandler == null) {
            return 0;
        }

        Message message = mHandler.obtainMessage();
        message.what = 96;
        message.obj = iName + "#&" + uFlag + "," + 0; //放入需要的数据  哪里有在下面其它地方有使用
        mHandler.sendMessage(message);
        iPostion += 1;
        poisitionMap.put(iName, iPostion); //放入需要的数据  哪里有在下面其它地方有使用
        coltitletemp = iName;
        childrenList = new ArrayList<ChildItem>();
        return 0;//意义不大
    }

    /**
     * Adds one code with its status to the current item. When the count reaches uItemNum the list
     * is stored in tempList: with uItemNum 3, the third call stores it and resets jCount. If fewer
     * codes arrive, the item never reaches tempList and is shown without codes.
     */
    public void KonnweiQuickTestAddCode(int uItemNum, int uCode, int uStatus) {
        childrenList.add(new ChildItem(uCode + "", uStatus + ""));
        jCount += 1;

        if (uItemNum == jCount) {
            tempList.put(coltitletemp, childrenList);
            jCount = 0;
        }
    }

    /**
     * Same as KonnweiQuickTestAddCode, with codes and statuses already given as text.
     */
    public void KonnweiQuickTestAddCodeString(int uItemNum, String uCode, String uStatus) {
        childrenList.add(new ChildItem(uCode + "", uStatus + ""));
        jCount += 1;

        if (uItemNum == jCount) {
            tempList.put(coltitletemp, childrenList);
            jCount = 0;
        }
    }

    /**
     * Mode 1 rebuilds the flat scan list. Mode 2 builds expandable result groups whose code texts
     * are resolved through the activity's file lookups. Mode 3 builds the groups from the raw code
     * strings.
     */
    public void showView(int isFinish) {
        isscaning = isFinish; //isscaning =1  isfinish=2 其他值
        mListViewData.clear();
        ArrayList<DataFlow> tempData;

        if (isFinish == 2 || isFinish == 3) {

            // Each value must be "flag,id" as written by the add-item methods, because split[1] is
            // read.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String[] split = String.valueOf(entry.getValue()).split(",");
                mListViewData.add(new DataFlow(String.valueOf(entry.getKey()), split[0], split[1]));
            }
            groups.clear();

            for (int i = 0; i < mListViewData.size(); i++) { //遍历所有组  几个组
                String key = mListViewData.get(i).getName(); //组名

                ArrayList<ChildItem> list = new ArrayList<>();

                if (tempList.containsKey(key)) { //temList 和map 异曲同工    里面有每组的数据
                    ArrayList<ChildItem> childitem = new ArrayList<ChildItem>();
                    if (isFinish == 2) {
                        int itmpbackground = 0;
                        int itmprepair = 0;
                        // The two lookup table ids used for status and code texts depend on
                        // DiagnosisMenuActivity2.types.
                        if (DiagnosisMenuActivity2.types == 110) {
                            itmprepair = 72;
                            itmpbackground = 73;
                        } else {
                            itmpbackground = 31;
                            itmprepair = 30;
                        }

                        childitem = tempList.get(key); //获取每组数据
                        for (int j = 0; j < childitem.size(); j++) {
                            ChildItem childitemtmp = childitem.get(j);
                            // Status and code are parsed with Long.valueOf, so they must be
                            // decimal digits, as the int-based AddCode produces.
                            String[] backstr = ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuSearchFileIdPiliang(itmpbackground, Long.valueOf(childitemtmp.getStatus()));

                            String[] repairstr = ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuSearchFileIdPiliang(itmprepair, Long.valueOf(childitemtmp.getChild()));

                            // The child text is "(n)  " plus the resolved code text when one is
                            // found, otherwise just "n". The status is the resolved status text or
                            // "". For example, with j 0 and code text A","B the child becomes "(1)
                            // A B".
                            if (backstr[0] == null && repairstr[0] != null) {
                                list.add(new ChildItem("(" + (j + 1) + ")  " + ((String) repairstr[0]).replace("\",\"", " "), ""));
                            } else if (backstr[0] != null && repairstr[0] == null) {
                                list.add(new ChildItem((j + 1) + "", (String) backstr[0]));
                            } else if (backstr[0] == null && repairstr[0] == null) {
                                list.add(new ChildItem((j + 1) + "", ""));
                            } else if (backstr[0] != null && repairstr[0] != null) {
                                list.add(new ChildItem("(" + (j + 1) + ")  " + ((String) repairstr[0]).replace("\",\"", " "), (String) backstr[0]));
                            }
                        }
                    } else if (isFinish == 3) {

                        ArrayList<ChildItem> list2 = tempList.get(key);

                        for (int k = 0; k < list2.size(); k++) {
                            ChildItem childitemtmp2 = list2.get(k);
                            String backstr1 = childitemtmp2.getStatus();
                            String repairstr2 = childitemtmp2.getChild();
                            // Mode 3 keeps the stored strings and only numbers them and replaces
                            // each "," sequence with a space.
                            list.add(new ChildItem("(" + (k + 1) + ")  " + repairstr2.replace("\",\"", " "), backstr1));
                        }
                    }

                    groups.add(new ExpandableGroup(key, "", false, list));

                } else {
                    // Items without stored codes still get an empty group, so they are listed as
                    // normal.
                    groups.add(new ExpandableGroup(key, "", false, list));
                }
            }
            //按子项数量从多到少排序
            Collections.sort(groups, new Comparator<ExpandableGroup>() {
                public int compare(ExpandableGroup o1, ExpandableGroup o2) {
                    // Sorting puts the groups with the most codes first. Cases 80 and 70 rely on
                    // this when they check only groups.get(0) to decide whether Clear is enabled.
                    return o2.getChildren().size() - o1.getChildren().size();
                }
            });

            // The adapter gets its own list, separate from the static groups.
            ArrayList<ExpandableGroup> list = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                list.add(groups.get(i));
            }
            mAdapter2 = new ExpandableAdapter(getActivity(), list);

            LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            // Restores the scroll position of the last tapped row.
            mRecyclerView.scrollToPosition(clickPostion);
            mAdapter2.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                    ExpandableAdapter adapter1 = (ExpandableAdapter) adapter;
                    if (adapter1.isExpand(groupPosition)) {
                        adapter1.collapseGroup(groupPosition);
                    } else {
                        adapter1.expandGroup(groupPosition);
                    }

                }
            });

            mAdapter2.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                    // Only when the "aiflag" setting is on and the throttle interval has passed
                    // does a child tap open the chat page with the child's text.
                    Boolean isAiFlag = DataStoreUtils.INSTANCE.getSyncData("aiflag", false);
                    if (isAiFlag) {

                        if (ThrottledShareHelper.INSTANCE.isThrottleElapsed()) {
                            //点击 事件

                            String itemName = ((ExpandableGroup) QuickTestTableFragment.this.mAdapter2.getmGroups().get(groupPosition)).getChildren().get(childPosition).getChild();
                            // 跳转到 ai 页面
                            ARouter.getInstance().build("/telbenex/chatui").withString("contentmsg", itemName).navigation();
                        }
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter2);
            mAdapter2.setQuickTestEnterListener(this);
        } else {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String[] split = String.valueOf(entry.getValue()).split(",");
                mListViewData.add(new DataFlow(String.valueOf(entry.getKey()), split[0], split[1]));
            }

            // The adapter gets a copy, because mListViewData is cleared on the next showView call.
            // The list scrolls back to the top.
            tempData = new ArrayList<>();
            tempData.addAll(mListViewData);
            mAdapter.setList(tempData, isFinish);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Posts 70 to show the raw results, then blocks on msgobj until Clear, Continue or a row tap
     * wakes it. It returns retStr, or -1 after the exit handshake when isexit is set. It returns
     * -1 at once when there is no handler.
     */
    public int QuickTestBlockShowBENZ_JAVA() {
        if (mHandler == null) {
            return -1;
        }

        Message message = mHandler.obtainMessage();
        message.what = 70;
        mHandler.sendMessage(message);

        synchronized (msgobj) {
            try {
                // An interrupt is only printed, and the method continues as if it had been
                // notified.
                msgobj.wait();
            }   catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        if (isexit) {
            if (mHandler == null) {
                return -1;
            }

            message = mHandler.obtainMessage();
            message.what = 94;
            // The message is posted while tempobj is held, so case 94 cannot notify before the
            // wait below.
            synchronized (tempobj) {
                mHandler.sendMessageDelayed(message, 20);
                try {

                    tempobj.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return -1;
        }

        // Clearing map means the next scan starts with an empty item list.
        map.clear();
        return retStr;

    }

    /**
     * Same flow as QuickTestBlockShowBENZ_JAVA, but message 80 resolves code texts through
     * showView(2), and the exit message is delayed 10 ms.
     */
    public int KonnweiQuickShowViewBlock() {
        if (mHandler == null) {
            return -1;
        }

        Message message = mHandler.obtainMessage();
        message.what = 80;
        mHandler.sendMessage(message);

        synchronized (msgobj) {
            try {
                msgobj.wait();
            }   catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        if (isexit) {
            if (mHandler == null) {
                return -1;
            }

            message = mHandler.obtainMessage();
            message.what = 94;
            synchronized (tempobj) {
                mHandler.sendMessageDelayed(message, 10);
                try {

                    tempobj.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return -1;
        }

        map.clear();
        return retStr;
    }

    /**
     * Posts 97 to redraw the scan progress and waits until that case calls notify. Each call
     * therefore returns only after the UI has caught up. It always returns -1.
     */
    public int KonnweiQuickViewNoBlock() {
        if (mHandler == null) {
            return -1;
        }

        Message message = mHandler.obtainMessage();
        message.what = 97;
        // The message is posted while msgobj is held, so case 97 cannot notify before the caller
        // reaches wait below.
        synchronized (msgobj) {
            mHandler.sendMessageDelayed(message, 20);
            try {
                msgobj.wait();
            }   catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        map.clear();
        return -1;
    }

    /**
     * Runs on the main thread and applies the worker's updates according to msg.what.
     */
    public class Mhandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Switches to result mode 2: it shows Clear fault codes, hides the progress
                // widgets, builds the groups and brings the fragment to the front.
                case 80:
                    btnOk.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.VISIBLE);
                    if (isfinish == 1) {
                        btnContinue.setVisibility(View.GONE);
                    } else {
                        btnContinue.setVisibility(View.VISIBLE);
                    }
                    btnOk.setText(R.string.clear_fault);
                    tv_title.setText(R.string.str_quick_title_success);
                    ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                    // Integer division rounded up: 45 entries give 45/20 + 1 = 3 pages.
                    if (map.size() % 20 == 0) {
                        totalPage = map.size() / 20;
                    } else {
                        totalPage = map.size() / 20 + 1;
                    }

                    ((DiagnosisMenuActivity2) getActivity()).getRightSaveImage().setVisibility(View.VISIBLE);
                    tvZhixing.setVisibility(View.GONE);
                    iProgesss2.setVisibility(View.GONE);
                    avi.setVisibility(View.GONE);

                    //这里处理数据适配
                    showView(2);

                    if (((DiagnosisMenuActivity2) getActivity()).getQuickTestTableFragment().isVisible()) {

                    } else {
                        ((DiagnosisMenuActivity2) getActivity()).showQuickTestView();
                    }

                    // Clear stays disabled when there are no groups or when the largest group has
                    // no codes.
                    if (groups.size() > 0) {
                        if (groups.get(0).getChildren().size() == 0) {
                            btnOk.setClickable(false);
                            btnOk.setBackground(getResources().getDrawable(R.drawable.tabview_font_back2));
                        } else {
                            btnOk.setClickable(true);
                            btnOk.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
                        }
                    } else {
                        btnOk.setClickable(false);
                        btnOk.setBackground(getResources().getDrawable(R.drawable.tabview_font_back2));
                    }

                    ZhenDuanUtils.expresslistbin = null;
                    QuickTestTableFragment.progressList.clear();
                    break;
                // Same as case 80, but uses mode 3 with the raw code strings.
                case 70: //奔驰
                    btnOk.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.VISIBLE);
                    if (isfinish == 1) {
                        btnContinue.setVisibility(View.GONE);
                    } else {
                        btnContinue.setVisibility(View.VISIBLE);
                    }

                    btnOk.setText(R.string.clear_fault);
                    tv_title.setText(R.string.str_quick_title_success);
                    ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                    if (map.size() % 20 == 0) {
                        totalPage = map.size() / 20;
                    } else {
                        totalPage = map.size() / 20 + 1;
                    }

                    tvZhixing.setVisibility(View.GONE);
                    iProgesss2.setVisibility(View.GONE);
                    avi.setVisibility(View.GONE);
                    showView(3);
                    ((DiagnosisMenuActivity2) getActivity()).getRightSaveImage().setVisibility(View.VISIBLE);

                    if (((DiagnosisMenuActivity2) getActivity()).getQuickTestTableFragment().isVisible()) {

                    } else {
                        ((DiagnosisMenuActivity2) getActivity()).showQuickTestView();
                    }


                    if (groups.size() > 0) {
                        if (groups.get(0).getChildren().size() == 0) {
                            btnOk.setClickable(false);
                            btnOk.setBackground(getResources().getDrawable(R.drawable.tabview_font_back2));
                        } else {
                            btnOk.setClickable(true);
                            btnOk.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
                        }
                    } else {
                        btnOk.setClickable(false);
                        btnOk.setBackground(getResources().getDrawable(R.drawable.tabview_font_back2));
                    }

                    ZhenDuanUtils.expresslistbin = null;
                    QuickTestTableFragment.progressList.clear();

                    break;
                case 1:
                    if (caiDan != null) {
                        nav_bar.setTitle(caiDan);
                    }
                    break;
                case 90:
                    String quickheadStr = (String) msg.obj;
                    String s = quickheadStr;
                    QuickTestTableFragment.progressList.add(s);
                    break;
                // Shows a saved confirmation with OK and Share. Share opens the share page,
                // passing the stored log bean.
                case 999:
                    DiagSaveLog logBean = (DiagSaveLog) msg.obj;
                    CommonDialog dialog2 = new CommonDialog(getActivity());
                    dialog2.setTitle(QuickTestTableFragment.this.getString(R.string.fault_code_message_tips))
                            .setMessage(QuickTestTableFragment.this.getString(R.string.save_success_str))
                            .setSinglePositive(false)
                            .setTextInputMode(false, 1)
                            .setDialogCallback(new CommonDialog.DialogCallback() {

                                @Override
                                public void onPositiveClick() {
                                    String msg1 = "--android_click--点击:弹框-确定";
                                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(msg1);
                                    dialog2.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    String msg = "--android_click--点击:弹框-分享";
                                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(msg);
                                    dialog2.dismiss();

                                    ARouter.getInstance().build("/telbenex/shareacivity")
                                            .withSerializable("savebean", logBean)
                                            .navigation(getActivity());
                                }

                            }).show();
                    dialog2.getNegativeButton().setText(getResources().getString(R.string.setting_sharedata));
                    dialog2.getPositiveButton().setText(getResources().getString(R.string.dialog_text_ok));
                    dialog2.getWaitView().setVisibility(View.GONE);
                    break;
                // With temp 1 the activity is finished and temp set to 0. Otherwise the worker
                // waiting on tempobj is woken and the current dialog dismissed.
                case 94:
                    if (temp == 1) {
                        DiagnosisMenuActivity2.Companion.setNormalExit(true);
                        getActivity().finish();
                        temp = 0;
                    } else {
                        synchronized (tempobj) {
                            tempobj.notify();
                        }

                        showLastMainMenu();
                    }

                    break;
                // Adds or replaces the item in map. Without "#&" in the text the value is empty.
                case 96:
                    //* 放入了需要的数据  哪里有在下面其它地方有使用
                    String columnText = (String) msg.obj;
                    String s2 = columnText;
                    String[] split = s2.split("#&");

                    if (split.length == 1) {
                        map.put(split[0], "");
                    } else {
                        map.put(split[0], split[1]);
                    }

                    break;
                // Redraws scan mode while holding msgobj. The worker released this lock in wait,
                // and it resumes only after this block exits.
                case 97:
                    ((DiagnosisMenuActivity2) getActivity()).getRightSaveImage().setVisibility(View.INVISIBLE);
                    clickPostion = -1;
                    synchronized (msgobj) {
                        tv_title.setText(R.string.quick_test_title);
                        btnOk.setText(R.string.quick_test_stop);
                        btnOk.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                        btnContinue.setVisibility(View.GONE);
                        btnOk.setClickable(true);
                        btnOk.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
                        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                        if (map.size() % 20 == 0) {
                            totalPage = map.size() / 20;
                        } else {
                            totalPage = map.size() / 20 + 1;
                        }

                        if (progressList.size() > 0) {
                            tvZhixing.setVisibility(View.VISIBLE);
                            iProgesss2.setVisibility(View.VISIBLE);
                            avi.setVisibility(View.VISIBLE);
                            // The first progress entry must have the form "name#&NN%". For
                            // example, "X#&45%" shows "X  45%" and sets the bar to 45.
                            String[] columnsBack = progressList.get(0).split("#&");
                            tvZhixing.setText(columnsBack[0] + "  " + columnsBack[1]);
                            String zhukonghou = columnsBack[1].replace("%", "");
                            iProgesss2.setProgress(Integer.valueOf(((String) zhukonghou.trim())).intValue());

                        } else {
                            tvZhixing.setVisibility(View.GONE);
                            iProgesss2.setVisibility(View.GONE);
                            avi.setVisibility(View.GONE);
                        }

                        showView(1);

                        //屏幕已关闭时直接唤醒等待的线程
                        try {
                            // Reads isScreenOn by reflection. When the screen is off, the progress
                            // is cleared and the worker woken without bringing the fragment to the
                            // front.
                            PowerManager localPowerManager = (PowerManager) getActivity().getSystemService("power");
                            Boolean isScreenOn = (Boolean) PowerManager.class.getMethod("isScreenOn")
                                    .invoke(localPowerManager);

                            if (!isScreenOn) {
                                ZhenDuanUtils.expresslistbin = null;
                                QuickTestTableFragment.progressList.clear();
                                msgobj.notify();
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (((DiagnosisMenuActivity2) getActivity()).getQuickTestTableFragment().isVisible()) {

                            } else {
                                ((DiagnosisMenuActivity2) getActivity()).showQuickTestView();
                            }
                        } catch (Exception e) {
                            //界面切换失败时忽略
                        }

                        // The worker is woken here but runs only after this synchronized block
                        // ends, once the progress has been cleared.
                        msgobj.notify();

                        ZhenDuanUtils.expresslistbin = null;
                        QuickTestTableFragment.progressList.clear();
                    }

                    break;
                // Shows the run title and resets the page counters to 1.
                case 98:  //  改变标头名字
                    String uTitle = (String) msg.obj;
                    nav_bar.setTitle(uTitle);
                    currentpage = 1;
                    totalPage = 1;
                    break;
            }
        }
    }
}
