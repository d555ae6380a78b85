package com.telbenex.diagnostictool.zhenduan

import android.os.Message
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.obd.SelectDataProjectfragment

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {

    /**
     * These fields live in the companion object, so every instance of this activity shares them,
     * and they keep their values after an instance is gone.
     */
    companion object{


        /**
         * ARouter fills this from the "types" route parameter. Because it sits in the companion
         * object, the last injected value applies to every instance.
         */
        @Autowired(name = "types")
        @JvmField var types:Int? = 0

        private var mHandler: Mhandler? = null
        private var msgobj:Any? = null
        @Volatile
        private var clickFlag = false

        /**
         * Gates the data flow, special function and Nissan branches so that only the first back
         * press runs setLastMainMenu(0). This class only ever clears the flag, so something else
         * must set it back to true.
         */
        private var isClickBackpress = true

        private var benzHashmap: HashMap<String, ArrayList<String>> = HashMap()
    }


    private var mainfragment: Mainfragment? = Mainfragment()
    private var tablefragment: Tablefragment? = Tablefragment() //列表

    private var faultcodefragment: FaultCodeFragment? = FaultCodeFragment() //清除故障码

    private var dataflowfragment: DataFlowTableFragment? = DataFlowTableFragment()//读数据流

    private var quickTestTableFragment: QuickTestTableFragment? = QuickTestTableFragment() //一键检测概表

    private var specialFunctionFragment: SpecialFunctionFragment? = SpecialFunctionFragment()//特殊功能
    private var nissanTableFragment: NissanTableFragment? = NissanTableFragment() //日产功能列表
    private var selectProjectfragment: SelectDataProjectfragment? = SelectDataProjectfragment()


    private fun setLogSave() {
        KonnweiSaveLog("--android_click--点击:保存")
        // Save goes to the first visible fragment in this order. The project selection and main
        // menu fragments have nothing to save.
        if (tablefragment!!.isVisible){
            tablefragment!!.saveLog()
        }else if (faultcodefragment!!.isVisible){
            faultcodefragment!!.saveLog()
        }else if (dataflowfragment!!.isVisible){
             dataflowfragment!!.saveLog()
        }else if(quickTestTableFragment!!.isVisible){
            quickTestTableFragment!!.saveLog()
        }else if(specialFunctionFragment!!.isVisible){
            specialFunctionFragment!!.saveLog()
        }else if(nissanTableFragment!!.isVisible){
            nissanTableFragment!!.saveLog()
        }
        else if(selectProjectfragment!!.isVisible){
        }else if(mainfragment!!.isVisible){
        }
    }

    //退出相应页面
    private fun setPreviousFragmentAction() {
        KonnweiSaveLog("--android_click--点击:返回按钮")
        // Only the first visible fragment in this order handles the press. If several are visible
        // at once, the earlier one wins.
        when {
            tablefragment!!.isVisible -> {
                tablefragment!!.setLastMainMenu()
                clickFlag = true
                // clickFlag is set before notify() so the thread woken from msgobj.wait() already
                // sees the back request. notify() must be called while holding that monitor, or it
                // throws IllegalMonitorStateException.
                synchronized(Tablefragment.msgobj){
                    (Tablefragment.msgobj as java.lang.Object).notify()
                }
            }
            faultcodefragment!!.isVisible -> {
                faultcodefragment!!.setLastMainMenu()
                clickFlag = true
                synchronized(FaultCodeFragment.msgobj){
                    (FaultCodeFragment.msgobj as java.lang.Object).notify()
                }
            }
            dataflowfragment!!.isVisible -> {
                if(isClickBackpress){
                    isClickBackpress = false
                    dataflowfragment!!.setLastMainMenu(0)
                    clickFlag = true
                }
            }
            //一鍵檢測
            quickTestTableFragment!!.isVisible -> {
                // Drops the collected entries and replaces the map, so the next run starts empty.
                benzHashmap.clear()
                benzHashmap= HashMap()
                System.gc()
                // While a scan is running (isscaning == 1), the back press stops it and wakes the
                // scanning thread. Otherwise message 12 is posted instead. mHandler!! throws if no
                // handler has been assigned.
                if (1 == QuickTestTableFragment.isscaning) {
                    quickTestTableFragment!!.setLastMainMenu(0)
                    clickFlag = true
                    synchronized(QuickTestTableFragment.msgobj){
                        (QuickTestTableFragment.msgobj as java.lang.Object).notify()
                    }
                } else {
                    val message: Message = mHandler!!.obtainMessage()
                    message.what = 12
                    mHandler!!.sendMessage(message)
                }
            }
            specialFunctionFragment!!.isVisible -> {
                if(isClickBackpress){
                    specialFunctionFragment!!.setLastMainMenu(0)
                    clickFlag = true
                    isClickBackpress = false
                }
            }

            nissanTableFragment!!.isVisible -> {
                if(isClickBackpress){
                    nissanTableFragment!!.setLastMainMenu(0)
                    clickFlag = true
                    isClickBackpress = false
                }



            }

            selectProjectfragment!!.isVisible -> {
                selectProjectfragment!!.setLastMainMenu(0)
                clickFlag = true
                // msgobj may be null here. In that case nothing is notified, but clickFlag is
                // still set.
                SelectDataProjectfragment.msgobj?.let {lock->
                    synchronized(lock){
                        (SelectDataProjectfragment.msgobj!! as java.lang.Object).notify()
                    }
                }
            }

            mainfragment!!.isVisible -> {

                mainfragment!!.setLastMainMenu()

                // 首页返回仅在根目录返回的时候退出diag
                if((Mainfragment.longlist != null) && Mainfragment.longlist.size>0 && Mainfragment.longlist.size>=1) {
                    // types is nullable. A null value, or a value with no branch here, matches
                    // nothing, so the back press only runs setLastMainMenu().
                    when(types){

                        100->{
                            if(Mainfragment.longlist.size>2){
                                if(Mainfragment.longlist[0]==4294967049L || Mainfragment.longlist[0]==4294967051L || Mainfragment.longlist[0]==4294967052L){
                                    if (Mainfragment.longlist[1] == 4294967047L && Mainfragment.longlist[2] == 4294967048L) {
                                        finishHome()
                                    }
                                }

                            }
                        }

                        101 -> {
                            if(Mainfragment.longlist.size>5){
                                if(Mainfragment.longlist[1]==763364961L && Mainfragment.longlist[2]==763364962L && Mainfragment.longlist[3]==763364963L && Mainfragment.longlist[4]==763364964L && Mainfragment.longlist[5]==763364965L){
                                    finishHome()
                                }
                            }
                        }

                        102->{
                            if(Mainfragment.longlist.size>2){
                                if(Mainfragment.longlist[1]==4294923544L && (Mainfragment.longlist[2]==4294771408L || Mainfragment.longlist[2]==4294927986L)){
                                    finishHome()
                                }
                            }
                        }

                        103->{
                            if(Mainfragment.longlist.size>5){
                                if(Mainfragment.longlist[1]==16717424L && Mainfragment.longlist[2]==13423L && Mainfragment.longlist[3]==13424L && Mainfragment.longlist[4]==13430L && Mainfragment.longlist[5]==257L){
                                    finishHome()
                                }
                            }
                        }

                        104 -> {
                            if (Mainfragment.longlist.size > 2) {
                                if (Mainfragment.longlist[0] == 2853202581L && Mainfragment.longlist[1] == 4294901967L && Mainfragment.longlist[2] == 4282390640L) {
                                    finishHome()
                                    // Returns right after finishHome() so the second pattern below
                                    // is not checked once this one has matched.
                                    return
                                }
                            }
                            // This is a second root pattern for the same types. It matches on
                            // indices 1 to 6 and ignores index 0.
                            if (Mainfragment.longlist.size > 6) {
                                if (Mainfragment.longlist[1] == 3707912280L && Mainfragment.longlist[2] == 2852128593L && Mainfragment.longlist[3] == 2852130568L && Mainfragment.longlist[4] == 2852157686L && Mainfragment.longlist[5] == 4294903845L && Mainfragment.longlist[6] == 2852130025L) {
                                    finishHome()
                                }
                            }
                        }

                        105->{
                            if(Mainfragment.longlist.size>6){
                                if(Mainfragment.longlist[1]==68188L && Mainfragment.longlist[2]==988L && Mainfragment.longlist[3]==989L && Mainfragment.longlist[4]==992L && Mainfragment.longlist[5]==993L && Mainfragment.longlist[6]==1210L){
                                    finishHome()
                                }
                            }
                        }

                        106->{
                            if(Mainfragment.longlist.size>4){
                                if(Mainfragment.longlist[1]==4294901782L && Mainfragment.longlist[2]==4294901785L && Mainfragment.longlist[3]==4294901783L && Mainfragment.longlist[4]==4294963274L){
                                    finishHome()
                                }
                            }
                        }

                        107->{
                            if(Mainfragment.longlist.size>4){
                                if(Mainfragment.longlist[1]==4294927875L || Mainfragment.longlist[1]==4294927892L|| Mainfragment.longlist[1]==4294927891L){
                                    if (Mainfragment.longlist[2] == 4294901779L && Mainfragment.longlist[3] == 4277798555L && Mainfragment.longlist[4] == 4294927893L) {
                                        finishHome()
                                        return
                                    }
                                }
                            }
                        }

                        108->{
                            if(Mainfragment.longlist.size>4){
                                if(Mainfragment.longlist[1]==4294901782L && Mainfragment.longlist[2]==4294901785L && Mainfragment.longlist[3]==151650394L && Mainfragment.longlist[4]==536870925L){
                                    finishHome()
                                }
                            }
                        }

                        109->{
                            if(Mainfragment.longlist.size>2){
                                if(Mainfragment.longlist[1]==4294902019L && Mainfragment.longlist[2]==4294902020L){
                                    finishHome()
                                }
                            }
                        }

                        201->{
                            if(Mainfragment.longlist.size>3){
                                if(Mainfragment.longlist[0]==515L && Mainfragment.longlist[1]==768L && Mainfragment.longlist[2]==41L){
                                    finishHome()
                                }
                            }

                        }

                        202->{
                            if(Mainfragment.longlist.size>3){
                                if(Mainfragment.longlist[0]==2048L && Mainfragment.longlist[1]==132L && Mainfragment.longlist[2]==41L){
                                    finishHome()
                                }
                            }
                        }

                        110->{
                            if(Mainfragment.longlist.size>2){
                                if(Mainfragment.longlist[0]==2048L &&  Mainfragment.longlist[1]==4278190769L && Mainfragment.longlist[2]==4278190768L){
                                    finishHome()
                                }
                            }

                        }

                    }
                }
            }
        }
    }

}
