package com.telbenex.diagnostictool.obd

import ab.c0_2
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import app.dao.DiagSaveLogDao
import app.dao.UnitStoreDao
import app.ui.CommonDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.BleManager
import com.clj.fastble.scan.BleScanRuleConfig
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.LiveDataBus
import org.devio.hi.library.util.LiveDataNoLifeCyleBus

@Route(path = "/telbenex/obt")
class ObdActivity : HiBaseActivity(), WriteandNotifyCallBack {
    /**
     * Shared across instances: the timers and the receiveobj lock are read by the nested timer
     * classes.
     */
    companion object{
        var openSaveLog:Boolean = true

        var writeUUID: UUID? = null
        var notifyUUID: UUID? = null
        var serviceUUID: UUID? = null

        var mActivity: Activity? = null
        var msgobj: Any? = null
        var isShowMessage = false

        var obj: Any? = null
        var msgobj2: Any? = null

        var LogReadList: ArrayList<String>? = ArrayList<String>()
        var externalDir :String? = null

        val sb = StringBuilder()
        var isClickBackpress = true

        var OPENLOGDEBUG = false

        var lastMessage: String? = ""

        val obj2 = Any()
        var receiveobj = Any()
        var receiveobj2 = Any()
        var sendChaxunFlag: Boolean? = true
        var dialog : CommonDialog? =null
        var clickList = hashMapOf<String, Int>()

        var diagSaveLogDao: DiagSaveLogDao? = null
        var unitValuesDao: UnitStoreDao? = null

        @Autowired
        @JvmField var deviceParams: BleConnetDeviceParams? = null

        @Volatile
        var sb3 = ""
        var retString = ""
        var retEditMessage: Double = 0.0
        var retEditMessage2: Int = 0
        var retMessage: Int = 0

        var retEditLength :Int = 0
        var ret = 0.toChar()

        var charlist2: ArrayList<Char>? = null

        var timer3: MyCounter2? = null
        var timer2: MyCounter3?=null
        var timer5: MyCounter5? = null
        var isNotifyBleChange = false

        var chaxunmap: HashMap<String, String>?=null
        var serviceId = "fff0"

        var dialog2: CommonDialog? = null

        var lastmac = "01:B6"

        var  isShow = false
        var hasClicked = false

        var mConnectFailName =
            arrayOfNulls<String>(300)

        var language: String? = null

        @Volatile
        var sendFlag = false

        @Volatile
        var clickFlag = false
        var mHandler: Mhandler? = null
        var timer: MyCounter? = null
        var sendIndex = -1
        var charList: CopyOnWriteArrayList<String>? =
            CopyOnWriteArrayList<String>()
        var huanChongList: CopyOnWriteArrayList<String>? =
            CopyOnWriteArrayList<String>()
        var isConnectBle = false

        @Volatile
        var shibaicishu = 0
    }

    class MyCounter5(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler: Handler
        override fun onFinish() {
            // The handler is lateinit and must be set before start, or this throws.
            handler.sendEmptyMessageDelayed(87,100)
        }

        override fun onTick(millisUntilFinished: Long) {
        }

    }

    class MyCounter3(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {


        override fun onTick(millisUntilFinished: Long) {

        }

        /**
         * Acts as a retry loop: unless a device is already connected or a scan is started, this
         * timer is restarted or replaced with a new 5 s one.
         */
        override fun onFinish() {
            var listBle =  BleManager.getInstance().allConnectedDevice
            var mBlueToothAdapter = BluetoothAdapter.getDefaultAdapter();
            timer2?.cancel()
            var  ka5625_issupport = DataStoreUtils.getSyncData("isopenble",false)
            if(!ka5625_issupport){
                // Diagnostic text about the advertiser; the result is not used further.
                "bluetoothLeAdvertiser=" + mBlueToothAdapter.bluetoothLeAdvertiser
                // On SDK 31 and up with an advertiser present, posts "5" and checks again in 5 s
                // instead of scanning.
                if(Build.VERSION.SDK_INT>=31&&mBlueToothAdapter.bluetoothLeAdvertiser!=null){
                    LiveDataNoLifeCyleBus.get().with("connectnotify",String::class.java).postValue("5")
                    timer2 = MyCounter3(5000,1000)
                    timer2?.start()
                    return
                }
            }

            // Scanning needs Bluetooth on and a location provider; otherwise posts "3" and
            // restarts the same timer.
            if((!mBlueToothAdapter.isEnabled)||(!checkGPSIsOpen())){
                LiveDataNoLifeCyleBus.get().with("connectnotify",String::class.java).postValue("3")
                timer2?.start()
            }else{
                // An existing connection ends the loop without rearming.
                if(listBle!=null&&listBle.size>0){
                    return
                }
                // A false "connnectflag" postpones scanning by 5 s rather than ending the loop.
                if(!DataStoreUtils.getSyncData("connnectflag",true)){
                    timer2!!.cancel()
                    timer2 = MyCounter3(5000,1000)
                    timer2!!.start()
                    return
                }
                setScanRule()
                LiveDataBus.get().with("connectnotify2",String::class.java).postValue("7")
            }
        }

        /**
         * Either the GPS or the network provider counts as enabled; the cast throws if BleManager
         * has no context.
         */
        fun checkGPSIsOpen(): Boolean {
            val locationManager = BleManager.getInstance()?.context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return  gps ||network
        }

        fun setScanRule() {
            val syncData = DataStoreUtils.getSyncData("lastAutoMac", "01:B6")
            // Falls back to the default prefix when the stored address does not match it
            val mac = if (c0_2.V2(syncData, "01:B6", false, 2, null)) syncData else "01:B6"
            val scanRuleConfig = BleScanRuleConfig.Builder()
                .setAutoConnect(false)
                .setDeviceMac(
                    mac
                )
                .setScanTimeOut(15000)
                .build()
            BleManager.getInstance().initScanRule(scanRuleConfig)

        }
    }

    class MyCounter2(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        lateinit var handler: Handler
        lateinit var str:String
        /**
         * Sends what=6 with the remaining milliseconds in arg1 and str in obj; handler and str
         * must be set before start.
         */
        override fun onTick(millisUntilFinished: Long) {
            val message = handler.obtainMessage()
            message.what = 6
            message.arg1 = millisUntilFinished.toInt()
            message.obj = str
            handler.sendMessage(message)
        }

        override fun onFinish() {
            // what=7 marks the end of the countdown.
            handler.sendEmptyMessage(7)
        }
    }

    class MyCounter(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            if (huanChongList!!.size > 0) {
                // Wakes the thread waiting on receiveobj as soon as any buffered data arrives,
                // then cancels so onFinish does not signal a second time.
                synchronized(receiveobj) { (receiveobj as Object).notify() }
                ret = '\u0001'
                timer?.cancel()
            }
        }

        /**
         * Sets the result read by the waiter: 0 when there are no device params, 2 when nothing
         * was buffered before timeout, 1 when data is present.
         */
        override fun onFinish() {
            if(deviceParams==null){
                ret = '\u0000'
                synchronized(receiveobj) { (receiveobj as Object).notify() }
                return
            }
            if (huanChongList?.size == 0) {
                ret = '\u0002'
                synchronized(receiveobj) { (receiveobj as Object).notify() }

            } else {
                synchronized(receiveobj) { (receiveobj as Object).notify() }
                ret = '\u0001'
            }
        }
    }
}
