/*
 * Displays pages of OBD data-stream values that a diagnostic routine on another thread supplies
 * through the *_JAVA methods, and saves recorded stream values to the database. Each of those
 * methods posts a numbered message to the static Mhandler, which runs on the main thread and owns
 * the map, the row list and the widgets. A page is built by Init_RecordOneSteamMenuJAVA (code 98,
 * reset), repeated Add_RecordStreamOneItemJAVA calls (code 96, fill the map), then
 * ShowRecordStreamMeunuJAVA (code 97, draw). That last call blocks its caller on msgobj until the
 * page is drawn or, in blocking mode, until previous or next is tapped, and the tap result comes
 * back through the static ret.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dao.DataStoreIdDao;
import app.dao.DataStoreValuesDao;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.ObdDataFlowAdapter;
import com.telbenex.diagnostictool.db.DepartmentDatabase;
import com.telbenex.diagnostictool.zhenduan.FruitAdapter;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.devio.hi.ui.title.HiNavigationBar;

import model.DataFlow;
import model.DataStoreId;
import model.DataStoreValue;

public class ObdLookDataFlowFragment extends Fragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    TextView tvTotalpage,tvCurrentPage;
    public FruitAdapter adapter;
    Button btnPre,btnNext;
    static Object obj,tempobj;
    /**
     * Monitor that the caller of ShowRecordStreamMeunuJAVA waits on; case 97, the screen-off path
     * and both page buttons notify it.
     */
    static Object msgobj;
    /**
     * Set true alongside every notify, so a notify that lands before the caller reaches wait() is
     * not lost; cleared before each page request.
     */
    static volatile boolean msgDone;
    public static String caiDan;
    public static Mhandler mHandler;
    public static ArrayList<String> list = new ArrayList<>();
    /**
     * ret is what ShowRecordStreamMeunuJAVA returns: 0 after a menu init, 1 after previous, 2
     * after next, or the value given to setLastMainMenu. currentpage is 0-based and is shown as
     * currentpage + 1.
     */
    public static int curPage = 0,ret = 0,totalPage = 1, currentpage = 0;//totalPage:总页数,currentPage:当前页
    private ObdDataFlowAdapter mAdapter;
    //判断menu 言否退出标志 isexit
    static boolean isexit = false;
    /**
     * empId is the id of the current record row, dijici the line number within a round and
     * iRepeatTime the round number, all used by handler cases 80 to 84.
     */
    public static int empId = 1,dijici = 1,iRepeatTime = 1;
    List<DataStoreValue> listchar;

    HiNavigationBar nav_bar;
    private TextView dataFlowName;
    private TextView dataFlowValue;
    private TextView dataFlowUnit;

    static ArrayList<DataFlow> mListViewData;

    /**
     * Item id to value text, in arrival order; the order lets showView line keys and values up
     * with the looked-up titles by index.
     */
    static LinkedHashMap<String,String> map;
    static String []titles1;
    View view;

    public static DataStoreIdDao dataStreamStoreIdDao;
    public static DataStoreValuesDao dataStreamStoreValuesDao;

    /**
     * 1 means the caller stays blocked until previous or next is tapped; 0 means it is released as
     * soon as the page is drawn.
     */
    int isBlock;

    /**
     * Set by setLastMainMenu; -1 makes ShowRecordStreamMeunuJAVA return at once, -2 also finishes
     * the activity.
     */
    static int temp=0;
    /**
     * 记录的一项数据流
     */
    public void Add_RecordStreamOneItemJAVA(int  iNum, long ItemId, String Value)
    {
        // Posts "id,value" so the map is changed only on the handler thread; ItemId 12 with Value
        // "3.5" becomes the text "12,3.5".
        Message msg = mHandler.obtainMessage();
        msg.obj = ItemId+","+Value;
        msg.what = 96;
        mHandler.sendMessage(msg);
        new StringBuilder().append("ItemId=").append(ItemId).append("value=").append(Value);
    }
    /**
     * 上一页/下一页按钮的名称id
     */
    public void Add_StreamOBDButton_JAVA(int iNum, int iDataStreamNameId, int iDsValueId)
    {
        Long []buf = new Long[2];
        buf[0] = (long)iDataStreamNameId;
        buf[1] = (long)iDsValueId;
        // The ids go in as a Long array; ret[0] becomes the previous-button label and ret[1] the
        // next-button label, both applied in showView.
        String ret[] = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon,buf);
        preName = ret[0];
        nextValue = ret[1];

    }
    /**
     * 自定义名称id
     */
    public void Add_StreamOBDItemName_JAVA(int iNum, int iDataStreamNameId, int iDsValueId)
    {

        Long []buf = new Long[2];
        buf[0] = (long)iDataStreamNameId;
        buf[1] = (long)iDsValueId;
        // Same lookup as above, but the two texts become the name and value column headers set in
        // showView.
        String ret[] = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon,buf);
        dataName = ret[0];
        dataValue = ret[1];
    }
    public static String preName = "";
    public static String nextValue = "";
    public static String dataName = "";
    public static String dataValue = "";

    /**
     * 初始化录制数据流菜单
     * @param uTitleId
     * @param iRepeatTime  总页数
     */
    public void Init_RecordOneSteamMenuJAVA(int  uTitleId, int iRepeatTime)
    {

        ret = 0;
        // This local array shadows the static ret zeroed just above; ret[0] is the menu title
        // text.
        String ret[] = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon,(long)uTitleId);
        Message msg = mHandler.obtainMessage();
        msg.what = 98;
        msg.arg1 = iRepeatTime;
        // arg1 carries the page count, which case 98 stores in totalPage.
        msg.obj = ret[0];
        mHandler.sendMessage(msg);
        // These clear immediately on the calling thread, while the list, map, title and page
        // count are reset later by case 98.
        titles1 =null;
        isexit = false;
        temp = 0;
    }

    /**
     * OBD检测结果存入记录中
     */
    public void Init_StoreStreamJAVA()
    {
        // Case 80 opens a new record row and resets the line and round counters.
        Message msg = mHandler.obtainMessage();
        msg.what = 80;
        mHandler.sendMessage(msg);
    }
    /**
     * 显示当前页数据流
     * @param fPara 为1时等待翻页按钮后才返回
     * @return int
     */
    public int ShowRecordStreamMeunuJAVA( int fPara)
    {
        // After onDestroy the handler is null, so the caller gets 1 back without waiting.
        if(mHandler  == null){
            return 1;
        }
        Message message = mHandler.obtainMessage();
        message.what =97;
        message.arg1 = fPara;
        // The 20 ms delay lets this thread usually enter msgobj.wait() before case 97 runs.
        // msgDone records a notify that arrives before the wait starts.
        msgDone = false;
        mHandler.sendMessageDelayed(message,20L);
        // An exit request from setLastMainMenu is answered before any wait; -2 posts the activity
        // finish and returns -2.
        if (temp==-1){
            return temp;
        }else if (temp==-2){
            Message message2 = Message.obtain();
            if(mHandler  == null) {
                return 1;
            }
            message2.what = 94;
            mHandler.sendMessageDelayed(message2, 20L);
            return temp;
        }else {
            // Blocks until case 97 (non-blocking mode or screen off) or a page button (blocking
            // mode) notifies. Any exception, interruption included, is ignored and the method goes
            // on.
            synchronized (msgobj){
                try{
                    if (!msgDone) {
                        msgobj.wait();
                    }
                }catch (Exception e){

                }
            }
            // setLastMainMenu may have set -2 while this thread was waiting, so the exit check is
            // repeated.
            if (temp==-2){
                Message message3 = Message.obtain();
                if(mHandler  == null) {
                    return 1;
                }
                message3.what = 94;
                mHandler.sendMessage(message3);
                return temp;
            }
        }
        // After a tap this is 1 or 2; otherwise it is the 0 left by the menu init or the value
        // from setLastMainMenu.
        return ret;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void initView(View view){
        mRecyclerView = (RecyclerView) view.findViewById(R.id.xrecyview2);
        tvCurrentPage = view.findViewById(R.id.tv_currentpage);
        tvTotalpage = view.findViewById(R.id.tv_totalpage);
        btnPre = view.findViewById(R.id.btn_pre);
        btnNext = view.findViewById(R.id.btn_next);
        nav_bar = (HiNavigationBar)getActivity().findViewById(R.id.nav_bar);
        // The lock objects and lists are made anew whenever the view is built; msgobj must exist
        // before the first wait, since synchronizing on null throws NullPointerException.
        msgobj = new Object();
        obj = new Object();
        tempobj = new Object();
        isexit = false;

        mListViewData = new ArrayList<DataFlow>();
        listchar = new ArrayList<>();
        map = new LinkedHashMap<>();
        mAdapter = new ObdDataFlowAdapter(mListViewData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setInitialPrefetchItemCount(200);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        // Kept in statics for handler cases 80 and 84, which write the record rows.
        dataStreamStoreIdDao = DepartmentDatabase.getInstance(getContext()).dataStoreIdDao();
        dataStreamStoreValuesDao = DepartmentDatabase.getInstance(getContext()).dataStoreValuesDao();

        dataFlowName = (TextView)view.findViewById(R.id.data_flow_name);
        dataFlowValue = (TextView)view.findViewById(R.id.data_flow_value);
        dataFlowUnit = (TextView)view.findViewById(R.id.data_flow_unit);
        dataFlowName.setText(getString(R.string.str_dataflow1));
        dataFlowValue.setText(getString(R.string.str_dataflow2));
        dataFlowUnit.setText(getString(R.string.str_dataflow3));
        View viewLine = view.findViewById(R.id.view22);
        // The unit column header and its divider are hidden; units still appear in the rows via
        // DataFlow.
        dataFlowUnit.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pre:
                ((ObdActivity)getActivity()).LogSave("--android_click--点击:上一页");
                // Wraps around: with totalPage 3, previous on page index 0 goes to index 2.
                if (currentpage==0){
                    currentpage = totalPage-1;
                }else {
                    currentpage--;
                }
                // The title cache and map are emptied so the next page holds only the items the
                // routine sends after this tap.
                titles1 = null;
                ret =1;

                setButton();
                map.clear();
                // ret is set before the notify, so the woken caller reads the tap result; in
                // non-blocking mode nobody is waiting.
                if (isBlock==1) {
                    synchronized (msgobj) {
                        msgDone = true;
                        msgobj.notify();
                    }
                }
                break;
            case R.id.btn_next:
                ((ObdActivity)getActivity()).LogSave("--android_click--点击:下一页");
                // Wraps around: with totalPage 3, next on index 2 goes back to index 0.
                if ((currentpage+1)==totalPage){
                    currentpage = 0;
                }else {
                    currentpage++;
                }
                titles1 = null;
                map.clear();
                ret =2;
                setButton();
                if (isBlock==1) {
                    synchronized (msgobj) {
                        msgDone = true;
                        msgobj.notify();
                    }
                }
                break;

            default:

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_look_dataflowview, container, false);
        initView(view);
        // Created after initView so that every message it handles finds the lists, map and widgets
        // in place.
        mHandler = new Mhandler();
        return view;
    }

    @Override
    public void onDestroy() {
        list = null;
        caiDan = null;
        if (mHandler != null) {
            // Drops queued messages; with mHandler null, later ShowRecordStreamMeunuJAVA calls
            // return 1 at once.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        msgobj=null;
        ZhenDuanUtils.listcon = null;
        ZhenDuanUtils.expresslistbin = null;
        nav_bar = null;
        view = null;
        mRecyclerView = null;
        mAdapter = null;
        btnNext = null;
        btnPre = null;
        tvTotalpage = null;
        tvCurrentPage = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ((ObdActivity)getActivity()).initDisplayOpinion();
        super.onResume();
    }

    /**
     * Applies each message code on the main thread: 1, 95 and 98 set the title, 80 to 84 record
     * values, 96 fills the map, 97 draws the page and 94 closes the activity.
     */
    public class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    if (caiDan!=null){
                        nav_bar.setTitle(caiDan);
                    }
                    break;
                case 80: //存一次数据
                    //读数据保存id到数据库,1.id记录 2.读的数据流的键值编码一一对应存储。
                    DataStoreId dataStreamStoreId = new DataStoreId(1);
                    // Inserts an id row, then takes the highest id as empId, the row the following
                    // values belong to.
                    dataStreamStoreIdDao.insert(dataStreamStoreId);
                    empId = dataStreamStoreIdDao.getMaxId();
                    dijici=1;
                    iRepeatTime=1;
                    listchar.clear();
                    new StringBuilder().append("dataStreamStoreIdDaoid1=").append(empId);
                    break;

                case 81: //存一个键
                    // msg.obj must be a boxed Character here; the cast unboxes it.
                    char temp = (char) msg.obj;
                    DataStoreValue dataStoreValue = new DataStoreValue(empId, dijici, temp, iRepeatTime);
                    listchar.add(dataStoreValue);
                    break;

                case 82: //开始新一轮记录
                    // Starts a new round: pending values are dropped, line numbering restarts and
                    // the round number goes up by one.
                    listchar.clear();
                    dijici=1;
                    iRepeatTime++;
                    break;
                case 83: //重置计数
                    dijici=1;
                    iRepeatTime=1;
                    break;

                case 84: //字符统一写入数据库，提速
                    StringBuilder stringBuilder = new StringBuilder();
                    // Joins the pending values with "$": A and B give "A$B", written as one row;
                    // with nothing pending nothing is written and dijici stays.
                    if (listchar.size()>0){
                        for (int i = 0 ; i < listchar.size();i++){
                            stringBuilder.append(String.valueOf(listchar.get(i).getValues())+"$");
                        }
                        stringBuilder.deleteCharAt(stringBuilder.length()-1);
                        DataStoreValue dataStoreValue1 = new DataStoreValue(empId,dijici,stringBuilder.toString(),iRepeatTime);
                        dataStreamStoreValuesDao.insert(dataStoreValue1);
                        dijici++;
                        listchar.clear();
                    }
                    break;

                case 94:
                    getActivity().finish();
                    break;
                case 95:
                    String title = (String) msg.obj;
                    nav_bar.setTitle(title);
                    break;
                case 96:
                    // "12,3.5" maps 12 to 3.5; "12," splits to just ["12"] because trailing empty
                    // strings are dropped, so the value is stored as empty.
                    String []mapStrings = ((String)msg.obj).split(",");
                    if (mapStrings.length ==1){
                        map.put(mapStrings[0],"");
                    }else{
                        map.put(mapStrings[0],mapStrings[1]);
                    }
                    break;
                case 97:
                    ((ObdActivity)getActivity()).getBackView().setVisibility(View.VISIBLE);
                    try {
                        // Calls isScreenOn by reflection; with the screen off the waiter is
                        // released without drawing the page. If the call throws, the page is drawn
                        // as usual.
                        Method method = PowerManager.class.getMethod("isScreenOn");
                        boolean bool = (boolean) method.invoke(((PowerManager)getActivity().getSystemService(Context.POWER_SERVICE)));
                        if(!bool){
                            synchronized (msgobj){
                                msgDone = true;
                                msgobj.notify();
                            }
                            ZhenDuanUtils.expresslistbin = null;
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Taken from the fPara passed to ShowRecordStreamMeunuJAVA; the page buttons
                    // read it to decide whether to notify.
                    isBlock = msg.arg1;
                    tvTotalpage.setText(""+ totalPage);
                    mRecyclerView.scrollToPosition(0);
                    showView();
                    ((ObdActivity) getActivity()).dismisscurrentdialog();
                    setButton();
                    try {
                        // Any exception while bringing the data-stream view forward is ignored so
                        // that the waiter below is still released.
                        if(!((ObdActivity) getActivity()).getLookdatastreamfragment().isVisible()){
                            ((ObdActivity) getActivity()).showLookDatastreamView();
                        }
                    }catch (Exception e){}
                    if (isBlock==0) {
                        synchronized (msgobj) {
                            msgDone = true;
                            msgobj.notify();
                        }
                    }
                    ZhenDuanUtils.expresslistbin = null;
                    break;
                case 98:
                    String tileMeun = (String) msg.obj;
                    // Resets to the first page of a new menu and clears the previous menu's rows
                    // from the list.
                    totalPage = msg.arg1;
                    nav_bar.setTitle(tileMeun);
                    currentpage = 0;
                    isBlock = 0;
                    mListViewData.clear();
                    map.clear();
                    mAdapter.notifyDataSetChanged();
                    break;
                default:

            }
        }
    }
     public void setButton(){
         // Re-enables both page buttons with the same background after each draw or tap.
         btnPre.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
         btnPre.setClickable(true);
         btnNext.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
         btnNext.setClickable(true);

    }
    public void setLastMainMenu(int i) {
        ((ObdActivity) getActivity()).dismisscurrentdialog();
        // Records an exit code; -1 or -2 is seen by ShowRecordStreamMeunuJAVA on its next call or
        // when it wakes.
        curPage = 0;
        ret = i;
        temp=i;
        if (i == -2) {
            isexit = true;
        }

    }

    public void showLastMainMenu() {
        if((ObdActivity) getActivity() == null){
            return ;
        }
        ((ObdActivity) getActivity()).dismisscurrentdialog();
        ((ObdActivity) getActivity()).showMainView();
    }

    public void showView() {
        // Keys and values are copied into arrays in map order so they share indexes with titles1.
        String[] keys = new String[map.size()];
        String[] values = new String[map.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            keys[i] = String.valueOf(entry.getKey());
            values[i] = String.valueOf(entry.getValue());
            i++;
        }
        tvCurrentPage.setText("" + (currentpage + 1));
        mListViewData.clear();
        //读数据
        Long buf[] =new Long[map.size()];
        for (int j = 0;j < map.size();j++){
            // Each key must parse as a long, or Long.valueOf throws NumberFormatException.
            buf[j] = Long.valueOf(keys[j]);
        }
        // Looks up display texts for the ids using code 29; each entry is "name" or "name,unit",
        // matched to values by index.
        titles1 = ((ObdActivity)getActivity()).SFLookupFromBinaryFilePiliang(29,buf);
        if(titles1!=null&&titles1.length!=0) {
            for (int i1 = 0,length=titles1.length; i1 < length; i1++) {
                if (titles1 == null || titles1[i1] == null) {
                    // A missing title is shown as "XXX" instead of failing the split below.
                    titles1[i1] = "XXX";
                }
                // "Speed,km/h" gives name Speed and unit km/h; a text without a comma gets an
                // empty unit.
                String[] names = titles1[i1].split(",");
                DataFlow dataFlow = null;
                if (names.length == 1) {
                    dataFlow = new DataFlow(names[0], values[i1], "");
                } else {
                    dataFlow = new DataFlow(names[0], values[i1], names[1]);
                }
                mListViewData.add(dataFlow);
            }
            // Headers and button labels come from the Add_Stream*_JAVA lookups and are refreshed
            // only when at least one title came back.
            dataFlowName.setText(dataName);
            dataFlowValue.setText(dataValue);
            btnPre.setText(preName);
            btnNext.setText(nextValue);
            mAdapter.setList(mListViewData);
        }

    }

}
