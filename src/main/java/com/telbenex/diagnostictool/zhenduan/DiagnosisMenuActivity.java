/*
 * Runs a diagnostic menu screen for a worker thread: onCreate starts a thread that calls
 * ZhenDuanUtils.doCopy with the language folder and, from its DisposeCallback, reads the
 * language's TEXT_*.BIN and enters the native menu_bin_dispos. The public Diag*, SpecialFunction*,
 * QuickTest*, SF* and ShowMessageBox methods are written for a caller on another thread: they
 * build data and post numbered messages to Mhandler, which changes the views on the UI thread.
 * Blocking calls park their caller on one of two static locks. obj is for menu choices and is
 * released by a row click or setLastMainMenu, with the answer left in fanhui. msgobj is for
 * tables, quick tests and dialogs and is released by dialog buttons, setLastMainMenu or another
 * ShowMessageBox. Shared state lives in static fields, so initView creates the locks before the
 * worker starts, and onDestroy wakes all waiters before nulling them.
 */
package com.telbenex.diagnostictool.zhenduan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearSmoothScroller;

import androidx.annotation.NonNull;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.common.HiBaseActivity;
import com.rmondjone.locktableview.LockTableView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import model.DisposeCallback;
import org.devio.hi.library.util.HiRes;
import org.devio.hi.ui.title.HiNavigationBar;
import app.ui.ConfirmDialog;
import util.ScreenInfo;

public class DiagnosisMenuActivity extends HiBaseActivity {


    /**
     * Adapter over the static list; it needs notifyDataSetChanged on the UI thread after every
     * change to list.
     */
    public FruitAdapter adapter;
    /**
     * Static so the menu methods can post to the UI thread; it is set in onCreate and nulled in
     * onDestroy, and the QuickTest methods check it for null before posting.
     */
    public static Mhandler mHandler;
    /**
     * Rows shown by listView. Only the UI thread changes it, through message 1, row clicks and
     * setLastMainMenu; the worker hands over new rows in msg.obj instead of touching this list.
     */
    public static ArrayList<String> list;
    /**
     * Title of the menu most recently built by DiagMenuShow; message 1 is ignored while it is
     * null.
     */
    public static String caiDan;
    /**
     * Ids of the current menu: index 0 holds the menu's own id from DiagMenuInitId, and each
     * following entry holds a row id from DiagMenuAddId. A first id of 0 marks the main menu.
     */
    public static ArrayList<Long> longlist;
    /**
     * Lock that DiagMenuShow waits on until a row click, setLastMainMenu or onDestroy notifies it.
     */
    static Object obj;
    static Object msgobj;  //用于消息对话框。
    /**
     * Answer handed from the UI thread to the waiting DiagMenuShow: the clicked row position, or
     * -1 for back or destroy. It is volatile so the woken thread reads the latest write.
     */
    public  static   volatile  int    fanhui;
    /**
     * Snapshot of longlist taken by each DiagMenuShow, so that a click is mapped to the ids that
     * were actually shown.
     */
    static Long[] slong;
    HiNavigationBar nav_bar;
    private ScrollView contentViewscrollView;
    static String externalDir;
    /**
     * Read once when the worker starts; onDestroy sets it false, so a worker that has not begun
     * yet returns at once.
     */
    boolean stopThread = true;
    Thread mythread;
    static String  language;
    ConfirmDialog dialog;
    ListView listView;

    /**
     * Table rows for LockTableView; the first row added is the header row mfristData.
     */
    static   ArrayList<ArrayList<String>> mTableDatas;
    /**
     * Header row under construction; its size also sets the column width in ChildCallback.
     */
    static   ArrayList<String> mfristData;
    static   ArrayList<String> mRowDatas;

    LinearLayout linear_add;
    ScrollView   myscrollView;
    public native  void    menu_bin_dispos();   //TEXT.bin 的处理
    LockTableView mLockTableView;
    private LinearLayout mContentView;

    /**
     * Copies the whole asset tree, starting from the asset root, into destDirName.
     */
    public static void copyAllAssets(Context context, String destDirName) {

        copyAssetsToDst(context, "", destDirName);
    }


    static {
        // Runs when the class loads, so the library is in place before the native menu_bin_dispos
        // can be called.
        System.loadLibrary("test1");    //初始化 test1 动态链接库

        list = new ArrayList<>();
    }

    /**
     * Walks the assets recursively. An entry that lists children is created as a directory and
     * descended into; an entry with no children is copied as a file.
     */
    private static void copyAssetsToDst(Context context, String srcPath, String dstPath) {
        try {

            String[] fileNames = context.getAssets().list(srcPath);
            // AssetManager.list returns no entries for a file, so a non-empty result means a
            // directory. An empty asset directory is therefore opened as a file, which fails, and
            // that failure is printed.
            if (fileNames.length > 0) {
                // directory
                File file = new File( dstPath );
                file.mkdirs();
                for (String fileName : fileNames) {
                    // At the root, srcPath is empty, so the child path is just the name ("a"
                    // rather than "/a"), which is the form AssetManager expects.
                    if (!srcPath.equals("")) { // srcPath不为根目录
                        copyAssetsToDst(context, srcPath + "/" + fileName, dstPath + "/" + fileName);
                    } else {                   // srcPath为根目录
                        copyAssetsToDst(context, fileName, dstPath + "/" + fileName);
                    }
                }
            } else {
                // file
                InputStream is = context.getAssets().open(srcPath);
                FileOutputStream fos = new FileOutputStream(new File(dstPath));
                // The file is copied in 1 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            // Each level of the recursion has its own try, so a failing file is reported and its
            // sibling entries are still copied.
            e.printStackTrace();
        }
    }

    /**
     * Maps the language code to an asset folder, and any code other than zh, en or de to cn; for
     * example, "de" gives "de" and "fr" gives "cn". language must already be set by onCreate.
     */
    public  static String getCountryFolder(Context ctx)
    {
       if( language.endsWith("zh"))
           return "cn";
       if( language.endsWith("en"))
           return  "en";
        if( language.endsWith("de"))
            return  "de";
        return  "cn";
    }

    /**
     * Builds externalDir/<folder>/filename with the same language rule as getCountryFolder; for
     * example, English and "TEXT_EN.BIN" give <externalDir>/en/TEXT_EN.BIN.
     */
    public  static String getCountryLanuage(Context ctx,String  filename)
    {

        if( language.endsWith("zh"))
           return   externalDir+"/cn/"+filename;
        if( language.endsWith("en"))
            return   externalDir+"/en/"+filename;
        if( language.endsWith("de"))
            return   externalDir+"/de/"+filename;
        return   externalDir+"/cn/"+filename;   //默认.是中文的
    }

    /**
     * 记录当前屏幕尺寸和密度
     */
    private void initDisplayOpinion() {
        // Called from onResume and onConfigurationChanged, so ScreenInfo.widthDp, which sizes the
        // table columns, follows rotation.
        DisplayMetrics metrics_ = this.getResources().getDisplayMetrics();
        ScreenInfo.density = metrics_.density;
        ScreenInfo.densityDpi = metrics_.densityDpi;
        ScreenInfo.widthPixels = metrics_.widthPixels;
        ScreenInfo.heightPixels = metrics_.heightPixels;

        ScreenInfo.widthDp = ScreenInfo.toDp(getApplicationContext(),metrics_.widthPixels);
        ScreenInfo.heightDp = ScreenInfo.toDp(getApplicationContext(),metrics_.heightPixels);
    }



    /**
     * Sets up the title bar and creates the shared locks and lists; onCreate calls it before
     * starting the worker, which depends on obj, msgobj and longlist.
     */
    private void initView()
    {
            nav_bar = findViewById(R.id.nav_bar);
            nav_bar.setVisibility(View.VISIBLE);
            nav_bar.setBackgroundColor(HiRes.INSTANCE.getColor(R.color.color_title_green));
            nav_bar.setTitle("Loading");
            nav_bar.setTitleColor(HiRes.INSTANCE.getColor(R.color.white));
            // The right-hand text goes back one menu level or leaves the current view through
            // setLastMainMenu.
            nav_bar.addRightTextView("返回",R.id.nav_bar_right_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    setLastMainMenu();
                }
            });
            // The left-hand icon closes the whole activity; onDestroy then releases any blocked
            // worker.
            nav_bar.addLeftImageView(getResources().getDrawable(R.mipmap.obd_back),R.id.nav_bar_title2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    finish();
                }
            });

            longlist = new ArrayList<Long>();
            obj = new Object();    //同步
            msgobj = new Object();    //阻塞用的，消息
            fanhui = 0;
            mContentView = (LinearLayout) findViewById(R.id.contentView);
            contentViewscrollView = (ScrollView) findViewById(R.id.contentViewscrollView);
            mTableDatas = new ArrayList<ArrayList<String>>();
            mfristData = new ArrayList<>();
    }


    /**
     * Runs on the main looper and turns the numbered messages posted by the worker-side methods
     * into view changes. Each case reads msg.obj in the form its sender wrote it.
     */
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {

            switch (msg.what) {
               case  98:    //初始化特殊功能画面显示
                   {
                       String filetitle = (String) msg.obj;
                       nav_bar.setTitle(filetitle);
                   }
                   break;
                case  97: //初始化表格控件
                {

                    // The table view is created here on the UI thread. Its configuration runs once
                    // on a temporary HandlerThread through ChildCallback, which then posts 99 to
                    // show it.
                    mLockTableView = new LockTableView(DiagnosisMenuActivity.this,mContentView,mTableDatas);
                    HandlerThread   mhandle    = new HandlerThread("jiazaibiaoge");
                    mhandle.start();
                    Handler  muiangjiazai   = new  Handler(mhandle.getLooper(),new DiagnosisMenuActivity.ChildCallback() );
                    muiangjiazai.sendEmptyMessage(1);
                }
                break;
                case  96:   //快速测试——布置列表控件
                {

                    View   additemview = LayoutInflater.from(DiagnosisMenuActivity.this).inflate(R.layout.system_scan_itemview, null);
                    TextView  menutext   =  additemview.findViewById(R.id.text1);
                    TextView  resulttext =  additemview.findViewById(R.id.text2);
                    // A limit of -1 keeps trailing empty fields, so "Engine," still yields two
                    // entries and an empty result shows as blank text.
                    String[] strings = ( (String) (msg.obj)).split(",", -1);
                    menutext.setText(strings[0].toString());
                    resulttext.setText(strings[1].toString());
                    linear_add.addView(additemview);
                }
                break;
                case  95:    // 快速测试初始化控件
                {
                    String filetitle = (String) msg.obj;
                    nav_bar.setTitle(filetitle);
                    // Clears the rows of the previous quick test and shows only the quick-test
                    // scroll area.
                    linear_add.removeAllViews();
                    myscrollView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    contentViewscrollView.setVisibility(View.GONE);  //表格

                }
                break;
                case  94:  //滚动到底部

                    // Posted to the view so the scroll runs after the rows just added by message
                    // 96 have been laid out.
                    myscrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            myscrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    break;
                // Informational dialog with its buttons hidden. It stays until a later message
                // calls dismisscurrentdialog, and nothing waits on it.
                case  3:
                    {
                        dismisscurrentdialog();
                        String  caidanxinxi=((String)(msg.obj));
                        // Senders build "title,message"; only fields 0 and 1 are used, so the
                        // title and message must not contain commas.
                        String[]  strings = caidanxinxi.split(",");
                        dialog = new ConfirmDialog(DiagnosisMenuActivity.this);
                        dialog.setMessage(strings[1])
                                .setTitle(strings[0])
                                .setSingleNegative(true)
                                .setDialogListener(new ConfirmDialog.ConfirmDialogListener(){

                                    @Override
                                    public void onPositiveClick() {

                                    }

                                    @Override
                                    public void onNegtiveClick() {
                                        dialog.dismiss();    //取消功能
                                    }
                                })
                                .show();
                        dialog.getButtonLayout().setVisibility(View.GONE);
                    }
                    break;
                // Single-button dialog used by ShowMessageBox case 1; its button is the only path
                // in this class that leaves it.
                case 4:
                {
                    dismisscurrentdialog();
                    String  caidanxinxi=((String)(msg.obj));
                    String[]  strings = caidanxinxi.split(",");
                    dialog = new ConfirmDialog(DiagnosisMenuActivity.this);
                    dialog.setMessage(strings[1])
                            .setTitle(strings[0])
                            .setSinglePositive(true)
                            .setDialogListener(new ConfirmDialog.ConfirmDialogListener(){

                                @Override
                                public void onPositiveClick() {

                                    dialog.dismiss();    //取消功能
                                    // setLastMainMenu notifies msgobj, which releases the thread
                                    // waiting in ShowMessageBox, and it also returns the menu one
                                    // level when not at the main menu.
                                    setLastMainMenu() ;
                                }

                                @Override
                                public void onNegtiveClick() {

                                }
                            })
                            .show();
                    dialog.getButtonLayout().setVisibility(View.VISIBLE);
                }
                break;
                // Two-button dialog for ShowMessageBox cases 2, 3 and 7.
                case  2: {
                    dismisscurrentdialog();
                    String  caidanxinxi= (( String ) (msg.obj));
                    String[]  strings = caidanxinxi.split(",");
                    dialog = new ConfirmDialog(DiagnosisMenuActivity.this);

                    dialog.setMessage(strings[1])
                            .setTitle(strings[0])
                            .setDialogListener(new ConfirmDialog.ConfirmDialogListener() {

                                @Override
                                public void onPositiveClick() {



                                    dialog.dismiss();    //取消功能
                                    // Both buttons only dismiss the dialog and wake the waiter; no
                                    // choice is recorded, so ShowMessageBox returns 0 either way.
                                    synchronized (msgobj) {

                                        msgobj.notify();
                                    }

                                }

                                @Override
                                public void onNegtiveClick() {

                                    dialog.dismiss();    //取消功能
                                    synchronized (msgobj) {
                                        msgobj.notify();   //解除挂起.

                                    }
                                }
                            })
                            .show();
                    dialog.getButtonLayout().setVisibility(View.VISIBLE);
                }

                break;
                case 99:
                {
                    // Reached after ChildCallback has configured the table on its helper thread.
                    mLockTableView.show();

                    dismisscurrentdialog();
                    //刷新和加载功能
                    mLockTableView.getTableScrollView().setPullRefreshEnabled(false);
                    mLockTableView.getTableScrollView().setLoadingMoreEnabled(false);
                    mLockTableView.getTableScrollView().setRefreshProgressStyle(4);

                    // An OK button below the table leaves the view through setLastMainMenu, which
                    // also releases ShowSpecialFunction.
                    Button  btnclear =  new Button(DiagnosisMenuActivity.this);
                    btnclear.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //返回,主界面
                            setLastMainMenu();
                        }
                    });

                    android.widget.LinearLayout.LayoutParams   params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT

                    );
                    // Margins are given in pixels, not dp.
                    params.setMargins(60,10,60,0);
                    btnclear.setBackground(  DiagnosisMenuActivity.this.getResources().getDrawable(R.drawable.tabview_clickback) )  ;
                    btnclear.setText(  DiagnosisMenuActivity.this.getString(R.string.dialog_text_ok) );
                    btnclear.setTextColor( DiagnosisMenuActivity.this.getResources().getColor(  R.color.white));
                    btnclear.setLayoutParams(params);
                    mContentView.addView(btnclear);

                    showTabLockView();
                }

                break;

                case 1://更改title
                    dismisscurrentdialog();
                    // For message 1 the handler replaces the rows with those in msg.obj and takes the
                    // title from caiDan.
                    if (caiDan != null) {
                        nav_bar.setTitle(caiDan);
                        list.clear();
                        list.addAll((ArrayList<String>) msg.obj);
                        adapter.notifyDataSetChanged();
                    }

                    break;
                default:
                    break;
            }

        }

    }


    /**
     * Always releases any thread waiting on msgobj, so a special function, quick test or message
     * box can be left. It only wakes the menu thread on obj when not at the main menu. An empty
     * longlist is treated like the main menu.
     */
    private  void setLastMainMenu()
    {

        try {
            synchronized (msgobj) {

                msgobj.notify();  //主要是用于特殊功能，进行返回
            }
        }
        catch(Exception  ee)
        {

        }
        // The list view is brought back even at the main menu, so the quick-test or table view is
        // always closed.
        contentViewscrollView.setVisibility(View.GONE);
        myscrollView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // With longlist [0] or an empty list, the method returns here and no menu wait is
        // released.
        if( longlist.isEmpty() || longlist.get(0)==0)   //主菜单时不返回上一级
            return;
        list.clear();
        adapter.notifyDataSetChanged();
        // A value of -1 makes DiagMenuShow return -1 without indexing slong, which tells its
        // caller to go back.
        fanhui=-1;
        synchronized (obj) {

            obj.notify();
        }
    }

    /**
     * Shows only the table area and hides the quick-test and menu views.
     */
    private  void showTabLockView()
    {

        contentViewscrollView.setVisibility(View.VISIBLE);
        myscrollView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Runs on the temporary HandlerThread for one message, then hands display back to the UI
     * thread.
     */
    public   class    ChildCallback  implements  Handler.Callback
    {
        @Override
        public boolean handleMessage(Message message) {
            //锁定列属性
            mLockTableView
                    .setLockFristColumn(false)
                    .setLockFristRow(false)
                    .setMinColumnWidth((int) ScreenInfo.widthDp / mfristData.size() - 31)
                    .setMaxColumnWidth((int) ScreenInfo.widthDp / mfristData.size() - 31)
                    .setMinRowHeight(32)
                    .setMaxRowHeight(60)
                    .setTextViewSize(16)//设置字体大小
                    .setFristRowBackGroudColor(R.color.white)
                    .setTableHeadTextColor(R.color.tableHeadBackgroundColor)
                    .setTableContentTextColor(R.color.bodyBackgroundColor)
                    .setCellPadding(15)
                    .setNullableString("N/A")//设置无数据的时候显示文字
                    .setTableViewListener(new LockTableView.OnTableViewListener() {//设置滚动监听
                        @Override
                        public void onTableViewScrollChange(int x, int y) {
                        }
                    })
                    .setTableViewRangeListener(new LockTableView.OnTableViewRangeListener() {//监听左右两边滑动的位置
                        @Override
                        public void onLeft(HorizontalScrollView view) {
                        }

                        @Override
                        public void onRight(HorizontalScrollView view) {
                        }
                    })
                    .setOnItemClickListenter(new LockTableView.OnItemClickListenter() {//点击事件
                        @Override
                        public void onItemClick(View item, int position) {
                            new StringBuilder().append(position).append("");
                        }
                    })
                    .setOnItemLongClickListenter(new LockTableView.OnItemLongClickListenter() {//长按事件
                        @Override
                        public void onItemLongClick(View item, int position) {
                            new StringBuilder().append(position).append("");
                        }
                    }).setOnItemSeletor(R.color.lineColor);

            // The show runs on the UI thread through message 99, and quitting this looper ends the
            // HandlerThread after its single job.
            mHandler.sendEmptyMessage(99);   //显示
            Looper.myLooper().quit();
            return false;
        }
    }



    /**
     * Smooth scroller that brings its target item to the top of the list rather than just into
     * view.
     */
    public class TopLinearSmoothScroller  extends LinearSmoothScroller {

        public TopLinearSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

    }

    /**
     * NewApi is suppressed because Activity.checkSelfPermission and requestPermissions exist only
     * from API 23.
     */
    @SuppressLint("NewApi")
    private void requestReadExternalPermission() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    @SuppressLint("NewApi")
    private void requestWriteExternalPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    private   void  initDialog() {

        dialog = new ConfirmDialog(this);

    }

    /**
     * list, adapter and mHandler are created before the worker starts, because the worker-side
     * methods post to mHandler and message 1 fills list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenduan_main);
        list = new ArrayList<>();
        adapter = new FruitAdapter(this, R.layout.zhenduan_list_item, list);
        mHandler = new Mhandler();

        listView.setAdapter(adapter);  //填写主界面..

        // externalDir and language are read before the worker starts, because getCountryFolder,
        // getCountryLanuage and dodispos read them.
        externalDir =getExternalFilesDir(null).getPath();   //获取外部设备路径

        language =  getResources().getConfiguration().locale.getLanguage();   //获取当前语言

        initView();
        listView.setOnItemClickListener(new    AdapterView.OnItemClickListener() {
            @Override
            public    void onItemClick(AdapterView<?>    parent, View view, int position, long id) {
                // Clearing before the notify empties the old rows while the worker builds the next
                // menu.
                list.clear();    //点击清除上一次的数据
                adapter.notifyDataSetChanged();
                //记录点击位置，并唤醒在 obj 上等待的 DiagMenuShow
                fanhui=position;
                synchronized (obj) {

                    obj.notify();
                }


            }
        });

        requestReadExternalPermission();   //动态权限获取
        requestWriteExternalPermission();

        try {
            // Worker thread that loads the language data and then runs the native menu code; its
            // blocking waits happen on this thread, not on the UI thread.
            mythread =  new Thread( new Runnable() {
                @Override
                public void run() {
                    try {

                        if(!stopThread)
                            return;
                        ZhenDuanUtils.doCopy(DiagnosisMenuActivity.this, new String[]{"folder", getCountryFolder(DiagnosisMenuActivity.this)},  externalDir, new DisposeCallback() {
                            @Override
                            public void dodispos() {

                                // The file is picked by language, and any language other than zh,
                                // en or de falls back to TEXT_CN.BIN, matching getCountryFolder.
                                String fileName ="TEXT_CN.BIN";  //默认中文
                                if( language.endsWith("zh")) fileName   = "TEXT_CN.BIN";
                                else if( language.endsWith("en")) fileName   = "TEXT_EN.BIN";
                                else if( language.endsWith("de")) fileName   = "TEXT_DE.BIN";


                                ZhenDuanUtils.redBin2(DiagnosisMenuActivity.this, getCountryLanuage(DiagnosisMenuActivity.this,fileName));
                                menu_bin_dispos();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } );
            mythread.start();   //线程开启
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public void onDestroy() {
        list = null;
        caiDan = null;
       fanhui = -1;
        if (obj != null) {
            synchronized (obj) {
                obj.notifyAll();
            }
        }
        if (msgobj != null) {
            synchronized (msgobj) {
                msgobj.notifyAll();
            }
        }
        mHandler=null;
        slong=null;
        obj=null;
        msgobj=null;
        longlist=null;
        stopThread = false;
        language =null;
        externalDir = null;
        // Drops the table data loaded by SFLookupFromFile.
        ZhenDuanUtils.expresslistbin = null;    //特殊功能清空


        super.onDestroy();
    }

   /**
    * Sleeps the calling thread for i milliseconds; an interruption just ends the sleep early.
    */
   public void  delay_ms(int i)
    {
        try{
            Thread.sleep(i);
        }
        catch(Exception  ee)
        {}
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        initDisplayOpinion();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {

        initDisplayOpinion();
        super.onResume();
    }


    /**
     * Every dialog case calls this first, so at most one dialog is shown at a time.
     */
    public void dismisscurrentdialog()
    {   if (dialog != null) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    }

    /**
     * Starts a new menu: longlist is reset to just this menu's id. It is skipped after onDestroy,
     * which nulls list.
     */
    public  void  DiagMenuInitId(long  initid)
    {
       if( list ==null)
           return;
       longlist.clear();
       longlist.add(initid);   //最新的id。
    }

    /**
     * Appends one row id, in the same order as the rows that DiagMenuShow lists.
     */
    public  void  DiagMenuAddId(long nlongid)
    {

        if( longlist ==null)
            return;
        longlist.add(nlongid);
    }

    /**
     * Blocks the calling thread until the user picks a row or goes back, so it must not be called
     * on the UI thread. It returns -1 for back, the row's id when mHasAddThis is 0, or the raw row
     * position otherwise.
     */
    public  long  DiagMenuShow(int mHasAddThis)
    {

        if( longlist ==null)
            return  -1;
        // The snapshot keeps this call's ids fixed even if longlist changes before the click
        // arrives.
        slong=new Long[longlist.size()];
        for (int i = 0; i < longlist.size(); i++) {
            slong[i] = longlist.get(i);
        }
        String  list_s[]  =  ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon,slong);   //加载资源文件的字符串
        ArrayList<String> rows = new ArrayList<>();
        if( list_s!=null ) {
            if (list_s.length > 0) {
                // The first looked-up string is the menu title; the rest become rows. If nothing
                // is found, caiDan keeps its previous value and the rows are empty.
                caiDan = list_s[0];  //菜单
                for (int i = 1; i < list_s.length; i++) {
                    rows.add(list_s[i]);

                }
            }
        }
        Message msg = Message.obtain();
        msg.what=1;    //显示
        msg.obj=rows;
        mHandler.sendMessage(msg);
        try {
            // The wait ends on a row click (fanhui set to the position), on setLastMainMenu
            // (fanhui set to -1), or on onDestroy.
            synchronized (obj) {
                //挂起..当被点击后就会进入下面的流程操作
                obj.wait();
            }
        }
        catch(Exception  ee)
        {

        }
        if( fanhui==-1)
            return  fanhui;
        if( mHasAddThis==0 )
        {

            // Row positions start after the menu id at index 0: with slong [100, 201, 202], a
            // click on position 1 returns slong[2] = 202.
            fanhui=Integer.valueOf(  slong[fanhui+1].toString() );
        }
        return  fanhui;
    }

    /**
     * Starts a new special-function table by clearing the rows and header, then posts the title
     * looked up for idnane as message 98.
     */
    public  void  InitSpecialFunction(int idnane)
    {


        mTableDatas.clear();
        mfristData.clear();
        String  list_s[]  =  ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) idnane);   //加载资源文件的字符串
        //把从菜单里面获得title 名称。
        Message msg = mHandler.obtainMessage();
        msg.what = 98;
        msg.obj = list_s[0];
        mHandler.sendMessage(msg);
    }
    /**
     * Adds the looked-up header text for uColId. A uLastColumn of 2 closes the header by adding
     * mfristData as the table's first row; the list is added by reference, so later additions
     * still show in it.
     */
    public  void   AddSpecialFunctionColumn(int uColId, int uLastColumn, int idFormat )
    {


        String   list_s[]=ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon,(long)uColId);
        mfristData.add ( list_s[0] );
        if( uLastColumn == 2)  //表示跳转到新列去
        {
            mTableDatas.add(mfristData);
        }

    }
    /**
     * Same as AddSpecialFunctionColumn, but the header text is used as given instead of being
     * looked up.
     */
    public  void   AddSpecialFunctionValue(String uColName , int uLastColumn, int idFormat )
    {


        mfristData.add ( uColName  );
        if( uLastColumn == 2)  //表示跳转到新列去
        {
            mTableDatas.add(mfristData);
        }
    }

    /**
     * Adds a two-cell row of the looked-up name for uColId and the value uColName; it always
     * returns 0.
     */
    public  int   AddSpecialFunctionItem(int id, int uColId, String uColName )
    {


        mRowDatas = new ArrayList<String>();
        String   list_s[]=ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon,(long)uColId);
        mRowDatas.add ( list_s[0]);
        mRowDatas.add ( uColName );
        mTableDatas.add(mRowDatas);
        return 0;
    }

    /**
     * Posts 97 to build and show the table. With id 0 the caller then stays parked on msgobj until
     * OK, back, a message box or onDestroy releases it.
     */
    public  int   ShowSpecialFunction(int id )
    {

        mHandler.sendEmptyMessage(97);

        if( id == 0)
        {
            synchronized (msgobj) {
                try {
                    msgobj.wait();  //当前界面停靠
                }
                catch(Exception  ee)
                {

                }
            }
        }
        return  0;
    }

    /**
     * Returns 1 and does nothing else; rows appear as QuickTestAddItemId posts them.
     */
    public  int   QuickTestNoBlockShow()
    {   //无阻塞显示...


     return  1;
    }

    /**
     * Parks the caller on msgobj until setLastMainMenu, a message box or onDestroy releases it; it
     * returns 0 at once after onDestroy has nulled msgobj.
     */
    public  int   QuickTestBlockShow()
    {

        if(msgobj==null) return  0;
        synchronized ( msgobj ) {
            try {
                msgobj.wait();  //当前界面停靠
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return  0;
    }



    /**
     * Returns 0 without showing anything when the activity is gone or display_id has no text.
     * Otherwise it posts the row (96) and then the scroll (94), and the queue keeps that order.
     */
    public  int   QuickTestAddItemId(int idinit, int display_id, String uResult )
    {
        //无阻塞显示.
        if(mHandler==null) return  0;

        String   list_s[]=ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon,(long)display_id);   //菜单名称id值
        if( list_s==null)
            return  0;
        //表示找到释义..直接添加即可
        Message msg = mHandler.obtainMessage();
        msg.what = 96;
        msg.obj = list_s[0]+","+uResult;
        mHandler.sendMessage(msg);
        //滚到底部
       mHandler.sendEmptyMessage(94);
       return  0 ;
    }



    /**
     * Posts message 95 to clear earlier quick-test rows and set the title; it returns 1 once
     * posted, or 0 after onDestroy.
     */
    public  char  QuickTestInit(int idName)
    {   //无阻塞显示...
        if(mHandler==null) return  0;

        String   list_s[]=ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon,(long)idName);   //加载资源文件的字符串
        //把从菜单里面获得title 名称。
        Message msg = mHandler.obtainMessage();
        msg.what = 95;
        msg.obj = list_s[0];
        mHandler.sendMessage(msg);

        return   1 ;

    }



    /**
     * Returns the first string looked up for uSearchId in the main language data; uFileIndex does
     * not change the result.
     */
    public   String    SFLookupFromBinaryFile(int  uSearchId,  int uFileIndex  )
    {
        String   list_s[]=ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon,(long)uSearchId);
        new StringBuilder().append("uFileIndex=").append(String.valueOf(uFileIndex));
        return  list_s[0];

    }

    public  String  SFLookupFromFile( int nameid, String biaoname )
    {
        // The table file name is taken up to the first dot plus ".BIN", so "TABLE1.txt" loads
        // <externalDir>/<folder>/TABLE1.BIN; biaoname must contain a dot. The file is reloaded on
        // each call.
        ZhenDuanUtils.redExpressBin(this, getCountryLanuage(this, biaoname.substring(0,    biaoname.indexOf(".") ) + ".BIN") );
        String   list_s[]=ZhenDuanUtils.toHexString(ZhenDuanUtils.expresslistbin,(long)nameid);   //根据biaoname 找到对应的表格
        if( list_s==null || list_s.length==0)
            return  null;
        return   list_s[0];
    }


    /**
     * Shows a dialog chosen by o and, for codes 1, 2, 3 and 7, blocks until it is closed. Code 5
     * shows a dialog without waiting, and any other code shows nothing; the result is always 0.
     */
    public  int   ShowMessageBox( String message, String title, char o)
    {



        int resultID = 0;
        // Wakes one thread already parked on msgobj, such as a special-function or quick-test
        // view, before this box takes over.
        synchronized ( msgobj ) {
            msgobj.notify();
        }


        // o is compared as a number, so the code is (char) 1 and not '1'.
        switch (o)
        {


            case 1:

                Message msg4 = mHandler.obtainMessage();
                msg4.what = 4;
                msg4.obj = title+","+message;
                mHandler.sendMessage(msg4);
                synchronized (msgobj) {
                    try {
                        msgobj.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }    //等待确认

                break;

            case 2:
            case 3:
            case 7:



                Message msg2 = mHandler.obtainMessage();
                msg2.what = 2;
                msg2.obj = title+","+message;
                mHandler.sendMessage(msg2);
                synchronized (msgobj) {
                    try {
                        msgobj.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }    //等待确认
                break;

            case  5:  //提示警告，不等待

                Message msg = mHandler.obtainMessage();
                msg.what = 3;
                msg.obj =  title+","+message;
                mHandler.sendMessage(msg);

                break;

        }

        return resultID;

    }







}
