package com.telbenex.diagnostictool.obd

import android.os.Handler
import android.os.Message
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.activitys.SelectCarActivitys
import com.telbenex.diagnostictool.api.Data
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.EditTextWatcher
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.HomePageFragment
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import app.dao.UnitStoreDao
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.launch
import model.UnitStoreId
import org.devio.`as`.proj.biz_login.api.OtaVersionNewApi
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.restful.HiCall
import org.devio.hi.library.util.DataStoreUtils
import app.ui.CommonDialog
import app.ui.LoadingDialog
import utils.Md5Utils

// This file shows part of the ObdActivity class: the message handler that drives its dialogs,
// timers and data storage, and the static and instance fields that handler uses.
// Members used here but declared in other parts of the class:
//   private fun setPreviousFragmentAction()
//   fun dismisscurrentdialog()
//   fun dismisscurrentdialog2()
//   fun doGetUpdate()
//   fun doSendGetShebei()
//   val threadLocal: ThreadLocal<String>
//   class MyCounter2 : CountDownTimer
//   class MyCounter5 : CountDownTimer
//   class MyCounter3 : CountDownTimer
//   lastMessage and hasClicked in the companion object
@Route(path = "/telbenex/obt")
class ObdActivity : HiBaseActivity(),
    WriteandNotifyCallBack {
    var lookGraphfragment: ObdLookGraphFragment? = null//看波形
    var homeMainfragment: ObdHomeMainfragment? = null//车型选择
    var dataflowfragment: ObdDataFlowTableFragment? = null//数据流
    var specialFunctionFragment: ObdSpecialFunctionFragment? = null//特殊功能
    private var dialog4: CommonDialog? = null

    inner class Mhandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                61 -> {
                    // Each message code is handled on the thread whose Looper this handler was
                    // created on. Shared fields below are read and written without locks, so
                    // messages must keep arriving through this handler.
                    charlist2!!.add(msg.obj as Char)
                }

                63 -> {
                    // collect the received characters and store them
                    val builder = StringBuilder()
                    // Characters gathered by message 61 are joined in arrival order: 'A', 'B'
                    // gives "AB". The result is stored under id 1.
                    if (charlist2?.size!! > 0) {
                        for (chars in charlist2!!) {
                            builder.append(chars)
                        }
                        val unitStore = UnitStoreId(1, builder.toString())
                        unitValuesDao?.insert(unitStore)
                    }
                    // The buffer is cleared even when it was empty, so the next 63 starts fresh.
                    charlist2!!.clear()
                }

                87 -> {
                    if (deviceParams != null) {
                        // remember the mac of the device that failed to connect
                        var index = 0
                        // mConnectFailName has 300 slots. The mac goes into the first empty slot
                        // unless an earlier entry already contains it. If all slots are full with
                        // no match, it is not recorded.
                        for (name in mConnectFailName) {
                            if (TextUtils.isEmpty(name)) {
                                mConnectFailName[index] = deviceParams!!.getmDevice()!!.mac
                                break
                            }
                            val mac = deviceParams!!.getmDevice()!!.mac
                            if (name!!.contains(mac)) {
                                break
                            }
                            index++
                        }
                        DataStoreUtils.putSyncData("lastAutoMac", "01:B6")
                        // hasClicked is set elsewhere. When it is set, existing connections are
                        // kept. It is cleared on every pass.
                        if (!hasClicked) {
                            BleManager.getInstance().disconnectAllDevice()
                        }
                        hasClicked = false
                        // The old timer is cancelled before it is replaced, so only one MyCounter3
                        // runs.
                        if (timer2 != null) {
                            timer2!!.cancel()
                        }
                        timer2 = MyCounter3(500, 10)
                        timer2!!.start()
                        LoadingDialog.dismiss()
                        // Returns early, so the cancel below runs only when deviceParams is null.
                        // That path expects timer2 to be set.
                        return
                    }
                    timer2!!.cancel()
                    DataStoreUtils.putSyncData("lastAutoMac", "01:B6")
                }

                3 -> {
                    val str2 = (msg.obj as String).split(",").toTypedArray()
                    val str: List<String> = (msg.obj as String).split("&$,")
                    // Messages 3, 5, 9 and 1/2/96 carry "message&$,title". Index 0 is the text and
                    // index 1 the title, so "Wait&$,Tips" gives "Wait" and "Tips". A string
                    // without "&$," has no index 1 and throws. A text equal to lastMessage is
                    // dropped, so the same prompt is not reopened.
                    if (lastMessage == str[0]) {
                        lastMessage = str[0]
                        return
                    }
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(str[1]).setMessage(str[0]).setWaitMode(true)
                        .setListener(MhandlerCallback2(this@ObdActivity)).show()
                    dialog!!.getWaitView().visibility = View.VISIBLE
                }

                4 -> {
                    val str3 = (msg.obj as String).split(",").toTypedArray()
                    val str4: List<String> = (msg.obj as String).split("&$,")
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(str4[1]).setMessage(str4[0]).setConfirmMode(true)
                        .setListener(MhandlerCallback3(this@ObdActivity)).show()
                    dialog!!.getWaitView().visibility = View.GONE
                }

                5 -> {
                    val msgstr = msg.obj as String
                    val secondsTimeout =
                        msg.arg1
                    // arg1 is in seconds and ticks come every second, so arg1 = 30 gives a 30000
                    // ms countdown.
                    timer3 = MyCounter2(secondsTimeout * 1000.toLong(), 1000)
                    timer3!!.handler = this
                    val str6 = msgstr.split(",").toTypedArray()
                    val str5: List<String> = (msg.obj as String).split("&$,")
                    // timer3 is replaced before this check, so a repeated text leaves a new,
                    // unstarted timer in timer3.
                    if (lastMessage == str5[0]) {
                        lastMessage = str5[0]
                        return
                    }
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(str5[1])
                        .setMessage(str5[0] + "  " + secondsTimeout + getString(R.string.wait_seconds_2))
                        .setWaitMode(true)
                        .setListener(MhandlerCallback4(this@ObdActivity)).show()
                    dialog!!.getWaitView().visibility = View.VISIBLE
                    timer3!!.str = str5[0]
                    timer3!!.start()
                }

                6 -> {
                    // arg1 is in milliseconds and is cut to whole seconds, so 2999 shows 2. Under
                    // 1000 gives 0 and returns, leaving the previous count on screen.
                    val Seconds = msg.arg1 / 1000
                    if (Seconds == 0) return
                    val msgstr = msg.obj as String
                    if (dialog != null) dialog!!.getMessageView().text =
                        msgstr + "  " + Seconds + getString(R.string.wait_seconds_2)
                }

                // notify() may only be called while holding msgobj's monitor. It wakes one thread
                // waiting on msgobj.
                7 -> synchronized(msgobj!!) {
                    try {
                        (msgobj!! as Object).notify()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }

                8 -> {
                    val maxSize = msg.arg1
                    val msg8: List<String> = (msg.obj as String).split("&$,")
                    // The prompt text is recorded, so a following 3, 5 or 9 with the same text is
                    // dropped.
                    lastMessage = msg8[0]
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    // arg1 is the text length limit passed to the input mode.
                    dialog!!.setTitle(msg8[1]).setMessage(msg8[0]).setTextInputMode(true, maxSize)
                        .setListener(MhandlerCallback6(this@ObdActivity)).show()
                    dialog!!.getTextInput()!!.inputType = InputType.TYPE_CLASS_TEXT
                    dialog!!.getTextInput()!!.hint = getString(R.string.please_input_car_band)
                    dialog!!.getWaitView().visibility = View.GONE
                    dialog!!.getTextInput().postDelayed({
                    }, 100)
                }

                9 -> {
                    val snnumbers = msg.arg1
                    val msg9: List<String> = (msg.obj as String).split("&$,")
                    if (lastMessage == msg9[0]) {
                        lastMessage = msg9[0]
                        return
                    }
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(msg9[1]).setMessage(msg9[0]).setNumberInputMode(true)
                        .setListener(MhandlerCallback8(this@ObdActivity)).show()
                    dialog!!.getWaitView().visibility = View.GONE
                    // A positive arg1 goes to EditTextWatcher as its length. Zero or less only
                    // switches the field to numeric input.
                    if (snnumbers > 0) {
                        dialog!!.getNumberInput()!!
                            .addTextChangedListener(EditTextWatcher(dialog!!.getNumberInput()!!, snnumbers))
                    } else {
                        dialog!!.getNumberInput()!!.inputType = InputType.TYPE_CLASS_NUMBER
                    }
                    dialog!!.getTextInput().postDelayed({
                    }, 100)
                }

                10 -> {
                    // dialog displayed
                    synchronized(msgobj!!) {
                        (msgobj!! as Object).notify()
                    }
                    if (dataflowfragment!!.isVisible
                        || specialFunctionFragment!!.isVisible
                    )
                        setPreviousFragmentAction()
                    else if (lookGraphfragment!!.isVisible) setPreviousFragmentAction()
                    if (homeMainfragment!!.isVisible) {
                    }
                    dismisscurrentdialog()
                    dialog2 = CommonDialog(this@ObdActivity)
                    dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
                        .setMessage(getString(R.string.home_ble_is_connect))
                        .setListener(MhandlerCallback11(this@ObdActivity)).show()
                    dialog2!!.getNegativeButton().text = resources.getString(R.string.str_exit)
                    dialog2!!.getPositiveButton().text = resources.getString(R.string.str_connect)
                    dialog2!!.getWaitView().visibility = View.GONE
                }

                11 -> {
                    // dialog clear
                    dismisscurrentdialog()
                }

                12 -> {
                    // car selection menu
                    ARouter.getInstance().build("/telbenex/obdselectcar")
                        .navigation(
                            this@ObdActivity,
                            SelectCarActivitys.resultCodeS
                        )
                }

                13 -> {}
                14 -> {}
                1, 2, 96 -> {
                    val msg96: List<String> = (msg.obj as String).split("&$,")
                    // Type 2 is always shown. Types 1 and 96 are dropped as repeats only while the
                    // home fragment is hidden.
                    if (msg.what != 2 && lastMessage == msg96[0] && !homeMainfragment!!.isVisible) {
                        lastMessage = msg96[0]
                        return
                    }
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@ObdActivity)
                    dialog!!.setTitle(msg96[1]).setMessage(msg96[0])
                        .setListener(MhandlerCallback1(this@ObdActivity, msg.what))
                        .show()
                    dialog!!.getWaitView().visibility = View.GONE
                    // Type 1 offers a single button.
                    if (msg.what == 1) dialog!!.getNegativeButton().visibility = View.GONE
                }

                15 -> {
                    val mes15: List<String> = (msg.obj as String).split(",")
                    val mes15_2: List<String> = (msg.obj as String).split("&$,")
                    val msg = mes15_2[0]
                    // lastMessage is set before display, so later repeats of this text in 3, 5 or
                    // 9 are dropped.
                    lastMessage = msg
                    if (dialog == null) {
                        dismisscurrentdialog()
                        dialog = CommonDialog(this@ObdActivity)
                    }
                    // While the dialog is showing, only the title and text change and the existing
                    // listener stays. Otherwise it opens in wait mode with no buttons.
                    if (dialog!!.isShowing) {
                        dialog!!.setTitle(mes15_2[1]).setMessage(mes15_2[0]).refresh()
                        return
                    }
                    dialog!!.setTitle(mes15_2[1]).setMessage(mes15_2[0]).setWaitMode(true)
                        .setListener(MhandlerCallback12(this@ObdActivity)).show()
                    dialog!!.getWaitView().visibility = View.VISIBLE
                    dialog!!.getButtonBar().visibility = View.GONE
                }

                16 -> {
                    // Without the home fragment there is nothing to refresh, so no toast either.
                    if (homeMainfragment == null) return
                    dismisscurrentdialog2()
                    Toast.makeText(
                        this@ObdActivity,
                        getString(R.string.str_have_no_devices),
                        Toast.LENGTH_SHORT
                    ).show()
                    if (homeMainfragment!!.isVisible) {
                        homeMainfragment!!.initBleData()
                    }
                }

                17 -> {
                    // The upgrade prompt shows only when arg1 is 1. doSendGetShebei runs in every
                    // case.
                    if (msg.arg1 == 1) {
                        dismisscurrentdialog()
                        dialog = CommonDialog(this@ObdActivity)
                        dialog!!.setTitle(getString(R.string.fault_code_message_tips))
                            .setMessage(getString(R.string.shengjitishi_1))
                            .setConfirmMode(true)
                            .setListener(MhandlerCallback13(this@ObdActivity)).show()
                        dialog!!.getWaitView().visibility = View.GONE
                    }
                    doSendGetShebei()
                }

                18 -> {

                    val blemMac = deviceParams
                    // Returns when no device parameters have been set.
                    if (blemMac == null) return
                    // charList is cleared before the write, so it holds only what arrives after
                    // this command.
                    charList!!.clear()
                    // timer5 is started only if it was created elsewhere.
                    if (timer5 != null) {
                        timer5!!.start()
                    }
                    val device = deviceParams!!.getmDevice()

                    SendDataUtils.writeSendDataNew(
                        device, deviceParams!!.getmServiceUuid(), deviceParams!!
                            .getmWriteUUID(), "F001", "", this@ObdActivity
                    )
                    val job = GlobalScope.launch(threadLocal.asContextElement("launch2")) {
                    }
                }

                19 -> {
                    doGetUpdate()
                }

                98 -> {
                    // msg.obj is a hex string and is decoded to text before it is stored as the
                    // MCU name.
                    val versionName = HexUtil.hexStringToString(msg.obj as String)
                    DataStoreUtils.putSyncData(
                        HomePageFragment.MCUNAME,
                        versionName
                    )
                    // requestVersionFlag is cleared after the request is queued, so later 98
                    // messages only store the name.
                    if (HomePageFragment.requestVersionFlag) {
                        val deviceName = HexUtil.hexStringToString(
                            HomePageFragment.chaxunmap?.get("devname")
                        )
                        // Current time in milliseconds. The same value is sent and hashed, so both
                        // sides can rebuild the digest.
                        val timestamp = System.currentTimeMillis().toString() + ""
                        var md5String = Md5Utils.getMd5Value(
                            "MD5_KEY_PLACEHOLDER" +
                                    timestamp + "MD5_KEY_PLACEHOLDER"
                        )
                        // The digest is lowercased before sending.
                        md5String = md5String.lowercase(Locale.getDefault())
                        val call: HiCall<Data> = ApiFactory.create2(
                            OtaVersionNewApi::class.java
                        )
                            .request(timestamp, md5String, "1.6.12", "android", "1")
                        call.enqueue(
                            MhandlerCallback14(
                                versionName,
                                this@ObdActivity,
                                this
                            )
                        )
                        HomePageFragment.requestVersionFlag = false
                    }
                }

                100 -> {
                    // obd  ble device select
                    ARouter.getInstance().build("/telbenex/scanble").navigation()
                }

                99 -> {

                    finish()
                }

                9999 -> {
                    finish()
                }
            }
        }
    }

    /**
     * Companion fields are static, so every ObdActivity instance and the handler share these
     * timers, dialogs, buffers and device parameters.
     */
    companion object {
        val charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
        var timer2: MyCounter3? = null
        var timer3: MyCounter2? = null
        var timer5: MyCounter5? = null
        /**
         * Fixed size 300. Empty slots are null until filled by message 87.
         */
        var mConnectFailName = arrayOfNulls<String>(300)
        private var chaxunmap: HashMap<String, String>? = null

        var unitValuesDao: UnitStoreDao? = null
        var charlist2: ArrayList<Char>? = null
        private var obj: Any? = null
        var msgobj: Any? = null
        var dialog: CommonDialog? = null
        var dialog2: CommonDialog? = null
        @Autowired
        @JvmField
        var deviceParams: BleConnetDeviceParams? = null
    }
}
