package com.telbenex.diagnostictool.zhenduan

import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import app.dao.DiagSaveLogDao
import app.ui.CommonDialog
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.databinding.ActivityDiagnosisMenuBinding
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(),WriteandNotifyCallBack {



    /**
     * These values are static, so every instance of this activity and its timers shares the same
     * state.
     */
    companion object {
        var OPENLOGDEBUG=false
        var deviceParams: BleConnetDeviceParams? = null
        var isNormalExit = true
        var mHandler : Mhandler ?=null
        var msgobj: Any? =null
        var msgobj2: Any? =null
        var timer :MyCounter ?=null
        var isClickBackpress = true;
        var dialog2: CommonDialog ?=null
        var dialog: CommonDialog ?=null

        var lastMessage:String ?="";
        val obj2 = Object()
        var receiveobj = Object()
        var retEditLength = 0
        var ret :  Char = 0x00.toChar()
        var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList<String>()
        var huanChongList: CopyOnWriteArrayList<String>? =  CopyOnWriteArrayList<String >()
        @Volatile var shibaicishu :Int =0
        var retEditMessage :Double= 0.0
        var retEditMessage2 :Int = 0
        var retMessage :Int= 0
        var retString = ""
        var serviceUUID: UUID? = null
        var writeUUID: UUID? = null
        var notifyUUID: UUID? = null
        var serviceId = "fff0"
        var lastmac = ""
        @Volatile var sb3 = ""
        @Volatile var sendFlag=false;
        @Volatile var clickFlag=false;
        @Volatile var icishu=0
        var clickList = HashMap<String,Int>()
        var lastTypeId = 5

        var coltitle:Array<String?> = arrayOfNulls(1024)
        var openSaveLog = true
        var language: String ?=null
        var isBlueExit=false
        var returnIndex=0
        var commonIndex=0
        var benzHashmap = HashMap<String, ArrayList<String>>()
        var lastFilename:String=""
        var lastCommandName:String=""
        var lastFilename2:String=""
        var diagSaveLogDao:DiagSaveLogDao?=null
        var strArray:Array<String>?=null
        var LogReadList: java.util.ArrayList<String> ?= java.util.ArrayList<String>()
        var externalDir: String ?=null
        var sendString: String =""
        var sendIndex: Int =-1
        var obj:Any ?= null
        var sendChaxunFlag: Boolean? = false
    }

    override fun implementViewBinding(): ViewBinding {
        return ActivityDiagnosisMenuBinding.inflate(layoutInflater)
    }

    /**
     * Handler() binds to the Looper of the thread that creates it, so these messages run on that
     * thread.
     */
    inner class Mhandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                COMMAND_SEND -> {
                    sendMiddle()
                }
                COMMAND_SEND_TIMEOUT -> {
                    sendBottom(false)
                }
                COMMAND_VERSION -> {
                    binding.uiSwitch.setCurrentItem(USER_MENU)
                }
                SENDMESSAGE_BACK -> {
                    ToastUtils.showTips(R.mipmap.icon_failed, R.string.diag_back)
                }
                SENDMESSAGE_EXIT -> {
                    ToastUtils.showTips(R.mipmap.icon_failed, R.string.exit_diag)
                }
                SENDMESSAGE_CANCEL -> {
                    ToastUtils.showTips(R.mipmap.icon_failed, R.string.send_command_failed)
                }
                SENDMESSAGE_FAILED -> {
                    ToastUtils.showTips(R.mipmap.icon_failed, R.string.send_command_failed)

                }
                RECONNECT -> {
                    Log.d("hskj","重连")
                    // Throws if deviceParams was cleared before this message arrived.
                    bleViewModel.reconnectDevice(deviceParams!!)
                }
                //更新扫描到的蓝牙列表
                UPDATE_BLE_LIST ->{
                    adapter.notifyDataSetChanged()
                }
                //关闭对话框并唤醒等待的线程
                DialogCancleHandle ->{
                    // msgobj must already be set here. The dialog is dismissed before the waiting
                    // thread is woken.
                    synchronized(msgobj!!){
                        dialog!!.dismiss()
                        (msgobj as Object).notify()
                    }

                }

            }
        }
    }



    /**
     * handler and str must be assigned before start(). A lateinit property that is read before
     * assignment throws.
     */
    class MyCounter2(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler: Handler
        lateinit var str:String
        override fun onTick(millisUntilFinished: Long) {
            var msg = handler.obtainMessage()
            msg.what = 6
            // The Int cast keeps remaining times below 2,147,483,647 ms, about 24.8 days.
            msg.arg1 = (millisUntilFinished).toInt()
            msg.obj = str
            handler.sendMessage(msg)

        }

        /**
         * Sends what=7 once when the countdown ends, after the what=6 ticks.
         */
        override fun onFinish() {
            handler.sendEmptyMessage(7)

        }
    }

    class MyCounter3(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler:Mhandler
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            // Sends what=11 100 ms after the countdown ends.
            handler.sendEmptyMessageDelayed(11,100)
        }
    }

    /**
     * Wakes a thread waiting on receiveobj and leaves the outcome in ret: 0x00 if there are no
     * device params, 0x02 if nothing was buffered by the end, 0x01 if data arrived.
     */
    class MyCounter(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

            // Any buffered data ends the wait early, so a reply is not held back until the
            // countdown finishes.
            if (huanChongList!!.size > 0) {
                // notify() must be called while holding receiveobj's monitor, or it throws
                // IllegalMonitorStateException.
                synchronized(receiveobj){
                    (receiveobj as Object).notify()
                }
                ret = 0x01.toChar()

                // Cancels the shared timer so that onFinish does not also run and overwrite ret
                // with a later result.
                timer?.cancel()
            }


        }

        override fun onFinish() {

            // Without device params there is no link to read from, so the waiter is released with
            // 0x00 at once.
            if(deviceParams==null){
                ret = 0x00.toChar()
                synchronized(receiveobj){
                    (receiveobj as Object).notify()
                }
                return
            }

           // 无数据
            if (huanChongList?.size == 0) {

                // 0x02 tells the waiter that the countdown finished with an empty buffer.
                ret = 0x02.toChar()
                synchronized(receiveobj){
                    (receiveobj as Object).notify()
                }

            } else {
                synchronized(receiveobj){
                    (receiveobj as Object).notify()
                }
                ret = 0x01.toChar()
            }


        }
    }


}
