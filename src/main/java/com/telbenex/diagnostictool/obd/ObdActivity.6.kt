package com.telbenex.diagnostictool.obd

import android.app.Activity
import android.bluetooth.BluetoothGattCharacteristic
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import androidx.fragment.app.FragmentTransaction
import app.dao.DiagSaveLogDao
import app.dao.UnitStoreDao
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.MainActivity
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.db.DepartmentDatabase
import com.telbenex.diagnostictool.db.DiagDatabase
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import org.devio.hi.library.language.LanguagesManager
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.LiveDataBus
import org.devio.hi.library.util.LiveDataNoLifeCyleBus

@Route(path = "/telbenex/obt",)
class ObdActivity : HiBaseActivity(),
    WriteandNotifyCallBack {

    var mainfragment: ObdMainfragment? = null

    var tablefragment: ObdTablefragment? = null
    var faultcodefragment: ObdFaultCodeFragment? = null
    var dataflowfragment: ObdDataFlowTableFragment? = null
    var selectProjectfragment: ObdSelectProjectfragment? = null
    var lookGraphfragment: ObdLookGraphFragment? = null
    var lookdatastreamfragment: ObdLookDataFlowFragment? = null
    var lookFaultTablefragment: ObdLookFaultTablefragment? = null

    var homeMainfragment: ObdHomeMainfragment? = null

    companion object {
        var OPENLOGDEBUG: Boolean = false
        var LogReadList: ArrayList<String>? = ArrayList()
        var sendIndex =  -1
        var mHandler: Mhandler? = null
        var charlist2: ArrayList<Char>? = null
        var receiveobj = Object()

        var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()

        var huanChongList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()

        private var unitValuesDao: UnitStoreDao? = null

        private var diagSaveLogDao: DiagSaveLogDao? = null

        //沙箱根目录
        var externalDir: String? = null
        var isConnectBle: Boolean = false

        var timer: MyCounter? = null
        var timer2: MyCounter3? = null
        var timer5: MyCounter5? = null

        //语言
        var  language:String? = null // 获得android当前使用的语言
        var mActivity: Activity? =null;
        @Autowired
        @JvmField
        var deviceParams: BleConnetDeviceParams? = null
        var isShowMessage  = false

        @Volatile
        var sb3 : String = ""

        var chaxunmap: HashMap<String, String>? = null
        var lastmac: String ="01:B6";

        var sendChaxunFlag:Boolean? = true;
    }

    class MyCounter5(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // Finishing posts message 87 to the activity handler after a further 100 ms.
            handler.sendEmptyMessageDelayed(87, 100)
        }

        override fun onTick(millisUntilFinished: Long) {
        }
        lateinit var handler: Handler
    }

    override fun onCharacteristicChanged(data: ByteArray, characteristics: BluetoothGattCharacteristic) {
        MainActivity.isBluetoothEnabled = false
        charList?.add(HexUtil.formatHexString(data, false))
        if (charList != null && charList!!.size > 0){
            val charlistString: String = ArrayToStringUtils.getCharlistString(charList!!)
            // Frame headers begin with hex "2424". Any notification buffer starting with it stops
            // the 5 s and 10 s connect timeouts started after the loading box is shown.
            if (charlistString.startsWith("2424")) {
                timer5!!.cancel()
                timer2!!.cancel()
            }
            var cmd:String? = null
            // The command code is hex characters 8..12 (bytes 4 and 5). It is read only once at
            // least 9 bytes are buffered. Shorter buffers leave cmd null and fall through to the
            // generic branch below.
            if (charlistString.length>=18){
                cmd = charlistString.substring(8, 12)
                val str2 = charlistString.substring(12,14)
                val str3 = charlistString.substring(14,18)
                val str = charlistString.substring(0, 14)
                val crcString = HexUtil.getCrcString(str)
            }

            if ("f107"== cmd){
                "connectStr=$charlistString"
                // An f107 reply is parsed only once its "0d0a" terminator has arrived. Until then
                // the fragments stay in charList.
                if (charlistString.endsWith("0d0a")){
                    sendChaxunFlag = true
                    try {
                        // Layout: hex 14..74 is a 30-byte payload and hex 74..78 is the CRC over
                        // hex 0..74. A buffer shorter than 78 characters throws, the exception is
                        // swallowed, and the buffer is still cleared below.
                        val substring = charlistString.substring(14, 74)
                        val str1 = charlistString.substring(74, 78)
                        val str = charlistString.substring(0, 74)
                        val crcString = HexUtil.getCrcString(str)
                        if (str1 == crcString) {
                            val str4 = HexUtil.hexStringToString2(substring)
                            DataStoreUtils.putSyncData("deviceid",str4)
                            // sendChaxunFlag was set to true just above, so an id starting with
                            // "A" (any case) stores true and any other id stores false.
                            if (str4.uppercase().startsWith("A")){
                                DataStoreUtils.putSyncData("aiflag",sendChaxunFlag)
                            }else{
                                DataStoreUtils.putSyncData("aiflag",false)
                            }
                        }
                    }catch ( e:Exception){
                    }
                    charList?.clear()
                }
            }else if ("f106"== cmd &&
                charlistString.endsWith("0d0a") ) {
                "connectStr=$charlistString"
                // f106 layout: hex 12..14 is the status byte, hex 18..22 is the CRC over hex
                // 0..18. Status "00" posts message 17 with arg1 0, and any other status posts arg1
                // 1. charList is cleared only on a CRC match, so a bad frame keeps accumulating.
                if (charlistString.length>17){
                    val str2 = charlistString.substring(12,14)
                    val str1 = charlistString.substring(18, 22)
                    val str = charlistString.substring(0, 18)
                    val crcString = HexUtil.getCrcString(str)
                    if (str1 == crcString) {
                        val message: Message = mHandler!!.obtainMessage()
                        message.what = 17
                        if (str2 == "00") {
                            message.arg1 = 0
                        } else {
                            message.arg1 = 1
                        }
                        mHandler!!.sendMessage(message)
                        charList?.clear()
                        sendChaxunFlag = true
                    }
                }
            }else {
                // Every fragment of a generic frame restarts the 1500 ms receive timer, so it
                // measures silence since the last notification.
                timer?.cancel()
                timer?.start()
                if (charlistString.isNotEmpty()) {
                    "connectStr=$charlistString"
                    if (charlistString.contains("0d0a", false) && charlistString.startsWith("2424", false)) {
                        val number = ZhenDuanUtils.appearNumber(charlistString, "0d0a")
                        val number2 = ZhenDuanUtils.appearNumber(charlistString, "2424")
                        var indexOf0d0a = 0
                        if (charlistString.length >= 16) {
                            indexOf0d0a = if (number == 2 && number2 == 1) {//如果在接收OBD数据过程中，又来查询，需要扔掉同一条命令多来的一条指令
                                charlistString.lastIndexOf("0d0a")
                            } else {
                                charlistString.indexOf("0d0a")
                            }
                            // len is the terminator's position in hex characters. An odd value
                            // would split a byte, so the frame is ignored. Example: "0d0a" at 20
                            // means CRC = hex 16..20 over hex 0..16, and the stored frame is hex
                            // 0..24.
                            val len = indexOf0d0a
                            if (len % 2 == 0) {
                                val cutCrc = charlistString.substring(len - 4, len)
                                val strOrg = charlistString.substring(0, len - 4)
                                val crcString = HexUtil.getCrcString(strOrg)
                                if (crcString == cutCrc) {
                                    huanChongList?.add(charlistString.substring(0, len + 4))
                                    val stringBuilder = StringBuilder()
                                    // Characters after the terminator belong to the next frame.
                                    // They are put back into charList as its start.
                                    for ((i, char) in charlistString.withIndex()) {
                                        if (i + 1 > len + 4) {
                                            stringBuilder.append(char.toString())
                                        }
                                    }
                                    charList?.clear()
                                    if (stringBuilder.toString().isNotEmpty()) {
                                        charList!!.add(stringBuilder.toString())
                                    }
                                    // The waiter on receiveobj is woken here unless the buffer
                                    // held two complete frames, which the block below handles.
                                    if (number != 2 || number2 != 2) {
                                        timer?.cancel()
                                        synchronized(receiveobj) {
                                            receiveobj.notify();
                                        }
                                    }
                                }
                            }
                        }
                        if (number == 2 && number2 == 2 ) {
                            val len = charlistString.length
                            val indexOf0d0a2 = charlistString.indexOf("0d0a")
                            val len2 = indexOf0d0a2
                            if (len2 % 2 == 0){
                                val cutCrc2 = charlistString.substring(len - 4, len)
                                val strOrg2 = charlistString.substring(len2 + 4, len )
                                val crcString2 = HexUtil.getCrcString(strOrg2)
                                if (crcString2 == cutCrc2) {
                                    huanChongList?.add(charlistString.substring(len2+4, len ))
                                    charList!!.clear()
                                }
                                // With two complete frames the waiter is woken whether or not the
                                // second CRC matched, as long as the first terminator is
                                // byte-aligned.
                                timer?.cancel()
                                synchronized(receiveobj) {
                                    receiveobj.notify();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        //配置改变时重新获取屏幕宽高信息，并重新测算
        initDisplayOpinion()
        setLanuage()
        // The app's stored language is written into the new configuration before super handles it,
        // so a system locale change does not override it.
        newConfig.locale = LanguagesManager.getAppLanguage(this)
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.zhenduan_main)
        isConnectBle = false
        DataStoreUtils.init(this)
        val buffer = ByteArray(1024)
        registerBluetoothReceiver()
        setLanuage()

        chaxunmap = HashMap()

        // The default 1 keeps log replay off. Any other stored value turns it on.
        val logfileopen = DataStoreUtils.getSyncData("logfileopen", 1 )
        if (logfileopen == 1){
            OPENLOGDEBUG = false
        }else{
            OPENLOGDEBUG = true
        }

        if (OPENLOGDEBUG == true) {
            val fileName = DataStoreUtils.getSyncData("last_log_filename", "")
            if ("" != fileName && File(fileName).exists()) {
                // Loading a log resets sendIndex to -1 and empties LogReadList, so replay starts
                // from a fresh list.
                sendIndex = -1
                LogReadList!!.clear()
                if ("" != fileName) {
                    val fileInputStream = FileInputStream(fileName)
                    val ins = InputStreamReader(fileInputStream)
                    val reader = BufferedReader(ins)
                    while (true) {
                        val line = reader.readLine() ?: break
                        if (line.contains("BTS:") || line.contains("STR:")) {
                            if (line.contains("BTS:")) {
                                // Only the text after the marker is kept. A marker at the very end
                                // yields an empty entry.
                                val cutCmdStr: Array<String> = line.split("BTS:").toTypedArray()
                                LogReadList!!.add(cutCmdStr[1])
                            } else {
                                val cutCmdStr: Array<String> = line.split("STR:").toTypedArray()

                                // STR lines longer than 23 characters whose characters 10..12 are
                                // "03" are left out of the replay list. Shorter lines are always
                                // kept.
                                if (cutCmdStr[1].length > 23) {
                                    val cmd = cutCmdStr[1].substring(10, 12)
                                    if ("03" != cmd) {
                                        LogReadList!!.add(cutCmdStr[1])
                                    }
                                } else {
                                    LogReadList!!.add(cutCmdStr[1])
                                }
                            }
                        }
                    }
                    reader.close()
                    fileInputStream.close()
                    ins.close()
                }
            }
        }

        val strings =  DataStoreUtils.getSyncData("tongyi2", 0 )

        requestWriteExternalPermission()
        DataStoreUtils.putSyncData("connnectflag",true)

        diagSaveLogDao = DiagDatabase.getInstance(this).diagSaveLogDao()

        //接收Ble的状态
        LiveDataNoLifeCyleBus.get()
            .with("connectnotify", String::class.java).observe(this) { s ->
                if (s == "0") {
                    MainActivity.isBluetoothEnabled = false
                    isConnectBle = false
                }
            }

        LiveDataBus.get()
            .with("connectnotify2", String::class.java)
            .observe(
                this
            ) { s ->
                if (s == "9"){
                    //车辆点火关闭，弹出提示框，请先打开车辆点火开关再操作OBD请求
                    val strMsg_ignition_off = this@ObdActivity.resources.getString(R.string.str_vehicle_ignition_off)
                    val strTitle = this@ObdActivity.resources.getString(R.string.str_tips)
                    this@ObdActivity.ShowMessageBox(strMsg_ignition_off,strTitle,'1')

                }
            }

        val input: InputStream = assets.open("konabc.bin")
        val bout = StringBuffer()
        var rc = 0
        // The asset is read in 1024-byte chunks, each decoded as UTF-8 and appended.
        while ({ rc = input.read(buffer); rc }() != -1) {
            bout.append(String(buffer, 0, rc, Charsets.UTF_8))
        }
        val s = bout.toString()

        // The 32-character value is spliced from characters 4..10, 12..18, 24..32 and 36..48, so
        // the asset must decode to at least 48 characters or this throws.
        val key = s.substring(4,10).plus(s.substring(12,18)).plus(s.substring(24,32)).plus(s.substring(36,48))
        input.close()
        // sb3 is @Volatile so other threads see this value once it is set.
        sb3 = key

        ARouter.getInstance().inject(this);
        isShowMessage = false
        unitValuesDao = DepartmentDatabase.getInstance(this).dao7()
        initView()
        mHandler = Mhandler()
        charlist2 = arrayListOf()
        externalDir = getExternalFilesDir(null)!!.path


        language= resources.configuration.locale.language // 获得android当前使用的语言
        // Without injected device params the MAC falls back to the same default used in the
        // declaration.
        deviceParams?.let {
            lastmac = it.device.mac
        } ?: run {
            lastmac = "01:B6"
        }

        // The receive timer runs 1500 ms with 30 ms ticks, timer2 runs 5 s, and timer5 runs 10 s.
        timer = MyCounter(1500, 30)
        timer2 = MyCounter3(5000, 1000)
        timer5 = MyCounter5(10000, 1000)
        // This must be assigned before timer5 can finish, because onFinish reads the lateinit
        // handler.
        timer5!!.handler = mHandler!!
        try {
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            // Any exception here, including a null homeMainfragment, skips all fragment setup
            // without reporting.
            fragmentTransaction.add(R.id.container_content, homeMainfragment!!).commit()
            setFragments(
                arrayOf(
                    mainfragment, tablefragment, faultcodefragment,
                    dataflowfragment, selectProjectfragment, lookGraphfragment, lookdatastreamfragment,
                    lookFaultTablefragment,homeMainfragment
                )
            )

        } catch (e: Exception) {
        }
        mActivity = this
        LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java)
            .observe(this) { deviceParams ->
                ObdActivity.deviceParams = deviceParams
                // Each new device emission shows the loading box again and restarts the 5 s timer.
                // A "2424" frame from the device cancels it.
                if (deviceParams != null) {
                    val strMsg_loading =
                        this@ObdActivity.resources.getString(R.string.str_loading)
                    val strTitle = this@ObdActivity.resources.getString(R.string.fault_code_message_tips)
                    this@ObdActivity.ShowMessageBox(strMsg_loading , strTitle, '\u0005')
                    timer2!!.start();
                }}

        val strMsg_loading = getString(R.string.str_loading)
        val strTitle = getString(R.string.fault_code_message_tips)
        // The loading box is also shown on first creation, before any device emission arrives.
        ShowMessageBox(strMsg_loading, strTitle, '\u0005')
        timer2!!.start()

        LogSave("--android_click--车系:OBD$language")
    }

}
