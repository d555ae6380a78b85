/*
 * Provides a routed diagnosis-menu screen that inflates its layout through view binding, turns
 * handler messages into send steps, a menu page switch, failure toasts, a reconnect or a list
 * refresh, and listens on a bus channel for BLE connection parameters. When parameters with
 * service and write characteristic UUIDs arrive, it caches them, asks for the device's connect
 * status, then builds or empties the characteristic map. For devices whose work name contains
 * Jdiag, it passes that status, map and device to the service worker. The dialog-close message
 * wakes a thread that waits on msgobj.
 */
package com.telbenex.diagnostictool.zhenduan

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.data.BleDevice
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.databinding.ActivityDiagnosisMenuBinding
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import org.devio.hi.library.util.LiveDataNoLifeCyleBus

// Lines of the first commit's DiagnosisMenuActivity2 pieces that belong to another screen: a
// view-bound diagnosis menu with a BLE view model and message codes of its own (COMMAND_SEND,
// SENDMESSAGE_*, RECONNECT, UPDATE_BLE_LIST, DialogCancleHandle), and a connection observer built on
// a DevicesLists/mServiceWorker service. None of those names stands anywhere in the tree and no job
// of this screen reaches these lines, so this file stays out of the build (build/excluded.txt,
// section [foreign]). The class itself is joined in DiagnosisMenuActivity2.kt.
@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(),WriteandNotifyCallBack {

    /**
     * Supplies the base activity with a binding inflated from the activity's own layout inflater.
     */
    override fun implementViewBinding(): ViewBinding {
        return ActivityDiagnosisMenuBinding.inflate(layoutInflater)
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, so
     * handleMessage runs on that thread.
     */
    inner class Mhandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A send request continues with the middle step, while a timeout below ends it
                // through sendBottom(false).
                COMMAND_SEND -> {
                    sendMiddle()
                }
                // On timeout the bottom step runs with false.
                COMMAND_SEND_TIMEOUT -> {
                    sendBottom(false)
                }
                COMMAND_VERSION -> {
                    // A version reply moves the switch view to the user menu page.
                    binding.uiSwitch.setCurrentItem(USER_MENU)
                }
                // Each of the next four codes shows the failed icon with its own message, and
                // cancel and failure share the same text.
                SENDMESSAGE_BACK -> {
                    ToastUtils.showTips(R.mipmap.icon_failed, R.string.diag_back)
                }
                SENDMESSAGE_EXIT -> {
                    ToastUtils.showTips(R.mipmap.icon_failed, R.string.exit_diag)
                }
                SENDMESSAGE_CANCEL -> {
                    ToastUtils.showTips(R.mipmap.icon_failed, R.string.send_command_failed)
                }
                SENDMESSAGE_FAILED -> {
                    ToastUtils.showTips(R.mipmap.icon_failed, R.string.send_command_failed)

                }
                RECONNECT -> {
                    Log.d("hskj","重连")
                    // The !! throws here if no device parameters were stored before a reconnect
                    // message arrives.
                    bleViewModel.reconnectDevice(deviceParams!!)
                }
                //更新扫描到的蓝牙列表
                UPDATE_BLE_LIST ->{
                    adapter.notifyDataSetChanged()
                }
                //关闭对话框并唤醒等待的线程
                DialogCancleHandle ->{
                    // notify() must be called while holding msgobj's monitor, or it throws
                    // IllegalMonitorStateException. Dismissing the dialog inside the same lock
                    // means the woken thread resumes only after the dialog is gone.
                    synchronized(msgobj!!){
                        dialog!!.dismiss()
                        (msgobj as Object).notify()
                    }

                }

            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From DiagnosisMenuActivity2.11.kt's onCreate: the body its "bleconnetseivce" observer had.
        LiveDataNoLifeCyleBus.get().with("bleconnetseivce",
            BleConnetDeviceParams::class.java).observe(this) { deviceParams ->
            if (deviceParams != null) {
                // The params are kept so later handling can reach the same device.
                mDeviceParams = deviceParams
                // The status is looked up for this device and decides below whether a new UUID map
                // is built.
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
                    // A new map is built only when the status equals 2. For any other status, the
                    // map is emptied so that stale UUIDs are not handed on.
                    if (mConnectStatus == 2) {
                        val mChi2 = HashMap<String, String?>()
                        /**
                         * serviceuuidwrite
                         * characteristicuuidwrite
                         * characteristicuuidread
                         */
                        mChi2["serviceuuidwrite"] = mDeviceParams.serviceuuid
                        // Read and write share the keys' source params, so a device whose read and
                        // write characteristics match gives both keys the same value.
                        mChi2["characteristicuuidwrite"] = mDeviceParams.characteristicuuidwrite
                        mChi2["characteristicuuidread"] = mDeviceParams.characteristicuuidread
                        /**赋值蓝牙订阅服务uuid信息 */
                        mChi2["setNotify"] = "true"
                        mChi2["modelName"] =mDeviceParams.modelname
                        // The old map is emptied before its reference is replaced, so any other
                        // holder of that map instance sees it empty.
                        dataFlowCharacteristicUUIDS.clear()
                        dataFlowCharacteristicUUIDS = mChi2
                    } else {
                        if (dataFlowCharacteristicUUIDS.isNotEmpty()) {
                            dataFlowCharacteristicUUIDS.clear()
                        }
                    }
                    //蓝牙名包含Jdiag时交给蓝牙服务处理连接
                    if (mDeviceParams.workblename!!.contains("Jdiag", true)
                    ) {
                        // The worker takes a list, so it gets a one-element list holding just this
                        // device.
                        val connetDeviceList = java.util.ArrayList<BleDevice>()
                        connetDeviceList.add(mDeviceParams.bleDevice)
                        // The status, map, this activity as callback, the device list, address and
                        // work name are all passed together, with null as the last argument.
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
    }
}
