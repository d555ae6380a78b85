/*
 * Routes numbered messages from the home page to its UI, Bluetooth and firmware-update steps, so
 * background code can post results and have them applied on this handler's thread. The msg.what
 * code picks one branch, and arg1, arg2 and obj carry progress numbers, hex-encoded version text
 * or version strings. Most of the state lives in HomePageFragment's companion (deviceParams,
 * charList, sendcishu, flag, the timers and several flags), and both this handler and the fragment
 * read and write it. Several branches write a device command, then launch a coroutine that waits
 * under a shared mutex and either resends the command or posts ConstantUtils.startShibie back
 * here.
 */
package com.telbenex.diagnostictool.fragment

import app.util.ApiConstants
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.utils.HexUtil
import com.telbenex.diagnostictool.BuildConfig
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.api.Data
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.MCUNAME
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.charList
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.chaxunmap
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.deviceParams
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.flag
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.hasClicked
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.hasmessage
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.isClick
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.isConnectOBD
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.iscanclick
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.isshougong
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.mConnectFailName
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.netWork
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.requestVersionFlag
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.sendcishu
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.timer2
import com.telbenex.diagnostictool.fragment.HomePageFragment.Companion.timer5
import device.UuidHelper
import app.ui.CommonDialog
import app.ui.LoadingDialog
import app.ui.MessageDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.devio.`as`.proj.biz_login.api.OtaVersionNewApiGujian
import org.devio.`as`.proj.common.http.ApiFactory
import org.devio.hi.library.restful.HiCall
import org.devio.hi.library.util.DataStoreUtils
import app.util.AppUtils
import java.text.SimpleDateFormat
import java.util.Locale

@SuppressLint("HandlerLeak")
class HomePageFragmentHandler(private val fragment: HomePageFragment) : Handler() {

    /**
     * Each branch handles one msg.what code and reads only the message fields that code fills.
     * Codes with no branch fall through to the empty else branch and are ignored.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // Code 98 carries the device's version as a hex string in obj.
            98 -> {
                // isConnectOBD is a one-shot flag: the first version message after it is set runs
                // dozhenduan(99), and later messages skip that call until other code sets the flag
                // again.
                if (isConnectOBD) {
                    fragment.dozhenduan(99)
                    isConnectOBD = false
                }
                val info = msg.obj as String
                val version = HexUtil.hexStringToString(info)
                // Stores the decoded version under MCUNAME. Code 12 reads this key back, with
                // "1.0.9" as the default.
                DataStoreUtils.putSyncData(MCUNAME, version)
                // requestVersionFlag limits the server lookup to one per setting: it is cleared
                // right after the request is enqueued.
                if (requestVersionFlag) {
                    // The four fields come from chaxunmap as hex strings, so they are decoded and
                    // trimmed before they are cut to length.
                    val mVerName1 = HexUtil.hexStringToString(chaxunmap?.get("devname")).trim()
                    val mVerName2 = HexUtil.hexStringToString(chaxunmap?.get("devver")).trim()
                    val mSysName1 = HexUtil.hexStringToString(chaxunmap?.get("mcuver")).trim()
                    val mSysName2 = HexUtil.hexStringToString(chaxunmap?.get("flashver")).trim()
                    var mVerName1Shuchu = mVerName1
                    var mVerName2Shuchu = mVerName2
                    var mSysName1Shuchu = mSysName1
                    var mSysName2Shuchu = mSysName2
                    // Each field is cut to a fixed prefix. For example, a decoded devname of
                    // "ABCDEFG" (length 7, more than 4) becomes "ABCDE", and a devver of "V1234"
                    // (more than 2) becomes "V12". Shorter values pass through unchanged.
                    if (mVerName1Shuchu.length > 4) {
                        mVerName1Shuchu = mVerName1Shuchu.substring(0, 5)
                    }
                    if (mVerName2Shuchu.length > 2) {
                        mVerName2Shuchu = mVerName2Shuchu.substring(0, 3)
                    }
                    if (mSysName1Shuchu.length > 4) {
                        mSysName1Shuchu = mSysName1Shuchu.substring(0, 5)
                    }
                    if (mSysName2Shuchu.length > 4) {
                        mSysName2Shuchu = mSysName2Shuchu.substring(0, 3)
                    }
                    val uuid = UuidHelper(fragment.activity).uuid.toString()
                    // The same millisecond timestamp string is both sent as a parameter and hashed
                    // into the signature below, so both values must come from this one reading.
                    val t = System.currentTimeMillis().toString() + ""

                    // The signature is the MD5 of a fixed key wrapped around the timestamp,
                    // lowercased with the default locale before it is sent.
                    val base64UrlEncode =
                        AppUtils.md5String("MD5_KEY_PLACEHOLDER" + t + "MD5_KEY_PLACEHOLDER")
                            .lowercase(Locale.getDefault())

                    val otaVersionNewApiGujian = ApiFactory.create2(
                        OtaVersionNewApiGujian::class.java
                    )
                    val request: HiCall<Data> = otaVersionNewApiGujian.request(
                        t,
                        base64UrlEncode,
                        "1.6.12",
                        "android",
                        uuid,
                        mVerName1Shuchu,
                        mVerName2Shuchu,
                        mSysName1Shuchu,
                        mSysName2Shuchu
                    )
                    // The callback receives the decoded version, the fragment and this handler, so
                    // it can post follow-up messages back to this handler.
                    request.enqueue(HandleMessageCallback(version, fragment, this))
                    requestVersionFlag = false
                }
            }
            97 -> fragment.doOtaUpdate()
            17 -> fragment.doSendGetShebei()
            96 -> fragment.setHongdianGone()
            95 -> fragment.setHongdianVisable()
            21 -> {
                hasmessage = true
                fragment.ivFeedback!!.setImageResource(R.mipmap.homepage_feedback_2)
            }
            22 -> {
                hasmessage = false
                fragment.ivFeedback!!.setImageResource(R.mipmap.homepage_feedback_1)
            }
            // Code 50 opens the download screen. The types value comes from arg1, and the current
            // deviceParams is passed as a Serializable extra.
            50 -> {
                val types = msg.arg1
                ARouter.getInstance().build("/telbenex/download").withInt("types", types)
                    .withString("language", fragment.language)
                    .withSerializable("deviceParams", deviceParams)
                    .navigation()
            }

            // The toast is shown only while the fragment is attached to an activity, so a late
            // message does not try to show it without a context.
            100 -> if (fragment.activity != null) {
                Toast.makeText(fragment.activity, "上传成功", Toast.LENGTH_SHORT).show()
            }
            // Code 110 shows a version-update notice with the text from obj in parentheses. Its
            // only button is the positive update button.
            110 -> {
                val message = msg.obj as String
                val commonDialog = CommonDialog(fragment.activity!!)
                commonDialog
                    .setTitle(fragment.resources.getString(R.string.fault_code_message_tips))
                    .setMessage(
                        fragment.resources.getString(R.string.about_version_update) + "(" + message + ")"
                    )
                    .setDialogCallback(HandleMessageDialogCallback(commonDialog, fragment))
                    .show()
                // These styling calls come after show(), and they change the title size, hide the
                // negative button and restyle the positive button.
                commonDialog.getTitleView().setTextSize(18f)
                commonDialog.negativeButton.visibility = View.GONE
                commonDialog.positiveButton!!.text = fragment.resources.getString(
                    R.string.ble_gujian_gengxin
                )
                commonDialog.positiveButton.setBackgroundDrawable(
                    fragment.resources.getDrawable(R.drawable.change_color_red)
                )
            }
            // Code 87 handles a failed connection. When a device is known, its MAC is recorded in
            // mConnectFailName, and timer2 is restarted.
            87 -> {
                if (deviceParams != null) {
                    var mIsNotFindIndex = 0

                    // Scans the slots in order. The MAC is written into the first empty or null
                    // slot, unless an earlier slot already contains it (a substring match). For
                    // example, with slots ["AA", "", …] and MAC "BB", slot 0 does not match, so
                    // "BB" goes into slot 1. If every slot is full and none matches, nothing is
                    // written.
                    for (mIsNotFind in mConnectFailName) {
                        if (TextUtils.isEmpty(mIsNotFind)) {
                            mConnectFailName[mIsNotFindIndex] = deviceParams!!.getmDevice()!!.mac
                            break
                        }
                        if (mIsNotFind!!.contains(deviceParams!!.getmDevice()!!.mac)) {
                            break
                        }
                        mIsNotFindIndex++
                    }

                    DataStoreUtils.putSyncData("lastAutoMac", ApiConstants.macPrefix)

                    // hasClicked stops this branch from disconnecting every device once. It is
                    // reset right after, so the next failure disconnects as usual.
                    if (!hasClicked) {
                        BleManager.getInstance().disconnectAllDevice()
                    }

                    hasClicked = false

                    // Any running timer2 is cancelled before it is replaced, so only one instance
                    // is ever counting.
                    if (timer2 != null) {
                        timer2!!.cancel()
                    }

                    // The second argument evaluates to 500 / 50 = 10.
                    timer2 = HomePageFragment.MyCounter2(500, 500 / 50)
                    timer2!!.start()

                    LoadingDialog.dismissLoading()

                } else {
                    timer2!!.cancel()

                    DataStoreUtils.putSyncData("lastAutoMac", ApiConstants.macPrefix)
                }
            }
            // Code 85 shows the consent dialog. The negative button stores tongyi2 = 1 and the
            // positive button stores tongyi2 = 2. Any exception while building the dialog is
            // swallowed.
            85 -> try {
                fragment.dialog3 = MessageDialog(fragment.requireActivity())
                fragment.dialog3?.setTitleText(fragment.resources.getString(R.string.fault_code_message_tips))
                fragment.dialog3?.show()
                fragment.dialog3?.hideProgress()
                fragment.dialog3?.negativeButton?.text =
                    fragment.resources.getString(R.string.china_tongyi_1)
                fragment.dialog3?.otaImage?.visibility = View.GONE
                fragment.dialog3?.positiveButton?.visibility = View.VISIBLE
                fragment.dialog3?.positiveButton?.text =
                    fragment.resources.getString(R.string.china_tongyi_2)
                fragment.dialog3?.messageView?.text = fragment.resources.getString(R.string.china_tongyi_3)
                fragment.dialog3?.closeImage?.visibility = View.INVISIBLE
                fragment.dialog3?.negativeButton?.setOnClickListener {
                    fragment.dialog3?.dismiss()
                    UuidHelper(fragment.activity)
                    DataStoreUtils.putSyncData("tongyi2", 1)
                }

                fragment.dialog3?.positiveButton?.setOnClickListener { v: View? ->
                    fragment.dialog3?.dismiss()
                    DataStoreUtils.putSyncData("tongyi2", 2)
                }
                // The look link opens a privacy policy page. The page is chosen by whether the
                // current time is before or after a fixed cutoff, and by language.
                fragment.dialog3?.lookText?.visibility = View.VISIBLE
                var webUrl1 = ""

                // 创建日期格式化对象
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                // 解析日期字符串为 Date 对象
                val timeString = "2024-11-30 14:52:00"
                val date = dateFormat.parse(timeString)

                // 获取时间戳
                val timestamp = date!!.time

                // A negative dur means the current time is still before the cutoff, so the older
                // policy file is chosen. Otherwise the current one is chosen. Each case has a
                // Chinese and an English file.
                val dur = System.currentTimeMillis() - timestamp.toLong()
                if (dur < 0) {
                    if (fragment.isZh(fragment.activity!!)) {
                        webUrl1 = "file:///android_asset/privacypolicy_old.html"
                    } else {
                        webUrl1 = "file:///android_asset/privacypolicy_en_old.html"
                    }
                } else {
                    if (fragment.isZh(fragment.activity!!)) {
                        webUrl1 = "file:///android_asset/privacypolicy.html"
                    } else {
                        webUrl1 = "file:///android_asset/privacypolicy_en.html"
                    }
                }
                // webUrl1 is fully assigned before this listener is registered, so the click
                // always opens the file chosen above.
                fragment.dialog3?.lookText?.setOnClickListener {
                    ARouter.getInstance().build("/telbenex/officalwebsite")
                        .withString(
                            "navtitile",
                            fragment.resources.getString(R.string.about_privacy_policy)
                        )
                        .withString("filepath", webUrl1)
                        .navigation()
                }
            } catch (e: Exception) {
            }
            120 -> {
                ARouter.getInstance().build("/telbenex/scanble").navigation()
            }
            // Code 15 shows a Bluetooth guide image with a single OK button. After the dialog is
            // dismissed, the button runs checkPermissions.
            15 -> try {
                fragment.dialog3 = MessageDialog(fragment.requireActivity())
                fragment.dialog3?.setTitleText(fragment.resources.getString(R.string.fault_code_message_tips))
                fragment.dialog3?.show()
                fragment.dialog3?.hideProgress()
                fragment.dialog3?.negativeButton?.text =
                    fragment.resources.getString(R.string.dialog_text_ok)
                fragment.dialog3?.otaImage?.visibility = View.VISIBLE
                fragment.dialog3?.positiveButton?.visibility = View.GONE
                fragment.dialog3?.messageView?.visibility = View.GONE
                fragment.dialog3?.otaImage?.setImageDrawable(fragment.resources.getDrawable(R.drawable.guide_bluetooth))
                fragment.dialog3?.closeImage?.visibility = View.INVISIBLE
                fragment.dialog3?.negativeButton?.setOnClickListener {
                    fragment.dialog3?.dismiss()
                    fragment.checkPermissions()
                }
            } catch (e: Exception) {
            }
            // Code 10 puts the update dialog into its failed state. It re-enables the positive
            // button, hides the progress bar and makes the button dismiss the dialog.
            10 -> {
                fragment.dialog?.messageView?.text = fragment.getString(R.string.ble_gujian_updatefail)
                fragment.dialog?.positiveButton?.text = fragment.getString(R.string.ble_gujian_updatefail)
                fragment.dialog?.positiveButton?.isClickable = true
                fragment.dialog?.progressBar?.visibility = View.INVISIBLE
                fragment.dialog?.positiveButton?.setOnClickListener { fragment.dialog?.dismiss() }
            }
            // Code 8 disables the positive button while an update is in progress. Code 10 and code
            // 12 make it clickable again.
            8 -> {
                fragment.dialog?.positiveButton?.isClickable = false
                fragment.dialog?.positiveButton?.text = fragment.getString(R.string.ble_gujian_isupdate)
            }
            9 -> try {
                LoadingDialog.dismissLoading()
                Toast.makeText(
                    fragment.activity,
                    fragment.getString(R.string.ble_is_noopen),
                    Toast.LENGTH_SHORT
                )
                    .show()
            } catch (_: Exception) {
            }
            // This branch uses !! instead of ?., so fragment.dialog and its messageView must
            // already exist when code 4 is posted.
            4 -> fragment.dialog!!.messageView!!.text = fragment.getString(R.string.download_success)
            // Code 18 starts device identification. It does nothing when no device is known.
            18 -> {
                if (deviceParams == null) {
                    return
                }
                // charList is cleared before F001 is written, so the collected reply starts empty,
                // and timer5 is started alongside the request.
                charList!!.clear()
                timer5?.start()

                iscanclick = false

                SendDataUtils.writeSendDataNew(
                    deviceParams!!.getmDevice(),
                    deviceParams!!.getmServiceUuid(),
                    deviceParams!!.getmWriteUUID(),
                    "F001",
                    "",
                    fragment
                )

                // The coroutine runs outside the handler thread, carries the fragment's
                // threadLocal value "launch2", and holds the shared mutex for its whole body.
                // Overlapping requests from code 18 and code 11 therefore wait and resend one
                // after another.
                GlobalScope.launch(fragment.threadLocal.asContextElement("launch2")) {
                    // When isCancel is set, doGetShebeiJob runs under the lock, and the F001 retry
                    // is skipped.
                    if (isCancel) {
                        mutex.withLock {
                            fragment.doGetShebeiJob()
                        }
                    } else {

                        if (BuildConfig.DEBUG) {
                            Log.e("NFPLIULIU", "connectAndroid444")
                        }

                        mutex.withLock {
                            // Waits 2.5 s for a reply, then clears flag and counts one more
                            // attempt.
                            delay(2500)
                            flag = false

                            // sendcishu counts attempts. From 0, the first three passes make it 1,
                            // 2 and 3, and each of them resends F001. The fourth pass makes it 4
                            // and posts startShibie instead. The count is reset to 0 in code 2's
                            // button handler.
                            sendcishu++
                            if (sendcishu < 4) {
                                SendDataUtils.writeSendDataNew(
                                    deviceParams!!.getmDevice(),
                                    deviceParams!!.getmServiceUuid(),
                                    deviceParams!!.getmWriteUUID(),
                                    "F001",
                                    "",
                                    fragment
                                )
                            } else {
                                sendEmptyMessage(ConstantUtils.startShibie)
                            }
                        }
                    }
                }
            }
            // Code 5 clears the netWork flag before calling sendNetWork.
            5 -> {
                netWork = false
                fragment.sendNetWork()
            }
            // Code 6 reports that no update is needed. It hides the red dot, and it shows the
            // toast only when isClick is set.
            6 -> {
                LoadingDialog.dismissLoading()
                try {
                    fragment.setHongdianGone()
                    if (isClick) {
                        Toast.makeText(
                            fragment.activity,
                            fragment.getString(R.string.ble_is_new),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } catch (_: Exception) {
                }
            }
            1 -> try {
                LoadingDialog.dismissLoading()
                Toast.makeText(
                    fragment.activity,
                    fragment.getString(R.string.ble_gujian_updatefail),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (_: Exception) {
            }
            // Code 2 offers a firmware update. It returns without doing anything when no device is
            // known or when the update dialog is already showing, so two dialogs are never
            // stacked.
            2 -> try {
                deviceParams ?: return

                fragment.setHongdianVisable()

                LoadingDialog.dismissLoading()

                if (fragment.dialog != null && fragment.dialog!!.isShowing) {
                    return
                }

                fragment.initDialog("")
                val str = msg.obj
                fragment.dialog?.progressBar?.visibility = View.INVISIBLE
                fragment.dialog?.positiveButton?.text = fragment.getString(R.string.ble_gujian_gengxin)
                // When isshougong is set, the message adds obj to the needs-update text. Otherwise
                // the message is the update-failed text.
                if (isshougong) {
                    fragment.dialog?.messageView?.text =
                        fragment.getString(R.string.ble_gujian_needgengxin) + str
                } else {
                    fragment.dialog?.messageView?.text = fragment.getString(R.string.ble_gujian_updatefail)
                }
                // Pressing the button shows the progress bar, resets the retry counter sendcishu
                // to 0 and starts the download.
                fragment.dialog?.positiveButton?.setOnClickListener {
                    fragment.dialog?.progressBar?.visibility = View.VISIBLE
                    sendcishu = 0
                    fragment.download()
                }
            } catch (_: Exception) {
            }
            // Code 3 reports progress. arg1 is the percent and arg2 the phase. For example, arg1 =
            // 42 with arg2 = 2 sets the bar to 42 and shows the upgrading text followed by " 42%".
            3 -> {
                val progress = msg.arg1
                val msgtype = msg.arg2
                fragment.dialog?.progressBar?.progress = progress
                if (1 == msgtype) {
                    fragment.dialog?.messageView?.text = fragment.getString(R.string.ble_gujian_loading) + progress + "%"
                } else if (2 == msgtype) {
                    fragment.dialog?.messageView?.text = fragment.getString(R.string.ble_gujian_upgrading) + " " + progress + "%"
                } else if (3 == msgtype) {
                    charList!!.clear()
                    flag = false
                    Thread.sleep(1000)
                    if (deviceParams != null) {
                        charList?.clear()
                        SendDataUtils.writeSendDataNew(
                            deviceParams!!.getmDevice(),
                            deviceParams!!.getmServiceUuid(),
                            deviceParams!!.getmWriteUUID(),
                            "F006",
                            "",
                            fragment
                        )
                    }
                }
            }
            // Code 11 works like the retry path of code 18, but it waits 5 s per attempt and has
            // no isCancel branch. Unlike code 18, it also does not check deviceParams for null
            // before sending.
            11 -> {
                charList!!.clear()
                timer5?.start()

                SendDataUtils.writeSendDataNew(
                    deviceParams!!.getmDevice(),
                    deviceParams!!.getmServiceUuid(),
                    deviceParams!!.getmWriteUUID(),
                    "F001",
                    "",
                    fragment
                )

                GlobalScope.launch(fragment.threadLocal.asContextElement(value = "launch")) {
                    mutex.withLock {
                        delay(5000)
                        flag = false

                        if (BuildConfig.DEBUG) {
                            Log.e("NFP", "isCancel")
                        }

                        sendcishu++
                        if (sendcishu < 4) {
                            SendDataUtils.writeSendDataNew(
                                deviceParams!!.getmDevice(),
                                deviceParams!!.getmServiceUuid(),
                                deviceParams!!.getmWriteUUID(),
                                "F001",
                                "",
                                fragment
                            )
                        } else {
                            sendEmptyMessage(ConstantUtils.startShibie)
                        }
                    }
                }
            }
            // Code 13 starts an update with isshougong cleared, so a later code 2 uses the
            // update-failed message instead of the needs-update text.
            13 -> {
                charList!!.clear()
                isshougong = false
                fragment.doOtaUpdateRukou("1")
            }
            // Code 14 compares the version text in obj with "1.0.9" by removing the dots and
            // comparing the resulting integers. A stored update1 flag skips the comparison and
            // shows the OTA button.
            14 -> {
                fragment.setHongdianVisable()
                LoadingDialog.dismissLoading()
                val serveinster = (msg.obj as String).replace(".", "").toInt()
                val localinster = "1.0.9".replace(".", "").toInt()
                if (DataStoreUtils.getSyncData("update1", false)) {
                    fragment.ShowOtaButton()
                } else {
                    // For example, a server value of "1.1.0" becomes 110, and "1.0.9" becomes 109.
                    // Since 109 > 110 is false, code 6 is posted. A server value of "1.0.8" (108)
                    // would show the OTA button instead.
                    if (localinster > serveinster) {
                        fragment.ShowOtaButton()
                    } else {
                        this.sendEmptyMessage(6)
                    }
                }
            }
            // Code 12 marks the update as finished. It hides the red dot, sets both the message
            // and the button to the upgraded text, makes the button dismiss the dialog, and shows
            // the dialog again.
            12 -> {
                fragment.setHongdianGone()
                LoadingDialog.dismissLoading()
                val cdata = HexUtil.hexStringToString(chaxunmap?.get("devname"))
                val currentProgram = DataStoreUtils.getSyncData(MCUNAME, "1.0.9")

                fragment.dialog?.messageView?.text = fragment.getString(R.string.ble_gujian_upgraded)
                fragment.dialog?.positiveButton?.text = fragment.getString(R.string.ble_gujian_upgraded)
                fragment.dialog?.positiveButton?.isClickable = true
                fragment.dialog?.positiveButton?.setOnClickListener {
                    fragment.dialog?.dismiss()
                    LoadingDialog.dismissLoading()
                }

                fragment.dialog?.show()
            }
            else -> {}
        }
    }

}
