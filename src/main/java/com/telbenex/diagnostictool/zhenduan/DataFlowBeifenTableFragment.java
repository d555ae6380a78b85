/*
 * Shows vehicle data-stream readings in a table. A diagnostic worker thread feeds it through
 * AddDataStreamItemCcView, InitDataStreamTitle and ShowDataStreamCcView, which post numbered
 * messages to a static Mhandler running on the UI thread. Readings are collected in the static
 * map, keyed by item id. On message 97 they are turned into rows, either paged five per screen or
 * listed all at once. The worker blocks on messageLock until the handler, an exit call or
 * onDestroy wakes it, so these static fields link the calling thread and the UI.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.DataFlowAdapter;
import com.rmondjone.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.devio.hi.ui.title.HiNavigationBar;

import model.DataFlow;

public class DataFlowBeifenTableFragment extends Fragment implements View.OnClickListener{
    public static ArrayList<String> list = new ArrayList<String>();
    public static String caiDan;
    /**
     * Static so worker-thread calls can reach it; assigned in onCreateView and set to null in
     * onDestroy, which worker methods check before posting.
     */
    public static Mhandler mHandler;
    public static int curPage = 0;
    /**
     * Set to 0 when a new title is opened and to 1 by setLastMainMenu; while 1, incoming readings
     * are dropped and ShowDataStreamCcView returns 1.
     */
    public static char ret = 0;
    public static int totalPage = 1;
    public static int currentpage = 0;
    /**
     * Monitor the worker waits on inside ShowDataStreamCcView; it is created in initView and
     * nulled in onDestroy after every waiter is woken.
     */
    static Object messageLock;
    /**
     * 0 means paged display, where the handler wakes the worker right after drawing; 1 means
     * refresh mode, where the worker stays blocked until an exit call notifies.
     */
    static int waitMode;
    /**
     * Flag passed to setLastMainMenu; 1 makes the worker post message 94 and the handler then
     * finish the activity instead of returning to the main menu.
     */
    static int temp =0;
    static Object tempobj;
    static Object obj;
    static String[] titles1;
    private XRecyclerView mRecyclerView;
    View view;
    Button btnNext, btnPre;
    TextView tvCurrentPage, tvTotalpage;
    HiNavigationBar nav_bar;
    public FruitAdapter adapter;
    private DataFlowAdapter mAdapter;
    static ArrayList<DataFlow> mListViewData;
    /**
     * Insertion-ordered, so rows keep the order items were first reported; re-reporting an id
     * replaces its value without moving it.
     */
    static LinkedHashMap<String, String> map;
    private TextView dataFlowName, dataFlowValue, dataFlowUnit;
    private View view22;
    private TextView tvTemp;
    private ConstraintLayout ConstraintPreNext;

    //更新数据流的Item视图里面显示的数值，ItemId为VIEW的ID号，Value为刷新值
    public void AddDataStreamItemCcView(long ItemId, String Value, String unit) {
        // After exit is requested, late readings from the worker are ignored rather than queued.
        if (ret == 1) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        // Packs id and value into one string split by case 96; for example id 1234 and value 56.7
        // become "1234&$,56.7".
        msg.obj = ItemId + "&$," + Value ;
        msg.what = 96;
        mHandler.sendMessage(msg);
    }

    //发送数据流菜单名到主界面
    public void InitDataStreamTitle(int uTitleId) {   //打开数据流程菜单
        ret = 0;
        // Only the first resolved string is posted as the menu title; message 98 also clears the
        // previous table.
        String[] titles = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) uTitleId);
        Message msg = mHandler.obtainMessage();
        msg.what = 98;
        msg.obj = titles[0];
        mHandler.sendMessage(msg);

    }

//进入数据流主界面
    public char ShowDataStreamCcView(char mode) {
        // Without a handler, such as after onDestroy, the call reports exit at once instead of
        // blocking forever.
        if (mHandler == null)
            return 1;
        waitMode = mode;
        Message msg = mHandler.obtainMessage();
        msg.what = 97;
        // The message is posted while holding the lock, and the handler must take the same lock to
        // notify, so the wake-up cannot arrive before wait() has released it.
        synchronized (messageLock) {
            mHandler.sendMessage(msg);
            try {
                messageLock.wait();
            } catch (Exception e) {
            }
        }
        // Set to 1 by setLastMainMenu; the worker then asks the UI to leave and blocks on tempobj,
        // which onDestroy notifies.
        if (temp == 1) {
            if (mHandler == null) {
                return 1;
            }
            mHandler.sendEmptyMessage(94);
            synchronized (tempobj) {
                try {
                    tempobj.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return 1;
        } else {
            // 0 lets the worker keep refreshing; 1 means the user left the data stream.
            return ret;
        }
    }

    //通知刷新数据流主界面
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: {
                    if (caiDan != null) {
                        nav_bar.setTitle(caiDan);
                    }
                }
                break;
                //刷新标题
                case 95: {
                    String sTitle = (String) msg.obj;
                    nav_bar.setTitle(sTitle);
                }
                break;
                //刷新数据流title
                case 98: {
                    String sTitle = (String) msg.obj;
                    nav_bar.setTitle(sTitle);
                                currentpage = 0;
                                totalPage = 0;
                                mListViewData.clear();
                                map.clear();
                                titles1 = null;

                }
                break;

                // 刷新数据流项目数值
                case 96: {
                    // The regex escapes $ to match the literal separator; split drops a trailing
                    // empty value, so "1234&$," gives one element and the item is stored with an
                    // empty value.
                    String[] ss = ((String) msg.obj).split("&\\$,");
                    if (ss.length==1){
                        map.put(ss[0],"");
                    }else {
                        map.put(ss[0],ss[1]);
                    }

                }
                break;
                //进入数据流主界面(判断手机是否锁屏，是否页面刷新，菜单栏切换)
                case 97: {
                    try {
                        // Reads isScreenOn by reflection; with the screen off the worker is
                        // released and nothing is drawn, and any failure falls through to a normal
                        // draw.
                        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                        boolean screenOn = (Boolean) PowerManager.class.getMethod("isScreenOn").invoke(pm);
                        if (screenOn == false) {
                            synchronized (messageLock) {
                                messageLock.notify();
                            }
                            ZhenDuanUtils.expresslistbin = null;
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rounds up to whole pages of five: 12 items give 12/5+1 = 3 pages, 10 items
                    // give 2.
                    if (map.size() % 5 == 0)
                        totalPage = map.size() / 5;
                    else
                        totalPage = map.size() / 5 + 1;
                    tvTotalpage.setText(totalPage + "");
                    showView();
                    ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                    setButton();
                    try {
                        ((DiagnosisMenuActivity2) getActivity()).showDataFlowView();
                    } catch (Exception ignored) {

                    }
                    // Only paged mode releases the worker here; refresh mode keeps it blocked
                    // until setLastMainMenu or showLastMainMenu notifies.
                    if (waitMode == 0) {
                        synchronized (messageLock) {
                            messageLock.notify();
                        }
                    }
                    // Runs after both the screen-off return and a normal draw, so the list is
                    // cleared whether or not the table is shown.
                    ZhenDuanUtils.expresslistbin = null;
                }
                break;

                // Posted by the worker after it wakes with temp set to 1.
                case 94: //退出动态菜单
                    if (temp == 1) {  //temp == 1,切换无动态菜单车型
                        temp = 0;
                        curPage = 0;
                        ret = 0;
                        getActivity().finish();
                    } else {  //切换其他动态菜单
                        showLastMainMenu();
                    }
                    break;
            }
        }
    }


    //退出数据流，唤醒等待中的线程
    public void setLastMainMenu(int flag) {
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
        // Resets paging and sets ret so the blocked worker sees the exit and later readings are
        // dropped.
        curPage = 0;
        ret = 1;
        temp = flag;
        // In paged mode the worker was already released by message 97, so only refresh mode needs
        // notifying here.
        if (waitMode == 1) {
            synchronized (messageLock) {
                messageLock.notify();
            }
        }
    }

    public void showLastMainMenu() {
        // The worker is woken before the activity check, so it is released even when the fragment
        // is detached.
        if (waitMode == 1) {
            synchronized (messageLock) {
                messageLock.notify();
            }
        }
        if(((DiagnosisMenuActivity2) getActivity()) == null)
            return;
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
        ((DiagnosisMenuActivity2) getActivity()).showMainView();
    }

    //当前页码
    public int DataStreamCurPageCcJAVA() {
        return currentpage;
    }


    //显示数据流主界面
    public void showView() {

        // Copies keys and values into parallel arrays in map order, so index k in mapValue matches
        // index k in the id array sent to the lookup.
        final String[] mapKey = new String[map.size()];
        String[] mapValue = new String[map.size()];
        int i=0;
        for(Map.Entry<String,String> d : map.entrySet()){
            mapKey[i]= String.valueOf(d.getKey());
            mapValue[i] = String.valueOf(d.getValue());
            i++;
        }
        tvCurrentPage.setText((currentpage+1)+"");
        mListViewData.clear();
        // Keys are item ids made from a long in AddDataStreamItemCcView; a key that is not numeric
        // would make Long.valueOf throw NumberFormatException.
        Long mapValueLong[] = new Long[map.size()];
        for (int j=0; j<map.size();j++){
            mapValueLong[j] = Long.valueOf(mapKey[j]);
        }
        // Resolves display strings for every id in one batch call; each result is matched to
        // mapValue by its index, and an empty result leaves the table unchanged.
        titles1 = ((DiagnosisMenuActivity2)getActivity()).KonnweiDiagnosisMenuSearchFileIdPiliang(32,mapValueLong);
        if (null == titles1 || titles1.length == 0) return;
        if(waitMode == 0) { //当前页面 每页显示5行
            // Rows for the current page are clamped to the last title: page 2 with 12 titles
            // covers indices 10 to 11, since 15 exceeds 12.
            int pageStart = 5 * currentpage;
            int pageEnd = 5 * (currentpage + 1) > titles1.length ? titles1.length : 5 * (currentpage + 1);
            for (int k = pageStart; k < pageEnd; k++) {
                if(titles1 == null)
                    return;
                String title = titles1[k];
                if (title == null) {
                    return;
                }
                // Each title holds a name and a unit separated by a quote-comma-quote sequence;
                // without that separator the unit is left empty.
                String[] split = title.split("\",\"");
                DataFlow dataFlow;
                if (split.length == 1) {
                    dataFlow = new DataFlow(split[0], mapValue[k], "");
                } else {
                    dataFlow = new DataFlow(split[0], mapValue[k], split[1]);
                }

                mListViewData.add(dataFlow);
            }
            mAdapter.setList(mListViewData,false);
            dataFlowUnit.setVisibility(View.VISIBLE);
            view22.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
            btnPre.setVisibility(View.VISIBLE);
            tvCurrentPage.setVisibility(View.VISIBLE);
            tvTotalpage.setVisibility(View.VISIBLE);
            tvTemp.setVisibility(View.VISIBLE);
            ConstraintPreNext.setVisibility(View.VISIBLE);
        }else { //刷新模式
            // Refresh mode lists every item with no paging, so the unit header and page controls
            // are hidden below.
            for(int j=0; j<titles1.length; j++){
                if(titles1 == null)
                    return;
                String title = titles1[j];
                if (title == null) {
                    return;
                }
                String[] split = title.split("\",\"");
                DataFlow dataFlow;
                if (split.length == 1) {
                    dataFlow = new DataFlow(split[0], mapValue[j], "");
                } else {
                    dataFlow = new DataFlow(split[0], mapValue[j], split[1]);
                }
                mListViewData.add(dataFlow);
            }
            mAdapter.setList(mListViewData,true);
            dataFlowUnit.setVisibility(View.GONE);
            view22.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            btnPre.setVisibility(View.GONE);
            tvCurrentPage.setVisibility(View.GONE);
            tvTotalpage.setVisibility(View.GONE);
            tvTemp.setVisibility(View.GONE);
            ConstraintPreNext.setVisibility(View.GONE);
        }

    }

    //界面初始化
    public void initView(View v) {

        mRecyclerView = v.findViewById(R.id.xrecyview2);
        tvCurrentPage = v.findViewById(R.id.tv_currentpage);
        tvTotalpage = v.findViewById(R.id.tv_totalpage);
        btnPre = v.findViewById(R.id.btn_pre);
        btnNext = v.findViewById(R.id.btn_next);
        nav_bar = getActivity().findViewById(R.id.nav_bar);
        dataFlowName = v.findViewById(R.id.data_flow_name);
        dataFlowValue = v.findViewById(R.id.data_flow_value);
        dataFlowUnit = v.findViewById(R.id.data_flow_unit);
        view22 = v.findViewById(R.id.view22);
        tvTemp = v.findViewById(R.id.tv_temp);
        ConstraintPreNext = v.findViewById(R.id.constraint_pre_next);

        dataFlowName.setText(getString(R.string.str_dataflow1));
        dataFlowValue.setText(getString(R.string.str_dataflow2));
        dataFlowUnit.setText(getString(R.string.str_dataflow3));

        // Recreated each time the view is built; a worker still waiting on the old monitor was
        // woken in onDestroy.
        messageLock = new Object();
        obj = new Object();
        tempobj = new Object();
        mListViewData = new ArrayList<>();
        map = new LinkedHashMap<>();
        mAdapter = new DataFlowAdapter(mListViewData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pre:
                // Guards stop paging past either end even if the button is still clickable; on
                // page 0 of 3, Previous does nothing.
                if (currentpage == 0) {
                    return;
                }
                currentpage--;
                setButton();
                showView();
                break;
            case R.id.btn_next:
                // With 3 pages, Next is ignored on page 2 because 2+1 equals totalPage.
                if (currentpage + 1 == totalPage) {
                    return;
                }
                currentpage++;
                setButton();
                showView();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dataflowview, container, false);
        initView(view);
        // The handler is created on the UI thread here, so every posted message runs there; worker
        // calls made before this point return or are skipped.
        mHandler = new Mhandler();
        return view;
    }

    @Override
    public void onDestroy() {
        list = null;
        caiDan = null;
        // Pending messages are dropped first, so no queued update touches views nulled below.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        if (messageLock != null) {
            // Wakes any worker blocked in ShowDataStreamCcView; it then finds mHandler null or
            // temp unchanged and returns without touching the UI.
            synchronized (messageLock) {
                messageLock.notifyAll();
            }
        }
        messageLock = null;
        if (tempobj != null) {
            synchronized (tempobj) {
                tempobj.notifyAll();
            }
        }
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
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        ((DiagnosisMenuActivity2)getActivity()).initDisplayOpinion();
        super.onResume();
    }

    public void setButton() {
        // One page or none disables both buttons; otherwise the first page disables only Previous,
        // the last disables only Next, and middle pages enable both, so with 3 pages page 1
        // enables both.
        if (totalPage <= 1) {
            btnPre.setBackground(getResources().getDrawable(R.drawable.tabview_nocklick));
            btnNext.setBackground(getResources().getDrawable(R.drawable.tabview_nocklick));
            btnPre.setClickable(false);
            btnNext.setClickable(false);
        } else {
            if (currentpage == 0) {
                btnPre.setBackground(getResources().getDrawable(R.drawable.tabview_nocklick));
                btnPre.setClickable(false);
                btnNext.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
                btnNext.setClickable(true);
            }
            // With exactly two pages, pages 0 and 1 each match one of the first two branches, so
            // one button is always enabled.
            if (currentpage + 1 == totalPage) {
                btnNext.setBackground(getResources().getDrawable(R.drawable.tabview_nocklick));
                btnNext.setClickable(false);
                btnPre.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
                btnPre.setClickable(true);
            }
            if (currentpage > 0 && (currentpage + 1) < totalPage) {
                btnPre.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
                btnPre.setClickable(true);
                btnNext.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
                btnNext.setClickable(true);
            }
        }
    }
}
