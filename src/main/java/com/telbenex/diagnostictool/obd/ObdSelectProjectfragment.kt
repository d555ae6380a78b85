/*
 * Shows a checkable list of items and hands the user's choice back to a caller thread that is
 * waiting. The caller fills the shared companion state through InitSelectProjectTitle,
 * AddSelectProjectItem and Add_SeletStreamItemName_JAVA, then calls ShowSelectProject, which posts
 * message 97 to Mhandler and blocks on msgobj. Mhandler builds the list on its own thread. Then
 * the confirm button, the item limits in itemChecked, or a direct call to setLastMainMenu store a
 * code in ret and notify msgobj. The woken caller returns ret and can read the chosen ids through
 * getIntArray.
 */
package com.telbenex.diagnostictool.obd

import android.annotation.SuppressLint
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
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.adapter.CheckAdapter
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import com.rmondjone.xrecyclerview.XRecyclerView

import app.ui.ConfirmDialog

import model.CheckableOption

import org.devio.hi.ui.title.HiNavigationBar

/**
 * Implements CheckAdapter.CheckItemListener so the adapter built in showView reports each item
 * toggle to itemChecked.
 */
class ObdSelectProjectfragment : Fragment(), CheckAdapter.CheckItemListener {
    /**
     * These fields are static, so every instance shares them, and onDestroy resets most of them.
     */
    companion object {

        var mHandler: ObdSelectProjectfragment.Mhandler? = null//消息队列
        /**
         * Monitor for the wait in ShowSelectProject and the notify calls. It is created in
         * initView and set to null in onDestroy, so its users throw if they run outside that
         * window.
         */
        var msgobj: Any? = null
        var caiDan: String? = null
        var mTableDatas: ArrayList<CheckableOption>? = null
        var list: ArrayList<String>? = ArrayList()
        var mfristData: ArrayList<String>? = null
        var isexit = false
        /**
         * Holds the last value passed to setLastMainMenu. Message 94 finishes the activity only
         * when it is 1.
         */
        var temp = 0
        /**
         * Result of ShowSelectProject: -1 after setLastMainMenu(0), -2 after setLastMainMenu(1),
         * and 0 for any other value.
         */
        var ret = 0
        var numstr = ""
        var checkboxstr = ""
        var namestr = ""
        /**
         * Selection mode set by message 97. With 1, the fourth check confirms at once. With 2, up
         * to 15 checks are allowed and the fifteenth confirms. In both modes the select-all box is
         * hidden. Message 98 resets it to 0.
         */
        var ucTypes = 0

        var isSelectAll = false
        /**
         * Kept in the order the items were checked, and rebuilt in mTableDatas order by
         * select-all. getIntArray reads this order.
         */
        var checkedList: ArrayList<CheckableOption>? = null//选中的数据项

    }
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, which is the
     * onCreateView thread, so every branch below may touch views.
     */
    inner class Mhandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    if (caiDan != null) {//菜单名称
                        nav_bar!!.setTitle(caiDan!!)
                    }
                }
                // arg1 carries the handle and arg2 the selection mode, both sent by
                // ShowSelectProject.
                97 -> {
                    val backView = (activity as ObdActivity).backView!!
                    backView.visibility = View.VISIBLE
                    val handle = msg.arg1
                    ucTypes = msg.arg2
                    if (ucTypes == 1){//不显示全选
                        check_all_cb!!.visibility = View.INVISIBLE
                    }else if (ucTypes == 2){
                        check_all_cb!!.visibility = View.INVISIBLE
                    }else{
                        check_all_cb!!.visibility = View.VISIBLE
                    }
                    (activity as ObdActivity).dismisscurrentdialog()//去掉视图里面的dialog
                    showView(handle)
                    if (!(activity as ObdActivity).getSelectProjectfragment()!!.isVisible) {
                        (activity as ObdActivity).showSelectProjectView()
                    }
                    ZhenDuanUtils.expresslistbin = null
                }
                // Sent by ShowSelectProject after an exit. Since isexit is set only together with
                // temp = 1, the finish branch is the one normally taken.
                94 -> {
                    if (temp == 1) {//结束界面
                        activity!!.finish()
                    } else {
                        //唤醒等待的线程
                        synchronized(msgobj!!) {
                            (msgobj as Object).notify()
                        }
                    }
                }
                95 -> {
                    nav_bar!!.setTitle(msg.obj as String)
                }
                // Sent by InitSelectProjectTitle. It clears the mode and syncs the select-all box
                // with the isSelectAll flag that was just reset, before the new items are shown.
                98 -> {
                    ucTypes = 0
                    check_all_cb!!.isChecked = isSelectAll
                    check_all_cb!!.text = resources.getString(R.string.obd_check_select_all)
                    nav_bar!!.setTitle(msg.obj as String)
                }
            }
        }
    }
    /**
     * Maps the user's action to ret, for example 1 gives -2 and sets isexit, 2 gives 0. It then
     * wakes the thread blocked in ShowSelectProject.
     */
    fun setLastMainMenu(temp: Int) {//唤醒等待的线程
        (activity as ObdActivity).dismisscurrentdialog()//去掉视图里面的dialog
        ObdSelectProjectfragment.temp = temp
        when (temp) {
            0 -> {
                ret = -1
            }
            1 -> {
                ret = -2
                isexit = true
            }
            else -> {
                ret = 0
            }
        }
        //唤醒等待的线程
        synchronized(msgobj!!) {
            (msgobj as Object).notify()
        }
    }
    var nav_bar:HiNavigationBar? = null
    fun showLastMainMenu() {
        (activity as ObdActivity).dismisscurrentdialog()//去掉视图里面的dialog
        (activity as ObdActivity).showMainView()//显示主菜单
    }

    var dialog: ConfirmDialog? = null

    fun dismisscurrentdialog() {
        if (dialog != null) {
            if (dialog!!.isShowing)
                dialog!!.dismiss()//关闭对话框
        }
    }


    /**
     * The id is stored as a string in order and read back by getIntArray. A nonzero ucType adds
     * the item already checked. It always returns 0.
     */
    fun AddSelectProjectItem(id: Int, nameid: Int, ucType: Int): Int {//添加数据项
        @SuppressLint("ResourceType") val s = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, nameid.toLong())
        val checkableOption = CheckableOption()
        checkableOption.order = id.toString()
        checkableOption.name = s!![0]
        if (ucType == 0) {
            checkableOption.isChecked = false
        } else {//已选中
            checkableOption.isChecked = true
            checkedList!!.add(checkableOption)
        }
        mTableDatas!!.add(checkableOption)
        return 0
    }

    /**
     * Stores the three texts for the header number, the select-all label and the name. showView
     * applies them, so this must run before ShowSelectProject.
     */
    fun Add_SeletStreamItemName_JAVA(
        index: Int,
        streamType: Int,
        nameid: Int,
        ucType: Int
    ) {//添加标题文本
        @SuppressLint("ResourceType") val s = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, streamType.toLong(), nameid.toLong(), ucType.toLong())
        numstr = s[0]
        checkboxstr = s[1]
        namestr = s[2]
    }

    /**
     * Starts a new selection. It clears the item and checked lists and the flags, then posts
     * message 98 with the looked-up title. It needs initView to have run, because the lists are
     * created there.
     */
    @SuppressLint("HandlerLeak")
    fun InitSelectProjectTitle(nameId: Int){
        mTableDatas!!.clear()
        mfristData!!.clear()
        isSelectAll = false
        checkedList!!.clear()
        isexit = false
        ret = 0
        @SuppressLint("ResourceType") val ss = ZhenDuanUtils.toHexStringObdLine(ZhenDuanUtils.listcon, nameId.toLong())!![0]
        val message = mHandler!!.obtainMessage()
        message.what = 98
        message.obj = ss
        mHandler!!.sendMessage(message)

    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
    /**
     * Posts message 97 after 20 ms, then blocks the calling thread on msgobj until setLastMainMenu
     * notifies. The caller must not be the thread that owns mHandler's Looper, or message 97 could
     * never be handled. An exception during the wait is ignored, and ret is returned as it is.
     */
    fun ShowSelectProject(handle: Int, uctype: Int): Int {//显示选择项目界面
        var message = Message.obtain()
        message.what = 97
        message.arg1 = handle
        message.arg2 = uctype
        mHandler!!.sendMessageDelayed(message, 20)
        try {
            synchronized(msgobj!!) {
                (msgobj as Object).wait()
            }
        } catch (e: Exception) {
        }
        // Both branches return ret. Only the exit path also posts message 94 to close the screen.
        if (isexit) {//退出流程
            var message = Message.obtain()
            message.what = 94
            mHandler!!.sendMessage(message)
            return ret
        } else {//继续
            return ret
        }
    }
    /**
     * Builds a new CheckAdapter over mTableDatas on every call, so items added since the last show
     * appear. Pull-to-refresh and load-more are turned off.
     */
    fun showView(handle: Int){
        tvNum!!.text = numstr
        check_all_cb!!.text = checkboxstr
        tvName!!.text = namestr
        mRecyclerView!!.visibility = View.VISIBLE
        mAdapter = CheckAdapter(
            context,
            mTableDatas,
            this
        )
        mRecyclerView!!.setAdapter(mAdapter)
        mRecyclerView!!.setPullRefreshEnabled(false)//不允许下拉
        mRecyclerView!!.setLoadingMoreEnabled(false)// 不能上拉
    }
    override fun onResume() {
        (activity as ObdActivity).initDisplayOpinion()
        super.onResume()
    }
    /**
     * Clears the static state and removes pending handler messages, so no queued 97 or 98 runs
     * against released views.
     */
    override fun onDestroy() {
        super.onDestroy()
        caiDan = null
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null//消息队列
        msgobj = null
        ZhenDuanUtils.listcon = null
        ZhenDuanUtils.expresslistbin = null
        mTableDatas = null
        mfristData = null
        isexit = false
        temp = 0
        dialog = null
        list = null
        nav_bar = null
        view2 = null
        btn_ok = null
        mRecyclerView = null
        mAdapter = null
    }
    var view2:View? = null
    var btn_ok:Button? = null//确定按钮
    var mAdapter: CheckAdapter? = null//mRecyclerView的适配器
    var mRecyclerView:XRecyclerView? = null//列表
    var check_all_cb:CheckBox? = null//选中所有项目
    var tvNum:TextView? = null//要读取的项目
    var tvName:TextView? = null//项目名

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view2 = inflater.inflate(R.layout.fragment_obd_selectproject, container, false)
        initView()//初始化视图
        mHandler = Mhandler()
        // Toggles the flag and rewrites every item's checked state. checkedList becomes all items
        // or empty, with no call to itemChecked.
        check_all_cb!!.setOnClickListener { //选中所有项目
            isSelectAll = !isSelectAll//设置全选标志位
            checkedList!!.clear()
            if (isSelectAll) {//需要全选
                (activity as ObdActivity).LogSave("--android_click--点击:全选")
                checkedList!!.addAll(mTableDatas!!)
                check_all_cb!!.text = resources.getString(R.string.obd_check_delete_all)
            } else {//取消全选
                (activity as ObdActivity).LogSave("--android_click--点击:取消全选")
                check_all_cb!!.text = resources.getString(R.string.obd_check_select_all)
            }
            for (checkableOption in mTableDatas!!) {//设置列表
                checkableOption.isChecked = isSelectAll
            }
            mAdapter!!.notifyDataSetChanged()//刷新
        }

        return view2
    }


    /**
     * Looks up the title bar in the activity layout rather than in this fragment's view. It also
     * creates msgobj and the lists that the other methods require.
     */
    fun initView() {
        nav_bar = requireActivity().findViewById<View>(R.id.nav_bar) as HiNavigationBar//标题名字
        btn_ok = view2!!.findViewById(R.id.btn_ok)//确定按钮
        mRecyclerView = view2!!.findViewById(R.id.xrecyview)//列表
        check_all_cb = view2!!.findViewById(R.id.check_all_cb)//选中所有项目
        tvNum = view2!!.findViewById(R.id.tv_num)//要读取的项目
        tvName = view2!!.findViewById(R.id.tv_name)//项目名
        msgobj = Object()
        mTableDatas = ArrayList()
        mfristData = ArrayList()
        checkedList = ArrayList()
        btn_ok!!.setOnClickListener { //点击确定按钮
            (activity as ObdActivity).LogSave("--android_click--点击:确定")
            // Confirm maps to ret = 0 and wakes the waiting caller.
            setLastMainMenu(2)//唤醒等待的线程
            ObdActivity.clickFlag = true
        }

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL//设置Recycleview中数据垂直排列
        mRecyclerView!!.setLayoutManager(manager)
    }

    /**
     * Returns 1 when a check is refused because it exceeds the limit, and 0 otherwise. Duplicate
     * adds and removals of items not in the list are ignored.
     */
    override fun itemChecked(checkBean: CheckableOption, isChecked: Boolean, position: Int):Int {
        //接口回调 列表项选中监听
        if (isChecked) {//选中增加
            if (!checkedList!!.contains(checkBean))
                checkedList!!.add(checkBean)
        } else {//删除
            if (checkedList!!.contains(checkBean))
                checkedList!!.remove(checkBean)
        }
        // With mode 2, a sixteenth entry is removed again at once and a toast is shown, so
        // checkedList stays at 15.
        if (ObdSelectProjectfragment.ucTypes == 2){
            if(checkedList!!.size > 15){//超出可选数量
                Toast.makeText(activity, getString(R.string.select_more_details), Toast.LENGTH_SHORT).show()
                if (checkedList!!.contains(checkBean)){
                    checkedList!!.remove(checkBean)
                }
                return 1
            }
        }
        // Reaching the limit acts like pressing confirm. For example, in mode 1 a fourth check
        // sets ret to 0 and wakes the caller.
        if (ObdSelectProjectfragment.ucTypes == 1){
            if (checkedList!!.size >= 4){//达到上限时等同点击确定
                setLastMainMenu(2)
            }
        } else if (ObdSelectProjectfragment.ucTypes == 2){
            if (checkedList!!.size >= 15){//达到上限时等同点击确定
                setLastMainMenu(2)
            }
        }
        val size: Int = checkedList!!.size
        // Keeps the select-all box in step: it is checked only when every item is checked, for
        // example 5 of 5.
        if (size == mTableDatas!!.size) {//选中所有选项 将全选按钮切换为选中状态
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

    /**
     * Converts each checked item's order back to an Int in check order. For example, checking the
     * items with ids 7 and then 3 gives [7, 3].
     */
    fun getIntArray():IntArray{
        val result = IntArray(checkedList!!.size)
        for (i in checkedList!!.indices){
            val indexOf = checkedList!![i].order
            result[i] = indexOf.toInt()
        }
        return result
    }

}
