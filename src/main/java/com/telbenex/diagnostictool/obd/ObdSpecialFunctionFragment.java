/*
 * Shows a special-function page whose row of buttons and list of item values are filled by a
 * calling thread through InitActiveTestView, AddActiveTestItemView and
 * ShowActiveTestItemUseTitleIDView, which post messages to the main-thread Mhandler. The caller
 * adds buttons (message 98) and item values (message 96). It then calls
 * ShowActiveTestItemUseTitleIDView, which blocks on msgobj or tempobj until the handler has drawn
 * the page, a button is clicked, or the menu is left. Static fields hold the shared state: temp
 * picks the branch, and button_refresh, firstEnter and titles1 decide what the next draw rebuilds.
 * onDestroy wakes any waiting thread and clears that state.
 */
package com.telbenex.diagnostictool.obd;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.DataFlowAdapter;
import com.telbenex.diagnostictool.view.MyLinearLayoutManager;
import com.telbenex.diagnostictool.zhenduan.FruitAdapter;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;
import com.rmondjone.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.devio.hi.library.util.HiDisplayUtil;
import org.devio.hi.ui.title.HiNavigationBar;

import model.DataFlow;
import model.SpecialItem;

import listener.OnEnterClickListener;

public class ObdSpecialFunctionFragment extends Fragment implements OnEnterClickListener{

    private XRecyclerView mRecyclerView;
    HiNavigationBar nav_bar;
    private DataFlowAdapter mAdapter;
    LinearLayout linearButton;

    private TextView dataFlowName;
    private TextView dataFlowValue;
    private TextView dataFlowUnit;
    private View view22;

    /**
     * Created in onCreateView and null after onDestroy; it is static so case 3 of
     * ShowActiveTestItemUseTitleIDView can reach it through the class.
     */
    public  static Mhandler mHandler = null;
    /**
     * Monitor a caller waits on in the default branch of ShowActiveTestItemUseTitleIDView; message
     * 97, onEnterClick, setLastMainMenu and onDestroy notify it.
     */
    public static Object msgobj = null;
    /**
     * Monitor for the leave branch (temp 0 or 1); message 94, onEnterClick and onDestroy notify
     * it.
     */
    public static Object tempobj = null;

    public FruitAdapter adapter;

    public static ArrayList<DataFlow> mListViewData = null;
    public static ArrayList<String> list = new ArrayList<>();
    /**
     * Button entries added by message 98 and turned into buttons by showView.
     */
    public static CopyOnWriteArrayList<SpecialItem> mRecyviewButtonData = null;
    /**
     * Maps item id to value in insertion order and is filled by message 96; showView pairs its
     * entries with titles1 by index.
     */
    public static LinkedHashMap<String, String> map;
    /**
     * Returned by the default branch of ShowActiveTestItemUseTitleIDView: -1 after a reset, 0
     * after setLastMainMenu.
     */
    public static int ret = -1;
    /**
     * Title lookup result for the current item ids; showView loads it only while it is null, so
     * every reset must null it.
     */
    public static String titles1[];

    /**
     * When true, the next message 98 clears the old buttons before adding, which starts a new
     * menu's button list.
     */
    public static boolean firstEnter =true;
    /**
     * Page state: 2 while showing, 3 after a button click, and the value given to setLastMainMenu
     * when leaving, where 0 and 1 take the leave branch.
     */
    public static int temp = 2;
    /**
     * Menu id last drawn; a different id on the next message 97 scrolls the list back to the top.
     */
    public static int lastMenuId = 0;
    /**
     * One-based index of the clicked button, reported by case 3.
     */
    public static int mPostion = 0;
    /**
     * When true, showView rebuilds the button row and then clears it.
     */
    public static boolean button_refresh = true;

    /**
     * Number of message 98 items since the last reset, skipped ids included.
     */
    public static int cishu = 0;

    View view;
    HorizontalScrollView scrollView;

    /**
     * Runs on the thread that created it, the main thread in onCreateView, and applies each
     * message to the shared state; messages 94 and 97 also wake the thread blocked in
     * ShowActiveTestItemUseTitleIDView.
     */
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 94:
                    // arg2 holds the bBMW passed to ShowActiveTestItemUseTitleIDView; 0 shows a
                    // toast instead of returning to the main view.
                    int childCount = (int) msg.arg2;
                    // 1 releases the caller blocked on tempobj and closes the activity; any other
                    // value releases the caller and clears the page state.
                    if (temp == 1) {
                        synchronized (tempobj) {
                            tempobj.notify();
                        }
                        ObdSpecialFunctionFragment.this.getActivity().finish();
                        temp = 2;
                    } else {
                        synchronized (tempobj) {
                            tempobj.notify();
                        }
                        titles1 = null;
                        map.clear();
                        button_refresh = true;
                        temp = 2;
                        ret = -1;
                        mListViewData.clear();
                        mRecyviewButtonData.clear();
                        firstEnter = true;
                        if (childCount == 0) {
                            Toast.makeText(ObdSpecialFunctionFragment.this.getActivity(), "请先退出当前功能", Toast.LENGTH_SHORT).show();
                        } else {
                            showLastMainMenu();
                        }
                    }
                    break;
                case 97:
                    // Screen off: release the waiting thread without redrawing the view
                    try {
                        PowerManager powerManager = (PowerManager) ObdSpecialFunctionFragment.this.getActivity().getSystemService(Context.POWER_SERVICE);
                        // isScreenOn is called through reflection; if that throws, the catch logs
                        // it and drawing goes on.
                        if (!(Boolean) PowerManager.class.getMethod("isScreenOn").invoke(powerManager)) {
                            synchronized (msgobj) {
                                msgobj.notify();
                            }
                            ZhenDuanUtils.expresslistbin = null;
                            firstEnter = true;
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only state 2 draws; after a click or a leave request the message is dropped.
                    if(temp != 2){
                        return;
                    }
                    int MenuId = msg.arg1;
                    int bBmw = msg.arg2;

                    String str[];
                    // bBmw 0 reads the title from cbstextbin, any other value from listcon; the
                    // first string becomes the bar title.
                    if (bBmw == 0) {
                        str = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin, (long) MenuId);
                    } else {
                        str = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) MenuId);
                    }
                    if (str != null && str.length > 0){
                        nav_bar.setTitle(str[0]);
                    }
                    ObdSpecialFunctionFragment.this.showView(bBmw);
                    ((ObdActivity)(ObdSpecialFunctionFragment.this.getActivity())).dismisscurrentdialog();
                    ((ObdActivity)(ObdSpecialFunctionFragment.this.getActivity())).showSpecialFunctionFragment();

                    // Example: drawing menu 5 after menu 3 scrolls to the top, while drawing 5
                    // again keeps the scroll position.
                    if (lastMenuId != MenuId){
                        mRecyclerView.scrollToPosition(0);
                    }
                    lastMenuId = MenuId;

                    // The caller is released only after the page is drawn and shown.
                    synchronized (msgobj) {
                        msgobj.notify();
                    }
                    // With firstEnter reset, the next message 98 starts a fresh button list.
                    ZhenDuanUtils.expresslistbin = null;
                    firstEnter =true;
                    break;
                case 95:
                    String title = (String) msg.obj;
                    nav_bar.setTitle(title);
                    break;
                case 98:
                    if(temp != 2){
                        return;
                    }
                    // The first item after a reset replaces the previous list instead of being
                    // appended to it.
                    if(firstEnter){
                        mRecyviewButtonData.clear();
                          cishu = 0;
                    }
                    firstEnter =false;

                    String str1 = (String) (msg.obj);
                    int en = msg.arg1;

                    cishu++;

                    // Id 0x2024 is counted in cishu but gets no button.
                    if (en == 0x2024){
                        return;
                    }
                    mRecyviewButtonData.add(new SpecialItem(str1,en));
                    break;
                case 96:
                    if(temp != 2){
                        return;
                    }
                    String data = ((String)msg.obj);
                    // "7,12.5" stores key 7 with value 12.5 and "7" stores an empty value; text
                    // after a second comma is dropped. A repeated key keeps its first position and
                    // takes the new value.
                    String[] s = data.split(",");
                    if(s.length ==1){
                        map.put(s[0],"");
                    }else {
                    	map.put(s[0], s[1]);
                    }

                    break;
                case 99:
                    // Sent by case 3 of ShowActiveTestItemUseTitleIDView once a click has been
                    // reported; it returns to the showing state and forces buttons and titles to
                    // rebuild.
                    temp = 2;
                    titles1 = null;
                    mRecyviewButtonData.clear();
                    firstEnter = true;
                    map.clear();
                   button_refresh = true;
                    break;
                case 100:
                    button_refresh = true;
                    break;
            }

        }
    }

    /**
     * Creates new monitors, lists and map each time the view is made, replacing the static ones;
     * the adapter is bound to this mListViewData, which showView refills in place.
     */
    public void initView(View rootView){
        mRecyclerView = rootView.findViewById(R.id.xrecyview2);
        // The navigation bar is looked up in the activity's layout, not in this fragment's view.
        nav_bar = getActivity().findViewById(R.id.nav_bar);
        linearButton = rootView.findViewById(R.id.linear_button);
        scrollView = rootView.findViewById(R.id.id_scrollView);

        dataFlowName = rootView.findViewById(R.id.data_flow_name);
        dataFlowValue = rootView.findViewById(R.id.data_flow_value);
        dataFlowUnit =  rootView.findViewById(R.id.data_flow_unit);
        view22=  rootView.findViewById(R.id.view22);

        dataFlowName.setText(getString(R.string.str_dataflow1));
        dataFlowValue.setText(getString(R.string.str_dataflow2));
        dataFlowUnit.setText(getString(R.string.str_dataflow3));

        msgobj = new Object();
        tempobj = new Object();

        mListViewData = new ArrayList<>();
        mRecyviewButtonData = new CopyOnWriteArrayList<>();
        map = new LinkedHashMap<>();


        mAdapter = new DataFlowAdapter(mListViewData);

        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPullRefreshEnabled(false); // 设置下拉无效
        mRecyclerView.setLoadingMoreEnabled(false); //设置上拉无效


    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_specialfunctionview, container, false);
        initView(view);
        button_refresh = true;
        // The handler is created after initView, so no message can reach it before the lists and
        // map exist.
        mHandler = new ObdSpecialFunctionFragment.Mhandler();
        return view;
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped first, then every waiter on both monitors is woken so no
        // calling thread stays blocked after the page is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (msgobj != null) {
            synchronized (msgobj) {
                msgobj.notifyAll();
            }
        }
        if (tempobj != null) {
            synchronized (tempobj) {
                tempobj.notifyAll();
            }
        }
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
        firstEnter =true;
        temp = 2;

        // The ZhenDuanUtils tables used for titles are cleared along with the page state.
        ZhenDuanUtils.listcon = null;
        ZhenDuanUtils.expresslistbin = null;
        ZhenDuanUtils.todescnbin = null;
        ZhenDuanUtils.todecnbin = null;
        ZhenDuanUtils.cbstextbin = null;

        nav_bar = null;

        view = null;

        super.onDestroy();
    }

    /**
     * Called by each button with its index; position 2 stores mPostion 3. temp is set to 3 before
     * the notify calls, so the woken caller's next ShowActiveTestItemUseTitleIDView call takes
     * case 3.
     */
    @Override
    public void onEnterClick(SpecialItem bean, int position) {
        String str = "--android_click--点击:第" + (position+1) + "项";
        ((ObdActivity)getActivity()).LogSave(str);

        button_refresh = true;
        temp = 3;
        mPostion = position+1;;
        firstEnter = true;

        synchronized (tempobj) {
            tempobj.notify();
        }
        synchronized (msgobj) {
            msgobj.notify();
        }


    }
    /**
     * Posts one button entry (message 98) named by the first string found for MenuId, with MenuNum
     * in arg2. It also clears the value map, so the new menu's values start empty. bBMW 1 reads
     * cbstextbin, any other value reads listcon.
     */
    public int InitActiveTestView(int MenuNum,int MenuId ,int bBMW)
    {
        String[] str;

        if (bBMW == 1)
        {
            str = ZhenDuanUtils.toHexString(ZhenDuanUtils.cbstextbin, (long) MenuId);
        }else{
            str = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) MenuId);
        }
        Message message = mHandler.obtainMessage();
        message.what = 98;
        message.obj = str[0];
        message.arg1 = MenuId;
        message.arg2 = MenuNum;

        mHandler.sendMessage(message);

        map.clear();
        return 0;
    }
    /**
     * Acts on temp. With 0 or 1 it waits on tempobj for message 94 and returns -1 when bBMW is 0,
     * else 0. With 3 it returns without waiting. Any other value waits on msgobj for message 97
     * and returns ret.
     */
    public int ShowActiveTestItemUseTitleIDView(int MenuId, int bBMW) {
        Message message = mHandler == null ? null : mHandler.obtainMessage();
        switch (temp){
            case 1:
            case 0:
                if (mHandler == null)
                {
                    return 0;
                }

                message.arg2 = (int)bBMW;
                message.what = 94;

                // Sent while tempobj is held, so case 94 cannot notify before wait() releases it.
                synchronized (tempobj) {
                    mHandler.sendMessageDelayed(message,20);
                    try {
                        tempobj.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if(bBMW == 0){
                    return -1;
                }else {
                    return 0;
                }

            default:

                // onDestroy sets temp back to 2, so a call after it comes here and returns 0 as
                // the leave-page branch does.
                if (mHandler == null)
                {
                    return 0;
                }
                message.arg1 = (int)MenuId;
                message.arg2 = (int)bBMW;
                message.what = 97;

                // Sent while msgobj is held for the same reason as the tempobj branch.
                synchronized (msgobj) {
                    mHandler.sendMessageDelayed(message,20);
                    try {
                        msgobj.wait();
                    } catch (Exception e) {
                    }
                }
                firstEnter =true;
                return ret;
            // Example: clicking the second button sets mPostion to 2, so bBMW 1 returns 2 and
            // other values return 1; message 99 then restores temp 2.
            case 3:
                ObdSpecialFunctionFragment.mHandler.sendEmptyMessage(99);
                if (bBMW == 1) {
                    return mPostion;
                } else {
                    return mPostion - 1;
                }
        }

    }
    /**
     * Queues "ItemId,Value" as message 96; the value is stored only when the handler runs it while
     * temp is 2.
     */
    public int AddActiveTestItemView(int ItemId, String Value)
    {
        Message message = mHandler.obtainMessage();
        message.obj = ItemId+","+Value;
        message .what = 96;

        mHandler.sendMessage(message);
        return 0;
    }

    /**
     * nMainMenu becomes temp, and 0 or 1 sends the next ShowActiveTestItemUseTitleIDView call to
     * message 94. ret 0 is set before the notify, so a caller waiting on msgobj returns 0.
     */
    public void setLastMainMenu(int nMainMenu)
    {
        ((ObdActivity)getActivity()).dismisscurrentdialog();
        ret = 0;
        mRecyviewButtonData.clear();
        temp = nMainMenu;
        lastMenuId = 0;
        button_refresh = true;
        map.clear();
        titles1 = null;
        firstEnter = true;
        synchronized (msgobj) {
            msgobj.notify();
        }
    }

    public void showLastMainMenu(){

    // Does nothing when the fragment is no longer attached to an activity.
    if(((ObdActivity)getActivity())==null){
        return;
    }
        ((ObdActivity)getActivity()).dismisscurrentdialog();
        ((ObdActivity)getActivity()).showMainView();
    }

    /**
     * Rebuilds the button row only while button_refresh is set, then refills the value list from
     * map using titles looked up by item id.
     */
    public void showView(int bBmw) {

        if (button_refresh) {
            button_refresh = false;
            linearButton.removeAllViews();
            int cnt = mRecyviewButtonData.size();
            int width;

            // Example: if pxPingmu returns 1080, 3 buttons get width 1080/3-20 = 340, 6 get
            // 1080/6-10 = 170, and 12 get 1080/8-10 = 125 each, which makes the row scroll.
            if (cnt != 0) {
                if (mRecyviewButtonData.size() < 4) {
                    width = (int) (HiDisplayUtil.pxPingmu(getActivity()) / cnt) - 20;
                } else if (mRecyviewButtonData.size() < 9) {
                    width = (int) (HiDisplayUtil.pxPingmu(getActivity()) / cnt) - 10;
                } else {
                    width = (int) (HiDisplayUtil.pxPingmu(getActivity()) / 8) - 10;
                }

                for (int i = 0; i < cnt; i++) {
                    final Button btn = new Button(getActivity());
                    btn.setText(mRecyviewButtonData.get(i).getSpecialName());
                    btn.setBackgroundResource(R.drawable.tabview_clickback);
                    btn.setTextColor(getActivity().getResources().getColor(R.color.white));
                    btn.setTextSize((float) 20);
                    // The id is the list index, which the click listener passes to onEnterClick.
                    btn.setId(i);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str = "--android_click--点击:按钮"+btn.getText().toString();
                            ((ObdActivity)getActivity()).LogSave(str);
                            int id = v.getId();
                            ObdSpecialFunctionFragment.this.onEnterClick(null,id);
                        }
                    });
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins(5, 10, 5, 0);
                    btn.setLayoutParams(linearParams);
                    linearButton.addView(btn);
                }
            }
            scrollView.fullScroll(View.FOCUS_UP);
        }

        final String strDataflow[] = new String[map.size()];
        final String specialState[] = new String[map.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            strDataflow[i] = String.valueOf(entry.getKey());
            specialState[i] = String.valueOf(entry.getValue());
            i++;
        }
        mListViewData.clear();
        String strtemp[] = new String[map.size()];
        Long[] Id = new Long[map.size()];
        // Each key must be a decimal number, or Long.valueOf throws NumberFormatException.
        for(int k = 0;k<map.size();k++){
            strtemp[k] = strDataflow[k];
            Id[k]=Long.valueOf(strtemp[k]);
        }

        int type = 0;
        // The lookup type is 32 when bBmw is 1, else 37.
        if (bBmw == 1) {
            type = 32;
        } else {
               type = 37;
        }

        // Titles are looked up once per reset, and later redraws only refresh the values.
        if(titles1 == null){
                titles1 = null;
                titles1 = ((ObdActivity)getActivity()).SFLookupFromBinaryFilePiliang(type, Id);
        }

        if (titles1 == null || titles1.length == 0) {
            return;
        }

        // Titles pair with values by index. The loop ends at a null title or when titles outnumber
        // values. Example: title "Speed,km/h" with value 40 gives name Speed, value 40, unit km/h,
        // while a title without a comma gets an empty unit.
        for (int m = 0; m < titles1.length; m++) {
            if( titles1 == null){
                return;
            }

            String str= titles1[m];
            if( str == null){
                return;
            }

            String[] splitnames = str.trim().split(",");
            DataFlow dataFlow = null;
            if (m >= specialState.length){
                break;
            }

            if(splitnames.length==1){
                dataFlow = new DataFlow(splitnames[0], specialState[m],"");
            }else {
                 dataFlow = new DataFlow(splitnames[0], specialState[m], splitnames[1]);
            }

            mListViewData.add(dataFlow);
        }

        dataFlowUnit.setVisibility(View.VISIBLE);
        view22.setVisibility(View.VISIBLE);

        // mListViewData is the list the adapter was built with, refilled in place.
        mAdapter.setList(mListViewData,false);
    }
    @Override
    public void onResume() {
        ((ObdActivity)getActivity()).initDisplayOpinion();
        super.onResume();

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
