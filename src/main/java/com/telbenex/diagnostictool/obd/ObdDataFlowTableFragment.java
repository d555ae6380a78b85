/*
 * Shows a live OBD data stream, five items per page, either as text rows or as gauges, and stores
 * captured trouble code, freeze frame and stream data. A caller thread fills the static map or
 * dashmap through the Add methods. A Show method then posts message 97, 93 or 57 and waits on
 * msgobj. It is released when the main-thread handler has drawn the frame and notifies, or, when
 * arg1 is 1, when a page button or a result call notifies. Its return value comes from the static
 * temp and ret fields. Handler cases buffer single characters and write them through
 * DepartmentDatabase DAOs, which the Get methods read back.
 */
package com.telbenex.diagnostictool.obd;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dao.DataStoreIdDao;
import app.dao.DataStoreValuesDao;
import app.dao.DtcIdDao;
import app.dao.DtcValuesDao;
import app.dao.FreezeFrameIdDao;
import app.dao.FreezeFrameValuesDao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.CommonDialog;
import app.ui.DoubleClickTouchListener;
import app.util.AppUtils;
import androidx.core.content.ContextCompat;

import model.DataFlow;
import model.DataPoint;
import model.DataStoreId;
import model.DataStoreValue;
import model.DiagSaveLog;
import model.DtcId;
import model.DtcValue;
import model.FreezeFrameId;
import model.FreezeFrameValue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drameza.widget.ThermometerView;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.ObdDataFlowAdapter;
import com.telbenex.diagnostictool.db.DepartmentDatabase;
import com.telbenex.diagnostictool.view.DashboardViewLarge;
import com.telbenex.diagnostictool.view.DashboardViewMiddle;
import com.telbenex.diagnostictool.view.ScaleProgressBar;
import com.telbenex.diagnostictool.zhenduan.FruitAdapter;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;
import com.rmondjone.xrecyclerview.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.devio.hi.library.util.DataStoreUtils;
import org.devio.hi.ui.title.HiNavigationBar;

/**
 * Acts as click listener for the two page buttons and as long-click listener for the fifteen dial,
 * bar and text slot views; the double-click callback is also reached from the long-press menu.
 * Most fields are static, so every instance and thread sees the same maps, page numbers and result
 * codes.
 */
public class ObdDataFlowTableFragment extends Fragment implements View.OnClickListener, DoubleClickTouchListener.OnDoubleClickListener, View.OnLongClickListener {
    Button btnPre;
    Button btnNext;
    HiNavigationBar nav_bar;
    private TextView tvTemp;
    TextView tv_title1,tv_title2,tv_title3,tv_title4,tv_title5,
            tv_value1,tv_value2,tv_value3,tv_value4,tv_value5,
            tv_unit1,tv_unit2,tv_unit3,tv_unit4,tv_unit5;
    DashboardViewLarge dashboard_view_1;
    DashboardViewMiddle dashboard_view_2,dashboard_view_3,dashboard_view_4,dashboard_view_5;
    ScaleProgressBar thermometer_view_1,thermometer_view_2,thermometer_view_3,thermometer_view_4,thermometer_view_5;
    LinearLayout lin_nodash1,lin_nodash2,lin_nodash3,lin_nodash4,lin_nodash5,
            linear_1,linear_2,linear_3;
    ConstraintLayout constraintPreNext;
    ScrollView dashScrollview;

    /**
     * Title that handler case 1 puts on the navigation bar; case 1 does nothing while it is null,
     * and onDestroy sets it back to null.
     */
    public static String caiDan;
    public static ArrayList<String> list = new ArrayList<String>();
    public FruitAdapter adapter;

    private ObdDataFlowAdapter mAdapter;

    /**
     * Monitor shared by the waiting caller thread and the handler. The Show methods hold it while
     * posting and then wait on it; the show cases, page buttons, addLastMain and setLastMainMenu
     * notify on it to release that caller.
     */
    static Object msgobj;
    /**
     * Set to 0 by addLastMain and setLastMainMenu; the page that showView draws is currentpage,
     * not this field.
     */
    public static int curPage=0;
    /**
     * Fallback result of the Show methods, returned when temp holds none of the codes they test.
     * The Init methods clear it, addLastMain and setLastMainMenu copy their argument into it, and
     * while it is 1 both Add methods drop every item.
     */
    public static int ret=0;
    /**
     * Copy of arg1 from the last show message. With 0 the handler notifies the caller right after
     * drawing; with 1 it does not, so the caller stays in wait until a page button, addLastMain or
     * setLastMainMenu notifies. Message 98 puts it back to 0.
     */
    int isBlock;

    /**
     * Per-character buffers for the stream, freeze frame and trouble code entry being stored;
     * handler cases fill them one char at a time and join them into one string per stored entry.
     */
    List<DataStoreValue> listchar;
    List<FreezeFrameValue> listfreezechar;
    List<DtcValue> listdtcchar;
    /**
     * DAOs for the three stored record kinds, an id table and a value table each; initView fetches
     * them from DepartmentDatabase, and the handler cases, the ClearAll methods and the Get
     * methods use them.
     */
    public static DataStoreIdDao dataStreamStoreIdDao;
    public static DataStoreValuesDao dataStreamStoreValuesDao;
    public static FreezeFrameIdDao freezeStoreIdDao;
    public static FreezeFrameValuesDao freezeStoreValuesDao;
    public static DtcIdDao dtcStoreIdDao;
    public static DtcValuesDao dtcStoreValuesDao;
    //数据流空间上下页使用
    public static int totalPage=1;//总页数
    /**
     * Zero-based page index; showView draws items from currentpage*5 up to the next multiple of
     * five, and the page label shows currentpage + 1.
     */
    public static int currentpage=0;

    View view;
    private XRecyclerView mRecyclerView;
    private TextView dataFlowName;
    private TextView dataFlowValue;
    private TextView dataFlowUnit;

    private View view1;
    private View view22;
    private LinearLayout con_head;

    private ScrollView scrollView;

    TextView tvCurrentPage;
    TextView tvTotalpage;

    static Object tempobj;
    //最终的数据model
    static ArrayList<DataFlow> mListViewData ;
    /**
     * Text-mode items in arrival order, keyed "itemId,counter" by AddDataStreamItemCcView so a
     * repeated id still gives separate rows, with the value text as map value; case 96 adds
     * entries keyed by a plain name instead.
     */
    static LinkedHashMap<String,String> map;
    /**
     * Gauge items of the frame being built, keyed like map; lastdashmap holds the previously drawn
     * frame, whose values are the start points of the next animation.
     */
    static LinkedHashMap<String,DataPoint> dashmap;
    static LinkedHashMap<String,DataPoint> lastdashmap;

    /**
     * Set to true only when setLastMainMenu receives -2; initView and the Init methods set it back
     * to false.
     */
    static boolean isexit=false;//退出应用
    /**
     * While true, the next show message redraws the page. A page button draws the page itself and
     * sets it to false, so the next frame arriving with arg1 0 is not drawn again; the show case
     * then sets it back to true.
     */
    public  static   boolean firstPress=true;
    /**
     * True until the first closed entry of a record has inserted that record's id row, so a record
     * gets one id row however many entries it has.
     */
    public static boolean firstEnter=true;
    /**
     * Id of the record being stored: one past the largest id when storage starts. dijici below is
     * the 1-based number of the next entry in the record, and iRepeatTime the 1-based frame number
     * inside a stream record.
     */
    public static int empId=1;
    public static int dijici=1;
    public static int iRepeatTime=1;

    /**
     * Labels for the name and value column headers and for the previous and next buttons, filled
     * by Add_StreamOBDItemName_JAVA and Add_StreamOBDButton_JAVA and applied by showView in text
     * mode.
     */
    public static String dataName="";
    public static String dataValue="";
    public static String preName="";
    public static String nextValue="";

    /**
     * Chooses the mode: true draws gauges from dashmap, false draws text rows from map.
     * Init_DashBoardOBD_JAVA sets it; InitDataStreamTitle and the three storage Init methods clear
     * it.
     */
    public static boolean hasDash=false;

    /**
     * Cleared by page clicks, by setLastMainMenu and when the view is created.
     */
    public static HashMap<String,Integer> datalistmap=new HashMap<>();


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rebuilds the visible page from the static maps, so it must run on the main thread. In gauge
     * mode it fills mListViewData with the page's rows, sets up the slots and keeps the frame as
     * the next animation base. In text mode it fills mListViewData and hands it to mAdapter. Any
     * exception ends drawing for this call.
     */
    public void showView() {
        try {
            // Gauge branch: dashmap is read by position, so key[j] and data[j] for the same j
            // describe one item.
            if (hasDash) {
                mListViewData.clear();
                String[] key = new String[dashmap.size()];
                DataPoint[] data = new DataPoint[dashmap.size()];

                int ii = 0;
                // LinkedHashMap iteration follows insertion order, which is the order the Add
                // calls ran in or the order ShowDashBoardMeun_JAVA sorted the items into.
                Iterator entriesIterator = dashmap.entrySet().iterator();
                while (entriesIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) entriesIterator.next();

                    key[ii] = String.valueOf(entry.getKey());
                    data[ii] = (DataPoint) entry.getValue();
                    ii++;
                }
                tvCurrentPage.setText("" + (currentpage + 1));
                Long[] ids = new Long[dashmap.size()];
                for (int j = 0; j < dashmap.size(); j++) {
                    // The part of the key before the first comma is the item id; key "12,3" gives
                    // id 12.
                    ids[j] = Long.valueOf(key[j].split(",")[0]);
                }
                // In this branch titles are looked up for all ids on every call, while the text
                // branch reuses titles1 once set. The page bounds below depend on titles1.length,
                // not on dashmap.size().
                titles1 = ((ObdActivity) getActivity()).SFLookupFromBinaryFilePiliang(29, ids);
                // size2 is the exclusive end of the page: with 12 titles, page 0 gives 5, page 1
                // gives 10 and page 2 gives 12, so page 2 draws items 10 and 11.
                if ((currentpage + 1) * 5 > titles1.length) {
                    size2 = titles1.length;
                } else {
                    size2 = (currentpage + 1) * 5;
                }

                for (int j = currentpage * 5; j < size2; j++) {
                    // The decimal count is the numeric value of the char from getGraphDataType,
                    // not a digit character.
                    int digit = Integer.valueOf(data[j].getGraphDataType());
                    String valueStr="";
                    if (digit==0){
                        // With no decimals the value is formatted with six places, parsed back and
                        // truncated: 12.7 gives "12.700000" and then 12. The comma replacement is
                        // needed because String.format follows the default locale, which may write
                        // a comma as decimal separator, and Float.valueOf only accepts a dot.
                        valueStr=""+(int)Float.valueOf(String.format("%" + "f", data[j].getValue()).replace(",", ".")).floatValue();
                    }else {
                        // With two decimals 3.14159 becomes "3.14". Trailing zeros are lost on the
                        // way back through float, so 3.10 is listed as 3.1.
                        valueStr=""+Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", ".")).floatValue();
                    }
                    // These rows are what saveLog writes; this branch does not call
                    // mAdapter.setList.
                    DataFlow dataFlow=new DataFlow(titles1[j],valueStr,data[j].getStreamUnit());
                    mListViewData.add(dataFlow);
                }

                // Because each page starts at a multiple of five, size2 % 5 equals the number of
                // items on the page modulo five. Remainder 0 shows all three rows and slots 1 to
                // 5; 1 the first row and slot 1; 2 the second row and slots 2 and 3; 3 the first
                // two rows and slots 1 to 3; 4 the last two rows and slots 2 to 5. An empty title
                // array also lands here and draws nothing.
                if (size2 % 5 == 0) {
                    linear_1.setVisibility(View.VISIBLE);
                    linear_2.setVisibility(View.VISIBLE);
                    linear_3.setVisibility(View.VISIBLE);
                    //这里index会受currentpage影响
                    for (int j = currentpage * 5; j < size2; j++) {
                        // value1 is where the animation starts and value2 where it ends; both get
                        // the same decimal rounding as the list rows.
                        float value1 = 0;
                        float value2 = 0;
                        // j % 5 is the item's offset on the page: on page 1, j = 7 gives offset 2.
                        int index = j % 5;//这里处理currentpage与size2的关系
                        int digit = Integer.valueOf(data[j].getGraphDataType());

                        int chartype = Integer.valueOf(data[j].getImageType());

                        // Right after Init_DashBoardOBD_JAVA lastdashmap is empty, so every gauge
                        // animates up from 0. Later frames look up the same key: the counter in
                        // the key restarts at 0 each frame, so an item in the same position keeps
                        // its key. A key missing from lastdashmap throws, and the catch ends
                        // drawing.
                        if (lastdashmap.size() == 0) {
                            value1 = 0;
                        } else {
                            if (digit == 0) {
                                value1 = Float.valueOf(String.format("%" + "f", (float) lastdashmap.get(key[j]).getValue()).replace(",", "."));
                            } else {
                                value1 = Float.valueOf(String.format("%." + digit + "f", (float) lastdashmap.get(key[j]).getValue()).replace(",", "."));
                            }
                        }


                        if (digit == 0) {
                            value2 = Float.valueOf(String.format("%" + "f", data[j].getValue()).replace(",", "."));
                        } else {
                            value2 = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                        }

                        // Image type 0 draws a dial, 1 a bar through setDashBoardLargeData2 and 2
                        // a text box; any other value leaves the slot's views as they were. Only
                        // slot 1 uses the large dial and setDashAnimation.
                        if (index == 0) {
                            if (chartype == 0) {
                                dashboard_view_1.setVisibility(View.VISIBLE);
                                thermometer_view_1.setVisibility(View.GONE);
                                lin_nodash1.setVisibility(View.GONE);
                                // setRange receives max before min, both truncated to int, so a
                                // range of 0.5 to 4.8 arrives as 4 and 0.
                                dashboard_view_1.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimation(dashboard_view_1, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash1.setVisibility(View.GONE);
                                // The bar call takes max before min and the new value before the
                                // previous one, which is why value2 comes ahead of value1.
                                setDashBoardLargeData2(dashboard_view_1, thermometer_view_1, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_1.setVisibility(View.GONE);
                                thermometer_view_1.setVisibility(View.GONE);
                                lin_nodash1.setVisibility(View.VISIBLE);
                                tv_title1.setText(titles1[j]);
                                if (digit == 0) {
                                    // With no decimals the text box shows the raw value cast to
                                    // int, so 99.9 shows 99.
                                    tv_value1.setText("" + (int) data[j].getValue());
                                } else {
                                    // Here the formatted string is shown as it is, so 1.50 keeps
                                    // its trailing zero; where the value is parsed back to float
                                    // first, as in slots 3 to 5, 1.5 is shown.
                                    String temp = String.format("%." + digit + "f", data[j].getValue()).replace(",", ".");
                                    tv_value1.setText("" + temp);
                                }
                                tv_unit1.setText(data[j].getStreamUnit());
                            }

                        } else if (index == 1) {
                            // Slots 2 to 5 use the middle-size dial and setDashAnimationmiddler;
                            // otherwise each slot is handled like slot 1.
                            if (chartype == 0) {
                                dashboard_view_2.setVisibility(View.VISIBLE);
                                thermometer_view_2.setVisibility(View.GONE);
                                lin_nodash2.setVisibility(View.GONE);
                                dashboard_view_2.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_2, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash2.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_2, thermometer_view_2, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_2.setVisibility(View.GONE);
                                thermometer_view_2.setVisibility(View.GONE);
                                lin_nodash2.setVisibility(View.VISIBLE);
                                tv_title2.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value2.setText("" + (int) data[j].getValue());
                                } else {
                                    String temp = String.format("%." + digit + "f", data[j].getValue()).replace(",", ".");
                                    tv_value2.setText("" + temp);
                                }
                                tv_unit2.setText(data[j].getStreamUnit());
                            }
                        } else if (index == 2) {
                            if (chartype == 0) {
                                lin_nodash3.setVisibility(View.GONE);
                                dashboard_view_3.setVisibility(View.VISIBLE);
                                thermometer_view_3.setVisibility(View.GONE);
                                dashboard_view_3.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_3, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash3.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_3, thermometer_view_3, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_3.setVisibility(View.GONE);
                                thermometer_view_3.setVisibility(View.GONE);
                                lin_nodash3.setVisibility(View.VISIBLE);
                                tv_title3.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value3.setText("" + (int) data[j].getValue());
                                } else {
                                    // Parsed back to float, so a trailing zero left by rounding is
                                    // dropped: 2.50 shows as 2.5.
                                    float f = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                                    tv_value3.setText("" + f);
                                }
                                tv_unit3.setText(data[j].getStreamUnit());
                            }
                        } else if (index == 3) {
                            if (chartype == 0) {
                                lin_nodash4.setVisibility(View.GONE);
                                dashboard_view_4.setVisibility(View.VISIBLE);
                                thermometer_view_4.setVisibility(View.GONE);
                                dashboard_view_4.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_4, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash4.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_4, thermometer_view_4, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_4.setVisibility(View.GONE);
                                thermometer_view_4.setVisibility(View.GONE);
                                lin_nodash4.setVisibility(View.VISIBLE);
                                tv_title4.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value4.setText("" + (int) data[j].getValue());
                                } else {
                                    float f = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                                    tv_value4.setText("" + f);
                                }
                                tv_unit4.setText(data[j].getStreamUnit());
                            }
                        } else if (index == 4) {
                            if (chartype == 0) {
                                lin_nodash5.setVisibility(View.GONE);
                                dashboard_view_5.setVisibility(View.VISIBLE);
                                thermometer_view_5.setVisibility(View.GONE);
                                dashboard_view_5.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_5, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash5.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_5, thermometer_view_5, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_5.setVisibility(View.GONE);
                                thermometer_view_5.setVisibility(View.GONE);
                                lin_nodash5.setVisibility(View.VISIBLE);
                                tv_title5.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value5.setText("" + (int) data[j].getValue());
                                } else {
                                    float f = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                                    tv_value5.setText("" + f);
                                }
                                tv_unit5.setText(data[j].getStreamUnit());
                            }
                        }
                    }//end for
                } else if (size2 % 5 == 1) {
                    linear_1.setVisibility(View.VISIBLE);
                    linear_2.setVisibility(View.GONE);
                    linear_3.setVisibility(View.GONE);
                    for (int j = currentpage * 5; j < size2; j++) {
                        float value1 = 0;
                        float value2 = 0;
                        int index = j % 5;//这里处理currentpage与size2的关系
                        int digit = Integer.valueOf(data[j].getGraphDataType());

                        int chartype = Integer.valueOf(data[j].getImageType());

                        if (lastdashmap.size() == 0) {
                            value1 = 0;
                        } else {
                            if (digit == 0) {
                                value1 = Float.valueOf(String.format("%" + "f", (float) lastdashmap.get(key[j]).getValue()).replace(",", "."));
                            } else {
                                value1 = Float.valueOf(String.format("%." + digit + "f", (float) lastdashmap.get(key[j]).getValue()).replace(",", "."));
                            }
                        }

                        if (digit == 0) {
                            value2 = Float.valueOf(String.format("%" + "f", data[j].getValue()).replace(",", "."));
                        } else {
                            value2 = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                        }

                        if (index == 0) {
                            if (chartype == 0) {
                                lin_nodash1.setVisibility(View.GONE);
                                dashboard_view_1.setVisibility(View.VISIBLE);
                                thermometer_view_1.setVisibility(View.GONE);
                                dashboard_view_1.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimation(dashboard_view_1, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash1.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_1, thermometer_view_1, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_1.setVisibility(View.GONE);
                                thermometer_view_1.setVisibility(View.GONE);
                                lin_nodash1.setVisibility(View.VISIBLE);
                                tv_title1.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value1.setText("" + (int) data[j].getValue());
                                } else {
                                    float f = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                                    tv_value1.setText("" + f);
                                }
                                tv_unit1.setText(data[j].getStreamUnit());
                            }
                        }
                    }//end for
                } else if (size2 % 5 == 2) {
                    linear_1.setVisibility(View.GONE);
                    linear_2.setVisibility(View.VISIBLE);
                    linear_3.setVisibility(View.GONE);
                    for (int j = currentpage * 5; j < size2; j++) {
                        float value1 = 0;
                        float value2 = 0;
                        int index = j % 5;//这里处理currentpage与size2的关系
                        int digit = Integer.valueOf(data[j].getGraphDataType());

                        int chartype = Integer.valueOf(data[j].getImageType());

                        if (lastdashmap.size() == 0) {
                            value1 = 0;
                        } else {
                            if (digit == 0) {
                                value1 = Float.valueOf(String.format("%" + "f", (float) lastdashmap.get(key[j]).getValue()).replace(",", "."));
                            } else {
                                value1 = Float.valueOf(String.format("%." + digit + "f", (float) lastdashmap.get(key[j]).getValue()).replace(",", "."));
                            }
                        }

                        if (digit == 0) {
                            value2 = Float.valueOf(String.format("%" + "f", data[j].getValue()).replace(",", "."));
                        } else {
                            value2 = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                        }

                        if (index == 0) {
                            if (chartype == 0) {
                                lin_nodash2.setVisibility(View.GONE);
                                dashboard_view_2.setVisibility(View.VISIBLE);
                                thermometer_view_2.setVisibility(View.GONE);
                                dashboard_view_2.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_2, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash2.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_2, thermometer_view_2, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_2.setVisibility(View.GONE);
                                thermometer_view_2.setVisibility(View.GONE);
                                lin_nodash2.setVisibility(View.VISIBLE);
                                tv_title2.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value2.setText("" + (int) data[j].getValue());
                                } else {
                                    String temp = String.format("%." + digit + "f", data[j].getValue()).replace(",", ".");
                                    tv_value2.setText("" + temp);
                                }
                                tv_unit2.setText(data[j].getStreamUnit());
                            }
                        } else if (index == 1) {
                            if (chartype == 0) {
                                lin_nodash3.setVisibility(View.GONE);
                                dashboard_view_3.setVisibility(View.VISIBLE);
                                thermometer_view_3.setVisibility(View.GONE);
                                dashboard_view_3.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_3, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash3.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_3, thermometer_view_3, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_3.setVisibility(View.GONE);
                                thermometer_view_3.setVisibility(View.GONE);
                                lin_nodash3.setVisibility(View.VISIBLE);
                                tv_title3.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value3.setText("" + (int) data[j].getValue());
                                } else {
                                    float f = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                                    tv_value3.setText("" + f);
                                }
                                tv_unit3.setText(data[j].getStreamUnit());
                            }
                        }
                    }//end for
                } else if (size2 % 5 == 3) {
                    linear_1.setVisibility(View.VISIBLE);
                    linear_2.setVisibility(View.VISIBLE);
                    linear_3.setVisibility(View.GONE);

                    for (int j = currentpage * 5; j < size2; j++) {
                        float value1 = 0;
                        float value2 = 0;
                        int index = j % 5;//这里处理currentpage与size2的关系
                        int digit = Integer.valueOf(data[j].getGraphDataType());

                        int chartype = Integer.valueOf(data[j].getImageType());

                        if (lastdashmap.size() == 0) {
                            value1 = 0;
                        } else {
                            if (digit == 0) {
                                value1 = Float.valueOf(String.format("%" + "f", (float) lastdashmap.get(key[j]).getValue()).replace(",", "."));
                            } else {
                                value1 = Float.valueOf(String.format("%." + digit + "f", (float) lastdashmap.get(key[j]).getValue()).replace(",", "."));
                            }
                        }


                        if (digit == 0) {
                            value2 = Float.valueOf(String.format("%" + "f", data[j].getValue()).replace(",", "."));
                        } else {
                            value2 = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                        }

                        if (index == 0) {
                            if (chartype == 0) {
                                lin_nodash1.setVisibility(View.GONE);
                                dashboard_view_1.setVisibility(View.VISIBLE);
                                thermometer_view_1.setVisibility(View.GONE);
                                dashboard_view_1.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimation(dashboard_view_1, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash1.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_1, thermometer_view_1, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_1.setVisibility(View.GONE);
                                thermometer_view_1.setVisibility(View.GONE);
                                lin_nodash1.setVisibility(View.VISIBLE);
                                tv_title1.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value1.setText("" + (int) data[j].getValue());
                                } else {
                                    float f = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                                    tv_value1.setText("" + f);
                                }
                                tv_unit1.setText(data[j].getStreamUnit());
                            }
                        } else if (index == 1) {
                            if (chartype == 0) {
                                lin_nodash2.setVisibility(View.GONE);
                                dashboard_view_2.setVisibility(View.VISIBLE);
                                thermometer_view_2.setVisibility(View.GONE);
                                dashboard_view_2.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_2, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash2.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_2, thermometer_view_2, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_2.setVisibility(View.GONE);
                                thermometer_view_2.setVisibility(View.GONE);
                                lin_nodash2.setVisibility(View.VISIBLE);
                                tv_title2.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value2.setText("" + (int) data[j].getValue());
                                } else {
                                    String temp = String.format("%." + digit + "f", data[j].getValue()).replace(",", ".");
                                    tv_value2.setText("" + temp);
                                }
                                tv_unit2.setText(data[j].getStreamUnit());
                            }
                        } else if (index == 2) {
                            if (chartype == 0) {
                                dashboard_view_3.setVisibility(View.VISIBLE);
                                thermometer_view_3.setVisibility(View.GONE);
                                lin_nodash3.setVisibility(View.GONE);
                                dashboard_view_3.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_3, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash3.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_3, thermometer_view_3, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_3.setVisibility(View.GONE);
                                thermometer_view_3.setVisibility(View.GONE);
                                lin_nodash3.setVisibility(View.VISIBLE);
                                tv_title3.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value3.setText("" + (int) data[j].getValue());
                                } else {
                                    float f = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                                    tv_value3.setText("" + f);
                                }
                                tv_unit3.setText(data[j].getStreamUnit());
                            }
                        }
                    }//end for
                } else if (size2 % 5 == 4) {
                    linear_1.setVisibility(View.GONE);
                    linear_2.setVisibility(View.VISIBLE);
                    linear_3.setVisibility(View.VISIBLE);
                    for (int j = currentpage * 5; j < size2; j++) {
                        float value1 = 0;
                        float value2 = 0;
                        int index = j % 5;//这里处理currentpage与size2的关系
                        int digit = Integer.valueOf(data[j].getGraphDataType());

                        int chartype = Integer.valueOf(data[j].getImageType());

                        if (lastdashmap.size() == 0) {
                            value1 = 0;
                        }else {
                            if (digit == 0) {
                                value1 = Float.valueOf(String.format("%" + "f", (float) lastdashmap.get(key[j]).getValue()).replace(",", "."));
                            } else {
                                value1 = Float.valueOf(String.format("%." + digit + "f", (float) lastdashmap.get(key[j]).getValue()).replace(",", "."));
                            }
                        }

                        if (digit == 0) {
                            value2 = Float.valueOf(String.format("%" + "f", data[j].getValue()).replace(",", "."));
                        } else {
                            value2 = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                        }

                        // Offset 0 lands in slot 2 in this layout; onDoubleClick and onStick undo
                        // this shift when they turn a tapped slot back into an item position.
                        if (index == 0) {
                            if (chartype == 0) {
                                dashboard_view_2.setVisibility(View.VISIBLE);
                                thermometer_view_2.setVisibility(View.GONE);
                                lin_nodash2.setVisibility(View.GONE);
                                dashboard_view_2.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_2, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash2.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_2, thermometer_view_2, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_2.setVisibility(View.GONE);
                                thermometer_view_2.setVisibility(View.GONE);
                                lin_nodash2.setVisibility(View.VISIBLE);
                                tv_title2.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value2.setText("" + (int) data[j].getValue());
                                } else {
                                    String temp = String.format("%." + digit + "f", data[j].getValue()).replace(",", ".");
                                    tv_value2.setText("" + temp);
                                }
                                tv_unit2.setText(data[j].getStreamUnit());
                            }
                        } else if (index == 1) {
                            if (chartype == 0) {
                                dashboard_view_3.setVisibility(View.VISIBLE);
                                thermometer_view_3.setVisibility(View.GONE);
                                lin_nodash3.setVisibility(View.GONE);
                                dashboard_view_3.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_3, value1, value2, digit);

                            } else if (chartype == 1) {
                                lin_nodash3.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_3, thermometer_view_3, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_3.setVisibility(View.GONE);
                                thermometer_view_3.setVisibility(View.GONE);
                                lin_nodash3.setVisibility(View.VISIBLE);
                                tv_title3.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value3.setText("" + (int) data[j].getValue());
                                } else {
                                    float f = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                                    tv_value3.setText("" + f);
                                }
                                tv_unit3.setText(data[j].getStreamUnit());
                            }
                        } else if (index == 2) {
                            if (chartype == 0) {
                                dashboard_view_4.setVisibility(View.VISIBLE);
                                thermometer_view_4.setVisibility(View.GONE);
                                lin_nodash4.setVisibility(View.GONE);
                                dashboard_view_4.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_4, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash4.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_4, thermometer_view_4, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_4.setVisibility(View.GONE);
                                thermometer_view_4.setVisibility(View.GONE);
                                lin_nodash4.setVisibility(View.VISIBLE);
                                tv_title4.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value4.setText("" + (int) data[j].getValue());
                                } else {
                                    float f = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                                    tv_value4.setText("" + f);
                                }

                                tv_unit4.setText(data[j].getStreamUnit());
                            }
                        } else if (index == 3) {
                            if (chartype == 0) {
                                dashboard_view_5.setVisibility(View.VISIBLE);
                                thermometer_view_5.setVisibility(View.GONE);
                                lin_nodash5.setVisibility(View.GONE);
                                dashboard_view_5.setRange((int) data[j].getMax(), (int) data[j].getMin(), data[j].getStreamUnit(), titles1[j]);
                                setDashAnimationmiddler(dashboard_view_5, value1, value2, digit);
                            } else if (chartype == 1) {
                                lin_nodash5.setVisibility(View.GONE);
                                setDashBoardLargeData2(dashboard_view_5, thermometer_view_5, titles1[j], data[j].getStreamUnit(), (float) data[j].getMax(), (float) data[j].getMin(), digit,
                                        value2, value1);
                            } else if (chartype == 2) {
                                dashboard_view_5.setVisibility(View.GONE);
                                thermometer_view_5.setVisibility(View.GONE);
                                lin_nodash5.setVisibility(View.VISIBLE);
                                tv_title5.setText(titles1[j]);
                                if (digit == 0) {
                                    tv_value5.setText("" + (int) data[j].getValue());
                                } else {
                                    float f = Float.valueOf(String.format("%." + digit + "f", data[j].getValue()).replace(",", "."));
                                    tv_value5.setText("" + f);
                                }

                                tv_unit5.setText(data[j].getStreamUnit());
                            }
                        }
                    }//end for
                }
                // The drawn frame becomes the next animation base. The map now holds the same
                // DataPoint objects as dashmap, and AddDashBoardValueY_JAVA puts new objects into
                // dashmap rather than changing these.
                lastdashmap.clear();
                lastdashmap.putAll(dashmap);

            } else {
                // Text branch. It iterates a copy of map, so puts made while this runs do not
                // change the loop.
                LinkedHashMap<String, String> mMap = new LinkedHashMap<String, String>();
                mMap.putAll(map);
                String[] key1 = new String[mMap.size()]; // index
                String[] data1 = new String[mMap.size()];// values
                int j = 0;
                Iterator entriesIterator = mMap.entrySet().iterator();
                while (entriesIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) entriesIterator.next();
                    // Only the id part of each key is kept, and values are read in the same order,
                    // so key1[j] and data1[j] describe one item.
                    key1[j] = String.valueOf(((String) entry.getKey()).split(",")[0]);
                    data1[j] = String.valueOf(entry.getValue());
                    j++;
                }
                tvCurrentPage.setText("" + (currentpage + 1));
                mListViewData.clear();
                DataFlow flowItem;
                Long[] ids = new Long[mMap.size()];
                for (int ii = 0; ii < mMap.size(); ii++) {
                    ids[ii] = Long.valueOf(key1[ii].split(",")[0]);
                }
                // Titles are fetched once per item set: the Init methods reset titles1 to null,
                // and later frames reuse the array without another lookup.
                if (titles1 == null) {
                    titles1=((ObdActivity) getActivity()).SFLookupFromBinaryFilePiliang(29,ids);
                }
                if (titles1!=null) {
                    // With no titles the method returns after clearing mListViewData, without
                    // calling setList.
                    if (titles1.length==0){
                        return;
                    }
                    String[] datas = null;
                    int end = 0;
                    // end is the exclusive page end, computed like size2: 8 titles on page 1 give
                    // end 8.
                    if ((currentpage + 1) * 5 > titles1.length) {
                        end = titles1.length;
                    } else {
                        end = (currentpage + 1) * 5;
                    }
                    for (int i = currentpage * 5; i < end; i++) {
                        // A missing title is replaced with the placeholder so the split below
                        // still has a string to work on.
                        if (titles1 == null || titles1[i] == null) {
                            titles1[i] = "XXX";
                        }
                        // A title can carry its unit after ",&#": "Speed,&#km/h" gives name
                        // "Speed" and unit "km/h", and without the separator the unit is empty.
                        // Values come from data1 at the same index, so values must arrive in title
                        // order and be at least as many as the titles on the page.
                        datas = titles1[i].split(",&#");
                        if (datas.length == 1) {
                            flowItem = new DataFlow(datas[0], data1[i], "");
                        } else {
                            flowItem = new DataFlow(datas[0], data1[i], datas[1]);
                        }
                        mListViewData.add(flowItem);
                    }
                    this.dataFlowName.setText(dataName);
                    this.dataFlowValue.setText(dataValue);
                    this.btnPre.setText(preName);
                    this.btnNext.setText(nextValue);
                    mAdapter.setList(mListViewData);
                }
            }
        }catch (Exception e){
            // The frame just built still becomes the animation base for the next one.
            if (hasDash) {
                lastdashmap.clear();
                lastdashmap.putAll(dashmap);
            }
        }

    }

    /**
     * Set by ShowDataStreamCcView and InitDataStreamTitle; the next AddDataStreamItemCcView then
     * clears map and sets it to false, so each text frame starts from an empty map.
     */
    public static boolean firstadd=true;
    static Object storeMsgobj;
    static Object obj;
    /**
     * Result code read by the Show methods: addLastMain and setLastMainMenu copy their argument
     * into it, onDoubleClick sets 4, and the Init methods set 0.
     */
    static int temp=0;
    /**
     * Position in dashmap of the item last chosen. onDoubleClick sets it along with clickFlag,
     * which marks it as pending until GetInum reports it and resets both; onStick sets clickIndex
     * but not clickFlag.
     */
    static int clickIndex=0;
    static boolean clickFlag=false;
    /**
     * Also the counter part of the map and dashmap keys. The show cases reset it to 0 after each
     * frame, so an item keeps the same key from frame to frame as long as the item order does not
     * change.
     */
    static int i = 0; //动态库每发送一条数据--i++
    /**
     * Exclusive end index of the page showView last drew in gauge mode; onDoubleClick and onStick
     * read it to know which slot layout is on screen.
     */
    public static int size2=0;

    /**
     * Binds the views, registers listeners and creates fresh shared state. Because the maps, list
     * and monitors are static, each new view replaces the ones any earlier view used.
     */
    public void initView(View view){
        mRecyclerView = view.findViewById(R.id.xrecyview2);
        tvCurrentPage=(TextView)view.findViewById(R.id.tv_currentpage);
        tvTotalpage=(TextView)view.findViewById(R.id.tv_totalpage);
        btnPre=view.findViewById(R.id.btn_pre);
        btnNext=view.findViewById(R.id.btn_next);
        nav_bar=getActivity().findViewById(R.id.nav_bar);

        dataFlowName=view.findViewById(R.id.data_flow_name);
        dataFlowValue=view.findViewById(R.id.data_flow_value);
        dataFlowUnit=view.findViewById(R.id.data_flow_unit);
        view1=view.findViewById(R.id.view1);
        dataFlowName.setText(getString(R.string.str_dataflow1));
        dataFlowValue.setText(getString(R.string.str_dataflow2));
        dataFlowUnit.setText(getString(R.string.str_dataflow3));
        view22=view.findViewById(R.id.view22);
        tvTemp = view.findViewById(R.id.tv_temp);//底部TextView

        con_head=view.findViewById(R.id.constraint_head);
        scrollView=view.findViewById(R.id.scroller);
        dashScrollview=view.findViewById(R.id.dash_scrollview);
        constraintPreNext=view.findViewById(R.id.constraint_pre_next);
        linear_1=view.findViewById(R.id.linear_1);
        linear_2=view.findViewById(R.id.linear_2);
        linear_3=view.findViewById(R.id.linear_3);

        dashboard_view_1=view.findViewById(R.id.dashboard_view_1);
        dashboard_view_2=view.findViewById(R.id.dashboard_view_2);
        dashboard_view_3=view.findViewById(R.id.dashboard_view_3);
        dashboard_view_4=view.findViewById(R.id.dashboard_view_4);
        dashboard_view_5=view.findViewById(R.id.dashboard_view_5);

        thermometer_view_1=view.findViewById(R.id.thermometerView_1);
        thermometer_view_2=view.findViewById(R.id.thermometerView_2);
        thermometer_view_3=view.findViewById(R.id.thermometerView_3);
        thermometer_view_4=view.findViewById(R.id.thermometerView_4);
        thermometer_view_5=view.findViewById(R.id.thermometerView_5);

        lin_nodash1=view.findViewById(R.id.lin_nodash1);
        lin_nodash2=view.findViewById(R.id.lin_nodash2);
        lin_nodash3=view.findViewById(R.id.lin_nodash3);
        lin_nodash4=view.findViewById(R.id.lin_nodash4);
        lin_nodash5=view.findViewById(R.id.lin_nodash5);

        tv_title1=view.findViewById(R.id.tv_title1);
        tv_value1=view.findViewById(R.id.tv_value1);
        tv_unit1=view.findViewById(R.id.tv_unit1);
        tv_title2=view.findViewById(R.id.tv_title2);
        tv_value2=view.findViewById(R.id.tv_value2);
        tv_unit2=view.findViewById(R.id.tv_unit2);
        tv_title3=view.findViewById(R.id.tv_title3);
        tv_value3=view.findViewById(R.id.tv_value3);
        tv_unit3=view.findViewById(R.id.tv_unit3);
        tv_title4=view.findViewById(R.id.tv_title4);
        tv_value4=view.findViewById(R.id.tv_value4);
        tv_unit4=view.findViewById(R.id.tv_unit4);
        tv_title5=view.findViewById(R.id.tv_title5);
        tv_value5=view.findViewById(R.id.tv_value5);
        tv_unit5=view.findViewById(R.id.tv_unit5);

        dashboard_view_1.setOnLongClickListener(this);
        dashboard_view_2.setOnLongClickListener(this);
        dashboard_view_3.setOnLongClickListener(this);
        dashboard_view_4.setOnLongClickListener(this);
        dashboard_view_5.setOnLongClickListener(this);

        thermometer_view_1.setOnLongClickListener(this);
        thermometer_view_2.setOnLongClickListener(this);
        thermometer_view_3.setOnLongClickListener(this);
        thermometer_view_4.setOnLongClickListener(this);
        thermometer_view_5.setOnLongClickListener(this);

        lin_nodash1.setOnLongClickListener(this);
        lin_nodash2.setOnLongClickListener(this);
        lin_nodash3.setOnLongClickListener(this);
        lin_nodash4.setOnLongClickListener(this);
        lin_nodash5.setOnLongClickListener(this);

        dataFlowUnit.setVisibility(View.GONE);
        view22.setVisibility(View.GONE);
        // New monitor objects each time a view is built; a notify only wakes a thread waiting on
        // the msgobj current at that moment.
        msgobj = new Object();
        storeMsgobj = new Object();
        obj=new Object();
        tempobj =new Object();
        isexit=false;
        mListViewData = new ArrayList<DataFlow>();
        listchar = new ArrayList<>();
        listfreezechar = new ArrayList<>();
        listdtcchar = new ArrayList<>();
        // New maps drop any items left from a previous view; titles1, currentpage and totalPage
        // are not reset here.
        map = new LinkedHashMap<>();
        dashmap = new LinkedHashMap<>();
        lastdashmap=new LinkedHashMap<>();
        // The adapter starts on the same list object that showView fills and saveLog reads.
        mAdapter = new ObdDataFlowAdapter(mListViewData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setInitialPrefetchItemCount(200);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        //禁止下拉刷新和上拉加载更多
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // The DAOs are kept in static fields for the handler cases and for the Get and ClearAll
        // methods.
        dataStreamStoreIdDao = DepartmentDatabase.getInstance(getContext()).dataStoreIdDao();
        dataStreamStoreValuesDao =DepartmentDatabase.getInstance(getContext()).dataStoreValuesDao();
        freezeStoreIdDao = DepartmentDatabase.getInstance(getContext()).freezeFrameIdDao();
        freezeStoreValuesDao =DepartmentDatabase.getInstance(getContext()).freezeFrameValuesDao();
        dtcStoreIdDao = DepartmentDatabase.getInstance(getContext()).dtcIdDao();
        dtcStoreValuesDao =DepartmentDatabase.getInstance(getContext()).dtcValuesDao();
    }

    /**
     * Removes queued messages so no pending show or store case runs after the view is gone.
     * Setting mHandler to null makes each Show method return 1 at once.
     */
    @Override
    public void onDestroy() {
        list=null;
        caiDan=null;
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler=null;
        msgobj=null;
        ZhenDuanUtils.listcon=null;
        ZhenDuanUtils.expresslistbin=null;
        nav_bar=null;
        view=null;
        mRecyclerView=null;
        mAdapter=null;
        btnNext=null;
        btnPre=null;
        tvTotalpage=null;
        tvCurrentPage=null;
        super.onDestroy();
    }

    /**
     * Re-enables both page buttons and colours the page labels for the current mode. Gauge mode
     * also makes the buttons visible, while text mode leaves visibility to the calling case: 93
     * hides them and 97 shows them.
     */
    public void setButton(){
        btnPre.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
        btnPre.setClickable(true);
        btnNext.setBackground(getResources().getDrawable(R.drawable.tabview_clickback));
        btnNext.setClickable(true);
        if(hasDash){
            tvCurrentPage.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvTotalpage.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvTemp.setTextColor(getResources().getColor(R.color.colorPrimary));
            btnNext.setVisibility(View.VISIBLE);
            btnPre.setVisibility(View.VISIBLE);
            view1.setBackground(getResources().getDrawable(R.color.dash_color_dark_light));
        }else{
            tvCurrentPage.setTextColor(getResources().getColor(R.color.black));
            tvTotalpage.setTextColor(getResources().getColor(R.color.black));
            tvTemp.setTextColor(getResources().getColor(R.color.black));
            view1.setBackground(getResources().getDrawable(R.color.color_ff808080));
        }
    }

    /**
     * Page buttons wrap around: with 3 pages, previous from page 0 goes to page 2, and next from
     * page 2 goes to page 0. With totalPage 0 both stay on page 0.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                ((ObdActivity) getActivity()).LogSave("--android_click--点击:上一页");
                datalistmap.clear();
                if (currentpage == 0) {
                    currentpage = Math.max(totalPage - 1, 0);
                } else {
                    currentpage -= 1;
                }
                // The page is drawn right here, so firstPress false keeps the next frame arriving
                // with arg1 0 from drawing it again; the show case then sets firstPress back to
                // true.
                firstPress=false;
                setButton();
                showView();
                // After a blocking show message the caller is still waiting, so a page change
                // releases it and its Show method returns.
                if(isBlock == 1){
                    synchronized (msgobj) {
                        msgobj.notify();
                    }
                }
                break;
            case R.id.btn_next:
                ((ObdActivity) getActivity()).LogSave("--android_click--点击:下一页");
                datalistmap.clear();
                if (currentpage + 1 >= totalPage) {
                    currentpage = 0;
                } else {
                    currentpage += 1;
                }
                firstPress=false;
                setButton();
                showView();
                if(isBlock == 1){
                    synchronized (msgobj) {
                        msgobj.notify();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_obd_dataflowview, container, false);
        initView(view);
        // The no-argument Handler binds to the thread running onCreateView, the main thread, so
        // every message is handled there. The Show methods therefore must be called from another
        // thread, because their wait would otherwise keep the handler from running.
        mHandler = new Mhandler();
        datalistmap.clear();
        return view;
    }


    /**
     * Returns eight ints: the year's first two digits, its last two digits, month 1 to 12, day of
     * month, day of week 0 for Sunday to 6, hour 0 to 23, minute and second. The year is split
     * digit by digit; slot 0 joins the thousands and hundreds digits, slot 1 the tens and ones.
     */
    public int[] GetTimeJAVA() {
        int[] SystemTime = new int[8];
        Calendar cal = Calendar.getInstance();
        int iYear = cal.get(Calendar.YEAR);
        int iMonth = cal.get(Calendar.MONTH) + 1;
        int iDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar counts Sunday as 1, so subtracting 1 gives 0 for Sunday; Calendar months start
        // at 0, hence the +1 on the month above.
        int iDsyOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int iHour = cal.get(Calendar.HOUR_OF_DAY);
        int iMinute = cal.get(Calendar.MINUTE);
        int iSecond = cal.get(Calendar.SECOND);
        int Thousand = (int) (iYear / 1000);
        int Hundred = (int) ((iYear - Thousand * 1000) / 100);
        int Ten = (int) ((iYear - Thousand * 1000 - Hundred * 100) / 10);
        int One = (int) ((iYear - Thousand * 1000 - Hundred * 100 - Ten * 10) / 1);

        SystemTime[0] = Thousand * 10 + Hundred;
        SystemTime[1] = Ten * 10 + One;
        SystemTime[2] = iMonth;
        SystemTime[3] = iDay;
        SystemTime[4] = iDsyOfWeek;
        SystemTime[5] = iHour;
        SystemTime[6] = iMinute;
        SystemTime[7] = iSecond;

        return SystemTime;
    }

    /**
     * Starts a new text item set. Message 98 later sets the title and resets paging on the main
     * thread, while the fields below are reset at once on the calling thread. Setting titles1 to
     * null forces a new title lookup on the next draw.
     */
    public void InitDataStreamTitle(final int uTitleId) {
        ret = 0;
        // The title is the first string ZhenDuanUtils.toHexStringObdLine returns for uTitleId from
        // ZhenDuanUtils.listcon.
        String[] mTitle = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon,(long)uTitleId);
        Message message = mHandler.obtainMessage();
        message.what = 98;
        message.obj = mTitle[0];
        mHandler.sendMessage(message);
        map.clear();
        dashmap.clear();
        firstadd=true;
        titles1=null;
        isexit=false;
        temp=0;
        firstPress=true;
        hasDash=false;

    }

    /**
     * Starts a new dashboard item set. lastdashmap is cleared too, so the first frame animates
     * from 0. firstadd is left as it is; case 98 empties mListViewData.
     */
    public void Init_DashBoardOBD_JAVA(final int uTitleId) {
        // Clearing ret lets AddDashBoardValueY_JAVA accept items again after a result of 1.
        ret = 0;
        String[] mTitle = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon,(long)uTitleId);
        Message message = mHandler.obtainMessage();
        message.what = 98;
        message.obj = mTitle[0];
        mHandler.sendMessage(message);
        dashmap.clear();
        lastdashmap.clear();
        map.clear();
        titles1=null;
        isexit=false;
        temp=0;
        firstPress=true;
        hasDash=true;
    }

    /**
     * Looks up both label strings in one call; returnList[0] heads the name column and
     * returnList[1] the value column when showView draws text mode.
     */
    public void Add_StreamOBDItemName_JAVA(int iNum, int iDataStreamNameId, int iDsValueId) {
        Long[] ids = {(long) iDataStreamNameId, (long) iDsValueId};
        String[] returnList = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon,ids);
        dataName=returnList[0];
        dataValue=returnList[1];
    }
    /**
     * Same lookup for the labels of the previous and next page buttons.
     */
    public void Add_StreamOBDButton_JAVA(int iNum, int iDataStreamNameId, int iDsValueId) {
        Long[] ids = {(long) iDataStreamNameId, (long) iDsValueId};
        String[] returnList = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon,ids);
        preName=returnList[0];
        nextValue=returnList[1];
    }
    /**
     * Adds one text row for the current frame unless ret is 1. The key appends the running counter
     * i, so id 12 sent twice at i = 3 and 4 gives keys "12,3" and "12,4" and both rows stay.
     */
    public void AddDataStreamItemCcView(long displayItemId, String displayItemValue, final String unit) {
            //开始接收每个数据项,添加一个数据项
            if(ret == 1){
                return;
            }
            if (firstadd) {
                map.clear();
                firstadd = false;
            }
            if ("".equals(displayItemValue) || displayItemValue.isEmpty()) {
                //值单独存入map，防止数据与数据项错位
                map.put(displayItemId + "," + i, "");
            } else {
                map.put(displayItemId + "," + i, displayItemValue);
            }
            i++;
    }

    /**
     * Adds one gauge item unless ret is 1. The arguments go into a new DataPoint, whose getters
     * showView and onDoubleClick read for range, value, unit, decimal count and image type.
     */
    public void AddDashBoardValueY_JAVA(int iNum, int displayItemId, double fMin, double fMax, double fValue,
                                        String displayItemUnit, char decimal, char iDiagType) {
        if(ret == 1){
            return;
        }
        DataPoint dataPoint = new DataPoint( iNum,  displayItemId,  fMin,  fMax,  fValue, displayItemUnit,decimal,iDiagType);
        // Same "id,counter" key scheme as the text rows; since case 57 resets i to 0, the keys of
        // one frame match those of the previous frame.
        dashmap.put(displayItemId+","+(i), dataPoint);
        i++;
    }
    /**
     * Message 83 ends a stored stream: entry and frame numbers go back to 1.
     */
    public void EndStroreStreamDataJAVA() {
        Message message = mHandler.obtainMessage();
        message.what = 83;
        mHandler.sendMessage(message);
    }
    /**
     * Message 82 ends one frame of the stored stream; the next frame's entries get the next repeat
     * number and are numbered from 1 again.
     */
    public void StoreStreamDataOneOverJAVA() {
        Message message = mHandler.obtainMessage();
        message.what = 82;
        mHandler.sendMessage(message);
    }
    /**
     * Message 84 closes one entry: the buffered characters are joined and inserted as one row.
     */
    public void EndStoreOneCharJAVA() {
        Message message = mHandler.obtainMessage();
        message.what = 84;
        mHandler.sendMessage(message);
    }
    /**
     * Message 81 buffers one character of the current entry; nothing is written before message 84.
     * Messages from one thread are handled in the order sent, so characters keep their order
     * relative to the other store messages.
     */
    public void StoreSteamOneCharJAVA(char ch) {
        Message message = mHandler.obtainMessage();
        message.obj = ch;
        message.what = 81;
        mHandler.sendMessage(message);
    }

    /**
     * Message 80 starts a new stored stream record; hasDash is cleared at once so the next draw
     * uses text mode.
     */
    public void Init_StoreStreamJAVA() {
        Message message = mHandler.obtainMessage();
        message.what = 80;
        mHandler.sendMessage(message);
        hasDash=false;
    }
    /**
     * Static, so the Show and store methods of any instance post to the handler of the newest
     * view; it is null after onDestroy.
     */
    public static Mhandler mHandler;
    /**
     * Runs every draw and store step on the main thread. Cases 57, 93 and 97 draw a frame and may
     * release the waiting caller; 60 to 64, 70 to 74 and 80 to 84 build trouble code, freeze frame
     * and stream records; 98 resets paging for a new title; 999 shows the saved-report dialog.
     */
    public class Mhandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (caiDan != null) {
                        nav_bar.setTitle(caiDan);
                    }
                    break;
                // Cases 54 and 94 close the activity; the Show methods post them after reading
                // temp -2.
                case 54:
                    getActivity().finish();
                    break;
                // Gauge frame. Taking msgobj here blocks until the posting thread has entered
                // wait, so the notify below cannot come before the wait.
                case 57:{//数据流仪表盘
                    ((ObdActivity)getActivity()).getBackView().setVisibility(View.VISIBLE);
                    synchronized (msgobj) {
                        isBlock = msg.arg1;
                        try {  //在黑屏或者后台情况下不走设置数据的代码
                            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                            // isScreenOn is called through reflection. With the screen off the
                            // frame is skipped, but a non-blocking caller is still released; if
                            // the reflective call throws, the trace is printed and the frame is
                            // drawn.
                            boolean result = (Boolean) PowerManager.class.getMethod("isScreenOn").invoke(pm);
                            if (!result) {
                                if(isBlock == 0) {
                                    msgobj.notify();
                                }
                                ZhenDuanUtils.expresslistbin=null;
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // For example 12 items give 3 pages, 10 give 2 and none gives 0.
                        if (dashmap.size() % 5 == 0) {
                            totalPage = dashmap.size() / 5;
                        } else {
                            totalPage = dashmap.size() / 5 + 1;
                        }
                        tvTotalpage.setText("" + totalPage);
                        // Only the first non-blocking frame after a page button has drawn is
                        // skipped; blocking frames are always drawn.
                        if (firstPress||isBlock==1) {
                             showView();
                            scrollView.setVisibility(View.GONE);
                            con_head.setVisibility(View.GONE);
                            dashScrollview.setVisibility(View.VISIBLE);
                            //底部按钮
                            constraintPreNext.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.dash_color_dark));
                        }
                        // Reset so the following frame is drawn even when no page button is
                        // pressed.
                        firstPress=true;
                        ((ObdActivity)getActivity()).dismisscurrentdialog();
                        ObdActivity.Companion.setClickBackpress(true);
                        setButton();
                        // Exceptions from the visibility check are ignored, so they cannot keep
                        // the notify below from running.
                        try {
                            if(!((ObdActivity)getActivity()).getDataflowfragment().isVisible()){
                                ((ObdActivity)getActivity()).showDataFlowView();
                            }
                        }catch (Exception e){}
                        // Non-blocking frame: the caller in ShowDashBoardMeun_JAVA may return now.
                        if(isBlock == 0){
                            msgobj.notify();
                        }
                        // The key counter restarts, so the next frame's keys repeat this frame's
                        // keys.
                        i = 0;

                        ZhenDuanUtils.expresslistbin=null;
                    }

                    break;
                }

                // Starts a trouble code record with entry and repeat numbers at 1 and an empty
                // buffer.
                case 60://初始化DTC存储
                {
                    if ("".equals(empId = dtcStoreIdDao.getMaxId())) {
                        empId = 0;
                    }
                    // The new record id is one past the value getMaxId returned: 8 when it
                    // returned 7.
                    empId++;
                    dijici = 1;
                    iRepeatTime = 1;
                    listdtcchar.clear();
                    firstEnter = true;
                    break;
                }
                // The char is held in a DtcValue only as a buffer element; nothing is inserted
                // until case 64 joins the buffer.
                case 61://StoreDtcOneCharJAVA
                {
                    char ch=(char)msg.obj;
                    DtcValue dtcValue=new DtcValue(empId,dijici,ch,iRepeatTime);
                    listdtcchar.add(dtcValue);
                    break;
                }
                // Ends the trouble code store: characters not yet joined are dropped and the
                // counters reset.
                case 63://EndStroreDtcDataJAVA
                {
                    listdtcchar.clear();
                    dijici = 1;
                    iRepeatTime = 1;
                    break;
                }
                // Closes one entry. The record's id row is inserted the first time; then the
                // buffered chars are joined, so 'A','B' become "AB", stored as entry dijici, which
                // then advances. An empty buffer stores nothing and leaves dijici unchanged.
                case 64://EndStoreDtcOneCharJAVA
                {
                    if (firstEnter) {
                        DtcId dtcId = new DtcId(empId);
                        dtcStoreIdDao.insert(dtcId);
                        firstEnter = false;
                    }
                    StringBuilder sb = new StringBuilder();
                    if (listdtcchar.size() > 0) {
                        for (int i = 0; i < listdtcchar.size(); i++) {
                            sb.append(String.valueOf(listdtcchar.get(i).getValues()));
                        }
                        DtcValue dtcValue = new DtcValue(empId, dijici, sb.toString(), iRepeatTime);
                        dtcStoreValuesDao.insert(dtcValue);
                        dijici++;
                        listdtcchar.clear();
                    }
                    break;
                }
                // Same start scheme as case 60 for freeze frame records, with the id taken from
                // selectMaxId.
                case 70://初始化冻结数据存储
                    if ("".equals(empId = freezeStoreIdDao.selectMaxId())) {
                        empId = 0;
                    }
                    empId++;
                    dijici = 1;
                    iRepeatTime = 1;
                    listfreezechar.clear();
                    firstEnter = true;
                    break;
                case 71://StoreFreezeOneCharJAVA
                {
                    char ch=(char)msg.obj;
                    FreezeFrameValue freezeFrameValue=new FreezeFrameValue(empId,dijici,ch,iRepeatTime);
                    listfreezechar.add(freezeFrameValue);
                    break;
                }
                case 73://EndStroreFreezeDataJAVA
                {
                    listfreezechar.clear();
                    dijici = 1;
                    iRepeatTime = 1;
                    break;
                }
                // Like case 64: one id row per record, then one joined row per closed entry.
                case 74://EndStoreFreezeOneCharJAVA
                {
                    if (firstEnter) {
                        FreezeFrameId freezeId = new FreezeFrameId(empId);
                        freezeStoreIdDao.insert(freezeId);
                        firstEnter = false;
                    }

                    StringBuilder sb = new StringBuilder();
                    if (listfreezechar.size() > 0) {
                        for (int i = 0; i < listfreezechar.size(); i++) {
                            sb.append(String.valueOf(listfreezechar.get(i).getValues()));
                        }
                        FreezeFrameValue freezeFrameValue = new FreezeFrameValue(empId, dijici,sb.toString(), iRepeatTime);
                        freezeStoreValuesDao.insert(freezeFrameValue);
                        dijici++;
                        listfreezechar.clear();
                    }
                    break;
                }
                // Same start scheme for stream records, with the id taken from
                // dataStreamStoreIdDao.getMaxId.
                case 80://初始化数据流存储
                {
                    if ("".equals(empId = dataStreamStoreIdDao.getMaxId())) {
                        empId = 0;
                    }
                    empId++;
                    dijici = 1;
                    iRepeatTime = 1;
                    listchar.clear();
                    firstEnter = true;
                    break;
                }
                case 81://StoreSteamOneCharJAVA
                {
                    char ch = (char)msg.obj;
                    DataStoreValue dataStoreValue = new DataStoreValue(empId, dijici, ch, iRepeatTime);
                    listchar.add(dataStoreValue);
                    break;
                }
                case 83://EndStroreStreamDataJAVA
                {
                    dijici = 1;
                    iRepeatTime = 1;
                    break;
                }
                // Frame boundary: entries of frame 2 are stored with repeat number 2 and numbered
                // from 1 again; characters not closed by case 84 are dropped.
                case 82://StoreStreamDataOneOverJAVA
                {
                    dijici = 1;
                    iRepeatTime++;
                    listchar.clear();
                    break;
                }
                // Each closed entry becomes one row holding record id, entry number, joined text
                // and repeat number, the values GetStreamFirstArrayOfNthdataJAVA later queries by.
                case 84://EndStoreOneCharJAVA
                {
                    if (firstEnter) {
                        DataStoreId dataStoreId = new DataStoreId(empId);
                        dataStreamStoreIdDao.insert(dataStoreId);
                        firstEnter = false;
                    }
                    StringBuilder sb = new StringBuilder();
                    if (listchar.size() > 0) {
                        for (int i = 0; i < listchar.size(); i++) {
                            sb.append(String.valueOf(listchar.get(i).getValues()));
                        }
                        DataStoreValue dataStoreValue = new DataStoreValue(empId, dijici, sb.toString(), iRepeatTime);
                        dataStreamStoreValuesDao.insert(dataStoreValue);
                        dijici++;
                        listchar.clear();
                    }
                    break;
                }
                // Text frame from ShowRecordDataStreamCcView. It draws like case 97 but hides the
                // page buttons and empties map afterwards, so each frame replaces the last.
                case 93:
                {
                    ((ObdActivity)getActivity()).getBackView().setVisibility(View.VISIBLE);
                    synchronized (msgobj) {
                        isBlock = msg.arg1;
                        try {  //在黑屏或者后台情况下不走设置数据的代码
                            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                            boolean result = (Boolean) PowerManager.class.getMethod("isScreenOn").invoke(pm);
                            if (!result) {
                                if (isBlock == 0) {
                                    msgobj.notify();
                                }
                                ZhenDuanUtils.expresslistbin=null;
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (map.size() % 5 == 0) {
                            totalPage = map.size() / 5;
                        } else {
                            totalPage = map.size() / 5 + 1;
                        }
                        tvTotalpage.setText("" + totalPage);
                        if (firstPress||isBlock==1) {
                            showView();
                            scrollView.setVisibility(View.VISIBLE);
                            con_head.setVisibility(View.VISIBLE);
                            dashScrollview.setVisibility(View.GONE);
                            //底部按钮
                            constraintPreNext.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
                        }
                        firstPress=true;
                        ((ObdActivity)getActivity()).dismisscurrentdialog();
                        ObdActivity.Companion.setClickBackpress(true);
                        setButton();
                        // The buttons are hidden after setButton has shown them; currentpage can
                        // still be moved by DataStreamRecordNextPageCcJAVA.
                        btnPre.setVisibility(View.INVISIBLE);
                        btnNext.setVisibility(View.INVISIBLE);

                        try {
                            if(!((ObdActivity)getActivity())
                                    .getDataflowfragment().isVisible()){
                               ((ObdActivity)getActivity()).showDataFlowView();
                            }
                        }catch (Exception e){}
                        if (isBlock == 0) {
                            msgobj.notify();
                        }

                        ZhenDuanUtils.expresslistbin=null;
                        // map is emptied while msgobj is still held, so the caller adds the next
                        // frame's rows only after it has been released.
                        map.clear();
                        i = 0;
                    }
                    break;
                }
                case 94:
                    getActivity().finish();
                    break;
                // Sets the navigation title from the string in msg.obj.
                case 95:
                {
                    String label = (String) msg.obj;
                    nav_bar.setTitle(label);
                    break;
                }
                // Adds a text row from a "name,value" string: "RPM,800" stores "RPM" with value
                // "800", and a string without a comma stores an empty value. Text after a second
                // comma is dropped.
                case 96:{
                    String label=(String)msg.obj;
                    String[] name2 = label.split(",");
                    if (name2.length==1){
                        map.put(name2[0],"");
                    }else {
                        map.put(name2[0],name2[1]);
                    }

                    break;
                }
                // Live text frame from ShowDataStreamCcView. The page buttons are shown and map is
                // kept; the next AddDataStreamItemCcView clears it because ShowDataStreamCcView
                // set firstadd.
                case 97: {
                    ((ObdActivity)getActivity()).getBackView().setVisibility(View.VISIBLE);
                    synchronized (msgobj) {
                        // As in cases 57 and 93, isBlock is read from arg1 before this check.
                        isBlock = msg.arg1;
                        try {  //在黑屏或者后台情况下不走设置数据的代码
                            PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                            boolean result = (Boolean) PowerManager.class.getMethod("isScreenOn").invoke(pm);
                            if (!result) {
                                if (isBlock == 0) {
                                    msgobj.notify();
                                }
                                ZhenDuanUtils.expresslistbin = null;
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isBlock = msg.arg1;
                        if (map.size() % 5 == 0) {
                            totalPage = map.size() / 5;
                        } else {
                            totalPage = map.size() / 5 + 1;
                        }
                        tvTotalpage.setText("" + totalPage);
                        btnPre.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.VISIBLE);
                        if (firstPress||isBlock==1) {
                            showView();
                            scrollView.setVisibility(View.VISIBLE);
                            con_head.setVisibility(View.VISIBLE);
                            dashScrollview.setVisibility(View.GONE);
                            //底部按钮
                            constraintPreNext.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
                        }
                        firstPress=true;
                        ((ObdActivity)getActivity()).dismisscurrentdialog();
                        ObdActivity.Companion.setClickBackpress(true);
                        setButton();
                        try {
                            if(!((ObdActivity)getActivity())
                                    .getDataflowfragment().isVisible()){
                                ((ObdActivity)getActivity()).showDataFlowView();
                            }
                        }catch (Exception e){}
                        if(isBlock == 0){
                            msgobj.notify();
                        }
                        i = 0;
                        ZhenDuanUtils.expresslistbin = null;

                    }
                    break;
                }case 98://初始化数据流标题
                {
                    // New title: paging restarts at page 0 with no pages until a frame sets
                    // totalPage, isBlock goes back to 0 and the visible list empties.
                    String label = (String) msg.obj;
                    nav_bar.setTitle(label);
                    currentpage = 0;
                    totalPage = 0;
                    isBlock = 0;
                    mListViewData.clear();
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                // Confirms a saved report. The negative button is relabelled as share and opens
                // the share route with the saved DiagSaveLog; the positive button only closes the
                // dialog.
                case 999:
                    DiagSaveLog bean=(DiagSaveLog)msg.obj;
                    final CommonDialog dialog2 = new CommonDialog(getActivity());
                    dialog2.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(getString(R.string.save_success_str))
                            .setSinglePositive(false)
                            .setTextInputMode(false, 1)
                            .setDialogCallback(new CommonDialog.DialogCallback() {
                                @Override
                                public void onNegtiveClick() {
                                    ((ObdActivity)getActivity()).LogSave("--android_click--点击:弹框分享");
                                    dialog2.dismiss();
                                    ARouter.getInstance().build("/telbenex/shareacivity")
                                            .withSerializable("savebean",bean)
                                            .navigation(getActivity());
                                }

                                @Override
                                public void onPositiveClick() {
                                    ((ObdActivity)getActivity()).LogSave("--android_click--点击:弹框确定");
                                    dialog2.dismiss();
                                }
                            }).show();
                    dialog2.getNegativeButton().setText(getResources().getString(R.string.setting_sharedata));
                    dialog2.getPositiveButton().setText(getResources().getString(R.string.dialog_text_ok));
                    dialog2.getWaitView().setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Titles of the current item set in dashmap or map order, from the activity lookup; null until
     * the first lookup and reset to null by the Init methods.
     */
    static String[] titles1; // 使用前初始化为数据流具体值

    /**
     * Calls the activity's initDisplayOpinion before the framework's resume steps.
     */
    @Override
    public void onResume() {
        ((ObdActivity)getActivity()).initDisplayOpinion();
        super.onResume();
    }


    /**
     * Saves the rows now in mListViewData, which hold only the visible page, as one report, then
     * asks the handler to show the confirmation dialog. The database insert runs on the calling
     * thread.
     */
    public  void saveLog() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date());
        String title = nav_bar.getTitle().getText().toString();
        StringBuilder sb=new StringBuilder();
        //(1) name value unit
        for (int i=0;i<mListViewData.size();i++){
            DataFlow dataFlow = mListViewData.get(i);
            // Each row becomes "(n)name value unit", such as "(1)Speed 40 km/h"; the final newline
            // is removed below.
            sb.append("(" +(i + 1)+ ")" + dataFlow.getName() + " " + dataFlow.getValue()+" "+dataFlow.getUnit());
            sb.append("\n");
        }
        if (sb.length()>0){
            sb.deleteCharAt(sb.length()-1);
        }

        String desc=sb.toString();
        // The report gets id 0, type "OBD", the current time, the navigation bar title and the
        // joined rows.
        DiagSaveLog bean=new DiagSaveLog(0,"OBD",format,title,desc);

        ObdActivity.Companion.getDiagSaveLogDao().insert(bean);
        //给handler发送一个消息 弹框：1是否分享 2 确定
        Message message = mHandler.obtainMessage();
        message.what = 999;
        message.obj=bean;
        mHandler.sendMessage(message);
    }

    /**
     * Message 63 ends the trouble code store.
     */
    public void  EndStroreDtcDataJAVA() {
        Message message = mHandler.obtainMessage();
        message.what = 63;
        mHandler.sendMessage(message);
    }
    /**
     * Message 64 closes one trouble code entry.
     */
    public void  EndStoreDtcOneCharJAVA() {
        Message message = mHandler.obtainMessage();
        message.what = 64;
        mHandler.sendMessage(message);
    }
    /**
     * Message 61 buffers one trouble code character.
     */
    public void StoreDtcOneCharJAVA(char ch) {
        Message message = mHandler.obtainMessage();
        message.obj = ch;
        message.what = 61;
        mHandler.sendMessage(message);
    }
    /**
     * Message 73 ends the freeze frame store.
     */
    public void  EndStroreFreezeDataJAVA() {
        Message message = mHandler.obtainMessage();
        message.what = 73;
        mHandler.sendMessage(message);
    }
    /**
     * Message 74 closes one freeze frame entry.
     */
    public void  EndStoreFreezeOneCharJAVA() {
        Message message = mHandler.obtainMessage();
        message.what = 74;
        mHandler.sendMessage(message);
    }
    /**
     * Message 71 buffers one freeze frame character.
     */
    public void  StoreFreezeOneCharJAVA(char ch) {
        Message message = mHandler.obtainMessage();
        message.obj = ch;
        message.what = 71;
        mHandler.sendMessage(message);
    }


    /**
     * Message 70 starts a freeze frame record; its id is assigned on the main thread when the
     * message runs, while hasDash is cleared at once.
     */
    public void Init_StoreFreezeJAVA() {
        Message message = mHandler.obtainMessage();
        message.what = 70;
        mHandler.sendMessage(message);
        hasDash=false;
    }

    /**
     * Message 60 starts a trouble code record; hasDash is cleared at once.
     */
    public void Init_StoreDtcJAVA() {
        Message message = mHandler.obtainMessage();
        message.what = 60;
        mHandler.sendMessage(message);
        hasDash=false;
    }


    /**
     * 这个方法负责计算·popup·的位置
     *
     * @param anchorView 锚点：以哪个view为基准展示popup
     * @param contentView 用来展示内容的view
     */
    private static int [] calculatePopWindowPos(final View anchorView, final View contentView){
        // Returns screen coordinates for a popup, always right-aligned to the screen edge. It goes
        // below the anchor unless the space under it is smaller than the measured content height,
        // then above. Example: screen height 1920, anchor top 1700 and height 100, content 200:
        // only 120 pixels remain, so y is 1500.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = AppUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = AppUtils.getScreenWidth(anchorView.getContext());
        // Measuring with UNSPECIFIED gives the content's natural size before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight) ;
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * Records the chosen item. The slot's view id becomes a dashmap position, and that item's
     * title, range, unit, value and decimal count are stored as one
     * "title,$max,$min,$unit,$value,$digit" string under key "tempvalue". temp = 4 makes the next
     * ShowDashBoardMeun_JAVA return 1, and clickFlag lets GetInum report the item.
     */
    @Override
    public void onDoubleClick(View v) {
        // dashmap is copied by position so clickIndex can index it like the data array in
        // showView.
        DataPoint[] data = new DataPoint[dashmap.size()];
        Iterator entriesIterator = dashmap.entrySet().iterator();
        int j = 0;
        while (entriesIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entriesIterator.next();
            data[j] = (DataPoint) entry.getValue();
            j++;
        }
        switch (v.getId()) {
            case R.id.dashboard_view_1: {
                // Slot 1 appears only in layouts whose first item sits in slot 1, so its offset is
                // 0.
                clickIndex=currentpage*5+0;
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit=0;
                // As in showView, the char's numeric value is the decimal count.
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.dashboard_view_2: {
                // Remainders 2 and 4 start at slot 2, so each slot's offset drops by one: with 7
                // items on page 1, slot 2 holds item 5, not item 6.
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+0;
                }else{
                    clickIndex=currentpage*5+1;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit=0;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.dashboard_view_3: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+1;
                }else{
                    clickIndex=currentpage*5+2;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit=0;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.dashboard_view_4: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+2;
                }else{
                    clickIndex=currentpage*5+3;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();

                int digit=0;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.dashboard_view_5: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+3;
                }else{
                    clickIndex=currentpage*5+4;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit=0;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }

            // Text slots use the same slot-to-position mapping as the dials.
            case R.id.lin_nodash1: {
                clickIndex=currentpage*5+0;
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit=0;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.lin_nodash2: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+0;
                }else{
                    clickIndex=currentpage*5+1;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.lin_nodash3: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+1;
                }else{
                    clickIndex=currentpage*5+2;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.lin_nodash4: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+2;
                }else{
                    clickIndex=currentpage*5+3;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.lin_nodash5: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+3;
                }else{
                    clickIndex=currentpage*5+4;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }


            // Bar slots use the same mapping as well.
            case R.id.thermometerView_1: {
                clickIndex=currentpage*5+0;
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit=0;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.thermometerView_2: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+0;
                }else{
                    clickIndex=currentpage*5+1;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit=0;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.thermometerView_3: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+1;
                }else{
                    clickIndex=currentpage*5+2;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit=0;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.thermometerView_4: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+2;
                }else{
                    clickIndex=currentpage*5+3;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();

                int digit=0;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            case R.id.thermometerView_5: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+3;
                }else{
                    clickIndex=currentpage*5+4;
                }
                temp=4;
                clickFlag=true;
                DataPoint dataPoint=data[clickIndex];
                char e = dataPoint.getGraphDataType();
                int digit=0;
                if (e != (char) 0) {
                    digit = Integer.valueOf(e);
                } else {
                    digit=0;
                }
                String titleUnitAndRangeValues = titles1[clickIndex] +",$"+ dataPoint.getMax() + ","+"$"+ dataPoint.getMin() +","+"$"+ dataPoint.getStreamUnit() +","+"$"+ dataPoint.getValue() +","+"$"+ digit;
                DataStoreUtils.INSTANCE.putSyncData("tempvalue",titleUnitAndRangeValues);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the long-press menu; choosing the item titled dash_menu_str_1 runs the double-tap
     * action, and any other item pins the item through onStick.
     */
    private void myPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.getMenuInflater().inflate(R.menu.dash_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getTitle().equals(getString(R.string.dash_menu_str_1))){
                    onDoubleClick(v);
                }else {
                    onStick(v);
                }
                return true;
            }
        });
        // Gravity value 1 is Gravity.CENTER_HORIZONTAL.
        popupMenu.setGravity(1);
        popupMenu.show();
    }

    @Override
    public boolean onLongClick(View v) {
        myPopupMenu(v);
        // Returning false reports the long click as not consumed.
        return false;
    }

    /**
     * Pins an item: the slot-to-position mapping of onDoubleClick finds it, and the current time
     * is saved under "stick" plus its item id. ShowDashBoardMeun_JAVA sorts higher times first
     * inside each group of five, so the latest pin comes first. clickFlag is not set, so GetInum
     * does not report this item.
     */
    public void onStick(View v) {
        DataPoint[] data=new DataPoint[dashmap.size()];
        Iterator entriesIterator = dashmap.entrySet().iterator();
        int j = 0;
        while (entriesIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entriesIterator.next();
            data[j] = (DataPoint) entry.getValue();
            j++;
        }
        switch (v.getId()) {
            case R.id.dashboard_view_1: {
                clickIndex=currentpage*5+0;
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.dashboard_view_2: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+0;
                }else{
                    clickIndex=currentpage*5+1;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.dashboard_view_3: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+1;
                }else{
                    clickIndex=currentpage*5+2;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.dashboard_view_4: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+2;
                }else{
                    clickIndex=currentpage*5+3;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.dashboard_view_5: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+3;
                }else{
                    clickIndex=currentpage*5+4;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }

            case R.id.lin_nodash1: {
                clickIndex=currentpage*5+0;
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.lin_nodash2: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+0;
                }else{
                    clickIndex=currentpage*5+1;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.lin_nodash3: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+1;
                }else{
                    clickIndex=currentpage*5+2;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.lin_nodash4: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+2;
                }else{
                    clickIndex=currentpage*5+3;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.lin_nodash5: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+3;
                }else{
                    clickIndex=currentpage*5+4;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }


            case R.id.thermometerView_1: {
                clickIndex=currentpage*5+0;
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.thermometerView_2: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+0;
                }else{
                    clickIndex=currentpage*5+1;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.thermometerView_3: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+1;
                }else{
                    clickIndex=currentpage*5+2;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.thermometerView_4: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+2;
                }else{
                    clickIndex=currentpage*5+3;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            case R.id.thermometerView_5: {
                if(size2%5 == 2||size2%5 == 4){
                    clickIndex=currentpage*5+3;
                }else{
                    clickIndex=currentpage*5+4;
                }
                DataPoint dataPoint=data[clickIndex];
                DataStoreUtils.INSTANCE.putSyncData("stick"+dataPoint.getItemId(),System.currentTimeMillis());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Animates the large dial from the previous value to the new one over 500 ms at constant
     * speed. ObjectAnimator resolves "mRealTimeValue" to a setter on the view, and each update
     * also passes the value on: as int when the decimal count, named chartype here, is 0,
     * otherwise rounded, so 41.237 with 2 decimals gives 41.24.
     */
    public void setDashAnimation(final DashboardViewLarge mDashboardView4, float lastZHI, float zhi, int chartype) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDashboardView4, "mRealTimeValue", lastZHI, zhi);
        animator.setDuration(500).setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value2 = (float) animation.getAnimatedValue();
                if (chartype==0){
                    mDashboardView4.setVelocity((int) (value2));
                }else {
                    float f2 = Float.valueOf(String.format("%" + "." + chartype + "f", value2).replace(",", "."));
                    mDashboardView4.setFloatVelocity(f2,chartype);
                }
            }
        });
        animator.start();
    }

    /**
     * Same animation for the middle dials, on property "mRealTimeValue2".
     */
    public void setDashAnimationmiddler(final DashboardViewMiddle mDashboardView4, float lastZHI, float zhi, int chartype) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDashboardView4, "mRealTimeValue2", lastZHI, zhi);
        animator.setDuration(500).setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value2 = (float) animation.getAnimatedValue();
                if (chartype==0){
                    mDashboardView4.setVelocity((int) (value2));
                }else {
                    float f2 = Float.valueOf(String.format("%" + "." + chartype + "f", value2).replace(",", "."));
                    mDashboardView4.setFloatVelocity(f2,chartype);
                }
            }
        });
        animator.start();
    }

    /**
     * Hides the dial, shows the thermometer, passes it title, unit and range, and starts its
     * animation with an int value when digit is 0, otherwise with the float.
     */
    public void setDashBoardData(DashboardViewMiddle mDashboardView,ThermometerView th1,String title,String unit,float start,float end,int digit, float value) {
        mDashboardView.setVisibility(View.GONE);
        th1.setVisibility(View.VISIBLE);
        th1.i(title,unit,start,end);
        if (digit==0){
            th1.setValueAndStartAnimInt((int)value);
        }else {
            th1.setValueAndStartAnim((float)value);
        }
    }

    /**
     * Same as setDashBoardData for the large dial, with the range given as min then max.
     */
    public void setDashBoardLargeData(DashboardViewLarge mDashboardView, ThermometerView th1, String title, String unit, float min, float max, int digit,float value) {
        mDashboardView.setVisibility(View.GONE);
        th1.setVisibility(View.VISIBLE);
        th1.i(title,unit,min,max);
        if (digit==0){
            th1.setValueAndStartAnimInt((int)value);
        }else {
            th1.setValueAndStartAnim((float)value);
        }
    }

    /**
     * Shows the bar in place of the given view and animates it from laststartValue to value over
     * 500 ms. Start number, maximum, title and unit are set before the animation starts, and each
     * update passes an int when digit is 0, otherwise the value rounded to digit places, so 3.456
     * with 1 place gives 3.5.
     */
    public void setDashBoardLargeData2(View mDashboardView, ScaleProgressBar th1, String title, String unit, float max, float min, int digit,float value,float laststartValue) {
        mDashboardView.setVisibility(View.GONE);
        th1.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(th1, "mRealTimeValue3", laststartValue,value);
        animator.setDuration(500).setInterpolator(new LinearInterpolator());
        th1.setStartNum(min);
        th1.setMaxNum(max);
        th1.setTitleText(title);
        th1.setUnit(unit);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value2 = (float) animation.getAnimatedValue();
                if (digit==0){
                    th1.setValue((int)value2);
                }else {
                    float f2 = Float.valueOf(String.format("%" + "." + digit + "f", value2).replace(",", "."));
                    th1.setDecimalValue(f2,digit);
                }

            }
        });
        animator.start();
    }

    /**
     * Hands result j to the waiting Show method through ret and temp, restarts the counters and
     * releases a blocking caller. With j = -1 ShowDashBoardMeun_JAVA returns -1; with j = 3 it
     * returns 2.
     */
    public void addLastMain(int j) {
        ((ObdActivity)getActivity()).dismisscurrentdialog();
        curPage=0;
        i = 0;
        ret = j;
        temp=j;
        // A non-blocking caller has already been released by the show case, so only a blocking one
        // needs this notify.
        if(isBlock == 1){
            synchronized (msgobj) {
                msgobj.notify();
            }
        }
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    public void showLastMainMenu() {
        if((ObdActivity)getActivity() == null){
            return;
        }
        ((ObdActivity)getActivity()).dismisscurrentdialog();
        ((ObdActivity)getActivity()).showMainView();
    }

    /**
     * Like addLastMain, and also sets isexit for -2. A Show method that then reads temp -2 posts
     * message 54 or 94 to close the activity and returns -2.
     */
    public void setLastMainMenu(int j) {
        datalistmap.clear();
        ((ObdActivity)getActivity()).dismisscurrentdialog();
        curPage=0;
        i = 0;
        ret = j;
        temp=j;
        if(j == -2){
            isexit = true;
        }
        if(isBlock == 1){
            synchronized (msgobj) {
                msgobj.notify();
            }
        }
    }

    /**
     * Sorts dashmap by pins, posts message 57 with fPara as arg1, waits, and maps temp to the
     * return value: -1 stays -1, -2 closes the activity and returns -2, 3 gives 2, 4 gives 1 and
     * clears temp, and anything else returns ret. It returns 1 at once after onDestroy.
     */
    public int ShowDashBoardMeun_JAVA(final int fPara) {
        if (mHandler == null) {
            return 1;
        }
        // personMap is the dashmap object itself, not a copy.
        LinkedHashMap<String,DataPoint> personMap=dashmap;
        Iterator entriesIterator2 = personMap.entrySet().iterator();
        // The LinkedHashMap keeps each group in arrival order, and the stable Collections.sort
        // keeps that order for equal times.
        HashMap<String,DataPoint> sortMap=new LinkedHashMap<>();
        LinkedHashMap<String,DataPoint> maps=new LinkedHashMap<>();

        int itemCount=0;
        while (entriesIterator2.hasNext()) {
            Map.Entry entry = (Map.Entry) entriesIterator2.next();
            DataPoint data=(DataPoint) entry.getValue();
            String key2=String.valueOf(entry.getKey());
            // 每5项一组，按置顶时间排序
            sortMap.put(key2+",$#"+DataStoreUtils.INSTANCE.getSyncData("stick"+data.getItemId(),(long)0),data);
            // A group closes at every fifth item and at the last item, so 7 items sort as a group
            // of 5 and a group of 2, and no item moves to another page.
            itemCount++;
            if (itemCount%5 != 0&&itemCount!=dashmap.size()){
                continue;
            }
            //将Map转成List
            List<Map.Entry<String,DataPoint>> list = new ArrayList<Map.Entry<String, DataPoint>>(sortMap.entrySet());
            //使用Collections类对List进行排序
            Collections.sort(list, new Comparator<Map.Entry<String, DataPoint>>() {
                // 降序排序
                @Override
                public int compare(Map.Entry<String, DataPoint> o1, Map.Entry<String, DataPoint> o2) {
                    // Newest pin time first; unpinned items read 0 and sink, so times 0, 500, 0,
                    // 900, 0 for A to E give D, B, A, C, E.
                    if (Long.valueOf(o1.getKey().split(",\\$#")[1]) > Long.valueOf(o2.getKey().split(",\\$#")[1])) {
                        return -1;
                    } else if (Long.valueOf(o1.getKey().split(",\\$#")[1]) < Long.valueOf(o2.getKey().split(",\\$#")[1])){
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            for (Map.Entry<String, DataPoint> maEntry : list)
            {
                // The ",$#time" suffix is cut off again, so keys still match lastdashmap and the
                // animation bases line up.
                maps.put(maEntry.getKey().split(",\\$#")[0], maEntry.getValue());
            }
            sortMap.clear();
        }

        dashmap.clear();
        dashmap.putAll(maps);
        Message message = mHandler.obtainMessage();
        message.what = 57;
        message.arg1 = fPara;
        // The message is posted while msgobj is held, so case 57, which takes the same lock, can
        // only enter once wait has released it. A notify issued before this thread is waiting
        // would not wake it later.
        synchronized (msgobj) {
            mHandler.sendMessageDelayed(message,20);
            try {
                msgobj.wait();
            } catch (Exception e)
            {
            }
        }
        // temp -1 is not cleared here, so later calls keep returning -1 until an Init method sets
        // temp to 0.
        if(temp==-1){
            int temp1=temp;
            return temp1;
        } else if (temp==-2){
            Message message2 = Message.obtain();
            if (mHandler == null) {
                return 1;
            }
            message2.what = 54;
            mHandler.sendMessageDelayed(message2,20);
            return temp;
        }else if(temp== 3){
            return 2;
        }else if(temp== 4){
            // Clearing temp makes one double tap count for a single call.
            temp = 0;
            return 1;
        }
        return ret;
    }
    /**
     * Text-mode counterpart posting message 97; setting firstadd makes the next Add call start an
     * empty map. A result of -1 also resets the key counter, and -2 posts message 94 without
     * delay.
     */
    public int ShowDataStreamCcView(final int fPara) {
        if (mHandler == null) {
            return 1;
        }
        firstadd=true;
        Message message = mHandler.obtainMessage();
        message.what = 97;
        message.arg1 = fPara;

        synchronized (msgobj) {
            mHandler.sendMessageDelayed(message,20);
            try {
                msgobj.wait();
            } catch (Exception e)
            {
            }
        }
        if(temp==-1){
            int temp1=temp;
            i = 0;
            return temp1;
        } else if (temp==-2){
            Message message2 = Message.obtain();
            if (mHandler == null) {
                return 1;
            }
            message2.what = 94;
            mHandler.sendMessage(message2);
            return temp;
        }
        return ret;
    }

    /**
     * Playback counterpart posting message 93; it works like ShowDataStreamCcView but leaves
     * firstadd as it is.
     */
    public int ShowRecordDataStreamCcView(final int fPara) {
        if (mHandler == null) {
            return 1;
        }
        Message message = mHandler.obtainMessage();
        message.what = 93;
        message.arg1 = fPara;

        synchronized (msgobj) {
            mHandler.sendMessageDelayed(message,20);
            try {
                msgobj.wait();
            } catch (Exception e)
            {
            }
        }
        if(temp==-1){
            int temp1=temp;
            i = 0;
            return temp1;
        } else if (temp==-2){
            Message message2 = Message.obtain();
            if (mHandler == null) {
                return 1;
            }
            message2.what = 94;
            mHandler.sendMessageDelayed(message2,20);
            return temp;
        }
        return ret;
    }

    /**
     * Empties both trouble code tables and calls resetSequence on each of their DAOs.
     */
    public void ClearAllDtcJAVA() {
        dtcStoreIdDao.clearAll();
        dtcStoreIdDao.resetSequence();
        dtcStoreValuesDao.deleteAll();
        dtcStoreValuesDao.resetSequence();
    }

    /**
     * Same clearing for the freeze frame tables.
     */
    public void ClearAllFreezeJAVA() {
        freezeStoreIdDao.deleteAll();
        freezeStoreIdDao.resetSequence();
        freezeStoreValuesDao.deleteAll();
        freezeStoreValuesDao.resetSequence();
    }

    /**
     * Same clearing for the stream tables.
     */
    public void ClearAllStreamJAVA() {
        dataStreamStoreIdDao.clearAll();
        dataStreamStoreIdDao.resetSequence();
        dataStreamStoreValuesDao.clearAll();
        dataStreamStoreValuesDao.resetSequence();
    }

    /**
     * Number of stored trouble code records, as the id table's getCount gives it.
     */
    public int GetDtcNumJAVA() {
        int num = dtcStoreIdDao.getCount();

        return num;
    }
    public int GetFreezeNumJAVA()
    {
        int num=freezeStoreIdDao.getCount();
        return num;
    }

    /**
     * Always passes repeat number 1, so selectLatestDijichu is asked about the first frame of the
     * record.
     */
    public int GetFreezeOneFrameLenJAVA(int ideviceId)
    {
        int length = freezeStoreValuesDao.selectLatestDijichu(ideviceId, 1);
        return length;

    }
    public  int GetStreamNumJAVA() {
        int num=dataStreamStoreIdDao.count2();
        return num;
    }
    /**
     * Passes record id and repeat number straight to getDijichu.
     */
    public int GetStreamOneFrameLenJAVA(int ieviceId,int iRepeatTime) {
        int length = dataStreamStoreValuesDao.getDijichu(ieviceId, iRepeatTime);

        return length;
    }
    /**
     * Highest repeat number stored for the record, from getMaxRepeatTime.
     */
    public int GetStreamRepeatTimeJAVA(int ideviceId)
    {
        int repeatTime=dataStreamStoreValuesDao.getMaxRepeatTime(ideviceId);
        return repeatTime;
    }
    public int DataStreamCurPageCcJAVA()
    {
        return currentpage;
    }
    /**
     * Advances and wraps: with 3 pages, page 2 goes to 0; with totalPage 0 the index also returns
     * to 0.
     */
    public int DataStreamRecordNextPageCcJAVA()
    {
        currentpage++;
        if(currentpage+1>totalPage){
            currentpage=0;
        }
        return currentpage;
    }

    //返回被点击的仪表项的iNum，并复位点击状态
    public int GetInum() {
        // Returns num of the DataPoint at position clickIndex in dashmap order, or 0 when no
        // double tap is pending or the position lies past the end. Both click fields are reset, so
        // each tap is reported once.
        int num = 0;
        if (clickFlag) {
            Iterator<Map.Entry<String, DataPoint>> entriesIterator = dashmap.entrySet().iterator();
            int index = 0;
            while (entriesIterator.hasNext()) {
                Map.Entry<String, DataPoint> entry = entriesIterator.next();
                if (clickIndex == index) {
                    num = entry.getValue().getNum();
                    break;
                }
                index++;
            }
            // clickIndex ends at 0 either way.
            if (clickIndex > 0) {
                clickIndex = 0;
            }
            clickFlag = false;
        }
        return num;
    }

    /**
     * Copies the stored text of the given record, repeat number and entry into a char array of the
     * same length; an empty string gives an empty array.
     */
    public char[] GetStreamFirstArrayOfNthdataJAVA(int iItem, int iRepetTime, int iNum) {
        char[] values;
        String dataValue=dataStreamStoreValuesDao.getValueByKey(iItem,iRepetTime,iNum);
        values=new char[dataValue.length()];
        for (int i=0;i<dataValue.length();i++) {
            values[i]=dataValue.charAt(i);
        }
        return values;
    }

    /**
     * Same copy for freeze frame entries.
     */
    public char[] GetFreezeFirstArrayOfNthdataJAVA(int iItem, int iRepetTime, int iNum)
    {
        char[] values;
        String freezeValue=freezeStoreValuesDao.selectValues2(iItem,iRepetTime,iNum);
        values = new char[freezeValue.length()];
        for (int i=0;i<freezeValue.length();i++) {
            values[i] = freezeValue.charAt(i);
        }
        return values;
    }

    /**
     * Trouble code entries are read with repeat number 1, the only value cases 60 and 63 set.
     */
    public char[] GetDtcFirstArrayOfNthdataJAVA(int iItem, int iNum)
    {
        char[] values;
        String dtcValue=dtcStoreValuesDao.selectValues2(iItem,1,iNum);
        values=new char[dtcValue.length()];
        for (int i=0;i<dtcValue.length();i++) {
            values[i]=dtcValue.charAt(i);
        }
        return  values;
    }

}
