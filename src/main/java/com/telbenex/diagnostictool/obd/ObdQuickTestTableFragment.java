/*
 * Shows the results of an OBD quick test and links a worker thread to the UI. The worker calls
 * QuickTestInit to reset, QuickTestAddItemId for each result or progress line, then
 * QuickTestNoBlockShow while scanning or QuickTestBlockShow to wait for the user. Each of these
 * posts a numbered message to Mhandler, which updates the shared static map, progress list and row
 * list on the handler's thread. Blocking calls park on msgobj until onEnterClick or
 * setLastMainMenu notifies it, and exit paths park on tempobj until message 94 is handled.
 */
package com.telbenex.diagnostictool.obd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.telbenex.diagnostictool.R;
import com.telbenex.diagnostictool.adapter.ObdQuickTestAdapter;
import com.telbenex.diagnostictool.view.MyLinearLayoutManager;
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils;
import com.rmondjone.xrecyclerview.XRecyclerView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.devio.hi.ui.title.HiNavigationBar;

import model.DataFlow;

import listener.QuickTestEnterListener;

public class ObdQuickTestTableFragment extends Fragment implements View.OnClickListener, QuickTestEnterListener {

	public static ArrayList<String> list = new ArrayList<>();
	public static String externalDir = null;
	public static String language = null;
	public static char ret = 0;
	public static int totalPage = 1;
	public static int currentpage = 1;
	static String[] titles1 = null;
	public static String caiDan = null;
	static int temp = 0;
	public static boolean isexit = false;
	public static int retStr = -1;
	View view;
	static Object tempobj;
	static Object msgobj;
	private XRecyclerView mRecyclerView;
	public TextView tv_title;
	private ObdQuickTestAdapter mAdapter;
	static ArrayList<DataFlow> mListViewData;
	HiNavigationBar nav_bar;
	public TextView tvZhixing;
	public ProgressBar iProgesss2;
	boolean stopThread = true;
	public static Mhandler mHandler = null;
	static ArrayList<String> progressList;
	static LinkedHashMap<String, String> map;
	Thread mythread;
	
	
	@Override
	public void onClick(View v) {
	
	}
	
	
	/**
	 * Maps the language code stored in onCreateView to a folder name by its suffix, falling back
	 * to cn; language must already be set.
	 */
	public static String getCountryFolder(Context context) {
		if (language.endsWith("zh")) {
			return "cn";
		} else if (language.endsWith("en")) {
			return "en";
		} else if (language.endsWith("de")) {
			return "de";
		} else {
			return "cn";
		}
	}
	
	/**
	 * Builds externalDir/obd/<folder>/s with the same suffix rules as getCountryFolder, so
	 * language en with s a.txt gives .../obd/en/a.txt; both type branches give the same base.
	 */
	public static String getCountryLanuage(Context context, String s, int type) {
		String sdpath;
		if (type == 0) {
			sdpath = externalDir + "/obd";
		} else {
			sdpath = externalDir + "/obd";
		}
		
		if (language.endsWith("zh")) {
			return sdpath + "/cn/" + s;     // Chinese
		} else if (language.endsWith("en")) {
			return sdpath + "/en/" + s;    // English
		} else if (language.endsWith("de")) {
			return sdpath + "/de/" + s;     // German
		} else {
			return sdpath + "/cn/" + s;     // Chinese
		}
	}
	
	
	public class Mhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 80: {
					tv_title.setText(R.string.str_quick_title_success);
					((ObdActivity)getActivity()).dismisscurrentdialog();
					// Pages hold 20 rows: 45 entries give 45/20+1 = 3 pages, while 40 give exactly
					// 2.
					if(map.size()%20==0){
						totalPage = (map.size())/(20);
					}else{
						totalPage = (map.size())/(20)+1;
					}
					tvZhixing.setVisibility(View.GONE);
					iProgesss2.setVisibility(View.GONE);
					// Type 2 marks the finished list; message 97 renders with type 1 while
					// scanning.
					showView(2);
					((ObdActivity) getActivity()).showQuickTestView();
					// Drops the buffered progress lines and the ZhenDuanUtils buffer so the next
					// run starts empty.
					ZhenDuanUtils.expresslistbin= null;
					progressList.clear();
				}
				break;
				// Progress lines (nameid 23) are queued here, and message 97 shows only the first
				// one.
				case 90:
					String str = (String) msg.obj;
					progressList.add(str);
					break;
				case 1:
					if (caiDan != null) {
						nav_bar.setTitle(caiDan);
					}
					break;
				case 94:
					isexit = false;
					// Wakes the worker parked on tempobj in QuickTestBlockShow or
					// QuickTestNoBlockShow; the handler can take this lock only once that worker
					// is inside wait.
					synchronized (tempobj) {
						tempobj.notify();
					}
					// temp is 1 when the exit came from QuickTestNoBlockShow and is otherwise the
					// value given to setLastMainMenu; 0 or 1 closes the activity, and other values
					// return to the main menu.
					if (temp == 1 || temp == 0) {
						getActivity().finish();
						temp = 0;
					} else {
						showLastMainMenu();
					}
					
					break;
				case 96:
					// The payload is name#value,nameid from QuickTestAddItemId; the name is the
					// row key, so a repeated name overwrites its value but keeps its first
					// position in the LinkedHashMap.
					String[] ss = ((String) msg.obj).split("#");
					if (ss.length == 1) {
						map.put(ss[0], "");
					} else {
						map.put(ss[0], ss[1]);
					}
					break;
				case 97:
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText(R.string.obd_scanning);
					if((map.size())%20==0){
						totalPage = (map.size())/(20);
					}else{
						totalPage = (map.size())/(20)+1;
					}
					if(progressList.size()>0){
						tvZhixing.setVisibility(View.VISIBLE);
						iProgesss2.setVisibility(View.VISIBLE);
						String title = progressList.get(0);
						// An entry such as name#45% shows the text name followed by 45%, and sets
						// the bar to 45 after the percent sign is stripped.
						String progstr[] = title.split("#");
						tvZhixing.setText(progstr[0]+"    "+progstr[1]);
						progstr[1] = progstr[1].replace("%", "");
						iProgesss2.setProgress(Integer.valueOf(progstr[1].trim()));
					}else{
						tvZhixing.setVisibility(View.GONE);
						iProgesss2.setVisibility(View.GONE);
					}
					
					showView(1);
					try {
						// isScreenOn is looked up by reflection; with the screen off the switch is
						// left early, so showQuickTestView is skipped but the buffers are still
						// cleared.
						Method method = PowerManager.class.getMethod("isScreenOn");
						PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
						if((boolean)method.invoke(pm)==false){
							ZhenDuanUtils.expresslistbin= null;
							progressList.clear();
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						((ObdActivity)getActivity()).showQuickTestView();
					} catch (Exception e) {
					}
					ZhenDuanUtils.expresslistbin= null;
					progressList.clear();
					break;
				case 98:
					// Resets for a new test: clears rows, map and progress, sets the title when
					// one was found and returns to page 1 of 1.
					mListViewData.clear();
					map.clear();
					progressList.clear();
					String str1 = (String) msg.obj;
					if (str1 != null && !str1.isEmpty()) {
						nav_bar.setTitle(str1);
					}
					currentpage = 1;
					totalPage = 1;
					break;
				default:
					break;
			}
			
		}
	}
	
	
	@Override
	public void onEnterClick(DataFlow fd, int DataFlowId) {
		// Logs the click with a 1-based item number, stores the 0-based index for
		// QuickTestBlockShow to return, then wakes the worker waiting on msgobj.
		String Str = "--android_click--" + "点击:" + "第" + (DataFlowId + 1) + "项";
		((ObdActivity) getActivity()).LogSave(Str);
		retStr = DataFlowId;
		synchronized (msgobj) {
			msgobj.notify();
		}
		
		
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onResume() {
		((ObdActivity) getActivity()).initDisplayOpinion();
		super.onResume();
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_quicktestview, container, false);
		initView(view);
		// Created on the thread running onCreateView, so its messages are handled there while the
		// worker thread only posts to it.
		mHandler = new Mhandler();
		
		externalDir = getContext().getExternalFilesDir(null).getPath();
		// Language and storage root are kept statically for the path helpers above.
		language = getResources().getConfiguration().locale.getLanguage();
		try {
			mythread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						boolean running = stopThread;
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
			});
			mythread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	@Override
	public void onDestroy() {
		list = null;
		caiDan = null;
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		// Nulling the static handler makes later posting calls from the worker return at once.
		mHandler = null;
		msgobj = null;
		ZhenDuanUtils.listcon = null;
		ZhenDuanUtils.expresslistbin = null;
		mRecyclerView = null;
		mAdapter = null;
		iProgesss2 = null;
		progressList = null;
		nav_bar = null;
		tv_title = null;
		tvZhixing = null;
		view = null;
		super.onDestroy();
		
	}
	
	
	@SuppressLint("WrongConstant")
	public void initView(View view) {
		mRecyclerView = view.findViewById(R.id.xrecyview2);
		nav_bar = getActivity().findViewById(R.id.nav_bar);
		tvZhixing = view.findViewById(R.id.tv_zhixing);
		iProgesss2 = view.findViewById(R.id.progesss2);
		tv_title = view.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.INVISIBLE);
		iProgesss2.setVisibility(View.INVISIBLE);
		tvZhixing.setVisibility(View.INVISIBLE);
		// The lock objects and shared collections are created here, so initView must run before
		// any worker call.
		msgobj = new Object();
		tempobj = new Object();
		mListViewData = new ArrayList<>();
		map = new LinkedHashMap<>();
		progressList = new ArrayList<>();
		mAdapter = new ObdQuickTestAdapter(mListViewData);
		LinearLayoutManager mLayoutManager;
		mLayoutManager = new MyLinearLayoutManager(getContext());
		mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.setLoadingMoreEnabled(false);
		mAdapter.setQuickTestEnterListener(this);
		
		
	}
	
	/**
	 * 横竖屏切换
	 *
	 * @param newConfig      newConfig
	 */
	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		if (isVisible()) {
			((ObdActivity) getActivity()).initDisplayOpinion();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Abandons a pending choice: sets isexit, clears retStr and wakes QuickTestBlockShow, which
	 * then posts 94; i decides in message 94 whether the activity closes (0 or 1) or the main menu
	 * shows.
	 */
	public void setLastMainMenu(int i) {
		((ObdActivity) getActivity()).dismisscurrentdialog();
		ret = 1;
		retStr = -1;
		temp = i;
		isexit = true;
		synchronized (msgobj) {
			msgobj.notify();
		}
	}
	
	public void showLastMainMenu() {
		((ObdActivity) getActivity()).dismisscurrentdialog();
		((ObdActivity) getActivity()).showMainView();
	}
	// 显示列表
	
	public void showView(int type) {
		String[] titles = null;
		mListViewData.clear();
		// Each map value is value,nameid, split on the comma into the second and third DataFlow
		// arguments; the map's insertion order sets the row order.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			titles = String.valueOf(entry.getValue()).split(",");
			DataFlow dataFlow = new DataFlow(String.valueOf(entry.getKey()), titles[0], titles[1]);
			mListViewData.add(dataFlow);
		}
		mAdapter.setList(mListViewData, type);
		mRecyclerView.scrollToPosition(0);
		
	}
	
	
	/**
	 * Posts 80 to show the finished list, then blocks the calling worker on msgobj until a row is
	 * tapped or setLastMainMenu runs; returns the tapped index, or -1 after the exit handshake.
	 */
	public int QuickTestBlockShow() {
		
		if (mHandler == null)
			return -1;
		Message msg = mHandler.obtainMessage();
		msg.what = 80;
		mHandler.sendMessageDelayed(msg, 20);
		synchronized (msgobj) {
			try {
				msgobj.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (isexit == true) {
			if (mHandler == null)
				return -1;
			msg = mHandler.obtainMessage();
			msg.what = 94;
			// The tempobj lock is taken before posting 94, so the handler's notify cannot run
			// before this thread waits.
			synchronized (tempobj) {
				mHandler.sendMessageDelayed(msg, 20);
				try {
					tempobj.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return -1;
		}
		return retStr;
	}
	
	/**
	 * Resets the return state and posts 98 with the title looked up for uTitleId; returns 1 once
	 * posted, or 0 when no handler exists.
	 */
	public char QuickTestInit(int uTitleId) {
		if (mHandler == null)
			return 0;
		ret = 0;
		titles1 = null;
		retStr = -1;
		String[] tempStr=ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) uTitleId);
		Message msg = mHandler.obtainMessage();
		msg.what = 98;
		msg.obj = tempStr == null ? null : tempStr[0];
		mHandler.sendMessage(msg);
		return 1;
	}
	
	
	public int QuickTestAddItemId(int id, int nameid, String strbuf) {
		if (mHandler == null)
			return 0;
		//添加显示数据
		String[] tempStr=ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, (long) nameid);
		if(tempStr==null) return 0;
		Message msg = mHandler.obtainMessage();
		// nameid 23 marks a progress line for message 90; any other id becomes a table row whose
		// value carries the id after a comma. Returns 0 on every path.
		if (nameid == 23) {
			msg.what = 90;
			msg.obj = tempStr[0]+"#"+strbuf;
		} else {
			msg.what = 96;
			msg.obj = tempStr[0]+"#"+strbuf+","+nameid;
		}
		mHandler.sendMessage(msg);
		return 0;
	}
	
	
	/**
	 * Posts 97 to refresh the list while scanning without waiting; if an exit is pending it sets
	 * temp to 1 so message 94 closes the activity, and waits for that handshake before returning
	 * -1.
	 */
	public int QuickTestNoBlockShow() {
		if (mHandler == null)
			return -1;
		Message msg = Message.obtain();
		msg.what = 97;
		mHandler.sendMessageDelayed(msg, 20);
		if (isexit == true) {
			temp = 1;
			msg = Message.obtain();
			msg.what = 94;
			synchronized (tempobj) {
				mHandler.sendMessageDelayed(msg, 20);
				try {
					tempobj.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * Lets the worker poll whether setLastMainMenu has requested an exit.
	 */
	public boolean QuickTestIsQuitReturn() {
		return isexit;
	}
	
	
}
