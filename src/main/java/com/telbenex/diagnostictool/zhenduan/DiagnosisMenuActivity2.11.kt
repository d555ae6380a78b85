package com.telbenex.diagnostictool.zhenduan

import android.bluetooth.BluetoothGattCharacteristic
import android.content.res.Configuration
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.data.BleDevice
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.db.DiagDatabase
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.obd.SelectDataProjectfragment
import app.dao.DiagSaveLogDao
import app.ui.CommonDialog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArrayList
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.LiveDataNoLifeCyleBus

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {

    private var mainfragment: Mainfragment? = Mainfragment()
    private var tablefragment: Tablefragment? = Tablefragment()
    private var faultcodefragment: FaultCodeFragment? = FaultCodeFragment()
    private var dataflowfragment: DataFlowTableFragment? = DataFlowTableFragment()
    private var quickTestTableFragment: QuickTestTableFragment? = QuickTestTableFragment()
    private var specialFunctionFragment: SpecialFunctionFragment? = SpecialFunctionFragment()
    private var nissanTableFragment : NissanTableFragment? = NissanTableFragment()
    private var selectProjectfragment : SelectDataProjectfragment? = SelectDataProjectfragment()

    companion object {
        //为true时从上次保存的log文件读取数据
        private var OPENLOGDEBUG = false
        private var timer :MyCounter? = null
        private var openSaveLog = true
        private var LogReadList: ArrayList<String>? = ArrayList<String>()
        private var sendIndex = -1
        private var sendChaxunFlag : Boolean? = false
        @JvmField
        @Autowired(name = "types")
        var types: Int? = 0

        var diagSaveLogDao: DiagSaveLogDao? = null
        private var isBlueExit = false

        @Volatile
        private var sb3 = ""//konabc.bin 内容截取拼接后的值
        private var charList: CopyOnWriteArrayList<String?>? = CopyOnWriteArrayList() //写返回数据的数组
        private var huanChongList: CopyOnWriteArrayList<String?>? = CopyOnWriteArrayList() //判断缓冲区数组
        private var receiveobj = Object()//定义暂停线程的对象，使其阻塞，wait和notify需要这个类
        private var externalDir : String? = null
        private var mHandler: Mhandler? = null
        private var dialog: CommonDialog? = null
        private var language : String? = null

    }


    override fun onBackPressed() {
        // Back is ignored while the dialog is showing.
        if (dialog?.isShowing == true) {
            // 勿退出
        }else{
            setPreviousFragmentAction()
        }
    }

    /**
     * 发送完成的数据返回值解析
     */
    override fun onCharacteristicChanged(data: ByteArray, characteristics: BluetoothGattCharacteristic) {

        // Each notification is one chunk of a reply, stored as a hex string with no separators;
        // frames are rebuilt from the joined chunks, so a frame may span several calls.
        charList?.add(HexUtil.formatHexString(data, false))
        /**
         * crc校验，查找是否以2424开头，查找是否存在了0d0a
         * 不满足则说明没接完
         *
         */
        if (charList != null && charList!!.size > 0){
            // The timer is cancelled and started again on every chunk, so it counts from the
            // latest chunk rather than the first.
            timer?.cancel()
            timer?.start()
            var strr = ArrayToStringUtils.getCharlistString(charList)
            if (strr != null && strr.isNotEmpty()) {
                var r = -1
                //是否有0d0a，是否以2424开头
                if (strr.contains("0d0a",false) &&strr.startsWith("2424",false)) {
                    //查找0d0a出现了几次
                    val is0d0a = ZhenDuanUtils.appearNumber(strr, "0d0a")

                    //查找2424出现了几次
                    val is2424 = ZhenDuanUtils.appearNumber(strr, "2424")

                    //保存日志文件
                    if (strr.substring(8, 12) == "7003") {
                        strr?.let { KonnweiSaveLog("STR:$it") }
                    }

                    if (strr.length >= 16) {
                        //获取crc和crc值 分隔0d0a 包含0d0a截取前面
                        if (is0d0a == 2 && is2424 == 1) {
                            // With two 0d0a and one 2424, the first 0d0a lies inside the payload,
                            // so the terminator is the last one.
                            r = strr.lastIndexOf("0d0a")
                        } else {
                            r = strr.indexOf("0d0a")
                        }
                        //如果0d0a位置 是偶数位的 则需要截取
                        if (r % 2 == 0) {
                            //获取crc值
                            val f = strr.substring(r - 4, r)
                            //截取除去crc的数据
                            val s = strr.substring(0, r - 4)
                            val crcString = HexUtil.getCrcString(s)

                            //数据中间也可能出现0d0a，例如
                            //[01 00 75 00 00 0D 0A 00 01 F5 0D 0A] 中间出现了0d0a
                            if (crcString == f) {
                                // The complete frame, including its 0d0a, is queued for the
                                // waiting reader.
                                huanChongList?.add(strr.substring(0, r + 4))
                                val sb1 = StringBuilder()
                                var len = 0

                                // Keeps everything after the frame's 0d0a as the start of the next
                                // frame. For r = 28 the kept text starts at index 32.
                                for (c in strr) {
                                    ++len
                                    if (len > r + 4) {
                                        strr[len - 1]
                                        sb1.append(strr[len - 1].toString())
                                    }
                                }
                                charList?.clear()
                                if (sb1.toString().isNotEmpty()) {
                                    charList!!.add(sb1.toString())
                                }

                                // When two whole frames arrived together, the wake-up happens in
                                // the block below, after the second frame is queued.
                                if (is0d0a != 2 || is2424 != 2) {
                                    timer?.cancel()
                                    synchronized(receiveobj) {
                                        // 唤醒等待返回数据的线程
                                        receiveobj!!.notify()
                                    }
                                }
                            }
                        }
                    }

                    //如果0d0a出现了2次 2424出现了2次 则是异常数据，单独处理 例如为下面数据
                    //2424 5702 0003 0001 0f 00 0D 0A 2424 3002 0003 0001 0f 00 0D 0A
                    if (is0d0a == 2 && is2424 == 2) {
                        val len = strr.length
                        r = strr.indexOf("0d0a")
                        //如果0d0a位置 是偶数位的 则需要截取
                        if (r % 2 == 0) {
                            val f = strr.substring(len - 4, len)
                            val s = strr.substring(r + 4, len)
                            val crcString = HexUtil.getCrcString(s)
                            if (crcString == f) {
                                huanChongList?.add(strr.substring(r + 4, len))
                                charList!!.clear()
                            }
                            // The waiter is woken even if the CRC does not match, so it never
                            // blocks on a frame that arrived corrupted.
                            timer?.cancel()
                            synchronized(receiveobj) {
                                // 唤醒等待返回数据的线程
                                receiveobj!!.notify()
                            }
                        }
                    }
                }
            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
            initDisplayOpinion()
            NissanTableFragment.button_refresh = true
            SpecialFunctionFragment.button_refresh = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zhenduan_main)

        DataStoreUtils.init(this)
        //读取logfileopen开关，不为1时进入读log文件模式
        var jsonInt = DataStoreUtils.getSyncData("logfileopen",1)
        sendChaxunFlag = false
        if (jsonInt == 1){
            OPENLOGDEBUG = false
        }else{
            OPENLOGDEBUG = true
        }
        openSaveLog = true
        isBlueExit = false

        var buff = ByteArray(1024)
        if (OPENLOGDEBUG) {
            var text = DataStoreUtils.getSyncData("last_log_filename","")!!
            if ("" != text && File(text).exists()) {
                // Replay restarts from the beginning of the freshly loaded list.
                sendIndex = -1
                LogReadList!!.clear()
                if ("" != text) {
                    val fileInputStream = FileInputStream(text)
                    val inputStreamReader = InputStreamReader(fileInputStream)
                    val bufferedReader = BufferedReader(inputStreamReader)
                    while (true) {
                        val line = bufferedReader.readLine() ?: break
                        if (line.contains("BTS:") || line.contains("STR:")) {
                            if (line.contains("BTS:")) {
                                val disString = line.split("BTS:").toTypedArray()
                                LogReadList!!.add(disString[1])
                            } else {
                                val disString = line.split("STR:").toTypedArray()
                                // STR lines longer than 23 characters whose characters 10 to 12
                                // are "03" are dropped. This includes the "7003" frames that are
                                // logged above, so they are not replayed. Shorter STR lines are
                                // always kept.
                                if (disString[1].length>23){
                                    //过滤掉 03指令
                                    if ("03" != disString[1].substring(10,12)){
                                        LogReadList!!.add(disString[1])
                                    }
                                }else{
                                    LogReadList!!.add(disString[1])
                                }
                            }
                        }
                    }
                    bufferedReader.close()
                    fileInputStream.close()
                    inputStreamReader.close()
                }
            }

        }

        val ins = this.assets.open("konabc.bin")
        val sb = StringBuffer()
        var read: Int
        while (ins.read(buff).also { read = it } != -1) {
            sb.append(String(buff,0,read,Charsets.UTF_8))
        }
        //截取文件内容中的四段拼接
        val a = sb.toString().substring(4,10)
        val c = sb.toString().substring(12,18)
        val b = sb.toString().substring(24,32)
        val d = sb.toString().substring(36,48)
        val fileContext = a+c+b+d

        ins.close()
        sb3 = fileContext

        // This fills the companion field types from the route extras. It must run before the
        // when(types) below.
        ARouter.getInstance().inject(this)
        initView()
        mHandler = Mhandler()
        externalDir = getExternalFilesDir(null)!!.path
        // Companion fields are static and outlive this activity, so onCreate resets the flags and
        // replaces the handler, timer and directory on every launch.
        language = this.resources.configuration.locale.language
        requestReadExternalPermission()
        requestWriteExternalPermission()
        // Until this runs, timer is null, and the safe calls in onCharacteristicChanged do
        // nothing.
        timer = MyCounter(1500, 30)

        // All fragments are added once; only mainfragment starts visible.
        var transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container_content,mainfragment!!)
        transaction.add(R.id.container_content,tablefragment!!)
        transaction.add(R.id.container_content,faultcodefragment!!)
        transaction.add(R.id.container_content,dataflowfragment!!)
        transaction.add(R.id.container_content,quickTestTableFragment!!)
        transaction.add(R.id.container_content,specialFunctionFragment!!)
        transaction.add(R.id.container_content,nissanTableFragment!!)
        transaction.add(R.id.container_content,selectProjectfragment!!)
        transaction.hide(tablefragment!!)
        transaction.hide(faultcodefragment!!)
        transaction.hide(dataflowfragment!!)
        transaction.hide(quickTestTableFragment!!)
        transaction.hide(specialFunctionFragment!!)
        transaction.hide(nissanTableFragment!!)
        transaction.hide(selectProjectfragment!!)
        transaction.commit()


        setFragments(arrayOf(mainfragment,tablefragment,faultcodefragment
            ,dataflowfragment,quickTestTableFragment
            ,specialFunctionFragment,nissanTableFragment
            ,selectProjectfragment

        ))


        LiveDataNoLifeCyleBus.get().with("bleconnetseivce",
            BleConnetDeviceParams::class.java).observe(this) { deviceParams ->
            if (deviceParams != null) {
                mDeviceParams = deviceParams
                // Only status 2 builds the UUID map with notification enabled. Any other status
                // clears the map before it is passed on.
                mConnectStatus = DevicesLists.getInstance().getDeviceConnectStatus(
                    mDeviceParams.bleDevice
                )
                /**
                 * serviceuuid] = 0000FFE0-0000-1000-8000-00805F9B34FB
                 * [characteristicuuidread] = 0000FFE1-0000-1000-8000-00805F9B34FB
                 * [modelname] = JDiag
                 * [characteristicuuidwrite] = 0000FFE1-0000-1000-8000-00805F9B34FB
                 * [work_blename]  JDiag
                 */
                if (mDeviceParams.serviceuuid != null && mDeviceParams.characteristicuuidwrite != null) {
                    if (mConnectStatus == 2) {
                        val mChi2 = HashMap<String, String?>()
                        /**
                         * serviceuuidwrite
                         * characteristicuuidwrite
                         * characteristicuuidread
                         */
                        mChi2["serviceuuidwrite"] = mDeviceParams.serviceuuid
                        mChi2["characteristicuuidwrite"] = mDeviceParams.characteristicuuidwrite
                        mChi2["characteristicuuidread"] = mDeviceParams.characteristicuuidread
                        /**赋值蓝牙订阅服务uuid信息 */
                        mChi2["setNotify"] = "true"
                        mChi2["modelName"] =mDeviceParams.modelname
                        dataFlowCharacteristicUUIDS.clear()
                        dataFlowCharacteristicUUIDS = mChi2
                    } else {
                        if (dataFlowCharacteristicUUIDS.isNotEmpty()) {
                            dataFlowCharacteristicUUIDS.clear()
                        }
                    }
                    //蓝牙名包含Jdiag时交给蓝牙服务处理连接
                    if (mDeviceParams.workblename!!.contains("Jdiag")
                    ) {
                        val connetDeviceList = java.util.ArrayList<BleDevice>()
                        connetDeviceList.add(mDeviceParams.bleDevice)
                        mServiceWorker.workToBluetoothLeService(
                            mConnectStatus,
                            dataFlowCharacteristicUUIDS,
                            this,
                            connetDeviceList,
                            mDeviceParams.bleaddr,
                            mDeviceParams.workblename,
                            null
                        )
                    }
                }
            }
        }
        /**
         * 显示加载提示
         */
        val info =
            this.getString(R.string.str_loading)
        var diaTitle = this.getString(R.string.fault_code_message_tips)
        KonnweiDiagnosisMenuMessage(info, diaTitle, '\u0005')
        /**
         * 按车型加载替换文本
         */
        when(types){
            104->{
                ZhenDuanUtils.redOldTextList(this, "benztext1.bin")
                ZhenDuanUtils.redNewTextList(this, "benztext2.bin")
            }
            202->{
                ZhenDuanUtils.redOldTextList(this, "oiltext_1.bin")
                ZhenDuanUtils.redNewTextList(this, "oiltext_2.bin")
            }
            110->{
                ZhenDuanUtils.redOldTextList(this, "stext_1.bin")
                ZhenDuanUtils.redNewTextList(this, "stext_2.bin")
            }
            111->{
                ZhenDuanUtils.redOldTextList(this, "sttext1.bin")
                ZhenDuanUtils.redNewTextList(this, "sttext2.bin")
            }
            203->{
                ZhenDuanUtils.redOldTextList(this, "sstext3.bin")
                ZhenDuanUtils.redNewTextList(this, "sstext4.bin")
            }
            204->{
                ZhenDuanUtils.redOldTextList(this, "dpfoldtext.bin")
                ZhenDuanUtils.redNewTextList(this, "dpfnewtext.bin")
            }
            else ->{

            }
        }
        diagSaveLogDao = DiagDatabase.getInstance(this).diagSaveLogDao
    }
}
