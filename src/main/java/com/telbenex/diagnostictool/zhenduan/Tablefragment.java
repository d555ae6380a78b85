/*
 * Shows a name/value table that a diagnostic worker thread fills and then waits on. The worker
 * calls a KonnweiTableInit method to clear the static row lists and set the title. It then adds
 * rows with the KonnweiTableAdd methods and calls KonnweiTableShowView, which posts to Mhandler so
 * the rows are drawn on the main thread, then blocks on msgobj until the OK button or onDestroy
 * wakes it. ShowMessageBox uses the same lock to show a box and may wait for its answer. The rows,
 * flags and lock are static, so they are shared across instances and threads, and instances reset
 * them when created and destroyed.
 */
package com.telbenex.diagnostictool.zhenduan;

import android.app.Activity;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.TableVersionFlowAdapter;
import com.rmondjone.xrecyclerview.XRecyclerView;

import app.ui.CommonDialog;
import app.ui.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.ui.title.HiNavigationBar;

import model.DataFlow;
import model.DiagSaveLog;

public class Tablefragment extends Fragment {
    XRecyclerView mRecyclerView;
    public static ArrayList<String> list = new ArrayList<>();
    public static String caiDan;
    public static Mhandler mHandler;
    /**
     * Monitor the worker waits on in KonnweiTableShowView and ShowMessageBox, and that the OK
     * button, the box buttons and onDestroy notify. It is replaced in initView and onDestroy, so a
     * waiter keeps the object it began waiting on.
     */
    public static Object msgobj;
    /**
     * Rows the adapter shows, each a name, a value and an empty third field; filled by the worker
     * and cleared by the init methods.
     */
    public static ArrayList<DataFlow> mTableDatas = new ArrayList<>();
    /**
     * Values collected by KonnweiTableAddIdValue and KonnweiTableAddIdColumn, paired into rows.
     */
    public static ArrayList<String> mfristData = new ArrayList<>();
    /**
     * Set true through setLastMainMenu by the OK click; KonnweiTableShowView reads it after waking
     * to tell an OK from other wake-ups.
     */
    public static boolean isexit = false;
    /**
     * Chooses what message 94 does: 1 finishes the activity, any other value only dismisses the
     * activity's dialog; set to 2 on create and destroy.
     */
    public static int temp = 2;
    /**
     * Result KonnweiTableShowView gives after OK: -1 after each init, 0 once OK is pressed.
     */
    public static int ret = -1;
    Button btn_ok;
    ConfirmDialog dialog;
    private TextView dataFlowName;
    private TextView dataFlowValue;
    TableVersionFlowAdapter mAdapter;
    HiNavigationBar nav_bar;
    View view;

    /**
     * Built in onCreateView on the main thread, so the worker's posted messages run there;
     * msg.what selects the view change.
     */
    public class Mhandler extends Handler {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (caiDan != null) {
                        nav_bar.setTitle(caiDan);
                        return;
                    }
                    return;
                default:
                    return;
                // ShowMessageBox's boxes, msg.obj "message,title": 4 (page 1) has only confirm, 2
                // (pages 2, 3, 7) confirm and cancel, both waking the waiting caller; 3 (page 5)
                // has only cancel, which just closes it, since nothing waits for it.
                case 2:
                case 3:
                case 4:
                    dismisscurrentdialog();
                    // The box is kept so dismisscurrentdialog, and the next box, can close it;
                    // msgobj is read now, so the box notifies the lock current at this moment.
                    dialog = showBox(getActivity(), msg, msgobj);
                    return;
                case 94:
                    if (temp != 1) {
                        showLastMainMenu();
                        return;
                    } else {
                        getActivity().finish();
                        return;
                    }
                case 95:
                    String str = (String) msg.obj;
                    nav_bar.setTitle(str);
                    return;
                case 97:
                    ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
                    // The adapter gets mTableDatas again, since the static list object may have
                    // been replaced after the adapter was built.
                    showView();
                    if (!((DiagnosisMenuActivity2) getActivity()).getTablefragment().isVisible()) {
                        ((DiagnosisMenuActivity2) getActivity()).showTabLockView();
                    }
                    ZhenDuanUtils.expresslistbin = null;
                    return;
                case 98:
                    String title = (String) msg.obj;
                    nav_bar.setTitle(title);
                    return;
                // Posted by saveLog after the record is stored; offers to share it or just close.
                case 999:
                    final DiagSaveLog logBean = (DiagSaveLog) msg.obj;
                    final CommonDialog confirmDialog = new CommonDialog(getActivity());
                    confirmDialog.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(getString(R.string.save_success_str))
                            .setSinglePositive(false)
                            .setTextInputMode(false, 1)
                            .setDialogCallback(new CommonDialog.DialogCallback() {
                                @Override
                                public void onNegtiveClick() {
                                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--点击:弹框-分享");
                                    confirmDialog.dismiss();
                                    // The saved record travels to the share screen as the
                                    // serializable extra savebean.
                                    ARouter.getInstance().build("/telbenex/shareacivity").withSerializable("savebean", logBean).navigation(getActivity());
                                }

                                @Override
                                public void onPositiveClick() {
                                    ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--点击:弹框-确定");
                                    confirmDialog.dismiss();
                                }
                            }).show();
                    // Labels are set after show() on the dialog's own buttons, so negative reads
                    // as share and positive as OK.
                    confirmDialog.getNegativeButton().setText(getResources().getString(R.string.setting_sharedata));
                    confirmDialog.getPositiveButton().setText(getResources().getString(R.string.dialog_text_ok));
                    // 8 is View.GONE, so the wait view is hidden and takes no space.
                    confirmDialog.getWaitView().setVisibility(8);
                    return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_version_listview, container, false);
        initView();
        // Created after initView; until this runs, the worker's post methods would find mHandler
        // null.
        mHandler = new Mhandler();
        temp = 2;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Statics are reset so a later instance does not see this one's data; a worker still
        // blocked in KonnweiTableShowView or ShowMessageBox is woken and returns.
        Object oldLock = msgobj;
        list = new ArrayList<>();
        caiDan = null;
        mHandler = null;
        msgobj = new Object();
        ZhenDuanUtils.expresslistbin = null;
        mTableDatas = new ArrayList<>();
        mfristData = new ArrayList<>();
        isexit = false;
        temp = 2;
        if (oldLock != null) {
            synchronized (oldLock) {
                oldLock.notifyAll();
            }
        }
        dialog = null;
        nav_bar = null;
        view = null;
        btn_ok = null;
        mRecyclerView = null;
        mAdapter = null;
    }

    @Override
    public void onResume() {
        ((DiagnosisMenuActivity2) getActivity()).initDisplayOpinion();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void initView() {
        // Looked up in the activity, not in this fragment's view, so Mhandler sets the activity's
        // title bar.
        nav_bar = getActivity().findViewById(R.id.nav_bar);
        btn_ok = view.findViewById(R.id.btn_ok);
        mRecyclerView = view.findViewById(R.id.xrecyview);
        dataFlowName = view.findViewById(R.id.data_flow_name);
        dataFlowValue = view.findViewById(R.id.data_flow_value);
        dataFlowName.setText(getString(R.string.str_tabflow_1));
        dataFlowValue.setText(getString(R.string.str_dataflow2));
        // The lists are recreated here so each instance starts with empty ones.
        msgobj = new Object();
        mTableDatas = new ArrayList<>();
        mfristData = new ArrayList<>();
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((DiagnosisMenuActivity2) getActivity()).KonnweiSaveLog("--android_click--点击:确定");
                // ret and isexit are written before the synchronized notify, so the worker that
                // reacquires msgobj sees both and returns 0. notify wakes only one waiter.
                ret = 0;
                setLastMainMenu();
                DiagnosisMenuActivity2.Companion.setClickFlag(false);
                synchronized (msgobj) {
                    msgobj.notify();
                }
            }
        });
        // The adapter is given the list object created just above.
        mAdapter = new TableVersionFlowAdapter(getContext(), mTableDatas);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullRefreshEnabled(false);//下拉刷新禁止
        mRecyclerView.setLoadingMoreEnabled(false);//上滑加载禁止
    }

    /**
     * Closes the activity's dialog and marks the table finished, so KonnweiTableShowView posts 94
     * and returns ret.
     */
    public void setLastMainMenu() {
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
        isexit = true;
    }

    public void showView() {
        mAdapter.setList(mTableDatas);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a new table: clears both lists, resets isexit and ret, and posts the title as message
     * 98. It needs mHandler, so it must follow onCreateView.
     */
    public void KonnweiTableInitString(String uTitleId) {
        mTableDatas.clear();
        mfristData.clear();
        isexit = false;
        ret = -1;
        Message msg = mHandler.obtainMessage();
        msg.what = 98;
        msg.obj = uTitleId;
        mHandler.sendMessage(msg);
    }

    /**
     * Same as KonnweiTableInitString, but the title is the first string ZhenDuanUtils.toHexString
     * gives for uTitleId.
     */
    public void KonnweiTableInitId(int uTitleId) {
        mTableDatas.clear();
        mfristData.clear();
        isexit = false;
        ret = -1;
        String[] hexString = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) uTitleId);
        Message msg = new Message();
        msg.what = 98;
        msg.obj = hexString[0];
        mHandler.sendMessage(msg);
    }

    public int KonnweiTableAddString(int uInsertBefId, String s) {
        // Trailing empty lines are dropped by split; an empty line in the middle adds no row
        // unless types is 102.
        String[] split = s.split("\n");
        for (int i = 0; i < split.length; i++) {
            // With types 102 each line becomes a row: "VIN:ABC" gives name VIN and value ABC, and
            // a line with no colon gives name "ECU No." with the whole line as value.
            if (DiagnosisMenuActivity2.types == 102) {
                String[] s2 = split[i].split(":");
                DataFlow bean;
                if (s2.length > 1) {
                    bean = new DataFlow(s2[0], s2[1], "");
                } else {
                    bean = new DataFlow("ECU No.", split[i], "");
                }
                mTableDatas.add(bean);
            } else {
                // Here names and values are trimmed: " Speed : 30 " gives Speed and 30, while
                // "Mode" and "Mode:" both split to one part and give Mode with an empty value.
                // Only the first two parts are kept, so "Time:12:30" gives value 12.
                String[] s1 = split[i].split(":");
                DataFlow bean = null;
                if (s1.length == 1) {
                    if (!"".equals(s1[0])) {
                        bean = new DataFlow(s1[0].trim(), "", "");
                    }
                } else {
                    if (!"".equals(s1)) {
                        bean = new DataFlow(s1[0].trim(), s1[1].trim(), "");
                    }
                }
                if (bean != null) {
                    mTableDatas.add(bean);
                }
            }
        }
        return 0;
    }

    public void KonnweiTableAddIdValue(String value, int isName, int isAddItem) {
        // Every value is kept, but a row is made only when isName is 2. Adding RPM, then 800 with
        // isName 2, adds the row RPM/800.
        mfristData.add(value);
        // Builds a row from the last two collected values, so at least two values must have been
        // added since the last init.
        if (isName == 2) {
            DataFlow bean = new DataFlow(mfristData.get(mfristData.size() - 2), mfristData.get(mfristData.size() - 1), "");
            mTableDatas.add(bean);
        }
    }

    public void KonnweiTableAddIdColumn(int nIndex, int isName, int isAddItem) {
        // Like KonnweiTableAddIdValue, but the value is the first string ZhenDuanUtils.toHexString
        // gives for nIndex; the same two-value rule holds.
        String[] hexString = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) nIndex);
        mfristData.add(hexString[0]);
        if (isName == 2) {
            DataFlow bean = new DataFlow(mfristData.get(mfristData.size() - 2), mfristData.get(mfristData.size() - 1), "");
            mTableDatas.add(bean);
        }
    }

    public int KonnweiTableAddIdItem(int nColumn, int nItem, String value) {
        // Adds one row at once, named by the string looked up for nItem and holding value as
        // given.
        String[] key = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) nItem);
        DataFlow bean = new DataFlow(key[0], value, "");
        mTableDatas.add(bean);
        return 0;
    }

    public int KonnweiTableShowView(int nTimeOut) {
        // Posts 97 so the main thread draws the rows, then blocks the caller. Called on the main
        // thread, the wait would stop the OK click from ever running.
        Message msg = mHandler.obtainMessage();
        msg.what = 97;
        msg.arg1 = nTimeOut;
        mHandler.sendMessage(msg);
        try {
            synchronized (msgobj) {
                msgobj.wait();
            }
        } catch (Exception e) {
        }
        // isexit is true only after the OK click. Any other wake-up, such as ShowMessageBox's
        // first notify or onDestroy, returns -1 without posting 94. With mHandler already gone the
        // result is 1.
        if (isexit) {
            if (mHandler == null) {
                return 1;
            }
            Message msg2 = new Message();
            msg2.what = 94;
            mHandler.sendMessage(msg2);
            return ret;
        }
        return -1;
    }

    /**
     * Returns 0 when there is no handler, before onCreateView or after onDestroy; otherwise posts
     * the title for uTitleId as message 95 and returns 1.
     */
    public char QuickTestInit(int uTitleId) {
        if (mHandler == null) {
            return 0;
        }
        String[] hexString = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) uTitleId);
        Message msg = mHandler.obtainMessage();
        msg.what = 95;
        msg.obj = hexString[0];
        mHandler.sendMessage(msg);
        return 1;
    }

    public int ShowMessageBox(String str, String str2, char cPages) {
        // Wakes one thread, if any, waiting on msgobj, for example in KonnweiTableShowView, which
        // then returns -1.
        synchronized (msgobj) {
            msgobj.notify();
        }
        // A cPages other than 1, 2, 3, 5 or 7 shows nothing and returns at once; the result is 0
        // in every case.
        if (cPages != 1) {
            if (cPages == 2 || cPages == 3 || cPages == 7) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = str + "," + str2;
                mHandler.sendMessage(msg);
                synchronized (msgobj) {
                    try {
                        msgobj.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else if (cPages == 5) {
                Message msg2 = mHandler.obtainMessage();
                msg2.what = 3;
                msg2.obj = str + "," + str2;
                mHandler.sendMessage(msg2);
            }
        } else {
            Message msg3 = mHandler.obtainMessage();
            msg3.what = 4;
            msg3.obj = str + "," + str2;
            mHandler.sendMessage(msg3);
            synchronized (msgobj) {
                try {
                    msgobj.wait();
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Shows ShowMessageBox's box for msg (what 2, 3 or 4, obj "message,title") and returns it. Its
     * buttons close it; confirm, and cancel unless the box is 3, wake the caller waiting on lock.
     */
    static ConfirmDialog showBox(Activity activity, Message msg, Object lock) {
        final int box = msg.what;
        String text = (String) msg.obj;
        // The split is at the last comma, so the message may hold commas: "Turn key, wait,Notice"
        // gives message "Turn key, wait" and title "Notice".
        int comma = text.lastIndexOf(',');
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(text.substring(0, comma))
                .setTitle(text.substring(comma + 1))
                .setSinglePositive(box == 4)
                .setSingleNegative(box == 3)
                .setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        synchronized (lock) {
                            lock.notify();
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        if (box != 3) {
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    }
                });
        dialog.show();
        return dialog;
    }

    public void dismisscurrentdialog() {
        // Closes only the box from showBox; the activity's dialog is closed by setLastMainMenu,
        // showLastMainMenu and message 97.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void saveLog() {
        // The car name comes from stored sync data and falls back to a resource string; the time
        // is formatted year first, down to the second.
        String vcName = DataStoreUtils.INSTANCE.getSyncData("car_name", getActivity().getString(R.string.car_bmw_txt));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String vcTime = simpleDateFormat.format(new Date());
        // The title is read back from the activity's bar, the last one Mhandler set.
        String title = nav_bar.getTitle().getText().toString();
        // Rows become numbered lines: RPM/800 and Speed/30 give "(1)RPM 800" and "(2)Speed 30",
        // joined by one newline each. The trailing newline is removed, and an empty table gives an
        // empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mTableDatas.size(); i++) {
            DataFlow bean = mTableDatas.get(i);
            String line = "(" + (i + 1) + ")" + bean.getName() + " " + bean.getValue();
            sb.append(line);
            sb.append("\n");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String bContext = sb.toString();
        // Stored with id 0 through the activity's DAO, then message 999 shows the confirmation
        // holding the stored record.
        DiagSaveLog saveLog = new DiagSaveLog(0, vcName, vcTime, title, bContext);
        DiagnosisMenuActivity2.Companion.getDiagSaveLogDao().insert(saveLog);
        Message message = mHandler.obtainMessage();
        message.what = 999;
        message.obj = saveLog;
        mHandler.sendMessage(message);
    }

    /**
     * Run for message 94 when temp is not 1; it closes the activity's dialog and leaves the table
     * shown.
     */
    public void showLastMainMenu() {
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
    }
}
