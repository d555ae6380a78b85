/*
 * Shows a selectable data table for a caller on another thread that builds it step by step and
 * then blocks until the user answers. Init_ReviewMenuJAVA resets the shared lists and posts the
 * title, Add_ReviewItemJAVA appends rows, Add_ReviewItemNameJAVA fills the three header cells, and
 * Show_ReviewMenuJAVA posts message 97 and waits on msgobj. Mhandler runs on the main thread and
 * builds the list from mTableDatas. An item click, the OK button or setLastMainMenu stores a
 * result in ret and notifies msgobj, which releases the waiting caller. Static fields carry this
 * state between the threads and are cleared in onDestroy.
 */
package com.telbenex.diagnostictool.obd;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ConfirmDialog;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.LookFaultVersionFlowAdapter;
import com.telbenex.diagnostictool.view.MyLinearLayoutManager;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;

import java.util.ArrayList;

import model.NumberedDataFlow;

import org.devio.hi.ui.title.HiNavigationBar;

public class ObdLookFaultTablefragment extends Fragment {
    View view;
    ConfirmDialog dialog;
    HiNavigationBar nav_bar;
    /**
     * Monitor shared by the waiting caller and the UI side; it is created in initView, so the
     * build methods need onCreateView to have run first.
     */
    public static Object msgobj;
    public static ArrayList<NumberedDataFlow> mTableDatas;
    public static ArrayList<String> mfristData;
    public static ArrayList<String> list = new ArrayList<String>();
    public static String caiDan;

    LookFaultVersionFlowAdapter mAdapter;
    RecyclerView mRecyclerView;
    TextView dataFlowName;
    TextView dataFlowValue;
    TextView dataFlowUnit;
    /**
     * Set only by setLastMainMenu(1); once the wait ends, it tells Show_ReviewMenuJAVA to post
     * exit message 94.
     */
    public static boolean isexit = false;
    public static Mhandler mHandler;
    /**
     * Last type passed to setLastMainMenu; message 94 finishes the activity only when this is 1.
     */
    public static int temp = 0;
    Button btn_ok;
    /**
     * Value returned by Show_ReviewMenuJAVA: the clicked row's getNum value, 0 for OK, -1 for type
     * 0 or -2 for type 1.
     */
    public static int ret = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_look_faultcode_listview, container, false);
        initView();
        // Created on the main thread, so every message posted to it runs on the UI thread.
        mHandler = new Mhandler();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        list = null;
        caiDan = null;
        if (mHandler != null) {
            // Drops pending messages so none of them touches the released views after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        msgobj = null;
        ZhenDuanUtils.listcon = null;
        ZhenDuanUtils.expresslistbin = null;
        mTableDatas = null;
        mfristData = null;
        isexit = false;
        temp = 0;
        dialog = null;
        nav_bar = null;
        view = null;

        btn_ok = null;
        mRecyclerView = null;
        mAdapter = null;
    }

    @Override
    public void onResume() {
        ((ObdActivity) getActivity()).initDisplayOpinion();
        super.onResume();
    }

    public void dismisscurrentdialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void initView() {
        nav_bar = getActivity().findViewById(R.id.nav_bar);

        btn_ok = view.findViewById(R.id.btn_ok);
        mRecyclerView = view.findViewById(R.id.xrecyview);

        dataFlowName = view.findViewById(R.id.data_flow_name);
        dataFlowValue = view.findViewById(R.id.data_flow_value);
        dataFlowUnit = view.findViewById(R.id.data_flow_unit);

        msgobj = new Object();
        mTableDatas = new ArrayList<>();
        mfristData = new ArrayList<>();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ObdActivity) getActivity()).LogSave("--android_click--点击:确定");
                // Type 2 gives ret 0 and no exit, so OK simply releases the waiting caller.
                setLastMainMenu(2);
            }
        });

        // showView replaces this manager with a MyLinearLayoutManager each time the list is shown.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setInitialPrefetchItemCount(200);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    public class Mhandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // refresh title from caiDan
                    if (caiDan != null) {
                        nav_bar.setTitle(caiDan);
                    }
                    break;
                case 97: // show the review list
                    ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
                    ((ObdActivity) getActivity()).dismisscurrentdialog();
                    showView();
                    if (!((ObdActivity) getActivity()).getLookFaultTablefragment().isVisible()) {
                        ((ObdActivity) getActivity()).showLookFaultView();
                    }
                    ZhenDuanUtils.expresslistbin = null;
                    // An arg1 of 0 means the list is only displayed, so the wait in
                    // Show_ReviewMenuJAVA is released at once with ret unchanged; any other value
                    // keeps the caller blocked until a click or a button.
                    int notify = msg.arg1;
                    // Clearing the header strings lets the next Add_ReviewItemNameJAVA fill
                    // indexes 0 to 2 again, which message 80 reads.
                    mfristData.clear();
                    if (notify == 0) {
                        synchronized (msgobj) {
                            msgobj.notify();
                        }
                    }
                    break;
                case 98: // set title from message text, if any
                    Object str = msg.obj;
                    if (str != null) {
                        nav_bar.setTitle((String) str);
                    }
                    break;
                case 94: // exit request
                    // A temp of 1 comes from setLastMainMenu(1), an exit request, so the activity
                    // is closed instead.
                    if (temp == 1) {
                        getActivity().finish();
                        return;
                    }
                    synchronized (msgobj) {
                        msgobj.notify();
                    }
                    break;
                case 80: // header row of the data flow table
                    // Reads the first three entries, relying on Add_ReviewItemNameJAVA having
                    // added them before it posted 80.
                    dataFlowName.setText(mfristData.get(0));
                    dataFlowValue.setText(mfristData.get(1));
                    dataFlowUnit.setText(mfristData.get(2));
                    break;
                case 95: // quick test title
                    nav_bar.setTitle((String) msg.obj);
                    break;
            }
        }
    }

    public void Init_ReviewMenuJAVA(int caideng) {
        mTableDatas.clear();
        mfristData.clear();
        isexit = false;
        ret = 0;
        // Resolves the numeric id through ZhenDuanUtils.listcon into display text; the first
        // string becomes the title through message 98.
        String[] toHexStringlistbin = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) caideng);
        Message message = mHandler.obtainMessage();
        message.what = 98;
        message.obj = toHexStringlistbin[0];
        mHandler.sendMessage(message);
    }

    public void Add_ReviewItemJAVA(int index, String expressName, int expressNum, int expressUnit) {
        String[] stringsdwon = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) expressUnit);
        // The row keeps expressNum as text together with the resolved unit string; rows stay in
        // mTableDatas until showView copies them.
        NumberedDataFlow dataFlowtura = new NumberedDataFlow(index, expressName, expressNum + "", stringsdwon[0]);
        mTableDatas.add(dataFlowtura);
    }

    public void Add_ReviewItemNameJAVA(int id, int ElementNamenum, int DescriptionNum, int UnitNum) {
        Long[] array = new Long[3];
        array[0] = Long.valueOf(ElementNamenum);
        array[1] = Long.valueOf(DescriptionNum);
        array[2] = Long.valueOf(UnitNum);
        // Resolves the three ids in one call, and the results come back in the same order for the
        // name, value and unit headers.
        String[] stringslist = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, array);  //把列表放进去

        mfristData.add(stringslist[0]);

        mfristData.add(stringslist[1]);
        mfristData.add(stringslist[2]);
        Message message = Message.obtain();
        message.what = 80;
        mHandler.sendMessage(message);

    }

    public void showLastMainMenu() {
        ((ObdActivity) getActivity()).dismisscurrentdialog();
        ((ObdActivity) getActivity()).showMainView();

    }

    /**
     * Maps type to the result: 1 gives ret -2 and marks an exit, 0 gives -1 and any other value
     * gives 0; it then wakes the waiting caller.
     */
    public void setLastMainMenu(int type) {
        ((ObdActivity) getActivity()).dismisscurrentdialog();
        temp = type;
        if (type == 1) {
            ret = -2;
            isexit = true;
        } else if (type == 0) {
            ret = -1;
        } else {
            ret = 0;
        }
        synchronized (msgobj) {
            msgobj.notify();

        }
    }

    /**
     * Returns 1 after posting the resolved title as message 95, or 0 with no effect when the view
     * has not been created yet or the fragment was destroyed.
     */
    public char QuickTestInit(int displayNum) {
        if (mHandler != null) {
            String[] stringslist = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) displayNum);  //把列表放进去
            Message message = mHandler.obtainMessage();
            message.what = 95;
            message.obj = stringslist[0];
            mHandler.sendMessage(message);
        } else {
            return 0;
        }
        return 1;
    }

    /**
     * Blocks the calling thread until msgobj is notified, so it must run off the main thread,
     * whose handler has to process message 97. The message is posted while the monitor is held,
     * and wait releases that monitor, so a notify from the UI thread cannot come before the wait
     * begins.
     */
    public int Show_ReviewMenuJAVA(int i) {
        Message message = Message.obtain();
        message.what = 97;
        message.arg1 = i;
        synchronized (msgobj) {
            mHandler.sendMessageDelayed(message, 20);
            try {
                msgobj.wait();
            } catch (Exception e) {
            }
        }
        // After setLastMainMenu(1), posts 94 so that the handler finishes the activity, while -2
        // is returned to the caller.
        if (isexit) {
            message = Message.obtain();
            message.what = 94;
            mHandler.sendMessage(message);
            return ret;
        } else {
            return ret;
        }
    }

    public void showView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        // Copies the rows so that later Add_ReviewItemJAVA calls from the caller's thread do not
        // change the list the adapter shows.
        ArrayList<NumberedDataFlow> shown = new ArrayList<>(mTableDatas);
        mAdapter = new LookFaultVersionFlowAdapter(getContext(), shown, R.layout.look_faultcode_itemview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Stores the clicked row's number as the result and releases the caller waiting in
            // Show_ReviewMenuJAVA.
            ret = shown.get(position).getNum();
            synchronized (msgobj) {
                msgobj.notify();
            }
        });
    }
}
