/*
 * Hosts the main routed screen. On creation it registers a receiver for Bluetooth adapter
 * broadcasts, then hands layout and saved state to a MainDelegate; the receiver is unregistered on
 * destroy. The companion object holds process-wide BLE link flags, changed through setters that
 * keep the connected, disconnected, lost and off marks consistent with each other. The receiver
 * reacts to the adapter going off or on by updating isBluetoothEnabled, disconnecting a device and
 * posting to LiveDataNoLifeCyleBus channels. Activity results are passed on to the attached
 * fragments.
 */
package com.telbenex.diagnostictool

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.R

import bluetooth.BleDeviceManager

import org.devio.hi.library.util.HiViewUtil
import org.devio.hi.library.util.LiveDataNoLifeCyleBus

@Route(path = "/telbenex/shouye")
class MainActivity : HiBaseActivity(), MainDelegate.Callback {

    /**
     * Built in onCreate; the !! uses in onConfigurationChanged and onSaveInstanceState throw if
     * they run before that.
     */
    private var delegate: MainDelegate? = null
    @JvmField
    @Autowired
    var bleConnetParams: BleConnetDeviceParams? = null

    companion object{
        /**
         * Starts true and is changed only by the receiver below: false on STATE_OFF, true on
         * STATE_ON.
         */
        var isBluetoothEnabled = true

        // Link state of the OBD adapter, reported by the screens that connect, lose or drop it.
        var bleConnected = false
        var bleDisconnected = false
        var bleDeviceLost = false
        var bleOff = false

        // Set when the next connection must send F001 again before it is used (ChexiActivity).
        var needHandshake = true

        // True while a test runs on the adapter; diagnosis does not start then (ChexiFragment3).
        var testing = false

        // True when the user came back to the car list after a connection (ChexiFragment).
        var isConnnectFanhui = false

        /**
         * Start of the isFastClick window; it lives in the companion, so one window is shared by
         * every caller in the process.
         */
        var lastClickTime = 0L

        /**
         * Passing true clears the disconnected, lost and off marks, and passing false leaves them
         * as they were; needHandshake is not touched in either case.
         */
        @JvmStatic
        fun setConnected(connected: Boolean) {
            bleConnected = connected
            if (connected) {
                bleDisconnected = false
                bleDeviceLost = false
                bleOff = false
            }
        }

        /**
         * Each failure setter has the same shape: true also clears bleConnected and sets
         * needHandshake, while false clears only its own mark.
         */
        @JvmStatic
        fun setDisconnected(disconnected: Boolean) {
            bleDisconnected = disconnected
            if (disconnected) {
                bleConnected = false
                needHandshake = true
            }
        }

        @JvmStatic
        fun setDeviceLost(lost: Boolean) {
            bleDeviceLost = lost
            if (lost) {
                bleConnected = false
                needHandshake = true
            }
        }

        @JvmStatic
        fun setBluetoothOff(off: Boolean) {
            bleOff = off
            if (off) {
                bleConnected = false
                needHandshake = true
            }
        }

        /**
         * Notify was switched on again: the adapter is reachable, so the lost and off marks are
         * cleared.
         */
        @JvmStatic
        fun refreshBle() {
            bleDeviceLost = false
            bleOff = false
        }

        /**
         * True within 500 ms of the last accepted click; rejected clicks do not move the window.
         */
        @JvmStatic
        fun isFastClick(): Boolean {
            // Example: the last accepted click was at 1000 ms. A click at 1300 returns true and
            // lastClickTime stays 1000; a click at 1600 returns false and moves it to 1600.
            val time = System.currentTimeMillis()
            if (time - lastClickTime < 500) {
                return true
            }
            lastClickTime = time
            return false
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only fragments attached directly to supportFragmentManager get the result; child
        // fragments nested inside them are not reached by this loop.
        val fragmentList = supportFragmentManager.fragments
        for (frament in fragmentList){
            frament.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The tab bar is resized first, and then the activity is rebuilt.
        delegate!!.getTabBottomLayout().resizeHiTabBottomLayout()
        if (HiViewUtil.lightMode()){
            recreate()
        }else{
            recreate()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registered before the delegate is built; onDestroy unregisters it, so the receiver lives
        // only as long as this activity.
        registerBluetoothReceiver()
        delegate = MainDelegate(this, savedInstanceState)
    }

    public override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(bluetoothReceiver)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate!!.saveInstanceState(outState)
    }

    var bluetoothReceiver: BluetoothMonitorReceiver? = null

    /**
     * The receiver is created once and reused, so a repeated call registers the same instance
     * again.
     */
    fun registerBluetoothReceiver() {
        if (bluetoothReceiver == null) {
            bluetoothReceiver = BluetoothMonitorReceiver()
        }

        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        }

        registerReceiver(bluetoothReceiver, filter)
    }


    /**
     * A nested class, not an inner one, so it holds no activity reference; it only writes
     * companion state and posts to the bus.
     */
    class BluetoothMonitorReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action?.let {
                // Any exception thrown while handling is caught and dropped. If the disconnect
                // throws, the null post below is skipped, but isBluetoothEnabled has already
                // changed.
                try {
                    when (it) {

                        BluetoothAdapter.ACTION_STATE_CHANGED -> {
                            // A missing extra reads as 0, which matches neither branch, so nothing
                            // happens; the transitional turning-on and turning-off states are
                            // ignored too.
                            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                                // Adapter switched off: release the first connected device and clear the connection params
                                BluetoothAdapter.STATE_OFF -> {
                                    isBluetoothEnabled = false
                                    if (BleManager.getInstance().allConnectedDevice != null && BleManager.getInstance().allConnectedDevice.size > 0 && BleManager.getInstance().allConnectedDevice != null) {
                                        // Only the first device in the connected list is
                                        // disconnected.
                                        var device: BleDevice = BleManager.getInstance().allConnectedDevice.get(0)
                                        BleDeviceManager.getInstance().disconnect(device)
                                    }
                                    // Observers of "bleconnetseivce" receive null. postValue hands
                                    // the value to the main thread later rather than setting it
                                    // inline.
                                    LiveDataNoLifeCyleBus.get()
                                            .with("bleconnetseivce", BleConnetDeviceParams::class.java)
                                            .postValue(null)
                                }

                                BluetoothAdapter.STATE_ON -> {
                                    isBluetoothEnabled = true
                                    // Observers of the "connectnotify" channel receive the string
                                    // "2".
                                    LiveDataNoLifeCyleBus.get()
                                            .with("connectnotify", String::class.java)
                                            .postValue("2")
                                }

                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
