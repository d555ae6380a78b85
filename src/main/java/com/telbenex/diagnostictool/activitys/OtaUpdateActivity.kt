/*
 * Runs a firmware update for a BLE-connected adapter from one screen. The update starts with a
 * version query (F001). dodulietable checks for a newer version on the server, and download
 * fetches and md5-checks the file. The device is then driven through command writes: F002 with the
 * device facts, F003 with the file length, and F004 frames carrying one page each. Every device
 * answer arrives in onCharacteristicChanged, which parses the joined notification hex and triggers
 * the next write. State is shared through companion fields (page index, retry counters, flags) and
 * the monitors obj and obj3. A coroutine sends the pages and blocks on obj until an
 * acknowledgement, a rejection, a MyCounter timeout, a disconnect or the close button wakes it.
 * Dialog changes are requested by posting numbered messages to handler.
 */
package com.telbenex.diagnostictool.activitys

import app.util.ApiConstants
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanAndConnectCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.api.Data
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.CommonUtils
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import d8.DownloadCallback
import d8.DownloadHelper
import device.UuidHelper
import app.ui.DownloadDialog
import app.ui.LoadingDialog
import app.ui.ToastUtil
import java.io.File
import java.io.FileInputStream
import java.nio.ByteOrder
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.launch
import org.devio.`as`.proj.biz_login.api.OtaVersionNewApiGujian
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import org.devio.hi.ui.title.HiNavigationBar
import app.util.AppUtils
import app.util.HexUtils
import app.util.ThrottledShareHelper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

@Route(path = "/telbenex/dootaupdate")
class OtaUpdateActivity :HiBaseActivity(),View.OnClickListener,DownloadCallback, WriteandNotifyCallBack {

    var narback: ImageView?=null
    var mHits:LongArray? = null
    var deviceParams: BleConnetDeviceParams?= null
    /**
     * Per-page acknowledgement timeout, built in onCreate as 30 s with 1 s ticks; the page loop
     * starts it before each page write and a matching reply cancels it.
     */
    var timer: MyCounter?=null
    /**
     * A 3 s window that doOtaUpdate starts after its version query; when it runs out, MyCounter2
     * clears sendMessageFlag.
     */
    var timer2: MyCounter2?=null
    private  var   url:String?=null
    var  notifyTime:Long?=null
        private set
    var  sendTime:Long?=null
    var dialog: DownloadDialog?=null
    var  positiveBn: Button?=null
    var messageTv :TextView?=null
    var progressBar: ProgressBar?=null
    private var isshowfrage=false
    /**
     * Message 6 sets this to 1 after its first use on a non-Chinese locale; message 3 resets it to
     * 0, and message 95 resets the dialog only while it is 0.
     */
    var  counttemp=0
    var tvDeviceName: TextView?=null
    var ivSetinghongdian: ImageView?=null
    var ivHongdian:ImageView?=null
    var narble: ImageView?=null
    var fileName:String?=null
        private set

    companion object {
        val serviceId = "fff0"
        var writeUUID: UUID? = null
        var notifyUUID: UUID? = null
        /**
         * Hex text of each notification in arrival order. onCharacteristicChanged joins the
         * entries to parse one reply, so command writes clear the list first to keep an older
         * reply out of the next parse.
         */
        var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList()
        var serviceUUID: UUID? = null
        /**
         * Number of 01ffff rejections during the page transfer; a good acknowledgement resets it,
         * and above 5 the page loop stops with message 10.
         */
        var shibaicishu=0
        /**
         * Index of the next 20-byte chunk in writeSendDataFile; only a successful write callback
         * raises it, and a page timeout resets it to 0.
         */
        @Volatile
        var i = 0
        /**
         * Zero-based index of the firmware page being sent. Only an acknowledgement of that page
         * raises it, so every other wake-up of the page loop resends the same page.
         */
        @Volatile
        var currentpackage=0
        /**
         * When true, writeSendDataFile stops sending chunks and the page loop skips its wait on
         * obj; a 01ffff rejection and the OTA menu click set it.
         */
        var fail=false
        /**
         * Handshake between writeSendDataFile and its write callback: cleared before each chunk
         * and set by either callback. Timeouts, the close button and disconnects also set it, so
         * the sender can move on.
         */
        @Volatile
        var sendFlag=false
        var isNotifyBleChange=false
        /**
         * While true, doOtaUpdate returns without doing anything; onCreate clears it.
         */
        @Volatile
        var requestFlag=false
        var requestname=""
        var requestver=""
        var lanyamcutemp=""
        /**
         * Chooses the 03xx command codes over the F0xx ones; onCreate and doOtaUpdate both set it
         * to false.
         */
        @Volatile
        var oldVersion=false
        /**
         * The page loop waits on this monitor after each page. Acknowledgements, rejections,
         * timeouts, disconnects, f106 replies and the close button notify it.
         */
        var obj=Object()
        val obj2=Object()
        /**
         * The page loop waits on this monitor while it reconnects; the connection observer
         * notifies it once a device is connected again.
         */
        val obj3=Object()
        /**
         * Device facts keyed devname, devver, mcuver and flashver (hex-encoded text) and mcusize
         * (a decimal page size). Created empty in onCreate and cleared in onDestroy.
         */
        var chaxunmap: HashMap<String,String>?=null
        /**
         * True once the current page has been answered or has timed out. The page loop waits on
         * obj only while this is false, so a reply that lands before the wait is not lost.
         */
        var isnotify=false
        var isshow=false
        /**
         * Counts page timeouts since the last good reply; disconnects set it to 3. The page loop
         * reports completion only while it stays at or below 2.
         */
        var sendcishu=0
        /**
         * The dialog's close button clears this; the page loop returns at its next check once it
         * is false.
         */
        var isClose=true
        var isshougong=true
        val MCUNAME="devnamebendi"
        val SLEEPTIME=3000L
        val SLEEPTIME2=1500L
        val CHANGE_LANGUAGE_REQUEST_CODE = 1000
        /**
         * Reset to true by doOtaUpdate; the f106 branch lowers it while handling a status 00
         * result and raises it again afterwards.
         */
        var flag=true
        // the adapter's MCU page size from its f101 reply (chars 92..96)
        @Volatile
        var sizeCan=0
        /**
         * Network state at the last update request. It decides between the server check and the
         * offline path in dodulietable, and whether getFilePath builds a path.
         */
        var isNetWork=true
        /**
         * Lets messages 14 and 96 call sendNetWork once per connection instead of showing a toast;
         * the connection observer sets it again on each change.
         */
        var requestVersionFlag=true
        /**
         * onCreate sets it to true, and MyCounter2 clears it when the 3 s window after the version
         * query closes.
         */
        @Volatile
        var sendMessageFlag=true
    }


    /**
     * Every message posted from this class, by both the UI thread and the page coroutine, goes to
     * this handler.
     */
    val handler: Handler = OtaUpdateActivityHandler(this)

    // An earlier copy of the screen's message handling; the messages go to handler above.
    @SuppressLint("HandlerLeak")
    val handler0: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {

                // Opens the update dialog with the offered version, but only while a device is
                // connected and isshow is set.
                2->{
                    if(deviceParams!=null && isshow){
                        val requestersion=msg.obj.toString()
                      initDialog(requestersion)
                    }
                }

                // arg2 chooses the mode. 3 marks a finished transfer at 100%, and 1 carries the
                // download percentage in arg1. Any other value, such as the page loop's 2, only
                // hides views, and only once counttemp is above 0.
                3->{
                    var str=""
                    if (this@OtaUpdateActivity.resources!=null){
                        str= this@OtaUpdateActivity.resources.getString(R.string.str_file_down_fail);
                    }
                    var strvalue="";
                    if (this@OtaUpdateActivity.resources!=null){
                        strvalue=this@OtaUpdateActivity.resources.getString(R.string.ble_gujian_download);
                    }
                    if(msg.arg2==3){
                        if(dialog!=null && dialog!!.isShowing) {
                            dialog?.progressBar?.progress = 100
                            dialog?.messageView?.text = strvalue
                            dialog?.positiveButton?.setText(getString(R.string.ble_check_update))
                            dialog?.positiveButton?.setClickable(false)
                            dialog?.messageView?.setVisibility(View.INVISIBLE)
                        }
                    }else if(msg.arg2==1){
                        if(dialog!=null && dialog!!.isShowing){
                            dialog?.progressBar?.progress=msg.arg1
                            dialog?.messageView?.text=strvalue
                            dialog?.positiveButton?.setText(getString(R.string.ble_check_update))
                        }
                    }else{
                        try {
                            if (counttemp>0){
                                if(dialog!=null && dialog!!.isShowing) {
                                    dialog!!.messageView.visibility=View.INVISIBLE
                                    dialog?.positiveButton?.setText(str)
                                    dialog?.progressBar?.visibility = View.INVISIBLE
                                    dialog?.positiveButton?.setClickable(false)
                                }else{
                                    dialog!!.messageView?.visibility=View.INVISIBLE
                                    dialog?.progressBar?.visibility = View.INVISIBLE
                                    dialog?.positiveButton?.visibility = View.INVISIBLE
                                }
                                counttemp=0
                            }
                        }catch (e: Exception) {
                        }
                    }
                }

                // The downloaded file passed its md5 check and is about to go to the device.
                4->{
                    val str=this@OtaUpdateActivity.resources.getString(R.string.ble_gujian_send_service);
                    if(dialog!=null && dialog!!.isShowing){
                        dialog?.positiveButton?.setText(str)
                        dialog?.progressBar?.visibility = View.INVISIBLE
                    }
                }

                // The download failed or its md5 did not match; the failure text stays for 5 s
                // before the dialogs close.
                5->{
                    isshowfrage =true
                    val message=this@OtaUpdateActivity.resources.getString(R.string.ble_gujian_downloadfail)

                    if(dialog!=null && dialog!!.isShowing){
                        try {
                            dialog?.progressBar?.visibility = View.INVISIBLE
                            dialog?.positiveButton?.setText(message)
                            dialog?.positiveButton?.postDelayed(Runnable {
                                dialog?.dismiss()
                                LoadingDialog.dismissLoading()},
                                5000)
                        }catch (e:Exception){

                        }

                    }
                }

                // Server failure or no newer version. Chinese locales always get the resource
                // text. Other locales get it on the first use only (counttemp becomes 1) and a
                // fixed English sentence after that. The dialogs close after 5 s.
                6->{
                    var s=""
                    try {
                        val  language= this@OtaUpdateActivity.resources.getConfiguration().locale.language
                        if (language.contains("zh")){
                            s = getString(R.string.str_request_server_fail)
                        }else{
                            if (counttemp<1){
                                s = getString(R.string.str_request_server_fail)
                                counttemp=1;
                            }else{
                                s = "Server Not Responding Or Abnormality!";
                            }
                        }
                    }catch (e:Exception){

                    }
                    if(dialog!=null && dialog!!.isShowing){
                        try {
                            dialog?.positiveButton?.setClickable(false)
                            dialog?.positiveButton?.setText(s)
                            dialog?.positiveButton?.postDelayed(Runnable {
                                dialog?.dismiss()
                                LoadingDialog.dismissLoading()},
                                5000)
                        }catch (e:Exception){

                        }
                    }
                }

                8->{
                    val  str=getString(R.string.ble_gujian_downloading);
                    if(dialog!=null && dialog!!.isShowing) {
                        dialog?.progressBar?.visibility = View.VISIBLE
                        dialog?.positiveButton?.setText(str)
                        dialog?.positiveButton?.isClickable = false
                    }
                }

                // Transfer error, posted when the page size is not positive or after more than
                // five rejections; shibaicishu is zeroed here once it has reached 3.
                10->{
                    val  str=this@OtaUpdateActivity.resources.getString(R.string.check_error)
                    if(dialog!=null && dialog!!.isShowing) {
                        dialog?.positiveButton?.setText(str)
                        if (shibaicishu>=3){
                            shibaicishu=0
                        }
                        dialog?.progressBar?.visibility = View.INVISIBLE
                    }
                }

                // The device reported a successful update (f106 with status 00). Tapping the close
                // image navigates to the network route and stores the red-dot flag, but only when
                // the shown text equals the faile string.
                11->{
                    try {
                        var s:String="";
                        if (this@OtaUpdateActivity.resources!=null){
                            s=this@OtaUpdateActivity.resources.getString(R.string.str_bin_file_analyz);
                        }

                        var faile=this@OtaUpdateActivity.resources.getString(R.string.faile)
                        if(dialog!=null && dialog!!.isShowing){

                            dialog?.messageView?.setVisibility(View.INVISIBLE)
                            dialog?.progressBar?.visibility = View.INVISIBLE
                            dialog?.positiveButton?.text=s
                            dialog?.closeImage?.setVisibility(View.VISIBLE)
                            dialog?.closeImage?.setOnClickListener {
                                if (s==faile){
                                    ARouter.getInstance().build("/telbenex/network").navigation()
                                    StorehongdianTrue()
                                }
                                dialog?.dismiss()
                            }
                        }
                        LoadingDialog.dismissLoading()
                    }catch (e:Exception){

                    }
                }

                13->{
                    val  str=this@OtaUpdateActivity.getString(R.string.ble_gujian_file_check);
                    if(dialog!=null && dialog!!.isShowing){
                        dialog?.positiveButton?.setText(str)
                    }
                }

                // Offline path: obj holds the device's own version. A value longer than 3
                // characters counts as usable and leads to message 95 (download) and then 96.
                14->{
                    val strresult=msg.obj.toString()
                    strArray[0]=strresult
                    // Otherwise every counter and flag is reset as in doOtaUpdate, and sendNetWork
                    // runs once per connection through requestVersionFlag.
                    if (strArray[0]!=null && strArray[0]!!.length>3) {
                        this.sendEmptyMessage(95);
                        this.sendEmptyMessageDelayed(96, 100);
                    } else {
                        this.sendEmptyMessage(6);
                        this.sendEmptyMessage(8);
                        LiveDataNoLifeCyleBus.get().with("dialogshow", String::class.java).postValue("3")
                        fail=false
                        isshougong=true
                        timer!!.cancel()
                        isClose=true
                        currentpackage=0
                        sendcishu=0
                        shibaicishu=0
                        if (dialog!=null){
                            if (dialog!!.isShowing){
                                dialog?.dismiss()
                                LoadingDialog.dismissLoading()
                            }
                        }
                        charList!!.clear()
                        if (deviceParams!=null) {
                            val  str=this@OtaUpdateActivity.getString(R.string.ble_gujian_touch_device);
                            if (requestVersionFlag) {
                                requestVersionFlag=false
                                sendNetWork()
                            } else {
                                ToastUtil.showToast(this@OtaUpdateActivity, str)
                            }
                        }
                    }
                }

                // Polls the stored writecharstate flag once a second and clears charList as soon
                // as it is true.
                18->{
                    val writeState=DataStoreUtils.getSyncData("writecharstate", false)
                    if (writeState){
                        charList?.clear()
                    }else{
                        this.sendEmptyMessageDelayed(18,1000)
                    }
                }

                // Reached 1.5 s after a verified download. It resets the transfer counters and
                // sends F002 with the device facts, and the device's f102 reply starts the file
                // transfer.
                22->{
                    charList?.clear()
                    fail=false
                    sendcishu=0
                    currentpackage=0
                    shibaicishu=0
                    if(dialog!=null){
                        if(dialog!!.isShowing) {
                            dialog?.progressBar?.visibility = View.VISIBLE
                            dialog?.positiveButton?.text = getString(R.string.ble_check_update)
                            dialog?.positiveButton?.isClickable = false
                        }
                    }
                    if (deviceParams!=null){
                        sendNetWork()
                    }

                }

                // Resets the dialog to 0% only while counttemp is 0, then asks for storage
                // permission and starts the download while a device is connected.
                95->{
                    val  str=getString(R.string.ble_gujian_updating);
                    if (counttemp==0){
                        if(dialog!=null && dialog!!.isShowing){
                            dialog!!.messageView.text=""
                            dialog!!.messageView.visibility=View.INVISIBLE
                            dialog?.progressBar?.progress = 0
                            dialog?.progressBar?.setVisibility(View.VISIBLE)
                            dialog?.positiveButton?.setText(str)
                            dialog?.positiveButton?.setClickable(false)
                            dialog?.closeImage?.setVisibility(View.INVISIBLE)
                        }
                    }

                    if (deviceParams!=null){
                        charList?.clear()
                        getPermissions()
                        download()
                    }
                }

                // With no device connected, the first call per connection goes through sendNetWork
                // (which then toasts) and later calls show the touch-device toast.
                96->{
                    if (deviceParams==null) {
                        val  s = this@OtaUpdateActivity.getString(R.string.ble_gujian_touch_device);
                        if (requestVersionFlag) {
                            requestVersionFlag=false
                            sendNetWork()
                        } else {
                            ToastUtil.showToast(this@OtaUpdateActivity, s)
                        }
                    }
                }

                97->{
                    doOtaUpdate()
                }

            }

        }
    }


    private val GET_PERMISSION_REQUEST = 100

    /**
     * On API 23 and above, asks for WRITE_EXTERNAL_STORAGE when it is not granted and returns
     * false; otherwise returns true. The request's answer comes back in
     * onRequestPermissionsResult.
     */
    private fun getPermissions(): Boolean {
        val version = Build.VERSION.SDK_INT
        var checkPermission = true
        if (version >= Build.VERSION_CODES.M) {
            val storagePermission: Int = ContextCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE")
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                        GET_PERMISSION_REQUEST)
                checkPermission = false
            }
        }
        return checkPermission
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is read, to choose between the permission-on and the
        // please-enable toast.
        if (requestCode == GET_PERMISSION_REQUEST && grantResults.isNotEmpty()) {
            val denied = (grantResults[0] != PackageManager.PERMISSION_GRANTED)
            try {
                if (!denied) {
                    Toast.makeText(this, getString(R.string.ble_gujian_openpermission), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, getString(R.string.ble_gujian_pleaseopen), Toast.LENGTH_SHORT).show()
                }
            }catch (e:Exception){

            }
        }
    }

    /**
     * Replaces any shown dialog with a new DownloadDialog. Both dialog buttons only dismiss it.
     */
    fun initDialog(strnews:String) {
        if(dialog!=null){
            if(dialog!!.isShowing){
                dialog?.dismiss()
                LoadingDialog.dismissLoading()
            }
        }

        dialog = DownloadDialog(this)
        // The listener returns true for the back key, so back presses are consumed and never close
        // the dialog.
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            event.keyCode == KeyEvent.KEYCODE_BACK
        })
        dialog?.setMessage(strnews)?.setSingle(true)?.setListener(object : DownloadDialog.DownloadClickListener{
            override fun onPositiveClick() {
                    dialog?.dismiss()
            }

            override fun onNegtiveClick() {
                    dialog?.dismiss()
            }

        })?.show()
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event -> event.keyCode == KeyEvent.KEYCODE_BACK })
        isZh(this)

        // The close image is hidden when the stored mcuver_1 value, decoded from hex, contains
        // 1.0.0, and shown for any other value.
        val version1= HexUtil.hexStringToString(DataStoreUtils.getSyncData("mcuver_1","312e302e300000000000"))
        if (version1.contains("1.0.0")){
            dialog?.closeImage?.setVisibility(View.INVISIBLE)
        }else{
            dialog?.closeImage?.setVisibility(View.VISIBLE)
        }

        // Closing aborts the transfer. Clearing isClose makes the page loop return at its next
        // check, while sendFlag and notifyAll release a sender stuck in writeSendDataFile or
        // waiting on obj.
        dialog?.closeImage?.setOnClickListener(View.OnClickListener {
            timer?.cancel()
            isClose=false
            dialog?.dismiss()
            currentpackage=0
            sendcishu=0
            sendFlag=true
            synchronized(obj) {
                (obj as Object).notifyAll()
            }
        })

    }


    /**
     * Shows the dialog as an update offer; its message depends on the first five characters of the
     * device name.
     */
    @SuppressLint("SetTextI18n")
    fun ShowOtaButton() {
        initDialog("")
        dialog?.progressBar?.setVisibility(View.INVISIBLE)
        dialog?.positiveButton?.setText(getString(R.string.ble_gujian_gengxin))
        var  devname=HexUtil.hexStringToString(chaxunmap?.get("devname"))
        // Names longer than 4 characters keep their first five, so a 7-character name is cut to 5.
        if (devname.length>4){
            devname= devname.substring(0,5)
        }
        // Each prefix branch has its own text: the first shows a fixed version string, the next
        // two leave the message empty, and any other name shows the device's mcuver.
        if (devname?.toUpperCase()?.contains("BK100", false) == true){
            val usermessage="1.0.9"
            dialog?.messageView?.text = getString(R.string.ble_gujian_needgengxin) +usermessage
        }else if(devname?.toUpperCase()?.contains("BK200", false) == true){
        }else if(devname?.toUpperCase()?.contains("KW700", false) == true){
        }else{
            val  mcuver=HexUtil.hexStringToString(chaxunmap?.get("mcuver"))
            dialog?.messageView?.text = getString(R.string.ble_gujian_needgengxin)+mcuver
        }
        // With a network connection, the click sends F002 with the device facts straight away and
        // locks the button; without one it only shows a toast.
        dialog?.positiveButton?.setOnClickListener{
            if (ZhenDuanUtils.isNetConnection(this@OtaUpdateActivity)){
                dialog?.progressBar?.setVisibility(View.VISIBLE)
                sendcishu=0
                sendNetWork()
                dialog?.positiveButton?.setClickable(false)
                dialog?.positiveButton?.setText(getString(R.string.ble_gujian_isupdate))
            }else{
                val str=getString(R.string.network_unconnect);
                ToastUtil.showToast(this@OtaUpdateActivity,str)
            }
        }

    }

    /**
     * Returns true only when the locale's language code ends in zh.
     */
    fun isZh(context: Context):Boolean {
        val locale = context.resources.configuration.locale
        val language = locale.language
        if (language.endsWith("zh"))
            return true
        else
            return false
    }

    fun setHongdianVisable(){
        StorehongdianTrue()

    }

    fun setHongdianGone(){
        StorehongdianFalse()

    }

    fun StorehongdianFalse(){
       DataStoreUtils.putSyncData("hongdian",false)
    }

    fun StorehongdianTrue(){
        DataStoreUtils.putSyncData("hongdian",true)
    }

    fun doQuestion(){
        ARouter.getInstance().build("/telbenex/scanble")
            .navigation()
    }

    /**
     * Starts a background thread that writes the 0f00 command 100001 times. It sleeps 10 ms every
     * 50 writes, which is 2001 pauses or about 20 s in all, and stops early once deviceParams
     * becomes null.
     */
    fun doDelete(){
        BleManager.getInstance()
        Thread  {
            try {
                var iterator=0
                while (iterator<100001){
                    if (deviceParams!=null){
                        if (iterator%50==0){
                            Thread.sleep(10)
                        }
                        SendDataUtils.writeSendDataNew(deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(), deviceParams!!.getmWriteUUID(), "0f00", "", this@OtaUpdateActivity)
                       iterator++
                    }else{
                        return@Thread
                    }
                }


            }catch (e:Exception){

            }

        }.start()
    }

    fun dozhenduan(){
    }

    /**
     * Opens the about screen with the connection params; its result comes back under
     * CHANGE_LANGUAGE_REQUEST_CODE.
     */
    fun doabout(){
        isshow=true
        isNotifyBleChange=false;
        ARouter.getInstance().build("/telbenex/about")
            .withSerializable("deviceparams",deviceParams)
            .navigation(this,CHANGE_LANGUAGE_REQUEST_CODE)
    }

    fun dolianjie(){
        ARouter.getInstance().build("/telbenex/scanble")
            .navigation()
    }

    /**
     * Starts a fresh update attempt. It resets every transfer counter and flag, closes the dialog
     * and sends the version query. With no device connected it opens the scan screen instead.
     */
    fun doOtaUpdate(){

        if (requestFlag){
            return;
        }else{
            timer!!.cancel()
            isClose=true
            currentpackage=0
            sendcishu=0
            fail=false
            flag=true
            isshougong=true
            shibaicishu=0
            if (dialog!=null){
                if (dialog!!.isShowing){
                    dialog?.dismiss()
                }
            }
            if (deviceParams!=null) {
                charList?.clear()
                LoadingDialog.Builder(this).show()
                oldVersion=false
                // oldVersion was set to false on the line above, so this sends F001 here.
                val  code=if (oldVersion) "0301" else "F001"
                SendDataUtils.writeSendDataNew(deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(), deviceParams!!.getmWriteUUID(),  code, "",this)
                timer2?.start()

                // polls the notify buffer until the device answers the version query or timer2 expires
                GlobalScope.launch (threadLocal.asContextElement(value = "launch")){
                    pollJob(this@OtaUpdateActivity, handler)
                }
            }else{
                doQuestion()
            }
        }

    }

    /**
     * Records the network state and posts message 97 after 500 ms; in handler0's table, 97 calls
     * doOtaUpdate.
     */
    fun doOtaUpdateRukou(value: String){
        isNotifyBleChange=true
        isNetWork=CommonUtils.isNetworkConnected(this@OtaUpdateActivity)
        handler.sendEmptyMessageDelayed(97,500)
    }

    override fun onClick(v: View?) {
        // Taps that come too soon after the previous one are dropped.
        if (CommonUtils.isFastClick()) {
            return
        }else{
            when(v?.id){
                R.id.relative_language->{
                    dolanguage()
                }
                // Marks the run as manual and sets fail, then sends 8888. It sleeps 300 ms on the
                // main thread and clears charList so the reply to 8888 is not parsed as an update
                // step. With a network the update goes through doOtaUpdateRukou; without one
                // doOtaUpdate runs directly.
                R.id.relative_otaupdate->{
                    isshougong=true
                    fail=true
                    if (deviceParams!=null){
                        isNetWork=CommonUtils.isNetworkConnected(this@OtaUpdateActivity)
                        charList?.clear()
                        SendDataUtils.writeSendDataNew(deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(), deviceParams!!.getmWriteUUID(),  "8888", "",this)
                        Thread.sleep(300)
                        charList?.clear()
                        if (isNetWork){
                            doOtaUpdateRukou("1")
                        }else{
                            doOtaUpdate()
                        }
                    }else{
                        try {
                            Toast.makeText(this@OtaUpdateActivity,getString(R.string.ble_is_connect),Toast.LENGTH_SHORT).show()
                        }catch (e:Exception){

                        }
                    }
                }
                R.id.relative_about->{

                    doabout()
                }
                R.id.relative_question->{

                    doQuestion()
                }
                R.id.relative_delete->{

                    doDelete()

                }
            }
        }
    }

    /**
     * Builds the screen, resets the shared request flags, creates both timers and subscribes to
     * the connection and notify buses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_me)
        findViewById<HiNavigationBar>(R.id.nav_bar).setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        findViewById<HiNavigationBar>(R.id.nav_bar).setTitleColor(HiRes.getColor(R.color.white));
        findViewById<HiNavigationBar>(R.id.nav_bar).setTitle(resources.getString(R.string.str_ota_update))
        oldVersion=false
        requestFlag=false
        sendMessageFlag=true
        tvDeviceName=findViewById(R.id.tv_device_name)
        ivSetinghongdian=findViewById(R.id.iv_seting_hongdian)
        messageTv=findViewById(R.id.message)
        positiveBn=findViewById(R.id.positive)
        progressBar=findViewById(R.id.progesss2)
        // Sends 8888 and pauses 300 ms when connected, then schedules the update through
        // doOtaUpdateRukou even without a device.
        positiveBn!!.setOnClickListener(View.OnClickListener {
            if (deviceParams != null) {
                charList?.clear()
                SendDataUtils.writeSendDataNew(deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(), deviceParams!!.getmWriteUUID(), "8888", "",this)
                Thread.sleep(300)
            }
            doOtaUpdateRukou("1")
            isNotifyBleChange=false
        })

        val hongdian=DataStoreUtils.getSyncData("hongdian",false)
        if (hongdian){
            ivSetinghongdian!!.setVisibility(View.VISIBLE)
        }else{
            ivSetinghongdian!!.setVisibility(View.GONE)
        }

        // Shows the first five characters of the stored MCU name after trimming, so a stored
        // 9-character name shows as 5.
        var mcuname=DataStoreUtils.getSyncData(MCUNAME,"1.0.9");
        if (!mcuname.isNullOrEmpty()){
            mcuname=mcuname.trim()
            mcuname=mcuname.take(5);
            tvDeviceName!!.setText(mcuname.toString())
        }
        timer= MyCounter(30*1000L,1000)
        timer2= MyCounter2(SLEEPTIME,500)
        isshow=true
        narback=findViewById<HiNavigationBar>(R.id.nav_bar).addLeftImageView(resources.getDrawable(R.mipmap.obd_back), R.id.nav_bar_title2)
        narback!!.setOnClickListener {
            finish()
        }

        var drawable1= getDrawable(R.mipmap.obd_ble_unconnnect)
        if (drawable1!=null){
            narble= findViewById<HiNavigationBar>(R.id.nav_bar).addLeftImageView2(drawable1, R.id.nav_bar_title)
            narble!!.setOnClickListener(View.OnClickListener {
                        if (ThrottledShareHelper.INSTANCE.isThrottleElapsed()) {
                              ARouter.getInstance().build("/telbenex/scanble").navigation()
                               }})
        }
        // Each connection change replaces deviceParams and re-arms the one-time version request. A
        // new device wakes all three monitors, which releases the page loop's reconnect wait on
        // obj3 as well as any wait on obj.
        LiveDataNoLifeCyleBus.get().with("bleconnetseivce",BleConnetDeviceParams::class.java).observe(this, Observer<BleConnetDeviceParams> {
            deviceParams =it
            requestVersionFlag=true
            if(it!=null){
                narble!!.setImageDrawable(resources.getDrawable(R.mipmap.obd_ble_connnect))
                charList?.clear()
                synchronized(obj3) {
                    (obj3 as Object).notifyAll()
                }
                synchronized(obj) {
                    (obj as Object).notifyAll()
                }
                synchronized(obj2) {
                    (obj2 as Object).notifyAll()
                }

            }else{
                // On disconnect, sendcishu is set to 3, so the page loop will not report
                // completion for the current transfer.
                var drawable1= getDrawable(R.mipmap.obd_ble_unconnnect)
                findViewById<HiNavigationBar>(R.id.nav_bar).findViewById<ImageView>(R.id.nav_bar_title).setImageDrawable(drawable1)
                narble!!.setImageDrawable(resources.getDrawable(R.mipmap.obd_ble_unconnnect))
                isNotifyBleChange=false
                sendcishu=3
            }
        })

        // Value 1 changes nothing. Every other value drops the device, releases the chunk sender
        // and one waiter on obj, and sets sendcishu to 3; values 2 and 3 also clear
        // isNotifyBleChange.
        LiveDataNoLifeCyleBus.get().with("connectnotify",String::class.java).observe(this, Observer<String> {

            if("1"==it){

            }else if("2"==it){
                deviceParams =null
                isNotifyBleChange=false
                sendFlag=true
                sendcishu=3
                synchronized(obj) {
                    (obj as Object).notify()
                }
            }else if ("3"==it){
                deviceParams =null
                isNotifyBleChange=false
                sendFlag=true
                sendcishu=3
                synchronized(obj) {
                    (obj as Object).notify()
                }
            }else{
                deviceParams =null
                sendFlag=true
                sendcishu=3
                synchronized(obj) {
                    (obj as Object).notify()
                }
            }


        })

        chaxunmap= HashMap()

    }

    /**
     * A 30 s page-acknowledgement timeout whose ticks do nothing.
     */
    class MyCounter(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
        }

        // no acknowledgement arrived in time: after a pause that leaves the main thread free,
        // release the waiting sender so the packet is sent again
        override fun onFinish() {
             // isnotify already true means the page was answered in time, so nothing is released.
             if(!isnotify){
                 Handler(Looper.getMainLooper()).postDelayed({
                 sendFlag=true
                 isnotify=true
                 synchronized(obj) {
                     (obj as Object).notify()
                 }
                 // Restarts the chunk index and counts this timeout. Since currentpackage is
                 // unchanged, the woken page loop resends the same page.
                 i=0
                 sendcishu++
                 val   shengcishu=currentpackage
                 }, SLEEPTIME)
             }
        }
    }


    /**
     * The 3 s window after the version query; its only effect is clearing sendMessageFlag when it
     * runs out.
     */
    class MyCounter2(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            sendMessageFlag=false
        }
    }

    /**
     * Online, it asks the server for the newest firmware for this device and compares that with
     * lanyamcutemp. Offline, it passes lanyamcutemp itself to message 14.
     */
    fun dodulietable(requestname:String,requestVersion:String,lanyamcutemp:String) {
        StringBuilder().append("dodulietable=").append(lanyamcutemp)
        if(isNetWork){
            var devname= HexUtil.hexStringToString(chaxunmap?.get("devname"))
            devname= devname.trim().toString()
            // Each field is trimmed and cut before sending: devname and mcuver keep 5 characters
            // once longer than 4, and devver keeps 3 once longer than 2.
            if (devname.length>4){
                devname=devname.substring(0,5);
            }
            var devver= HexUtil.hexStringToString(chaxunmap?.get("devver"))
            devver= devver.trim().toString()
            if (devver.length>2){
                devver=devver.substring(0,3)
            }
            var mcuver=HexUtil.hexStringToString(chaxunmap?.get("mcuver"))
            mcuver=mcuver.trim().toString()
            if (mcuver.length>4){
                mcuver=mcuver.substring(0,5)
            }
            var flashver= HexUtil.hexStringToString(chaxunmap?.get("flashver"))
            flashver= flashver.trim().toString()
            // flashver keeps only 3 characters once longer than 4, so 1.2.3a becomes 1.2 while a
            // 4-character value stays whole.
            if (flashver.length>4){
                flashver=flashver.substring(0,3)
            }
            val uuid=UuidHelper(this).getUuid()
            val uuidStr=uuid.toString()
            val time = "" + System.currentTimeMillis()
            // The request is signed with the lowercase md5 of the current time placed between two
            // copies of a fixed key, and the same time is sent along.
            var  md5 =AppUtils.md5String("YOUR_MD5_KEY"+time+"YOUR_MD5_KEY");
            md5= md5.toLowerCase()

            ApiFactory.create2(OtaVersionNewApiGujian::class.java)
                .request(time,md5,"1.6.12","android",uuidStr,devname,devver,mcuver,flashver)
                .enqueue(object : HiCallback<Data> {
                    override fun onSuccess(response: HiResponse<Data>) {
                        LoadingDialog.dismissLoading()
                        // Any code other than 100, or an empty body, counts as a server failure:
                        // message 6, then 96.
                        if (response.code!=100 || response.rawData==null){
                            handler.sendEmptyMessage(6)
                            handler.sendEmptyMessageDelayed(96, 100)
                        }else{
                            StringBuilder().append("success=").append(response.rawData)
                            val  newversion=response.data?.newver;
                            val  url=response.data?.url;
                            val  filemd5=response.data?.md5;
                            // strArray keeps the offered version, the file path on the server and
                            // the file's md5, which download and onFinishDownload read later.
                            strArray[0]=newversion
                            strArray[1]=url
                            strArray[2]=filemd5
                            if (strArray[0]!=null && strArray[0]!!.trim().toString().isNotEmpty()){
                                try {
                                    if (!strArray.isNullOrEmpty() ){
                                        try {
                                            // Both versions must parse as integers once the dots
                                            // are removed; if either does not, valueOf throws and
                                            // the catch below posts no message.
                                            val  newversionint=Integer.valueOf(strArray[0]?.replace(".",""))
                                            val  lanyanewver=Integer.valueOf(lanyamcutemp?.replace(".",""))
                                            // A newer offer opens the dialog (message 2) and
                                            // starts the download 100 ms later (message 95);
                                            // otherwise message 6 and then 96 are posted.
                                            if (OtaUpdateCheckCallback.isNewer(strArray[0]!!, lanyamcutemp)){
                                                val nMsg = handler.obtainMessage()
                                                nMsg.what = 2
                                                nMsg.obj=strArray[0];
                                                handler.sendMessage(nMsg)
                                                handler.sendEmptyMessageDelayed(95, 100)
                                            }else{
                                                  handler.sendEmptyMessage(6)
                                                  handler.sendEmptyMessageDelayed(96, 100)

                                            }
                                        }catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace();
                                }
                            }else {
                                 handler.sendEmptyMessage(6)
                            }
                        }
                    }

                    override fun onFailed(throwable: Throwable) {
                        LoadingDialog.dismissLoading()
                        super.onFailed(throwable)
                    }

                })

    }else{
            // Offline path: the device's own version is handed to message 14 in strArray and in
            // the message object.
            LoadingDialog.dismissLoading()
            val nMsg = handler.obtainMessage()
            nMsg.obj=lanyamcutemp
            strArray[0]=lanyamcutemp
            nMsg.what=14
            handler.sendMessage(nMsg)
        }
    }

    /**
     * Slots 0, 1 and 2 hold the new version, the download path and the expected md5.
     */
    var strArray :Array<String?> = arrayOfNulls<String>(3)

    private val mDownloadHelper= DownloadHelper(this)


    fun dolanguage(){
        ARouter.getInstance().build("/telbenex/language")
            .navigation(this,CHANGE_LANGUAGE_REQUEST_CODE)
    }

    /**
     * Downloads the firmware into the app's external files directory, or reuses a file already
     * there whose md5 matches.
     */
    fun download(){
        StringBuilder().append("url=").append(strArray[1])
        url=strArray[1]
        // The file name is everything after the first slash, so ota/fw.bin gives fw.bin; a path
        // without a slash gives indexOf -1, index 0 and the whole path.
        val index=url!!.indexOf("/")+1
        val name=url!!.substring(index,url!!.length)
        val fileDir=getExternalFilesDir(null)!!
        val path=fileDir.path+"/"+name
        val file=File(path)
        // a file with the expected md5 is already downloaded
        if (file.exists() && AppUtils.computeFileMd5(file)==strArray[2]){
            onStartDownload()
            onFinishDownload(file)
            return
        }
        mDownloadHelper.download(ApiFactory.HTTP_FANKUI_URL+url,fileDir.path.toString(),name)
    }


    @SuppressLint("SetTextI18n")
    override fun onProgress(progress: Int) {
        val  nmsg=handler.obtainMessage()
        nmsg.what=3;
        nmsg.arg1=progress
        nmsg.arg2=1
        handler.sendMessage(nmsg)
    }

    override fun onStartDownload() {
        handler.sendEmptyMessage(8)
    }

    /**
     * Re-checks the md5, then sends 8888 with a 300 ms pause while connected and clears charList
     * before deciding.
     */
    @SuppressLint("SetTextI18n")
    override fun onFinishDownload(file: File) {
        val  md5=AppUtils.computeFileMd5(file);
        if (deviceParams!=null){
            charList?.clear()
            SendDataUtils.writeSendDataNew(deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(), deviceParams!!.getmWriteUUID(),  "8888", "",this)
            Thread.sleep(300)
        }

        charList?.clear()
        StringBuilder().append("md5=").append(md5)
      // A match posts message 4 and, 1.5 s later, message 22, which sends F002; a mismatch posts
      // message 5.
      if(md5==strArray[2]){
          handler.sendEmptyMessage(4)
          handler.sendEmptyMessageDelayed(22,1500)

       }else{
           handler.sendEmptyMessage(5)
       }
    }

    @SuppressLint("SetTextI18n")
    override fun onFail(ex: Throwable) {
        handler.sendEmptyMessage(5)
    }

    /**
     * Re-enables notifications each time the screen comes to the front, before super.onResume.
     */
    override fun onResume() {
        StringBuilder().append("isshow=").append(isshow)
           openBleNotify(true)
        super.onResume()
    }
    /**
     * Switches notifications on the stored characteristic and starts message 18's once-a-second
     * polling after 700 ms; without a device it does nothing.
     */
    fun openBleNotify(boolean: Boolean) {
        if (deviceParams != null) {
            SendDataUtils.isOpenNotify(
                deviceParams!!.getmCharacteristic(), deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(),
                deviceParams!!.getmNotifyUUID(), boolean, this
            )
            handler.sendEmptyMessageDelayed(18, 700)
        }
    }

    /**
     * Writes F005 (0305 when oldVersion) with the given data; without a device it returns at once.
     */
    fun sendDeviceSuccessOrFail(data: String) {
        if (deviceParams==null){
            return
        }
        charList?.clear()
        val code=if (oldVersion) "0305" else "F005"
        SendDataUtils.writeSendDataNew(deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(), deviceParams!!.getmWriteUUID(), code, data, this)
    }

    /**
     * Sends F002 with 01 followed by the hex fields devname, devver, mcuver and flashver in that
     * order. It also restarts the page index at 0, so a new transfer starts with page 0.
     */
    fun sendNetWork() {
        val data=StringBuilder().append("01")
            .append(chaxunmap?.get("devname"))
            .append(chaxunmap?.get("devver"))
            .append(chaxunmap?.get("mcuver"))
            .append(chaxunmap?.get("flashver"))
        charList?.clear()
        currentpackage=0
        if (deviceParams!=null){
            val code=if (oldVersion) "0302" else "F002"
            SendDataUtils.writeSendDataNew(deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(), deviceParams!!.getmWriteUUID(), code, data.toString(), this)
        }else{
            try {
                Toast.makeText(this@OtaUpdateActivity,getString(R.string.ble_is_connect),Toast.LENGTH_SHORT).show()
            }catch (e:Exception){

            }
        }
    }

    // splits the frame into 20-byte BLE writes and waits for each write callback before the next one
    fun writeSendDataFile(bleConnetDevice: BleDevice, serviceUuid: String, writeUuid: String,
                          message: String, data: String, callBack: OtaUpdateActivity) {
        if (deviceParams==null){
            return
        }
        // The frame is cut into 20-byte chunks: 45 bytes give count 2 and remainder 5, so chunks 0
        // and 1 carry 20 bytes each and chunk 2 carries the last 5.
        val bytes=HexUtil.sendWriteData(message,data)
        val count=bytes.size/20
        val remainder=bytes.size%20
        i=0
        var packet=ByteArray(20)
        val instance=BleManager.getInstance()
        // The loop continues while full chunks remain, or while the index has reached count and a
        // remainder chunk is still owed.
        while (i<count || i==count && remainder>0){
            if (deviceParams==null){
                return
            }
            if (fail){
                break
            }
            sendFlag=false
            if (i==count && remainder>0){
                var k=0
                for (index in count*20 until bytes.size){
                    packet[k]=bytes[index]
                    k++
                }
            }else if (i<count){
                var k=0
                for (index in i*20 until (i+1)*20){
                    try {
                        packet[k]=bytes[index]
                        k++
                    }catch (e:Exception){
                    }
                }
            }
            // A failed write sets sendFlag without raising i, so the same chunk is written again
            // on the next pass.
            instance.write(bleConnetDevice,serviceUuid,writeUuid,packet,object : BleWriteCallback(){
                override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
                    callBack.writeSuccess(current,total,justWrite)
                    i=i+1
                    sendFlag=true
                }

                override fun onWriteFailure(exception: BleException) {
                    callBack.writeFail()
                    sendFlag=true
                }
            })
            // Spins until either write callback, a timeout, a disconnect or the close button sets
            // sendFlag.
            while (!sendFlag){
            }
            // The next buffer is sized to the chunk it will hold: the remainder length for the
            // last partial chunk, 20 bytes otherwise.
            if (i==count && remainder>0){
                packet=ByteArray(remainder)
            }else if (i<count){
                packet=ByteArray(20)
            }
            if (oldVersion){
                Thread.sleep(2)
            }
        }
    }


    /**
     * Removes both bus observers before clearing the device facts and disposing the download
     * helper.
     */
    override fun onDestroy() {
        LiveDataNoLifeCyleBus.get().with("bleconnetseivce",BleConnetDeviceParams::class.java).removeObservers(this)
        LiveDataNoLifeCyleBus.get().with("connectnotify",String::class.java).removeObservers(this)
         chaxunmap?.clear()
        mDownloadHelper.dispose()
        super.onDestroy()
    }

    /**
     * Rebuilds the local firmware path the same way download does, but only when the network was
     * up; otherwise, or if building the path throws, it returns an empty string.
     */
    fun getFilePath():String{
        var   path=""
        try {
            val fileDir = this@OtaUpdateActivity.getExternalFilesDir(null)
            val   devname= HexUtil.hexStringToString(chaxunmap?.get("devname"))
            if (devname.length>4){
                devname.substring(0,5)
            }
             if (isNetWork){
                 val  index=url!!.indexOf("/")+1
                 val  name=url!!.substring(index,url!!.length)
                 path = StringBuilder().append(fileDir?.path).append(File.separator).append(name).toString()
             }
        }catch (e:Exception){
        }
       return path
    }

    /**
     * Returns the file's available() byte count, which the f102 branch sends as the firmware
     * length; a missing file is created and gives 0.
     */
    fun getFileSize():Long{
        var   length:Long=0;
        val file=File(getFilePath())
        if (file.exists()){
            length=   FileInputStream(file).available().toLong()
        } else{
            file.createNewFile()
        }
        return length
    }

    /**
     * The constructing thread sees Init here; coroutines launched with asContextElement see launch
     * for their whole run.
     */
    val threadLocal = ThreadLocal<String>()
    init {
        threadLocal.set("Init")
    }

    override fun writeSuccess(current: Int, total: Int, justWrite: ByteArray) {

    }

    override fun writeFail() {
    }

    /**
     * Called once notifications are on: marks the notify state as changed and clears isshow.
     */
    override fun notifySuccess() {
        isNotifyBleChange=true
        isshow=false
    }

    override fun notifyFailure() {
    }

    /**
     * Collects notification chunks until the joined hex forms a complete reply, then moves the
     * update one step forward depending on the reply's command field.
     */
    override fun onCharacteristicChanged(data: ByteArray, characteristics: BluetoothGattCharacteristic) {
        charList?.add(HexUtil.formatHexString(data, false))

        if (charList == null || charList!!.size <= 0) {
            return
        }

        var     str4:String?=null
        var statsStr:String?=""
        var     crcStr:String?=null
        var  getCrc:String?=""

        val SetingconnectStr=ArrayToStringUtils.getCharlistString(charList)
        StringBuilder().append("SetingconnectStr=").append(SetingconnectStr)
        // A reply starting with eight zeros empties the buffer, but this call still goes on with
        // the text already read.
        if(!SetingconnectStr.isNullOrEmpty() && SetingconnectStr.startsWith("00000000"))
        {
            charList?.clear()
        }
        // An empty joined string always returns here, because it can never equal 01ffff.
        if(SetingconnectStr.isNullOrEmpty()){
            if ("01ffff"!=SetingconnectStr.trim().toString()){
                return
            }
        }
        // Reply layout in hex characters: 8..12 is the command, 12..14 the status, and 14..18 a
        // CRC over characters 0..14. Shorter text leaves the command null, so none of the command
        // branches below match.
        if (SetingconnectStr.length>=18){
            str4=SetingconnectStr.substring(8 ,12)
            statsStr=SetingconnectStr.substring(12 ,14)
            getCrc=SetingconnectStr.substring(14 ,18)
            val    numhex=SetingconnectStr.substring(0 ,14)
            crcStr=HexUtil.getCrcString(numhex)
        }

        if(("f102" == str4 || "4302"==str4) && getCrc.equals(crcStr) && statsStr.equals("00")){
            // device accepted the update request: send the file length
            val  code=if (oldVersion) "0303" else "F003"
            // The length goes as 4 little-endian bytes, so a 1000-byte file sends 01e8030000.
            val       value= HexUtil.formatHexString(HexUtil.intduoBytes(getFileSize().toInt(), 4, ByteOrder.LITTLE_ENDIAN))
            val lengthhex=value.substring(0,8)
            charList!!.clear()
            SendDataUtils.writeSendDataNew(deviceParams!!.getmDevice(), deviceParams!!.getmServiceUuid(), deviceParams!!.getmWriteUUID(),  code, "01"+lengthhex, this@OtaUpdateActivity)
        }else{
            if(("f103"==str4 || "4303"==str4) && getCrc.equals(crcStr)){
                if (SetingconnectStr.endsWith("0d0a")){
                    // device is ready for data: send the file page by page
                    GlobalScope.launch(threadLocal.asContextElement(value = "launch")) {
                        charList!!.clear()

                        val stro = if (oldVersion) "0304" else "F004"
                        val fileStr = getFilePath()
                        val readBytes=File(fileStr).readBytes()
                        // mcusize is parsed as a decimal page size; a value of 0 or less stops the
                        // transfer with message 10.
                        val  mcupage=Integer.valueOf(chaxunmap?.get("mcusize"))
                        if (mcupage<=0){
                            handler.sendEmptyMessage(10)
                            return@launch
                        }
                        val    size=   readBytes.size
                        // A 1000-byte file with 256-byte pages gives indexPage 3 and remainder
                        // 232: pages 0 to 2 are full and page 3 holds 232 bytes followed by 24
                        // zero bytes.
                        val indexPage = size / mcupage
                        val shengyucishu = size % mcupage
                        val  str =StringBuilder()
                        var   arrayby=ByteArray(mcupage)
                        var     nameDevice=deviceParams!!.getmDevice().mac

                        while (true) {
                            // Once the page index has passed the last page, the loop ends.
                            if (currentpackage>indexPage){
                                break;
                            }
                            if (!isClose){
                                str.clear();
                                arrayby =  ByteArray(mcupage)
                                return@launch
                            }

                            str.clear()
                            // When the link is lost, it scans for the stored MAC (or the plain
                            // prefix if the MAC lacks it) for up to 30 s, then waits on obj3 until
                            // the connection observer reports a device.
                            if (deviceParams==null){
                                isshow=true
                                if (!nameDevice!!.contains(ApiConstants.macPrefix)){
                                    nameDevice=ApiConstants.macPrefix
                                }
                                val scanRuleConfig =  BleScanRuleConfig.Builder()
                                    .setDeviceMac(nameDevice)
                                    .setAutoConnect(false)
                                    .setScanTimeOut(30000L)
                                    .build()
                                BleManager.getInstance().initScanRule(scanRuleConfig)
                                BleManager.getInstance().scanAndConnect(OtaBleScanAndConnectCallback())
                                synchronized(obj3) {
                                    (obj3 as Object).wait()
                                }
                            }

                            // More than five rejections end the transfer with message 10 and
                            // restart the page index.
                            if (shibaicishu>5){
                                val msg=handler.obtainMessage()
                                msg.what=10
                                handler.sendMessage(msg)
                                isnotify = false;
                                timer!!.cancel()
                                currentpackage=0
                                break
                            }
                            // Full pages copy mcupage bytes starting at currentpackage times
                            // mcupage; the last partial page copies from indexPage times mcupage
                            // to the end of the file.
                            if (currentpackage<indexPage){
                                val startIndex=currentpackage*mcupage
                                val endIndex=(currentpackage+1)*mcupage
                                var k=0;
                                for (i in startIndex until  endIndex) {
                                    arrayby[k++]=readBytes[i];
                                }
                            }else if(currentpackage==indexPage && shengyucishu>0){
                                val startIndex=mcupage*indexPage
                                val endIndex=readBytes.size
                                var k=0;
                                for (i in startIndex until  endIndex) {
                                    arrayby[k++]=readBytes[i];
                                }
                            }
                            // The data is 01, then the page index as 2 little-endian bytes, then
                            // the page bytes in hex; page 2 is sent as 010200 followed by its
                            // bytes.
                            str.append("01")
                            val  stl3h=   HexUtil.formatHexString(HexUtil.intduoBytes(currentpackage, 2, ByteOrder.LITTLE_ENDIAN))
                            str.append(stl3h.substring(0,4))
                            str.append(HexUtil.formatHexString( arrayby,false))
                            charList?.clear()

                            if (currentpackage<indexPage || currentpackage==indexPage && shengyucishu>0){
                                // Progress is the page index over indexPage, so page 1 of
                                // indexPage 3 shows 33, and a file smaller than one page shows 0.
                                val  progress=if (indexPage>0) currentpackage*100/indexPage else 0
                                val   nMsg = handler.obtainMessage()
                                nMsg.what = 3
                                nMsg.arg1 = progress
                                nMsg.arg2=2
                                handler.sendMessage(nMsg)
                                isnotify = false;
                                timer!!.start()
                                writeSendDataFile(deviceParams!!.getmDevice(),deviceParams!!.getmServiceUuid(),deviceParams!!.getmWriteUUID(),stro,str.toString(),this@OtaUpdateActivity)
                            }

                            // wait for the device to acknowledge the page, unless its answer came in already
                            if (!fail){
                                synchronized(obj) {
                                    if (!isnotify) (obj as Object).wait()
                                }
                            }

                            // A rejection's fail flag is cleared here, so the next pass sends and
                            // waits normally.
                            fail=false
                            str.clear();
                            arrayby = ByteArray(mcupage)

                            // The loop ends after the last page is acknowledged, and only while
                            // sendcishu is at most 2. For 1024 bytes with 256-byte pages
                            // (indexPage 4, remainder 0) that happens at index 4; with a remainder
                            // it happens at indexPage plus 1.
                            if (shengyucishu==0 && currentpackage==indexPage && sendcishu<=2
                                || currentpackage==indexPage+1 && shengyucishu>0 && sendcishu<=2){
                                StringBuilder().append("shengyucishu=").append(shengyucishu)
                                    .append("currentpackage=").append(currentpackage)
                                    .append("sendcishu=").append(sendcishu)
                                    .append("cishu=").append(indexPage)
                                break;
                            }
                        }

                        // The finished message (arg2 3) is skipped when more than two timeouts or
                        // a disconnect raised sendcishu.
                        if (sendcishu<=2){
                            val   nMsg = handler.obtainMessage()
                            nMsg.what = 3
                            nMsg.arg1 = 100
                            nMsg.arg2=3
                            handler.sendMessage(nMsg)
                        }
                    }
                    return
                }
            }

            // Handles a page reply: either the bare rejection 01ffff, or an f104 acknowledgement
            // at least 26 characters long that ends in 0d0a. Both cancel the page timeout.
            if("01ffff" == SetingconnectStr.trim().toString()|| ("f104"==str4 ||"4304"==str4) && SetingconnectStr.length>=26 && SetingconnectStr.endsWith("0d0a")){
                charList!!.clear()
                timer!!.cancel()
                // A rejection counts toward the abort limit. After 3 s it wakes the page loop with
                // fail set, so the same page is written again without waiting.
                if("01ffff" == SetingconnectStr.trim().toString()){
                    shibaicishu++
                    handler.postDelayed({
                    sendFlag=true
                    fail=true
                    isnotify=true
                    synchronized(obj) {
                        (obj as Object).notify()
                    }
                    sendcishu=0
                    }, SLEEPTIME)
                    return;
                }

                shibaicishu=0
                // wakes the sender: for the next page, or, after the pause, for the same page again
                val wakeSender = Runnable {
                    isnotify=true
                    synchronized(obj) {
                        (obj as Object).notify()
                    }
                    sendcishu=0
                }
                // Any status other than 00 resends the same page after the 3 s pause.
                if("00"!=statsStr){
                    handler.postDelayed(wakeSender, SLEEPTIME)
                    return
                }

                // Acknowledgement layout in hex characters: 14..18 echoes the page index and
                // 18..22 is a CRC over characters 0..18.
                val lengthString=SetingconnectStr.substring(14 ,18)
                val indexhex=SetingconnectStr.substring(18 ,22)
                val    numhex=SetingconnectStr.substring(0 ,18)
                val pageCrc=HexUtil.getCrcString(numhex)

                val fileStr = getFilePath()

                val readBytes = File(fileStr).readBytes()
                val  mcupage=Integer.valueOf(chaxunmap?.get("mcusize"))
                if (mcupage<=0){
                    return
                }
                val hexcurrentpackage=HexUtil.formatHexString(HexUtil.intduoBytes(currentpackage, 2, ByteOrder.LITTLE_ENDIAN))
                val hexcurrentpackage2= hexcurrentpackage.substring(0,4)
                val size=   readBytes.size
                val indexPage = size / mcupage

                // A good CRC, or the last page index, is required before the echoed index is
                // compared; the index must equal the current page in little-endian hex, such as
                // 0200 for page 2.
                if (indexhex==pageCrc || currentpackage==indexPage){
                    if (lengthString==hexcurrentpackage2 && statsStr.equals("00")){
                        // page acknowledged: continue with the next one
                        currentpackage++
                    }else{
                        // wrong page index: resend the current page after the pause
                        handler.postDelayed(wakeSender, SLEEPTIME)
                        return
                    }

                    wakeSender.run()
                }
            }else if (("f106"==str4 || "4203"==str4) && SetingconnectStr.endsWith("0d0a")){
                val  temp10Str=SetingconnectStr.substring(12 ,14)
                if (temp10Str=="00"){
                    flag=false
                    charList?.clear()
                }

                if (!flag){
                    if (temp10Str=="00"){
                       handler.sendEmptyMessage(13)
                        DataStoreUtils.putSyncData("update1",false)
                         handler.sendEmptyMessage(11)
                        flag=false
                        charList!!.clear()
                    }else{
                        DataStoreUtils.putSyncData("update1",true)
                        handler.sendEmptyMessage(13)
                        charList!!.clear()
                    }
                    flag=true
                }else{
                    // Any other status reports dialog state 4 and releases the page loop.
                    LiveDataNoLifeCyleBus.get().with("dialogshow",String::class.java).postValue("4")
                    synchronized(obj) {
                        (obj as Object).notify()
                    }
                    sendFlag=true
                    fail=false
                    flag=true
                }
            }
        }
    }


}
