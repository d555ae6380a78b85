/*
 * Bridges a diagnosis thread and the UI thread through static state and two monitor objects.
 * InitActiveTestView posts button entries (message 98) that Mhandler gathers into
 * mRecyviewButtonData, AddActiveTestItemView collects item values in map, and
 * ShowActiveTestItemUseTitleIDView posts a draw or reset request and blocks on msgobj or tempobj
 * until the handler or a button click notifies. The mode in temp picks which request that call
 * sends: 2 draws the screen, 3 follows a button click, 0 and 1 lead to the exit path. Because the
 * handler that wakes the caller runs on the UI thread, these blocking calls only return when made
 * from another thread. onCreateView must run first, since it creates the monitors, collections and
 * handler the calls use.
 */
package com.telbenex.diagnostictool.zhenduan;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.DataFlowAdapter;
import com.telbenex.diagnostictool.view.MyLinearLayoutManager;
import com.rmondjone.xrecyclerview.XRecyclerView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.devio.hi.library.util.HiDisplayUtil;
import org.devio.hi.ui.title.HiNavigationBar;

import model.DataFlow;
import model.SpecialItem;

import listener.OnEnterClickListener;

public class SpecialFunctionBeifenFragment extends Fragment implements OnEnterClickListener {

    private TextView dataFlowName;
    private TextView dataFlowValue;
    private TextView dataFlowUnit;
    private View view22;
    public FruitAdapter adapter;

    private XRecyclerView mRecyclerView;
    private DataFlowAdapter mAdapter;

    public static  ArrayList<DataFlow> mListViewData;
    /**
     * Buttons collected from 98 messages; showView turns them into real Button views.
     */
    public static   CopyOnWriteArrayList<SpecialItem> mRecyviewButtonData;
    /**
     * Snapshot of the last complete button set, compared by name to decide whether the buttons
     * must be rebuilt.
     */
    public static  CopyOnWriteArrayList<SpecialItem> lastrecyviewButtonData;
    LinearLayout linearButton;
    HorizontalScrollView scrollView;
    /**
     * Item values keyed by "ItemId,&#i", in insertion order, so showView can pair them with
     * looked-up titles by position.
     */
    public static LinkedHashMap<String, String> map;

    /**
     * Monitor a caller waits on for the draw (97) and reset (99) requests.
     */
    public static Object msgobj;
    /**
     * Monitor a caller waits on for the exit (94) request; a button click notifies it too.
     */
    public static Object tempobj;

    public static ArrayList<String> list =new ArrayList<String>();

    /**
     * Result of the draw path when bBMW is nonzero: 0 after setLastMainMenu, -1 after an exit or
     * onDestroy.
     */
    public  static  int ret = -1;

    /**
     * When true, the next 98 message starts a new button set instead of appending.
     */
    public static boolean firstEnter = true;

    /**
     * Mode that ShowActiveTestItemUseTitleIDView branches on and that Mhandler checks before
     * drawing.
     */
    public static  int temp = 2;

    public static int lastMenuId = 0;

    /**
     * Index of the clicked button plus one.
     */
    public static int mPostion = 0 ;

    public static String[] titles1;

    public static Mhandler mHandler;

    HiNavigationBar nav_bar;

    /**
     * When true, showView rebuilds the button row; cleared once it has.
     */
    public static boolean button_refresh = true;

    /**
     * Number of 98 messages in the current set, compared with the expected count in arg2.
     */
    public static  int cishu = 0;

    /**
     * Suffix that keeps map keys unique; reset by InitActiveTestView.
     */
    static int i=0;
    /**
     * Keys are "ItemId,&#i", so a repeated ItemId gets its own entry and insertion order is kept.
     * For example, ItemId 5 added third gives "5,&#2", which showView splits back to 5. Value must
     * not be null, because isEmpty is called on it.
     */
    public int AddActiveTestItemView(int ItemId, String Value) {
        if ("".equals(Value) || Value.isEmpty()) {
            map.put(ItemId + ",&#" + i, "");
        } else {
            map.put(ItemId + ",&#" + i, Value);
        }
        new StringBuilder().append("ItemId=").append(ItemId).append("value=").append(Value).append("map=").append(map.size());
        // Incremented on every call, so the same ItemId added twice yields two keys, e.g. "5,&#0"
        // and "5,&#1".
        i++;
        return 0;
    }

    /**
     * Looks up menu text for nMenuId in cbstextbin when bBMW is 1, otherwise in listcon, posts it
     * as a 98 button entry with the id and expected count, and returns without waiting.
     */
    public int InitActiveTestView( int MenuNum , int nMenuId,int bBMW) {
        i=0;
        String[] menu = null;
        if (bBMW ==1) {
            menu = ZhenDuanUtils.toHexString( ZhenDuanUtils.cbstextbin, Long.valueOf(nMenuId));
        }
            else {
                 menu = ZhenDuanUtils.toHexString( ZhenDuanUtils.listcon, Long.valueOf(nMenuId));
            }

        Message msg = SpecialFunctionBeifenFragment.mHandler.obtainMessage();
        msg.what = 98;
        msg.obj = menu[0];
        msg.arg1 = nMenuId;
        msg.arg2 = MenuNum ;
        SpecialFunctionBeifenFragment.mHandler.sendMessage(msg);

        // Cleared after each entry, so values added later belong to the next screen.
        map.clear();
        return 0;
    }


    public int ShowActiveTestItemUseTitleIDView(int MenuId,int bBMW) {
        Mhandler fha = SpecialFunctionBeifenFragment.mHandler;
        Message msg = fha == null ? null : fha.obtainMessage();

        // Exit path: without a handler returns 0 at once; otherwise sends 94 and waits, then
        // returns 0 for nonzero bBMW and -1 for 0.
        if (temp==1 || temp ==0 ) {
            if (fha == null) {
                return 0;
            } else {
                msg.arg2 = bBMW;
                msg.what = 94;
            }


            // Sending and waiting inside one lock means the handler's synchronized notify cannot
            // run until wait has released the monitor, so the wake-up cannot arrive too early.
            synchronized (tempobj) {
                fha.sendMessage(msg);
                try {
                    tempobj.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (bBMW!=0) {
                return 0;
            } else {
                return -1;
            }
        } else if (temp == 3) {
            // After a click: 99 resets the mode to 2 and wakes this thread. Example: button index
            // 2 sets mPostion 3, so this returns 3 for bBMW 1 and 2 otherwise.
            synchronized (msgobj) {
                SpecialFunctionBeifenFragment.mHandler.sendEmptyMessage(99);
                try {
                    msgobj.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (bBMW==1) {
                return mPostion;
            } else {
                return (mPostion - 1 );
            }
        } else {

            // Normal path: asks the handler to draw the collected items under MenuId and waits
            // until it has.
            msg.arg1 = MenuId;
            msg.arg2 = bBMW;
            msg.what = 97;
            synchronized (msgobj) {
                SpecialFunctionBeifenFragment.mHandler.sendMessage(msg);
                try {
                    msgobj.wait();
                } catch (Exception es) {
                }
            }
            // So the next 98 message starts a fresh button set.
            firstEnter = true;
            if (bBMW==0) {
                return -1;
            } else {
                return ret;
            }
        }
    }



    /**
     * Builds the list and monitors each time the view is created; nav_bar is found in the
     * activity's layout, not in this fragment's view.
     */
    public void initView(View view) {
        mRecyclerView = (XRecyclerView)view.findViewById(R.id.xrecyview2);
        nav_bar = (HiNavigationBar) getActivity().findViewById(R.id.nav_bar);
        linearButton = (LinearLayout) view.findViewById(R.id.linear_button);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.id_scrollView);
        dataFlowName = (TextView) view.findViewById(R.id.data_flow_name);
        dataFlowValue = (TextView) view.findViewById(R.id.data_flow_value);
        dataFlowUnit = (TextView) view.findViewById(R.id.data_flow_unit);
        view22 = (View) view.findViewById(R.id.view22);


        dataFlowName.setText(getString(R.string.str_dataflow1));
        dataFlowValue.setText(getString(R.string.str_dataflow2));
        dataFlowUnit.setText(getString(R.string.str_dataflow3));

        msgobj = new Object();
        tempobj = new Object();

        mListViewData = new ArrayList<>();
        mRecyviewButtonData = new CopyOnWriteArrayList<>();
        lastrecyviewButtonData = new CopyOnWriteArrayList<>();

        map =new LinkedHashMap<>();
        mAdapter = new DataFlowAdapter(mListViewData);
        LinearLayoutManager manager = new MyLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    View view;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_specialfunctionview, container, false);
        initView(view);
        button_refresh = true;
        // Created on the thread running onCreateView, so handleMessage runs there.
        mHandler = new Mhandler();
        return view;
    }


    @Override
    public void onDestroy() {
        // Pending messages are dropped, then every waiter on both monitors is woken with the mode
        // back at 2, so no diagnosis thread stays blocked once the fragment is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (msgobj != null) {
            synchronized (msgobj) {
                temp = 2;
                msgobj.notifyAll();
            }
        }
        if (tempobj != null) {
            synchronized (tempobj) {
                tempobj.notifyAll();
            }
        }
        // Static state is reset so the next instance starts from the same defaults as a first
        // launch.
        list =null;
        mHandler = null;
        msgobj = null;
        mListViewData = null;
        mRecyviewButtonData = null;
        map = null;
        ret = -1;
        titles1 = null;
        tempobj = null;
        mRecyclerView=null;
        mAdapter=null;
        linearButton=null;
        firstEnter =true;
        temp = 2;
        ZhenDuanUtils.expresslistbin= null;
        ZhenDuanUtils.todescnbin= null;
        ZhenDuanUtils.todecnbin= null;
        ZhenDuanUtils.cbstextbin = null;
        nav_bar=null;

        view =null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * bean is not read; showView passes null. Example: the second button (id 1) sets mPostion 2.
     */
    @Override
    public void onEnterClick(SpecialItem bean, int position) {


        button_refresh = true;
        temp = 3;
        mPostion = position + 1 ;


        firstEnter=true;
        // With button_refresh set and the snapshot emptied, the next draw rebuilds the buttons.
        lastrecyviewButtonData.clear();
        new StringBuilder().append("mPostion=").append(mPostion);
        // Both monitors are notified because the caller may be waiting on either; if none waits,
        // the mode 3 still sends its next call down the click path.
        synchronized (tempobj) {
            tempobj.notify();
        }

        synchronized (msgobj) {
            msgobj.notify();
        }


    }


    @Override
    public void onResume() {
        ((DiagnosisMenuActivity2)getActivity()).initDisplayOpinion();
        super.onResume();
    }

    /**
     * Puts mainmenu into the mode so the next ShowActiveTestItemUseTitleIDView call takes that
     * branch, clears the screen state and releases a caller waiting on a draw.
     */
    public void setLastMainMenu(int mainmenu) {
        ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
        ret =0;
        mRecyviewButtonData.clear();
        temp = mainmenu;
        lastMenuId = 0;
        button_refresh = true;
        map.clear();
        lastrecyviewButtonData.clear();
        titles1   = null;
        firstEnter = true;
        synchronized (msgobj) {
            msgobj.notify();
        }


    }

    public void showLastMainMenu() {
        // Returns when the fragment is not attached to an activity.
        if (((DiagnosisMenuActivity2)getActivity()) ==null) {
            return;
        }
        ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
        ((DiagnosisMenuActivity2)getActivity()).showMainView();
    }



    /**
     * Runs on the UI thread and answers the requests posted by the blocking methods.
     */
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 100:
                    button_refresh = true;
                    break;
                case 99:
                    // Answers the click path: back to normal mode with all collected state
                    // cleared, then the waiting caller is released.
                    temp = 2;
                    titles1 = null;
                    mRecyviewButtonData.clear();
                    firstEnter=true;
                    map.clear();
                    button_refresh = true;
                    synchronized (msgobj) {
                        msgobj.notify();
                    }

                    break;
                case 97:
                    try {
                        // If the screen is off, nothing is drawn but the caller is still released;
                        // if the check itself throws, drawing goes ahead.
                        PowerManager powerManager = ((PowerManager)getActivity().getSystemService(Context.POWER_SERVICE));
                        Method isScreenOn = PowerManager.class.getMethod("isScreenOn");
                        boolean isScreenOn1 = (boolean)isScreenOn.invoke(powerManager);
                        if (!isScreenOn1)   {
                            synchronized (msgobj) {
                                msgobj.notify();
                            }
                            ZhenDuanUtils.expresslistbin=null;
                            firstEnter=true;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    new StringBuilder().append("itemId").append(map.size());
                    // Drawing only happens in mode 2; otherwise the caller stays blocked until
                    // onEnterClick, setLastMainMenu or onDestroy notifies msgobj.
                    if (temp != 2) {
                        break;
                    } else {

                        int arg1 = msg.arg1;
                        int arg2 = msg.arg2;
                        String[] title = null;
                        // arg2 0 reads titles from cbstextbin; any other value reads from listcon.
                        if (arg2 ==0) {
                            title = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin, (long) arg1);
                        } else if (arg2 == 3) {
                            title = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) arg1);
                        } else {
                            title = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) arg1);
                        }
                        if (title!=null && title.length >0) {
                            nav_bar.setTitle(title[0]);
                        }
                        showView(arg2);
                        ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
                        ((DiagnosisMenuActivity2)getActivity()).showSpecialFunctionFragment();

                        // Scrolls to the top only when the menu changed, so redrawing the same
                        // screen keeps its scroll position.
                        if (lastMenuId != arg1) {
                            mRecyclerView.scrollToPosition(0);
                        }
                        lastMenuId = arg1;
                        // Notified after the UI is updated, so the caller resumes once the screen
                        // shows its data.
                        synchronized (msgobj) {
                            msgobj.notify();
                        }
                        ZhenDuanUtils.expresslistbin=null;
                        firstEnter=true;
                        break;
                    }

             //显示主菜单标题
                case 95:
                    String es = (String)msg.obj;
                    nav_bar.setTitle(es);
                    break;
                     //控制按钮建立时刻

                case 98:
                    // Entries that arrive outside mode 2 are dropped.
                    if (temp != 2) {
                        break;
                    }

                    if (firstEnter ) {
                        mRecyviewButtonData.clear();
                        cishu=0;
                    }
                    firstEnter=false;

                    String menu = (String) msg.obj;
                    int arg1 = msg.arg1;
                    // Counts every message, skipped ids included; e.g. with arg2 3 and ids A,
                    // 0x2014, B the set completes on the third message holding two buttons.
                    cishu++;
                    int arg = msg.arg2;
                    // Items with these two ids are never added, but they still count toward arg2.
                    if (arg > 0 && arg1 !=0x2014 && arg1 != 0x229b) {
                        mRecyviewButtonData.add(new SpecialItem(menu, arg1));
                    }
                    // Once the set is complete, a size or name difference from the last set forces
                    // a rebuild, e.g. [Start, Stop] against [Start, Reset].
                    if (cishu == arg) {
                        if (!button_refresh) {
                            if (mRecyviewButtonData.size()== lastrecyviewButtonData.size()){
                                boolean data_refresh = false;
                                for (int p =0 ; p < mRecyviewButtonData.size() ; p++) {
                                    if (lastrecyviewButtonData.size()>0 ) {
                                        if (!mRecyviewButtonData.get(p).getSpecialName().equals(lastrecyviewButtonData.get(p).getSpecialName())) {
                                            data_refresh = true;
                                            break;
                                        }
                                    }
                                }
                                for (int q=0 ; q <lastrecyviewButtonData.size() ; q++) {
                                    if (mRecyviewButtonData.size()>0) {
                                        if (!mRecyviewButtonData.get(q).getSpecialName().equals(lastrecyviewButtonData.get(q).getSpecialName())) {
                                            data_refresh = true;
                                            break;
                                        }
                                    }
                                }
                                if (data_refresh) {
                                    button_refresh = true;
                                }
                            } else {
                                button_refresh =true;
                            }
                        }
                        // Stores the complete set as the snapshot for the next comparison.
                        lastrecyviewButtonData.clear();
                        lastrecyviewButtonData.addAll(mRecyviewButtonData);
                    }
                    break;

                case 94:

                    // In state 1 the waiter is released and the activity finishes. Otherwise the
                    // waiter is released and state returns to 2. arg2 0 also shows a toast.
                    int mMainMenu = msg.arg2;
                    if (temp == 1) {
                        synchronized(tempobj) {
                            tempobj.notify();
                        }
                        // In state 1 the activity finishes right after the waiter is released.
                        getActivity().finish();
                        temp = 2;
                        break;
                    }

                    synchronized(tempobj) {
                        tempobj.notify();
                    }
                    titles1 = null;
                    map.clear();
                    button_refresh =true;
                    temp = 2;
                    ret =-1;
                    // Data rows are cleared too, leaving nothing of the old screen for the next
                    // draw.
                    mListViewData.clear();
                    mRecyviewButtonData.clear();
                    firstEnter=true;
                    if (mMainMenu ==0) {
                        Toast.makeText(getActivity(), "请先退出当前功能", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    }

    /**
     * Rebuilds the button row if flagged, then rebuilds the data rows by pairing map values with
     * titles looked up from their item ids.
     */
    public void showView(int bbmw) {


        if (button_refresh) {
            button_refresh = false;
            linearButton.removeAllViews();
            int len = mRecyviewButtonData.size();

            if (len != 0) {
                int width = 0;
                if (mRecyviewButtonData.size()<4) {
                    // Button width comes from HiDisplayUtil.pxPingmu: if it returns 1080, three
                    // buttons get 1080/3-20=340, five get 1080/5-10=206, and ten or more get
                    // 1080/8-10=125 so the row scrolls.
                    width = HiDisplayUtil.pxPingmu(getActivity()) / len - 20;
                } else if (mRecyviewButtonData.size() < 9) {
                    width = HiDisplayUtil.pxPingmu(getActivity()) / len - 10;
                } else {
                    width = HiDisplayUtil.pxPingmu(getActivity()) / 8 - 10;
                }

                for (int i = 0; i < len; i++) {
                    Button button = new Button(getActivity());
                    button.setText(mRecyviewButtonData.get(i).getSpecialName());
                    button.setBackgroundResource(R.drawable.tabview_clickback);
                    button.setTextColor(getActivity().getResources().getColor(R.color.white));
                    button.setTextSize(20);
                    // The id is the list index, which the click listener reads back and passes to
                    // onEnterClick.
                    button.setId(i);

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int cid = v.getId();
                            onEnterClick(null, cid);
                        }
                    });

                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT); //创建一个LinearLayout.LayoutParams params对象
                    linearParams.setMargins(5, 10, 5, 0);
                    button.setLayoutParams(linearParams);

                    linearButton.addView(button);
                }
            }
            scrollView.fullScroll(View.FOCUS_UP);
        }


        // Copies keys and values into arrays in insertion order so index m means the same item in
        // both.
        String[] gettitle = new String[map.size()];
        String[] getvalue = new String[map.size()];
        int position = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            gettitle[position] = String.valueOf(entry.getKey());
            getvalue[position] = String.valueOf(entry.getValue());
            position++;
        }
        mListViewData.clear();
        Long[] str = new Long[map.size()];
        for (int m = 0; m < map.size(); m++) {
            // Strips the ",&#" suffix to get the numeric ItemId; a non-numeric prefix would throw.
            String[] split = gettitle[m].split(",&#");
            str[m] = Long.valueOf(split[0]);

        }


        // The value passed with the ids to the activity's batch lookup depends only on bbmw.
        int HextoDec = 0;
        if (bbmw == 1) {
            HextoDec = 32;
        } else {
            HextoDec = 37;
        }

         String[] titles = null;
        titles = ((DiagnosisMenuActivity2)getActivity()).KonnweiDiagnosisMenuSearchFileIdPiliang(HextoDec,str);
        SpecialFunctionBeifenFragment.titles1 = titles;
        // Without a usable first title the rows are cleared and the method returns before the
        // adapter is touched.
        if (titles == null || titles.length == 0 || titles[0] == null) {
            mListViewData.clear();
            return;
        }

        // titles1 is read on every pass, since another thread may reset it
        for (int z = 0; titles1 != null && z < titles1.length; z++) {
            if (titles1 == null)
                return;
            String title = titles1[z];
            if (title == null)
                return;
            // A title such as Speed","km/h splits into name Speed and unit km/h; with no separator
            // the unit is empty.
            String[] split = title.trim().split("\",\"");
            // Titles past the number of values are ignored, so the row count is the smaller of the
            // two counts.
            if (z >= getvalue.length) {
                break;
            }

            // Only i equal to z acts, pairing title z with value z.
            for (int i = 0; i < getvalue.length; i++) {
                if (i != z) {
                    continue;
                }

                DataFlow dataFlow;
                if (split.length == 1) {
                    dataFlow = new DataFlow(split[0], getvalue[i], "");
                } else {
                    dataFlow = new DataFlow(split[0], getvalue[i], split[1]);
                }
                mListViewData.add(dataFlow);
            }
        }

        // The unit column and divider are shown only once rows have been built.
        dataFlowUnit.setVisibility(View.VISIBLE);
        view22.setVisibility(View.VISIBLE);
        mAdapter.setList(mListViewData,false);
    }

    public FruitAdapter getAdapter() {
        return adapter;
    }

    public DataFlowAdapter getmAdapter() {
        return mAdapter;
    }
}
