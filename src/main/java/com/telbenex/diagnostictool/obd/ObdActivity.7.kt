package com.telbenex.diagnostictool.obd

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.BleManager
import com.clj.fastble.scan.BleScanRuleConfig
import com.telbenex.diagnostictool.MainActivity
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.ble.ScanActivity
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.SendDataUtils
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import com.telbenex.diagnostictool.zhenduan.ZhenDuanUtils
import app.ui.CommonDialog
import java.util.Locale
import org.devio.hi.library.language.LanguagesManager
import org.devio.hi.library.util.DataStoreUtils
import org.devio.hi.ui.title.HiNavigationBar
import permission.PermissionListener
import permission.PermissionUtils
import compat.ResourcesUtil

/**
 * Routed through ARouter at "/telbenex/obt". It hosts the OBD fragments and receives BLE write and
 * notify callbacks as the WriteandNotifyCallBack.
 */
@Route(path = "/telbenex/obt")
class ObdActivity : HiBaseActivity(), WriteandNotifyCallBack {
    private var nav_bar: HiNavigationBar? = null
    var backView: ImageView? = null
    var bleImageView: ImageView? = null
    var rightImageView: ImageView? = null
    var rightImageView2: ImageView? = null
    var dialog4: CommonDialog? = null
    var dialog5: CommonDialog? = null
    var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null
    val threadLocal: ThreadLocal<String> = ThreadLocal<String>()
    var strArray : Array<String?> = arrayOfNulls(3) // 长度为3的字符串数组
    private var isPermissionRequesting2 = false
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
    lateinit var fragments: Array<Fragment?>

    fun getMainfragment(): ObdMainfragment?{
        return mainfragment
    }
    fun getTablefragment(): ObdTablefragment? {
        return tablefragment
    }
    fun getFaultcodefragment(): ObdFaultCodeFragment? {
        return faultcodefragment
    }
    fun getDataflowfragment(): ObdDataFlowTableFragment? {
        return dataflowfragment
    }
    fun getQuickTestTableFragment(): ObdQuickTestTableFragment? {
        return quickTestTableFragment
    }
    fun getSpecialFunctionFragment(): ObdSpecialFunctionFragment? {
        return specialFunctionFragment
    }
    fun getSelectProjectfragment(): ObdSelectProjectfragment? {
        return selectProjectfragment
    }
    fun getLookGraphfragment(): ObdLookGraphFragment? {
        return lookGraphfragment
    }
    fun getLookdatastreamfragment(): ObdLookDataFlowFragment? {
        return lookdatastreamfragment
    }
    fun getLookFaultTablefragment(): ObdLookFaultTablefragment? {
        return lookFaultTablefragment
    }

    fun getHomeMainfragment(): ObdHomeMainfragment? {
        return homeMainfragment
    }
    fun getNav_bar(): HiNavigationBar? {
        return nav_bar
    }
    fun getBmwsoname(): String? {
        return bmwsoname
    }
    /**
     * Companion fields are static, so they outlive each activity instance and are shared between
     * instances. onDestroy clears most of them for that reason.
     */
    companion object {
        private var dialog: CommonDialog? = null
        private var dialog2: CommonDialog? = null
        @Autowired
        @JvmField
        var deviceParams: BleConnetDeviceParams? = null
        @Autowired
        @JvmField
        var bmwsoname: String? = null
        @Volatile
        private var clickFlag: Boolean = false
        /**
         * isShow is true only between onStart and onStop.
         */
        var isShow = false
        var clickList: HashMap<String?, Int?>? = HashMap<String?, Int?>()
        var mHandler: Mhandler? = null
        private var obj: Any? = null
        private var msgobj: Any? = null
        private var lastMessage: String? = ""
        private var ret: Char = 0.toChar()
        private var retString = ""
        private var retEditLength = 0
        private var retMessage = 0
        private var language: String? = null
        private var externalDir: String? = null
        private var lastmac: String = "01:B6"
    }

    override fun onDestroy() {
        // Static state here, in the companion and in ZhenDuanUtils, would otherwise keep its data
        // alive after the activity is gone. super.onDestroy runs last, after everything has been
        // released.
        unregisterReceiver(bluetoothMonitorReceiver)
        clickList?.clear()
        clickFlag = false

        mHandler = null
        retMessage = 0
        obj = null
        msgobj = null
        language = null
        externalDir = null
        lastMessage = null
        ZhenDuanUtils.listcon = null
        ZhenDuanUtils.expresslistbin = null
        ZhenDuanUtils.todecnbin = null
        ZhenDuanUtils.todescnbin = null
        ZhenDuanUtils.cbstextbin = null
        ZhenDuanUtils.commandbin = null
        ZhenDuanUtils.tcodeehcnbin = null
        ZhenDuanUtils.expresslistbin2 = null
        ZhenDuanUtils.adcspdata = null
        ZhenDuanUtils.dtcclass = null
        ZhenDuanUtils.functiondata = null
        ZhenDuanUtils.vehicleadata = null
        ZhenDuanUtils.dstreambin = null
        ZhenDuanUtils.oldcodeadata = null
        ZhenDuanUtils.cbsstreambin = null
        ZhenDuanUtils.cbscommandbin = null
        mainfragment = null
        homeMainfragment = null
        tablefragment = null
        faultcodefragment = null
        dataflowfragment = null
        lookdatastreamfragment = null
        quickTestTableFragment = null
        specialFunctionFragment = null
        selectProjectfragment = null
        lookGraphfragment = null
        lookFaultTablefragment = null
        nav_bar = null
        dialog = null
        dialog2 = null
        ObdQuickTestTableFragment.isexit = false
        super.onDestroy()
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the scan permission request is handled. Android delivers an empty grantResults when
        // a request is interrupted. Each granted permission is forwarded on its own, and denied
        // ones are ignored.
        if (requestCode == ScanActivity.requestPermissionsCode && grantResults.size > 0) {
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i])
                }
            }
        }
    }

    override fun onResume() {
        initDisplayOpinion()
        if ((deviceParams != null)) {
            openBleNotify(true, true)
        }
        super.onResume()
    }

    override fun onStart() {
        isShow = true
        super.onStart()
    }

    override fun onStop() {
        isShow = false
        super.onStop()
    }

    /**
     * When a handler exists, message 19 is posted 400 ms after notify is toggled and the BLE state
     * is refreshed. Without a handler, only the notify toggle and refresh happen.
     */
    fun openBleNotify(isOpen: Boolean, isAsync: Boolean) {
        if ((deviceParams != null)) {
            SendDataUtils.isOpenNotify(
                deviceParams!!.getmCharacteristic(), deviceParams!!.getmDevice(),
                deviceParams!!.getmServiceUuid(), deviceParams!!.getmNotifyUUID(), isOpen, this
            )
            MainActivity.refreshBle()
            if(mHandler == null){
                return
            }
            mHandler!!.sendEmptyMessageDelayed(19, 400)
        }
    }

    // 检查定位权限，授权后开始蓝牙扫描
    fun openGpsPermissions() {
        // Returns early while the go-to-settings dialog is showing, so a second prompt never
        // stacks on top of it.
        if (dialog4 != null) {
            if (dialog4!!.isShowing() == true) {
                return
            }
        }
        val permissions: Array<String> = arrayOf<String>(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        var hasPermissions: MutableList<String> = ArrayList<String>()
        for (permission in permissions) {
            val permissionCheck: Int =
                ResourcesUtil.checkSelfPermission(this, permission)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission)
            } else {
                hasPermissions.add(permission)
            }
        }
        // The request asks for both location permissions even if only one is missing.
        if (hasPermissions.isNotEmpty()) {
            // This flag allows only one permission request at a time. Both callbacks reset it.
            if (isPermissionRequesting2) return
            isPermissionRequesting2 = true
            PermissionUtils.with(this).permission(permissions).request(object : PermissionListener {
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    DataStoreUtils.putSyncData("isopenble", false)
                    isPermissionRequesting2 = false
                    // `never` means the user chose not to be asked again. The system prompt will
                    // not reappear, so the dialog sends the user to the app's settings page
                    // instead.
                    if (never) {
                        if (dialog4 != null) {
                            if (dialog4!!.isShowing() == true) {
                                return
                            }
                        }
                        dialog4 = CommonDialog(this@ObdActivity)
                        dialog4!!.setTitleText(getString(R.string.fault_code_message_tips))
                            .setMessageText(getString(R.string.ble_is_noopen_tishi)).setSingle(true)
                            .setDialogCallback(object : CommonDialog.DialogCallback {
                                override fun onPositiveClick() {
                                    dialog4?.dismiss()
                                    // 跳转到应用详情页，由用户手动开启权限
                                    startActivity(
                                        Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", packageName, null)
                                        )
                                    )
                                }

                                override fun onNegtiveClick() {
                                    dialog4?.dismiss()
                                }
                            })
                            .show()
                        // The content view is hidden in this dialog. The reconnect dialog in
                        // reConectBle sets it back to VISIBLE.
                        dialog4!!.getContentView().visibility = View.GONE
                    }
                }

                override fun onGranted(permissions: List<String>, all: Boolean) {
                    isPermissionRequesting2 = false
                    if (all) {
                        openBle_Scan()
                        DataStoreUtils.putSyncData("isopenble", true)
                    } else {
                        DataStoreUtils.putSyncData("isopenble", false)
                    }
                }
            })
        }
        // While a request is pending, scanning is started from onGranted instead. Reaching the
        // scan below means both permissions were already granted.
        if (isPermissionRequesting2) {
            return
        }
        openBle_Scan()
    }

    fun reConectBle() {
        // Requires homeMainfragment to be set; after onDestroy the `!!` below throws. The scan
        // rule must be installed before scanConnect starts scanning.
        dialog2 = CommonDialog(this)
        dialog2!!.setTitleText(getString(R.string.fault_code_message_tips))
            .setMessageText(getString(R.string.str_reconneting_devices)+":\n"+ lastmac).setShowLoading(true)
            .setDialogCallback(object : CommonDialog.DialogCallback {
                override fun onPositiveClick() {
                    LogSave("--android_click--点击:弹框确定按钮")
                }

                override fun onNegtiveClick() {
                    LogSave("--android_click--点击:弹框取消按钮")
                    dismisscurrentdialog2()
                }
            })
            .show()
        dialog2!!.getContentView().setVisibility(View.VISIBLE)
        setScanRule()
        if (homeMainfragment!!.isVisible) {
            homeMainfragment!!.initBleConnect()
        }
        scanConnect(false)
    }

    fun setScanRule() {
        ScanActivity.reset()
        // Any address that does not contain "01:B6" is replaced by the default, so scans are
        // always filtered to a value that contains it.
        if (!lastmac.contains("01:B6")) {
            lastmac = "01:B6"
        }
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setDeviceMac(lastmac)
            .setAutoConnect(false) // 连接时的autoConnect参数
            .setScanTimeOut(10000) // 扫描超时时间
            .build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
    }

    fun setLanuage() {
        // A stored value of 9, which is also the default when nothing is stored, follows the
        // system language. Values outside 1..9 leave the current language unchanged.
        val sLanguage = DataStoreUtils.getSyncData("slan", 9)
        when (sLanguage) {
            1 -> LanguagesManager.setAppLanguage(this, Locale.CHINA)
            2 -> LanguagesManager.setAppLanguage(this, Locale.ENGLISH)
            3 -> LanguagesManager.setAppLanguage(this, Locale.GERMANY)
            4 -> LanguagesManager.setAppLanguage(this, Locale("pl"))
            5 -> LanguagesManager.setAppLanguage(this, Locale("ru"))
            6 -> LanguagesManager.setAppLanguage(this, Locale("it"))
            7 -> LanguagesManager.setAppLanguage(this, Locale("fr"))
            8 -> LanguagesManager.setAppLanguage(this, Locale("es"))
            9 -> LanguagesManager.setSystemLanguage(this)
        }
    }

    fun showFragment(f: androidx.fragment.app.Fragment?) {
        try {
            // Showing any fragment other than ObdMainfragment clears clickFlag.
            if (f !is ObdMainfragment) clickFlag = false
            val transaction = supportFragmentManager
                .beginTransaction()
            // One transaction lazily adds every fragment in `fragments`, hides all of them, and
            // then shows f. Every entry must be non-null. A failure here is swallowed, but the
            // toolbar below is still updated.
            try {
                for (fragment in fragments) { // 先隐藏所有
                    if (!fragment!!.isAdded) {
                        transaction.add(R.id.container_content, fragment)
                    }
                    transaction.hide(fragment)
                }
                transaction.show(f!!)
                transaction.commit()
            } catch (e: java.lang.Exception) {
            }
            lastMessage = ""
            ObdMainfragment.fanhui = -1
            ObdHomeMainfragment.fanhui = -1
            // Toolbar per screen. Home shows only the BLE icon with the settings image. The
            // data-flow, fault-code and table screens show rightImageView2. Project selection and
            // other screens hide the BLE icon as INVISIBLE, so it keeps its layout space.
            if (f is ObdHomeMainfragment) {
                rightImageView!!.setImageDrawable(resources.getDrawable(R.mipmap.car_setting))
                bleImageView!!.visibility = View.VISIBLE
                rightImageView!!.visibility = View.GONE
                rightImageView2!!.visibility = View.GONE
            } else {
                rightImageView!!.visibility = View.GONE
                rightImageView2!!.visibility = View.GONE
                if (f is ObdDataFlowTableFragment) {
                    rightImageView2!!.visibility = View.VISIBLE
                    // The dash button appears only when ObdDataFlowTableFragment.hasDash is set.
                    if (ObdDataFlowTableFragment.hasDash) {
                        rightImageView!!.visibility = View.VISIBLE
                        rightImageView!!.setImageDrawable(resources.getDrawable(R.mipmap.dash_add))
                    }
                } else if (f is ObdFaultCodeFragment) {
                    rightImageView2!!.visibility = View.VISIBLE
                } else if (f is ObdMainfragment) {
                    rightImageView2!!.visibility = View.GONE
                } else if (f is ObdTablefragment) {
                    rightImageView2!!.visibility = View.VISIBLE
                } else if (f is ObdSelectProjectfragment) {
                    bleImageView!!.visibility = View.INVISIBLE
                    rightImageView!!.visibility = View.GONE
                    rightImageView2!!.visibility = View.GONE
                } else {
                    bleImageView!!.visibility = View.INVISIBLE
                    rightImageView2!!.visibility = View.GONE
                    rightImageView!!.setImageDrawable(resources.getDrawable(R.drawable.ic_nav_home))
                }
            }
        } catch (_: java.lang.Exception) {
        }
    }

    fun GetOBDUnitSet(): Int {
        // Returns 0 when "gyzhi" was never stored.
        return DataStoreUtils.getSyncData("gyzhi", 0)
    }

    fun EnterVehicleDiagnosis_java() {
        // Requires mHandler. After onDestroy it is null, and this call throws.
        mHandler!!.sendEmptyMessage(12)
    }

    fun GetSavedModelsName_JAVA(): String {
        // Returns "OBD" when no model name has been stored.
        return DataStoreUtils.getSyncData("carstring", "OBD")
    }

    fun GetSelectCar(): Int {
        // Returns 129 when no car has been selected yet.
        return DataStoreUtils.getSyncData("carselect", 129)
    }

    fun RecvFrame_ReturnRet(): Char {
        return ret
    }

    /**
     * Implemented natively, so its library must be loaded before the first call.
     */
    external fun SetBlueTooth()

    fun StoreVechile_JAVA(i: Int) {
        DataStoreUtils.putSyncData("carselect", i)
    }

    /**
     * Blocks the calling thread for `time` milliseconds. An interrupt ends the wait early and is
     * swallowed, and Thread.sleep clears the interrupt status when it throws.
     */
    fun delay_ms(time: Int) { // 延时
        try {
            Thread.sleep(time.toLong())
        } catch (_: java.lang.Exception) {
        }
    }

    val editTextLength: Int
        get() = retEditLength
    val editTextString: String
        get() {
            val string: String = retString
            // Uppercases using the device locale. Under a Turkish locale, "i" becomes "İ", not
            // "I".
            return string.uppercase(Locale.getDefault())
        }

    fun main_quit() {
        // Requires mHandler. Sends message 9999 and throws if the handler is null.
        mHandler!!.sendEmptyMessage(9999)
    }

    fun ObdFinish() {
        // Requires mHandler. Sends message 99 and throws if the handler is null.
        mHandler!!.sendEmptyMessage(99)
    }
}
