package com.telbenex.diagnostictool.zhenduan

import android.content.Context
import android.location.LocationManager
import android.os.Message
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.timark.logsave.LogSaveManager
import app.chat.util.FileNameMapper
import app.util.AppUtils
import app.ui.CommonDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {

    companion object {
        private var OPENLOGDEBUG: Boolean = false
        private var deviceParams: BleConnetDeviceParams? = null
        private var dialog: CommonDialog? = null
        @Volatile
        private var icishu = 0
        private var mHandler: Mhandler? = null
        private var msgobj: Any? = null
        private var obj: Any? = null
        private var ret: Char = 0.toChar()
        private var returnIndex = 0
        @Volatile
        private var sendFlag: Boolean = false
        @Volatile
        private var shibaicishu = 0
        private var strArray: Array<String>? = null
        private var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
        private var huanChongList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
        @Autowired(name = "types")
        @JvmField
        var types: Int? = 0
        private var coltitle = arrayOfNulls<String>(1024)
        private var openSaveLog = true
        private var LogReadList: ArrayList<String>? = ArrayList()
        private var sendIndex = -1
    }

    fun KonnweiDiagnosisMenuSendData(ucSendFrame: ByteArray,byteAddLen:Int){
        val hexSendData: String

        // In replay mode (OPENLOGDEBUG with a loaded log list) nothing is written to the device.
        // Instead, sendIndex moves to the next log line after the current sendIndex whose text
        // contains this frame's hex.
        if(OPENLOGDEBUG && LogReadList!!.size > 0){
            var bTest1 = false;
             hexSendData = HexUtil.formatHexString(ucSendFrame, false)
            StringBuilder().append("ucSendFrame=").append(HexUtil.formatHexString(ucSendFrame, false))

            for (i in 0..LogReadList!!.size - 1) {
                if (LogReadList!![i].lowercase().contains(hexSendData.lowercase())) {
                    // A match whose next line is "0" is skipped, so replay moves on to a later
                    // occurrence of the same frame.
                    if (i + 1 < LogReadList!!.size && "0" == LogReadList!![i + 1]) continue
                    if (i + 1 >= LogReadList!!.size) break
                    if (i > sendIndex) {
                        sendIndex = i
                        bTest1 = true;
                        break;
                    }
                }
            }
            // If no match exists after sendIndex, the search wraps around and takes the first
            // matching line in the whole list. If nothing matches, sendIndex stays -1.
            if (!bTest1) {
                sendIndex = -1
                for (i in 0..LogReadList!!.size - 1) {
                    if (LogReadList!![i].lowercase().contains(hexSendData.lowercase())) {
                        if(i > sendIndex){
                            sendIndex = i;
                            return
                        }
                    }
                }
                return
            }
            return
        }
        // Only real sends are logged. Replayed frames return above.
        if(openSaveLog) KonnweiSaveLog("BTS:" + HexUtil.formatHexString(ucSendFrame, false))

        // The receive buffers and ret are cleared before sending, so whatever arrives next belongs
        // to this frame.
        charList?.clear()
        huanChongList?.clear()
        ret = 0.toChar()
        if (deviceParams != null) {
            // Frames are written in chunks of at most 20 bytes. A 45-byte frame gives cishu = 2
            // and genyu = 5, rounded up to 3 writes of 20, 20 and 5 bytes.
            var cishu = ucSendFrame.size / 20
            var genyu = ucSendFrame.size % 20
            if (genyu != 0) cishu++

            var sendData = ByteArray(20)
            icishu = 0
            StringBuilder().append("cishu=").append(cishu).append("I=").append(icishu).append("ucSendFrame=")
                .append(HexUtil.formatHexString(ucSendFrame, false))
            shibaicishu = 0
            // icishu advances only in onWriteSuccess. After a failure the same chunk is built and
            // written again. The loop gives up once more than 3 failures have been counted for
            // this frame.
            while (icishu < cishu) {
                StringBuilder().append("I=").append(icishu)
                if (deviceParams == null)return
                if (icishu >= cishu) return
                if (shibaicishu > 3) return

                    // sendFlag is reset before each write so that the wait below ends only on this
                    // chunk's callback.
                    sendFlag = false
                    if (icishu == cishu - 1 && genyu > 0) {
                        //android byte默认初始化为0的
                        sendData = ByteArray(genyu)
                        var iTempPos = 0;
                        for (i in icishu * 20..ucSendFrame.size -1) {
                            sendData[iTempPos] = ucSendFrame[i]
                            iTempPos++;
                        }
                    }
                    else if (icishu < cishu) {
                        sendData = ByteArray(20)
                        var iTempPos=0;
                        for (i in icishu * 20..(icishu + 1) * 20 - 1) {
                            sendData[iTempPos] = ucSendFrame[i]
                            iTempPos++;
                        }
                    }

                    StringBuilder().append("sendData=").append(HexUtil.formatHexString(sendData, false))
                        .append(Thread.currentThread().name)
                    BleManager.getInstance().write(
                        deviceParams!!.device,
                        deviceParams!!.serviceUuid,
                        deviceParams!!.writeUuid,
                        sendData,
                        object : BleWriteCallback() {
                            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                                icishu++
                                sendFlag = true
                            }

                            override fun onWriteFailure(exception: BleException?) {
                                shibaicishu++
                                sendFlag = true
                            }
                        })
                    StringBuilder().append("1.执行task1.... [当前线程为：").append(Thread.currentThread().name).append(']')

            // 等待写回调置位 sendFlag
            while (!sendFlag) {
                }
            }
        }
    }

    /**
     * Posts message 5 after 20 ms with obj "message&$,title" and arg1 = waitTime. For every types
     * value except 107, it then blocks the caller on msgobj until something notifies it.
     */
    fun KonnweiDiagnosisMenuWaitTimeMessage(message:String, title: String, waitTime:Int):Int {
        val msg: Message = mHandler!!.obtainMessage()
        msg.what = 5;
        msg.arg1 = waitTime;
        msg.obj = message+"&$,"+title;
        mHandler!!.sendMessageDelayed(msg, 20);
        if(types!=107) {
            // If this runs on mHandler's own looper thread, the delayed message cannot be handled
            // while this thread waits.
            synchronized(msgobj!!) {
                try {
                    (msgobj!! as Object).wait();
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        return 0;
    }

    fun LogC(s:String) {
        StringBuilder().append("ccc=").append(s)
    }
    fun KonnweiSaveLog(s:String) {
        StringBuilder().append("ccc1111=").append(s)

        var sbb =""
        // The timestamp and the body are XOR-transformed separately with the same key, then
        // joined. Both halves must be reversed with that key to read the log.
        sbb = sbb+SimpleDateFormat("HH:mm:ss:SSS").format(Date())
        sbb = sbb + " "
        //日志混淆算法
        sbb =  AppUtils.xorStringByLong(sbb,845L)
        val xorInput = AppUtils.xorStringByLong(s,845L)
        sbb = sbb + xorInput

        LogSaveManager.getInstance().record(4, "00", sbb);
        StringBuilder().append("ccc22222=").append(s)
    }

    fun ReadFileHighByte_JAVA(uStrID:Long,szMB:String): String{
        var listfile =  ArrayList<String>()
        when (getTypes()) {
            104 ->{
                listfile = ZhenDuanUtils.redBenzCfgBin(this,getFolerDir(FileNameMapper.mapFileName("Benz_CFG.bin",104)))
            }
            201 -> {
                listfile = ZhenDuanUtils.redBenzCfgBin(this,getFolerDir(FileNameMapper.mapFileName("Benz_CFG.bin",201)))
            }
            203 -> {
                listfile = ZhenDuanUtils.redBenzCfgBin(this,getFolerDir(FileNameMapper.mapFileName("Benz_CFG.bin",203)))
            }
            204 -> {
                listfile = ZhenDuanUtils.redBenzCfgBin(this,getFolerDir(FileNameMapper.mapFileName("Benz_CFG.bin",204)))
            }
            else -> {
                listfile = ZhenDuanUtils.redBenzCfgBin(this,getFolerDir("Benz_CFG.bin"))
            }
        }
        var szpd = ""
        var lastLine = ""

        var sbb = StringBuilder()
        // Turns uStrID into the 9-character key "0xHH,0xLL" that starts each config line. For
        // example, 0x1A3 gives "01a3", so the key is "0x01,0xa3". toHexString emits lowercase
        // digits.
        var pushByte4Res = Integer.toHexString(uStrID.toInt())
        if (pushByte4Res.length == 1) {
            sbb.append("0x" + "00,0x" + "0" + pushByte4Res)
        } else if (pushByte4Res.length == 2) {
            sbb.append("0x" + "00,0x" + pushByte4Res)
        } else if (pushByte4Res.length == 3) {
            val szmid1 = pushByte4Res.substring(0, 1);
            val szmid2 = pushByte4Res.substring(1, 3);
            sbb.append("0x" + "0" + szmid1 + ",0x" + szmid2)
        } else if (pushByte4Res.length == 4) {
            sbb.append("0x")
            val szmid1 = pushByte4Res.substring(0, 2);
            sbb.append("" + szmid1 + ",0x")
            val szmid2 = pushByte4Res.substring(2, 4);
            sbb.append(szmid2)
        }

        szpd = sbb.toString()
        for (i in listfile.indices) {
            var danwei = listfile[i].substring(0, 9)
            if (danwei == szpd) {
                var contentofs: String = listfile[i].toString()
                // Line layout is key,\tvalue. The value may be quoted, and its comma-separated
                // first part is a template compared against szMB.
                val listshuzu: List<String> = contentofs.split(",\t")
                var szResult = listshuzu[1];
                if (szResult.startsWith("\"")&&szResult.endsWith("\"")) {
                    szResult = szResult.substring(1, szResult.length - 1)
                }
                var szcanshu: List<String> = szResult.split(",")
                if (szcanshu.size <= 4) {
                    var mbcanshu = szcanshu[0]
                    if (mbcanshu.length == szMB.length) {
                        var matchinput = true
                        // 模板中的 x 可匹配任意字符
                        for (ii in mbcanshu.indices) {
                            if (mbcanshu[ii].toString().lowercase() != "x") {
                                if (mbcanshu[ii].toString().lowercase() != szMB[ii].toString().lowercase()) {
                                    matchinput = false
                                    break
                                }
                            }
                        }
                        if (matchinput) {
                            // returnIndex 1 marks a template match. The matching line is returned
                            // at once.
                            returnIndex = 1
                            return listfile[i]
                        } else {
                            lastLine = listfile[i]
                            returnIndex = 0
                            continue
                        }
                    }
                    else{
                        lastLine = listfile[i]
                    }
                }
            }
        }
        // With no template match, this returns the last line with the same key and a template of
        // at most 4 parts. It returns an empty string if no such line exists.
        return lastLine
    }
    fun RecvFrame_ReturnRet(): Char {
        StringBuilder().append("RecvFrame_ReturnRet=").append(ret)
        return ret
    }
    fun SFLookupReturn(): Int {
        // Returns 1 when the first coltitle entry is non-null, and 0 otherwise.
        if (coltitle.get(0)?.length != null){
            return 1
        } else
            return 0
    }
    /**
     * Finds the first line containing szstr, then scans the following lines of the form
     * hexkey=v1,v2,... until a line containing "[". When the key equals id, the values go to
     * strArray and their count is returned. For example, a line like "1A=a,b,c" with id 26 returns
     * 3, assuming hexStr2PositiveInt reads the key as hex.
     */
    fun SaveConfigTaskID_JAVA(id:Int,szstr:String): Long{
        val listfile =when (getTypes()) {
            104 ->{
                ZhenDuanUtils.redExpressBin(this,getFolerDir(FileNameMapper.mapFileName("ECUCONFIGUER.bin",104)))
            }
            201 -> {
                ZhenDuanUtils.redExpressBin(this,getFolerDir(FileNameMapper.mapFileName("ECUCONFIGUER.bin",201)))
            }
            203 -> {
                ZhenDuanUtils.redExpressBin(this,getFolerDir(FileNameMapper.mapFileName("ECUCONFIGUER.bin",203)))
            }
            204 -> {
                ZhenDuanUtils.redExpressBin(this,getFolerDir(FileNameMapper.mapFileName("ECUCONFIGUER.bin",204)))
            }
            else -> {
                ZhenDuanUtils.redExpressBin(this,getFolerDir("ECUCONFIGUER.bin"))
            }
        }
        for (i in listfile.indices) {
            if(listfile[i]!=null && !listfile[i].isEmpty()){
                val listshuzu: String = listfile[i].trim()
                if(listshuzu.contains(szstr.trim())){
                    for (ii in i+1..listfile.size-1) {
                        if(listfile[ii].contains("[")) return 0
                        val listshuzu: List<String> = listfile[ii].split("=")
                        var mcont = hexStr2PositiveInt(listshuzu[0])
                        if(id.toLong()==mcont){
                            val strs = listshuzu.get(1).split(",")
                            strArray = strs.toTypedArray()
                            for (iii in strs.indices) {
                                strArray!![iii] = strs[iii]
                            }
                            if(strArray!!.size>0)return strArray!!.size.toLong()
                            return 0
                        }
                        if(ii==listfile.size-1) break
                    }
                    return 0
                }
            }
            if(i==listfile.size-1) break
        }
        // Reached when no line contains szstr, or the list is empty. The cached expresslistbin is
        // dropped.
        ZhenDuanUtils.expresslistbin = null
        return  0
    }

    /**
     * 显示进度条
     *
     * @param message(提示信息)
     * @param title(标题)
     */
    fun ShowMessageBoxProgress(message: String, title: String, type: Int){
        var msg = mHandler!!.obtainMessage();
        msg.what = 25;
        // obj carries three fields separated by "&$,": message, title, type.
        msg.obj = message+"&$,"+title+"&$,"+type;
        mHandler!!.sendMessage(msg);
    }
    fun SpiltArrayInt(szStr: String): Long {
        val listshuzu: List<String> = szStr.split(",\t")
        // For "0x01,0xa3,\t...", the first field becomes "01a3" before it is passed to
        // hexStr2PositiveInt.
        return hexStr2PositiveInt(listshuzu[0].replace("0x", "").replace(",", ""))
    }
    fun SpiltArrayString(szStr: String): String {
        val listshuzu: List<String> = szStr.split(",\t")
        var szResultStr = ""
        szResultStr = listshuzu[1]
        // Drops the first and last character, the surrounding quotes of the value field.
        szResultStr = szResultStr.substring(1, szResultStr.length - 1)
        return szResultStr
    }
    override fun checkGPSIsOpen(): Boolean {
        var locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                ?: return false
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
    fun dismisscurrentdialog(){
        if(dialog != null) if(dialog!!.isShowing) dialog!!.dismiss()
    }

}
