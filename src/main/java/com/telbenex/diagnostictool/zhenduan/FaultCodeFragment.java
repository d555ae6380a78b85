/*
 * Displays diagnostic fault codes gathered from a worker thread and lets the user search or share
 * them. The Konnwei* methods post numbered messages to a static main-thread Mhandler: 98 sets the
 * title and clears the buffers, 96 records id and status pairs in map, 95 adds ready-made records,
 * and 97 resolves the buffered ids through the activity's batch lookup into sorted rows for the
 * adapter. The two show methods then park their calling thread on msgobj until the OK button, the
 * empty-list dialog or onDestroy wakes it, and isexit decides whether to return to the main menu.
 * Tapping a row opens the AI chat or a web search for the code, and saveLog stores the list as a
 * log entry.
 */
package com.telbenex.diagnostictool.zhenduan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.FaultCodeViewAdapter;
import com.rmondjone.xrecyclerview.XRecyclerView;

import app.ui.CommonDialog;
import app.ui.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.ui.title.HiNavigationBar;

import app.util.ThrottledShareHelper;

import model.DiagSaveLog;
import model.HistoryRecord;

import listener.OnRecyclerItemClickListener;

/**
 * Implements the row click callback so the adapter reports taps here; the state that worker-thread
 * callers need is static so they reach it through the class.
 */
public class FaultCodeFragment extends Fragment implements OnRecyclerItemClickListener {

    FaultCodeViewAdapter adapter;
    private List<HistoryRecord> listDatas = new ArrayList<>();
    HiNavigationBar nav_bar;
    /**
     * Static so worker-thread callers can post to it; it is created in initView on the main
     * thread, so the no-argument Handler binds to the main looper and every message runs there. It
     * is set to null in onDestroy.
     */
    public static Mhandler mHandler;
    XRecyclerView recyclerView;
    View view;
    /**
     * Selection flag from the last message 97, 0 from KonnweiFaultCodeShowView and 1 from
     * KonnweiFaultCodeShowOldView; row clicks reuse it to pick the same lookup table.
     */
    public static int arg0;
    /**
     * Buffered fault entries keyed "id,&#status" with the status as value; insertion order is kept
     * so the batch lookups and the rows built from them line up index by index.
     */
    LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
    /**
     * Set true only by setLastMainMenu, which the OK button calls; the show methods read it after
     * waking to decide whether to post 94. It is reset by the init methods, initView and
     * onDestroy.
     */
    static boolean isexit;
    /**
     * Monitor the show methods wait on; the OK button and the empty-list dialog notify it, and
     * onDestroy calls notifyAll on it.
     */
    static Object msgobj;
    ConfirmDialog dialog;
    Button btn_ok;
    View view1;
    /**
     * Language code of the current locale; a value ending in "zh" sends row searches to Baidu,
     * anything else to Google.
     */
    public static String language;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_faultcode_main, null);
        initView();
        return view;
    }

    private void initView(){
        // Runs from onCreateView on the main thread, so messages posted from other threads execute
        // on the UI thread; each new fragment instance replaces the static handler.
        mHandler = new Mhandler();
        // The title bar belongs to the host activity, not this fragment's layout, so it is found
        // through getActivity().
        nav_bar = getActivity().findViewById(R.id.nav_bar);
        recyclerView = view.findViewById(R.id.listView);
        btn_ok = view.findViewById(R.id.btn_ok);
        view1 = view.findViewById(R.id.view1);
        msgobj = new Object();
        adapter = new FaultCodeViewAdapter(getActivity(),listDatas);
        //recyclerview添加布局样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        //添加点击事件
        adapter.setOnItemClickListener(this);
        Locale defaultlocal = getResources().getConfiguration().locale;
        language = defaultlocal.getLanguage();
        isexit = false;
        // The OK button logs the click, marks isexit and wakes the thread waiting in a show
        // method, which then posts 94 to return to the main menu.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //行为保存
                ((DiagnosisMenuActivity2)getActivity()).KonnweiSaveLog("--android_click--点击:确定");
                // isexit must be set before notify, because the woken thread reads it right after
                // wait returns.
                setLastMainMenu();
                synchronized (msgobj) {
                    msgobj.notify();
                }
            }
        });
    }

    /**
     * Pending messages are dropped first so none runs against the nulled views; notifyAll then
     * wakes any thread still parked in a show method before msgobj is cleared, since a null
     * monitor could no longer be notified.
     */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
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
        view1 = null;
        super.onDestroy();
    }

    /**
     * A tap either hands the row text to the AI chat screen or opens a web search for the row's
     * code; the chat text is code, history and value joined by single spaces.
     */
    @Override
    public void onRecyclerItemClick(int position) {
        HistoryRecord s1= listDatas.get(position);
        String sharedata = s1.getTxtTitleCode() + " " + s1.getTxtHistory() + " " + s1.getTxtTitleValue();
        // The chat route is taken only when the stored "aiflag" is true and the share throttle has
        // elapsed; it returns early so no search page opens.
        if(DataStoreUtils.INSTANCE.getSyncData("aiflag",false) && ThrottledShareHelper.INSTANCE.isThrottleElapsed() ){
            ARouter.getInstance().build("/telbenex/chatui")
                    .withString("contentmsg", sharedata)
                    .navigation();
            return;
        }
        //判断语言 中文 百度 英文 谷歌
        String strTitle = getString(R.string.str_web_faultcode_title);
        String strquery = "";
        //代码转换
        StringBuilder sb = new StringBuilder(10);
        int count = map.size();
        Long[] fileid = new Long[count];
        Long[] titlefileid = new Long[map.size()];
        int count_i=0;
        // arg0 holds the flag from the last display, so the tables chosen here match the ones used
        // to build the rows.
        int selection_flag = arg0;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            fileid[count_i] = (long) (int) entry.getValue();
            String zongHeStr = entry.getKey();
            titlefileid[count_i] = Long.valueOf(zongHeStr.split(",&#")[0]);
            count_i++;
        }
        // The vehicle type picks the car name prefix for the query and a table; types 102, 109 and
        // 116 switch tables on the flag, e.g. type 109 with flag 1 gives 208. Unlisted types fall
        // back to 30 and the car_bmw_txt name.
        int fileidint = 30;
        if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 100) {
            fileidint = 30;
            sb.append(getString(R.string.car_bmw_txt));
        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 102) {
            if (selection_flag == 0) {
                fileidint = 231;
            } else {
                fileidint = 236;
            }
            sb.append(getString(R.string.car_nissan_txt));
        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 101) {
            fileidint = 104;
            sb.append(getString(R.string.car_honda_txt));
        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 105) {
            fileidint = 45;
            sb.append(getString(R.string.car_vw_txt));
        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 109) {
            if (selection_flag == 0) {
                fileidint = 204;
            } else {
                fileidint = 208;
            }
            sb.append(getString(R.string.car_sibalu_txt));
        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 116) {
            if (selection_flag == 0) {
                fileidint = 332;
            } else {
                fileidint = 333;
            }
            sb.append(getString(R.string.car_kia_txt));
        } else {
            fileidint = 30;
            sb.append(getString(R.string.car_bmw_txt));
        }
        ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuSearchFileIdPiliang(fileidint, titlefileid);

        // Only positions below the number of buffered map entries are handled; when i reaches the
        // tapped position the row's own code is used rather than the map entry.
        for (int i = 0; i < count; i++) {
            //代码转换
            if (i == position) {
                String[] str_array = new String[2];
                String txtTitleValue = listDatas.get(position).getTxtTitleValue();
                // Only rows whose value contains the str_faultcode_1 text, which the fallback
                // branch of message 97 writes when a lookup returns nothing, lead to a search;
                // other rows open nothing.
                if (!txtTitleValue.contains(getString(R.string.str_faultcode_1))) {
                    continue;
                }
                String faultstr = listDatas.get(position).getTxtTitleCode();
                String[] code_array = faultstr.split(",");
                // The third comma-separated field of the code is read as hexadecimal.
                int tmp = Integer.parseInt(code_array[2], 16);
                str_array[0] = "" + faultstr;
                // For types 102 and 116 the top two bits of that value pick the letter and the
                // rest forms the first digits: 0-63 gives P with the field kept as is, 64-127 C,
                // 128-191 B, 192 and above U. Example: field "4A" is 74, so tmp becomes 10 and the
                // code starts with C. Other types use the raw code for both parts.
                if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 102
                        || ((DiagnosisMenuActivity2) getActivity()).getTypes() == 116) {
                    if (tmp > -1 && tmp < 64) {
                        str_array[1] = "P" + code_array[2] + code_array[3];
                    } else if (tmp > 63 && tmp < 128) {
                        tmp -= 64;
                        str_array[1] = "C" + ZhenDuanUtils.toHexStringCodeLiangwei(tmp) + code_array[3];
                    } else if (tmp > 127 && tmp < 192) {
                        tmp -= 128;
                        str_array[1] = "B" + ZhenDuanUtils.toHexStringCodeLiangwei(tmp) + code_array[3];
                    } else {
                        tmp -= 192;
                        str_array[1] = "U" + ZhenDuanUtils.toHexStringCodeLiangwei(tmp) + code_array[3];
                    }
                } else {
                    str_array[1] = faultstr;
                }
                // The query is car name, raw code, then the converted code in brackets; a language
                // ending in "zh" sends it to the Baidu mobile search URL, others to Google, and
                // the page opens in the in-app web screen titled str_web_faultcode_title.
                strquery = sb.toString() + str_array[0] + "(" + str_array[1] + ")";
                //判断语言
                if (language.endsWith("zh")){

                    strquery = "https://m.baidu.com/s?&ie=utf-8&oe=UTF-8&wd="+strquery;
                }else{
                    strquery = "https://www.google.com/search?q="+strquery;
                }

                //需要跳转链接
                ARouter.getInstance().build("/telbenex/officalwebsite")
                        .withString("navtitile", strTitle)
                        .withString("filepath",strquery)
                        .navigation();
                // Only one index equals the position, so the loop stops after navigating.
                break;
            }
        }

    }

    //行为保存
    public void saveLog(){
        // Builds a log entry from the current title and every row, inserts it through the
        // activity's DAO on the calling thread, then posts 999 so the confirmation dialog shows on
        // the main thread. The car name falls back to the car_bmw_txt string when none is stored.
        String carName =  DataStoreUtils.INSTANCE.getSyncData("car_name",getActivity().getString(R.string.car_bmw_txt));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDate =simpleDateFormat.format(new Date());
        String titleString = nav_bar.getTitle().getText().toString();
        StringBuilder textString = new StringBuilder();
        for (int i = 0; i < listDatas.size(); i++) {
            HistoryRecord historyRecord = listDatas.get(i);
            // Each row adds "(n)history", a newline, "code:value" and a newline; two rows give
            // "(1)h1\nc1:v1\n(2)h2\nc2:v2" once the trim below runs.
            textString.append("("+(i+1)+")"+historyRecord.getTxtHistory() + "\n"+ historyRecord.getTxtTitleCode() + ":" + historyRecord.getTxtTitleValue());
            textString.append("\n");
        }
        // Drops the final newline; the guard keeps an empty list from deleting at index -1.
        if(textString.length() > 0){
            textString.deleteCharAt(textString.length()-1);
        }
        String textPar = textString.toString();
        DiagSaveLog diagSaveLog = new DiagSaveLog(0,carName,nowDate,titleString,textPar);
        //保存到数据库
        DiagnosisMenuActivity2.Companion.getDiagSaveLogDao().insert(diagSaveLog);
        //提示消息
        Message message = mHandler.obtainMessage();
        message.what = 999;
        message.obj = diagSaveLog;
        mHandler.sendMessage(message);
    }

    /**
     * All changes to listDatas, map and the views happen here on one thread in posting order: a 98
     * clears, then 95 and 96 fill, then 97 builds and shows.
     */
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by a show method after the OK button set isexit.
                case 94://返回
                    showLastMainMenu();
                    break;
                // Records added here skip the lookups and are sorted together with the looked-up
                // rows when 97 runs.
                case 95: {//添加数据
                    HistoryRecord historyRecord = (HistoryRecord) msg.obj;
                    listDatas.add(historyRecord);
                    break;
                }
                // The id arrives in arg1 and the status in arg2, as KonnweiFaultCodeAddItemId sets
                // them.
                case 96://添加id数据
                    String whats = "";
                    int faultstatus = msg.arg2;
                    int faultid = msg.arg1;
                    // The key is "id,&#status", so one id reported with two statuses gives two
                    // rows. A repeated id and status pair overwrites the earlier entry and keeps
                    // its original position. For example, id 4660 with status 8 gives "4660,&#8",
                    // and splitting on ",&#" later returns "4660".
                    whats = faultid + "," + "&#" + faultstatus;
                    map.put(whats, faultstatus);
                    break;
                case 97://显示
                    // With an empty map only the sort, adapter update and empty check run, so rows
                    // added by 95 still show.
                    if(map.size()>0){
                        //代码转换
                        int count = map.size();
                        Long[] fileid = new Long[count];
                        Long[] titlefileid = new Long[map.size()];
                        int count_i=0;
                        int selection_flag = msg.arg1;
                        // Kept in arg0 so later row clicks choose the same tables.
                        arg0 = selection_flag;
                        // fileid collects the status values and titlefileid the ids parsed from
                        // the part of each key before ",&#", both in map order.
                        for (Map.Entry<String, Integer> entry : map.entrySet()) {
                            fileid[count_i] = (long) (int) entry.getValue();
                            String zongHeStr = entry.getKey();
                            titlefileid[count_i] = Long.valueOf(zongHeStr.split(",&#")[0]);
                            count_i++;
                        }
                        // Each vehicle type selects a pair of tables, one queried with the
                        // statuses and one with the ids; some also switch on the flag, e.g. type
                        // 111 with flag 1 gives 79 and 80. Unlisted types keep 31 and 30.
                        int fileidint = 30;
                        int titlefileidint = 31;
                        if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 100) {
                            titlefileidint = 31;
                            fileidint = 30;
                        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 102) {
                            if(selection_flag == 0){
                                titlefileidint = 232;
                                fileidint =231;
                            }else{
                                titlefileidint =237;
                                fileidint =236;
                            }
                        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 101) {
                            titlefileidint = 103;
                            fileidint = 104;
                        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 103) {
                            titlefileidint = 242;
                            fileidint = 241;
                        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 104) {
                            titlefileidint = 224;
                            fileidint = 215;
                        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 105) {
                            titlefileidint = 46;
                            fileidint = 45;
                        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 109) {
                            if(selection_flag == 0){
                                titlefileidint = 205;
                                fileidint =204;
                            }else{
                                titlefileidint =209;
                                fileidint =208;
                            }
                        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 110) {
                            titlefileidint = 73;
                            fileidint = 72;
                        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 111) {
                            if(selection_flag == 0){
                                titlefileidint = 76;
                                fileidint = 77;
                            }else{
                                titlefileidint = 79;
                                fileidint = 80;
                            }
                        } else if (((DiagnosisMenuActivity2) getActivity()).getTypes() == 116) {
                            if(selection_flag == 0){
                                titlefileidint = 334;
                                fileidint = 332;
                            }else{
                                titlefileidint = 335;
                                fileidint = 333;
                            }
                        }
                        // Entry i is the text for the status of map entry i and becomes the
                        // history column of row i.
                        String[] strings = ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuSearchFileIdPiliang(titlefileidint, fileid);
                        // A non-empty result for an id holds the code and the description
                        // separated by a quote, a comma and a quote.
                        String[] resultstrings = ((DiagnosisMenuActivity2) getActivity()).KonnweiDiagnosisMenuSearchFileIdPiliang(fileidint, titlefileid);

                        for (int i = 0; i < count; i++) {
                            //代码转换
                            String result = resultstrings[i];

                            String[] str_array = new String[2];
                            // When an id has no text, the code is rebuilt from the id itself and
                            // the description is the str_faultcode_1 text; for type 102 the
                            // description is prefixed with the letter code from the same P, C, B
                            // and U ranges as the row click.
                            if(result == null || result.length() == 0){
                                String resultstr = ZhenDuanUtils.toHexStringCode(titlefileid[i]);
                                String[] code_array = resultstr.split(",");
                                int tmp = Integer.parseInt(code_array[2], 16);
                                str_array[0] = "" + resultstr;
                                if(((DiagnosisMenuActivity2) getActivity()).getTypes() == 102){
                                    if (tmp > -1 && tmp < 64) {
                                        str_array[1] = "P" + code_array[2] + code_array[3] + "  " + getString(R.string.str_faultcode_1);
                                    } else if (tmp > 63 && tmp < 128) {
                                        tmp -= 64;
                                        str_array[1] = "C" + ZhenDuanUtils.toHexStringCodeLiangwei(tmp) + code_array[3] + "  " + getString(R.string.str_faultcode_1);
                                    } else if (tmp > 127 && tmp < 192) {
                                        tmp -= 128;
                                        str_array[1] = "B" + ZhenDuanUtils.toHexStringCodeLiangwei(tmp) + code_array[3] + "  " + getString(R.string.str_faultcode_1);
                                    } else {
                                        tmp -= 192;
                                        str_array[1] = "U" + ZhenDuanUtils.toHexStringCodeLiangwei(tmp) + code_array[3] + "  " + getString(R.string.str_faultcode_1);
                                    }
                                }else {
                                    str_array[1] = getString(R.string.str_faultcode_1);
                                }
                            }else{
                                str_array = result.split("\",\"");
                            }

                            HistoryRecord historyRecord = null;
                            // A null status text gives an empty history, and a result with only
                            // one part also gives an empty value.
                            String title = strings[i];
                            if(title == null){
                                if(str_array.length == 1){
                                    historyRecord = new HistoryRecord("", str_array[0], "");
                                }else{
                                    historyRecord = new HistoryRecord("", str_array[0], str_array[1]);
                                }
                            }else{
                                historyRecord = new HistoryRecord(title, str_array[0], str_array[1]);
                            }
                            listDatas.add(historyRecord);
                        }
                    }
                    // Rows are ordered by code string with String.compareTo, so the order is
                    // lexicographic, e.g. "10" sorts before "9".
                    Collections.sort(listDatas, new Comparator<HistoryRecord>() {
                        @Override
                        public int compare(HistoryRecord o1, HistoryRecord o2) {
                            // 根据某个字段进行比较
                            return o1.getTxtTitleCode().compareTo(o2.getTxtTitleCode());
                        }
                    });
                    adapter.setList(listDatas);
                    //判断是否有数据
                    if(listDatas.size() == 0){
                        // With no rows the OK button and its divider are hidden and a
                        // single-button dialog is the only way on; its positive button wakes the
                        // waiting thread and returns to the main menu directly, without setting
                        // isexit.
                        btn_ok.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                        dialog = new ConfirmDialog(getContext());
                        dialog.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(getString(R.string.fault_code_message_content))
                            .setSinglePositive(true).setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onPositiveClick() {
                                    //行为保存
                                    ((DiagnosisMenuActivity2)getActivity()).KonnweiSaveLog("--android_click--点击:弹框-确定");
                                    synchronized (msgobj) {
                                        msgobj.notify();
                                    }
                                    dialog.dismiss();
                                    //关闭
                                    ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
                                    showLastMainMenu();
                                }

                                @Override
                                public void onNegtiveClick() {
                                }
                            }).show();
                        dialog.getMessageView().setTextSize(20);
                        dialog.getNegativeButton().setVisibility(View.GONE);
                    }else{
                        // With rows present the OK button is the exit; it sets isexit and wakes
                        // the waiting thread.
                        btn_ok.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                    }
                    // Brings the fault code view forward when it is not visible; an exception from
                    // the activity lookup is ignored so the current dialog below is still
                    // dismissed.
                    try{
                    if(!((DiagnosisMenuActivity2) getActivity()).getFaultcodefragment().isVisible()){
                        //显示
                        ((DiagnosisMenuActivity2) getActivity()).showFaultCodeView();
                    }}catch (Exception e){
                        // 故障码页面不可用时忽略
                    }
                    ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
                    break;
                // Starts a new listing: sets the title and discards rows and buffered ids from any
                // earlier one.
                case 98://标题
                    String strTitle = (String) msg.obj;
                    nav_bar.setTitle(strTitle);
                    listDatas.clear();
                    map.clear();
                    break;
                // Reports the save with two buttons: the negative one is relabelled as share and
                // opens the share screen with the saved entry, the positive one only closes the
                // dialog.
                case 999://保存
                    DiagSaveLog logBean = (DiagSaveLog) msg.obj;
                    CommonDialog common_dialog =
                            new CommonDialog(getActivity());
                    common_dialog.setTitle(getString(R.string.fault_code_message_tips)).setMessage(getString(R.string.save_success_str))
                            .setSinglePositive(false)
                            .setTextInputMode(false, 1).setDialogCallback(new CommonDialog.DialogCallback() {
                                @Override
                                public void onNegtiveClick() { //分享
                                    //行为保存
                                    ((DiagnosisMenuActivity2)getActivity()).KonnweiSaveLog("--android_click--点击:弹框-分享");
                                    common_dialog.dismiss();
                                    ARouter.getInstance().build("/telbenex/shareacivity")
                                            .withSerializable("savebean", logBean)
                                            .navigation(getActivity());
                                }
                                @Override
                                public void onPositiveClick() { //确定
                                    ((DiagnosisMenuActivity2)getActivity()).KonnweiSaveLog("--android_click--点击:弹框-确定");
                                    common_dialog.dismiss();
                                }
                            }).show();
                    common_dialog.getNegativeButton().setText(getResources().getString(R.string.setting_sharedata));
                    common_dialog.getPositiveButton().setText(getResources().getString(R.string.dialog_text_ok));
                    // The wait indicator is hidden because saveLog has already inserted the entry
                    // before posting this message.
                    common_dialog.getWaitView().setVisibility(View.GONE);
                    break;
            }
        }
    }
    /**
     * Callable from a worker thread because it only posts message 96; the pair is stored when the
     * handler runs it.
     */
    public void KonnweiFaultCodeAddItemId(int uItemId, int uStatusId) {
        Message message = mHandler.obtainMessage();
        message.arg1 = uItemId;
        message.arg2 = uStatusId;
        message.what = 96;
        mHandler.sendMessage(message);
    }
    /**
     * Adds a record given as text, built in the order history, code, value and posted as 95; it
     * bypasses the table lookups.
     */
    public void KonnweiFaultCodeAddItemString(String dtcnumber, String dtcstring, String dtchistory) {

        Message message = mHandler.obtainMessage();

        message.what = 95;
        HistoryRecord s1 = new HistoryRecord(dtchistory,dtcnumber,dtcstring);
        message.obj = s1;
        mHandler.sendMessage(message);
    }
    /**
     * Resolves the title id through ZhenDuanUtils.toHexString with listcon, posts the first string
     * as 98, and clears isexit so a new listing starts without a pending exit.
     */
    public void KonnweiFaultCodeInitId(int uTitleId) {
        String[] strings = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, (long) uTitleId);

        Message message = mHandler.obtainMessage();

        message.what = 98;
        message.obj = strings[0];
        mHandler.sendMessage(message);
        isexit = false;
    }
    /**
     * Same as KonnweiFaultCodeInitId but with the title text given directly.
     */
    public void KonnweiFaultCodeInitString(String uTitleId) {

        Message message = mHandler.obtainMessage();

        message.what = 98;
        message.obj = uTitleId;
        mHandler.sendMessage(message);
        isexit = false;
    }
    /**
     * Posts 97 with flag 1, then blocks the calling thread on msgobj until the user finishes with
     * the list. It must run off the main thread, since waiting there would stop the looper that
     * has to handle 97 and the clicks that notify.
     */
    public void KonnweiFaultCodeShowOldView() {
        Message message = mHandler.obtainMessage();
        message.what = 97;
        message.arg1 = 1;
        mHandler.sendMessage(message);
        // Any exception, including an interrupt, is swallowed and the method goes on to the isexit
        // check.
        try {
            synchronized (msgobj) {
                msgobj.wait();
            }
        } catch (Exception e) {
        }
        // Only the OK button sets isexit, so only that path posts 94; the handler may already be
        // gone if onDestroy woke this thread.
        if (isexit) {
            if (mHandler == null) return;
            message = mHandler.obtainMessage();
            message.what = 94;
            mHandler.sendMessage(message);
        }
    }
    /**
     * Same flow as KonnweiFaultCodeShowOldView with flag 0, which picks the first table of each
     * pair for vehicle types that have two.
     */
    public void KonnweiFaultCodeShowView() {
        Message message = mHandler.obtainMessage();
        message.what = 97;
        message.arg1 = 0;
        mHandler.sendMessage(message);
        try {
            synchronized (msgobj) {
                msgobj.wait();
            }
        } catch (Exception e) {
        }
        if (isexit) {
            if (mHandler == null) return;
            message = mHandler.obtainMessage();
            message.what = 94;
            mHandler.sendMessage(message);
        }
    }
    /**
     * Dismisses the activity's current dialog and marks the exit; the main view is shown later by
     * message 94 from the woken thread.
     */
    public void setLastMainMenu() {
        ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
        isexit = true;
    }
    /**
     * Closes the current dialog and switches the activity to its main view; it runs on the main
     * thread from message 94 or the empty-list dialog.
     */
    public void showLastMainMenu() {
        ((DiagnosisMenuActivity2)getActivity()).dismisscurrentdialog();
        ((DiagnosisMenuActivity2)getActivity()).showMainView();
    }
}
