/*
 * Lists purchasable items from a server, lets the user tick items and totals their prices, and
 * places an order for the ticked total. Control runs from the "bleconnetseivce" bus event to
 * openBleNotify, then notifySuccess, then handler message 51, then doSendGetShebei, which writes
 * command F007. The device's f107 reply comes back through onCharacteristicChanged, is checked,
 * and is posted as message 32, which may trigger sendGetMallData. The companion fields listdata
 * and canClick are shared by every instance. The stored "deviceid" and "aiflag" values link the
 * device reply, the mall request and the order request.
 */
package com.telbenex.diagnostictool.activitys

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.utils.HexUtil
import com.google.gson.internal.LinkedTreeMap
import com.telbenex.diagnostictool.MainActivity
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.adapter.DownloadAdapter
import com.telbenex.diagnostictool.adapter.MallAdapter
import com.telbenex.diagnostictool.api.Data3
import com.telbenex.diagnostictool.api.DatasBin
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.zhenduan.ArrayToStringUtils
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import listener.OnMallCheckBoxClickListener
import app.ui.CommonDialog
import app.ui.LoadingDialog
import app.ui.ToastUtil
import app.util.AppUtils
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.devio.`as`.proj.biz_login.api.GetMallApi
import org.devio.`as`.proj.biz_login.api.GetOrderApi
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.restful.HiCallback
import org.devio.hi.library.restful.HiResponse
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.library.util.HiRes
import org.devio.hi.library.util.LiveDataNoLifeCyleBus
import org.devio.hi.ui.title.HiNavigationBar

@Route(path = "/telbenex/mall")
class MallActivity :HiBaseActivity(), WriteandNotifyCallBack,OnMallCheckBoxClickListener{
    var recycle: RecyclerView? = null
    var adapter: MallAdapter? = null
    var tv_downloadall: Button? = null
    var tv_num: TextView? = null
    var check_all_cb: CheckBox? = null
    /**
     * Holds hex text chunks from notifications; it is emptied only in doSendGetShebei, so chunks
     * pile up until the next F007 request.
     */
    var charList: CopyOnWriteArrayList<String>? = CopyOnWriteArrayList<String>()



    /**
     * Takes work from BLE callbacks onto the main thread; the message codes are 51, 32, 3 and 2.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Posted by notifySuccess 100 ms after notify is enabled.
                51 -> doSendGetShebei()

                32 ->{
                    val deviceid=msg.obj as String
                    // arg1 is 1 when onCharacteristicChanged found a changed id. That flag has to
                    // be carried because the stored id is already overwritten by the time this
                    // message runs, so the second comparison alone would usually be false.
                    if(msg.arg1==1 || DataStoreUtils.getSyncData("deviceid","") != deviceid){
                        DataStoreUtils.putSyncData("deviceid",deviceid)
                        val tempdeviceid=deviceid.uppercase()
                        // The flag depends only on whether the upper-cased id contains the letter
                        // A, for example "x9a1" gives true.
                        if(tempdeviceid.contains("A")){
                            DataStoreUtils.putSyncData("aiflag",true)
                        }else{
                            DataStoreUtils.putSyncData("aiflag",false)
                        }
                        sendGetMallData()

                    }
                }
                3 ->
                    LoadingDialog.dismissLoading()

                // Closes the loading dialog and opens the web page at the path passed in msg.obj.
                2 ->{
                    LoadingDialog.dismissLoading()
                    val filepath=msg.obj as String
                    ARouter.getInstance().build("/telbenex/officalwebsite")
                        .withString("navtitile", getString(R.string.seting_text_2))
                        .withString("filepath", filepath)
                        .navigation()
                }

            }
        }
    }

    companion object{
        var serviceId = "fff0"
        /**
         * Backs the adapter's rows; it is replaced in onCreate and cleared in onDestroy, and every
         * instance shares it.
         */
        var listdata: ArrayList<DatasBin>? = null
        var dialog2: CommonDialog? = null
        /**
         * Blocks repeat order taps; it is set false before an order request and reset to true only
         * in onCreate.
         */
        var canClick: Boolean = true
        var adapter: DownloadAdapter?=null
        /**
         * These are filled in by ARouter.inject in onCreate from the route's extras.
         */
        @JvmField
        @Autowired(name = "language")
        var language: String? = null
        @JvmField
        @Autowired(name = "rawdata")
        var rawdata: String? = null
        @JvmField
        @Autowired(name = "deviceParams")
        var deviceParams: BleConnetDeviceParams? = null
    }

    /**
     * Builds the list and its total label, wires the bus, link and order-button listeners, then
     * loads items at once if a device id was stored earlier.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any getSyncData or putSyncData call below, since those calls need the store
        // ready.
        DataStoreUtils.init(this)
        canClick=true
        setContentView(R.layout.activity_mall)
        listdata= arrayListOf()
        adapter = MallAdapter(this, listdata)
        recycle = findViewById(R.id.recycle)
        tv_downloadall = findViewById(R.id.tv_downloadall)
        check_all_cb = findViewById(R.id.check_all_cb)
        tv_num=findViewById(R.id.tv_num)
        tv_num!!.text = HiRes.getString(R.string.mall_total) + "($):" + 0
        recycle!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        findViewById<TextView>(R.id.tv_agree_1).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        recycle!!.adapter = adapter
        adapter!!.setOnMallCheckBoxClickListener(this)

        initNavView()
        ARouter.getInstance().inject(this)
        // Each Bluetooth connection change delivers new params; a non-null value enables notify,
        // which starts the F007 chain, and a null value marks the main screen as disconnected.
        LiveDataNoLifeCyleBus.get().with("bleconnetseivce", BleConnetDeviceParams::class.java)
            .observe(this
            ) { bleConnetDeviceParams ->
                //这里这个是为了动态管理 蓝牙连接关系
                deviceParams=bleConnetDeviceParams
                Log.d("bt_connected", "MALL+deviceParams=" + deviceParams)
                if(deviceParams!=null){
                    openBleNotify(true)
                }else{
                    MainActivity.setDisconnected(true)
                }
            }

        findViewById<TextView>(R.id.tv_agree_1).setOnClickListener {
            //声明
            var filepath=ApiFactory.HTTP_FANKUI_URL+"/CarDiagnosApp/pay/doc/ppaymentprotocol_"
            val language = resources.configuration.locale.language
            // Chooses a protocol page suffix by language prefix, for example "de_DE" gives
            // "de.html"; unlisted languages get "en.html".
            filepath =
                    if (language.startsWith("zh")) {
                    filepath+"en.html"
                } else if (language.startsWith("en")) {
                        filepath+"en.html"
                    } else if (language.startsWith("de")) {
                        filepath+"de.html"
                    } else if (language.startsWith("es")) {
                        filepath+"es.html"
                    } else if (language.startsWith("fr")) {
                        filepath+"fr.html"
                    } else if (language.startsWith("it")) {
                        filepath+"it.html"
                    } else if (language.startsWith("pl")) {
                        filepath+"pl.html"
                    } else if (language.startsWith("ru")) {
                        filepath+"ru.html"
                    } else {
                        filepath+"en.html"
                    }

            ARouter.getInstance().build("/telbenex/officalwebsite")
                .withString("navtitile", getString(R.string.account_str_3))
                .withString("filepath", filepath)
                .navigation()
        }
        tv_downloadall!!.setOnClickListener {

            // Ignores taps while an order request is pending.
            if(!canClick){
                return@setOnClickListener
            }

            if(!findViewById<CheckBox>(R.id.item_cb_tongyi).isChecked){
                ToastUtil.showToast(this,getString(R.string.mall_text_str_2))
                return@setOnClickListener
            }

            // The sign is the lowercase MD5 of the key, then the timestamp, then the key again;
            // the same timestamp goes with it, so the server can check that they match.
            val timestamp = System.currentTimeMillis().toString()
            val sign_tamp="MD5_KEY_PLACEHOLDER"
            var sign = AppUtils.md5String(sign_tamp+timestamp + sign_tamp)
            sign =sign.lowercase()
            val devid = ZhenDuanUtils.getUniquePsuedoID(this)

            var deviceid = DataStoreUtils.getSyncData("deviceid","") as String
            // BigDecimal keeps the price strings exact, so "9.99" plus "0.01" gives 10.00 with no
            // binary rounding.
            var decimalTemp = BigDecimal("0")
            for (item2 in listdata!!) {
                if(item2.isChecked){
                    val tempprice=item2.price
                    decimalTemp=decimalTemp.add(BigDecimal(tempprice))
                }
            }
            // When no item is ticked, the sum stays at BigDecimal("0"), so the user sees a toast
            // and no order is sent.
            if(decimalTemp==BigDecimal(0)){
                ToastUtil.showToast(this,getString(R.string.mall_text_str_1))
                return@setOnClickListener
            }
            canClick=false
            LoadingDialog.Builder(this).show()
            // The loading dialog shown above stays up until something dismisses it, for example
            // handler message 3 or 2.
            ApiFactory.create3(GetOrderApi::class.java).request(timestamp,sign,"1.6.12", "android", devid,deviceid,decimalTemp.toString()).enqueue(OrderCallback(this))
            return@setOnClickListener
        }
        // A stored id means items can be fetched without waiting for the device reply; an empty id
        // leaves the list empty until message 32 arrives.
        if("" != DataStoreUtils.getSyncData("deviceid","") as String){
            adapter!!.notifyDatas(listdata)
            tv_num!!.text = HiRes.getString(R.string.mall_total) + "($):" + 0
            sendGetMallData()
        }
    }

    override fun onDestroy() {
        dialog2?.dismiss()
        dialog2 = null
        // Because listdata is static, clearing it here also empties the rows any other live
        // instance shows.
        listdata!!.clear()
        LiveDataNoLifeCyleBus.get().with("isfinish", String::class.java).removeObservers(this)
        super.onDestroy()
    }

    /**
     * Puts a back arrow in the navigation bar that finishes the activity.
     */
    private fun initNavView() {
        val navigationBar = findViewById<HiNavigationBar>(R.id.hi_navigation_bar)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitle(HiRes.getString(R.string.title_mall))
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))
        val drawable: Drawable = resources.getDrawable(R.mipmap.obd_back)
        val builder = navigationBar.addLeftImageView(drawable,R.id.nav_bar_title)
        builder.setOnClickListener { finish() }
    }

    /**
     * Recomputes the total from every ticked row each time, rather than adding or subtracting the
     * toggled item, so it cannot drift; the parameters are not used.
     */
    override fun onRecyclerItemClick(buttonView: CompoundButton?, isChecked: Boolean) {
        /**
         * 回调成功后，去更新UI。
         *
         */
        var decimal = BigDecimal("0")
        for (item2 in listdata!!) {
            if(item2.isChecked){
                val tempprice=item2.price
                decimal=decimal.add(BigDecimal(tempprice))
            }
        }
        tv_num!!.text = HiRes.getString(R.string.mall_total) + ":" + decimal
        adapter!!.notifyDatas(listdata)
    }

    /**
     * Clears the buffer first, so the reply to this request is parsed without leftover chunks;
     * nothing is sent while no device is connected.
     */
    fun doSendGetShebei() {
        charList?.clear()
        val cmd = "F007"
        val data = ""
        if (deviceParams != null) {
            SendDataUtils.writeSendDataNew(
                deviceParams!!.getmDevice(),
                deviceParams!!.getmServiceUuid(),
                deviceParams!!.getmWriteUUID(),
                cmd,
                data,
                this
            )
        }
    }

    fun isZh(context: Context): Boolean {
        val locale: Locale = context.getResources().getConfiguration().locale
        val language: String = locale.getLanguage()
        return if (language.startsWith("zh")) {
            true
        } else {
            false
        }
    }

    /**
     * Appends each notification as hex and re-parses all buffered text. A frame counts as complete
     * only if it has at least 18 hex chars and ends in "0d0a"; the command is then read from chars
     * 8 to 12, which are bytes 4 and 5.
     */
    override fun onCharacteristicChanged(data: ByteArray, characteristics: BluetoothGattCharacteristic) {
        charList?.add(HexUtil.formatHexString(data, false))
        if (charList != null) {
            if (charList!!.size > 0) {
                val connectStr = ArrayToStringUtils.getCharlistString(charList)
                Log.d("bt_characteristic", "connectStr=" + connectStr)
                var cmd: String? = ""
                // The string literals compared below are lowercase, so this check assumes the hex
                // text is lowercase.
                if (!(connectStr==null || connectStr.isEmpty()) && connectStr.length >= 18) {
                    val endstr = connectStr.substring(connectStr.length - 4)
                    if (("0d0a" == endstr)) {
                        cmd = connectStr.substring(8, 12) //符合一条完整指令
                    }
                }
                if ("f107" == cmd) {
                    if (connectStr.startsWith("0d0a")) {
                        try {
                            // In an 82-char frame, chars 0 to 74 are covered by the CRC, chars 74
                            // to 78 hold it, and the last 4 chars are the end marker. Shorter text
                            // makes substring throw, and the empty catch drops that frame.
                            val crc = connectStr.substring(74, 78) //收到的数据CRC
                            val data1 = connectStr.substring(0, 74)
                            val crcNow: String = HexUtil.getCrcString(data1) //代码计算的CRC
                            if (crc == crcNow) {
                                // 60 hex chars, which is 30 bytes, are turned into the id text.
                                val deviceid = connectStr.substring(14, 74)
                                val devid = HexUtil.hexStringToString2(deviceid)
                                val previd = DataStoreUtils.getSyncData("deviceid","")
                                val obj21=Message()
                                obj21.what=32
                                obj21.obj=devid
                                // The flag is computed before the put below overwrites the stored
                                // id.
                                obj21.arg1 = if (previd != devid) 1 else 0
                                handler.sendMessage(obj21)
                                DataStoreUtils.putSyncData("deviceid",devid)
                                val tempdeviceid=devid.uppercase()
                                if(tempdeviceid.contains("A")){
                                    DataStoreUtils.putSyncData("aiflag",true)
                                }else{
                                    DataStoreUtils.putSyncData("aiflag",false)
                                }

                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }
    /**
     * 开启notify
     */
    fun openBleNotify(ble: Boolean) {
        // Nothing happens while no connection params are set.
        if (deviceParams != null) {
            SendDataUtils.isOpenNotify(deviceParams!!.getmCharacteristic(),
                deviceParams!!.getmDevice(),
                deviceParams!!.getmServiceUuid(),
                deviceParams!!.getmNotifyUUID(),
                ble,
                this)
        }
    }

    /**
     * Loads the item list for the current language, replaces the rows with unticked items and
     * resets the total. It signs the request the same way the order button does.
     */
    fun sendGetMallData() {
        val timestamp = System.currentTimeMillis().toString()
        val sign_tamp="MD5_KEY_PLACEHOLDER"
        var sign = AppUtils.md5String(sign_tamp+timestamp + sign_tamp)
        sign =sign.lowercase()
        val devid = ZhenDuanUtils.getUniquePsuedoID(this)
        val deviceid = DataStoreUtils.getSyncData("deviceid","") as String
        val language = resources.configuration.locale.language

        ApiFactory.create3(GetMallApi::class.java).request(timestamp,sign, "1.6.12", "android", devid,
            language).enqueue(object : HiCallback<Data3> {
            override fun onSuccess(response: HiResponse<Data3>) {
                listdata!!.clear()
                // Only code 100 fills the list; any other code shows the server message, and the
                // list has already been cleared by then.
                if(response.code==100){
                    // With an untyped model, Gson gives each item as a LinkedTreeMap, so every
                    // field is read by key and cast to String.
                    val list2 = response.data as List<LinkedTreeMap<String, Any>>
                    for (k in list2.indices) {
                        val data5 = list2[k]
                        val listid = data5["id"] as String
                        val listname = data5["pnamme"] as String
                        val str2 = data5["amt"] as String
                        val gptlimit = data5["gptlimit"] as String
                        val str = StringBuilder()
                            .append("id=$listid")
                            .append("unitsamount=$listname")
                            .append("price=$str2")
                        Log.i("test_data", "str=$str")

                        // The final false means each item starts unticked, so the total computed
                        // below is 0.
                        val itembean=DatasBin(listid, listname, str2, gptlimit,false)
                        listdata!!.add(itembean)
                    }
                    adapter!!.notifyDatas(listdata)
                    var decimal = BigDecimal("0")
                    for (item2 in listdata!!) {
                        if(item2.isChecked){
                            val tempprice=item2.price
                            decimal=decimal.add(BigDecimal(tempprice))
                        }
                    }
                    tv_num!!.text = HiRes.getString(R.string.mall_total) + "$" + decimal

                }else{
                    ToastUtil.showToast(this@MallActivity,response.msg)
                }
            }

            // Shows a generic network error toast; the list stays as it was before the call.
            override fun onFailed(throwable: Throwable) {
                super.onFailed(throwable)
                ToastUtil.showToast(this@MallActivity,getString(R.string.str_network))
            }



        })
    }

    /**
     * Replaces dialog2 with a new cancelable notice; onDestroy dismisses whichever one is current.
     */
    fun showDialog() {
        dialog2 = CommonDialog(this)

        dialog2!!.setTitle(getString(R.string.fault_code_message_tips))
            .setMessage(getString(R.string.str_loading))
        dialog2!!.setCancelable(true)
        dialog2!!.setOnDismissListener(ShowDialogListener())
        dialog2!!.show()
    }

    /**
     * The 100 ms delay comes between enabling notify and writing the F007 request.
     */
    override fun notifySuccess() {
        handler.sendEmptyMessageDelayed(51, 100)
    }

    override fun notifyFailure() {

    }

    override fun writeSuccess(value1: Int, value2: Int, justWrite: ByteArray) {

    }

    override fun writeFail() {

    }

    override fun onResume() {
        super.onResume()
    }

}
