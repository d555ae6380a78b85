/*
 * Shows diagnostic data-stream rows in pages of five and lets another thread feed it through the
 * public Konnwei* and DataStream* methods. Those calls fill the static LinkedHashMap map with item
 * IDs and values, then post numbered messages to Mhandler, which runs on the main looper and does
 * every view change. The show calls then block on msgobj (or tempobj while temp is 1) until the
 * handler, a page button, setLastMainMenu, showLastMainMenu or onDestroy notifies them. showView
 * turns map keys into titles through the activity's batched lookup and fills DataFlowAdapter,
 * while showViewVw builds expandable groups from tempList for VwDataExpandableAdapter. The
 * expected order is: the view is created, an init call runs, items are added, then a show call,
 * whose return value carries ret or the channel button code.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.DataFlowAdapter;
import com.telbenex.diagnostictool.adapter.VwDataExpandableAdapter;
import com.telbenex.diagnostictool.view.MyLinearLayoutManager;

import app.demo.ChildItem;
import app.demo.ExpandableGroup;
import app.ui.CommonDialog;
import model.DataFlow;
import model.DiagSaveLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.ui.title.HiNavigationBar;

public class DataFlowTableFragment extends Fragment implements View.OnClickListener {
    public static ArrayList<String> list = new ArrayList<>();
    /**
     * Title text that message 1 puts on the navigation bar when it is not null; onDestroy sets it
     * to null.
     */
    public static String caiDan;
    /**
     * Reset to 0 by message 94 and by setLastMainMenu; nothing in this class reads it.
     */
    public static int curPage = 0;
    /**
     * The value the show calls return when no channel button was pressed. setLastMainMenu sets it
     * to 1, and while it is 1 both AddItem methods return at once, so no more rows are stored.
     */
    public static char ret = 0;
    /**
     * Page count, worked out as the ceiling of map.size() / 5 in messages 97 and 70. For example,
     * 12 rows give 3 pages. With a value of 0 or 1, setButton makes the paging buttons
     * unclickable.
     */
    public static int totalPage = 1;
    /**
     * Zero-based index of the shown page. The previous and next buttons wrap it around, and the
     * channel buttons and init messages set it back to 0.
     */
    public static int currentpage = 0;
    /**
     * Row position used in map keys. The show calls set it to 0 before each new round of items.
     * For the paged types it is recomputed as k * 5 + j.
     */
    public static int i = 0;
    /**
     * Offset inside the current page for the paged types. It goes up by one per item and is reset
     * to 0 by the show calls, so each round starts again at slot k * 5.
     */
    public static int j = 0;
    /**
     * Page base for the paged types' keys, copied from currentpage in DataStreamCurPageCcJAVA and
     * set to 0 by the init calls.
     */
    public static int k = 0;
    /**
     * Code left by the channel buttons: 3 for one button and 2 for the other. It is returned once,
     * in place of ret, by the next ShowView or VwNoBlockShow call.
     */
    public static char shangxia = 0;
    public static boolean clickshangxia = false;
    /**
     * Set by ShowDataStreamVwCcView and cleared by the init calls. While it is true, the first
     * item added after a show empties map, and constraint_pre_c is shown.
     */
    public static boolean isshowdata = false;
    /**
     * Rows are sorted by name unless setSort has cleared this. Every init call sets it back to
     * true.
     */
    public static boolean isSort = true;
    /**
     * 0 after ShowView and 1 after ShowOldView. showView uses it to pick the second title file
     * address for several types.
     */
    public static int oldindex = 0;
    /**
     * Turns on the range column in showView. Any unit other than "0" or "" sets it for the paged
     * types, type 107 always clears it, and the init calls reset it.
     */
    public static boolean showRange = false;
    /**
     * Counts KonnweiDataStreamAddCodeString calls for the group being filled, and resets to 0 when
     * the group is complete.
     */
    public static int jCount = 0;
    /**
     * Cleared on every page or channel button press and in onCreateView.
     */
    public static HashMap<String, Integer> childlistmap = new HashMap<>();
    public static HashMap<String, Integer> datalistmap = new HashMap<>();
    /**
     * True after DataStreamVwNoBlockShow_JAVA and false after KonnweiDataFlowShowView. It decides
     * whether the page buttons redraw with showViewVw or with showView, and which layout saveLog
     * writes.
     */
    public static boolean showVwFlag = false;
    /**
     * Set to 2 on view creation. setLastMainMenu copies sendMode into it, and while it is 1 the
     * show calls send message 94, wait on tempobj and return 1.
     */
    public static int temp = 2;
    /**
     * Set to true by each show and init call. Together with isshowdata, it lets the first item of
     * the next round clear the old rows.
     */
    public static boolean firstadd = true;
    /**
     * Null before onCreateView and after onDestroy. The public entry points that check it return
     * early (often with 1) rather than posting.
     */
    public static Mhandler mHandler;
    /**
     * sendMode from the last ShowView. With 0, showView draws one page and message 97 notifies the
     * waiting caller. With any other value, it draws every row unpaged, and message 97 leaves the
     * caller waiting; with 1, a page button press or setLastMainMenu releases it instead.
     */
    static int bBmw;
    /**
     * Monitor that the show calls wait on. The handler, the page buttons, setLastMainMenu,
     * showLastMainMenu and onDestroy notify it.
     */
    static Object msgobj;
    static Object obj;
    /**
     * Titles cached from the batched lookup, in the same order as the map entries. The init calls
     * set it to null so the next showView looks them up again.
     */
    static String[] titles1;
    /**
     * Expanded state for each group position on the page. It has five entries because a page holds
     * at most five groups. Header clicks write it, and page changes and KonnweiDataFlowVwInitId
     * reset it to all open.
     */
    static boolean[] expandBooleanList = new boolean[]{true, true, true, true, true};
    /**
     * Rows handed to DataFlowAdapter. showViewVw also reuses it as a scratch list of map keys
     * before building groups.
     */
    static ArrayList<DataFlow> mListViewData;
    /**
     * Item key to value, in arrival order. Worker-side calls and handler message 96 both write it,
     * and showView and showViewVw read it by position.
     */
    static LinkedHashMap<String, String> map;
    /**
     * Name of the group that KonnweiDataStreamAddCodeString is filling, set by
     * KonnweiDataAddItemId.
     */
    static String coltitletemp = "";
    /**
     * Monitor used on the menu-exit path: a show call waits on it after sending message 94, and
     * message 94 notifies it.
     */
    static Object tempobj;
    static ArrayList<ChildItem> childrenList;
    /**
     * Group name to the list of code and status children, filled as each group's last code
     * arrives.
     */
    static Map<String, ArrayList> tempList;
    /**
     * Groups on the current page, rebuilt by showViewVw and shared with VwDataExpandableAdapter.
     */
    static ArrayList<ExpandableGroup> groups;
    View view;
    /**
     * Found in the activity's layout, not in this fragment's view, and used for the title and by
     * saveLog.
     */
    HiNavigationBar nav_bar;
    private RecyclerView mRecyclerView;
    private DataFlowAdapter mAdapter;
    private VwDataExpandableAdapter mAdapter2;
    Button btnNext;
    Button btnPre;
    TextView tvTotalpage;
    TextView tvCurrentPage;
    public FruitAdapter adapter;
    Button btn_shang;
    Button btn_xia;
    private LinearLayout linear_data_flow_unit;
    private LinearLayout linear_data_flow_range;
    private TextView tvTemp;
    private TextView dataFlowName;
    private TextView dataFlowValue;
    private TextView dataFlowUnit;
    private TextView dataFlowRange;
    private View view22;
    LinearLayout linear_miles;
    Button btn_gongzhi;
    Button btn_yingzhi;

    /**
     * Visible only while isshowdata is true, both in showView's paged path and in message 70.
     */
    LinearLayout constraint_pre_c;
    private ConstraintLayout ConstraintPreNext;
    View view2;

    /**
     * Returns the page the user is viewing. For the paged types it also copies the page into k, so
     * the next item keys start at currentpage * 5; for example, page 2 makes the first key index
     * 10.
     */
    public int DataStreamCurPageCcJAVA() {
        new StringBuilder().append("currentpage=").append(currentpage);
        if (DiagnosisMenuActivity2.types == 106 || DiagnosisMenuActivity2.types == 107 ||
                DiagnosisMenuActivity2.types == 108 || DiagnosisMenuActivity2.types == 109 ||
                DiagnosisMenuActivity2.types == 204 || DiagnosisMenuActivity2.types == 113 ||
                DiagnosisMenuActivity2.types == 116) {
            k = currentpage;
        }
        return currentpage;
    }


    /**
     * Posts message 70 to draw the expandable group view, then blocks until the handler notifies
     * msgobj. It returns 1 if there is no handler or temp is 1, otherwise the pending channel code
     * or ret.
     */
    public int DataStreamVwNoBlockShow_JAVA() {
        showVwFlag = true;
        if (mHandler == null) {
            return 1;
        }
        Message msg = mHandler.obtainMessage();
        // Message 70 notifies msgobj whatever bBmw is, so this wait does not depend on the page
        // buttons.
        msg.what = 70;
        // The message is sent while the lock is held, so the handler's notify cannot run before
        // this thread reaches wait().
        synchronized (msgobj) {
            mHandler.sendMessageDelayed(msg, 20);
            try {
                msgobj.wait();
            } catch (Exception e) {

            }
        }
        // temp is 1 only after setLastMainMenu(1). Message 94 then notifies tempobj and may finish
        // the activity, so 1 is returned without reading ret.
        if (temp == 1) {
            if (mHandler == null) {
                return 1;
            } else {
                synchronized (tempobj) {
                    mHandler.sendEmptyMessageDelayed(94,20);
                    try {
                        tempobj.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return 1;
            }
        }
        // Cleared here so that the channel code is reported once, and the following calls return
        // ret again.
        if (clickshangxia) {
            clickshangxia = false;
            return shangxia;
        } else {
            return ret;
        }
    }


    /**
     * Starts a new expandable group. The name looked up for MenuNo is posted as "name#1,MenuNo",
     * which message 96 splits on "#" into key "name" and value "1,MenuNo". A fresh childrenList is
     * started for the codes that follow.
     */
    public void KonnweiDataAddItemId(long MenuNo) {
        if (mHandler == null)
            return;
        // A failed lookup leaves map, coltitletemp and childrenList unchanged.
        String[] ItemName = ZhenDuanUtils.toHexString(ZhenDuanUtils.dstreambin, MenuNo);
        if (ItemName == null)
            return;
        Message msg = mHandler.obtainMessage();
        msg.what = 96;
        msg.obj = ItemName[0] + "#1," + MenuNo;
        mHandler.sendMessage(msg);
        // Set right away on this thread, while the map entry appears only when the handler runs
        // message 96, so codes added next go into the new group.
        coltitletemp = ItemName[0];
        childrenList = new ArrayList<>();
    }

    /**
     * For the paged types the key is "ItemID,&#i" with i = k*5 + j. For example, k = 2 and j = 3
     * give key "ID,&#13". The position in the key lets the same ItemID appear twice as separate
     * rows, and the LinkedHashMap keeps arrival order, which showView pairs with titles by index.
     * The value is "value|unit", which showView splits on "|".
     */
    public void KonnweiDataFlowAddItem(long ItemID, String ItemValue, String UnitName) {
        int types = DiagnosisMenuActivity2.types;
        // With isshowdata, the first item after a show empties the old rows, so the map holds only
        // the new round. Without it, rows stay and same keys are overwritten in place.
        if (firstadd && isshowdata) {
            map.clear();
            firstadd = false;
        }
        // ret is 1 after setLastMainMenu; items arriving during exit are dropped.
        if (ret == (char) 0x01) {
            return;
        }
        if (types == 106 || types == 107 ||
                types == 108 || types == 109 || types == 204 ||
                types == 113 || types == 116) {
            // A null UnitName also passes both tests, so it turns the range column on and is
            // stored as the text "null" after the "|".
            if (!"0".equals(UnitName) && !"".equals(UnitName))
                showRange = true;
            if (types == 107)
                showRange = false;
            i = (k * 5) + j;
            new StringBuilder().append("ItemId=").append(ItemID).append("value=").append(ItemValue).append("i=").append(i);
            // A null value is stored as "", and showView turns that into an empty value.
            if (ItemValue == null) {
                map.put(ItemID + ",&#" + (i), "");
            } else {
                map.put(ItemID + ",&#" + i, ItemValue + "|" + UnitName);
            }
            j++;
        } else if (types == 102) {
            if (ItemValue != null && !"".equals(ItemValue) && !ItemValue.isEmpty())
                map.put(ItemID + "", ItemValue);
            else
                map.put(ItemID + "", "");
            // i still advances for type 102, though its key does not use it.
            i++;
        } else {
            // The key position i restarts at 0 after each show, so the same ID in the same slot
            // next round overwrites its old value rather than adding a row.
            if (ItemValue != null && !"".equals(ItemValue) && !ItemValue.isEmpty())
                map.put(ItemID + ",&#" + i, ItemValue);
            else
                map.put(ItemID + ",&#" + i, "");
            i++;
        }
    }

    /**
     * Same as KonnweiDataFlowAddItem with three differences: type 116 falls into the last branch,
     * type 102 does not advance i, and the last branch keys rows by the caller's size rather than
     * by i.
     */
    public void KonnweiDataFlowAddItem_Page(long ItemID, String ItemValue, String UnitName, int size) {
        int types = DiagnosisMenuActivity2.types;
        if (firstadd && isshowdata) {
            map.clear();
            firstadd = false;
        }
        if (ret == (char) 0x01) {
            return;
        }
        if (types == 106 || types == 107 ||
                types == 108 || types == 109 || types == 204 ||
                types == 113) {
            if (!"0".equals(UnitName) && !"".equals(UnitName))
                showRange = true;
            if (types == 107)
                showRange = false;
            // Paged types still build the position from k and j and ignore size.
            i = (k * 5) + j;
            new StringBuilder().append("ItemId=").append(ItemID).append("value=").append(ItemValue).append("i=").append(i);
            if (ItemValue == null) {
                map.put(ItemID + ",&#" + (i), "");
            } else {
                map.put(ItemID + ",&#" + i, ItemValue + "|" + UnitName);
            }
            j++;
        } else if (types == 102) {
            if (ItemValue != null && !"".equals(ItemValue) && !ItemValue.isEmpty())
                map.put(ItemID + "", ItemValue);
            else
                map.put(ItemID + "", "");
        } else {
            // The caller's size picks the slot. Two calls with the same ID and size overwrite one
            // entry.
            if (ItemValue != null && !"".equals(ItemValue) && !ItemValue.isEmpty())
                map.put(ItemID + ",&#" + size, ItemValue);
            else
                map.put(ItemID + ",&#" + size, "");
        }
    }


    /**
     * Resets every counter and the row map before a new list. titles1 = null forces showView to
     * look titles up again. Message 98 empties the shown rows, resets paging and restores the
     * plain adapter.
     */
    public void KonnweiDataFlowInitId(int titleid) {
        i = 0;
        j = 0;
        k = 0;
        ret = 0;
        jCount = 0;
        isSort = true;
        // The first looked-up string becomes the title posted with message 98.
        String[] titles = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) titleid);
        Message msg = mHandler.obtainMessage();
        msg.what = 98;
        msg.obj = titles[0];
        mHandler.sendMessage(msg);
        // map is cleared on this thread at once. Message 98 runs later but does not touch map, so
        // items added right after this call are kept.
        map.clear();
        titles1 = null;
        isshowdata = false;
        firstadd = true;
        showRange = false;
    }

    /**
     * Same reset as KonnweiDataFlowInitId, but the title is given directly instead of looked up.
     */
    public void KonnweiDataFlowInitString(String title) {
        i = 0;
        j = 0;
        k = 0;
        ret = 0;
        jCount = 0;
        isSort = true;
        Message msg = mHandler.obtainMessage();
        msg.what = 98;
        msg.obj = title;
        mHandler.sendMessage(msg);
        map.clear();
        titles1 = null;
        isshowdata = false;
        firstadd = true;
        showRange = false;
    }

    /**
     * Redraws like ShowView but with oldindex 1, which selects the second title file for several
     * types. It keeps the previous bBmw and showVwFlag, checks temp before posting, and returns
     * ret without consuming a channel press.
     */
    public char KonnweiDataFlowShowOldView(char sendMode) {
        if (mHandler == null) {
            return 1;
        }
        int types = DiagnosisMenuActivity2.types;
        i = 0;
        // Unlike ShowView, types 107 and 108 keep their j here.
        if (types == 106 || types == 109 || types == 204 ||
        		 types == 113 || types == 116) {
            j = 0;
        }
        firstadd = true;
        Message msg = mHandler.obtainMessage();
        // On the exit path it sends message 94 at once, not delayed, and returns 1 without
        // drawing.
        if (temp == 1) {
            if (mHandler == null) {
                return 1;
            } else {
                msg.what = 94;
                synchronized (tempobj) {
                    mHandler.sendMessage(msg);
                    try {
                        tempobj.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return 1;
            }
        }
        msg.what = 97;
        oldindex = 1;
        synchronized (msgobj) {
            mHandler.sendMessageDelayed(msg, 20);
            try {
                msgobj.wait();
            } catch (Exception e) {

            }
        }
        // Returns after message 97, or a page button when bBmw is 1, has notified msgobj.
        return ret;
    }

    /**
     * Sets up the next round of items, posts message 97 to draw, then blocks on msgobj. Afterwards
     * it takes the exit path if temp is 1, otherwise it returns the pending channel code or ret.
     */
    public char KonnweiDataFlowShowView(char sendMode) {
        // Cleared so that the page buttons redraw through showView, not showViewVw.
        showVwFlag = false;
        int types = DiagnosisMenuActivity2.types;
        i = 0;
        // For the paged types j goes back to 0, so the next round's keys restart at k * 5 and
        // overwrite this round's entries.
        if (types == 106 || types == 107 ||
                types == 108 || types == 109 ||  types==204 || types == 113||types == 116) {
            j = 0;
        }
        firstadd = true;
        if (mHandler == null) {
            return 1;
        }
        // The char is widened to int; 0 selects paged drawing, and any other value draws every
        // row.
        bBmw = sendMode;
        Message msg = mHandler.obtainMessage();
        oldindex = 0;
        msg.what = 97;
        synchronized (msgobj) {
            mHandler.sendMessageDelayed(msg, 20);
            try {
                msgobj.wait();
            } catch (Exception e) {

            }
        }

        // This check runs after drawing, so setLastMainMenu(1) called while this thread was
        // waiting takes effect at once.
        if (temp == 1) {
            if (mHandler == null) {
                return 1;
            } else {
                synchronized (tempobj) {
                    mHandler.sendEmptyMessageDelayed(94, 20);
                    try {
                        tempobj.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return 1;
            }
        }
        if (clickshangxia) {
            clickshangxia = false;
            return shangxia;
        } else {
            return ret;
        }
    }

    /**
     * Resets like KonnweiDataFlowInitId but posts message 88, which installs the expandable
     * adapter, and reopens all five group slots.
     */
    public void KonnweiDataFlowVwInitId(int MenuNo) {

        i = 0;
        j = 0;
        k = 0;
        expandBooleanList = new boolean[]{true, true, true, true, true};
        ret = 0;
        jCount = 0;
        isSort = true;
        String[] titles = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) MenuNo);
        Message msg = mHandler.obtainMessage();
        msg.what = 88;
        msg.obj = titles[0];
        mHandler.sendMessage(msg);
        map.clear();
        titles1 = null;
        isshowdata = false;
        firstadd = true;
        showRange = false;
    }

    /**
     * Adds one code and status child to the current group. When jCount reaches CodeNum, the list
     * is stored in tempList under coltitletemp. For example, CodeNum 3 stores on the third call,
     * while CodeNum 0 makes the first call return without adding anything.
     */
    public void KonnweiDataStreamAddCodeString(int CodeNum, String CodeString,
                                               String StatusString) {
        jCount++;
        // jCount can only exceed CodeNum when CodeNum is smaller than on earlier calls; the
        // counter is reset and the child dropped.
        if (jCount > CodeNum) {
            jCount = 0;
            return;
        }
        // Concatenating with "" turns a null argument into the text "null" instead of storing
        // null.
        childrenList.add(new ChildItem(CodeString + "", StatusString + ""));
        if (CodeNum == jCount) {
            // tempList holds this same list object, so a later child added before
            // KonnweiDataAddItemId starts a new list also appears in the stored group.
            tempList.put(coltitletemp, childrenList);
            jCount = 0;
        }
    }

    /**
     * Binds views and creates the shared monitors and containers, so every other method depends on
     * it having run. It also installs the plain adapter and restores the two-button toggle from
     * the stored "gyzhi" setting.
     */
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.xrecyview2);
        tvCurrentPage = view.findViewById(R.id.tv_currentpage);
        tvTotalpage = view.findViewById(R.id.tv_totalpage);
        btnPre = view.findViewById(R.id.btn_pre);
        btnNext = view.findViewById(R.id.btn_next);
        // nav_bar is in the activity's layout, so the activity must already have its content view.
        nav_bar = getActivity().findViewById(R.id.nav_bar);

        dataFlowName = view.findViewById(R.id.data_flow_name);
        dataFlowValue = view.findViewById(R.id.data_flow_value);
        dataFlowUnit = view.findViewById(R.id.data_flow_unit);
        linear_data_flow_unit = view.findViewById(R.id.linear_data_flow_unit);
        dataFlowRange = view.findViewById(R.id.data_flow_range);
        linear_data_flow_range = view.findViewById(R.id.linear_data_flow_range);
        view22 = view.findViewById(R.id.view22);
        tvTemp = view.findViewById(R.id.tv_temp);
        ConstraintPreNext = view.findViewById(R.id.constraint_pre_next);
        constraint_pre_c = view.findViewById(R.id.constraint_pre_c);
        view2 = view.findViewById(R.id.view2);

        btn_shang = view.findViewById(R.id.btn_shang);
        btn_xia = view.findViewById(R.id.btn_xia);

        dataFlowName.setText(getString(R.string.str_dataflow1));
        dataFlowValue.setText(getString(R.string.str_dataflow2));
        dataFlowUnit.setText(getString(R.string.str_dataflow3));
        dataFlowRange.setText(getString(R.string.str_datarange));

        // Each view creation replaces the static monitors. A thread still waiting on an earlier
        // monitor is not woken by notifies on these.
        msgobj = new Object();
        obj = new Object();
        tempobj = new Object();
        tempList = new LinkedHashMap<String, ArrayList>();
        childrenList = new ArrayList<ChildItem>();
        groups = new ArrayList<>();
        mListViewData = new ArrayList<>();
        // A fresh map drops any rows left over from an earlier view.
        map = new LinkedHashMap<>();
        mAdapter = new DataFlowAdapter(mListViewData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btn_shang.setOnClickListener(this);
        btn_xia.setOnClickListener(this);
        linear_miles = view.findViewById(R.id.linear_miles);
        btn_gongzhi = view.findViewById(R.id.btn_gongzhi);
        btn_yingzhi = view.findViewById(R.id.btn_yingzhi);
        // The stored value starts at 0 and is set to 0 or 1 by the toggle buttons below. Each
        // press also redraws the list.
        int currentPosition = DataStoreUtils.INSTANCE.getSyncData("gyzhi",0);
        refreshButton(currentPosition);
        btn_gongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataStoreUtils.INSTANCE.putSyncData("gyzhi",0);
                refreshButton(0);
                mAdapter.notifyDataSetChanged();
            }
        });

        btn_yingzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataStoreUtils.INSTANCE.putSyncData("gyzhi",1);
                refreshButton(1);
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * The page buttons move currentpage and redraw at once. The channel buttons only record a code
     * and reset the page, and leave the redraw to the next show call.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                childlistmap.clear();
                datalistmap.clear();
                ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--" + "点击:上一页");
                // setButton leaves these buttons clickable only with two or more pages. For
                // example, with totalPage 3, page 0 wraps to page 2.
                if (currentpage == 0) {
                    currentpage = totalPage - 1;
                } else {
                    currentpage--;
                }
                setButton();
                // Redraws with the same renderer as the last show. The expandable view also
                // reopens every group and scrolls to the top.
                if (showVwFlag) {
                    expandBooleanList = new boolean[]{true, true, true, true, true};
                    showViewVw();
                    mRecyclerView.scrollToPosition(0);
                } else {
                    showView();
                }
                // With bBmw 1, message 97 did not notify, so a page press is what releases the
                // waiting show call.
                if (bBmw == 1) {
                    synchronized (msgobj) {
                        msgobj.notify();

                    }
                }
                break;
            case R.id.btn_next:
                childlistmap.clear();
                datalistmap.clear();
                ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--" + "点击:下一页");
                // With totalPage 3, pressing next on page 2 goes back to page 0.
                if (currentpage + 1 == totalPage) {
                    currentpage = 0;
                } else {
                    currentpage++;
                }
                setButton();
                if (showVwFlag) {
                    expandBooleanList = new boolean[]{true, true, true, true, true};
                    showViewVw();
                    mRecyclerView.scrollToPosition(0);
                } else {
                    showView();
                }
                if (bBmw == 1) {
                    synchronized (msgobj) {
                        msgobj.notify();

                    }
                }
                break;
            case R.id.btn_shang:
                childlistmap.clear();
                datalistmap.clear();
                ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--" + "点击:上一通道");
                // Nothing is redrawn or notified here. The next ShowView or VwNoBlockShow call
                // returns 3, and a press on the other channel button makes it return 2.
                clickshangxia = true;
                shangxia = 3;
                currentpage = 0;
                break;
            case R.id.btn_xia:
                childlistmap.clear();
                datalistmap.clear();
                ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--" + "点击:下一通道");
                clickshangxia = true;
                shangxia = 2;
                currentpage = 0;
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before the handler exists, since the handler's cases use map, msgobj
        // and the views it sets.
        view = inflater.inflate(R.layout.fragment_dataflowview, container, false);
        initView(view);
        // Clears any exit mode left by an earlier setLastMainMenu.
        temp = 2;
        // The no-argument Handler binds to the looper of the thread creating the view, the main
        // thread, so every message case runs there.
        mHandler = new Mhandler();
        childlistmap.clear();
        datalistmap.clear();
        return view;
    }

    /**
     * Drops pending messages so nothing draws after teardown, then notifies both monitors so any
     * thread blocked in a show call returns. The static fields set to null afterwards make later
     * calls take their mHandler == null exits.
     */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (msgobj != null) {
            synchronized (msgobj) {
                msgobj.notifyAll();
            }
        }
        if (tempobj != null) {
            synchronized (tempobj) {
                tempobj.notifyAll();
            }
        }
        list = null;
        caiDan = null;
        mHandler = null;
        msgobj = null;
        ZhenDuanUtils.expresslistbin = null;
        nav_bar = null;
        view = null;
        mRecyclerView = null;
        mAdapter = null;
        btnNext = null;
        btnPre = null;
        tvTotalpage = null;
        tvCurrentPage = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ((DiagnosisMenuActivity2) getActivity()).initDisplayOpinion();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    /**
     * pos 0 puts the blue drawable on btn_gongzhi and the dark one on btn_yingzhi; any other value
     * swaps them. The text stays white either way.
     */
    public void refreshButton(int pos){
        if (pos==0){
            btn_gongzhi.setBackground(getResources().getDrawable(R.drawable.divial_blue_left));
            btn_gongzhi.setTextColor(getResources().getColor(R.color.white));
            btn_yingzhi.setBackground(getResources().getDrawable(R.drawable.divial_black_right));
            btn_yingzhi.setTextColor(getResources().getColor(R.color.white));
        }else {
            btn_yingzhi.setBackground(getResources().getDrawable(R.drawable.divial_blue_right));
            btn_yingzhi.setTextColor(getResources().getColor(R.color.white));
            btn_gongzhi.setBackground(getResources().getDrawable(R.drawable.divial_black_left));
            btn_gongzhi.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Writes the rows shown on the current page as numbered text, stores it with the car name, a
     * timestamp and the nav title, then posts message 999 so the result dialog is built on the
     * main thread.
     */
    public void saveLog() {
        // Falls back to a string resource when no car name is stored.
        String carName = DataStoreUtils.INSTANCE.getSyncData("car_name", getActivity().getString(R.string.car_bmw_txt));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Despite its name, this holds the current time formatted as year-month-day
        // hour:minute:second.
        String distance = simpleDateFormat.format(new Date());
        String sysName = nav_bar.getTitle().getText().toString();
        StringBuilder sb = new StringBuilder();
        // One numbered line per group, with the "\",\"" separator removed from the header. Each
        // child is indented and has its status inserted after the first part, so child
        // "Speed\",\"km/h" with status "12" becomes "    1,Speed12km/h".
        if (showVwFlag) {
            for (int j = 0; j < groups.size(); j++) {
                String groupName = groups.get(j).getHeader().replace("\",\"", "");
                sb.append("(" + (j + 1) + ")" + groupName + "\n");
                ArrayList<ChildItem> childs = groups.get(j).getChildren();
                for (int k = 0; k < childs.size(); k++) {
                    ChildItem childItem = childs.get(k);
                    String nameUnit[] = childItem.getChild().split("\",\"");
                    if (nameUnit.length == 1) {
                        sb.append("    " + (k + 1) + "," + nameUnit[0] + childItem.getStatus() + "\n");
                    } else {
                        sb.append("    " + (k + 1) + "," + nameUnit[0] + childItem.getStatus() + nameUnit[1] + "\n");
                    }
                }
            }
        } else {
            // One "(n)name value unit" line per row.
            for (int j = 0; j < mListViewData.size(); j++) {
                DataFlow df = mListViewData.get(j);
                sb.append("(" + (j + 1) + ")" + df.getName() + " " + df.getValue() + " " + df.getUnit());
                sb.append("\n");
            }
        }
        // Removes the last newline; an empty page gives an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String saveData = sb.toString();
        DiagSaveLog diagSaveLog = new DiagSaveLog(0, carName, distance, sysName, saveData);
        // The insert runs on the thread calling saveLog; only the dialog goes through the handler.
        DiagnosisMenuActivity2.Companion.getDiagSaveLogDao().insert(diagSaveLog);
        Message msg = mHandler.obtainMessage();
        msg.what = 999;
        msg.obj = diagSaveLog;
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on the main looper and performs every view change the worker-side calls ask for.
     */
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (caiDan != null) {
                        nav_bar.setTitle(caiDan);
                    }
                    break;
                case 95://显示title
                    String carName1 = (String) msg.obj;
                    nav_bar.setTitle(carName1);
                    break;
                case 97:
                    // The whole draw runs while holding msgobj, so a caller notified here resumes
                    // only after this case leaves the block.
                    synchronized (msgobj) {
                        try {
                            // The screen state is read by reflection. If it is off, drawing is
                            // skipped; with bBmw 0 the caller is released at once. If reflection
                            // fails, the exception is printed and drawing goes ahead.
                            PowerManager powerManager = (PowerManager) getActivity().getSystemService("power");
                            boolean isScreenOn = (boolean) PowerManager.class.getMethod("isScreenOn").invoke(powerManager);
                            if (!isScreenOn) {
                                if (bBmw == 0) {
                                    msgobj.notify();
                                }
                                ZhenDuanUtils.expresslistbin = null;
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int jiequ = 5;
                        // 12 rows: 12 % 5 is 2, so 12 / 5 + 1 = 3 pages. 10 rows give 2 pages, and
                        // an empty map gives 0.
                        if (map.size() % jiequ == 0) {
                            totalPage = map.size() / jiequ;
                        } else {
                            totalPage = map.size() / jiequ + 1;
                        }
                        tvTotalpage.setText(totalPage + "");
                        showView();
                        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                        DiagnosisMenuActivity2.Companion.setClickBackpress(true);
                        setButton();
                        // Sets the key counter back to 0, as the show call did.
                        i = 0;
                        try {
                            // Brings the data-flow fragment forward if it is hidden. Any exception
                            // from the activity lookup is ignored so the caller is still notified
                            // below.
                            if (!((DiagnosisMenuActivity2) getActivity()).getDataflowfragment().isVisible()) {
                                ((DiagnosisMenuActivity2) getActivity()).showDataFlowView();
                            }
                        } catch (Exception e) {

                        }

                        // Re-entering the monitor already held by this case is allowed, so this
                        // notify works.
                        if (bBmw == 0) {
                            synchronized (msgobj) {
                                msgobj.notify();
                            }
                        }
                        // The stream table is cleared after each draw.
                        ZhenDuanUtils.expresslistbin = null;
                    }
                    break;
                // Puts the plain list back: empties the rows, resets paging, hides the toggle and
                // re-attaches mAdapter with a new layout manager, since message 88 may have
                // swapped in the expandable adapter.
                case 98://初始化列表views
                    String carName3 = (String) msg.obj;
                    nav_bar.setTitle(carName3);
                    mListViewData.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    currentpage = 0;
                    totalPage = 0;
                    linear_miles.setVisibility(View.GONE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mRecyclerView.setAdapter(mAdapter);
                    break;
                case 94:
                    // Only the exit path gets this far with temp 1: the blocked caller is
                    // released, and for types other than 102 and 103 the activity is closed as a
                    // normal exit. Otherwise the main menu is restored.
                    if (temp == 1) {
                        synchronized (tempobj) {
                            tempobj.notify();
                        }
                        curPage = 0;
                        ret = 0;
                        if (DiagnosisMenuActivity2.types == 102 || DiagnosisMenuActivity2.types == 103) {

                        } else {
                            temp = 0;
                            DiagnosisMenuActivity2.Companion.setNormalExit(true);
                            getActivity().finish();
                        }
                    } else {
                        showLastMainMenu();
                    }
                    break;
                case 96://添加字段itemid
                    // Splitting on "#" gives key and value. A name without "#" gets an empty
                    // value, and only the first two parts are kept.
                    String itemid = (String) msg.obj;
                    String[] itemString = itemid.split("#");
                    if (itemString.length == 1) {
                        map.put(itemString[0], "");
                    } else {
                        map.put(itemString[0], itemString[1]);
                    }
                    break;
                case 88:
                    // Prepares the expandable view: it clears rows and paging, then gives
                    // VwDataExpandableAdapter the shared groups list, which showViewVw fills
                    // later.
                    String carName2 = (String) msg.obj;
                    nav_bar.setTitle(carName2);
                    mListViewData.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    currentpage = 0;
                    totalPage = 0;
                    linear_miles.setVisibility(View.GONE);
                    mAdapter2 = new VwDataExpandableAdapter(getActivity(), groups);
                    LinearLayoutManager layoutManager2 = new com.telbenex.diagnostictool.view.MyLinearLayoutManager(getContext());
                    layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(layoutManager2);
                    mRecyclerView.setAdapter(mAdapter2);
                    mAdapter2.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
                        @Override
                        public void onHeaderClick(GroupedRecyclerViewAdapter adapter, com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
                            VwDataExpandableAdapter groupedAdapter = (VwDataExpandableAdapter) adapter;
                            if (groupedAdapter.getGroupCount() == 1) {
                                expandBooleanList[groupPosition] = true;
                                groupedAdapter.expandGroup(groupPosition);
                            } else {
                                if (groupedAdapter.isExpand(groupPosition)) {
                                    expandBooleanList[groupPosition] = false;
                                    groupedAdapter.collapseGroup(groupPosition);
                                } else {
                                    expandBooleanList[groupPosition] = true;
                                    groupedAdapter.expandGroup(groupPosition);
                                }
                            }
                        }
                    });
                    break;
                case 70: {

                        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                        int jiequ1 = 5;
                        if (map.size() % jiequ1 == 0) {
                            totalPage = map.size() / jiequ1;
                        } else {
                            totalPage = map.size() / jiequ1 + 1;
                        }
                        tvTotalpage.setText(totalPage + "");

                        showViewVw();
                        DiagnosisMenuActivity2.Companion.setClickBackpress(true);
                        if (isshowdata) {
                            constraint_pre_c.setVisibility(View.VISIBLE);
                        } else {
                            constraint_pre_c.setVisibility(View.GONE);
                        }
                        setButton();
                        if (!((DiagnosisMenuActivity2) getActivity()).getDataflowfragment().isVisible()) {
                            ((DiagnosisMenuActivity2) getActivity()).showDataFlowView();
                        }
                        synchronized (msgobj) {
                            msgobj.notify();
                        }
                        ZhenDuanUtils.expresslistbin = null;

                        break;
                    }
                //保存日志
                case 999: {
                    // Reports that the save worked. The positive button just closes the dialog,
                    // and the negative button closes it and opens the share route with the saved
                    // record.
                    DiagSaveLog diagSaveLog = (DiagSaveLog) msg.obj;
                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(getString(R.string.save_success_str))
                            .setSinglePositive(false)
                            .setTextInputMode(false, 1)
                            .setDialogCallback(new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--" + "点击:弹框-确定");
                                    dialog.dismiss();
                                }
                                @Override
                                public void onNegtiveClick() {
                                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--" + "点击:弹框-分享");
                                    dialog.dismiss();
                                    //分享数据
                                    ARouter.getInstance().build("/telbenex/shareacivity")
                                            .withSerializable("savebean",diagSaveLog).navigation(getActivity());
                                }
                            }).show();
                    // The button texts are set after show() has created the dialog's views.
                    dialog.getNegativeButton().setText(getResources().getString(R.string.setting_sharedata));
                    dialog.getPositiveButton().setText(getResources().getString(R.string.dialog_text_ok));
                    dialog.getWaitView().setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Zero or one page gives both paging buttons a fixed drawable and makes them unclickable; more
     * pages restore the normal drawable and clicks.
     */
    public void setButton() {
        if (totalPage == 1 || totalPage == 0) {
            btnPre.setBackground(getResources().getDrawable(2131165355));
            btnNext.setBackground(getResources().getDrawable(2131165355));
            btnPre.setClickable(false);
            btnNext.setClickable(false);
        } else {
            btnPre.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
            btnNext.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
            btnPre.setClickable(true);
            btnNext.setClickable(true);
        }
    }

    /**
     * Starts leaving the data view. ret 1 stops item intake and becomes the show calls' return
     * value, temp takes sendMode (1 turns on the message-94 exit path), and a wait message is
     * shown.
     */
    public void setLastMainMenu(int sendMode) {
        childlistmap.clear();
        datalistmap.clear();
        currentpage = 0;
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();

        curPage = 0;
        ret = 1;
        temp = sendMode;
        ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuMessage(getString(R.string.communicate_wait),
                getString(R.string.fault_code_message_tips), (char) 0x05);
        // With bBmw 1, no draw notifies the caller, so it is released here.
        if (bBmw == 1) {
            synchronized (msgobj) {
                msgobj.notify();
            }
        }
    }

    /**
     * Releases the waiting caller before checking the activity, so it is freed even after detach,
     * then returns to the main view.
     */
    public void showLastMainMenu() {
        synchronized (msgobj) {
            msgobj.notify();
        }
        if ((DiagnosisMenuActivity2) getActivity() == null) {
            return;
        }
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
        ((DiagnosisMenuActivity2) getActivity()).showMainView();
    }

    /**
     * Draws map as rows: it looks up a title for each key's ID, then makes DataFlow rows for the
     * current page (or for every row when bBmw is not 0), sorts them if isSort is set, and updates
     * the paging controls.
     */
    public void showView() {
        if (showRange) {
            linear_data_flow_range.setVisibility(View.VISIBLE);
        } else {
            linear_data_flow_range.setVisibility(View.GONE);
        }
        try {
            String[] keyList;
            String[] valueList1;
            // A snapshot in map order, so the titles, keys and values all share one index.
            keyList = new String[map.size()];
            valueList1 = new String[map.size()];
            Iterator iter = map.entrySet().iterator();
            int index1 = 0;
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                keyList[index1] = String.valueOf(entry.getKey());
                valueList1[index1] = String.valueOf(entry.getValue());
                index1++;
            }

            mListViewData.clear();
            tvCurrentPage.setText("0");
            // Only the numeric ID goes to the title lookup: "1234,&#7" gives 1234. For type 102
            // the whole key is the ID. A key that is not a number throws, and the catch at the end
            // silently ends rendering.
            Long[] strings1 = new Long[map.size()];	//save ID value
            int leixing = DiagnosisMenuActivity2.types;
            for (int i = 0; i < map.size(); i = i + 1) {
                String itemId = keyList[i];
                if (leixing == 102) {
                    strings1[i] = Long.valueOf(itemId);
                } else {
                    String[] str = itemId.split(",&#");
                    strings1[i] = Long.valueOf(str[0]);
                }
            }

            //设置文件位置
            int idAddress;
            // Uses the activity's getTypes(), not the static types read elsewhere, to choose the
            // title file address. oldindex picks the second address where two are given.
            int typeId = ((DiagnosisMenuActivity2) getActivity()).getTypes();
            if (typeId == 100) {
                idAddress = 32;
            } else if (typeId == 101) {
                idAddress = 102;
            } else if (typeId == 102) {
                idAddress = oldindex == 0 ? 234 : 239;
            } else if (typeId == 103) {
                idAddress = 245;
            } else if (typeId == 104) {
                idAddress = 212;
            } else if (typeId == 105) {
                idAddress = 52;
            } else if (typeId == 106) {
                idAddress = 121;
            } else if (typeId == 107) {
                idAddress = 73;
            } else if (typeId == 108) {
                idAddress = 126;
            } else if (typeId == 109) {
                idAddress = oldindex == 0 ? 206 : 207;
            } else if (typeId == 110) {
                idAddress = 74;
            } else if (typeId == 111) {
                idAddress = oldindex == 0 ? 78 : 81;
            } else if (typeId == 204) {
                idAddress = oldindex == 0 ? 210 : 211;
            } else if (typeId == 112) {
                idAddress = oldindex == 0 ? 59 : 61;
            } else if (typeId == 113) {
                idAddress = oldindex == 0 ? 320 : 321;
            } else if (typeId == 114) {
                idAddress = oldindex == 0 ? 38 : 39;
            } else if (typeId == 115) {
                idAddress = oldindex == 0 ? 59 : 61;
            } else if (typeId == 116) {
                idAddress = oldindex == 0 ? 330 : 331;
            } else {
                idAddress = 31;
            }

            // The first draw after an init always does the lookup.
            if (titles1 == null)
                titles1 = ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuSearchFileIdPiliang(idAddress, strings1);
            else
            {
                // these types keep the titles already loaded
                if(leixing != 106 && leixing != 107 && leixing != 109
                        && leixing != 113 && leixing != 116
                )
                {
                    titles1=null;
                    titles1 = ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuSearchFileIdPiliang(idAddress, strings1);
                }
            }
            linear_miles.setVisibility(View.GONE);
            // Without titles, nothing more is drawn and the adapter is not told that the rows were
            // cleared.
            if (titles1 == null) {
                return;
            }
            if (titles1.length == 0)
                return;

            if (bBmw == 0) {
                int zonge = 5;
                // Page 1 with 12 titles gives start 5 and end 10; page 2 gives 10 to 12.
                int end = (currentpage + 1) * zonge > titles1.length ? titles1.length : (currentpage + 1) * zonge;
                int start = currentpage * zonge;
                int idx;
                for (idx = start; idx < end; idx++) {
                    if (titles1 == null) {
                        return;
                    }
                    String titleListBuffer = titles1[idx];
                    // A missing title ends the page at that row.
                    if (titleListBuffer == null) {
                        return;
                    }
                    String[] formatTitle;
                    // Type 104 titles separate name and second part with "','", the other types
                    // with "\",\"".
                    if (leixing == 104) {
                        formatTitle = titleListBuffer.split("','");
                    } else {
                        formatTitle = titleListBuffer.split("\",\"");
                    }
                    // For these types the stored value is "value|unit" and the title's second part
                    // becomes the fourth DataFlow field.
                    if (leixing == 106 || leixing == 107 || leixing == 108 || leixing == 109
                            || leixing == 204 || leixing == 113 || leixing == 116
                    ) {
                        if (formatTitle.length == 1) {
                            DataFlow df;
                            // "12.5|km/h" splits into two parts. A stored "|" from an empty value
                            // and empty unit splits into no parts, because trailing empty strings
                            // are dropped.
                            String values[] = valueList1[idx].split("\\|");
                            if(values.length==0)
                            {
                                df = new DataFlow(formatTitle[0], "", "","");
                            }
                            else if(values.length==1)
                            {
                                df = new DataFlow(formatTitle[0], values[0], "","");
                            }
                            else
                            {
                                df = new DataFlow(formatTitle[0], values[0], values[1], "");
                            }
                            mListViewData.add(df);
                        } else {
                            DataFlow df;
                            String values[] = valueList1[idx].split("\\|");
                            if(values.length==0)
                            {
                                df = new DataFlow(formatTitle[0], "", "", formatTitle[1]);
                            }
                            else if(values.length==1)
                            {
                                df = new DataFlow(formatTitle[0], values[0], "", formatTitle[1]);
                            }
                            else {
                                df = new DataFlow(formatTitle[0], values[0], values[1], formatTitle[1]);
                            }
                            mListViewData.add(df);
                        }
                    } else {
                        // For other types the whole stored string is the value, and the title's
                        // second part is the third field.
                        DataFlow df;
                        if (formatTitle.length == 1) {
                            df = new DataFlow(formatTitle[0], valueList1[idx], "");
                        } else {
                            df = new DataFlow(formatTitle[0], valueList1[idx], formatTitle[1]);
                        }
                        mListViewData.add(df);
                    }
                }

                if(mListViewData.size()==0)
                    tvCurrentPage.setText("0");
                else
                    tvCurrentPage.setText(currentpage + 1 + "");
                // Sorting happens after the page is sliced, so names are ordered within a page
                // while pages follow map order.
                if (isSort) {
                    Collections.sort(mListViewData, new Comparator<DataFlow>() {
                        @Override
                        public int compare(DataFlow dataFlow, DataFlow t1) {
                            return dataFlow.getName().compareTo(t1.getName());
                        }
                    });
                }

                mAdapter.setList(mListViewData, false);
                linear_data_flow_unit.setVisibility(View.VISIBLE);
                view22.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
                btnPre.setVisibility(View.VISIBLE);
                tvCurrentPage.setVisibility(View.VISIBLE);
                tvTotalpage.setVisibility(View.VISIBLE);
                tvTemp.setVisibility(View.VISIBLE);
                ConstraintPreNext.setVisibility(View.VISIBLE);
                // The extra control row follows isshowdata.
                if (isshowdata) {
                    constraint_pre_c.setVisibility(View.VISIBLE);
                } else {
                    constraint_pre_c.setVisibility(View.GONE);
                }
            } else {
                // Non-paged mode: every title becomes a row and the paging controls are hidden.
                for (int idx = 0; idx < titles1.length; idx++) {
                    if (titles1 == null) {
                        return;
                    }
                    String titleListBuffer = titles1[idx];
                    if (titleListBuffer == null) {
                        return;
                    }
                    String[] formatTitle;
                    if (leixing == 104) {
                        formatTitle = titleListBuffer.split("','");
                    } else {
                        formatTitle = titleListBuffer.split("\",\"");
                    }
                    DataFlow df;
                    if (formatTitle.length == 1) {
                        df = new DataFlow(formatTitle[0], valueList1[idx], "");
                    } else {
                        df = new DataFlow(formatTitle[0], valueList1[idx], formatTitle[1]);
                    }
                    mListViewData.add(df);
                }

                if (isSort) {
                    Collections.sort(mListViewData, new Comparator<DataFlow>() {
                        @Override
                        public int compare(DataFlow dataFlow, DataFlow t1) {
                            return dataFlow.getName().compareTo(t1.getName());
                        }
                    });
                }

                mAdapter.setList(mListViewData, true);
                linear_data_flow_unit.setVisibility(View.GONE);
                view22.setVisibility(View.GONE);
                btnNext.setVisibility(View.GONE);
                btnPre.setVisibility(View.GONE);
                tvCurrentPage.setVisibility(View.GONE);
                tvTotalpage.setVisibility(View.GONE);
                tvTemp.setVisibility(View.GONE);
                ConstraintPreNext.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    /**
     * Builds the expandable page: map keys become group names, a slice of five is taken for
     * currentpage, and each group gets a copy of its children from tempList. It writes to
     * mAdapter2, so message 88 must have run first.
     */
    public void showViewVw() {
        mListViewData.clear();
        for (Map.Entry<String, String> kkk : map.entrySet()) {
            // Only keys are used; the "1,MenuNo" values from message 96 are ignored here.
            DataFlow data = new DataFlow(String.valueOf(kkk.getKey()), "", "");
            mListViewData.add(data);
        }
        if(mListViewData.size()==0)
            tvCurrentPage.setText("0");
        else
            tvCurrentPage.setText(currentpage + 1 + "");
        int zonge = 5;
        // 7 groups on page 1 give start 5 and end 7, so the page shows two groups.
        int end = (currentpage + 1) * zonge > mListViewData.size() ? mListViewData.size() : (currentpage + 1) * zonge;
        int start = currentpage * zonge;
        int t = 0;//组
        groups.clear();
        for (int idx = start; idx < end; idx++) {
            String groupStr = mListViewData.get(idx).getName();
            ArrayList<ChildItem> t2 = new ArrayList<ChildItem>();
            // A group whose codes never completed is shown with no children.
            if (tempList.containsKey(groupStr)) {
                ArrayList<ChildItem> t1 = tempList.get(groupStr);
                for (int j = 0; j < t1.size(); j++) {
                    ChildItem m = t1.get(j);
                    String re = m.getStatus();
                    String stritem = m.getChild();
                    // New ChildItem objects are made, so the adapter's groups do not share items
                    // with tempList.
                    t2.add(new ChildItem(stritem, re));
                }
                // t runs from 0 to at most 4 on a page, matching the five expansion flags.
                groups.add(new ExpandableGroup(groupStr, "", expandBooleanList[t], t2));
            } else {
                groups.add(new ExpandableGroup(groupStr, "", expandBooleanList[t], t2));
            }
            t++;
        }
        mAdapter2.setmGroups(groups);
    }

    /**
     * Turns on isshowdata and returns 0 whatever qMode is.
     */
    public char ShowDataStreamVwCcView(char qMode) {
        isshowdata = true;
        return 0;
    }

    /**
     * Clears the code left by a channel button.
     */
    public void resetShangxia() {
        shangxia = 0;
    }

    /**
     * Keeps map order until the next init sets isSort back to true.
     */
    public void setSort() {
        isSort = false;
    }

}
