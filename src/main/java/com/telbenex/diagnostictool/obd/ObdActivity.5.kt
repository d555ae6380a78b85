package com.telbenex.diagnostictool.obd

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.activitys.SelectCarActivitys
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import app.ui.CommonDialog
import display.DisplayConfig
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.devio.hi.library.util.DataStoreUtils

@Route(path = "/telbenex/obt")
class ObdActivity: HiBaseActivity(), WriteandNotifyCallBack {

    /**
     * All state here is static, shared by every instance of this activity and by threads waiting
     * on msgobj.
     */
    companion object {
        @Autowired
        @JvmField
        var deviceParams: BleConnetDeviceParams? = null
        private var dialog: CommonDialog? = null
        private var dialog2: CommonDialog? = null
        private var externalDir: String? = null
        private var language: String? = null
        private var mHandler: Mhandler? = null
        private var msgobj: Any? = null
        private var obj: Any? = null
        private var retEditLength = 0
        private var retEditMessage = 0.toDouble()
        private var retEditMessage2 = 0
        private var retMessage = 0
        private var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
        private var retString = ""
        private var sendChaxunFlag: Boolean? = true
    }

    // 传入要显示的名字
    fun ShowMessageBox(message: String, title: String, type: Char): Int {
        //所有弹出的对话框都释放掉线程锁
        if (type.toInt() != 5) {
            //获取锁释放掉
            if (msgobj != null) {
                // Before any new box except type 5, wakes one thread still waiting on msgobj from
                // an earlier box so it is not left blocked.
                synchronized(msgobj as Any) { (msgobj as Object).notify() }
            }
        }
        //默认是返回2，选择否
        retMessage = 2
        // Types 'd', 5 and 15 only post a message and return at once without waiting.
        if (type == 'd') {
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 1
                m.arg1 = type.toInt()
                // Message and title travel as one string joined by the literal "&$,".
                m.obj = "$message&$,$title"
            }
            // mHandler must be set before any of these calls; otherwise m is null and m!! throws.
            mHandler?.sendMessage(m!!)
        } else if (type == '\u0005') {
            //只显示时间，不需要再这里等待在线程锁
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 3
                m.arg1 = type.toInt()
                m.obj = "$message&$,$title"
            }
            mHandler?.sendMessage(m!!)
        } else if (type.toInt() == 2 || type.toInt() == 3 || type.toInt() == 7) {
            //需要回找确信信息
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 2
                m.arg1 = type.toInt()
                m.obj = "$message&$,$title"
            }
            mHandler?.sendMessage(m!!)
            // Blocks the calling thread until another thread calls notify on msgobj; types 2, 3
            // and 7 need an answer before returning. msgobj must be non-null here, or the cast
            // throws.
            synchronized(msgobj as Any) {
                try {
                    (msgobj as Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        } else if (type == '`') {
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 96
                m.arg1 = type.toInt()
                m.obj = "$message&$,$title"
            }
            mHandler?.sendMessage(m!!)
            synchronized(msgobj as Any) {
                try {
                    (msgobj as Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        } else if (type == 15.toChar()) {
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 15
                m.arg1 = type.toInt()
                m.obj = "$message&$,$title"
            }
            mHandler?.sendMessage(m!!)
        } else {
            val m = mHandler?.obtainMessage()
            if (m != null) {
                m.what = 4
                m.arg1 = type.toInt()
                m.obj = "$message&$,$title"
            }
            //发送消息
            mHandler?.sendMessage(m!!)
            //显示完等带返回值
            synchronized(msgobj as Any) {
                try {
                    (msgobj as Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        return retMessage
    }

    //输入界面
    fun ShowMessageEditText(message: String, title: String, arg1: Int): Double {
        ObdSpecialFunctionFragment.button_refresh = true
        // Both values are reset first so a stale result from an earlier prompt is never returned.
        retEditMessage = 0.toDouble()
        retEditLength = 0
        val m = mHandler?.obtainMessage()
        if (m != null) {
            m.what = 9
            m.arg1 = arg1
            m.obj = "$message&$,$title"
        }
        mHandler?.sendMessage(m!!)
        //显示完等待返回值
        synchronized(msgobj as Any) {
            try {
                (msgobj as Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return retEditMessage
    }

    //字符串输入界面
    fun ShowMessageEditTextString(message: String, title: String, arg1: Int): Int {
        ObdSpecialFunctionFragment.button_refresh = true
        // Reset before posting so an interrupted or unanswered wait returns 0 and an empty
        // retString.
        retEditMessage2 = 0
        retString=""
        val m = mHandler?.obtainMessage()
        if (m != null) {
            m.what = 8
            m.arg1 = arg1
            m.obj = "$message&$,$title"
        }
        mHandler?.sendMessage(m!!)
        //显示完等待返回值
        synchronized(msgobj as Any) {
            try {
                (msgobj as Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return retEditMessage2
    }

    // 等待时间对话框
    fun ShowWaitTimeMessageBox(
        message: String,
        title: String,
        waitTime: Int
    ): Int {
        //需要回找确信信息
        val m = mHandler?.obtainMessage()
        if (m != null) {
            m.what = 5
            // arg1 carries the wait time rather than a box type.
            m.arg1 = waitTime
            m.obj = "$message&$,$title"
        }
        mHandler?.sendMessage(m!!)
        synchronized(msgobj as Any) {
            try {
                (msgobj as Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        // Always 0; the call only blocks until notify and reports no choice.
        return 0
    }

    // 存储车系类型
    fun StoreModelsName_JAVA(carstring: String) {
        DataStoreUtils.putSyncData("carstring", carstring)
    }

    // 单位
    fun StoreOneCharUnitJAVA(unitChar: Char) {
        val m = mHandler?.obtainMessage()
        m?.obj = unitChar
        m?.what = 61
        mHandler?.sendMessage(m!!)
    }

    override fun checkGPSIsOpen(): Boolean {
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        val gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // True when either GPS or network location is on, so network-only still counts as enabled.
        return gpsEnabled || networkEnabled
    }

    fun dismisscurrentdialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    fun dismisscurrentdialog2() {
        if (dialog2 != null && dialog2!!.isShowing) {
            dialog2!!.dismiss()
        }
    }

    fun doGetUpdate() {
        if (charList != null) charList?.clear()
        if (deviceParams != null && sendChaxunFlag == true) {
            sendChaxunFlag = false
            SendDataUtils.writeSendDataNew(
                deviceParams!!.getmDevice(),
                deviceParams!!.getmServiceUuid(),
                deviceParams!!.getmWriteUUID(),
                "F006",
                "",
                this
            )
        }
    }

    //查询设备的型号名称
    fun doSendGetShebei() {
        if (charList != null) charList?.clear()
        // sendChaxunFlag is shared with doGetUpdate, so only one F006 or F007 query is sent until
        // the flag is set true again. charList is cleared even when nothing is sent.
        if (deviceParams != null && sendChaxunFlag == true) {
            sendChaxunFlag = false
            SendDataUtils.writeSendDataNew(
                deviceParams!!.getmDevice(),
                deviceParams!!.getmServiceUuid(),
                deviceParams!!.getmWriteUUID(),
                "F007",
                "",
                this
            )
        }
    }

    fun getFolerDir(filename: String): String {
        return externalDir + File.separator + "obd" + File.separator +"folder"+File.separator+ filename

    }

    fun getCountryLanuage(context: Context?, filename: String): String {
        // With no language set, the bare filename is returned unchanged.
        if(language==null){
            return filename
        }
        var path=""
         // Prefix match on the language tag, e.g. "de_DE" gives externalDir/obd/de/filename and
         // "zh_TW" also maps to cn.
         if (language!!.startsWith("zh")) {//简体中文
            path= externalDir + File.separator + "obd" + File.separator +"cn"+File.separator+ filename
        }else if(language!!.startsWith("en")){//English
             path= externalDir + File.separator + "obd" + File.separator +"en"+File.separator+ filename
        } else if(language!!.startsWith("de")){//德文
            path= externalDir + File.separator + "obd" + File.separator +"de"+File.separator+ filename
        }else if(language!!.startsWith("fr")){//法文
             path= externalDir + File.separator + "obd" + File.separator +"fr"+File.separator+ filename
        }else if(language!!.startsWith("es")){//西班牙文
             path= externalDir + File.separator + "obd" + File.separator +"es"+File.separator+ filename
        }else if(language!!.startsWith("ru")){//俄文
             path= externalDir + File.separator + "obd" + File.separator +"ru"+File.separator+ filename
        }else if(language!!.startsWith("it")){//意大利文
             path= externalDir + File.separator + "obd" + File.separator +"it"+File.separator+ filename
        }else if(language!!.startsWith("pl")){//波兰文
             path= externalDir + File.separator + "obd" + File.separator +"pl"+File.separator+ filename
        }else{
             // Any unmatched language falls back to the English folder.
             path= externalDir+File.separator + "obd" + File.separator +"en"+File.separator+ filename
        }
        return path
    }

    fun hideInput(et: EditText) {
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et.windowToken, 0)
    }

    /**
     * 初始化DisplayConfig
     */
    fun initDisplayOpinion() {

        var dm: DisplayMetrics ?= null
        dm = resources.displayMetrics

        DisplayConfig.density = dm.density
        DisplayConfig.densityDpi = dm.densityDpi
        DisplayConfig.screenWidth = dm.widthPixels
        DisplayConfig.screenHeight = dm.heightPixels
        DisplayConfig.screenWidthDp = DisplayConfig.toDp(applicationContext,dm.widthPixels)
        DisplayConfig.screenHeightDp = DisplayConfig.toDp(applicationContext,dm.heightPixels)
    }

    /**
     * 判断是不是命令模式
     */
    fun isCommand(name: String): Boolean {
        // Case-insensitive substring test, e.g. "RunCommand1" and "command" both give true.
        val name2 = name.uppercase(Locale.getDefault())
        val commandString = "COMMAND"
        return name2.contains(commandString.uppercase(Locale.getDefault()))
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity closes only when isenterchexi was set; clearing it first stops a later
        // result from closing again.
        if (requestCode == SelectCarActivitys.resultCodeS && resultCode == RESULT_OK) {
//            切换车型和检测结束
            if (SelectCarActivitys.isenterchexi) {
//                切换车型
                SelectCarActivitys.isenterchexi = false
                finish()
            }
        }
    }

    /**
     * 点击手机自带的返回键处理
     */
    override fun onBackPressed() {
        // Back is ignored while the dialog is showing; otherwise the fragment action runs instead
        // of the default finish, because super is not called.
        if (dialog != null && dialog!!.isShowing == true) return  //防止弹对话框后自动退出
        setPreviousFragmentAction()
    }





}
