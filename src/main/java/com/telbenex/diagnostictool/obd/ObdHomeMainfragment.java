/*
 * Drives an OBD diagnostic menu screen. Content arrives through the public Diag* and Add_*
 * methods, and an Mhandler on the main thread draws each screen. The usual sequence is: an Init
 * method clears the shared static lists and seeds a title id, Add methods append items, then a
 * Show method posts a message code to mHandler and blocks in obj.wait(). getCharArray does the
 * same on msgobj. A click handler on the main thread then stores a result code in the volatile
 * fanhui and calls notify, which wakes the blocked thread so the Show method returns fanhui. Item
 * texts come from ZhenDuanUtils.toHexStringObdLine, using a language string file that onCreateView
 * copies and loads on a single-thread executor before calling the native PowerOnMenu.
 */
package com.telbenex.diagnostictool.obd;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.ObdHomeMainAdapter;
import com.telbenex.diagnostictool.adapter.ObdIMAdapter;
import com.telbenex.diagnostictool.adapter.ObdUnitMainAdapter;
import com.telbenex.diagnostictool.common.CommonUtils;
import com.telbenex.diagnostictool.view.MyGridLayoutManager;
import com.telbenex.diagnostictool.view.MyLinearLayoutManager;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.ui.title.HiNavigationBar;

import app.ui.ItemClickListener;
import model.DisposeCallback;
import model.DtcValue;
import model.ListItem;

public class ObdHomeMainfragment extends Fragment {
    Button btnOk, btn1, btn2, btn3, btn4, btn5;
    Button btnRecyViewOk;
    Thread mythread;
    /**
     * Menu title shown in nav_bar. DiagMenuInitString and DiagUnitMenuShow set it, and cases 1 and
     * 70 draw their menu only when it is non-null.
     */
    public static String caiDan;
    /**
     * Result code handed from the main thread to a thread blocked in a Show method. It is volatile
     * so the woken thread reads the value the click wrote. Values set in this class include iNum,
     * -1, -3, -4, 0x81, 0x82, 1 and an item's image id.
     */
    public static volatile int fanhui;
    public static Mhandler mHandler;
    /**
     * Ids copied from longlist by DiagMenuShow and DiagUnitMenuShow. slong[0] is the menu title id
     * that onItemButtonClick checks.
     */
    public static Long[] slong;
    /**
     * Two monitors. obj pairs the menu waits with the click notifies, and msgobj pairs
     * getCharArray with handler case 82. onDestroy nulls both after waking any waiters.
     */
    public static Object obj, msgobj;
    View view, view1,viewOk;
    ImageView ivApp, ivObd, ivVehicle;
    ScrollView scrollView_home;
    /**
     * Kept parallel to idlist and selectlist. Index 0 holds the title id seeded by an Init method,
     * and later indices hold item ids.
     */
    public static ArrayList<Long> longlist;
    /**
     * Item texts used when the ids resolve only to a title. Entry i pairs with idlist and
     * selectlist at i + 1 because of the placeholder seeded at index 0.
     */
    public static ArrayList<String> strlist;
    private static ArrayList<String> ecustrlist;
    public static ArrayList<Integer> idlist;
    public static ArrayList<Integer> selectlist;
    /**
     * Items built by the Show methods. list2 is the copy that the adapters and click handlers
     * read, so the worker can clear list without changing what is on screen.
     */
    public static ArrayList<ListItem> list = new ArrayList<>();
    public static ArrayList<ListItem> list2 = new ArrayList<>();
    public static List<ListItem> imlist;
    public static List<ListItem> listbean;
    LinearLayout linear1, linear2,linear3,linearShowdtc;
    TextView tvXieyiTitle1, tvXieyiValue1, tvXieyiTitle2, tvXieyiValue2, tvEcu1, tvApp, tvObd, tvVehicle;
    TextView tv1, tv2;
    ProgressBar pbBleConnect1, pbBleConnect2, pbObdConnect1, pbObdConnect2;
    /**
     * Five characters read back from btn1 to btn5 by message 82 and returned by getCharArray.
     */
    public static char[] char1;
    LinearLayout linear_im_head;
    boolean stopThread = true;
    public ObdIMAdapter imadapter;
    public ObdHomeMainAdapter adapter;
    RecyclerView listView;
    DtcValue values;
    /**
     * iNum is the value connectReturn stores in fanhui; message 2 replaces its 0x80 default with
     * the first field of Add_DiagImageButton. iNum2 holds the last ECU number passed to
     * Add_DiagImageEcu_JAVA.
     */
    public static int iNum = 0x80, iNum2 = 0x81;
    /**
     * clickbutton, clickj and clickGrid remember a click on an item titled "0". Case 1 replays
     * that click through message 5 once the redrawn menu no longer starts with a "0" item.
     */
    public static boolean clickbutton = false;
    public static int clickj = 0, clickGrid = 0;
    /**
     * First visible row recorded by onItemButtonClick for title id 723; it is 0 for every other
     * menu.
     */
    public static int postion2 = 0;
    public static int cishu = 0;
    ExecutorService fixedThreadPool;

    HiNavigationBar nav_bar;
    public static String language;
    public static String externalDir;

    /**
     * Eleven fixed text and row slots for the grid form in case 1. Slot i shows list2 item i, so
     * the grid form has room for eleven items.
     */
    int[] txtids = {R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4, R.id.txt_5, R.id.txt_6, R.id.txt_7,
            R.id.txt_8, R.id.txt_9, R.id.txt_10, R.id.txt_11};
    int[] linearids = {R.id.linear_1, R.id.linear_2, R.id.linear_3, R.id.linear_4, R.id.linear_5,
            R.id.linear_6, R.id.linear_7, R.id.linear_8, R.id.linear_9, R.id.linear_10, R.id.linear_11};

    /**
     * Maps the locale language saved in onCreateView to a folder name by its suffix. For example
     * "de" gives "de", while an unlisted language such as "ja" falls back to "en". language must
     * already be set, so a call before onCreateView or after onDestroy throws
     * NullPointerException.
     */
    public static String getCountryFolder(Context context) {
        if (language.endsWith("zh")) {
            return "cn";

        } else if (language.endsWith("en")) {
            return "en";

        } else if (language.endsWith("de")) {
            return "de";

        } else if (language.endsWith("fr")) {
            return "fr";

        } else if (language.endsWith("es")) {
            return "es";
        } else if (language.endsWith("ru")) {
            return "ru";
        } else if (language.endsWith("it")) {
            return "it";
        } else if (language.endsWith("pl")) {
            return "pl";
        } else {
            return "en";
        }
    }

    public static String getCountryLanuage(Context context, String file, int isxx) {
        // Builds externalDir + "/obd/" + folder + "/" + file, choosing the folder by the same
        // suffix rules as getCountryFolder. With language "fr" and file "xx_string_fr.bin" the
        // result ends in "/obd/fr/xx_string_fr.bin".
        String CountryDir = "";
        if (isxx == 0) {
            CountryDir = externalDir + "/obd";
        } else {
            CountryDir = externalDir + "/obd";
        }
        if (language.endsWith("zh")) {
            return CountryDir + "/cn/" + file;

        } else if (language.endsWith("en")) {
            return CountryDir + "/en/" + file;

        } else if (language.endsWith("de")) {
            return CountryDir + "/de/" + file;

        } else if (language.endsWith("fr")) {
            return CountryDir + "/fr/" + file;

        } else if (language.endsWith("es")) {
            return CountryDir + "/es/" + file;
        } else if (language.endsWith("ru")) {
            return CountryDir + "/ru/" + file;
        } else if (language.endsWith("it")) {
            return CountryDir + "/it/" + file;
        } else if (language.endsWith("pl")) {
            return CountryDir + "/pl/" + file;
        } else {
            return CountryDir + "/en/" + file;
        }
    }

    private void initView() {
        // The navigation bar is looked up in the hosting activity, not in this fragment's layout.
        // The new lists and monitors replace any left from an earlier instance, because all of
        // them are static.
        nav_bar = getActivity().findViewById(R.id.nav_bar);
        longlist = new ArrayList<>();
        strlist = new ArrayList<>();
        ecustrlist = new ArrayList<>();
        idlist = new ArrayList<>();
        obj = new Object();
        msgobj = new Object();
        fanhui = 0;
    }

    /**
     * 卸载之前加载到内存中的so
     */
    @SuppressWarnings("unchecked")
    private void unloadNativeLibs() {
        // Reads the class loader's private nativeLibraries vector by reflection and calls finalize
        // on each entry. Any reflective failure is rethrown as a RuntimeException.
        try {
            ClassLoader cl = Runtime.getRuntime().getClass().getClassLoader();
            Field nativeLibs = ClassLoader.class.getDeclaredField("nativeLibraries");
            nativeLibs.setAccessible(true);
            Vector<Object> nativeLibraries = (Vector<Object>) nativeLibs.get(cl);

            for (Object lib : nativeLibraries) {
                Method m = lib.getClass().getDeclaredMethod("finalize");
                m.setAccessible(true);
                m.invoke(lib);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /*
    1  - 显示菜单
    2  - 设置确定按钮
    5  - 重新点击按钮
    70 - 单位菜单
    80 - ListDTC详情
    81 - 标题
    82 - 读取char数组
    90 - IM标题
    91 - 显示IM列表
    */
    public class Mhandler extends Handler {
        /**
         * Runs on the looper of the thread that created mHandler in onCreateView, which is the
         * main thread, so every view change in this class goes through here. The message codes
         * follow the table above.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Resets the shared click state and clears the header rows before drawing, so
                    // rows from the previous menu don't remain.
                    scrollView_home.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    ObdActivity.Companion.getClickList().clear();
                    // 回到初始模式
                    ObdMainfragment.lastClickPostion = 0;
                    ObdMainfragment.isdelete = false;
                    ObdMainfragment.currentMapKey = "1";
                    ObdActivity.Companion.setClickFlag(false);
                    view1.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);

                    linear1.setVisibility(View.GONE);
                    linear2.setVisibility(View.GONE);
                    linear3.setVisibility(View.GONE);
                    tvXieyiTitle1.setText("");
                    tvXieyiTitle2.setText("");
                    tvXieyiValue1.setText("");
                    tvXieyiValue2.setText("");
                    tvEcu1.setText("");

                    // The first listbean entry fills the first header row. Each later entry
                    // overwrites the second row, so only the last of them stays visible.
                    for (int i = 0; i < ObdHomeMainfragment.listbean.size(); i++) {
                        ListItem item = ObdHomeMainfragment.listbean.get(i);
                        if (i == 0) {
                            linear1.setVisibility(View.VISIBLE);
                            tvXieyiTitle1.setText(item.getTxtTitle());
                            tvXieyiValue1.setText(item.getTxtInfo());
                        } else {
                            linear2.setVisibility(View.VISIBLE);
                            tvXieyiTitle2.setText(item.getTxtTitle());
                            tvXieyiValue2.setText(item.getTxtInfo());
                        }
                    }
                    // Each pass overwrites tvEcu1, so only the last ECU string is shown. linear3
                    // appears only if ecustrlist is not empty.
                    for (int i = 0; i < ObdHomeMainfragment.ecustrlist.size(); i++) {
                        linear3.setVisibility(View.VISIBLE);
                        tvEcu1.setText(ObdHomeMainfragment.ecustrlist.get(i) + "  ");
                    }
                    listView.setVisibility(View.VISIBLE);
                    // arg1 is the iResultID passed to DiagMenuShow. 1 selects the fixed grid of
                    // slots; any other value selects the recycler list.
                    int showGrid = msg.arg1;
                    showActiveView();
                    initBleData();
                    ((ObdActivity) getActivity()).dismisscurrentdialog();
                    if (caiDan != null) {
                        if (showGrid == 1) {
                            nav_bar.setTitle(caiDan);
                            scrollView_home.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            // list2 takes a snapshot of list for the click handlers, so the worker
                            // may clear list for the next menu while this one is shown.
                            list2.clear();
                            list2.addAll(list);
                            for (int i = 0; i < list2.size(); i++) {
                                TextView textView = view.findViewById(txtids[i]);
                                textView.setText(list2.get(i).getTxtInfo());
                                LinearLayout linearLayout = view.findViewById(linearids[i]);
                                // j is copied to an effectively final local so each listener
                                // passes its own slot index.
                                int j = i;
                                linearLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onItemButtonClick(j, showGrid);
                                    }
                                });
                            }
                        } else {
                            nav_bar.setTitle(caiDan);
                            MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
                            initListView(layoutManager, R.layout.zhenduan_list_item, showGrid);
                        }
                        try {
                            // The first item's title sets the vehicle status: "0" shows
                            // unconnected and any other value connected. An empty list throws
                            // here, the exception is swallowed, and the status stays unchanged.
                            String tvObdStr = list.get(0).getTxtTitle();
                            initObdData(tvObdStr);
                        } catch (Exception e) {
                        }
                    }
                    try {
                        ((ObdActivity) getActivity()).showHomeMainView();
                    } catch (Exception e) {
                    }
                    // Replays a click that hit a "0" item and started a connection. Once the
                    // redrawn menu's first item is no longer "0", message 5 repeats
                    // onItemButtonClick half a second later with the saved index and grid mode.
                    if (clickbutton == true) {
                        if (!"0".equals(list2.get(0).getTxtTitle())) {
                            sendEmptyMessageDelayed(5, 500);
                            clickbutton = false;
                        }
                    }
                    break;
                case 2:
                    // obj is the string "idFile,Hand,EcuId" built by Add_DiagImageButton. For
                    // "128,5,0", id 5 is looked up to label btnOk, iNum becomes 128 for
                    // connectReturn, and EcuId "0" picks the back background; any other EcuId
                    // picks the red one.
                    String obj = (String) msg.obj;
                    String[] bArray = obj.split(",");
                    long longvalue = Long.valueOf(bArray[1]);
                    String[] idarray = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, longvalue);
                    if (idarray != null && idarray.length > 0) {
                        String title = idarray[0];
                        if (title != null) {
                            btnOk.setText(title);
                        }
                    }
                    String visible = bArray[2];
                    iNum = Integer.valueOf(bArray[0]);
                    if ("0".equals(visible)) {
                        btnOk.setBackgroundResource(R.drawable.tabview_clickback_obd);
                    } else {
                        btnOk.setBackgroundResource(R.drawable.tabview_clickred_obd);
                    }
                    break;
                case 5:
                    onItemButtonClick(clickj, clickGrid);
                    break;
                case 70:
                    // Unit menu. It is always drawn as a recycler list with the unit adapter, the
                    // DTC editor is hidden, and the OK row is shown.
                    scrollView_home.setVisibility(View.GONE);
                    ObdActivity.Companion.getClickList().clear();
                    listView.setVisibility(View.VISIBLE);
                    linearShowdtc.setVisibility(View.GONE);
                    btnRecyViewOk.setVisibility(View.VISIBLE);
                    viewOk.setVisibility(View.VISIBLE);
                    showActiveView();
                    ((ObdActivity) getActivity()).dismisscurrentdialog();
                    ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
                    if (caiDan != null) {
                        nav_bar.setTitle(caiDan);
                        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
                        initUnitListView(layoutManager, R.layout.obd_unit_list_item, 0);
                    }
                    try {
                        if (!((ObdActivity) getActivity()).getHomeMainfragment().isVisible()) {
                            ((ObdActivity) getActivity()).showHomeMainView();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 80:
                    scrollView_home.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    ObdActivity.Companion.getClickList().clear();
                    listView.setVisibility(View.GONE);
                    linearShowdtc.setVisibility(View.VISIBLE);
                    btnRecyViewOk.setVisibility(View.GONE);
                    viewOk.setVisibility(View.GONE);
                    // arg1 and arg2 are looked up together to get the two text lines. msg.obj must
                    // hold at least five characters, one per button: "P0301" shows P, 0, 3, 0, 1.
                    int arg1 = msg.arg1;
                    int arg2 = msg.arg2;
                    String values[] = new String[2];
                    Long[] longarray = {(long) arg1, (long) arg2};
                    values = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, longarray);
                    tv1.setText(values[0]);
                    tv2.setText(values[1]);
                    String s = (String) msg.obj;
                    btn1.setText("" + s.charAt(0));
                    btn2.setText("" + s.charAt(1));
                    btn3.setText("" + s.charAt(2));
                    btn4.setText("" + s.charAt(3));
                    btn5.setText("" + s.charAt(4));
                    // Choices for each position: the first button offers P, C, B, U, the second 0
                    // to 3, and the last three the hex digits 0 to F.
                    ArrayList<String> listtabs = new ArrayList<String>();
                    listtabs.add("P");
                    listtabs.add("C");
                    listtabs.add("B");
                    listtabs.add("U");
                    ArrayList<String> listtabs1 = new ArrayList<String>();
                    listtabs1.add("0");
                    listtabs1.add("1");
                    listtabs1.add("2");
                    listtabs1.add("3");
                    ArrayList<String> listtabs23 = new ArrayList<String>();
                    for (int i = 0; i < 10; i++) {
                        listtabs23.add(i + "");
                    }
                    listtabs23.add("A");
                    listtabs23.add("B");
                    listtabs23.add("C");
                    listtabs23.add("D");
                    listtabs23.add("E");
                    listtabs23.add("F");
                    // 弹出
                    setBtnClick(btn1, listtabs);
                    setBtnClick(btn2, listtabs1);
                    setBtnClick(btn3, listtabs23);
                    setBtnClick(btn4, listtabs23);
                    setBtnClick(btn5, listtabs23);
                    ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
                    try {
                        if (!((ObdActivity) getActivity()).getHomeMainfragment().isVisible()) {
                            ((ObdActivity) getActivity()).showHomeMainView();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 81:
                    // Presets fanhui to 1 and shows the text for the given title id in the
                    // navigation bar.
                    fanhui = 1;
                    Long longvalue1 = (Long) msg.obj;
                    String[] idarray1 = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, longvalue1);
                    nav_bar.setTitle(idarray1[0] + "");
                    break;
                case 82:
                    // Reads the first character of each button's current text, so any choice made
                    // through the wheel pickers is included. It then wakes getCharArray, which
                    // waits on msgobj.
                    char1 = new char[5];
                    char1[0] = btn1.getText().toString().charAt(0);
                    char1[1] = btn2.getText().toString().charAt(0);
                    char1[2] = btn3.getText().toString().charAt(0);
                    char1[3] = btn4.getText().toString().charAt(0);
                    char1[4] = btn5.getText().toString().charAt(0);
                    try {
                        synchronized (msgobj) {
                            msgobj.notify();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 90:
                    // Sets only the IM title; the IM list itself is handled by message 91.
                    long longvalue2 = (Long) msg.obj;
                    String[] idarray2 = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, longvalue2);
                    nav_bar.setTitle(idarray2[0] + "");
                    break;
                case 91:
                    ObdActivity.Companion.getClickList().clear();
                    scrollView_home.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    linearShowdtc.setVisibility(View.GONE);
                    btnRecyViewOk.setVisibility(View.GONE);
                    viewOk.setVisibility(View.GONE);
                    int isBack = msg.arg1;
                    showActiveView();
                    ((ObdActivity) getActivity()).dismisscurrentdialog();
                    MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
                    ArrayList<ListItem> newimlist = new ArrayList<ListItem>();
                    newimlist.addAll(imlist);
                    linear_im_head.setVisibility(View.VISIBLE);
                    // Clearing imlist here lets the next DiagMenuAddStringImItem calls start a
                    // fresh list.
                    imlist.clear();
                    // Only arg1 == 0 wakes the thread blocked in DiagMenuIMShow. Any other value
                    // leaves it waiting for a later notify on obj.
                    if (isBack == 0) {
                        try {
                            synchronized (ObdHomeMainfragment.obj) {
                                ObdHomeMainfragment.obj.notify();
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void showActiveView() {
        // Calls PowerManager.isScreenOn by reflection; any exception is printed and otherwise
        // ignored.
        try {
            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            Method isScreenOn = PowerManager.class.getMethod("isScreenOn");
            boolean isOnBoolean = (boolean) (Boolean) isScreenOn
                    .invoke(pm);// 如果为true，则表示屏幕正在使用，false则屏幕关闭。
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Add_DiagImageEcu_JAVA(int iNum, String uEcuStr) {
        // Each call appends one ECU text for the header row that case 1 draws.
        iNum2 = iNum;
        ObdHomeMainfragment.ecustrlist.add(uEcuStr);
    }

    public void Add_DiagImageMessageJAVA(String title, String value) {
        // cishu counts the calls. Each title and value pair becomes a header entry for case 1 and
        // stays until the next Init method clears listbean.
        cishu++;
        ListItem item = new ListItem(title, value, 0);
        listbean.add(item);
    }

    public long DiagMenuDtcShow(int iTimeOut) {
        // Posts no message. It blocks on obj until one of the notify calls in this class fires,
        // then returns fanhui.
        try {
            synchronized (obj) {
                obj.wait();
            }
        } catch (Exception e) {
        }
        return fanhui;
    }

    public void DiagMenuInitDtc(long titleID) {
        // Passes the title id to the main thread as message 81. The id is boxed to a Long, which
        // case 81 casts back.
        Message msg = mHandler.obtainMessage();
        msg.what = 81;
        msg.obj = (titleID);
        mHandler.sendMessage(msg);
    }

    public void DiagMenuDtcLookItem(int messageId, int pinLei, String uImValue) {
        // Message 80 carries the two text ids in its int arguments and the five-character code as
        // its object, for the DTC editor.
        Message msg = Message.obtain();
        msg.what = 80;
        msg.arg1 = messageId;
        msg.arg2 = pinLei;
        msg.obj = uImValue;
        mHandler.sendMessage(msg);
    }

    public void Add_DiagImageButton(int idFile, int Hand, int EcuId) {
        // Packs three ints into one comma-separated string because Message has only two int
        // arguments. Case 2 splits it back apart.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = idFile + "," + Hand + "," + EcuId;
        mHandler.sendMessage(msg);
    }

    /**
     * strlist, idlist and selectlist are appended together so their indices stay aligned. strlist
     * and idlist are null after onDestroy, which makes this call a no-op.
     */
    public void DiagMenuAddString(int i, String str) {
        if (strlist == null)
            return;
        ObdHomeMainfragment.strlist.add(str);
        if (idlist == null)
            return;
        idlist.add(i);
        if (selectlist == null)
            return;
        selectlist.add(1);
    }

    // 存入id
    public void DiagMenuAddId(int ecuid, long id, int ischeck) {
        // Keeps the same index alignment as DiagMenuAddString, putting the ECU id in idlist and
        // ischeck in selectlist. The null checks make calls after onDestroy return early.
        if (longlist == null)
            return;
        ObdHomeMainfragment.longlist.add(id);
        if (idlist == null)
            return;
        ObdHomeMainfragment.idlist.add(ecuid);
        if (selectlist == null)
            return;
        ObdHomeMainfragment.selectlist.add(ischeck);
    }

    public long DiagMenuShow(int iResultID) {
        // Returns -1 when onDestroy has already nulled the handler, the lock or the id list.
        if (mHandler == null) {
            return -1;
        }
        if (obj == null) {
            return -1;
        }
        if (longlist == null) {
            return -1;
        }
        // Worked example: DiagMenuInitId(t), then DiagMenuAddId(e1, a, 1) and DiagMenuAddId(e2, b,
        // 0), give longlist [t, a, b], idlist [1, e1, e2] and selectlist [1, 1, 0]. If three
        // strings come back, list gets items for a and b carrying flags 1 and 0 and ids e1 and e2.
        slong = new Long[longlist.size()];
        for (int i = 0; i < longlist.size(); i++) {
            slong[i] = (longlist.get(i));
        }
        String[] newidarray = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, slong);
        if (newidarray != null && newidarray.length > 0) {
            int size = newidarray.length;
            // A single returned string means only the title resolved. Item texts then come from
            // strlist, read one index ahead in idlist and selectlist to skip the seeded
            // placeholder.
            if (size == 1) {
                for (int i = 0; i < strlist.size(); i++) {
                    ListItem item1 = new ListItem("" + selectlist.get(i + 1), strlist.get(i), idlist.get(i + 1));
                    list.add(item1);
                }
            } else {
                for (int i = 1; i < newidarray.length; i++) {
                    ListItem item1 = new ListItem("" + selectlist.get(i), newidarray[i], idlist.get(i));
                    list.add(item1);
                }
            }
        }
        // Must run off the main thread: waiting here on the main thread would stop mHandler from
        // ever drawing the menu. Case 1 draws but does not notify, so the wait ends only when a
        // click or lifecycle method such as onItemButtonClick notifies obj.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = "A";
        msg.arg1 = iResultID;
        mHandler.sendMessageDelayed(msg, 20);
        try {
            synchronized (obj) {
                obj.wait();
            }
        } catch (Exception e) {
        }
        if (fanhui == -1 && iResultID == 1) {
            msg = Message.obtain();
            msg.what = 3;
            msg.obj = "A";
            msg.arg1 = iResultID;
            mHandler.sendMessage(msg);
        }

        return fanhui;
    }

    public void DiagMenuInitId(long titleID) {
        // list is cleared on the calling thread. list2, which the adapters show, is cleared and
        // redrawn on the main thread through mHandler. The seeded title id and the placeholder 1
        // at index 0 of idlist and selectlist keep item i at index i + 1 in all three lists.
        if (list == null) {
            return;
        }
        list.clear();
        mHandler.post(() -> {
            list2.clear();
            if (listView != null && listView.getAdapter() != null) {
                listView.getAdapter().notifyDataSetChanged();
            }
        });
        longlist.clear();
        strlist.clear();
        ecustrlist.clear();
        idlist.clear();
        selectlist.clear();
        ObdHomeMainfragment.longlist.add(titleID);
        idlist.add(1);
        selectlist.add(1);
        listbean.clear();
    }

    public void DiagMenuInitString(String disstr) {
        // Performs the same reset as DiagMenuInitId, but seeds 0 as the title id and stores disstr
        // in caiDan as the literal title.
        if (list == null) {
            return;
        }
        list.clear();
        mHandler.post(() -> {
            list2.clear();
            if (listView != null && listView.getAdapter() != null) {
                listView.getAdapter().notifyDataSetChanged();
            }
        });
        longlist.clear();
        strlist.clear();
        ecustrlist.clear();
        idlist.clear();
        selectlist.clear();
        ObdHomeMainfragment.longlist.add((long) 0);
        caiDan = disstr;
        idlist.add(1);
        selectlist.add(1);
        listbean.clear();
    }

    public void DiagMenuAddStringImItem(int Biao, String uValue, String uTitle) {
        // Appends one IM row. imlist collects rows until DiagMenuInitIM or message 91 clears it.
        ListItem item = new ListItem(uValue, uTitle, Biao);
        imlist.add(item);
    }

    public void DiagMenuInitIM(long titleID) {
        // Case 90 draws the title asynchronously, while imlist is cleared at once on the calling
        // thread.
        Message msg = mHandler.obtainMessage();
        msg.what = 90;
        msg.obj = (titleID);
        mHandler.sendMessage(msg);
        imlist.clear();
    }

    public long DiagMenuIMShow(int iResultID) {
        Message msg = Message.obtain();
        msg.what = 91;
        msg.arg1 = iResultID;
        try {
            // The message is sent while obj is held. Case 91's notify needs the same lock, so it
            // can run only after wait has released it, and no notify is lost before the wait
            // begins.
            synchronized (obj) {
                mHandler.sendMessageDelayed(msg, 20);
                obj.wait();
            }
        } catch (Exception e) {
        }
        return fanhui;
    }

    // 单位菜单-----------------------------------------------------------
    public long DiagUnitMenuShow(int iResultID) {
        // Returns -1 once onDestroy has nulled longlist.
        if (longlist == null) {
            return -1;
        }
        slong = new Long[longlist.size()];
        for (int i = 0; i < longlist.size(); i++) {
            slong[i] = (longlist.get(i));
        }
        String[] newidarray = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, slong);
        if (newidarray != null && newidarray.length > 0) {
            // 标题
            caiDan = newidarray[0];
            // Unit items use ListItem's int-first constructor. On click, initUnitListView returns
            // the item's getImgTitle through fanhui.
            int size = newidarray.length;
            if (size == 1) {
                for (int i = 0; i < strlist.size(); i++) {
                    ListItem item1 = new ListItem(idlist.get(i + 1), strlist.get(i));
                    list.add(item1);
                }
            } else {
                for (int i = 1; i < newidarray.length; i++) {
                    ListItem item1 = new ListItem(idlist.get(i), newidarray[i]);
                    list.add(item1);
                }
            }
        }
        // Message 70 draws the unit list, and the caller then blocks until a unit row click or
        // another notify on obj.
        Message msg = Message.obtain();
        msg.what = 70;
        msg.obj = "A";
        msg.arg1 = iResultID;
        mHandler.sendMessageDelayed(msg, 20);
        try {
            synchronized (obj) {
                obj.wait();
            }
        } catch (Exception e) {
        }
        return fanhui;
    }


    public char[] getCharArray() {
        Message msg = Message.obtain();
        msg.what = 82;
        try {
            // Uses the same send-under-lock pattern as DiagMenuIMShow, on msgobj. Case 82 fills
            // char1 before notifying; when setLastMainMenu wakes this wait instead, char1 keeps
            // its previous contents.
            synchronized (msgobj) {
                mHandler.sendMessageDelayed(msg,20);
                msgobj.wait();
            }
        } catch (Exception e) {
        }
        return char1;
    }

    public String getFileName() {
        String fileName = "";
        // Picks the string table file by the same suffix rules. For example "es" gives
        // "xx_string_es.bin", and unknown languages get the English file.
        if (language.endsWith("zh")) {
            fileName = "xx_string_cn.bin";
        } else if (language.endsWith("en")) {
            fileName = "xx_string_en.bin";

        } else if (language.endsWith("de")) {
            fileName = "xx_string_de.bin";

        } else if (language.endsWith("fr")) {
            fileName = "xx_string_fr.bin";

        } else if (language.endsWith("es")) {
            fileName = "xx_string_es.bin";
        } else if (language.endsWith("ru")) {
            fileName = "xx_string_ru.bin";
        } else if (language.endsWith("it")) {
            fileName = "xx_string_it.bin";
        } else if (language.endsWith("pl")) {
            fileName = "xx_string_pl.bin";
        } else {
            fileName = "xx_string_en.bin";
        }
        return fileName;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_obd_home_menu_main, null);
        // The library must be loaded before the native PowerOnMenu is called from the background
        // task started below.
        System.loadLibrary("obd");
        listView = view.findViewById(R.id.list);
        scrollView_home = view.findViewById(R.id.scroll_home);

        MyGridLayoutManager layoutManager1 = new MyGridLayoutManager(getActivity(), 3);
        // initListView later points this adapter at list2 before each menu is shown.
        adapter = new ObdHomeMainAdapter(getContext(), R.layout.obd_menu_list_item,
                list);
        listView.setLayoutManager(layoutManager1);
        listView.setAdapter(adapter);

        view1 = view.findViewById(R.id.view1);
        btnOk = view.findViewById(R.id.btn_ok);
        viewOk = view.findViewById(R.id.viewok);
        linear1 = view.findViewById(R.id.linear1);
        linear2 = view.findViewById(R.id.linear2);
        linear3 = view.findViewById(R.id.linear3);
        tvXieyiTitle1 = view.findViewById(R.id.tv_xieyi_title1);
        tvXieyiValue1 = view.findViewById(R.id.tv_xieyi_value1);
        tvXieyiTitle2 = view.findViewById(R.id.tv_xieyi_title2);
        tvXieyiValue2 = view.findViewById(R.id.tv_xieyi_value2);
        tvEcu1 = view.findViewById(R.id.tv_ecu_1);
        tvApp = view.findViewById(R.id.tv_app);
        tvObd = view.findViewById(R.id.tv_obd);
        tvVehicle = view.findViewById(R.id.tv_vehicle);
        ivApp = view.findViewById(R.id.iv_app);
        ivObd = view.findViewById(R.id.iv_obd);
        ivVehicle = view.findViewById(R.id.iv_vehicle);

        pbBleConnect1 = view.findViewById(R.id.pb_ble_connect_1);
        pbBleConnect2 = view.findViewById(R.id.pb_ble_connect_2);
        pbObdConnect1 = view.findViewById(R.id.pb_obd_connect_1);
        pbObdConnect2 = view.findViewById(R.id.pb_obd_connect_2);
        linear_im_head = view.findViewById(R.id.linaear_im_head);

        list = new ArrayList<ListItem>();
        imlist = new ArrayList<ListItem>();
        selectlist = new ArrayList<>();
        listbean = new ArrayList<ListItem>();
        // Creating mHandler here binds it to the main looper, so every message is handled on the
        // UI thread.
        mHandler = new Mhandler();
        char1 = new char[5];
        clickbutton = false;
        fanhui = 0;
        // With a known device, or in debug mode, btnOk releases the waiting menu call through
        // connectReturn. Without a device it starts a Bluetooth connection instead.
        btnOk.setOnClickListener(view -> {
            // ---------------------------OPENLOGDEBUG调试模式用----------------------------
            ((ObdActivity)getActivity()).LogSave("--android_click--"+"点击:确定按钮");
            if (CommonUtils.isFastClick()) return;
            if (ObdActivity.deviceParams == null) {
                if (ObdActivity.Companion.getOPENLOGDEBUG()) {
                    connectReturn();
                } else {
                    try {
                        ObdActivity.Companion.getTimer2().cancel();
                        ObdActivity.Companion.getTimer5().cancel();
                        // connnectflag defaults to true. A stored false means a connection is
                        // already under way, so only a toast is shown.
                        boolean isConnectBle = DataStoreUtils.INSTANCE.getSyncData("connnectflag", true);
                        if (!isConnectBle) {
                            Toast.makeText(getActivity(), getString(R.string.str_has_connecting), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ((ObdActivity) getActivity()).ConnectBle();
                    } catch (Exception e) {
                    }

                }
            } else {
                connectReturn();
            }
        });

        // Both the ECU row and its text return 0x81 to the waiting menu call.
        linear3.setOnClickListener(view -> {
            returnEcu();
        });

        tvEcu1.setOnClickListener(view -> {
            returnEcu();
        });
        Drawable arr = getResources().getDrawable(R.drawable.ic_iv_rightselect);
        arr.setBounds(0, 0, arr.getMinimumWidth(), arr.getMinimumHeight());
        tvEcu1.setCompoundDrawables(null, null, arr, null);
        // externalDir and language must be set before the background task runs, because
        // getFileName and getCountryLanuage read them.
        externalDir = getContext().getExternalFilesDir(null).getPath();
        Configuration configuration = getResources().getConfiguration();
        language = configuration.locale.getLanguage();
        initView();
        initBleData();
        initObdData("0");
        fixedThreadPool = Executors.newSingleThreadExecutor();
        // The single-thread executor copies the language folders, then the callback loads the
        // string table and only after that calls PowerOnMenu, so lookups made by the menu calls
        // find a loaded table.
        fixedThreadPool.execute(() -> {
            try {
                String[] folders = {"cn", "en", "de", "es", "fr", "it", "pl", "ru"};
                String dir = externalDir + "/obd";
                ZhenDuanUtils.doCopy(getContext(), folders, dir, new DisposeCallback() {
                    @Override
                    public void dodispos() {
                        // listcon is cleared before redBinLine reloads it for the current
                        // language.
                        ZhenDuanUtils.listcon = null;
                        String fileName = getFileName();
                        ZhenDuanUtils.redBinLine(getContext(), getCountryLanuage(getContext(), fileName, 0));
                        PowerOnMenu();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return view;
    }

    public void initBleData() {
        // With no deviceParams, all three icons are grey and the first bar is at 0. Otherwise the
        // app and OBD icons show connected with the bar at 100, and the vehicle icon stays
        // unconnected until initObdData changes it.
        if (ObdActivity.deviceParams == null) {
            ivApp.setImageResource(R.drawable.obd_app_unconnect);
            ivObd.setImageResource(R.drawable.obd_obds_unconnnect);
            ivVehicle.setImageResource(R.drawable.obd_vehicle_unconnect);
            tvApp.setTextColor(getResources().getColor(R.color.obd_txt_black));
            tvObd.setTextColor(getResources().getColor(R.color.obd_txt_black));
            tvVehicle.setTextColor(getResources().getColor(R.color.obd_txt_black));
            pbBleConnect1.setVisibility(View.VISIBLE);
            pbBleConnect1.setProgress(0);
            pbBleConnect2.setVisibility(View.GONE);
            ((ObdActivity) getActivity()).getBleImageView().setImageResource(R.mipmap.obd_ble_unconnnect);
        } else {
            ivApp.setImageResource(R.drawable.obd_app_connect);
            ivObd.setImageResource(R.drawable.obd_obds_connnect);
            ivVehicle.setImageResource(R.drawable.obd_vehicle_unconnect);
            tvApp.setTextColor(getResources().getColor(R.color.obd_color_background));
            tvObd.setTextColor(getResources().getColor(R.color.obd_color_background));
            tvVehicle.setTextColor(getResources().getColor(R.color.obd_txt_black));
            pbBleConnect1.setVisibility(View.VISIBLE);
            pbBleConnect1.setProgress(100);
            pbBleConnect2.setVisibility(View.GONE);
            ((ObdActivity) getActivity()).getBleImageView().setImageResource(R.mipmap.obd_ble_connnect);
        }
    }

    public void initObdData(String flag) {
        // Flag "0" means no vehicle link. Any other string, such as the first menu item's title in
        // case 1, shows the vehicle as connected.
        if ("0".equals(flag)) {
            ivVehicle.setImageResource(R.drawable.obd_vehicle_unconnect);
            tvVehicle.setTextColor(getResources().getColor(R.color.obd_txt_black));
            pbObdConnect1.setVisibility(View.VISIBLE);
            pbObdConnect1.setProgress(0);
            pbObdConnect2.setVisibility(View.GONE);
        } else {
            ivVehicle.setImageResource(R.drawable.obd_vehicle_connect);
            tvVehicle.setTextColor(getResources().getColor(R.color.obd_color_background));
            pbObdConnect1.setVisibility(View.VISIBLE);
            pbObdConnect1.setProgress(100);
            pbObdConnect2.setVisibility(View.GONE);
        }
    }

    public void initBleConnect() {
        // Hides the first Bluetooth bar and shows the second; initBleData hides the second one
        // again.
        pbBleConnect1.setVisibility(View.GONE);
        pbBleConnect2.setVisibility(View.VISIBLE);
    }

    public void initObdConnect() {
        // Same swap as initBleConnect, for the vehicle bars; initObdData hides the second bar
        // again.
        pbObdConnect1.setVisibility(View.GONE);
        pbObdConnect2.setVisibility(View.VISIBLE);
    }

    // 单位适配器，ObdUnitMainAdapter
    public void initUnitListView(RecyclerView.LayoutManager layoutManager, int resourceId, int showGrid) {
        // list2 gets a fresh copy of list, and a new unit adapter is built on every call.
        list2.clear();
        list2.addAll(list);
        ObdUnitMainAdapter cxAdapter = new ObdUnitMainAdapter(getContext(), resourceId,
                list2);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(cxAdapter);
        cxAdapter.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(@Nullable View view, int postion) {
                // The clicked row's image id becomes the menu result, and the notify wakes the
                // thread in DiagUnitMenuShow.
                fanhui = list2.get(postion).getImgTitle();
                synchronized (obj) {
                    obj.notify();
                }
            }
        });
    }

    // --------homemainadapter-----------------------------------
    public void initListView(RecyclerView.LayoutManager layoutManager, int resourceId, int showGrid) {
        // Reuses the adapter made in onCreateView and rebinds its click listener on every call.
        // The listener sets the activity's click flag before handling the row.
        list2.clear();
        list2.addAll(list);
        adapter.setList(list2);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ((ObdHomeMainAdapter) adapter).setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(@Nullable View view, int postion) {
                ObdActivity.Companion.setClickFlag(true);
                onItemButtonClick(postion, showGrid);
            }
        });
    }

    public void initImListView(RecyclerView.LayoutManager layoutManager, int resourceId, List<ListItem> listdata) {
        // Binds the given IM rows to a new ObdIMAdapter with the given layout manager.
        imadapter = new ObdIMAdapter(getContext(), resourceId,
                listdata);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(imadapter);

    }


    @Override
    public void onDestroy() {
        // The monitors are kept in locals before the statics are nulled, so the notifyAll calls
        // below can still wake threads blocked in a Show method or getCharArray. Those calls then
        // return fanhui, reset here to 0, or char1.
        Object menuLock = obj;
        Object charLock = msgobj;
        list = null;
        caiDan = null;
        fanhui = 0;
        // Queued messages are dropped so that none touches views after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        slong = null;
        clickbutton = false;
        clickj = 0;
        clickGrid = 0;
        obj = null;
        msgobj = null;
        longlist = null;
        strlist = null;
        // shutdownNow interrupts the loader task if it is still running.
        if (fixedThreadPool != null) {
            fixedThreadPool.shutdownNow();
        }
        if (menuLock != null) {
            synchronized (menuLock) {
                menuLock.notifyAll();
            }
        }
        if (charLock != null) {
            synchronized (charLock) {
                charLock.notifyAll();
            }
        }
        // Drops the string tables held in ZhenDuanUtils, so a new instance reloads them.
        ZhenDuanUtils.listcon = null;
        stopThread = false;
        language = null;
        externalDir = null;
        ZhenDuanUtils.expresslistbin = null;
        ZhenDuanUtils.todecnbin = null;
        ZhenDuanUtils.todescnbin = null;
        imlist = null;
        listView = null;
        adapter = null;
        nav_bar = null;
        view = null;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // 初始化方法
    public native void PowerOnMenu();

    // 连接仪表
    public void connectReturn() {
        // Returns iNum, which is 0x80 unless message 2 set another value, to the waiting menu
        // call. It then switches the vehicle status to its second progress bar.
        fanhui = iNum;
        synchronized (obj) {
            obj.notify();
        }
        initObdConnect();
    }

    // 手机无法连接蓝牙
    public void bleunConnected() {
        // -4 and -3 tell the waiting call that Bluetooth failed to connect or dropped; the status
        // row is then redrawn from deviceParams.
        fanhui = -4;
        synchronized (obj) {
            obj.notify();
        }
        initBleData();
    }

    // 蓝牙断开
    public void bleDisConnected() {
        fanhui = -3;
        synchronized (obj) {
            obj.notify();
        }
        initBleData();
    }

    public void returnEcu() {
        ((ObdActivity) getActivity()).LogSave("--android_click--"+"点击:切换ECU按钮");
        // 0x81 is the result code for the ECU switch row.
        fanhui = 0x81;
        synchronized (obj) {
            obj.notify();
        }
    }

    public void setLastMainMenu(int flag) {
        ((ObdActivity) getActivity()).dismisscurrentdialog();
        // flag 0 yields -1 and any other value 0x82. Both monitors are notified because the worker
        // may be blocked either in a menu call or in getCharArray.
        if (flag == 0) {
            fanhui = -1;
        } else {
            fanhui = 0x82;
        }
        try {
            synchronized (msgobj) {
                msgobj.notify();
            }
            synchronized (obj) {
                obj.notify();
            }
        } catch (Exception e) {
        }
    }

    public void onItemButtonClick(int j, int showGrid) {
        // Stops the activity's three timers before handling the click.
        ObdActivity.Companion.getTimer().cancel();
        ObdActivity.Companion.getTimer2().cancel();
        ObdActivity.Companion.getTimer5().cancel();
        ListItem obdItem = list2.get(j);
        String title = obdItem.getTxtTitle();
        String str = "--android_click--"+"点击:"+"第"+(j+1)+"个按钮-"+ (list2.get(j).getTxtInfo());
        ((ObdActivity)getActivity()).LogSave(str);
        // An item titled "0" returns no result. It triggers btnOk and saves the slot and grid
        // mode, which case 1 replays once the menu is redrawn.
        if ("0".equals(title)) {
            btnOk.performClick();
            clickbutton = true;
            clickj = j;
            clickGrid = showGrid;
            return;
        }
        clickbutton = false;
        fanhui = (obdItem.getImgTitle());
        // For title id 723 the first visible row is kept in postion2. The cast expects the list to
        // be using a MyLinearLayoutManager.
        if (slong[0] == 723) {
            MyLinearLayoutManager mLayoutManager = (MyLinearLayoutManager) listView.getLayoutManager();
            postion2 = mLayoutManager.findFirstVisibleItemPosition();
        } else {
            postion2 = 0;
        }
        // Wakes the thread blocked in DiagMenuShow, with fanhui set to the item's image id.
        synchronized (obj) {
            obj.notify();
        }
    }

    // 点击按钮弹出滚轮选择
    public void setBtnClick(Button btn, ArrayList<String> listtabs) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the wheel at the button's current value; text not found among the choices
                // opens it at index 0. For example, btn3 showing "A" in the hex list opens at
                // index 10.
                int index = 0;
                for (int i = 0; i < listtabs.size(); i++) {
                    if (btn.getText().toString().equals(listtabs.get(i))) {
                        index = i;
                        break;
                    }
                }
                String str = "--android_click--"+"点击:"+"第"+(index+1)+"个按钮";
                ((ObdActivity) getActivity()).LogSave(str);
                ZhenDuanUtils.alertBottomWheelOption(getActivity(), listtabs, new ZhenDuanUtils.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        // Only the button text changes here. Message 82 later reads the chosen
                        // characters back into char1.
                        btn.setText(listtabs.get(postion));
                    }
                }, index);
            }
        });
    }

}
