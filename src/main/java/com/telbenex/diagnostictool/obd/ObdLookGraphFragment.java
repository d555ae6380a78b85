/*
 * Renders live OBD readings as a vertical list of rows, each with a label, current, maximum and
 * minimum values, and a line chart of recent current values. Another thread starts a screen with
 * InitLookGraphTitleJava, queues one AddLookGraphItemCcViewJava call per item, then calls
 * ShowLookGraphViewJava, which blocks until the main-thread handler has redrawn the rows. The
 * hand-off runs entirely through static fields: the handler, the lock objects, the
 * ItemId-to-reading map and the cached titles. setLastMainMenu sets the code that the blocked call
 * returns, and a code of -2 makes the next show finish the activity instead of drawing.
 */
package com.telbenex.diagnostictool.obd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.view.MyMarkerView;
import com.telbenex.diagnostictool.zhenduan.FruitAdapter;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import model.DataFlow;

import org.devio.hi.ui.title.HiNavigationBar;

public class ObdLookGraphFragment extends Fragment implements View.OnClickListener{
    HiNavigationBar nav_bar;
    View view;
    LinearLayout linearView;

    /**
     * Shown in the navigation bar by message 1 when non-null, and cleared in onDestroy.
     */
    public static String caiDan;
    /**
     * 菜单项集合
     */
    public static ArrayList<String> list = new ArrayList<String>();

    /**
     * 当前页数
     */
    public static int  curPage = 0;

    //返回值
    public static  int ret = 0;
    /**主菜单数据流按钮的判断*/
    static boolean isexit = false;

    /**
     * Static so that calls from the worker side reach the handler of the most recently created
     * view; it is null before onCreateView and after onDestroy, and ShowLookGraphViewJava returns
     * 1 in that case.
     */
    public static Mhandler mHandler;

    /**等待界面刷新完成的锁*/
    static Object msgobj = null;

    static  Object obj = null;

    /**退出时等待的锁*/
    static  Object tempobj = null;

    //重新进入界面的判断
    static  boolean firstEnter = true;

    /**接收从显示界面传的值*/
    static int temp = 0;
    /**适配器*/
    public FruitAdapter adapter;

    /**
     * Maps the ItemId string to a "min|max|current|unit|places" reading; the insertion order fixes
     * the row order, and a repeated ItemId overwrites its reading but keeps its first position.
     */
    static LinkedHashMap<String,String> map;

    /**标题*/
    static String[] titles1;

    /**
     * Each showView clears it and adds only a header row; the rows on screen are built from map.
     */
    static ArrayList<DataFlow> mListViewData;


    /**
     * Called on every refresh, so each row's axes are set again from that refresh's rounded min
     * and max. The y-axis is padded by 10 units on each side: min 1.24 and max 5.0 give an axis
     * from -8.76 to 15.0.
     */
    private void initChart(LineChart lineChart,Float maxvalue, Float minvalue, String unit, int decimalPlaces,String title) {

        lineChart.getDescription().setEnabled(false);
        //注释相关设置
        Legend legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextColor(Color.BLACK);
        int[] color = new int[]{Color.rgb(192, 255, 140)};
        ArrayList<LegendEntry> entries = new ArrayList<>();
        LegendEntry entry = new LegendEntry();
        entry.label = title;
        entry.formColor = getContext().getResources().getColor(R.color.holo_blue);
        entries.add(entry);
        legend.setCustom(entries);
        //设置x轴信息
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisLineColor(getContext().getResources().getColor(R.color.holo_blue_dark));
        xAxis.setAxisLineWidth(1.1f);
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(getContext().getResources().getColor(R.color.grid_line_color));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0);


        //设置左边轴线信息
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setTextColor(Color.BLACK);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(getContext().getResources().getColor(R.color.grid_line_color));
        axisLeft.setAxisLineColor(getContext().getResources().getColor(R.color.holo_blue_dark));
        axisLeft.setAxisLineWidth(1.1f);
        Float value = 10f;
        float minV = minvalue - value;
        float maxV = maxvalue + value;
        axisLeft.setAxisMaximum((Float)maxV);
        axisLeft.setAxisMinimum((Float)minV);
        axisLeft.setValueFormatter(new MyYValueFormatter(unit,decimalPlaces));

        //设置右边轴线信息
        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setEnabled(false);
        //设置x轴显示数据最大范围
        lineChart.setVisibleXRange(0, 30);
        lineChart.getXAxis().setEnabled(true);

        //设置marker
        MarkerView markerView = new MyMarkerView(getContext());
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        lineChart.setDrawMarkerViews(true);
        //设置数据
        lineChart.notifyDataSetChanged();
    }
    //保存图形显示菜单的数据
    public void AddLookGraphItemCcViewJava(int iNum, int ItemId, double dMin, double dMax,double dcurr,String uUnit,int uGraphDataType){
        // Once setLastMainMenu has stored 1, items are dropped until InitLookGraphTitleJava resets
        // ret to 0.
        if(ret == 1){
            return;
        }
        String value;
        Message msg = mHandler.obtainMessage();
        // For example, ItemId 7, dMin 1.234, dMax 5.0, dcurr 2.345, unit V and type 2 give
        // "7,1.234|5.0|2.345|V|2"; showView reads the last field as the number of decimal places.
        value = dMin+"|"+dMax+"|"+dcurr+"|"+uUnit+"|"+uGraphDataType;
        msg.obj = ItemId+","+value;
        msg.what = 96;
        // Sent to the same handler before the 97 message of ShowLookGraphViewJava, so every item
        // is in map before showView reads it.
        mHandler.sendMessage(msg);
        new StringBuilder().append("ItemId=").append(ItemId).append("value=").append(value);
    }
    /**
     * int uTitleId 标题ID
     * */
    public void InitLookGraphTitleJava(int uTitleId){
        ret = 0;
        //调用接口获得标题
        String[] dataStreamTitle = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) uTitleId);
        //发送消息去设置值
        Message msg = mHandler.obtainMessage();
        msg.what = 98;
        // Only the first string from the lookup becomes the title.
        msg.obj = dataStreamTitle[0];
        mHandler.sendMessage(msg);
        // Setting titles1 to null forces a fresh title lookup on the next showView, and message 98
        // sets firstEnter so the rows are rebuilt for the new item set.
        mListViewData.clear();
        map.clear();
        titles1 = null;
        isexit = false;
        temp = 0;
    }
    //通知界面刷新并等待处理完成
    public int ShowLookGraphViewJava(int fPara){
        if (null == mHandler){
            return 1;
        }
        Message msg = mHandler.obtainMessage();
        // A temp of -2 is set by setLastMainMenu and means leave this screen.
        if (temp == -2){
            if (null == mHandler){
                return 1;
            }
            msg.what = 94;
            mHandler.sendMessage(msg);
            // Waits on tempobj after asking the main thread to finish the activity; an
            // interruption is printed, and 1 is still returned.
            synchronized (tempobj) {
                try {
                    tempobj.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //如果按钮等于-2表示退回到主菜单
            return 1;
        }

        msg.what = 97;
        // The message is sent while holding msgobj, so the handler's notify cannot run until
        // wait() has released the monitor, and the wakeup is never lost. The call must come from a
        // thread other than the handler's own, or wait() would block the queue that has to wake
        // it.
        synchronized (msgobj) {
            try {
                mHandler.sendMessage(msg);
                msgobj.wait();
            } catch (Exception ex) {

            }
        }
        //这样返回的是按钮选择的的状态
        return ret;
    }
    public void initView(View view){
        // The title bar belongs to the hosting activity, not to the inflated layout.
        nav_bar = getActivity().findViewById(R.id.nav_bar);
        linearView = view.findViewById(R.id.linear_view);
        // The locks and collections are recreated with each view; ShowLookGraphViewJava
        // synchronizes on them, so they must exist before any call.
        msgobj = new Object();
        obj = new Object();
        tempobj = new Object();
        isexit = false;
        mListViewData = new ArrayList<>();
        map = new LinkedHashMap<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_look_graph_flowview, container, false);
        initView(view);
        // The handler is created after initView, so the locks and map already exist when its first
        // message arrives.
        mHandler = new Mhandler();
        return view;
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        list = null;
        caiDan = null;
        if (mHandler != null) {
            // Removing pending messages keeps a queued 96 or 97 from running against the fields
            // nulled below; no thread waiting on msgobj is notified here.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        msgobj = null;
        ZhenDuanUtils.listcon = null;
        ZhenDuanUtils.expresslistbin = null;
        nav_bar = null;
        view = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ((ObdActivity) getActivity()).initDisplayOpinion();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @SuppressLint("HandlerLeak")
    public class Mhandler extends Handler{
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {

            // Codes used by this class: 94 finishes the activity, 96 stores an item, 97 redraws
            // and releases the waiting caller, 98 starts a new screen.
            switch (msg.what) {
                case 1:
                    //显示菜单标题
                    if (null !=caiDan ){
                        nav_bar.setTitle(caiDan);
                    }

                    break;
                case 94:
                    //退出界面
                    getActivity().finish();
                    break;
                case 95:
                    //设置标题
                    String title = (String) msg.obj;
                    nav_bar.setTitle(title);
                    break;
                case 96:
                    //接收到返回显示页面返回的值
                    String value = (String) msg.obj;
                    String[] values;
                    // The ItemId has no comma, so values[0] is the key and values[1] is the
                    // pipe-joined reading.
                    values = value.split(",");
                    if (values.length == 1){
                        map.put(values[0],"");
                    }else {
                        map.put(values[0],values[1]);
                    }
                    break;
                case 97:
                    //显示返回按钮并刷新数据
                    ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
                    try {
                        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                        //pm.isScreenOn()是true 表示是正常工作功能，false表示是休眠功能
                        boolean isScreenOn =  (boolean) PowerManager.class.getMethod("isScreenOn").invoke(pm);
                        // With the screen off, the waiting caller is released without drawing, so
                        // it does not block.
                        if (!isScreenOn) {
                            synchronized (msgobj) {
                                msgobj.notify();
                            }
                            ZhenDuanUtils.expresslistbin = null;
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Drawing runs before the notify below, so the caller resumes only after a
                    // complete redraw; each path out of this case must reach a notify.
                    showView();
                    ((ObdActivity) getActivity()).dismisscurrentdialog();
                    setButton();
                    try {
                        // Errors from the visibility check are ignored so the notify is still
                        // reached.
                        if(!((ObdActivity)getActivity()).getLookGraphfragment().isVisible()){
                            ((ObdActivity)getActivity()).showLookGraphView();
                        }
                    }catch (Exception lookgraphshow){

                    }
                    synchronized (msgobj) {
                        msgobj.notify();
                    }
                    ZhenDuanUtils.expresslistbin = null;

                    break;
                case 98:
                    //设置标题
                    String dataStreamName = (String) msg.obj;
                    nav_bar.setTitle(dataStreamName);
                    // Rows are removed here and re-inflated by the next showView to match the new
                    // item count.
                    firstEnter = true;
                    linearView.removeAllViews();

                    break;
                default:
                    break;
            }
        }
    }
    public void setButton() {
    }
    //显示数据
    public void showView(){
        // The map is copied into parallel arrays so that index k matches row k and titles1[k].
        String[] keys = new String[map.size()];/**key的集合*/
        String[] value = new String[map.size()];/**value的集合*/
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            //这是 key的值
            keys[i] = String.valueOf(entry.getKey());
            //这是value的值
            value[i] = String.valueOf(entry.getValue());
            i++;
        }
        //清空listview的值后
        mListViewData.clear();
        //赋上值
        mListViewData.add(new DataFlow(getString(R.string.str_dataflow1),getString(R.string.str_dataflow2),getString(R.string.str_dataflow3)));
        //给标题的集合赋值
        Long[] longkeys = new Long[map.size()];
        for (int h = 0; h < map.size(); h++) {
            // Keys must be numeric strings, since they are parsed as Long for the batch title
            // lookup.
            longkeys[h] = Long.valueOf(keys[h]);
        }
        //显示
        if (null == titles1){
            // Titles are looked up once per screen and then kept until InitLookGraphTitleJava
            // clears them.
            titles1 = ((ObdActivity) getActivity()).SFLookupFromBinaryFilePiliang(29, longkeys);
        }
         // Without titles nothing is drawn, and the rows keep their previous contents.
         if (null == titles1){
            return;
        }
        if (titles1.length == 0){
            return;
        }
        // Rows are inflated only on the first refresh after message 98; later refreshes reuse them
        // by index, so the number of items must not grow within one screen.
        if (firstEnter){
            firstEnter = false;
            for (int f = 0; f < map.size(); f++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.start_item_view_2, null);
                linearView.addView(view);
            }
        }

        for (int k = 0; k < map.size(); k++) {
            View childAt = linearView.getChildAt(k);
            TextView tv_detection_time = childAt.findViewById(R.id.tv_detection_time);
            TextView tv_currentvalue = childAt.findViewById(R.id.tv_curvolotagevalue);
            TextView tv_maxvalue = childAt.findViewById(R.id.tv_max_value);
            TextView tv_min_value = childAt.findViewById(R.id.tv_min_value);
            // "1.234|5.0|2.345|V|2" splits into min, max, current, unit and the decimal-place
            // count.
            String[] value_strs = value[k].split("\\|");
            String minVal = value_strs[0];
            String maxVal = value_strs[1];
            String curVal = value_strs[2];
            int decimalPlaces = Integer.valueOf(value_strs[4]);
            String unit = "";
            //判断如果有单位
            if (value_strs.length >= 4) {
                unit = value_strs[3];
                tv_detection_time.setText(titles1[k] +"(" + getActivity().getResources().getString(R.string.str_dataflow3)+":"+ unit + ")");
            } else {
                tv_detection_time.setText("" + titles1[k]);
            }
            BigDecimal bign = new BigDecimal(minVal);
            BigDecimal bigm = new BigDecimal(maxVal);
            BigDecimal bigc = new BigDecimal(curVal);
            // ROUND_UP rounds away from zero: with 2 places, 1.234 becomes 1.24 and 2.345 becomes
            // 2.35.
            float minvalueFloat = bign.setScale(decimalPlaces, BigDecimal.ROUND_UP).floatValue();
            float maxvalueFloat = bigm.setScale(decimalPlaces, BigDecimal.ROUND_UP).floatValue();
            float curvalueFloat = bigc.setScale(decimalPlaces, BigDecimal.ROUND_UP).floatValue();
            // With zero places, Math.round rounds half up, so 2.5 is shown as 3 and 2.4 as 2.
            if (decimalPlaces == 0) {
                //保留0位小数的时候，等于没有小数点
                int round = Math.round(Float.valueOf(minVal));
                int round1 = Math.round(Float.valueOf(maxVal));
                int round2 = Math.round(Float.valueOf(curVal));
                tv_currentvalue.setText("" + round2);
                tv_maxvalue.setText("" + round1);
                tv_min_value.setText("" + round);
            } else {
                tv_currentvalue.setText("" + curvalueFloat);
                tv_maxvalue.setText("" + maxvalueFloat);
                tv_min_value.setText("" + minvalueFloat);
            }
            LineChart lineChart = childAt.findViewById(R.id.lineChart);
            ArrayList<Entry> values = new ArrayList<>();
            // The list held by the chart's first data set is reused, so points collected on
            // earlier refreshes stay.
            if (null != lineChart && null != lineChart.getLineData() && null != lineChart.getLineData().getDataSets()){
                values = (ArrayList<Entry>) ((DataSet) lineChart.getLineData().getDataSets().get(0)).getValues();
                // Each refresh appends at the last x plus 1; at 30 points (x 0 to 29) the next
                // refresh clears the list and restarts at x 0.
                if (values.size() < 30){
                    //0到30
                    Entry entry1 = (Entry) values.get(values.size() - 1);
                    float x = entry1.getX();
                    float x1 = x + 1;
                    Entry entry = new Entry(x1,Float.valueOf(curVal).floatValue());
                    values.add(entry);
                }else{
                    //30以上的时候
                    values.clear();
                    Entry entry = new Entry(Float.valueOf(0).floatValue(),Float.valueOf(curVal).floatValue());
                    values.add(entry);
                }
            }else {
                // A chart with no data yet starts with a single point at x 0.
                Entry entry = new Entry(Float.valueOf(0).floatValue(),Float.valueOf(curVal).floatValue());
                values.add(entry);
            }

            // A new data set wraps the same point list on every refresh, so the styling below is
            // applied again each time.
            LineDataSet set1 = new LineDataSet(values,"");
            LineData lineData = new LineData(set1);
            lineData.setValueTextColor(Color.BLACK);
            lineData.setDrawValues(true);
            lineChart.setData(lineData);
            initChart(lineChart,maxvalueFloat,minvalueFloat,unit,decimalPlaces,"");

            set1.setColor(getContext().getResources().getColor(R.color.holo_blue));
            set1.setLineWidth(1.2f);
            set1.setDrawCircles(true);
            set1.setCircleRadius(1.7f);
            set1.setCircleColor(getContext().getResources().getColor(R.color.holo_blue_dark));
            set1.setDrawCircleHole(false);
            // The comparison is on strings, so "1.0" and "1" count as different values.
            Boolean boolmi = minVal.equals(maxVal);
            Boolean boolma = minVal.equals(curVal);
            // The area under the line is filled unless min, max and current are all equal.
            if (boolmi & boolma) {
            } else {
                //如果最小值、最大值和当前值不全相等
                set1.setFillDrawable(getContext().getResources().getDrawable(R.drawable.line_gradient_bg_obd_shape));//填充范围的背景色
                set1.setDrawFilled(true);//设置折线下面是否填充
            }

            //设置数据显示的字体颜色
            set1.setValueTextColor(Color.BLACK);
            // 禁用点击高亮线
            set1.setHighlightEnabled(false);
            //缩放
            lineChart.setScaleEnabled(true);
            //曲线
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineChart.invalidate();

        }
    }
    //设置返回主菜单
    public void setLastMainMenu(int errcode) {
        ((ObdActivity)getActivity()).dismisscurrentdialog();
        // Resets paging and stores errcode both as the value ShowLookGraphViewJava returns and as
        // temp, which it checks for -2.
        curPage = 0;
        ret = errcode;
        temp = errcode;
        if (temp == -2)
            isexit = true;
    }

    //显示返回到主菜单界面
    public void showLastMainMenu() {
        // Returns when the fragment is no longer attached to an activity.
        if ((ObdActivity) getActivity() == null) return;
        ((ObdActivity) getActivity()).dismisscurrentdialog();
        ((ObdActivity) getActivity()).showMainView();
    }
    /**
     * Formats y-axis labels with the same rounding as the row texts, so labels and readings agree.
     */
    public class MyYValueFormatter extends ValueFormatter {
        String unit;
        int decimalPlaces;
        public MyYValueFormatter(String unit,int decimalPlaces){
            this.unit = unit;
            this.decimalPlaces = decimalPlaces;
        }
        @Override
        public String getFormattedValue(float value) {
            // Zero places gives a whole number: 4.6 is shown as 5.
            if (decimalPlaces == 0){
                return "" + Math.round(value);
            }
            // Building the BigDecimal from Float.toString rounds the printed decimal, not the
            // binary float: 3.14159 with 2 places shows 3.15.
            return "" + new BigDecimal(Float.toString(value)).setScale(decimalPlaces,BigDecimal.ROUND_UP).floatValue();
        }
    }

}
