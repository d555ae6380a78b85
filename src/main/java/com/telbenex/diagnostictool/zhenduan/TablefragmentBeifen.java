package com.telbenex.diagnostictool.zhenduan;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.diagnostictool.R;
import com.rmondjone.locktableview.LockTableView;

import util.ScreenInfo;
import app.ui.ConfirmDialog;

import java.util.ArrayList;

import org.devio.hi.ui.title.HiNavigationBar;

public class TablefragmentBeifen extends Fragment {
    View view;
    private LinearLayout mContentView;
    LockTableView mLockTableView;
    HiNavigationBar nav_bar;
    public static String caiDan;
    static Object msgobj;
    public static ArrayList<String> list = new ArrayList<>();
    static ArrayList<String> mfristData;//第一列
    static boolean isexit=false;
    ConfirmDialog dialog;
    static int temp=0;
    public FruitAdapter adapter;

    static ArrayList<String> mRowDatas; //数据源的每一行
    static ArrayList<ArrayList<String>> mTableDatas;//所有列数据
    public static Mhandler mHandler ;

    public void initView() {
        nav_bar = (HiNavigationBar)  getActivity().findViewById(R.id.nav_bar);
        msgobj = new Object();

        mTableDatas = new ArrayList<ArrayList<String>>();
        mfristData = new ArrayList<String>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tabview, container, false);
        mContentView = view.findViewById(R.id.contentView);
        initView();
        mHandler = new Mhandler();

        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (isVisible()&&mLockTableView!=null) {
            ((DiagnosisMenuActivity2)getActivity()).initDisplayOpinion();
            mLockTableView = new LockTableView(getContext(), mContentView, mTableDatas);
            InitLockView();
            mContentView.setVisibility(View.GONE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContentView.setVisibility(View.VISIBLE);
                    showLockViewAndButton();
                }
            },10);
        }
        super.onConfigurationChanged(newConfig);
    }

    public void dismisscurrentdialog(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }




    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (caiDan != null)
                        nav_bar.setTitle(caiDan);
                    break;

                // ShowMessageBox's boxes, msg.obj "message,first line": 4 (flag 1) has only
                // confirm, 2 (flags 2, 3, 7) confirm and cancel, both waking the waiting caller;
                // 3 (flag 5) has only cancel, which just closes it, since nothing waits for it.
                case 2:
                case 3:
                case 4:
                    dismisscurrentdialog();
                    dialog = Tablefragment.showBox(getActivity(), msg, msgobj);
                    break;

                case 94: //返回到上一级菜单
                    if (temp==1){
                        getActivity().finish();
                        return;
                    }
                    synchronized (((DiagnosisMenuActivity2)getActivity()).getMainfragment().obj){
                        ((DiagnosisMenuActivity2)getActivity()).getMainfragment().obj.notify();
                    }
                    showLastMainMenu();
                    break;

                case 95: //用作快速检测修改标题
                    String str= (String) msg.obj;
                    nav_bar.setTitle(str);
                    break;
                case 97:
                    //抽取本地表格对象
                    mLockTableView = new LockTableView(getContext(), mContentView, mTableDatas);
                    //开启子线程加载
                    final HandlerThread mHandlerThread = new HandlerThread("jiazaibiaoge");
                    mHandlerThread.start();
                    Handler mhandle = new Handler(mHandlerThread.getLooper(),new ChildCallback());
                    int arg1 = msg.arg1;
                    Message msg1 = mhandle.obtainMessage();
                    msg1.what = 1;
                    msg1.arg1 =arg1;
                    mhandle.sendMessage(msg1);
                    mHandlerThread.quitSafely();
                    break;
                case 98:
                    String sss= (String) msg.obj;

                    nav_bar.setTitle(sss);
                    break;
                case 99:
                    showLockViewAndButton();
                    ((DiagnosisMenuActivity2)getActivity()).showTabLockView();
                    ZhenDuanUtils.expresslistbin=null;
                    break;
            }

        }
    }
    public void InitLockView(){
        //表格交互监听
        mLockTableView
                .setLockFristColumn(false)
                .setLockFristRow(false)
                .setMinColumnWidth((int) ScreenInfo.widthDp/mfristData.size())// 设置最小列宽
                .setMaxColumnWidth((int) ScreenInfo.widthDp/mfristData.size())// 设置默认列宽
                .setMinRowHeight(50)// 设置行高
                .setMaxRowHeight(300)// 设置数据表最大高度
                .setTextViewSize(16)
                .setFristRowBackGroudColor(R.color.holo_blue_dark2)//设置首行背景色
                .setTableHeadTextColor(R.color.white)//设置列表字体颜色
                .setTableContentTextColor(R.color.black)//设置行间隔线颜色
                .setCellPadding(0)
                .setNullableString("N/A")
                .setTableViewListener(new LockTableView.OnTableViewListener() {
                    @Override
                    public void onTableViewScrollChange(int x, int y) {
                        //触发滑动事件
                    }
                })
                .setTableViewRangeListener(new LockTableView.OnTableViewRangeListener() {
                    @Override
                    public void onLeft(HorizontalScrollView horizontalScrollView) {
                    }

                    @Override
                    public void onRight(HorizontalScrollView horizontalScrollView) {
                    }
                })
                .setOnItemClickListenter(new LockTableView.OnItemClickListenter() {
                    @Override
                    public void onItemClick(View item, int position) {
                        String val = position + "";
                    }
                })
                .setOnItemLongClickListenter(new LockTableView.OnItemLongClickListenter() {
                    @Override
                    public void onItemLongClick(View item, int position) {
                        String val = position + "";
                    }
                })
                .setOnItemSeletor(2131034248)//设置item选择背景
        ;
    }
    public void InitSpecialFunction(int val){
        mTableDatas.clear();
        mfristData.clear();
        isexit=false;
        String[] caidanhex = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) val);
        Message msg = mHandler.obtainMessage();
        msg.what = 98;
        msg.obj = caidanhex[0];
        mHandler.sendMessage(msg);
    }

    public char QuickTestInit(int val){
        if (mHandler==null) return '\0';
        String[] zhenduanmeihem = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) val);
        Message msg =mHandler.obtainMessage();
        msg.what = 95;
        msg.obj = zhenduanmeihem[0];
        mHandler.sendMessage(msg);
        return '\u0001';
    }


    public int ShowMessageBox(String pszmessage, String pszfirstline, char iCaseFlag){
        synchronized (msgobj)
        {
            msgobj.notify();
        }
        switch (iCaseFlag)
        {
            case 1:
                Message msg = mHandler.obtainMessage();
                msg.what = 4;
                msg.obj = pszmessage + "," + pszfirstline;
                mHandler.sendMessage(msg);

                synchronized (msgobj)
                {
                    try
                    {//线程等待
                        msgobj.wait();
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                }
                break;
            case 2:
            case 3:
            case 7:
                Message msg2 = mHandler.obtainMessage();
                msg2.what = 2;
                msg2.obj = pszmessage + "," + pszfirstline;
                mHandler.sendMessage(msg2);
                synchronized (msgobj)
                {
                    try
                    {//线程等待
                        msgobj.wait();
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                }
                break;
            case 5:
                Message msg4 = mHandler.obtainMessage();
                msg4.what = 3;
                msg4.obj = pszmessage + "," + pszfirstline;
                mHandler.sendMessage(msg4);
                break;
            default:
                break;
        }
        return 0;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        list = null;
        caiDan = null;
        mHandler = null;
        msgobj = null;
        ZhenDuanUtils.expresslistbin=null;
    }


    public int ShowSpecialFunction(int s){
        Message msg3 = mHandler.obtainMessage();
        msg3.what = 97;
        msg3.arg1 =s;
        mHandler.sendMessage(msg3);
        synchronized (msgobj) {
            msgobj.notify();
        }
        try
        {//线程等待
            synchronized(msgobj) {
                msgobj.wait();
            }
        }
        catch (Exception e)
        {
        }
        if(isexit)		// 返回到主菜单
        {
            if (mHandler == null)
                return 1;
            Message msg4 = mHandler.obtainMessage();
            msg4.what = 94;
            mHandler.sendMessage(msg4);
        }

        return -1;
    }

    public void AddSpecialFunctionColumn(int type, int arg1,int arg2){
        String[] val = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) type);
        mfristData.add(val[0]);
        if (arg1==2)
        mTableDatas.add(mfristData);
    }

    public int AddSpecialFunctionItem(int type,int arg1,String arg2){
        mRowDatas = new ArrayList<String>();
        String[] val = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) arg1);
        mRowDatas.add(val[0]);
        mRowDatas.add(arg2);
            mTableDatas.add(mRowDatas);
        return 0;
    }



    public void AddSpecialFunctionValue(String szvalue, int i, int iDelayTime){
        mfristData.add(szvalue);
        if (i==2)
        mTableDatas.add(mfristData);
    }
    public void showLockViewAndButton(){
        mLockTableView.show();
        ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
        mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
        mLockTableView.getTableScrollView().setLoadingMoreEnabled(false);
        mLockTableView.getTableScrollView().setRefreshProgressStyle(4);

        Button button = new Button(getContext());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLastMainMenu();
                synchronized (msgobj){

                    msgobj.notify();
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-2);
        layoutParams.setMargins(60,10,60,0);
        button.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
        button.setText(getString(R.string.dialog_text_ok));
        button.setTextColor(getResources().getColor(R.color.white));
        button.setLayoutParams(layoutParams);
        mContentView.addView(button);

    }



    public void setLastMainMenu() {
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
        isexit=true;
    }
    public void showLastMainMenu(){
        ((DiagnosisMenuActivity2) getActivity()).dismisscurrentdialog();
    }

    @Override
    public void onResume() {
        ((DiagnosisMenuActivity2)getActivity()).initDisplayOpinion();
        super.onResume();

    }

    public class ChildCallback implements Handler.Callback{
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    InitLockView();
                    Message ss = mHandler.obtainMessage();
                    ss.what = 99;
                    ss.arg1 = msg.arg1;
                    mHandler.sendMessage(ss);
                    break;
            }
            return false;
        }
    }
}
