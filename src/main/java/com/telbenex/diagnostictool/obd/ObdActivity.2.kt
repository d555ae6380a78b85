package com.telbenex.diagnostictool.obd

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import app.ui.CommonDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack
import org.devio.hi.library.util.DataStoreUtils
import permission.PermissionListener
import permission.PermissionUtils

@Route(path = "/telbenex/obt")
class ObdActivity : HiBaseActivity(), WriteandNotifyCallBack{

    private var mainfragment: ObdMainfragment? = null//主界面

    private var tablefragment: ObdTablefragment? = null//表格界面

    private var faultcodefragment: ObdFaultCodeFragment? = null//故障码界面

    private var dataflowfragment: ObdDataFlowTableFragment? = null//数据流界面

    private var quickTestTableFragment: ObdQuickTestTableFragment? = null

    private var specialFunctionFragment: ObdSpecialFunctionFragment? = null
    private var selectProjectfragment: ObdSelectProjectfragment? = null//系统选择界面

    private var lookGraphfragment: ObdLookGraphFragment? = null//波形图界面

    private var lookdatastreamfragment: ObdLookDataFlowFragment? = null//数据流界面
    private var lookFaultTablefragment: ObdLookFaultTablefragment? = null

    private var isPermissionRequesting: Boolean = false

    private var homeMainfragment: ObdHomeMainfragment? = null

    private var bluetoothMonitorReceiver: BluetoothMonitorReceiver? = null

    /**
     * android 12及以上获取蓝牙权限动态申请
     */
    private fun openBle_Scan( ) {
        // These guards stop a second permission request or a second denial dialog from stacking on
        // one already in progress.
        if (isPermissionRequesting) {
            return
        }
        if (dialog4 != null && dialog4!!.isShowing) {
            return
        }
        //Android12以上蓝牙权限 动态申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+
            val permissions = arrayOf(
                android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_ADVERTISE,
                android.Manifest.permission.BLUETOOTH_CONNECT
            )
            // If the permissions are already granted, this returns without writing "isopenble".
            if (PermissionUtils.isGranted( this, permissions)) {
                return
            } else {
                PermissionUtils.with( this)
                    .permission(permissions)
                    .request(object : PermissionListener {
                        override fun onDenied(permissions: List<String>, checkAlways: Boolean) {
                            isPermissionRequesting = false
                            DataStoreUtils.putSyncData("isopenble", false)
                            // The explanation dialog appears only when checkAlways is true. Any
                            // other denial only stores false.
                            if (checkAlways) {
                                if (dialog4 != null && dialog4!!.isShowing) {
                                    return
                                }
                                dialog4 = CommonDialog( this@ObdActivity)
                                dialog4!!.setTitleText( getString(R.string.fault_code_message_tips))
                                    .setMessageText( getString(R.string.ble_is_noopen_tishi2))
                                    .setSingleButton(true).setClickListener(
                                        BleDeniedAction( this@ObdActivity, permissions)
                                    ).show()
                                // The negative button is hidden after show(), leaving only the
                                // single confirm button.
                                dialog4!!.getNegativeButton().visibility = View.GONE
                            }
                        }

                        override fun onGranted(permissions: List<String>, granted: Boolean) {
                            isPermissionRequesting = false
                            if (granted) {
                                DataStoreUtils.putSyncData("isopenble", true)
                            } else {
                                DataStoreUtils.putSyncData("isopenble", false)
                            }
                        }
                    })
            }
        }
    }

    internal fun setFinish() {
        try {
            // The activity finishes only when the quick test table is visible and retMessage is 0.
            // A null fragment throws here and is ignored, and the dialog is still dismissed.
            if (quickTestTableFragment!!.isVisible&&retMessage==0) {
                this.finish()
    		}
        } catch (e: Exception) {
        }
        dismisscurrentdialog()

    }

    /** action事件   */
    private fun setHomeFragmentAction() {
        LogSave("--android_click--点击:主页按钮")
        if (tablefragment!!.isVisible) {
            // notify() must be called while holding the object's monitor, or it throws
            // IllegalMonitorStateException. Each branch wakes the thread waiting on the visible
            // fragment's lock. Only the first visible fragment in this chain is handled.
            synchronized(ObdTablefragment.msgobj!!) {
                ObdTablefragment.msgobj!!.notify()
            }
            tablefragment!!.setLastMainMenu(1)
        } else if (dataflowfragment!!.isVisible) {
            dataflowfragment!!.setLastMainMenu(-2)
            synchronized(ObdDataFlowTableFragment.msgobj!!) {
                ObdDataFlowTableFragment.msgobj!!.notify()
            }
        } else if (quickTestTableFragment!!.isVisible) {
            synchronized(ObdQuickTestTableFragment.msgobj!!) {
                ObdQuickTestTableFragment.msgobj!!.notify()
            }
            quickTestTableFragment!!.setLastMainMenu(1)
        } else if (specialFunctionFragment!!.isVisible) {
            synchronized(ObdSpecialFunctionFragment.msgobj!!) {
                ObdSpecialFunctionFragment.msgobj!!.notify()
            }
            synchronized(ObdSpecialFunctionFragment.tempobj!!) { ObdSpecialFunctionFragment.tempobj!!.notify() }
            specialFunctionFragment!!.setLastMainMenu(1)
        } else if (selectProjectfragment!!.isVisible) {
            // This lock may be null here. Without it only the notify is skipped;
            // setLastMainMenu(1) still runs.
            if (ObdSelectProjectfragment.msgobj != null) {
                synchronized(ObdSelectProjectfragment.msgobj!!) {
                    ObdSelectProjectfragment.msgobj!!.notify()
                }
            }
            selectProjectfragment!!.setLastMainMenu(1)
        } else if (homeMainfragment!!.isVisible) {
            homeMainfragment!!.setLastMainMenu(1)
            synchronized(ObdHomeMainfragment.msgobj!!) {
                ObdHomeMainfragment.msgobj!!.notify()
            }
            // Both of this fragment's monitors are woken, so threads waiting on either one resume.
            synchronized(ObdHomeMainfragment.obj!!){
                ObdHomeMainfragment.obj!!.notify()
            }
        } else if (faultcodefragment!!.isVisible) {
            faultcodefragment!!.setLastMainMenu(-2)
            synchronized(ObdFaultCodeFragment.msgobj!!) {
                ObdFaultCodeFragment.msgobj!!.notify()
            }
        } else if (lookGraphfragment!!.isVisible) {
            lookGraphfragment!!.setLastMainMenu(-2)
            synchronized(ObdLookGraphFragment.msgobj!!) {
                ObdLookGraphFragment.msgobj!!.notify()
            }
        } else if (lookdatastreamfragment!!.isVisible) {
            lookdatastreamfragment!!.setLastMainMenu(-2)
            synchronized(ObdLookDataFlowFragment.msgobj!!) {
                ObdLookDataFlowFragment.msgobj!!.notify()
            }
        } else if (lookFaultTablefragment!!.isVisible) {
            synchronized(ObdLookFaultTablefragment.msgobj!!) {
                ObdLookFaultTablefragment.msgobj!!.notify()
            }
            lookFaultTablefragment!!.setLastMainMenu(1)
        } else if (mainfragment!!.isVisible && ObdMainfragment.showIm) {
            mainfragment!!.setLastMainMenu(1)
        }
    }

    internal fun setLastMain3() {
        synchronized(ObdActivity.msgobj2!!) {
            ObdActivity.msgobj2!!.notify()
        }

    }

    //通用返回
    private fun setLastMainMenu() {
        try {
            // A null msgobj is swallowed here, so the dialog is still dismissed and the main view
            // still shown.
            synchronized(ObdActivity.msgobj!!) {
                ObdActivity.msgobj!!.notify()
            }
        } catch (e: Exception) {
        }
        dismisscurrentdialog()
        showMainView()
    }


    //通用返回
    private fun setLastMainMenu2() {
        // If msgobj is null, the !! throws and the catch skips the receiveobj notify and the ret
        // assignment. The dialog is dismissed either way.
        try {
            synchronized(ObdActivity.msgobj!!) {
                ObdActivity.msgobj!!.notify()
            }
            // receiveobj is never null, so it needs no !! check.
            synchronized(ObdActivity.receiveobj) {
                ObdActivity.receiveobj.notify()
            }
            // ret is set only after both waiters are woken.
            ObdActivity.ret = 0x02.toChar()
        } catch (e: Exception) {
        }
        dismisscurrentdialog()
    }

    //保存log
    private fun setLogSave() {
        // Branch order decides which fragment saves. A visible quick test, special function or
        // select project screen saves nothing, and the main fragment is not reached.
        if (tablefragment!!.isVisible) {
            tablefragment!!.saveLog()
        } else if (faultcodefragment!!.isVisible) {
            faultcodefragment!!.saveLog()
        } else if (dataflowfragment!!.isVisible) {
            dataflowfragment!!.saveLog()
        } else if (quickTestTableFragment!!.isVisible) {
        } else if (specialFunctionFragment!!.isVisible) {
        } else if (selectProjectfragment!!.isVisible) {
        } else if (mainfragment!!.isVisible) {
            mainfragment!!.saveLog()
        }
    }

    //提示用户申请读写SD卡权限
    @SuppressLint("NewApi")
    private fun requestReadExternalPermission() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0)
        }
    }

    @SuppressLint("NewApi")
    private fun requestWriteExternalPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
        }
    }

    private fun registerBluetoothReceiver() {
        // The same receiver instance is kept across calls and is not recreated.
        if(bluetoothMonitorReceiver == null){
            bluetoothMonitorReceiver = BluetoothMonitorReceiver()
        }
        // The filter covers adapter on/off changes plus device ACL connect and disconnect.
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        registerReceiver(bluetoothMonitorReceiver,intentFilter)

    }

    /**
     * These lock objects and flags live in the companion, so they are shared by every instance and
     * by worker threads.
     */
    companion object {
            var obj: Any? = null
            var ret: Char = '\u0000'
            var msgobj: Any? = null
            var receiveobj: Any = Any()
            var msgobj2: Any? = null
            var retMessage: Int = (0)
    }


    var dialog4: CommonDialog? = null

}
