/*
 * Shows a two-row table in a LockTableView under a green navigation bar. onCreate builds the rows,
 * records screen metrics in ScreenInfo's static fields, opens a loading dialog and then posts one
 * message to a new HandlerThread. ChildCallback configures the table on that thread and signals
 * mUIHandler, which runs on the main thread, shows the table, turns off pull refresh and
 * load-more, and dismisses the dialog. The order in onCreate matters: metrics, dialog and table
 * object must all exist before the message is sent.
 */
package com.telbenex.diagnostictool.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.common.HiBaseActivity;
import com.rmondjone.locktableview.LockTableView;

import util.ScreenInfo;
import app.ui.ConfirmDialog;

import java.util.ArrayList;

import org.devio.hi.library.util.HiRes;
import org.devio.hi.ui.title.HiNavigationBar;

/*************************
 * @文件作用：表格复杂多列数据使用
 */

@Route(path = "/telbenex/tableduolie")
public class DuolieTableActivity extends HiBaseActivity {

    /**
     * 表格实体类对象
     */
    LockTableView mLockTableView;
    /**
     * 表格数据
     */
    ArrayList<ArrayList<String>> mTableDatas;
    private LinearLayout mContentView;
    /**
     * Loading dialog, created in initDialog and dismissed either by its buttons or by mUIHandler
     * once the table is shown.
     */
    ConfirmDialog dialog;

    /**
     * Must run before the background message is sent, because mUIHandler dismisses this dialog
     * when message 99 arrives.
     */
    private void initDialog() {
        dialog = new ConfirmDialog(this);
        dialog.setMessage("正在加载表格中。。").setTitle("表格").setSinglePositive(true).setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Fills ScreenInfo's static fields from the current display; ChildCallback reads widthDp from
     * them, so this runs before the HandlerThread is started.
     */
    private void initDisplayOpinion() {
        //DisplayMetrics类属性
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //屏幕密度（像素比例：0.75/1.0/1.5）
        ScreenInfo.density = dm.density;
        //屏幕密度DPI（120/160/240）
        ScreenInfo.densityDpi = dm.densityDpi;
        //屏幕宽度像素
        ScreenInfo.widthPixels = dm.widthPixels;
        //屏幕高度像素
        ScreenInfo.heightPixels = dm.heightPixels;

        ScreenInfo.widthDp = ScreenInfo.toDp(getApplicationContext(), dm.widthPixels);
        ScreenInfo.heightDp = ScreenInfo.toDp(getApplicationContext(), dm.heightPixels);
    }

    private void initView() {
        HiNavigationBar navigationBar = findViewById(R.id.navigationbar);
        navigationBar.setBackgroundColor(HiRes.INSTANCE.getColor(R.color.color_title_green));
        navigationBar.setTitle("TableTest");
        navigationBar.setTitleColor(HiRes.INSTANCE.getColor(R.color.white));
        // The left back arrow closes the activity.
        navigationBar.addLeftImageView(getResources().getDrawable(R.mipmap.obd_back), R.id.nav_bar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_test);
        initView();
        //提供LockTableView的父容器
        mContentView = findViewById(R.id.contentView);
        //初始化数据当前手机尺寸数据
        initDisplayOpinion();

        //初始化自己的表格数据
        mTableDatas = new ArrayList<>();

        // Each inner list is one table row; row0 is the first row and row1 one data row, with two
        // cells each.
        ArrayList<String> row0 = new ArrayList<>();
        row0.add("标题");
        row0.add("标题"+0);
        mTableDatas.add(row0);

        ArrayList<String> row1 = new ArrayList<>();
        row1.add("列表sdasdasdddddddddssssssssssssssssssssssssssssssssssssssssssaaaaa" + 0);
        row1.add("数据阿萨大师傅asdasdasdasdasdasdasdasdasdqwedqweqweqwe" + 0);
        mTableDatas.add(row1);
        initDialog();
        //初始化表格控件
        mLockTableView = new LockTableView(DuolieTableActivity.this, mContentView, mTableDatas);
        // A new thread is started on each onCreate; it handles only one message, because the
        // callback quits its looper.
        HandlerThread thread2 = new HandlerThread("jiazaibiaoge");
        thread2.start();//创建一个HandlerThread并启动它
        // Bound to the background looper, so ChildCallback.handleMessage runs off the main thread.
        Handler handler = new Handler(thread2.getLooper(), new ChildCallback());
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs once on the background thread for message 1; it only configures mLockTableView and
     * leaves showing it to the main thread.
     */
    public class ChildCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {

            // Column width is the integer dp width divided by the number of rows in mTableDatas,
            // less 31; on a 360 dp wide screen with two rows this gives 360 / 2 - 31 = 149, used
            // as both minimum and maximum so every column gets that width.
            mLockTableView.setLockFristColumn(false)// 设置是否显示表头,默认显示
                    .setLockFristRow(false)//设置表头是否固定,默认不固定
                    .setMinColumnWidth((int) ScreenInfo.widthDp / mTableDatas.size() - 31)//设置表头列宽度，有默认规则，至少能显示3列
                    .setMaxColumnWidth((int) ScreenInfo.widthDp / mTableDatas.size() - 31)//设置表头行宽，有默认规则
                    .setMinRowHeight(20)//设置表格行高，有默认规则
                    .setMaxRowHeight(60)//设置表格首列列宽，有默认规则
                    .setTextViewSize(16)//设置字体大小,有默认规则
                    .setFristRowBackGroudColor(2131034505)//设置表头背景色，不设置则不显示
                    .setTableHeadTextColor(2131034163)//设置偶数行背景色，不设置则不显示
                    .setTableContentTextColor(2131034169)//设置内容背景色，不设置则不显示
                    .setCellPadding(15)//设置滚动到底部自动加载阈值
                    .setNullableString("N/A")//设置空数据显示内容,不设置则不显示
                    .setTableViewListener(new LockTableView.OnTableViewListener() { //设置内容区纵向滚动监听
                        @Override
                        public void onTableViewScrollChange(int x, int y) {
                        }
                    }).setTableViewRangeListener(new LockTableView.OnTableViewRangeListener() {
                //设置内容区横向滚动监听
                @Override
                public void onLeft(HorizontalScrollView view) {
                }

                @Override
                public void onRight(HorizontalScrollView view) {
                }
            }).setOnItemClickListenter(new LockTableView.OnItemClickListenter() { //设置表格点击监听
                @Override
                public void onItemClick(View item, int position) {
                    new StringBuilder().append(position).append("");
                }
            }).setOnItemLongClickListenter(new LockTableView.OnItemLongClickListenter() { //设置表格长按点击监听
                @Override
                public void onItemLongClick(View item, int position) {
                    new StringBuilder().append(position).append("");
                }
            }).setOnItemSeletor(2131034248);


            new StringBuilder().append("当前线程：3").append(Thread.currentThread());

            // 99 is the only what value mUIHandler acts on; showing the table is left to it
            // because views must be touched on the main thread.
            mUIHandler.sendEmptyMessage(99);
            // Quits this thread's looper after the single message, so the HandlerThread ends
            // instead of idling.
            Looper.myLooper().quit();
            return false;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument constructor
     * binds it to the main looper.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 99) {
                //显示表格
                mLockTableView.show();
                //关闭上拉下拉
                mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
                mLockTableView.getTableScrollView().setLoadingMoreEnabled(false);
                mLockTableView.getTableScrollView().setRefreshProgressStyle(4);
                // Closes the loading dialog from initDialog once the table is visible.
                dialog.dismiss();
            }
        }
    };

}
