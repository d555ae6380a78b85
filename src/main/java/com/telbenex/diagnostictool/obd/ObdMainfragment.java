/*
 * Drives an OBD diagnostic menu screen for a worker thread that builds each menu step by step and
 * then blocks until the user answers. The worker fills longlist, strlist and idlist through the
 * DiagMenuInit and DiagMenuAdd calls, then calls a Show method, which posts a message to Mhandler
 * and waits on the shared monitor obj. Mhandler runs on the main thread and builds the list, the
 * DTC editor or the IM panel. Clicks, OK buttons and the back path store a result in fanhui and
 * notify obj, and the Show method returns that result. A second monitor, msgobj, uses the same
 * handshake to read the five DTC characters through getCharArray, and onDestroy clears the shared
 * static state.
 */
package com.telbenex.diagnostictool.obd;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.ObdIMAdapter;
import com.telbenex.diagnostictool.adapter.ObdMainAdapter;
import com.telbenex.diagnostictool.adapter.ObdUnitMainAdapter;
import com.telbenex.diagnostictool.view.MyLinearLayoutManager;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;

import app.ui.CommonDialog;
import app.ui.ItemClickListener;
import app.ui.LoadingDialog;

import model.DiagSaveLog;
import model.DtcValue;
import model.ListItem;
import model.OptionItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.devio.hi.ui.title.HiNavigationBar;

public class ObdMainfragment extends Fragment implements ItemClickListener, ShowEnjoyDialogFragment.EnsureListener {
    /**
     * Entries built by the Show methods for the current menu; list2 is the copy the adapters
     * display, which initListView can extend with an extra row.
     */
    public static  ArrayList<ListItem> list=new ArrayList<>();
    public static  ArrayList<ListItem> list2=new ArrayList<>();
    /**
     * Menu title, taken from the first string the id lookup returns; cases 1, 40 and 70 only
     * rebuild the list when it is non-null.
     */
    public static  String caiDan;
/*
*当 fanhui>0 根据整型值去匹配函数内容需要执行的函数
* 当fanhui=-1是返回键
* 当 fanhui=0 重置
* 当fanhui=-2 清除掉所有之前的页面回到首界面
*/
  public static volatile int fanhui=0;
  /**
   * Created in onCreateView on the main thread, so its messages run there even when posted from
   * the waiting worker thread; it is null after onDestroy, which makes DiagMenuShow return -1.
   */
  public static Mhandler mHandler;
  /**
   * Array copy of longlist passed to the id lookup; onItemClick and cases 1 and 40 read slong[0],
   * so a Show method must have run first.
   */
  public static Long[]slong;
  /**
   * Monitors for the worker/UI handshake: the worker waits on obj for a menu answer and on msgobj
   * for getCharArray, and UI code notifies them after setting fanhui or char1.
   */
  public static Object obj,msgobj;
  /**
   * Position of the clicked entry in the unfiltered list, stored in the click map under
   * currentMapKey so the same menu can scroll back to it.
   */
  public static volatile int keypostion=0;
  /**
   * Builder lists filled by the DiagMenuAdd methods: longlist holds the title id followed by the
   * entry ids, strlist holds literal entry texts, and idlist holds the value each entry returns,
   * with index 0 being the 1 added for the title.
   */
  public static ArrayList<Long>longlist=new ArrayList<>();
  /**
   * Entries of the previous menu; when the next menu has the same texts it counts as the same menu
   * shown again and the click flag is set so scrolling is restored.
   */
  public static ArrayList<ListItem> lastlist=new ArrayList<>();
  public static ArrayList<String>strlist=new ArrayList<>();
  public static ArrayList<Integer>idlist=new ArrayList<>();
  /**
   * Image type picked on the dashboard menu (case 40), parsed from the clicked entry's text in
   * onItemClick; DiagMenuInitImageId sets its starting value.
   */
  public static int iImageType = 1 ;
  /**
   * Entries for the IM panel, filled by DiagMenuAddStringImItem and consumed and then cleared by
   * case 91.
   */
  public static List<ListItem> imlist =new ArrayList<ListItem>() ;
  /**
   * Storage root and locale language code, set in onCreateView and read by the path helpers below.
   */
  public static String externalDir,language;
  /**
   * Search results; while it is non-empty, onItemClick reads the clicked entry from here instead
   * of from list2.
   */
  public static ArrayList<ListItem> newlist=new ArrayList<>();
  boolean stopThread = true;
  public static boolean showIm = false;
  public static boolean hasDash= false;

  /**
   * Which of the five DTC character buttons (1 to 5) opened the picker, so onEnsureData knows
   * which button to update.
   */
  public static  int dijiwei=1;
  /**
   * Label for the OK button of the unit menu, set by Add_UnitMenu_Buttion_JAVA.
   */
  public static  String okName="";
  RecyclerView listView;
  RecyclerView listView3;
  public  ObdMainAdapter adapter;
  public ObdIMAdapter imadapter;

  HiNavigationBar nav_bar;
  View view,viewOk;
  /**
   * Filled by case 82 with the first character of each DTC button, in order btn1 to btn5.
   */
  public static char[] char1;
  LinearLayout linearShowdtc,linear_menu;
  Button btn1,btn2,btn3,btn4,btn5;
  LinearLayout linaear_im_head;//IM 显示界面的头部
  ImageView iv_value_5,iv_value_6,iv_value_7,iv_value_8,iv_value_9,iv_value_10,iv_value_11,iv_value_12,iv_value_13,iv_value_14;
  TextView txt_name1,txt_name2,txt_name3,txt_name4,txt_name5,txt_name6,txt_name7,txt_name8,txt_name9,txt_name10,txt_name11,txt_name12,txt_name13,txt_name14;
  TextView txt_value_1,txt_value_2,txt_value_3,txt_value_4;
  /**
   * Ten status slots of the IM panel; slot j in both arrays shows IM entry j + 4.
   */
  TextView[]  tvArr;
  ImageView[] ivArr ;
  DtcValue values;

  TextView tv1,tv2;
  Button btnOk,btnRecyViewOk;
  public static int lastClickPostion=0;
  public static boolean isdelete=false;

  /**
   * Key of the current menu in the click map, the text of longlist such as "[100, 200, 201]".
   */
  public static String currentMapKey="1";
  ImageView empty;
  public AutoCompleteTextView search = null;
  LinearLayout search_view ;
  /**
   * Text of the last IM panel, one numbered line per entry, stored by saveLog.
   */
  public static String saveStr="";

  /*
   * 比较两个列表的文本是否一致
   */
  private boolean isListEqual(List<ListItem> list, List<ListItem> list2) {

    // Lists of different length are never equal; otherwise each pair is compared by its text only,
    // so ids and positions are ignored.
    if(list.size()==list2.size()){
      boolean isequal=true;
      for (int i=0;i<list.size();i++){
        if(!list.get(i).getTxtInfo().equals(list2.get(i).getTxtInfo())){
          isequal=false;
        }

      }
      return isequal;
    }


    return false;
  }




  private void unloadNativeLibs() {
    try {
      ClassLoader classLoader = Runtime.getRuntime().getClass().getClassLoader();
      Field privateLibrariesField = ClassLoader.class.getDeclaredField("nativeLibraries");
      privateLibrariesField.setAccessible(true);
      Vector<?> libraries = (Vector<?>) privateLibrariesField.get(classLoader);
      for (Object library : libraries) {
        Method finalize = library.getClass().getDeclaredMethod("finalize");
        finalize.setAccessible(true);
        finalize.invoke(library);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }


  /**
   * Turns each message code into a screen update on the main thread: 1, 40, 70, 80 and 91 build a
   * screen that a waiting worker answers, 11 and 22 filter and restore search results, 3 and 4 set
   * fanhui, 81 and 90 set the title, 82 reads the DTC buttons, 999 shows the save dialog, and 200
   * to 202 drive a loading dialog.
   */
  public class Mhandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      // The IM header is hidden for every message except the save dialog, so it stays visible only
      // until the next screen is built.
      if (msg.what != 999) {
        linaear_im_head.setVisibility(View.GONE);
      }
      switch (msg.what) {
        // Dashboard image-type menu: dark colours, OK button shown and hasDash set, so row clicks
        // only change iImageType and the OK button releases the worker.
        case 40:
          ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
          newlist.clear();
          hasDash = true;
          btnRecyViewOk.setVisibility(View.VISIBLE);
          listView.setVisibility(View.VISIBLE);
          linearShowdtc.setVisibility(View.GONE);
          viewOk.setVisibility(View.GONE);
          listView.setBackgroundDrawable(getResources().getDrawable(R.color.dash_color_dark));
          linear_menu.setBackgroundDrawable(getResources().getDrawable(R.color.dash_color_dark));
          showActiveView();
          ((ObdActivity) getActivity()).dismisscurrentdialog();
          if(caiDan!=null){
            search_view.setVisibility(View.GONE);
            nav_bar.setTitle(caiDan);
            MyLinearLayoutManager layoutManager2 = new MyLinearLayoutManager(getActivity());
            initListView(layoutManager2,R.layout.dash_select_imagetype,0);
            // Same texts as the previous menu means the user came back to it, so the click flag is
            // set and the stored scroll position is reused; otherwise this menu becomes the new
            // reference.
            if (isListEqual(list, lastlist)) {
              if (ObdActivity.Companion.getClickList().size() > 0) {
                ObdActivity.Companion.setClickFlag(true);
              }

            } else {
              lastlist.clear();
              lastlist.addAll(list);
            }
            // Only a menu whose first id is 723 gets back the row position that onItemClick saved.
            if (slong[0] == 723) {
              listView.scrollToPosition(postion2);
            }

          }
          // Brings the main view to the front if it is hidden; any failure, such as a detached
          // activity, is ignored.
          try {
            if (!((ObdActivity) getActivity()).getMainfragment().isVisible()) {
              ((ObdActivity) getActivity()).showMainView();
            }
          } catch (Exception ignored) {
          }
          break;
        // Search cleared: list2 is refilled from list and a fresh adapter is bound; it does
        // nothing unless the search box is shown.
        case 22:
          ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
          if(adapter instanceof ObdMainAdapter){
            if(search_view.getVisibility()==View.VISIBLE){
              newlist.clear();
              list2.clear();
              list2.addAll(list);
              adapter=new ObdMainAdapter(getContext(), R.layout.zhenduan_list_item, list2);
              MyLinearLayoutManager  layoutManager1 = new MyLinearLayoutManager(getActivity());
              listView.setLayoutManager(layoutManager1);
              listView.setAdapter(adapter);
              adapter.setOnItemClickListener(ObdMainfragment.this);

            }

          }
          break;
        // Search text entered: keeps the entries whose text contains the query, ignoring case, so
        // "rpm" matches "Engine RPM"; the filtered list gets its own adapter, and onItemClick then
        // reads from newlist.
        case 11:
          ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
          if(adapter instanceof ObdMainAdapter){
            if(search_view.getVisibility()==View.VISIBLE){
              String userName = (String) msg.obj;
              newlist.clear();
              for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTxtInfo().toLowerCase().contains(userName.toLowerCase()) ) {
                  newlist.add(list.get(i));
                }
              }
              adapter=new ObdMainAdapter(getContext(), R.layout.zhenduan_list_item, newlist);
              MyLinearLayoutManager  layoutManager1 = new MyLinearLayoutManager(getActivity());
              listView.setLayoutManager(layoutManager1);
              listView.setAdapter(adapter);
              adapter.setOnItemClickListener(ObdMainfragment.this);

            }

          }
          break;
        // Standard menu: an arg1 of 1 uses the main-menu row layout and any other value the plain
        // row layout; the search box appears only for more than seven entries.
        case 1:
          ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
          newlist.clear();
          hasDash = false;
          listView.setVisibility(View.VISIBLE);
          linearShowdtc.setVisibility(View.GONE);
          btnRecyViewOk.setVisibility(View.GONE);
          viewOk.setVisibility(View.GONE);
          listView.setBackgroundDrawable(getResources().getDrawable(R.color.white));
          linear_menu.setBackgroundDrawable(getResources().getDrawable(R.color.white));
          int postion1 = msg.arg1;
          showActiveView();
          ((ObdActivity) getActivity()).dismisscurrentdialog();
          if (list.size() > 7) {
            search_view.setVisibility(View.VISIBLE);
          } else {
            search_view.setVisibility(View.GONE);

          }
          if (caiDan != null) {
            if (postion1 == 1) {
              nav_bar.setTitle(caiDan);
              MyLinearLayoutManager layoutManager4 = new MyLinearLayoutManager(getActivity());
              initListView(layoutManager4, R.layout.obd_main_menu_list_item, postion1);

            } else {
              nav_bar.setTitle(caiDan);
              MyLinearLayoutManager layoutManager2 = new MyLinearLayoutManager(getActivity());
              initListView(layoutManager2, R.layout.zhenduan_list_item, postion1);

            }
            if (isListEqual(list, lastlist)) {
              if (ObdActivity.Companion.getClickList().size() > 0) {
                ObdActivity.Companion.setClickFlag(true);
              }

            } else {
              lastlist.clear();
              lastlist.addAll(list);
            }
            if (slong[0] == 723) {
              listView.scrollToPosition(postion2);
            }
          }

          // Scroll restore: with the click flag set and a position stored for currentMapKey, the
          // list scrolls to that position; a missing key makes the Integer unboxing throw, which
          // is caught and leaves 0, and a stored -1 also means the top.
          if (ObdActivity.Companion.getClickFlag()) {
            HashMap<String, Integer> clickList = ObdActivity.Companion.getClickList();
            if (clickList.size() > 0) {
              int lastPosition = 0;
              try {
                lastPosition = clickList.get(currentMapKey);
              } catch (Exception ignored) {

              }
              if (lastPosition == -1) {

                ((MyLinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
              } else {

                ((MyLinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(lastPosition, 0);
              }

            } else {
              ((MyLinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(0, 0);

            }

          } else {
            ((MyLinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(0, 0);

          }
          try {
            if (!((ObdActivity) getActivity()).getMainfragment().isVisible()) {

              ((ObdActivity) getActivity()).showMainView();
            }
          } catch (Exception ignored) {
          }

          break;
        // Unit menu with a named OK button; its rows use the click handler from initUnitListView,
        // which answers the worker directly.
        case 70:

          ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
          newlist.clear();
          hasDash = false;
          btnRecyViewOk.setText(okName);
          listView.setVisibility(View.VISIBLE);
          linearShowdtc.setVisibility(View.GONE);
          btnRecyViewOk.setVisibility(View.VISIBLE);
          viewOk.setVisibility(View.VISIBLE);
          listView.setBackgroundDrawable(getResources().getDrawable(R.color.white));
          linear_menu.setBackgroundDrawable(getResources().getDrawable(R.color.white));
          showActiveView();
          ((ObdActivity) getActivity()).dismisscurrentdialog();
          if (caiDan != null) {
            nav_bar.setTitle(caiDan);
            MyLinearLayoutManager layoutManager2 = new MyLinearLayoutManager(getActivity());
            initUnitListView(layoutManager2, R.layout.obd_unit_list_item, 0);

          }
          try {
            ((ObdActivity) getActivity()).showMainView();
          } catch (Exception ignored) {
          }



          break;
        case 100:
          ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
          ((ObdActivity) getActivity()).showMainView();
          break;
        // Codes 3 and 4 only rewrite fanhui; the Show methods post them after a back (-1) or
        // clear-all (-2) answer.
        case 3:
          fanhui = -1;
          break;
        case 4:
          fanhui = -2;
          break;
        case 999:

          // Shown after saveLog stores a log: the negative button is relabelled as share and opens
          // the share screen with the saved bean, and the positive button just closes the dialog.
          DiagSaveLog logBean = (DiagSaveLog) msg.obj;
          final CommonDialog dialog2 = new CommonDialog(getActivity());
          dialog2.setTitle(getString(R.string.fault_code_message_tips)).
                  setMessage(getString(R.string.save_success_str)).
                  setSinglePositive(false).
                  setTextInputMode(false, 1)
                  .setDialogCallback(new CommonDialog.DialogCallback() {
                    @Override
                    public void onNegtiveClick() {
                      ((ObdActivity) getActivity()).LogSave("--android_click--点击:弹框分享");
                      dialog2.dismiss();
                      ARouter.getInstance().build("/telbenex/shareacivity").withSerializable("savebean",logBean).navigation(getActivity());
                    }

                          @Override
                          public void onPositiveClick() {
                              ((ObdActivity) getActivity()).LogSave("--android_click--点击:弹框确定");
                              dialog2.dismiss();
                          }
                      }).show();
              dialog2.getNegativeButton().setText(getResources().getString(R.string.setting_sharedata));
              dialog2.getPositiveButton().setText(getResources().getString(R.string.dialog_text_ok));
              dialog2.getWaitView().setVisibility(View.GONE);
              break;
          // DTC menu title: fanhui is preset to 1 and the title is the lookup of the id carried in
          // obj.
          case 81:

              fanhui = 1;
              long lTitle = (long) msg.obj;
              String[] hexStringObdLine = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, lTitle);
              nav_bar.setTitle("" + hexStringObdLine[0]);
              break;
          case 90:
              long lTitle1 = (long) msg.obj;
              String[] hexStringObdLine1 = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, lTitle1);
              nav_bar.setTitle("" + hexStringObdLine1[0]);
              break;
          // IM readiness panel, filled by index: entry 0 is the lamp, on only when its text is
          // "Power on"; entry 1 is a value whose font drops to 11 when it is longer than seven
          // characters; entries 2 and 3 are circled values; entries 4 onward fill the ten status
          // slots, so the list fits at most 14 entries.
          case 91:
              ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
              newlist.clear();
              hasDash = false;
              listView.setVisibility(View.VISIBLE);
              linearShowdtc.setVisibility(View.GONE);
              btnRecyViewOk.setVisibility(View.GONE);
              viewOk.setVisibility(View.GONE);
              listView.setBackgroundDrawable(getResources().getDrawable(R.color.white));
              linear_menu.setBackgroundDrawable(getResources().getDrawable(R.color.white));
              int postion = msg.arg1;
              showActiveView();
              ((ObdActivity) getActivity()).dismisscurrentdialog();
              GridLayoutManager layoutManager3 = new GridLayoutManager(getActivity(), 2);
              ArrayList<ListItem> listIm = new ArrayList<ListItem>();
              listIm.addAll(ObdMainfragment.imlist);
              // Builds saveStr; for entries from index 4 the text "0", "1" or any other value is
              // replaced by one of three strings, giving lines such as "(5)Title text".
              StringBuilder builder = new StringBuilder();
              for (int i = 0; i < listIm.size(); i++) {
                  ListItem imItem = listIm.get(i);
                  String imName = imItem.getTxtInfo();
                  if (i > 3) {
                      if ("0".equals(imName))
                          imName = getString(R.string.obd_share_im_3);
                      else if ("1".equals(imName))
                          imName = getString(R.string.obd_share_im_2);
                      else imName = getString(R.string.obd_share_im_1);
                  }
                  builder.append("(" + (i + 1) + ")" + imItem.getTxtTitle() + " " + imName);
                  builder.append("\n");
              }
              // Drops the newline after the last line; an empty list leaves an empty string.
              if (builder.length() > 0) {
                  builder.deleteCharAt(builder.length() - 1);
              }
              saveStr = builder.toString();

              linaear_im_head.setVisibility(View.VISIBLE);
              listView.setVisibility(View.GONE);
              for (int i = 0; i < listIm.size(); i++) {
                  String pic_name = listIm.get(i).getTxtInfo();
                  String pic_name_detail = listIm.get(i).getTxtTitle();
                  if (i == 0 || i == 2 || i == 3) {
                      if (i == 0) {
                          txt_name1.setBackground(getResources().getDrawable(R.drawable.divial_obd_blue_2));
                          txt_name1.setText(pic_name_detail);
                          if ("Power on".equals(pic_name.trim())) {
                              txt_value_1.setText("on");
                              txt_value_1.setBackground(getResources().getDrawable(R.mipmap.obd_mil_red));
                          } else {
                              txt_value_1.setText("off");
                              txt_value_1.setBackground(getResources().getDrawable(R.mipmap.obd_mil_black));
                          }
                      } else if (i == 2) {
                          txt_name3.setText(pic_name_detail);
                          txt_name3.setBackground(getResources().getDrawable(R.drawable.divial_obd_blue_2));
                          txt_value_3.setVisibility(View.VISIBLE);
                          txt_value_3.setBackground(getResources().getDrawable(R.drawable.bg_circle_purple));
                          txt_value_3.setText(pic_name);
                      } else if (i == 3) {
                          txt_name4.setText(pic_name_detail);
                          txt_name4.setBackground(getResources().getDrawable(R.drawable.divial_obd_blue_2));
                          txt_value_4.setVisibility(View.VISIBLE);
                          txt_value_4.setBackground(getResources().getDrawable(R.drawable.bg_circle_orange));
                          txt_value_4.setText(pic_name);
                      }
                      continue;
                  }
                  if (i == 1) {
                      txt_name2.setText(pic_name_detail);
                      txt_name2.setBackground(getResources().getDrawable(R.drawable.divial_obd_blue_2));
                      txt_value_2.setVisibility(View.VISIBLE);
                      if (pic_name.length() > 7) {
                          txt_value_2.setTextSize(11);
                      } else {
                          txt_value_2.setTextSize(20);
                      }
                      txt_value_2.setText(pic_name);
                      continue;
                  }
                  int j = i - 4;
                  tvArr[j].setText(pic_name_detail);
                  if ("0".equals(pic_name)) {
                      ivArr[j].setImageDrawable(getResources().getDrawable(R.mipmap.obd_status_erroe));
                      tvArr[j].setBackground(getResources().getDrawable(R.drawable.divial_obd_blue_3));
                  } else if ("1".equals(pic_name)) {
                      ivArr[j].setImageDrawable(getResources().getDrawable(R.mipmap.obd_status_right));
                      tvArr[j].setBackground(getResources().getDrawable(R.drawable.divial_obd_blue_3));
                  } else {
                      ivArr[j].setImageDrawable(getResources().getDrawable(R.mipmap.obd_status_other));
                      tvArr[j].setBackground(getResources().getDrawable(R.drawable.divial_obd_black_2));
                  }
              }
              // Cleared so the next DiagMenuInitIM starts empty. With arg1 of 0 the worker is
              // released at once; it must already be waiting, because DiagMenuIMShow posts this
              // message while holding obj.
              ObdMainfragment.imlist.clear();
              if (postion == 0) {
                  try {
                      synchronized (obj) {
                          obj.notify();
                      }
                  } catch (Exception ignored) {

                  }
              }
              ((ObdActivity) getActivity()).getRightImageView2().setVisibility(View.VISIBLE);

              break;
          // DTC editor: tv1 and tv2 show the texts for the message and notice ids, and each button
          // shows one character of the value, which must be at least five characters long. Each
          // button opens a picker: P, C, B or U for the first, 0 to 3 for the second, and hex
          // digits 0 to F for the other three.
          case 80:
              ((ObdActivity) getActivity()).getBackView().setVisibility(View.VISIBLE);
              newlist.clear();
              hasDash = false;
              listView.setVisibility(View.GONE);
              linearShowdtc.setVisibility(View.VISIBLE);
              btnRecyViewOk.setVisibility(View.GONE);
              listView.setBackgroundDrawable(getResources().getDrawable(R.color.white));
              linear_menu.setBackgroundDrawable(getResources().getDrawable(R.color.white));
              viewOk.setVisibility(View.GONE);
              int iMessageId = msg.arg1;
              int iNoticeId = msg.arg2;
              Long[] longs = new Long[2];
              longs[0] = (long) iMessageId;
              longs[1] = (long) iNoticeId;
              String[] hexStringObdLine2 = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, longs);
              tv1.setText(hexStringObdLine2[0]);
              tv2.setText(hexStringObdLine2[1]);
              String uImValue = (String) msg.obj;
              btn1.setText(uImValue.charAt(0) + "");
              btn2.setText(uImValue.charAt(1) + "");
              btn3.setText(uImValue.charAt(2) + "");
              btn4.setText(uImValue.charAt(3) + "");
              btn5.setText(uImValue.charAt(4) + "");
              ArrayList<String> myList1 = new ArrayList<>();
              myList1.add("P");
              myList1.add("C");
              myList1.add("B");
              myList1.add("U");

              ArrayList<String> myListA2B2 = new ArrayList<>();
              myListA2B2.add("0");
              myListA2B2.add("1");
              myListA2B2.add("2");
              myListA2B2.add("3");
              ArrayList<String> mylistcd = new ArrayList<>();
              for (int i = 0; i < 10; i++) {
                  mylistcd.add(i + "");
              }
              mylistcd.add("A");
              mylistcd.add("B");
              mylistcd.add("C");
              mylistcd.add("D");
              mylistcd.add("E");
              mylistcd.add("F");
              setBtnClick(btn1, myList1, 1);
              setBtnClick(btn2, myListA2B2, 2);
              setBtnClick(btn3, mylistcd, 3);
              setBtnClick(btn4, mylistcd, 4);
              setBtnClick(btn5, mylistcd, 5);
              try {
                  ((ObdActivity) getActivity()).showMainView();
              } catch (Exception ignored) {
              }
              break;
          // Answer to getCharArray: copies the first character of each button into char1 and wakes
          // the worker waiting on msgobj.
          case 82:
              char1=new char[5];
              char1[0]=btn1.getText().toString().charAt(0);
              char1[1]=btn2.getText().toString().charAt(0);
              char1[2]=btn3.getText().toString().charAt(0);
              char1[3]=btn4.getText().toString().charAt(0);
              char1[4]=btn5.getText().toString().charAt(0);
              try {
                  synchronized (msgobj) {
                      msgobj.notify();
                  }
              } catch (Exception ignored) {
              }
                break;
          // Loading dialog: 200 shows it, and 201 and 202 show a message and close it.
          case 200:
              new LoadingDialog.Builder(getActivity()).show();
              break;
          case 201:
              Toast.makeText(getActivity(), getString(R.string.str_feedback_8), Toast.LENGTH_SHORT).show();
              LoadingDialog.dismissLoading();
              break;
          case 202:
              Toast.makeText(getActivity(), getString(R.string.str_feedback_9), Toast.LENGTH_SHORT).show();
              LoadingDialog.dismissLoading();

              break;

     }

      }

  }

  /**
   * First visible row, saved by onItemClick when slong[0] is 723 and set to 0 otherwise; cases 1
   * and 40 scroll back to it.
   */
  public static int postion2=0;
  /**
   * Shows a standard menu and blocks the calling thread until the user answers, then returns
   * fanhui: the clicked entry's value, -1 for back or -2 for clear all. Returns -1 at once after
   * onDestroy. It must not run on the main thread, because the handler that builds the screen runs
   * there.
   */
  public   long DiagMenuShow(int postion) {
    if(mHandler==null ||obj==null){
      return -1;
    }else {
      if(longlist==null){
        return -1;
      }
      slong=new Long[longlist.size()];
      for (int i=0;i<longlist.size();i++){
        slong[i] = longlist.get(i);
      }
      currentMapKey=longlist.toString();
      // Example: after DiagMenuInitId(100), DiagMenuAddId(5, 200) and DiagMenuAddId(6, 201), slong
      // is [100, 200, 201] and idlist is [1, 5, 6]; with three strings returned, the entries are
      // (5, s[1], 0) and (6, s[2], 1). If only the title is returned, the entries come from
      // strlist, with idlist read from index 1.
      String[] s = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, slong);
      if (s != null && s.length > 0) {
        caiDan = s[0];
        if (s.length == 1) {
          int temp = 0;
          for (int i = 0; i < strlist.size(); i++) {
            temp = idlist.get(i + 1);
            ListItem mList1 = new ListItem(temp, strlist.get(i), i);
            list.add(mList1);
          }
        } else {
          int j = 0;
          for (int i = 1; i < s.length; i++) {
            j = i - 1;
            ListItem mList = new ListItem(idlist.get(i), s[i], j);
            list.add(mList);
          }
        }
      }
      showIm=false;
      Message msg= Message.obtain();
      msg.what=1;
      msg.obj="A";
      msg.arg1=postion;
      ObdMainfragment.mHandler.sendMessage(msg);
      // Any exception while waiting, including an interrupt, is swallowed, and the current fanhui
      // is returned.
      try {
        synchronized (ObdMainfragment.obj) {
          ObdMainfragment.obj.wait();
        }
      } catch (Exception ignored) {

      }
      // On a forward answer the position is saved under this menu's key and the click flag is
      // cleared, except for the one fixed key list below, which sets the flag when the map is
      // non-empty; on back the flag is set so the parent menu scrolls back.
      if (fanhui != -1) {
        if (currentMapKey.equals("[624, 625, 626, 627, 628, 629, 630, 631, 632, 633, 634, 635, 636, 637, 638, 639, 640, 641, 642, 643, 644, 645, 646, 647, 649, 650, 651, 652, 653, 883, 882]")) {
          if (ObdActivity.Companion.getClickList().size() > 0) {
            ObdActivity.Companion.setClickFlag(true);
          }
        } else {
          ObdActivity.Companion.setClickFlag(false);
          ObdActivity.Companion.getClickList().put(currentMapKey,keypostion);
        }

      } else {
        if (ObdActivity.Companion.getClickList().size() > 0) {
          ObdActivity.Companion.setClickFlag(true);
        }
      }
      if(fanhui == -1 && postion == 1){
        Message msg1= Message.obtain();
        msg1.what = 3;
        msg1.obj="A";
        msg1.arg1=postion;
        ObdMainfragment.mHandler.sendMessage(msg1);
      }
    }
    return fanhui;
  }

  //显示图像类型选择菜单，阻塞等待选择结果
  public long DiagImageMenuShow(int postion) {
    if(longlist==null){
      return -1;
    }
    slong=new Long[longlist.size()];
    String[] s = new String[slong.length];
    for (int i=0;i<longlist.size();i++){
      slong[i] = longlist.get(i);
      if (i == 0) {
        s[0] = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, slong[0])[0];
      } else {
        s[i] = "" + slong[i];
      }
    }
    if (s.length > 0) {
      caiDan = s[0];
      if (s.length == 1) {
        for (int i = 0; i < strlist.size(); i++) {
          ListItem mList1 = new ListItem(idlist.get(i + 1), strlist.get(i));
          list.add(mList1);
        }
      } else {
        for (int i = 1; i < s.length; i++) {
          ListItem mList = new ListItem(idlist.get(i), s[i]);
          list.add(mList);
        }
      }
    }
    showIm=false;
    Message msg= Message.obtain();
    msg.what=40;
    msg.obj="A";
    ObdMainfragment.mHandler.sendMessageDelayed(msg, 20);
    try {
      synchronized (ObdMainfragment.obj) {
        ObdMainfragment.obj.wait();
      }
    } catch (Exception ignored) {

    }
    if (fanhui == -1) {
      if (ObdActivity.Companion.getClickList().size() > 0) {
        ObdActivity.Companion.setClickFlag(true);
      }
    }
    if (fanhui == -2) {
      Message msg1 = mHandler.obtainMessage();
      msg1.what = 4;
      mHandler.sendMessageDelayed(msg1, 20);
    }
    return fanhui;
  }

  /**
   * Stores the looked-up text of longNameId as the OK button label for the next unit menu.
   */
  public  void Add_UnitMenu_Buttion_JAVA(int id,int longNameId)
  {
    okName= ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) longNameId)[0];
  }

  /**
   * Unit menu variant: posts code 70, waits on obj and returns fanhui; a row click answers with
   * that row's value and the OK button answers -1.
   */
  public   long DiagUnitMenuShow(int postion) {
    showIm = false;
    if(longlist==null){
      return -1;
    }
    slong=new Long[longlist.size()];
    for (int i=0;i<longlist.size();i++){
      slong[i] = longlist.get(i);
    }
    String[] s = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, slong);
    if(s!=null&&s.length>0){
      caiDan=s[0];
      int temp=0;
      if (s.length == 1) {
        for (int i = 0; i < strlist.size(); i++) {
          temp = idlist.get(i + 1);
          ListItem mList1 = new ListItem(temp, strlist.get(i));
          list.add(mList1);
        }
      } else {
        for (int i = 1; i < s.length; i++) {
          ListItem mList = new ListItem(idlist.get(i), s[i]);
          list.add(mList);
        }
      }
    }
    Message msg= Message.obtain();
    msg.what=70;
    msg.obj="A";
    msg.arg1=postion;
    ObdMainfragment.mHandler.sendMessage(msg);
    try {
      synchronized (ObdMainfragment.obj) {
        ObdMainfragment.obj.wait();
      }
    } catch (Exception ignored) {

    }
    if (fanhui == -1) {
      if (ObdActivity.Companion.getClickList().size() > 0) {
        ObdActivity.Companion.setClickFlag(true);
      }
    }
    return fanhui;
  }

  /**
   * Appends an entry id to longlist and its return value to idlist; both lists grow together, so
   * idlist index i matches longlist index i.
   */
  public  void DiagMenuAddId(int uId,long i) {
    if(longlist==null){
      return;
    }
    longlist.add(i);
    if(idlist==null){
      return;
    }
    idlist.add(uId);
  }
  /**
   * Appends a literal text entry: its text goes to strlist and its value to idlist. These entries
   * are used when the id lookup returns only the title.
   */
  public  void DiagMenuAddString(int uId,String i) {
    if(strlist==null){
      return;
    }
    strlist.add(i);
    if(idlist==null){
      return;
    }
    idlist.add(uId);
  }

  public void DiagMenuAddImageId(int uId,long i) {
    if(longlist==null){
      return ;
    }
    longlist.add(i);
    if(idlist==null){
      return;
    }
    idlist.add(uId);
  }
  /**
   * Starts a new menu: clears all builder and display lists, then adds the title id with value 1
   * at index 0 so that later ids line up with their strings.
   */
  public   void DiagMenuInitId(long id) {
    if(list==null){
      return;
    }
    list.clear();
    list2.clear();
    longlist.clear();
    strlist.clear();
    idlist.clear();
    longlist.add(id);
    idlist.add(1);
    ObdMainfragment.isdelete=false;
  }
  public void DiagMenuInitImageId(long id, int iimgType) {
    if(list==null){
      return;
    }
    list.clear();
    list2.clear();
    longlist.clear();
    strlist.clear();
    idlist.clear();
    longlist.add(id);
    idlist.add(1);
    iImageType = iimgType;
    ObdMainfragment.isdelete=false;
  }
  /**
   * Only posts the title update; the editor comes from DiagMenuDtcLookItem and the wait from
   * DiagMenuDtcShow.
   */
  public void DiagMenuInitDtc(long id) {
    Message message = mHandler.obtainMessage();
    message.what = 81;
    message.obj = id;
    mHandler.sendMessage(message);
    ObdMainfragment.isdelete = false;
  }
  /**
   * Starts an IM panel: sets the title and empties imlist for the DiagMenuAddStringImItem calls
   * that follow.
   */
  public void DiagMenuInitIM(long id) {
    Message message = mHandler.obtainMessage();
    message.what = 90;
    message.obj = id;
    mHandler.sendMessage(message);
    imlist.clear();
    ObdMainfragment.isdelete = false;
  }


  public void DiagMenuAddStringImItem(int pvalue,String txtInfo, String imgTitile) {
    ListItem imListItem = new ListItem(txtInfo, imgTitile, pvalue);
    imlist.add(imListItem);

  }
  /**
   * Posts the DTC editor screen without blocking; the worker then waits in DiagMenuDtcShow.
   */
  public void DiagMenuDtcLookItem(int iMessageId, int iNoticeId, String uImValue) {
    showIm = false;
    Message message = Message.obtain();
    message.what = 80;
    message.arg1 = iMessageId;
    message.arg2 = iNoticeId;
    message.obj = uImValue;
    mHandler.sendMessage(message);

  }

  /**
   * Posts the IM panel while holding obj, so case 91 can only notify once this thread is waiting.
   * An arg1 of 0 returns at once; any other value waits for another notify, such as the back path.
   */
  public long DiagMenuIMShow(int postion) {
    showIm = true;
    Message msg = Message.obtain();
    msg.what = 91;
    msg.arg1 = postion;

    try {
      synchronized (ObdMainfragment.obj) {
        ObdMainfragment.mHandler.sendMessage(msg);
        //阻塞当前线程
        ObdMainfragment.obj.wait();
      }
    } catch (Exception ignored) {


    }
    if (fanhui == -2) {
      Message msg1 = mHandler.obtainMessage();
      msg1.what = 4;
      mHandler.sendMessage(msg1);
    }
    if (fanhui == -1) {
      if (ObdActivity.Companion.getClickList().size() > 0) {
        ObdActivity.Companion.setClickFlag(true);
      }
    }


    return fanhui;
  }

  /**
   * Waits for the DTC editor's OK button, which answers 1, or for the back path.
   */
  public long DiagMenuDtcShow(int postion) {
    try {
      synchronized (ObdMainfragment.obj) {
        //阻塞当前线程
        ObdMainfragment.obj.wait();
      }
    } catch (Exception ignored) {
    }
    if (fanhui == -1) {
      if (ObdActivity.Companion.getClickList().size() > 0) {
        ObdActivity.Companion.setClickFlag(true);
      }
    }
    return fanhui;
  }

  /**
   * Maps the language code to a folder name: Chinese, English and German get their own folder, and
   * any other language, such as "fr", falls back to "cn". language must have been set in
   * onCreateView.
   */
  public static String getCountryFolder(Context context) {
    if (language.endsWith("zh")) {
      return "cn";
    } else if (language.endsWith("en")) {
      return "en";
    } else if (language.endsWith("de")) {
      return "de";
    } else
      return "cn";
  }


  /**
   * Builds a file path under externalDir's fixed subfolder, choosing the language folder by the
   * same rule as getCountryFolder, so German gives .../de/fileName.
   */
  public static String getCountryLanuage(Context context, String fileName, int iSortID) {
    String outDir;
    if (iSortID == 100) {
      outDir = externalDir + "/bmw";
    } else {
      outDir = externalDir + "/bmw";
    }
    if (language.endsWith("zh")) {
      return outDir + "/cn/" + fileName;
    } else if (language.endsWith("en")) {
      return outDir + "/en/" + fileName;
    } else if (language.endsWith("de")) {
      return outDir + "/de/" + fileName;
    } else
      return outDir + "/cn/" + fileName;
  }




  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_obd_menu_main, null);
    listView = view.findViewById(R.id.list_view);
    listView3 = view.findViewById(R.id.list_view3);
    search = view.findViewById(R.id.diag_menu_search);
    search_view = view.findViewById(R.id.search_view);
    linaear_im_head = view.findViewById(R.id.linaear_im_head);
    txt_name1 = view.findViewById(R.id.txt_name1);
    txt_name2 = view.findViewById(R.id.txt_name2);
    txt_name3 = view.findViewById(R.id.txt_name3);
    txt_name4 = view.findViewById(R.id.txt_name4);
    txt_name5 = view.findViewById(R.id.txt_name5);
    txt_name6 = view.findViewById(R.id.txt_name6);
    txt_name7 = view.findViewById(R.id.txt_name7);
    txt_name8 = view.findViewById(R.id.txt_name8);
    txt_name9 = view.findViewById(R.id.txt_name9);
    txt_name10 = view.findViewById(R.id.txt_name10);
    txt_name11 = view.findViewById(R.id.txt_name11);
    txt_name12 = view.findViewById(R.id.txt_name12);
    txt_name13 = view.findViewById(R.id.txt_name13);
    txt_name14 = view.findViewById(R.id.txt_name14);


    txt_value_1 = view.findViewById(R.id.txt_value_1);
    txt_value_2 = view.findViewById(R.id.txt_value_2);
    txt_value_3 = view.findViewById(R.id.txt_value_3);
    txt_value_4 = view.findViewById(R.id.txt_value_4);
    iv_value_5 = view.findViewById(R.id.iv_value_5);
    iv_value_6 = view.findViewById(R.id.iv_value_6);
    iv_value_7 = view.findViewById(R.id.iv_value_7);
    iv_value_8 = view.findViewById(R.id.iv_value_8);
    iv_value_9 = view.findViewById(R.id.iv_value_9);
    iv_value_10 = view.findViewById(R.id.iv_value_10);
    iv_value_11 = view.findViewById(R.id.iv_value_11);
    iv_value_12 = view.findViewById(R.id.iv_value_12);
    iv_value_13 = view.findViewById(R.id.iv_value_13);
    iv_value_14 = view.findViewById(R.id.iv_value_14);
    tvArr = new TextView[]{txt_name5, txt_name6, txt_name7, txt_name8, txt_name9, txt_name10, txt_name11, txt_name12, txt_name13, txt_name14};
    ivArr = new ImageView[]{iv_value_5, iv_value_6, iv_value_7, iv_value_8, iv_value_9, iv_value_10, iv_value_11, iv_value_12, iv_value_13, iv_value_14};
    empty = view.findViewById(R.id.diag_menu_search_clear);
    empty.setOnClickListener(v -> search.setText(""));
    empty.setVisibility(View.INVISIBLE);
    search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Typing Enter removes the line break and hides the keyboard; setText fires this watcher
        // again, which then takes the filter branch with the cleaned text.
        if ((search.getText().toString().indexOf("\r") >= 0)
                || (search.getText().toString().indexOf("\n") >=0)) {
          hideInput(search);
          search.setText(search.getText().toString().replace("\r", "").replace("\n", ""));
          search.setSelection(search.getText().toString().length());
        } else {

          // The update is posted with a 20 ms delay: empty text restores the full list (code 22)
          // and any other text filters it (code 11).
          if (search.getText() == null || search.getText().toString().length() <= 0) {
            empty.setVisibility(View.INVISIBLE);
            Message msg = mHandler.obtainMessage();
            msg.what = 22;
            msg.obj = search.getText().toString().trim();
            mHandler.sendMessageDelayed(msg, 20);

          } else {
            empty.setVisibility(View.VISIBLE);
            Message msg = mHandler.obtainMessage();
            msg.what = 11;
            msg.obj = search.getText().toString().trim();
            mHandler.sendMessageDelayed(msg, 20);
          }
        }
      }
    });
    linearShowdtc = view.findViewById(R.id.linear_showdtc);
    tv1 = linearShowdtc.findViewById(R.id.miaoshu_1);
    tv2 = linearShowdtc.findViewById(R.id.miaoshu_2);
    btn1 = linearShowdtc.findViewById(R.id.btn_1);
    btn2 = linearShowdtc.findViewById(R.id.btn_2);
    btn3 = linearShowdtc.findViewById(R.id.btn_3);
    btn4 = linearShowdtc.findViewById(R.id.btn_4);
    btn5 = linearShowdtc.findViewById(R.id.btn_5);
    btnOk = linearShowdtc.findViewById(R.id.btn_ok);
    btnRecyViewOk = view.findViewById(R.id.btn_ok2);
    viewOk = view.findViewById(R.id.viewok);
    linear_menu = view.findViewById(R.id.linear_menu);
    showIm = false;
    // Fresh entry lists and handler for each view; the monitors and builder lists are created in
    // initView.
    list = new ArrayList<ListItem>();
    imlist = new ArrayList<ListItem>();
    mHandler=new ObdMainfragment.Mhandler();
    char1=new char[5];
    // DTC OK button: answers 1 to the worker waiting in DiagMenuDtcShow.
    btnOk.setOnClickListener(v -> {
      ((ObdActivity) getActivity()).LogSave("--android_click--点击:确定");
      fanhui = 1;
      //synchronized 是java的办法加锁
      synchronized (obj) {
        obj.notify();//唤醒等待的线程
      }
    });
    btnRecyViewOk.setOnClickListener(v -> {
      ((ObdActivity) getActivity()).LogSave("--android_click--点击:确定");
      // On the dashboard menu, fanhui keeps the value set by the last row click; on other menus OK
      // answers -1.
      if(hasDash==false){
        fanhui = -1;
      }

      //synchronized 是java的办法加锁
      synchronized (obj) {
        obj.notify();//唤醒等待的线程
      }
    });
    externalDir = getContext().getExternalFilesDir(null).getPath();
    language = getResources().getConfiguration().locale.getLanguage();


    initView();
    return view;
  }
  Thread mythread;


  private void initView() {
      nav_bar = (HiNavigationBar) getActivity().findViewById(R.id.nav_bar);
      longlist = new ArrayList<>();
      strlist = new ArrayList<>();
      idlist = new ArrayList<>();
      obj = new Object();
      msgobj = new Object();
      // 0 means no answer yet.
      fanhui = 0;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public void onItemClick(@Nullable View view, int postion) {
    // A position of -1 means no row and is ignored.
    if(postion==-1){
      return;
    }
    ListItem mList;
    // Filtered view: the position indexes newlist, and the entry's own position gives its place in
    // the full list.
    if(newlist.size()>0){
      mList= newlist.get(postion);

      keypostion = mList.getPosition();
    }else {
      mList= list2.get(postion);

      keypostion = postion;
    }
    lastClickPostion=postion;
    isdelete=true;

    ObdActivity.Companion.setClickFlag(false);
    ObdActivity.Companion.getClickList().put(currentMapKey,keypostion);

    adapter.notifyDataSetChanged();
    search.setText("");
    hideInput(search);
    // The answer is the entry's value from idlist.
    fanhui = mList.getImgTitle();
    if(slong[0]==723){
      postion2  = ((MyLinearLayoutManager)listView.getLayoutManager()).findFirstVisibleItemPosition();
    }else {
      postion2=0;
    }
    // Calls the handler directly instead of posting, so the full list is restored before the
    // worker is woken and no queued restore runs later.
    mHandler.removeMessages(22);
    mHandler.handleMessage(mHandler.obtainMessage(22));
    newlist.clear();
    // On the dashboard menu the row text must be a number, because Integer.valueOf throws
    // otherwise; the worker keeps waiting for the OK button.
    if(hasDash==false){

      //synchronized 是java的办法加锁
      synchronized (obj) {
        obj.notify();//唤醒等待的线程
      }
    }else {
      iImageType = Integer.valueOf(mList.getTxtInfo());
      adapter.notifyDataSetChanged();

    }


  }
  //返回键、
  public void setLastMainMenu(int pvalue){
    ((ObdActivity) getActivity()).dismisscurrentdialog();
    // Back path: menus whose first id is 0 ignore it. A pvalue of 0 answers -1 and any other value
    // -2, and both monitors are notified so a worker waiting in a Show method or in getCharArray
    // returns.
    if(longlist.size()>0){
      if(longlist.get(0)==0){
        return;

      }
    }
    if(pvalue==0){
      fanhui = -1;
    }else {
      fanhui = -2;
    }
    //退出当前菜单
    try {
      //synchronized 是java的办法加锁
      synchronized (msgobj) {
        msgobj.notify();//唤醒等待的线程
      }
      //synchronized 是java的办法加锁
      synchronized (obj) {
        obj.notify();//唤醒等待的线程
      }
    } catch (Exception ignored) {


    }
  }
  /**
   * Posts code 82 while holding msgobj, so the handler's notify comes only after this thread
   * waits. Returns the five characters, or the previous contents if the back path woke the thread.
   */
  public char[] getCharArray(){
    Message message = Message.obtain();
    message.what = 82;
    try {
      synchronized (msgobj) {
        mHandler.sendMessage(message);
        msgobj.wait();
      }
    } catch (Exception ignored) {

    }
    return char1;

  }
  public void showActiveView(){
    try {

      Method method = PowerManager.class.getMethod("isScreenOn");

      boolean active = (boolean) method.invoke((PowerManager) (getActivity().getSystemService(Context.POWER_SERVICE)));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
  /**
   * Clears the shared static state and pending messages; afterwards the methods that check for
   * null, such as DiagMenuShow, return early.
   */
  @Override
  public void onDestroy() {
    list=null;
    caiDan=null;
    fanhui = 0;
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    mHandler = null;
    slong = null;
    obj = null;
    msgobj = null;
    longlist = null;
    strlist = null;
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
  /**
   * 初始化
   *
   */
  public void initListView(RecyclerView.LayoutManager layoutManager, int temp, int takeing) {
    // Copies list into list2 so that search and appended rows leave the worker's list unchanged;
    // longlist must be non-empty. When the first id is 888, the search box is hidden and an extra
    // row with value 1 is appended.
    list2.clear();
    list2.addAll(list);
    if (longlist.get(0) == 888) {
      search_view.setVisibility(View.GONE);
      list2.add(new ListItem(1, getString(R.string.update_log_1)));
    }
    adapter = new ObdMainAdapter(getContext(), temp, list2);
    listView.setLayoutManager(layoutManager);
    listView.setAdapter(adapter);
    adapter.setOnItemClickListener(this);

  }

  /**
   * 初始化
   *
   */
  public void initImListView(RecyclerView.LayoutManager layoutManager, int temp, List<ListItem> listitemlist, RecyclerView listView) {
    imadapter = new ObdIMAdapter(getContext(), temp, listitemlist);
    listView.setLayoutManager(layoutManager);
    listView.setAdapter(imadapter);


  }

  /**
   * Unit rows answer at once: a click sets fanhui to the row's value and wakes the worker.
   */
  public void initUnitListView(RecyclerView.LayoutManager layoutManager, int temp, int takeing) {
    list2.clear();
    list2.addAll(list);

    ObdUnitMainAdapter iadapter = new ObdUnitMainAdapter(getContext(), temp, list2);
    listView.setLayoutManager(layoutManager);
    listView.setAdapter(iadapter);
    iadapter.setList(list2);
    iadapter.notifyDataSetChanged();
    iadapter.setOnItemClickListener(new ItemClickListener() {

      @Override

      public void onItemClick(@Nullable View view, int postion) {
        fanhui = list2.get(postion).getImgTitle();
        keypostion = postion;
        synchronized (obj) {
          obj.notify();
        }

      }
    });

  }





/**
 * Always clears focus from the search box, then hides the keyboard for edit's window.
 */
public void hideInput(AutoCompleteTextView edit) {
    search.clearFocus();
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
}
  /**
   * Stores saveStr with the current time, formatted as yyyy-MM-dd HH:mm:ss, and the current title
   * through the DAO on the calling thread, then posts 999 to show the save dialog.
   */
  public void saveLog() {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String time = simpleDateFormat.format(new Date());
    String car    = nav_bar.getTitle().getText().toString();
    DiagSaveLog logBean=new DiagSaveLog(0,"OBD",time,car,saveStr);
    ObdActivity.Companion.getDiagSaveLogDao().insert(logBean);
    Message message = mHandler.obtainMessage();
    message.what = 999;
    message.obj = logBean;
    mHandler.sendMessage(message);
  }

  /**
   * Opens the character picker for one DTC button; positions 1 and 2 use size 30 and the others
   * 48.
   */
  public void setBtnClick(Button btn1, ArrayList<String> list1, int dijiwei1) {
    btn1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dijiwei = dijiwei1;
        int size=48;
        if(dijiwei==1||dijiwei==2){
          size=30;
        }

        ShowEnjoyDialogFragment.showFragmentGridguzhangma(getActivity(), ObdMainfragment.this, true, size, 100,dijiwei);

      }

    });

  }


  @Override
  public void onEnsureData(OptionItem resultItem, String result) {
    // Writes the picked value to the button chosen in setBtnClick; values outside 1 to 5 change
    // nothing.
    if(dijiwei==1){
      btn1.setText(resultItem.getValue());
    }else if(dijiwei==2){
      btn2.setText(resultItem.getValue());

    }else if(dijiwei==3){
      btn3.setText(resultItem.getValue());

    }else if(dijiwei==4){
      btn4.setText(resultItem.getValue());

    }else if(dijiwei==5){
      btn5.setText(resultItem.getValue());

    }
  }



}
