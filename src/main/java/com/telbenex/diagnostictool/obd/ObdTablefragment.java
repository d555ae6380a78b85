package com.telbenex.diagnostictool.obd;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvazo.screenshot.ScreenShotTools;
import com.jalvazo.screenshot.model.ScreenBitmap;
import com.jalvazo.screenshot.model.i.IScreenShotCallBack;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.ObdTableVersionFlowAdapter;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;

import app.ui.CommonDialog;
import app.ui.ConfirmDialog;
import app.ui.LoadingDialog;
import app.util.ThrottledShareHelper;

import model.DataFlow;
import model.DiagSaveLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.devio.hi.ui.title.HiNavigationBar;

public class ObdTablefragment extends Fragment {
    View view;

    RecyclerView mRecyclerView;
    public static ArrayList<String> list = new ArrayList<>();
    public static Mhandler mHandler; // 消息处理器
    HiNavigationBar nav_bar;
    public static ArrayList<DataFlow> mTableDatas;

    public static ArrayList<String> mfristData;
    public static Object msgobj; // 同步锁
    public static String caiDan; // 大标题
    public static boolean isexit = false;// 是否退出
    public static int temp = 0; // 临时变量,判断是否退出
    public static int ret = 0;
    public static String dataName = "";
    public static String dataValue = "";
    public static String okName = "";
    ConfirmDialog dialog;
    private TextView dataFlowName;
    private TextView dataFlowValue;
    Button btn_ok;
    ExecutorService fixedThreadPool;
    ObdTableVersionFlowAdapter mAdapter;
    View view111;

    /*
     * 填充二次开发表格-JAVA类
     */
    public void AddSpecialFunctionColumn(int npExpressId, int iRowNumber, int bMode) {
        String[] dataItem = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) npExpressId);
        mfristData.add(dataItem[0]);
        if (iRowNumber == 2) {
            DataFlow obdDataStream = new DataFlow(mfristData.get(0), mfristData.get(1), "");
            mTableDatas.add(obdDataStream);
            mfristData.clear();
        }
    }

    /*
     * 填充菜单-JAVA类
     */
    public int AddSpecialFunctionItem(int nExpressId1, int nExpressId2, String strHex) {
        String[] dataItem = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) nExpressId2);
        DataFlow obdDataStream = new DataFlow(dataItem[0], strHex, "");
        mTableDatas.add(obdDataStream);
        return 0;
    }

    /**
     * 填充菜单-JAVA类
     */
    public int AddSpecialFunctionItemString(int nExpressId1, String nExpressId2, String str) {
        DataFlow obdDataStream = new DataFlow(nExpressId2, str, "");
        mTableDatas.add(obdDataStream);
        return 0;
    }

    /**
     * 填充表格-JAVA类
     */
    public void AddSpecialFunctionValue(String dataItem, int iRowNumber, int bMode) {
        mfristData.add(dataItem);
        if (iRowNumber == 2) {
            DataFlow obdDataStream = new DataFlow(mfristData.get(0), mfristData.get(1), "");
            mTableDatas.add(obdDataStream);
            mfristData.clear();
        }
    }

    /**
     * @param iNum               数据流个数
     * @param iDataStreamNameId  数据流项名称ID
     * @param iDsValueId         数据流项值ID
     */
    public void Add_FunMenuItemName_JAVA(int iNum, int iDataStreamNameId, int iDsValueId) {
        Long[] idlist = new Long[2];
        idlist[0] = (long) iDataStreamNameId;
        idlist[1] = (long) iDsValueId;
        String[] list = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, idlist);
        dataName = list[0];
        dataValue = list[1];
    }

    /**
     * 功能：更新表格操作对话框-
     *
     * @param iNum              -按键标签参数个数
     * @param iExpressButtonNum -按键名称的ID
     */
    public void Add_TableOBDButton_JAVA(int iNum, int iExpressButtonNum) {
        String[] id = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) iExpressButtonNum);
        okName = id[0];
    }

    /*
     * 实现二次开发表格JAVA回调
     */
    public void InitSpecialFunction(int nExpressId) {
        mTableDatas.clear();
        mfristData.clear();
        isexit = false;
        ret = 0;
        String[] id = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) nExpressId);
        Message message = mHandler.obtainMessage();
        message.what = 98;
        message.obj = id[0];
        mHandler.sendMessage(message);

    }

    /**
     * JAVA回调实现Java-快速测试初始化函数
     *
     * @param npId 快速测试界面ID
     */
    public char QuickTestInit(int npId) {
        if (mHandler == null)
            return '\0';
        // 获取快速测试界面名称作为标题
        String[] id = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) npId);
        Message message = mHandler.obtainMessage();
        message.what = 95;
        message.obj = id[0];
        mHandler.sendMessage(message);
        return '\u0001';
    }

    /*
     * 实现二次开发表格JAVA回调
     */
    public int ShowHelpView(int nExpressId) {
        Message message = Message.obtain();
        message.what = 93;
        message.arg1 = nExpressId;
        message.arg2 = 3;
        mHandler.sendMessageDelayed(message, 20);
        try {
            synchronized (msgobj) {
                msgobj.wait();
            }
        } catch (Exception ignored) {
        }
        if ((ret == 0 || ret == -1) && ObdActivity.Companion.getClickList().size() > 0)
            ObdActivity.Companion.setClickFlag(true);
        if (isexit) {
            Message message1 = Message.obtain();
            message1.what = 94;
            mHandler.sendMessage(message1);
            return ret;
        } else {
            return ret;
        }
    }

    /*
     * 实现二次开发表格JAVA回调
     */
    public int ShowSpecialFunction(int nExpressId) {
        Message message = Message.obtain();
        message.what = 97;
        message.arg1 = nExpressId;
        mHandler.sendMessageDelayed(message, 20);
        try {
            synchronized (msgobj) {
                msgobj.wait();
            }
        } catch (Exception ignored) {
        }

        if ((ret == 0 || ret == -1) && ObdActivity.Companion.getClickList().size() > 0)
            ObdActivity.Companion.setClickFlag(true);
        if (isexit) {
            Message message1 = Message.obtain();
            message1.what = 94;
            mHandler.sendMessage(message1);
            return ret;
        } else {
            return ret;
        }
    }

    public void dismisscurrentdialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_obdversion_listview, container, false);
        initView();
        mHandler = new Mhandler();
        return view;
    }


    public void initView() {
        nav_bar = (HiNavigationBar) getActivity().findViewById(R.id.nav_bar);
        btn_ok = view.findViewById(R.id.btn_ok);
        mRecyclerView = view.findViewById(R.id.xrecyview);
        view111 = view.findViewById(R.id.view111);

        // 数据流信息单个表格
        dataFlowName = view.findViewById(R.id.data_flow_name);
        dataFlowValue = view.findViewById(R.id.data_flow_value);
        fixedThreadPool = Executors.newSingleThreadExecutor();
        msgobj = new Object();
        mTableDatas = new ArrayList<>();
        mfristData = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setInitialPrefetchItemCount(200); // 设置预取的item数量
        mRecyclerView.setLayoutManager(layoutManager);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        list = null;
        caiDan = null;
        if (mHandler != null) {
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
        ((ObdActivity) (getActivity())).initDisplayOpinion();
        super.onResume();
    }

    public class Mhandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (caiDan != null) {
                        nav_bar.setTitle(caiDan);
                    }
                    break;
                case 93: // 显示帮助表格
                    ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
                    int index = msg.arg1;
                    ((ObdActivity) getActivity()).dismisscurrentdialog();
                    // 对数据进行缩进
                    ArrayList<DataFlow> temparra = new ArrayList<>();
                    for (int i = 0; i < mTableDatas.size(); i++) {
                        String value = "\t\t\t\t" + mTableDatas.get(i).getName().replace("\n", "\n\t\t\t\t");
                        temparra.add(new DataFlow(value, "", ""));
                    }
                    mTableDatas.clear();
                    mTableDatas.addAll(temparra);
                    showView(index);
                    if (!((ObdActivity) getActivity()).getTablefragment().isVisible()) {
                        ((ObdActivity) getActivity()).showTabLockView();
                    }
                    ZhenDuanUtils.expresslistbin = null; // 释放
                    break;
                case 94:
                    if (temp == 1) {
                        getActivity().finish();
                        return;
                    } else {
                        synchronized (msgobj) {
                            msgobj.notify();
                        }
                    }
                    break;
                case 95:
                    String title = (String) msg.obj;
                    nav_bar.setTitle(title);
                    break;
                case 97:
                    ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
                    int ntype = msg.arg1;
                    ((ObdActivity) getActivity()).dismisscurrentdialog();
                    showView(ntype);
                    ((ObdActivity) getActivity()).showTabLockView();
                    ZhenDuanUtils.expresslistbin = null; // 释放
                    break;
                case 98:
                    String s = (String) msg.obj;
                    if (s != null) {
                        nav_bar.setTitle(s);
                    }
                    break;
                // 返回分享信息
                case 111:
                    ScreenBitmap bitmap = (ScreenBitmap) msg.obj;
                    ThrottledShareHelper.saveScreenshot(getActivity(), bitmap.getBitmap());
                    LoadingDialog.dismissLoading();
                    break;
                case 112:
                    Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.str_phone_full), Toast.LENGTH_SHORT).show();
                    LoadingDialog.dismissLoading();
                    break;
                case 999:
                    DiagSaveLog logBean = (DiagSaveLog) msg.obj;
                    final CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(getString(R.string.save_success_str))
                            .setTouchCancelable(false)
                            .setTextInputMode(false, 1)
                            .setDialogCallback(new CommonDialog.DialogCallback() {
                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                    ARouter.getInstance().build("/telbenex/shareacivity")
                                            .withSerializable("savebean", logBean)
                                            .navigation(getActivity());
                                }

                                @Override
                                public void onPositiveClick() {
                                    ((ObdActivity) getActivity()).LogSave("--android_click--" + "点击:弹框确定按钮");
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    dialog.getNegativeButton().setText(getResources().getString(R.string.setting_sharedata));
                    dialog.getPositiveButton().setText(getResources().getString(R.string.dialog_text_ok));
                    dialog.getWaitView().setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置返回的值--回调线程
     *
     * @param type 1 退出, 0 返回上一级, 其他 确定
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
     * 显示上一显示界面
     */
    public void showLastMainMenu() {
        ((ObdActivity) getActivity()).dismisscurrentdialog();
        ((ObdActivity) getActivity()).showMainView();
    }

    /**
     * 显示单个表格的信息
     */
    public void showView(int type) {
        if (type == 0) {
            dataFlowName.setVisibility(View.GONE);
            dataFlowValue.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter = new ObdTableVersionFlowAdapter(getContext(), new ArrayList<>(mTableDatas), R.layout.tabflow_list_item_other1, type);
            mRecyclerView.setAdapter(mAdapter);
            btn_ok.setText(okName);
            btn_ok.setOnClickListener(v -> {
                ((ObdActivity) getActivity()).LogSave("--android_click--" + "点击:确定按钮");
                setLastMainMenu(2);
            });
        } else if (type == 2) {
            dataFlowName.setVisibility(View.GONE);
            dataFlowValue.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter = new ObdTableVersionFlowAdapter(getContext(), new ArrayList<>(mTableDatas), R.layout.tabflow_list_print_view, type);
            mRecyclerView.setAdapter(mAdapter);
            btn_ok.setText(getResources().getString(R.string.stand_share_to));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ObdActivity) getActivity()).LogSave("--android_click--" + "点击:确定按钮");
                    if (getActivity() != null) {
                        new LoadingDialog.Builder(getActivity()).show();
                    }
                    fixedThreadPool.execute(() -> {
                        try {
                            ScreenShotTools.Companion.getInstance().takeCapture(getActivity(), mRecyclerView, new IScreenShotCallBack() {
                                @Override
                                public void onResult(@Nullable ScreenBitmap screenBitmap) {
                                    Message message = mHandler.obtainMessage();
                                    if (screenBitmap == null) {
                                        message.what = 112;
                                        mHandler.sendMessage(message);
                                    } else {
                                        message.what = 111;
                                        message.obj = screenBitmap;
                                        mHandler.sendMessage(message);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Mhandler h = mHandler;
                            if (h != null) h.post(LoadingDialog::dismissLoading);
                        }
                    });
                }
            });
        } else {
            dataFlowName.setText(dataName);
            dataFlowValue.setText(dataValue);
            mRecyclerView.setVisibility(View.VISIBLE);
            dataFlowName.setVisibility(View.VISIBLE);
            dataFlowValue.setVisibility(View.VISIBLE);
            mAdapter = new ObdTableVersionFlowAdapter(getContext(), new ArrayList<>(mTableDatas), R.layout.tabflow_itemview, type);
            mRecyclerView.setAdapter(mAdapter);
            btn_ok.setText(okName);
            btn_ok.setOnClickListener(view -> {
                ((ObdActivity) getActivity()).LogSave("--android_click--" + "点击:确定按钮");
                setLastMainMenu(2);
            });
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void saveLog() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curentTime = formatter.format(new Date());
        String title = nav_bar.getTitle().getText().toString();
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < mTableDatas.size(); i++) {
            DataFlow flow = mTableDatas.get(i);
            value.append("(").append(i + 1).append(")").append(flow.getName()).append(" ").append(flow.getValue());
            value.append("\n");
        }
        if (value.length() > 0) {
            value.deleteCharAt(value.length() - 1);
        }
        DiagSaveLog log = new DiagSaveLog(0, "OBD", curentTime, title, value.toString());
        ObdActivity.Companion.getDiagSaveLogDao().insert(log);
        Message message = mHandler.obtainMessage();
        message.what = 999;
        message.obj = log;
        mHandler.sendMessage(message);
    }
}
