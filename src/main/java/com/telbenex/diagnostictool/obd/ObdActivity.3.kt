package com.telbenex.diagnostictool.obd

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.Toast
import app.dao.UnitStoreDao
import permission.PermissionUtils
import app.ui.CommonDialog
import app.util.AppUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.timark.logsave.LogSaveManager
import org.devio.hi.library.util.DataStoreUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

@Route(path = "/telbenex/obt")

class ObdActivity : HiBaseActivity(), WriteandNotifyCallBack {

  companion object {
    private var OPENLOGDEBUG = false
    @Volatile
    private var clickFlag = false
    @Autowired
    @JvmField
    var deviceParams: BleConnetDeviceParams?
            = null
    private var dialog2: CommonDialog? = null
    private var mHandler: Mhandler? = null
    private var msgobj: Any? = null
    private var ret = '\u0000'
    private var timer: MyCounter? = null
    private var timer2: MyCounter3? = null
    private var timer5: MyCounter5? = null
    private var unitValuesDao: UnitStoreDao? = null
    private var receiveobj: Any = Any()
    private var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
    private var huanChongList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
    internal var lastmac = ""
    private var openSaveLog = true
    private var LogReadList: ArrayList<String>? = ArrayList()
    private var sendIndex = -1
    private var isClickBackpress = true
  }
  private var mainfragment: ObdMainfragment? = null
  private var tablefragment: ObdTablefragment? = null
  private var faultcodefragment: ObdFaultCodeFragment? = null
  private var dataflowfragment: ObdDataFlowTableFragment? = null
  private var quickTestTableFragment: ObdQuickTestTableFragment? = null
  private var specialFunctionFragment: ObdSpecialFunctionFragment? = null
  private var selectProjectfragment: ObdSelectProjectfragment? = null
  private var lookGraphfragment: ObdLookGraphFragment? = null
  private var lookdatastreamfragment: ObdLookDataFlowFragment? = null
  private var lookFaultTablefragment: ObdLookFaultTablefragment? = null
  private var homeMainfragment: ObdHomeMainfragment? = null

  //设置返回到上个fragment的操作
  private fun setPreviousFragmentAction() {
    LogSave("")

    if (tablefragment!!.isVisible()) {
      tablefragment!!.setLastMainMenu(0)
      clickFlag = true
      synchronized(ObdTablefragment.msgobj) { (ObdTablefragment.msgobj as java.lang.Object).notify() }

    } else if (faultcodefragment!!.isVisible()) {
      faultcodefragment!!.setLastMainMenu(-1)

      clickFlag = true

      synchronized(ObdFaultCodeFragment.msgobj) { (ObdFaultCodeFragment.msgobj as java.lang.Object).notify() }


    } else if (dataflowfragment!!.isVisible()) {
      if (isClickBackpress) {
        isClickBackpress = false
        dataflowfragment!!.setLastMainMenu(-1)
        clickFlag = true
      }
    } else if (quickTestTableFragment!!.isVisible()) {
      quickTestTableFragment!!.setLastMainMenu(0)
      clickFlag = true
      synchronized(ObdQuickTestTableFragment.msgobj) { (ObdQuickTestTableFragment.msgobj as java.lang.Object).notify() }
    } else if (specialFunctionFragment!!.isVisible()) {
      specialFunctionFragment!!.setLastMainMenu(0)
      clickFlag = true

      synchronized(ObdSpecialFunctionFragment.msgobj) { (ObdSpecialFunctionFragment.msgobj as java.lang.Object).notify() }
      synchronized(ObdSpecialFunctionFragment.tempobj) { (ObdSpecialFunctionFragment.tempobj as java.lang.Object).notify() }

    } else if (mainfragment!!.isVisible()) {
      mainfragment!!.setLastMainMenu(0)
    } else if (homeMainfragment!!.isVisible()) {
      timer!!.cancel()
      timer2!!.cancel()
      timer5!!.cancel()
      clickFlag = true
      homeMainfragment!!.setLastMainMenu(0)
    } else if (selectProjectfragment!!.isVisible()) {
      clickFlag = true
      selectProjectfragment!!.setLastMainMenu(0)

      if (ObdSelectProjectfragment.msgobj != null) {
        synchronized(ObdSelectProjectfragment.msgobj!!) { (ObdSelectProjectfragment.msgobj!! as java.lang.Object).notify() }
      }

    } else if (lookGraphfragment!!.isVisible()) {
      clickFlag = true
      lookGraphfragment!!.setLastMainMenu(-1)

      synchronized(ObdLookGraphFragment.msgobj) { (ObdLookGraphFragment.msgobj as java.lang.Object).notify() }


    } else if (lookdatastreamfragment!!.isVisible()) {
      clickFlag = true
      lookdatastreamfragment!!.setLastMainMenu(-1)

      synchronized(ObdLookDataFlowFragment.msgobj) { (ObdLookDataFlowFragment.msgobj as java.lang.Object).notify() }


    } else if (lookFaultTablefragment!!.isVisible()) {
      clickFlag = true
      lookFaultTablefragment!!.setLastMainMenu(0)

      synchronized(ObdLookFaultTablefragment.msgobj) { (ObdLookFaultTablefragment.msgobj as java.lang.Object).notify() }

    }
  }

  fun ConnectBle() {
    val u0 = 0
    val dev = (DataStoreUtils.getSyncData("tongyi2", u0) as Number).toInt()

    checkPermissions()
    val b0: Boolean = checkPermissions() == 0
    if (b0)
      return

    val b1: Boolean = checkPermissions() == 1
    if (b1)
    {
      Toast.makeText(
        this,
        getString(R.string.please_open_blue), Toast.LENGTH_SHORT
      ).show()
      return
    }

    val b2: Boolean = !BluetoothAdapter.getDefaultAdapter().isEnabled
    if (b2)
    //是否打开蓝牙
      return

    //连接设备弹窗------------Dialog2-------------------------------
    dialog2 = CommonDialog(this)
    dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
      .setMessage(getString(R.string.str_connecting_devices))
      .setCancelable(true)
      .setCallback(object : CommonDialog.DialogCallback {
        override fun onPositiveClick() {
          LogSave("")
        }

        override fun onNegtiveClick() {
          LogSave("")
          dismisscurrentdialog2()
        }
      })
    lastmac = ""
    setScanRule()
    if (PermissionUtils.hasPermissions(
        this,
        arrayOf(
          arrayOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
          )
        )
      )
    ) {
      if (homeMainfragment!!.isVisible()) {
        homeMainfragment!!.initBleConnect()
      }

      dialog2!!.show()
      dialog2!!.getContentView().setVisibility(View.VISIBLE)
      scanConnect(true)
    }
  }

  fun EndStoreOneUnitBufJAVA() {

    val intValue = 63

    val message = mHandler!!.obtainMessage()
    message.what = intValue
    mHandler!!.sendMessage(message)
  }

  fun GetDashBoardImageType_JAVA(j: Int): CharArray {
    val sb = StringBuilder()
    for (i in 0 ..< j) sb.append('\u0000')

    return  (DataStoreUtils.getSyncData("selectdashbord", sb.toString()) as String).toCharArray()
  }

    fun GetDashBoardSelectData_JAVA(j: Int): CharArray {
      val sb = StringBuilder()
      for (i in 0..<j) sb.append('\u0000')

      return (DataStoreUtils.getSyncData("selectdatastream", sb.toString()) as String).toCharArray()

  }
  fun GetSysUnitSetBufJAVA(): CharArray? {
    var dSurIndexSt : String ?=null
    if(null != unitValuesDao){
      if(null != unitValuesDao!!.unitStore){
        dSurIndexSt = unitValuesDao!!.unitStore!!.unitSetBuf
        if(null == dSurIndexSt)
          return "0".toCharArray()
      } else {
        return "0".toCharArray()
      }
    } else
      return "0".toCharArray()
    return dSurIndexSt.toCharArray()
  }

  fun LogC(s: String) {
    val sb = StringBuilder()
    sb.append("")
    sb.append(s)
  }

  fun LogSave(s: String) {
    var logdata = s
    var timeInMillis = SimpleDateFormat("").format(Date()) + " "

    timeInMillis = AppUtils.xorStringByLong(timeInMillis, 845)
    logdata = AppUtils.xorStringByLong(s, 845)
    LogSaveManager.getInstance().record(4, "00", timeInMillis + logdata)
  }

  // Returns the next buffered frame; waits on receiveobj while the buffer is empty
  @Throws(InterruptedException::class)
  fun RecvFrame_BlueToothtoJava(): ByteArray {
    var recvstr = ""
    if (OPENLOGDEBUG) {
      if (LogReadList!!.size > 0) {
        ret = 2.toChar()
        if (sendIndex < LogReadList!!.size && sendIndex != -1) {
          try {
            recvstr = LogReadList!![sendIndex + 1].toString()
            if (recvstr.length < 8) {
              recvstr = ""
              return HexUtil.getBytes("0")
            }
            ret = 1.toChar()
          } catch (e: Exception) {
            return HexUtil.getBytes(recvstr)
          }
        }

        StringBuilder().append("ExampleDiagnosisMenuReceiveData=").append(recvstr)
        return HexUtil.getBytes(recvstr)
      }
    }
    if (huanChongList != null && huanChongList!!.size == 0) {
      timer?.start()

      synchronized(receiveobj) {
        (receiveobj as java.lang.Object).wait()
      }
      if (deviceParams == null) {
        if (charList != null) {
          charList!!.clear()
        }
        if (huanChongList != null) {
          huanChongList!!.clear()
        }
        ret = 0.toChar()
        if (openSaveLog)
          LogSave("STR:" + "0")

        return HexUtil.getBytes("0")
      }

      if (huanChongList != null && huanChongList!!.size == 0) {
        ret = 2.toChar()
        if (openSaveLog)
          LogSave("STR:" + "0")

        return HexUtil.getBytes("0")
      }

      recvstr = huanChongList?.get(0).toString()
      if (huanChongList != null)
        huanChongList!!.removeAt(0)

      ret = 1.toChar()
      if (openSaveLog)
        LogSave("STR:$recvstr")

      return HexUtil.getBytes(recvstr)
    } else {
      recvstr = huanChongList?.get(0).toString()
      if (huanChongList != null)
        huanChongList!!.removeAt(0)

      ret = 1.toChar()
      if (openSaveLog)
        LogSave("STR:$recvstr")

      return HexUtil.getBytes(recvstr)
    }
  }
}
