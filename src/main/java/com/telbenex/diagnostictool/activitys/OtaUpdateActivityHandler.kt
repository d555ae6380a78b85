/*
 * Turns numbered messages into UI changes and device commands. Each `what` code either updates the
 * activity's upgrade dialog, progress bar, version label or red-dot view and shows toasts, or
 * writes a short hex command to the connected device through SendDataUtils. State is shared
 * through OtaUpdateActivity's companion fields (charList, oldVersion, requestFlag, sizeCan,
 * chaxunmap, flags), which this handler and the coroutines it launches both read and write.
 * Message 98 can start a server version check whose callback is handed this handler. Message 14
 * compares versions and either shows the OTA button or posts message 6 back to itself.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.fragment.SendDataUtils
import device.UuidHelper
import app.ui.LoadingDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.devio.`as`.proj.biz_login.api.OtaVersionNewApiGujian
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.util.DataStoreUtils
import app.util.AppUtils
import java.util.Locale

/**
 * The no-argument Handler constructor binds to the Looper of the thread that builds this object,
 * so every branch below runs on that thread and may touch the activity's views.
 */
class OtaUpdateActivityHandler(private val activity: OtaUpdateActivity) : Handler() {

    override fun handleMessage(msg: Message) {

        // Codes not listed here are ignored.
        when (msg.what) {
            12 -> {
                activity.setHongdianGone()
                LoadingDialog.dismissLoading()
                var devicename = HexUtil.hexStringToString(OtaUpdateActivity.chaxunmap?.get("devname"))
                // The device name is hex-decoded from chaxunmap's "devname" entry. BK100 and
                // unknown names show the stored MCUNAME version, or "1.0.9" when none is stored.
                // BK200 and KW700 always show "1.0.0".
                val cancontrollist = if (null != devicename && devicename.uppercase(Locale.ROOT).contains("BK100")) {
                    DataStoreUtils.getSyncData(OtaUpdateActivity.MCUNAME, "1.0.9")
                } else if (null != devicename && (devicename.uppercase(Locale.ROOT).contains("BK200") || devicename.uppercase(
                        Locale.ROOT
                    ).contains("KW700"))
                ) {
                    "1.0.0"
                } else {
                    DataStoreUtils.getSyncData(OtaUpdateActivity.MCUNAME, "1.0.9")
                }
                // Only the first five characters are shown; a shorter value is shown whole.
                activity.tvDeviceName!!.text = cancontrollist.trim().take(5)
                // The message text and the button text are both set to the same upgraded string,
                // and clicking the button closes the dialog and any loading spinner.
                activity.dialog?.messageView?.text = activity.getString(R.string.ble_gujian_upgraded)
                activity.dialog?.positiveButton?.text = activity.getString(R.string.ble_gujian_upgraded)
                activity.dialog?.positiveButton?.isClickable = true
                activity.dialog?.positiveButton?.setOnClickListener {
                    activity.dialog?.dismiss()
                    LoadingDialog.dismissLoading()
                }
                activity.dialog?.show()
            }
            11 -> {
                OtaUpdateActivity.charList!!.clear()
                OtaUpdateActivity.oldVersion = false
                // oldVersion was set to false on the line above, so this branch writes "F001".
                val msgs = if (OtaUpdateActivity.oldVersion) "0301" else "F001"
                activity.deviceParams!!.apply {
                    SendDataUtils.writeSendDataNew(getmDevice(), getmServiceUuid(), getmWriteUUID(), msgs, "", activity)
                }
                // The write is followed by a coroutine that waits 500 ms and then calls connectJob
                // with this handler. asContextElement sets activity.threadLocal to "launch" on
                // whatever thread the coroutine resumes on.
                GlobalScope.launch(activity.threadLocal.asContextElement("launch")) {
                    delay(500)
                    connectJob(activity, this@OtaUpdateActivityHandler)
                }
            }
            // Failure state: the progress bar is hidden and the button becomes a close button
            // again.
            10 -> {
                activity.dialog?.messageView?.text = activity.getString(R.string.ble_gujian_updatefail)
                activity.dialog?.positiveButton?.text = activity.getString(R.string.ble_gujian_updatefail)
                activity.dialog?.positiveButton?.isClickable = true
                activity.dialog?.progressBar?.visibility = View.INVISIBLE
                activity.dialog?.positiveButton?.setOnClickListener {
                    activity.dialog?.dismiss()
                }
            }
            9 -> {
                // Exceptions from dismissing or from the toast are swallowed, so this message
                // never crashes the handler. Codes 6 and 1 use the same guard.
                try {
                    LoadingDialog.dismissLoading()
                    Toast.makeText(activity, activity.getString(R.string.ble_is_noopen), Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                }
            }
            8 -> {
                // While an upgrade runs, the button is made unclickable so it cannot start a
                // second one.
                activity.dialog?.positiveButton?.isClickable = false
                activity.dialog?.positiveButton?.text = activity.getString(R.string.ble_gujian_isupdate)
            }
            6 -> {
                // Comparing with true also covers a null dialog, which then counts as not showing.
                if (activity.dialog?.isShowing ==true){
                    activity.dialog?.dismiss()
                }
                LoadingDialog.dismissLoading()
                try {
                    Toast.makeText(activity, activity.getString(R.string.ble_is_new), Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                }
            }
            4 -> {
                activity.dialog?.messageView!!.text = activity.getString(R.string.download_success)
            }
            // Code 22 only asks the activity to run its network request.
            22 -> activity.sendNetWork()
            5 -> {
                activity.dialog?.messageView?.text = activity.getString(R.string.ble_gujian_downloadfail)
                activity.dialog?.progressBar?.visibility = View.INVISIBLE
                activity.dialog?.positiveButton?.text = activity.getString(R.string.ble_gujian_downloadfail)
                activity.dialog?.positiveButton?.isClickable = true
                activity.dialog?.positiveButton?.setOnClickListener {
                    activity.dialog?.dismiss()
                }
            }
            3 -> {
                // arg1 carries the percentage and arg2 the phase: 1 means download, 2 means
                // upgrade, and 3 means the transfer finished.
                val progress: Int = msg.arg1
                val type = msg.arg2
                activity.dialog?.progressBar?.progress = progress
                if (1 == type) {
                    activity.dialog?.progressBar?.visibility = View.VISIBLE
                    // Each progress phase returns at once, so the finish branch below never runs
                    // for phases 1 and 2. For example, arg1 = 40 with arg2 = 2 shows the upgrading
                    // text followed by " 40%".
                    activity.dialog?.messageView?.text = activity.getString(R.string.ble_gujian_loading) +progress + "%"
                    return
                }
                if (2 == type) {
                    activity.dialog?.progressBar?.visibility = View.VISIBLE
                    activity.dialog?.messageView?.text = activity.getString(R.string.ble_gujian_upgrading) +" "+ progress + "%"
                    return;
                }
                // On finish, charList is emptied and flag is cleared. The handler thread then
                // blocks for one second before sending the closing command. The command is skipped
                // when deviceParams has become null.
                if (3 == type) {
                    OtaUpdateActivity.charList!!.clear()
                    OtaUpdateActivity.flag = false
                    Thread.sleep(1000)
                    if (null == activity.deviceParams) return
                    OtaUpdateActivity.charList?.clear()
                    // oldVersion was set by the code 18 scan, and it selects "0203" over "F006".
                    val msgs = if (OtaUpdateActivity.oldVersion) "0203" else "F006"
                    activity.deviceParams!!.apply {
                        SendDataUtils.writeSendDataNew(getmDevice(), getmServiceUuid(), getmWriteUUID(), msgs, "", activity)
                    }
                }
            }
            2 -> {
                LoadingDialog.dismissLoading()
                // If the dialog is already up, a repeated code 2 leaves it untouched instead of
                // rebuilding it.
                if (activity.dialog?.isShowing==true){
                   return
                }
                activity.initDialog("")
                val s = msg.obj
                activity.dialog?.progressBar?.visibility = View.INVISIBLE
                activity.dialog?.positiveButton?.text = activity.getString(R.string.ble_gujian_gengxin)
                // In manual mode (isshougong) msg.obj is appended to the needs-update text.
                // Otherwise the failure text is shown.
                if (OtaUpdateActivity.isshougong){
                    activity.dialog?.messageView?.text = activity.getString(R.string.ble_gujian_needgengxin)+s
                }else{
                    activity.dialog?.messageView?.text = activity.getString(R.string.ble_gujian_updatefail)
                }
                // Clicking resets the send counter sendcishu to 0 before starting the download.
                activity.dialog?.positiveButton?.setOnClickListener {
                    activity.dialog?.progressBar?.visibility = View.VISIBLE
                    OtaUpdateActivity.sendcishu= 0
                    activity.download()
                }
            }
            1 -> {
                try {
                    LoadingDialog.dismissLoading()
                    Toast.makeText(activity, activity.getString(R.string.ble_gujian_updatefail),Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                }
            }
            // Codes 95 and 96 toggle the red-dot view, and 97 starts the OTA flow.
            95 -> {
                activity.setHongdianVisable()
            }
            96 -> {
                activity.setHongdianGone()
            }
            97 -> {
                activity.doOtaUpdate()
            }
            98 -> {
                // msg.obj must be a hex String. Its decoded text is stored under MCUNAME whole,
                // but only its first five characters are shown.
                val version = HexUtil.hexStringToString(msg.obj as String)
                val result = version.trim().take(5)
                activity.tvDeviceName!!.text = result
                DataStoreUtils.putSyncData(OtaUpdateActivity.MCUNAME, version)
                // requestVersionFlag makes the server check a one-shot. It is cleared after the
                // request is queued, so later 98 messages only refresh the label and the stored
                // value.
                if (OtaUpdateActivity.requestVersionFlag) {
                    // Each field from chaxunmap is decoded and trimmed, then cut to a fixed
                    // prefix: devname to 5 characters and devver to 3. A 7-character name such as
                    // "BK100XY" becomes "BK100".
                    var devicename = HexUtil.hexStringToString(OtaUpdateActivity.chaxunmap?.get("devname")).trim()
                    if (devicename.length > 4) {
                        devicename = devicename.substring(0, 5)
                    }
                    var devicever = HexUtil.hexStringToString(OtaUpdateActivity.chaxunmap?.get("devver")).trim()
                    if (devicever.length > 2) {
                        devicever = devicever.substring(0, 3)
                    }
                    var mcuver = HexUtil.hexStringToString(OtaUpdateActivity.chaxunmap?.get("mcuver")).trim()
                    if (mcuver.length > 4) {
                        mcuver = mcuver.substring(0, 5)
                    }
                    // flashver is cut to its first 3 characters only when it is longer than 4
                    // characters.
                    var flashver = HexUtil.hexStringToString(OtaUpdateActivity.chaxunmap?.get("flashver")).trim()
                    if (flashver.length > 4) {
                        flashver = flashver.substring(0, 3)
                    }
                    val uUID = UuidHelper(activity)
                    val uuid = uUID.uuid.toString()
                    val timestamp = System.currentTimeMillis().toString() + ""
                    // The signature is the lowercase MD5 of the timestamp placed between two
                    // copies of a fixed key. The `!!` below throws if md5String returns null.
                    val signStr =
                        AppUtils.md5String("YOUR_MD5_KEY" + timestamp + "YOUR_MD5_KEY")?.lowercase(Locale.getDefault())
                    // The request runs asynchronously, and OtaUpdateCheckCallback gets both the
                    // activity and this handler.
                    ApiFactory.create2(OtaVersionNewApiGujian::class.java)
                        .request(
                            timestamp,
                            signStr!!,
                            "1.6.12",
                            "android",
                            uuid,
                            devicename,
                            devicever,
                            mcuver,
                            flashver
                        )
                        .enqueue(OtaUpdateCheckCallback(activity, this))
                    OtaUpdateActivity.requestVersionFlag = false
                }
            }
            14 -> {
                // The no-network toast does not stop the comparison below.
                if (!OtaUpdateActivity.isNetWork) {
                    Toast.makeText(activity, activity.getString(R.string.str_feedback_9), Toast.LENGTH_SHORT).show()
                }
                try {
                    LoadingDialog.dismissLoading()
                    // The newest version loses its dots to become a number: "1.0.8" becomes 108
                    // and "1.1.0" becomes 110. A null or non-numeric value throws, and the catch
                    // drops it silently.
                    val newest = msg.obj as String?
                    val onlineInt = newest!!.replace(".", "").toInt()
                    var devicename = HexUtil.hexStringToString(OtaUpdateActivity.chaxunmap?.get("devname"))
                    // The local value is 109 for BK100 names and 100 for all others.
                    val cancontrollist = if (null != devicename && devicename.uppercase(Locale.ROOT).contains("BK100")) {
                        Integer.valueOf(
                           "1.0.9".replace(
                                ".",
                                ""
                            ).toInt()
                        )
                    } else {100 }

                    // A stored "update1" flag of true shows the OTA button no matter how the
                    // versions compare.
                    if (DataStoreUtils.getSyncData("update1", false)){
                        activity.ShowOtaButton()
                    }else{
                        // For example, a BK100 device with online "1.0.8" gives 109 > 108, so the
                        // button is shown. With online "1.1.0", 109 is not greater than 110, so
                        // code 6 is posted.
                        if (cancontrollist > onlineInt){
                            activity.ShowOtaButton()
                        }else{
                            sendEmptyMessage(6)
                        }
                    }

                } catch (e: Exception) {
                }
            }
            13 -> {
                // Clears manual mode before entering the OTA flow with "1", so a later code 2
                // shows the failure text.
                OtaUpdateActivity.charList!!.clear()
                OtaUpdateActivity.isshougong=false
                activity.doOtaUpdateRukou("1")
            }
            18 -> {
                // Without device parameters there is nothing to write to, so the query is skipped.
                if (null == activity.deviceParams) {
                    return
                }
                OtaUpdateActivity.charList!!.clear()
                activity.deviceParams!!.apply {
                    SendDataUtils.writeSendDataNew(getmDevice(), getmServiceUuid(), getmWriteUUID(), "F001", "", activity)
                }
                // requestFlag is set before timer2 starts and before the coroutine reads it.
                OtaUpdateActivity.requestFlag = true

                activity.timer2?.start()
                GlobalScope.launch(activity.threadLocal.asContextElement("launch2")) {
                    // pollJob reads the f101 reply (until timer2 ends it) and clears requestFlag
                    // and sets sizeCan from it. Then this polls once a second until sizeCan
                    // exceeds 1, and the scan below only runs after it ends.
                    pollJob(activity, this@OtaUpdateActivityHandler)
                    while (OtaUpdateActivity.requestFlag) {
                        if (OtaUpdateActivity.sizeCan > 1) {
                            OtaUpdateActivity.requestFlag = false
                        }
                        Thread.sleep(1000)
                    }
                    // Once polling ends, the timer is cancelled before the collected replies are
                    // scanned.
                    activity.timer2?.cancel()
                    for(i in OtaUpdateActivity.charList!! ){
                        // Only entries whose characters 8 to 11 equal sizeCan's decimal text are
                        // checked. An entry shorter than 12 characters throws inside the
                        // coroutine.
                        if (i.substring(8, 12) ==  OtaUpdateActivity.sizeCan.toString()) {
                            val agreement = i
                            val subcontents = agreement.substring(12, agreement.length)
                            // Only matching entries whose length is a multiple of 20 set
                            // oldVersion. It becomes true when the text after index 12 is not all
                            // digits (with an optional leading minus). For example, "0123" gives
                            // false and "0A12" gives true.
                            if (agreement.length % 20 == 0) {
                                OtaUpdateActivity.oldVersion = !subcontents.matches("-?[0-9]+".toRegex())
                            }
                        }

                    }
                }
            }
            19 ->{
                OtaUpdateActivity.charList?.clear()
                // Unlike code 18, there is no null check here, so a missing deviceParams throws.
                activity.deviceParams!!.apply {
                    SendDataUtils.writeSendDataNew(getmDevice(), getmServiceUuid(), getmWriteUUID(), "8888", "", activity)
                }
            }
        }
    }
}
