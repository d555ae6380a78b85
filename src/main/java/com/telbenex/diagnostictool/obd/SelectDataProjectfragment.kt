/*
 * Shows a checkable list of project items that a worker thread loads, then waits for the user to
 * confirm or leave. The worker calls InitSelectProjectTitle to reset the load state and post the
 * title. It then calls AddSelectProjectItem once per row, and then ShowSelectProject.
 * ShowSelectProject posts message 97 to the main-thread handler and blocks on msgobj until
 * isReleased is set. User actions (OK, select-all, item clicks, setLastMainMenu) and onDestroy set
 * ret and wake that thread. The selection, row and lock state live in companion fields, so every
 * instance shares them.
 */
package com.telbenex.diagnostictool.obd

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.ConfirmDialog

import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.adapter.CheckAdapter
import com.telbenex.diagnostictool.zhenduan.DataFlowTableFragment
import com.telbenex.diagnostictool.zhenduan.DiagnosisMenuActivity2
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import com.rmondjone.xrecyclerview.XRecyclerView

import model.CheckableOption

import org.devio.hi.ui.title.HiNavigationBar

/**
 * Implements CheckAdapter.CheckItemListener so that row taps reach itemChecked.
 */
class SelectDataProjectfragment : Fragment(), CheckAdapter.CheckItemListener {


    var dialog: ConfirmDialog? = null
    var nav_bar: HiNavigationBar?=null
    var view2: View? = null
    var btn_ok: Button? = null
    var mRecyclerView:
            XRecyclerView? = null
    var mAdapter: CheckAdapter? = null
    var check_all_cb: CheckBox? = null

    companion object {
        /**
         * Holds the last model passed to setLastMainMenu; onCreateView and onDestroy set it back
         * to 2, and message 94 does nothing while it is 1.
         */
        var temp = 2
        var mHandler: Mhandler? = null
        /**
         * Options the user has ticked; its size is compared with mTableDatas to drive the
         * select-all box and the OK button.
         */
        var checkedList: ArrayList<CheckableOption>? = null
        var list: ArrayList<String>? = ArrayList()
        var caiDan: String? = null
        var msgobj: Any? = null
        var isexit: Boolean = false
        var isSelectAll: Boolean = false
        /**
         * One checked flag per loaded row, by load position; AddSelectProjectItem reads it by
         * indexJ, so a reload with the same menu id restores the ticks.
         */
        var flagList: ArrayList<Boolean> = arrayListOf()
        /**
         * Starts at -1, so the first InitSelectProjectTitle call always counts as a new menu and
         * clears the selections.
         */
        var lastTitleId = -1
        /**
         * Value that ShowSelectProject returns: -1, -2 or 0 as set by setLastMainMenu, or -2 after
         * onDestroy.
         */
        var ret = 0
        @Volatile
        var isReleased = false
        var indexJ = 0   //记录加载项目总数
        /**
         * arg2 of message 97; the value 1 hides select-all and confirms automatically once four
         * items are checked.
         */
        public var ucTypes = 0
        var mTableDatas: ArrayList<CheckableOption>? = null
        var mfristData: ArrayList<String>? = null
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the one
     * running onCreateView. Codes: 97 shows the list, 98 sets the title and resets the mode, 1 and
     * 95 set the title, 94 releases the waiter.
     */
    inner class Mhandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                97 -> {
                    // In this mode the activity closes instead of showing the list, and it returns
                    // without notifying msgobj.
                    if (DiagnosisMenuActivity2.types == 102 && DataFlowTableFragment.temp == 1) {
                        (activity as DiagnosisMenuActivity2?)!!.dismisscurrentdialog()
                        DiagnosisMenuActivity2.isNormalExit = true
                        activity!!.finish()
                        DataFlowTableFragment.temp = 2
                        return
                    }
                    val num: Int = msg.arg1
                    val ucType: Int = msg.arg2
                    // Stored in the companion so that itemChecked can apply the four-item rule.
                    ucTypes = ucType
                    if (ucTypes == 1) {
                        check_all_cb!!.visibility = View.INVISIBLE
                    } else {
                        check_all_cb!!.visibility = View.VISIBLE
                    }

                    showView(num)

                    // A selection still held in checkedList from the same menu id re-enables OK
                    // right away.
                    if (checkedList!!.size > 0) {
                        btn_ok!!.background = activity!!.resources.getDrawable(R.drawable.divial_blue)
                        btn_ok!!.setTextColor(activity!!.resources.getColor(R.color.white))
                        btn_ok!!.isEnabled = true
                    }

                    // With no rows loaded the box is shown unchecked.
                    if (mTableDatas!!.size > 0 && checkedList!!.size == mTableDatas!!.size) {
                        check_all_cb!!.isChecked = true
                        isSelectAll = true
                        check_all_cb!!.text = resources.getString(R.string.obd_check_delete_all)
                    } else {
                        check_all_cb!!.isChecked = false
                        isSelectAll = false
                        check_all_cb!!.text = resources.getString(R.string.obd_check_select_all)
                    }


                    // Brings the selection view back if the activity has hidden it.
                    val fragment =
                        (this@SelectDataProjectfragment.activity as DiagnosisMenuActivity2?)!!.selectProjectfragment
                    if (!fragment!!.isVisible) {
                        (activity as DiagnosisMenuActivity2?)!!.showSelectProjectView()
                    }
                    (activity as DiagnosisMenuActivity2?)!!.dismisscurrentdialog()
                    ZhenDuanUtils.expresslistbin = null
                }
                98 -> {
                    ucTypes = 0
                    check_all_cb!!.isChecked = isSelectAll
                    check_all_cb!!.text = resources.getString(R.string.obd_check_select_all)
                    // msg.obj must be a String, or the cast throws.
                    val title = msg.obj as String
                    nav_bar!!.setTitle(title)
                }

                1 -> {
                    if (caiDan != null) {
                        val title = caiDan!!
                        nav_bar!!.setTitle(title)
                    }
                }

                94 -> {
                    // While temp is 1 nothing is released; otherwise the thread waiting on msgobj
                    // is woken.
                    if (temp == 1) {
                        return
                    }
                    synchronized(msgobj!!) {
                        isReleased = true
                        (msgobj as Object).notify()
                    }
                }

                95 -> {
                    val title = msg.obj as String
                    nav_bar!!.setTitle(title)
                }
            }
        }

    }

    /**
     * Parses each checked item's order into an int and sorts them in ascending order; for example,
     * orders "5", "2" and "9" give [2, 5, 9].
     */
    fun getIntArray(): IntArray {
        val size = checkedList!!.size
        val iList = IntArray(size)

        for (i in 0 until size) {
            val item = checkedList!![i]
            iList[i] = item.order!!.toInt()
        }
        iList.sort()

        return iList
    }

    fun clearCheckList() {
        checkedList?.clear()
        flagList.clear()
    }

    /**
     *  param nameid: 根据串口返回的字符串，解析项目名称
     * @return: 0表示正常处理,其它表示错误
     */
    fun AddSelectProjectItem(id: Int, nameid: String): Int {
        // Order is the id as text, and the name is the part before the first "," separator; for
        // example, Engine","x gives Engine. Returns 0 in every case.
        val mCheckableOption = CheckableOption()
        mCheckableOption.order = id.toString()
        val result = nameid.split("\",\"").toTypedArray()
        mCheckableOption.name = result[0]
        // Past the end of flagList a false flag is appended, so flagList keeps one entry per
        // loaded row.
        if (indexJ < flagList!!.size) {
            mCheckableOption.checked = flagList!![indexJ]
        } else {
            mCheckableOption.checked = (false)
            flagList!!.add(false)
        }
        mTableDatas!!.add(mCheckableOption)
        indexJ = indexJ + 1
        return 0
    }

    /**
     * Needs mTableDatas from initView and mHandler from onCreateView; it keeps flagList and
     * checkedList when menu_id repeats.
     */
    fun InitSelectProjectTitle(menu_id: Int): Unit {
        mTableDatas!!.clear()
        mfristData!!.clear()
        isSelectAll = false
        isexit = false
        ret = 0
        indexJ = 0
        if (lastTitleId != menu_id) {
            flagList.clear()
            checkedList!!.clear()
        }
        lastTitleId = menu_id
        val menu = ZhenDuanUtils.toHexString(ZhenDuanUtils.listcon, menu_id.toLong())
        // The first element of the lookup becomes the title, posted as message 98 to run on the
        // handler thread.
        if (menu != null && menu[0] != null) {
            val act = mHandler!!.obtainMessage()
            act.what = 98
            act.obj = menu[0]
            mHandler!!.sendMessage(act)
        }
    }

    /**
     * Blocks the caller until a release, so it must not run on mHandler's thread: that would block
     * both the handler and the click listeners that release it.
     */
    fun ShowSelectProject(handle: Int, ucType: Int): Int {
        val v = Message.obtain()
        v.what = 97
        v.arg1 = handle
        v.arg2 = ucType
        // Cleared before posting, so that a release left over from an earlier round cannot end
        // this wait at once.
        isReleased = false
        mHandler!!.sendMessage(v)
        var interrupted = false
        try {
            // Waits until a release is signalled; interrupts and spurious wakeups do not end the
            // wait.
            synchronized(msgobj!!) {
                while (!isReleased) {
                    try {
                        (msgobj as Object).wait()
                    } catch (ie: InterruptedException) {
                        interrupted = true
                    }
                }
            }
        } catch (ex: Exception) {
        }
        if (interrupted) {
            // Restores the interrupt status that was swallowed during the wait.
            Thread.currentThread().interrupt()
        }
        // On exit, message 94 is posted as well; both paths return ret.
        if (isexit) {
            val v1 = Message.obtain()
            v1.what = 94
            mHandler?.sendMessage(v1)
            return ret
        }
        return ret
    }

    /**
     * 隐藏当前对话框
     */
    fun dismisscurrentdialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    fun initView() {
        nav_bar = requireActivity().findViewById<View>(R.id.nav_bar) as HiNavigationBar
        btn_ok = view2!!.findViewById(R.id.btn_ok)
        mRecyclerView = view2!!.findViewById(R.id.xrecyview)
        check_all_cb = view2!!.findViewById(R.id.check_all_cb)
        val tv_number = view2!!.findViewById<TextView>(R.id.tv_number)
        tv_number.isSelected = true
        // A fresh lock object that ShowSelectProject, setLastMainMenu, message 94 and onDestroy
        // synchronize on.
        msgobj = Object()
        mTableDatas =  ArrayList<CheckableOption>()
        mfristData = ArrayList<String>()
        checkedList = ArrayList<CheckableOption>()
        // With at least one selection, setLastMainMenu(2) returns 0 to the waiter and the button
        // is greyed out until the next message 97 enables it again; clickFlag is set even when
        // nothing is selected.
        btn_ok!!.setOnClickListener{
            (this.getActivity() as DiagnosisMenuActivity2?)!!.KonnweiSaveLog("--android_click--点击:确定")
            if (checkedList!!.size > 0) {
                setLastMainMenu(2)
                btn_ok!!.background = requireActivity().resources.getDrawable(R.drawable.grey_btn_selector)
                btn_ok!!.setTextColor(requireActivity().resources.getColor(R.color.color_version_text))
                btn_ok!!.isEnabled = false
                (this.getActivity() as DiagnosisMenuActivity2?)!!.KonnweiDiagnosisMenuMessage(getString(R.string.communicate_wait),
                    getString(R.string.fault_code_message_tips), '\u0005')
            }
            DiagnosisMenuActivity2.clickFlag = true
        }

        val  linearLayoutManager = LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView!!.setLayoutManager(linearLayoutManager);
    }

    /**
     * model: 0 时 ret 为 -1，1 时退出且 ret 为 -2，其它 ret 为 0；之后唤醒等待中的 ShowSelectProject
     */
    fun setLastMainMenu(model: Int): Unit {
        // Models 0 and 1 drop every selection before the waiter is released.
        if (model == 0 || model == 1) {
            checkedList!!.clear()
            flagList.clear()
        }
        (activity as DiagnosisMenuActivity2?)!!.dismisscurrentdialog()

        temp = model
        ret = when (temp) {
            0 -> -1
            1 -> {
                isexit = true
                -2
            }
            else -> 0
        }
        // Wakes the thread waiting in ShowSelectProject with the ret computed above.
        synchronized(msgobj!!) {
            isReleased = true
            (msgobj as Object).notify()
        }
    }

    /*
     * 显示主界面
     */
    fun showLastMainMenu() {
        (activity as DiagnosisMenuActivity2?)!!.dismisscurrentdialog()
        (activity as DiagnosisMenuActivity2?)!!.showMainView()
    }

    /*
     * 显示项目列表
     */
    fun showView(types: Int) {
        mRecyclerView!!.setVisibility(View.VISIBLE)
        // A new adapter each time, over the shared mTableDatas list, so that ticks restored by
        // AddSelectProjectItem show up.
        mAdapter = CheckAdapter(context, mTableDatas, this)
        mRecyclerView!!.setAdapter(mAdapter)
        mRecyclerView!!.setPullRefreshEnabled(false) //设置禁用下拉刷新
        mRecyclerView!!.setLoadingMoreEnabled(false) //设置禁用上拉加载更多
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view2 = inflater.inflate(R.layout.fragment_nissan_selectproject, container, false)
        initView()
        temp = 2
        mHandler = Mhandler()
        //全选全不选点击事件
        check_all_cb!!.setOnClickListener {

            // checkedList becomes either every row or empty, and flagList is rebuilt to match
            // mTableDatas in length and value.
            isSelectAll = !isSelectAll
            checkedList!!.clear()
            if (isSelectAll) {
                (getActivity() as DiagnosisMenuActivity2?)!!.KonnweiSaveLog("--android_click--点击:全选")
                checkedList!!.addAll(mTableDatas!!);
                check_all_cb!!.text = resources.getString(R.string.obd_check_delete_all)
                btn_ok!!.background = requireActivity().resources.getDrawable(R.drawable.divial_blue)
                btn_ok!!.setTextColor(requireActivity().resources.getColor(R.color.white))
                btn_ok!!.isEnabled = true
            } else {
                (getActivity() as DiagnosisMenuActivity2?)!!.KonnweiSaveLog("--android_click--点击:取消全选")
                check_all_cb!!.text = resources.getString(R.string.obd_check_select_all);
                btn_ok!!.background = requireActivity().resources.getDrawable(R.drawable.grey_btn_selector)
                btn_ok!!.setTextColor(requireActivity().resources.getColor(R.color.color_version_text))
                btn_ok!!.isEnabled = false
            }

            flagList.clear()
            mTableDatas!!.forEach { item ->
                item.checked = isSelectAll
                flagList.add(isSelectAll)
            }
            mAdapter!!.notifyDataSetChanged()

        }

        return view2
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the companion state that outlives this instance, so the next instance starts
        // fresh.
        list = null
        caiDan = null
        mHandler = null
        // The screen is gone, so a thread still waiting in ShowSelectProject is released as exit.
        msgobj?.let {
            synchronized(it) {
                ret = -2
                isReleased = true
                (it as Object).notify()
            }
        }
        msgobj = null
        checkedList?.clear()
        flagList.clear()
        mfristData?.clear()
        mTableDatas?.clear()
        ZhenDuanUtils.expresslistbin = null
        isexit = false
        temp = 2
        dialog = null
        nav_bar = null
        view2 = null
        btn_ok = null
        mRecyclerView = null
        mAdapter = null
    }

    override fun onResume() {
        (activity as DiagnosisMenuActivity2?)!!.initDisplayOpinion()
        super.onResume()
    }

    /**
     * Called when a checkable item clicked
     *
     * @param checkBean 目标数据体
     * @param isChecked 是否选中
     * @param position 项目位置
     * @return 始终返回 0
     */
    override fun itemChecked(checkBean: CheckableOption, isChecked: Boolean, position : Int): Int {
        // An entry with the same name is swapped for checkBean unless types is 102; contains below
        // then finds it, so that branch neither adds it nor updates flagList.
        val size = checkedList!!.size
        for (i in 0 until size) {
            if (checkedList!![i].name == checkBean.name) {
                if (DiagnosisMenuActivity2.types == null || DiagnosisMenuActivity2.types != 102) {
                    checkedList!!.remove(checkedList!![i])
                    checkedList!!.add(checkBean)
                    break
                }

            }
        }
        if (isChecked) {
            if (!checkedList!!.contains(checkBean)) {
                checkedList!!.add(checkBean)
                // position indexes flagList, which has one entry per loaded row.
                flagList.set(position, true)
            }
        } else {
            if (checkedList!!.contains(checkBean)) {
                checkedList!!.remove(checkBean)
                flagList.set(position, false)
            }
        }
        // In mode 1 the fourth selection confirms at once, releasing the waiter with ret 0.
        if (ucTypes == 1) {
            if (checkedList!!.size >= 4) {
                setLastMainMenu(2)
            }
        }
        if (checkedList!!.size > 0) {
            btn_ok!!.background = requireActivity().resources.getDrawable(R.drawable.divial_blue)
            btn_ok!!.setTextColor(requireActivity().resources.getColor(R.color.white))
            btn_ok!!.isEnabled = true
        } else {
            btn_ok!!.background = requireActivity().resources.getDrawable(R.drawable.grey_btn_selector)
            btn_ok!!.setTextColor(requireActivity().resources.getColor(R.color.color_version_text))
            btn_ok!!.isEnabled = false
        }
        // With no rows and no selections the sizes match, so here the box ends up checked.
        if (checkedList!!.size == mTableDatas!!.size) {
            check_all_cb!!.isChecked = true
            isSelectAll = true
            check_all_cb!!.text = resources.getString(R.string.obd_check_delete_all)
        } else {
            check_all_cb!!.isChecked = false
            isSelectAll = false
            check_all_cb!!.text = resources.getString(R.string.obd_check_select_all)
        }
        return 0
    }


}
