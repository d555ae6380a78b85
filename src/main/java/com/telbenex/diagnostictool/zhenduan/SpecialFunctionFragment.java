/*
 * Shows a row of function buttons above a name, value and unit list, filled by another thread
 * through static fields and the Mhandler message queue. The caller sends one message 98 per button
 * through KonnweiSpecialFunctionInitId and stores values with KonnweiSpecialFunctionAddItemId. It
 * then calls KonnweiSpecialFunctionShowView, which posts message 97 and blocks on msgobj until the
 * handler has drawn everything with showView. A button click sets temp to 3 and mPostion, and the
 * next blocked KonnweiSpecialFunctionShowView reads these after it wakes to return the choice.
 * onDestroy wakes any waiter and nulls the shared statics, so onCreateView must run again before
 * the calls are usable.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.SpeicalDataFlowAdapter;
import com.telbenex.diagnostictool.view.MyLinearLayoutManager;
import com.rmondjone.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.CommonDialog;
import app.ui.ToastUtil;

import model.DataFlow;
import model.DiagSaveLog;
import model.SpecialItem;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.library.util.HiDisplayUtil;
import org.devio.hi.ui.title.HiNavigationBar;

import listener.OnEnterClickListener;

public class SpecialFunctionFragment extends Fragment implements OnEnterClickListener {
    /**
     * Snapshot of the last complete button list, compared by name and position against the next
     * complete list in message 98 to decide whether the buttons must be rebuilt.
     */
    public static CopyOnWriteArrayList<SpecialItem> lastrecyviewButtonData;
    /**
     * Rows behind mAdapter, rebuilt by showView by pairing titles1 with the map values by index.
     */
    public static ArrayList<DataFlow> mListViewData;
    /**
     * Buttons gathered by message 98 for the current batch; showView creates one Button per entry.
     */
    public static CopyOnWriteArrayList<SpecialItem> mRecyviewButtonData;
    public static String[] titles1;
    /**
     * Created only in onCreateView and nulled in onDestroy, so the Konnwei methods and saveLog can
     * post only while the fragment has a view.
     */
    public static Mhandler mHandler;
    public static Object msgobj;//等待/唤醒用的锁对象
    public static Object tempobj;
    /**
     * Keys have the form ItemId plus ",&#" plus the counter i, mapped to the item's value, in the
     * order they were added.
     */
    public static LinkedHashMap<String, String> map;
    /**
     * Returned by KonnweiSpecialFunctionShowView for Types 1 and 3 when no click and no back
     * happened; it is -1 after resets and 0 after setLastMainMenu.
     */
    public static int ret = -1;
    /**
     * When true, the next message 98 starts a new batch by clearing mRecyviewButtonData and cishu.
     */
    public static boolean firstEnter = true;
    /**
     * Values the code uses: 2 lets message 98 add buttons, 3 marks a button click, and 0 or 1, set
     * through setLastMainMenu, make KonnweiSpecialFunctionShowView post message 94.
     */
    public static int temp = 2;//记录当前是那个界，主菜单界还是子功能界面
    public static int lastMenuId = 0; //上一个功能ID
    /**
     * One-based, because onEnterClick increments the button index before storing it.
     */
    public static int mPostion = 0;//当前按住那个按钮
    /**
     * When true, showView rebuilds the button row and clears this flag, so the buttons are rebuilt
     * only once for each change.
     */
    public static boolean button_refresh = true;
    /**
     * Number of message 98 calls counted in the current batch; the batch is complete when it
     * equals the total carried in arg2.
     */
    public static int cishu = 0;
    private XRecyclerView mRecyclerView;


    public FruitAdapter adapter;
    private SpeicalDataFlowAdapter mAdapter;
    private TextView dataFlowName;
    private TextView dataFlowValue;
    private TextView dataFlowUnit;
    private LinearLayout linear_data_flow_unit;
    private View view22;
    LinearLayout linearButton;
    /**
     * Key counter for map, reset to 0 by KonnweiSpecialFunctionInitId.
     */
    static int i = 0;
    HiNavigationBar nav_bar;
    View view;

    HorizontalScrollView scrollView;

    /**
     * Returns the shared state to the start of a new data stream; map and mRecyviewButtonData must
     * be non-null, that is, between initView and onDestroy.
     */
    public void FlashDataStream_JAVA() {
        //清空所有内容
        temp = 2;
        titles1 = null;
        ret = -1;
        mRecyviewButtonData.clear();
        firstEnter = true;
        map.clear();
        button_refresh = true;
    }

    /**
     * Always returns 0; value must be non-null, because value.isEmpty() is called when the string
     * is not empty.
     */
    public int KonnweiSpecialFunctionAddItemId(int ItemId, String value) {
        if (("").equals(value) || value.isEmpty()) {
            // The counter i makes every key unique, so the same ItemId can appear more than once.
            // The LinkedHashMap keeps the order of adding. For example, item 12 added twice gives
            // "12,&#0" and "12,&#1". showView splits on ",&#" to get 12 back.
            map.put(ItemId + ",&#" + i, "");
        } else {
            map.put(ItemId + ",&#" + i, value);
        }
        // Incremented after each add, so the keys count up from 0 since the last
        // KonnweiSpecialFunctionInitId.
        i = i + 1;
        return 0;
    }

    /**
     * 添加按钮项
     */
    public int KonnweiSpecialFunctionInitId(int ItemNum, int MenuId, int Type) {
        // Clears the search mode, so setSearchList must be called after this and before showing
        // the view if fileId 41 is wanted.
        isSearchList = 0;
        //初始化数据流
        //需要在主线程中进行弹出框的显示，因此需要使用handle向主线程发出消息

        i = 0;
        //根据Id来查找动作名字
        String[] tempstr = null;
        // Picks the table for the title lookup: for vehicle types 100 and 105, Types 0, 1 and 2
        // use cbstextbin, listcon and bmstextbin, as message 97 does; for other types, Type 1 uses
        // cbstextbin and every other Type uses listcon.
        if (DiagnosisMenuActivity2.types.intValue() != 100 && DiagnosisMenuActivity2.types.intValue() != 105) {
            if (Type == 1) {
                tempstr = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin, (long) MenuId);
            } else if (Type == 3) {
                tempstr = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) MenuId);
            } else {
                tempstr = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) MenuId);
            }
        } else {
            if (Type == 0) {
                tempstr = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin, (long) MenuId);
            } else if (Type == 1) {
                tempstr = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) MenuId);
            } else if (Type == 2) {
                tempstr = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmstextbin, (long) MenuId);
            }

        }

        // The handler treats each message 98 as one button, with MenuId as the button id and
        // ItemNum as the number of messages in the batch, so the caller is expected to send
        // ItemNum of them.
        Message msg = new Message();
        msg.what = 98;
        msg.obj = tempstr[0];
        msg.arg1 = MenuId;
        msg.arg2 = ItemNum;
        mHandler.sendMessage(msg);
        // Clearing here drops values added before the button definitions, so data items must be
        // added after the last InitId call.
        map.clear();
        return 0;
    }

    /**
     * 跳出弹窗显示的方法
     */
    public int KonnweiSpecialFunctionShowView(int ItemNum, int Type) {

        //向主线程发送显示消息，然后等待主线程处理完成后notify

        Message mesg = mHandler.obtainMessage();
        mesg.arg1 = ItemNum;
        mesg.arg2 = Type;
        mesg.what = 97;
        // The handler takes msgobj before it notifies, so sending while holding msgobj lets this
        // thread reach wait() first.
        synchronized (msgobj) {
            mHandler.sendMessageDelayed(mesg, 20);
            try {
                msgobj.wait();
            } catch (Exception e) {
            }
        }

        // temp is read only after the handler has notified. For example, if the third button
        // (index 2) was clicked, mPostion is 3, so Type 1 returns 3 and Type 0 returns 2 through
        // the temp 3 branch below.
        if (temp == 1 || temp == 0) {
            Message m = new Message();
            m.arg2 = Type;
            m.what = 94;//通知关闭dialog的消息
            mHandler.sendMessageDelayed(m, 20);
            //      点击返回时，需要清楚所有界面刷新的项目，包括菜单界面
            if (Type == 0 || Type == 2)
                return -1;
            else
                return 0;
        } else if (temp == 3) {
            // The queue handles messages in order, so message 99 resets temp to 2 before the next
            // batch of message 98 arrives; otherwise message 98 would be ignored.
            map.clear();
            mHandler.sendEmptyMessage(99);
            if (Type == 1) {
                return mPostion;
            } else {
                return mPostion - 1;
            }
        }

        // No click and no back: the next batch starts a new button list, Types 0 and 2 give -1 and
        // the others give ret.
        firstEnter = true;
        if (Type == 0 || Type == 2)
            return -1;
        else
            return ret;
    }

    /**
     * Creates new shared collections and a new msgobj each time the view is created. A waiting
     * thread must therefore call KonnweiSpecialFunctionShowView after this, so that it waits on
     * the same object that the handler notifies.
     */
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.xrecyview2);
        FragmentActivity activity = getActivity();
        // The navigation bar is looked up in the activity, not in the fragment view, and message
        // 97 and saveLog use it for the title.
        nav_bar = activity.findViewById(R.id.nav_bar);
        linearButton = view.findViewById(R.id.linear_button);
        scrollView = view.findViewById(R.id.id_scrollView);

        dataFlowName = view.findViewById(R.id.data_flow_name);
        dataFlowValue = view.findViewById(R.id.data_flow_value);
        dataFlowUnit = view.findViewById(R.id.data_flow_unit);
        linear_data_flow_unit = view.findViewById(R.id.linear_data_flow_unit);
        view22 = view.findViewById(R.id.view22);
        dataFlowName.setText(getString(R.string.str_dataflow1));
        dataFlowValue.setText(getString(R.string.str_dataflow2));
        dataFlowUnit.setText(getString(R.string.str_dataflow3));
        // A new lock object, so a thread still waiting on a lock from an earlier view is not woken
        // through this one.
        SpecialFunctionFragment.msgobj = new Object();
        SpecialFunctionFragment.tempobj = new Object();
        oldtitle = "";
        mListViewData = new ArrayList<DataFlow>();
        mRecyviewButtonData = new CopyOnWriteArrayList<SpecialItem>();
        lastrecyviewButtonData = new CopyOnWriteArrayList<SpecialItem>();

        SpecialFunctionFragment.map = new LinkedHashMap<String, String>();
        mAdapter = new SpeicalDataFlowAdapter(mListViewData);
        LinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh and load-more are off because only showView changes the list.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_specialfunctionview, container, false);
        // initView must run before mHandler is set, so no message can reach a handler while the
        // views and collections are missing.
        initView(view);

        SpecialFunctionFragment.temp = 2;
        button_refresh = true;
        mHandler = new Mhandler();


        return view;
    }

    @Override
    public void onDestroy() {
        // Pending messages, including an unhandled message 97, are removed, so the handler would
        // never notify. notifyAll with temp set to 2 releases a thread blocked in
        // KonnweiSpecialFunctionShowView through its final branch.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (msgobj != null) {
            synchronized (msgobj) {
                temp = 2;
                msgobj.notifyAll();
            }
        }
        // From here on the statics are null, so any later call to the Konnwei methods would throw
        // until onCreateView runs again.
        list = null;
        mHandler = null;
        msgobj = null;
        mListViewData = null;
        mRecyviewButtonData = null;
        map = null;
        ret = -1;
        titles1 = null;
        tempobj = null;
        mRecyclerView = null;
        mAdapter = null;
        linearButton = null;
        firstEnter = true;
        temp = 2;

        // Releases the lookup tables in ZhenDuanUtils that the title lookups in this class read.
        ZhenDuanUtils.expresslistbin = null;
        ZhenDuanUtils.todescnbin = null;
        ZhenDuanUtils.todecnbin = null;
        ZhenDuanUtils.cbstextbin = null;
        ZhenDuanUtils.bmstextbin = null;
        nav_bar = null;
        view = null;
        super.onDestroy();

    }

    @Override
    public void onEnterClick(SpecialItem callBean, int position) {
        // position is the zero-based button id; it is logged and stored one-based. callBean is not
        // used, and showView passes null.
        position++;
        String str = "--android_click--点击:第" + position + "项";
        ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(str);
        button_refresh = true;
        // temp 3 tells the next KonnweiSpecialFunctionShowView that a button was chosen, and
        // button_refresh forces the next button list to be rebuilt whatever it contains.
        temp = 3;
        mPostion = position;
        firstEnter = true;
        lastrecyviewButtonData.clear();
    }

    @Override
    public void onResume() {
        ((DiagnosisMenuActivity2) getActivity()).initDisplayOpinion();
        super.onResume();
    }

    public static ArrayList<String> list = new ArrayList<>();

    /**
     * Builds one log entry from the current rows, writes it through the activity's DAO on the
     * calling thread, then posts message 999 to show the saved dialog.
     */
    public void saveLog() {
        DataStoreUtils dataStoreUtils = DataStoreUtils.INSTANCE;
        String CAR_NAME = "car_name";
        String car_bmw_txt = getActivity().getString(R.string.car_bmw_txt);
        // The car name comes from the stored "car_name" entry; R.string.car_bmw_txt is passed as
        // the fallback.
        String syncData = dataStoreUtils.getSyncData(CAR_NAME, car_bmw_txt);
        // A SimpleDateFormat built with the device's default locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String mainName = nav_bar.getTitle().getText().toString();
        StringBuilder sb = new StringBuilder();
        // One line per row, as name, value and unit separated by spaces. For example, two rows
        // give "A 1 x\nB 2 y" once the last newline is removed below.
        for (int i = 0; i < mListViewData.size(); i++) {
            DataFlow bean = mListViewData.get(i);
            sb.append(bean.getName() + " " + bean.getValue() + " " + bean.getUnit());
            sb.append("\n");
        }
        // The check keeps deleteCharAt off an empty builder when there are no rows.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String dataFlow = sb.toString();
        DiagSaveLog logBean = new DiagSaveLog(0, syncData, time, mainName, dataFlow);
        DiagnosisMenuActivity2.Companion.getDiagSaveLogDao().insert(logBean);
        Message msg = mHandler.obtainMessage();
        msg.what = 999;
        msg.obj = logBean;
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on the thread that called onCreateView, because the Handler is built with no Looper
     * argument; every UI change requested by the Konnwei methods passes through here.
     */
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Read for every message, so the fragment must still be attached to a
            // DiagnosisMenuActivity2 when any message arrives.
            int cartype = ((DiagnosisMenuActivity2) getActivity()).getTypes();
            switch (msg.what) {
                case 94: {   //对话框被关闭
                    final int Type = msg.arg2;
                    // For the listed vehicle types, and for other types when temp is not 1, the
                    // state goes back to the main function screen. Only temp 1 with another type
                    // finishes the activity as a normal exit.
                    if (cartype == 102 || cartype == 103 || cartype == 106 || cartype == 204 || cartype == 100) {  //部分的车型直接返回
                        titles1 = null;
                        map.clear();
                        button_refresh = true;
                        temp = 2;
                        ret = -1;
                        mListViewData.clear();
                        mRecyviewButtonData.clear();
                        firstEnter = true;
                        if (Type == 0 || Type == 2)
                            ToastUtil.showToast(getActivity(), getString(R.string.exit_message_str));
                        return;
                    } else {
                        if (SpecialFunctionFragment.temp == 1) {
                            DiagnosisMenuActivity2.Companion.setNormalExit(true);
                            getActivity().finish();
                            temp = 2;
                        } else {//需要返回到主功能界面
                            titles1 = null;
                            map.clear();
                            button_refresh = true;
                            temp = 2;
                            ret = -1;
                            mListViewData.clear();
                            mRecyviewButtonData.clear();
                            firstEnter = true;
                            if (Type == 0 || Type == 2)
                                ToastUtil.showToast(getActivity(), getString(R.string.exit_message_str));
                        }
                    }
                    break;
                }
                // Sets the navigation title to the string in msg.obj.
                case 95:
                    String nav_title = (String) msg.obj;
                    nav_bar.setTitle(nav_title);
                    break;
                case 97:    //弹出菜单弹窗，然后等待条件
                    // The lock is held for the whole drawing, so the thread in
                    // KonnweiSpecialFunctionShowView resumes only after this block is left, not at
                    // notify.
                    synchronized (msgobj) {
                        try {
                            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                            // isScreenOn is called by reflection. When the screen is off, the
                            // waiter is woken without drawing; if the call throws, the trace is
                            // printed and drawing goes on.
                            boolean isScreenOn = (boolean) PowerManager.class.getMethod("isScreenOn").invoke(pm);
                            if (!isScreenOn) {
                                msgobj.notify();
                                ZhenDuanUtils.expresslistbin = null;
                                firstEnter = true;
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final String[] tempstr;

                        final int ItemNum = msg.arg1;
                        final int Type = msg.arg2;
                        if (Type == 0) {
                            tempstr = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin, (long) ItemNum);
                        } else if (Type == 1) {
                            tempstr = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) ItemNum);
                        } else if (Type == 2) {
                            tempstr = ZhenDuanUtils.toHexString(ZhenDuanUtils.bmstextbin, (long) ItemNum);
                        } else if (Type == 3) {
                            tempstr = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) ItemNum);
                        } else {
                            tempstr = null;
                        }

                        if (tempstr != null && tempstr.length > 0) {
                            // The title is set only when the new text differs from oldtitle, so
                            // repeated refreshes of the same menu leave the bar alone.
                            if (oldtitle != tempstr[0] && !tempstr[0].equals(oldtitle)) {
                                nav_bar.setTitle(tempstr[0]);
                                oldtitle = tempstr[0];
                            }
                        }
                        // Draws first, then closes the activity's current dialog, marks back press
                        // handling and brings this fragment forward if it is hidden.
                        showView(Type);
                        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                        DiagnosisMenuActivity2.Companion.setClickBackpress(true);
                        if (!((DiagnosisMenuActivity2) getActivity()).getSpecialFunctionFragment().isVisible()) {
                            ((DiagnosisMenuActivity2) getActivity()).showSpecialFunctionFragment();
                        }
                        // When the menu id changes, the list scrolls to the top; refreshing the
                        // same menu keeps the scroll position.
                        if (lastMenuId != ItemNum) {
                            //当当前菜单与上一个菜单不同时，需要把滚动条设置到最上
                            mRecyclerView.scrollToPosition(0);
                        }
                        // Recorded on every draw, so the next message 97 compares against this
                        // menu.
                        lastMenuId = ItemNum;
                        //唤醒java线程
                        msgobj.notify();
                        firstEnter = true;
                    }
                    break;
                case 98://初始化菜单
                    // Buttons are accepted only while temp is 2, so messages that arrive after a
                    // click or a back are dropped until a reset.
                    if (SpecialFunctionFragment.temp != 2) {
                        return;
                    }
                    if (firstEnter) {
                        mRecyviewButtonData.clear();
                        cishu = 0;
                    }
                    firstEnter = false;
                    // obj holds the button text looked up in KonnweiSpecialFunctionInitId, arg1
                    // its id and arg2 the batch size.
                    String btname = (String) msg.obj;
                    int btId = msg.arg1;
                    // cishu is counted for the hidden ids 8228 and 8851 too, so hidden
                    // buttons still count toward allsize.
                    cishu = cishu + 1;
                    int allsize = msg.arg2;
                    // A batch with a total of 0 or less adds no buttons.
                    if (allsize > 0 && btId != 8228 && btId != 8851) { //这两个按钮不显示
                        mRecyviewButtonData.add(new SpecialItem(btname, btId));
                    }
                    // At the end of a batch, a rebuild is requested if the sizes differ or if any
                    // name differs at the same position. For example, an old list [A, B] against a
                    // new [A, C] fails at j = 1 and sets button_refresh.
                    if (cishu == allsize) { //当前次数等于总次数，就把arrayist对象数组赋值给另一个对象，然后再和下一个对象比较
                        if (!button_refresh) {
                            if (mRecyviewButtonData.size() == lastrecyviewButtonData.size()) {
                                boolean refreshItem = false;

                                A:
                                for (int j = 0; j < mRecyviewButtonData.size(); j++) {
                                    if (lastrecyviewButtonData.size() > 0 && !mRecyviewButtonData.get(j).getSpecialName().equals(lastrecyviewButtonData.get(j).getSpecialName())) {
                                        refreshItem = true;
                                        break A;
                                    }
                                }
                                B:
                                for (int j = 0; j < lastrecyviewButtonData.size(); j++) {
                                    if (mRecyviewButtonData.size() > 0 && !mRecyviewButtonData.get(j).getSpecialName().equals(lastrecyviewButtonData.get(j).getSpecialName())) {
                                        refreshItem = true;
                                        break B;
                                    }
                                }
                                if (refreshItem)
                                    button_refresh = true;
                            } else {
                                button_refresh = true;
                            }
                        }
                        // The new batch becomes the snapshot for the next comparison, whether or
                        // not a rebuild was requested.
                        lastrecyviewButtonData.clear();
                        lastrecyviewButtonData.addAll(mRecyviewButtonData);
                    }
                    break;
                case 99://重置界面状态
                    // Sent after a click has been returned; it puts temp back to 2 so that the
                    // next batch of buttons is accepted.
                    temp = 2;
                    titles1 = null;
                    mRecyviewButtonData.clear();
                    firstEnter = true;
                    button_refresh = true;
                    break;
                case 100://通知界面按钮刷新重置的值
                    // Forces the next showView to rebuild the buttons.
                    button_refresh = true;
                    break;
                case 999:      //保存成功后的提示框
                    // The confirm button only closes the dialog; the other button closes it and
                    // opens the share page through ARouter with the saved entry under "savebean".
                    DiagSaveLog logBean = (DiagSaveLog) msg.obj;
                    CommonDialog dialog2 = new CommonDialog(getActivity());
                    dialog2.setCancelable(false);
                    dialog2.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(getString(R.string.save_success_str))
                            .setTextInputMode(false, 1)
                            .setDialogCallback(new CommonDialog.DialogCallback() {

                                @Override
                                public void onPositiveClick() {
                                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--点击:弹框-确定");
                                    dialog2.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--点击:弹框-分享");
                                    dialog2.dismiss();
                                    ARouter.getInstance()
                                            .build("/telbenex/shareacivity")
                                            .withSerializable("savebean", logBean)
                                            .navigation(getActivity());

                                }
                            }).show();
                    // Labels and the hidden wait view are set after show(), on the dialog that is
                    // already shown.
                    dialog2.getNegativeButton().setText(getResources().getString(R.string.setting_sharedata));
                    dialog2.getPositiveButton().setText(getResources().getString(R.string.dialog_text_ok));
                    dialog2.getWaitView().setVisibility(View.GONE);
                    break;
            }
        }
    }

    //设置复位标志位
    public void setLastMainMenu(int temp) {
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
        // Resets the shared state with the temp passed in. With 0 or 1, the next
        // KonnweiSpecialFunctionShowView takes the close path; with 2, it returns ret, which is
        // now 0 for Types 1 and 3. lastMenuId 0 makes the next menu scroll to the top.
        ret = 0;
        mRecyviewButtonData.clear();
        SpecialFunctionFragment.temp = temp;
        lastMenuId = 0;
        button_refresh = true;
        map.clear();
        lastrecyviewButtonData.clear();
        titles1 = null;
        firstEnter = true;
    }

    public void showLastMainMenu() {
        // A detached fragment does nothing, because getActivity() is null.
        if ((DiagnosisMenuActivity2) getActivity() == null) {
            return;
        }
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
        ((DiagnosisMenuActivity2) getActivity()).showMainView();
    }

    /**
     * Last title written to the navigation bar by message 97, cleared in initView.
     */
    public static String oldtitle = "";

    /**
     * 显示按钮和数据流列表（名称 数值 单位）
     */
    public void showView(final int Type) {
        // Any exception below is swallowed, which can leave the buttons or rows partly updated
        // without any report.
        try {
            if (button_refresh) {
                button_refresh = false;
                linearButton.removeAllViews();          // 清除所有 按钮
                int length = mRecyviewButtonData.size();
                final Button[] bt = new Button[length];
                if (length != 0) {
                    int screent = 0;
                    // Take W as the value HiDisplayUtil.pxPingmu returns. Fewer than 4 buttons get
                    // W/n - 20 each and 4 to 8 get W/n - 10; from 9 on each gets W/8 - 10, so the
                    // row grows past W and scrolls. With W = 1080, 3 buttons are 340 wide and 10
                    // buttons 125 each, 1250 in all.
                    if (mRecyviewButtonData.size() < 4) {
                        screent = HiDisplayUtil.pxPingmu(getActivity()) / length - 20;
                    } else if (mRecyviewButtonData.size() < 9) {
                        screent = HiDisplayUtil.pxPingmu(getActivity()) / length - 10;
                    } else {
                        screent = HiDisplayUtil.pxPingmu(getActivity()) / 8 - 10;
                    }
                    for (int i = 0; i < bt.length; i++) {
                        bt[i] = new Button(getActivity());
                        bt[i].setText(mRecyviewButtonData.get(i).getSpecialName());
                        bt[i].setBackgroundResource(R.drawable.tabview_clickback);
                        bt[i].setTextColor(getActivity().getResources().getColor(R.color.white));
                        bt[i].setTextSize(20);
                        // 设置 ID 用于匹配 按钮 序号
                        bt[i].setId(i);
                        //设置 点击事件
                        int finalI = i;
                        bt[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String str = "--android_click--点击:按钮" + bt[finalI].getText().toString();
                                ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog(str);
                                int id = v.getId();
                                DiagnosisMenuActivity2.Companion.setClickFlag(true);
                                onEnterClick(null, id);
                            }
                        });
                        //设置 位置
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screent, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(5, 10, 5, 10);
                        bt[i].setLayoutParams(layoutParams);
                        // 添加按钮
                        linearButton.addView(bt[i]);
                    }
                }
                // The rebuilt row starts scrolled back to its beginning.
                scrollView.fullScroll(HorizontalScrollView.FOCUS_UP);//水平滚动条移动到初始位置
            }
            // With no values, the rows already shown are kept as they are.
            if (map.size() == 0) {
                return;
            }

            int mapsize = map.size();
            String[] keyList = new String[mapsize];
            String[] valueList = new String[mapsize];

            int i = 0;
            // Copies keys and values in the order they were added, so index j of valueList matches
            // index j of arKeys and of the titles that come back.
            for (Map.Entry<String, String> mapEntry : map.entrySet()) {
                Object key = mapEntry.getKey();
                keyList[i] = String.valueOf(key);
                Object value = mapEntry.getValue();
                valueList[i] = String.valueOf(value);
                ++i;
            }

            //清空数据
            mListViewData.clear();

            //第一步：把map的key的值转化成长整形数据
            Long[] arKeys = new Long[mapsize];
            for (int j = 0; j < mapsize; j++) {
                // Takes the ItemId before the separator, for example "12,&#0" gives 12. A key that
                // does not parse throws, and the catch at the end absorbs it.
                arKeys[j] = Long.valueOf(keyList[j].split(",&#")[0]);
            }
            //第二步：把这个长整型的数字转化成标题字符串
            int fileId;
            // Search mode takes precedence over Type; Type 1 depends on the vehicle type and falls
            // back to 32, and an unknown Type gives 0.
            if (isSearchList == 1) {
                //表示是查询的过来的表格数据
                fileId = 41;
            } else if (Type == 1) {
                if (DiagnosisMenuActivity2.types.intValue() == 104) {
                    fileId = 212;
                } else if (DiagnosisMenuActivity2.types.intValue() == 105) {
                    fileId = 52;
                } else if (DiagnosisMenuActivity2.types.intValue() == 109) {
                    fileId = 206;
                } else if (DiagnosisMenuActivity2.types.intValue() == 111) {
                    fileId = 78;
                } else {
                    fileId = 32;
                }
            } else if (Type == 0) {
                fileId = 37;
            } else if (Type == 2) {
                fileId = 39;
            } else if (Type == 3) {
                fileId = 212;
            } else {
                fileId = 0;
            }
            titles1 = null;
            // Looks up all titles in one call; the result is read by index against valueList.
            titles1 = ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuSearchFileIdPiliang(fileId, arKeys);

            if (titles1 == null || titles1.length == 0) {
                //titles1长度为0，表示传输过来的数据条数为0
                mListViewData.clear();
                return;
            }

            String regex;
            // A null title stops the build before mAdapter.setList, so rows added so far are not
            // handed to the adapter.
            if (titles1[0] == null)
                return;
            for (int j = 0; j < titles1.length; j++) {
                if (titles1 == null || titles1[j] == null)
                    return;

                // Vehicle type 104 separates name and unit with ',' (single quotes around a
                // comma); the others use "," (double quotes). For example, Speed","km/h splits
                // into name Speed and unit km/h.
                if (DiagnosisMenuActivity2.types.intValue() == 104) {
                    regex = "','";
                } else {
                    regex = "\",\"";
                }
                String[] t_temp = titles1[j].trim().split(regex);
                // More titles than values stops the loop, so each row always has a value.
                if (j >= valueList.length) {
                    break;
                }
                DataFlow bean = null;
                // A title without a separator becomes a row with no unit, and an empty split gives
                // a row with no name.
                if (t_temp.length == 1) {
                    bean = new DataFlow(t_temp[0], valueList[j], "");
                } else if (t_temp.length == 0) {
                    bean = new DataFlow("", valueList[j], "");
                } else {
                    bean = new DataFlow(t_temp[0], valueList[j], t_temp[1]);
                }
                mListViewData.add(bean);
            }
            // The unit header and divider are shown only after at least the title lookup
            // succeeded.
            dataFlowUnit.setVisibility(View.VISIBLE);   //单位可以显示
            linear_data_flow_unit.setVisibility(View.VISIBLE);
            view22.setVisibility(View.VISIBLE);
            mAdapter.setList(mListViewData, false);
        } catch (Exception e) {
        }
    }

    public FruitAdapter getAdapter() {
        return adapter;
    }


    public SpeicalDataFlowAdapter getmAdapter() {
        return mAdapter;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 1 makes showView use fileId 41 whatever the Type; set by setSearchList and cleared by
     * KonnweiSpecialFunctionInitId.
     */
    public static int isSearchList = 0;

    public void setSearchList() {
        isSearchList = 1;
    }
}
