/*
 * Shows a list of OBD fault codes for a calling worker thread and blocks that thread until the
 * user answers. The caller first sets the title, which clears the list, then adds codes and an
 * optional button label. Each of these is posted as a message to the main-thread handler Mhandler,
 * so the list changes only there. ShowReViewDTCMenu_OBDJAVA or ShowTroubleCodeView then posts a
 * render message and waits on the shared static lock msgobj, and a button or dialog click stores a
 * result in the static iRet and notifies that lock. Tapping a code opens a chat or a web search
 * for it, and saveLog stores the list as a diagnostic log entry.
 */
package com.telbenex.diagnostictool.obd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.ObdFaultCodeViewAdapter;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;
import com.rmondjone.xrecyclerview.XRecyclerView;

import app.ui.CommonDialog;
import app.ui.ConfirmDialog;

import app.util.ThrottledShareHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.ui.title.HiNavigationBar;

import model.DiagSaveLog;
import model.HistoryRecord;

import listener.OnRecyclerItemClickListener;

/**
 * description: OBD故障码显示页
 */
public class ObdFaultCodeFragment extends Fragment implements OnRecyclerItemClickListener {
    /**
     * Backing list shared with the adapter; it is appended to and cleared only inside Mhandler
     * messages, so it changes on the main thread.
     */
    private List<HistoryRecord> listDatas = new ArrayList<HistoryRecord>();
    XRecyclerView recyclerView;
    /**
     * Looked up in the host activity's layout, not in this fragment's view; message 98 sets its
     * title and saveLog reads it back.
     */
    HiNavigationBar nav_bar;
    ObdFaultCodeViewAdapter adapter;
    View view ;
    View view1;
    LinkedHashMap<Integer, Integer> map = new LinkedHashMap<>();
    /**
     * Language code of the device locale, read once in initView; it chooses which search site
     * onRecyclerItemClick opens.
     */
    String language ;

    //声明一个对象
    static Object msgobj;
    /**
     * Static so the blocking methods can post to it from the caller's thread; created in initView
     * and set to null in onDestroy, which the exit paths check.
     */
    public static Mhandler mHandler;
    /**
     * Result handed back to the waiting caller: message 98 resets it to 0, and setLastMainMenu
     * sets it from the clicks (0 or -1 in the handlers here).
     */
    static int iRet = 0;
    /**
     * When true after a wait, the caller posts message 94 to close the activity; only
     * setLastMainMenu with -2 sets it.
     */
    static boolean isexit = false;
    Button btn_ok;
    ConfirmDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_obd_faultcode_main, null);
        initView();
        return view;
    }

    public static String okName="";

    private void initView() {
        // The handler binds to the thread running onCreateView, the main thread, so every message
        // below runs there. For the same reason the Show methods must not run on that thread, or
        // their wait would block the very message they wait for.
        mHandler = new Mhandler();
        nav_bar = getActivity().findViewById(R.id.nav_bar);
        recyclerView = view.findViewById(R.id.recyclerView);
        btn_ok = view.findViewById(R.id.btn_ok);
        view1 = view.findViewById(R.id.view1);
        // Fresh lock shared by the waiting caller and every click handler in this fragment.
        msgobj = new Object();
        adapter = new ObdFaultCodeViewAdapter(getActivity(), listDatas);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are off because the list is filled only by messages.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter.setOnItemClickListener(this);
        language = getResources().getConfiguration().locale.getLanguage();
        isexit = false;

        // Default button action until message 93 or 97 replaces it: store result 0, then wake the
        // waiting caller.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ObdActivity) getActivity()).LogSave("--android_click--点击:确定");
                setLastMainMenu(0);
                synchronized (msgobj) {
                    msgobj.notify();
                }
            }
        });

    }

    /**
     * Wraps the code and both texts in a HistoryRecord and posts it as message 96, which appends
     * it on the main thread, so rows keep the order of the calls.
     */
    public void AddTroubleCodeItem(int iNum, String szDtcCode, String szObdDtcText, String szVechDtcText) {
        Message msg1 = mHandler.obtainMessage();
        HistoryRecord record = new HistoryRecord(szVechDtcText, szDtcCode, szObdDtcText);
        msg1.obj = record;
        msg1.what = 96;
        mHandler.sendMessage(msg1);
    }

    /**
     * Stores the label that message 93 later puts on the confirm button: the first string
     * ZhenDuanUtils returns for the id.
     */
    public void AddTroubleCodeOBD_Buttion_JAVA(int iNum, int iDataStreamNameId) {
        okName = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) iDataStreamNameId)[0];
    }




    /**
     * Posts message 98, which sets the bar title, empties the list and resets iRet to 0, so it
     * must come before the codes of a new list are added. Because every message goes through one
     * handler in order, items added after it are never lost to the clear.
     */
    public void InitTroubleCodeTitle(int iTitleNameID) {
        String[] str2 = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) iTitleNameID);
        Message msg1 = mHandler.obtainMessage();
        msg1.what = 98;
        msg1.obj = str2[0];
        mHandler.sendMessage(msg1);
        // Reset at once on the calling thread, not inside the message.
        isexit = false;
    }

    /**
     * Blocking review screen: posts message 93 after 20 ms and waits on msgobj until a click
     * notifies it; the delay still keeps the message behind earlier title and item messages. It
     * returns iRet, e.g. -1 after the confirm button, or -1 when exit was requested and the
     * handler is already gone.
     */
    public int ShowReViewDTCMenu_OBDJAVA() {
        Message msg = ObdFaultCodeFragment.mHandler.obtainMessage();
        msg.what = 93;
        ObdFaultCodeFragment.mHandler.sendMessageDelayed(msg, 20);
        try {
            synchronized (msgobj) {
                // Any exception from the wait is swallowed, so an interrupt returns the current
                // iRet just as a click would.
                msgobj.wait();
            }

        } catch (Exception e) {
        }

        // Exit requested: post message 94 to close the activity, unless onDestroy has already
        // cleared the handler.
        if (isexit) {
            //退出此界面 再处理了
            if (ObdFaultCodeFragment.mHandler == null) {
                return -1;
            }
            msg = ObdFaultCodeFragment.mHandler.obtainMessage();
            msg.what = 94;
            ObdFaultCodeFragment.mHandler.sendMessage(msg);

        }

        return iRet;
    }

    /**
     * Same blocking pattern as the review screen, but it posts message 97, whose button stores 0
     * instead of -1.
     */
    public int ShowTroubleCodeView() {
        Message msg = ObdFaultCodeFragment.mHandler.obtainMessage();
        msg.what = 97;
        ObdFaultCodeFragment.mHandler.sendMessageDelayed(msg, 20);
        try {
            synchronized (msgobj) {
                msgobj.wait();
            }
        } catch (Exception e) {
        }

        if (isexit) {
            if (ObdFaultCodeFragment.mHandler == null) {
                return -1;
            }
            msg = ObdFaultCodeFragment.mHandler.obtainMessage();
            msg.what = 94;
            ObdFaultCodeFragment.mHandler.sendMessage(msg);
        }

        return iRet;
    }


    @Override
    public void onDestroy() {
        // Drop pending messages so none of them runs against the views that are nulled below.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        // Wake every thread waiting in a Show method so it does not block forever once the
        // fragment is gone; that thread then returns iRet as it stands.
        if (msgobj != null) {
            synchronized (msgobj) {
                msgobj.notifyAll();
            }
        }
        msgobj = null;
        recyclerView = null;
        adapter = null;
        nav_bar = null;
        view = null;
        listDatas = null;
        map = null;
        isexit = false;
        btn_ok = null;
        view1=null;
        super.onDestroy();
    }

    /**
     * If the stored aiflag is true and the share throttle has elapsed, the row text "code history
     * value" goes to the chat route; otherwise a web page route opens a search for the code.
     */
    @Override
    public void onRecyclerItemClick(int position) {
        HistoryRecord record = listDatas.get(position);
        String content = record.getTxtTitleCode() + " " + record.getTxtHistory() + " " + record.getTxtTitleValue();
        Boolean sync = DataStoreUtils.INSTANCE.getSyncData("aiflag", false);
        if (sync && ThrottledShareHelper.INSTANCE.isThrottleElapsed()) {
            ARouter.getInstance().build("/telbenex/chatui")
                    .withString("contentmsg", content)
                    .navigation();
            return;
        }
        String codeFault = listDatas.get(position).getTxtTitleCode();
        String titleName = getString(R.string.str_web_faultcode_title);
        String url;
        // Example: with language "zh" and code P0301 the first site is searched for obdP0301; any
        // other language searches the second site for the same term.
        if (language.endsWith("zh"))
            url = "https://m.baidu.com/s?&ie=utf-8&oe=UTF-8&wd=obd" + codeFault;
        else url = "https://www.google.com/search?q=obd" + codeFault;

        ARouter.getInstance()
                .build("/telbenex/officalwebsite")
                .withString("navtitile", titleName)
                .withString("filepath", url)
                .navigation();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs on the main thread; each case handles one message code posted by the methods of this
     * fragment.
     */
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Posted by saveLog: confirms the save and offers a share button that passes the
                // saved entry to the share route.
                case 999:
                    DiagSaveLog bean = (DiagSaveLog) msg.obj;
                    CommonDialog saveDialog = new CommonDialog(getActivity());
                    saveDialog.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(getString(R.string.save_success_str))
                            .setTouchCancelable(false).setTextInputMode(false, 1).setDialogCallback(new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                    ((ObdActivity) getActivity()).LogSave("--android_click--点击:弹框确定");
                                    saveDialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    ((ObdActivity) getActivity()).LogSave("--android_click--点击:弹框分享");
                                    saveDialog.dismiss();
                                    ARouter.getInstance().build("/telbenex/shareacivity").withSerializable("savebean", bean).navigation(getActivity());
                                }
                            }).show();
                    // The negative button is relabelled as share, matching what onNegtiveClick
                    // does.
                    saveDialog.getNegativeButton().setText(getResources().getString(R.string.setting_sharedata));
                    saveDialog.getPositiveButton().setText(getResources().getString(R.string.dialog_text_ok));
                    saveDialog.getWaitView().setVisibility(View.GONE);
                    break;
                // Review screen for ShowReViewDTCMenu_OBDJAVA: refreshes the rows, labels the
                // button with okName and makes it store -1.
                case 93:
                    ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
                    recyclerView.scrollToPosition(0);
                    adapter.setList(listDatas);
                    btn_ok.setText(okName);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ObdActivity) getActivity()).LogSave("--android_click--点击:确定");
                            setLastMainMenu(-1);
                            synchronized (msgobj) {
                                msgobj.notify();
                            }
                        }
                    });
                    // With no codes the button is hidden, and a dialog with no negative button is
                    // the only way to wake the waiting caller. iRet then keeps its last value,
                    // which is 0 after message 98.
                    if (listDatas.size() == 0) {
                        btn_ok.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                        dialog = new ConfirmDialog(getContext());
                        dialog.setTitle(getString(R.string.fault_code_message_tips))
                                .setMessage(getString(R.string.fault_code_message_content)).setTouchCancelable(true)
                                .setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        ((ObdActivity) getActivity()).LogSave("--android_click--点击:弹框确定");
                                        synchronized (msgobj) {
                                            msgobj.notify();
                                        }
                                        dialog.dismiss();
                                        ((ObdActivity) getActivity()).dismisscurrentdialog();
                                        showLastMainMenu();
                                    }

                                    @Override
                                    public void onNegtiveClick() {

                                    }
                                }).show();
                        dialog.getMessageView().setTextSize(20);
                        dialog.getNegativeButton().setVisibility(View.GONE);
                    } else {
                        btn_ok.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                    }

                    map.clear();
                    // Only switch to the fault code view if it is not already shown
                    if (!((ObdActivity) getActivity()).getFaultcodefragment().isVisible()) {
                        ((ObdActivity) getActivity()).showFaultCodeView();
                    }
                    ((ObdActivity) getActivity()).dismisscurrentdialog();
                    break;
                // Exit path, posted after a wait that ended with isexit set: closes the host
                // activity.
                case 94:
                    showLastMainMenu();
                    getActivity().finish();
                    break;
                // List screen for ShowTroubleCodeView: the button is labelled to select a car and
                // stores 0. When codes are present, the button and its divider are hidden, so only
                // the back view remains.
                case 97:
                    ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
                    btn_ok.setText(getResources().getString(R.string.obd_fault_select_car));
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ObdActivity) getActivity()).LogSave("--android_click--点击:确定");
                            setLastMainMenu(0);
                            synchronized (msgobj) {
                                msgobj.notify();
                            }
                        }
                    });
                    recyclerView.scrollToPosition(0);
                    adapter.setList(listDatas);
                    if (listDatas.size() == 0) {
                        btn_ok.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                        dialog = new ConfirmDialog(getContext());
                        dialog.setTitle(getString(R.string.fault_code_message_tips))
                                .setMessage(getString(R.string.fault_code_message_content))
                                .setTouchCancelable(true).setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        ((ObdActivity) getActivity()).LogSave("--android_click--点击:弹框确定");
                                        synchronized (msgobj) {
                                            msgobj.notify();
                                        }
                                        dialog.dismiss();
                                        ((ObdActivity) getActivity()).dismisscurrentdialog();
                                        showLastMainMenu();
                                    }

                                    @Override
                                    public void onNegtiveClick() {

                                    }
                                }).show();
                        dialog.getMessageView().setTextSize(20);
                        dialog.getNegativeButton().setVisibility(View.GONE);
                    } else {
                        btn_ok.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                    }
                    map.clear();
                    ((ObdActivity) getActivity()).showFaultCodeView();
                    ((ObdActivity) getActivity()).dismisscurrentdialog();
                    break;
                // Appends without refreshing the adapter; the row appears when message 93 or 97
                // calls setList.
                case 96:
                    HistoryRecord record = (HistoryRecord) msg.obj;
                    listDatas.add(record);
                    break;
                // Title message from InitTroubleCodeTitle; obj already holds the resolved title
                // text.
                case 98:
                    String iTitleNameID = (String) msg.obj;
                    nav_bar.setTitle(iTitleNameID);
                    listDatas.clear();
                    iRet = 0;

                    break;

            }

        }
    }

    /**
     * The parameter shadows the static field, so this.iRet writes the shared result; it then
     * closes any current dialog, and only -2 marks the screen for exit.
     */
    public void setLastMainMenu(int iRet) {
        this.iRet = iRet;
        ((ObdActivity) getActivity()).dismisscurrentdialog();
        if (iRet == -2) {
            isexit = true;
        }
    }

    public void showLastMainMenu() {
        ((ObdActivity) getActivity()).dismisscurrentdialog();
    }

    /**
     * Stores the current list as an OBD log entry, then posts message 999 to show the saved
     * dialog.
     */
    public void saveLog() {
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = dataformat.format(new Date());
        String txt_nav_title = nav_bar.getTitle().getText().toString();
        String content = "";
        StringBuilder sb = new StringBuilder();
        // Example: two records give "(1)h1 c1,v1" and "(2)h2 c2,v2" on separate lines, each as
        // history, code, then value.
        for (int i = 0; i < listDatas.size(); i++) {
            HistoryRecord record = listDatas.get(i);
            sb.append("(" + (i + 1) + ")" + record.getTxtHistory() + " " + record.getTxtTitleCode() + "," + record.getTxtTitleValue());
            sb.append("\n");
        }

        // Drops the trailing newline; an empty list leaves the content empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        content = sb.toString();
        DiagSaveLog bean = new DiagSaveLog(0, "OBD", date, txt_nav_title, content);
        ObdActivity.Companion.getDiagSaveLogDao().insert(bean);
        Message msg1 = mHandler.obtainMessage();
        msg1.what = 999;
        msg1.obj = bean;
        mHandler.sendMessage(msg1);
    }

}
