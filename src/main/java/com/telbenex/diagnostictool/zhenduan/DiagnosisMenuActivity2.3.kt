package com.telbenex.diagnostictool.zhenduan

import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 :HiBaseActivity(),WriteandNotifyCallBack{
    /**
     * Companion state is shared by every instance and by the threads that block on msgobj and
     * receiveobj.
     */
    companion object {
        private var mHandler: Mhandler? =null

        private var obj: Any? = null
        private var msgobj: Any? =null
        private var retEditMessage = 0.0

        private var retEditMessage2 = 0
        private var retString = ""
        private var retEditLength = 0
        private var retMessage = 0

        private var charList: CopyOnWriteArrayList<String>?=CopyOnWriteArrayList()
        private var ret: Char =0.toChar()
        private var receiveobj: Any = Any()
        private var deviceParams: BleConnetDeviceParams? = null
        private var timer: MyCounter? = null
        private var huanChongList: CopyOnWriteArrayList<String>?=CopyOnWriteArrayList()
        private var OPENLOGDEBUG = false
        private var openSaveLog = true
        private var LogReadList: ArrayList<String>? = ArrayList()
        private var sendIndex = -1
    }

    //诊断菜单
    fun GetTextIDFromStringArray_JAVA(uFileIndex: Int, szStr: String, uMaxSize: Int, type: Int): Array<String> {
        // Matches are case-insensitive under the default locale and keep file order; no match
        // gives an empty array.
        val arrFile = getFileList(uFileIndex)
        val list= ArrayList<String>()
        for (str in arrFile) {
            val retStr = str.uppercase(Locale.getDefault())
            val szStrCV = szStr.uppercase(Locale.getDefault())

            if (retStr.contains(szStrCV))
                list.add(str)
        }
        val result = Array(list.size) { "" }
        for (i in result.indices) {
            result[i] = list[i]
        }
        return result
    }
    fun GetTextIDFromString_JAVA(uFileIndex: Int, szStr: String, uMaxSize: Int, type: Int): Long {

        val arrFile = getFileList(uFileIndex)
        var result: Long = 0
        for (str in arrFile) {
            // Case-sensitive; only the first matching line is used, and the loop stops there even
            // if type 2 leaves result at 0.
            if (str.contains(szStr)) {
                when (type) {
                    1 -> {
                        // Lines look like "0x1A,\tname|FF". A line without ",\t" throws here, and
                        // for type 2 a second field without "|" throws too.
                        val token = str.split(",\t").toTypedArray()

                        result = hexStr2PositiveInt(token[0].replace("0x", "").replace(",", ""))
                    }
                    2 -> {
                        val token = str.split(",\t").toTypedArray()

                        val token2 = token[1].split("|").toTypedArray()
                        // Type 2 takes the id only when the part after "|" parses below 256.
                        if (hexStr2PositiveInt(token2[1]) < 256) result = hexStr2PositiveInt(token[0].replace("0x", "").replace(",", ""))
                    }
                }
                break
            }
        }
        return result
    }
    fun KonnweiDiagnosisMenuMessage(message3: String,title: String, type: Char): Int {
        var message3=message3
        // Replacement characters from bad decoding become spaces before display.
        message3=message3.replace("\uFFFD"," ")
        // Every type except 5 first wakes a thread blocked on msgobj before posting its own
        // message.
        if(type!=5.toChar()) {

                // msgobj must be set before any menu call; the !! throws otherwise.
                synchronized(msgobj!!) {
                    (msgobj!! as java.lang.Object).notify()
                }

        }
        // Stays 2 unless retMessage is changed before the notify that ends the wait below.
        retMessage = 2
        if(type==5.toChar()){
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 3
            msgreceive.arg1 = type.code
            // Type 5 and type 15 post at once and return without waiting; the other types block.
            msgreceive.obj = "$message3&$,$title"
            mHandler!!.sendMessage(msgreceive)
        }else if (type == 2.toChar() || type == 7.toChar()) {
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 2
            msgreceive.arg1 = type.code
            msgreceive.obj = "$message3&$,$title"
            // The 20 ms delay lets this thread reach wait() first; a notify sent while nobody
            // waits on msgobj is lost.
            mHandler!!.sendMessageDelayed(msgreceive, 20)
            synchronized(msgobj!!) {
                try {
                    (msgobj!! as java.lang.Object).wait()
                } catch (e: InterruptedException) {
                    // An interrupt is only printed; the current retMessage is still returned.
                    e.printStackTrace()
                }
            }
        } else if (type == 3.toChar()) {
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 33
            msgreceive.arg1 = type.code
            msgreceive.obj = "$message3&$,$title"
            mHandler!!.sendMessageDelayed(msgreceive, 20)
            synchronized(msgobj!!) {
                try {
                    (msgobj!! as java.lang.Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        } else if (type == 15.toChar()) {
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 15
            msgreceive.arg1 = type.code
            // Here the separator carries backslashes, giving "msg\&\$,title" in place of
            // "msg&$,title".
            msgreceive.obj = "$message3\\&\\$,$title"
            mHandler!!.sendMessage(msgreceive)
        } else if(type == 44.toChar()){
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 44
            msgreceive.arg1 = type.code
            msgreceive.obj = "$message3&$,$title"
            mHandler!!.sendMessageDelayed(msgreceive, 20)
            synchronized(msgobj!!) {
                try {
                    (msgobj!! as java.lang.Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        } else {
            val msgreceive = mHandler!!.obtainMessage()
            msgreceive.what = 4
            msgreceive.arg1 = type.code
            msgreceive.obj = "$message3&$,$title"
            mHandler!!.sendMessageDelayed(msgreceive, 20)
            synchronized(msgobj!!) {
                try {
                    (msgobj!! as java.lang.Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        return retMessage
    }
    //诊断菜单
    fun KonnweiDiagnosisMenuMessageEditText(message: String,title: String, arg1: Int): Double {

        SpecialFunctionFragment.button_refresh=true
        // Reset so 0.0 comes back unless retEditMessage is set before the notify.
        retEditMessage = 0.0
        retEditLength = 0
        val msgreceive = mHandler!!.obtainMessage()
        msgreceive.what = 9
        msgreceive.arg1 = arg1
        msgreceive.obj = "$message&$,$title"
        mHandler!!.sendMessageDelayed(msgreceive, 20)
        synchronized(msgobj!!) {
            try {
                (msgobj!! as java.lang.Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return retEditMessage
    }

    fun KonnweiDiagnosisMenuMessageEditTextString(message: String, title: String, arg1: Int): Int {

        SpecialFunctionFragment.button_refresh=true
        retEditMessage2 = 0
        retString = ""
        val msgreceive = mHandler!!.obtainMessage()
        msgreceive.what = 8
        msgreceive.arg1 = arg1
        msgreceive.obj = "$message&$,$title"
        mHandler!!.sendMessageDelayed(msgreceive, 20)
        synchronized(msgobj!!) {
            try {
                (msgobj!! as java.lang.Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return retEditMessage2
    }

    fun KonnweiDiagnosisMenuMessageIDHexEditTextString(message: String, title: String, arg1: Int): Int {

        SpecialFunctionFragment.button_refresh=true
        retEditMessage2 = 0
        retString = ""
        val msgreceive = mHandler!!.obtainMessage()
        msgreceive.what = 13
        msgreceive.arg1 = arg1
        msgreceive.obj = "$message&$,$title"
        mHandler!!.sendMessageDelayed(msgreceive, 20)
        synchronized(msgobj!!) {
            try {
                (msgobj!! as java.lang.Object).wait()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        return retEditMessage2
    }
    @Throws(InterruptedException::class)
    fun KonnweiDiagnosisMenuReceiveData(): ByteArray {
        // Log replay: when OPENLOGDEBUG is on and LogReadList has entries, frames come from the
        // log, not the BLE buffer. ret becomes 1 for a usable frame and 2 otherwise; "0" is
        // returned while sendIndex is -1 or the next entry is shorter than 8 chars or lacks the
        // 2424 start or 0d0a end (either case).
        if(OPENLOGDEBUG && !LogReadList!!.isEmpty()){
            ret = 2.toChar()
            var str = "0"
            if(sendIndex < LogReadList!!.size && sendIndex != -1) {
                try {
                    // Reads the entry after sendIndex. At the last index this throws and is
                    // caught, so "0" is sent.
                    str = LogReadList!![sendIndex+1]
                    if(str.length < 8){
                        return HexUtil.getBytes("0")
                    }
                    if(!str.lowercase().startsWith("2424")) {
                        return HexUtil.getBytes("0")
                    }
                    if(!str.lowercase().endsWith("0d0a")) {
                        return HexUtil.getBytes("0")
                    }
                    ret = 1.toChar()
                }catch (e: Exception){
                    // No logged entry after sendIndex: the current value of str is sent
                }
            }
            return HexUtil.getBytes(str)
        }
        var msg = "0"
        // Buffer empty: wait on receiveobj until notified, with timer running while blocked.
        if(huanChongList != null && (huanChongList?.size == 0 as Int)){
            timer?.start()
            synchronized(receiveobj) {
                (receiveobj as java.lang.Object).wait()
            }
            timer?.cancel()
            // deviceParams null after waking drops both buffers and reports ret 0 with "0".
            if(deviceParams == null){
                charList?.clear()
                huanChongList?.clear()
                ret = 0.toChar()
                if(openSaveLog){
                    KonnweiSaveLog("STR:${msg}")
                }
                return HexUtil.getBytes(msg)
            }
            // Still empty after waking gives ret 2 and "0"; the caller tells this apart from a
            // real frame only by ret.
            if(huanChongList != null && (huanChongList?.size == 0 as Int)){
                ret = 2.toChar()
                if(openSaveLog) {
                    KonnweiSaveLog("STR:${msg}")
                }
                return HexUtil.getBytes(msg)
            }
            // Wakes one thread waiting on receiveobj before the head frame is taken, then ret 1
            // marks real data.
            synchronized(receiveobj) {
                (receiveobj as java.lang.Object).notify()
            }
            msg = huanChongList?.get(0).toString()
            huanChongList?.removeAt(0)
            ret = 1.toChar()
            if(openSaveLog) {
                KonnweiSaveLog("STR:$msg")
            }
            return HexUtil.getBytes(msg)
        }
        timer?.cancel()
        synchronized(receiveobj) {
            (receiveobj as java.lang.Object).notify()
        }
        msg = huanChongList?.get(0).toString()
        huanChongList?.removeAt(0)
        ret = 1.toChar()
        if(openSaveLog) {
            KonnweiSaveLog("STR:$msg")
        }
        return HexUtil.getBytes(msg)
    }


}
