package com.telbenex.diagnostictool.zhenduan

import android.os.Handler
import android.os.Message
import android.text.InputType
import android.view.View
import android.widget.Toast
import app.ui.CommonDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.common.InputLimitWatcher
import com.telbenex.diagnostictool.fragment.WriteandNotifyCallBack

@Route(path = "/telbenex/zhenduan")
class DiagnosisMenuActivity2 : HiBaseActivity(), WriteandNotifyCallBack {

    /**
     * Started in case 5 and given this handler, so its countdown updates come back as case 6
     * messages.
     */
    var timer3: MyCounter2? = null

    var mainfragment: Mainfragment? = Mainfragment()
    var dataflowfragment: DataFlowTableFragment? = DataFlowTableFragment()
    var specialFunctionFragment: SpecialFunctionFragment? = SpecialFunctionFragment()
    var nissanTableFragment: NissanTableFragment? = NissanTableFragment()

    /**
     * These are shared by every instance of the activity. lastMessage and lastTypeId decide
     * whether cases 3 and 25 reuse the open dialog or build a new one.
     */
    companion object {
        var dialog: CommonDialog? = null
        var dialog2: CommonDialog? = null
        // Starts empty, so the first case 3 or 25 message always builds a fresh dialog.
        var lastMessage: String? = ""
        var lastTypeId: Int = -1
        var msgobj: Any? = null
        var obj: Any? = null
    }

    /**
     * Handler() binds to the looper of the thread that constructs it, and handleMessage runs
     * there. The dialog and fragment calls below expect that to be the main thread.
     */
    inner class Mhandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {

                2 -> {
                    // msg.obj carries "message&$,title". Kotlin's split(String) takes the
                    // separator literally, so "$" is not a regex anchor. Without the separator,
                    // split[1] throws IndexOutOfBoundsException.
                    val split = (msg.obj as String).split("&$,")
                    val typeId = msg.arg1
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split[1])
                        .setMessage(split[0])
                        .setDialogCancelable(false)
                        .setType(false, 1)
                        .setCallback(MhandlerCallback1(this@DiagnosisMenuActivity2, typeId))
                        .show()
                    dialog!!.primaryButton.visibility = View.GONE
                    dialog!!.secondaryButton.visibility = View.GONE
                }

                3 -> {//normal dialog
                    val split = (msg.obj as String).split(",")
                    val split2 = (msg.obj as String).split("&$,")
                    val typeId = msg.arg1
                    // Reuse the current dialog when the first five characters or the type id match
                    if (!lastMessage.isNullOrEmpty()) {
                        // Compares at most five leading characters, since substring(0, 5) would
                        // throw on shorter text. For example, "Reading ECU" and "Reading DTC" both
                        // cut to "Readi" and match, so one dialog is updated in place. "ab"
                        // against "abcdef" compares "ab" with "abcde" and does not match.
                        val f1 = if (lastMessage!!.length < 5) lastMessage!!.length else 5
                        val f2 = if (split2[0].length < 5) split2[0].length else 5
                        // This relies on dialog being non-null whenever lastMessage is non-empty.
                        // The cases that set lastMessage either create a dialog first or already
                        // hold one.
                        if (lastMessage!!.substring(0, f1) == split2[0].substring(0, f2) || lastTypeId == typeId) {
                            lastMessage = split2[0]
                            lastTypeId = typeId
                            // If the dialog is still showing, only its text is refreshed. If it
                            // was closed, it is shown again with the cancel callback and primary
                            // button.
                            if (dialog!!.isShowing) run {
                                dialog!!.setTitle(split2[1])
                                    .setMessage(split2[0])
                                    .setDialogCancelable(false)
                                    .setType(false, 1)
                                    .refresh()
                            }
                            else run {
                                dialog!!.setTitle(split2[1])
                                    .setMessage(split2[0])
                                    .setShowCancel(true)
                                    .setDialogCancelable(false)
                                    .setType(false, 1)
                                    .setCallback(MhandlerCallback2(this@DiagnosisMenuActivity2))
                                    .show()
                                dialog!!.primaryButton.visibility = View.VISIBLE
                                dialog!!.secondaryButton.visibility = View.GONE
                            }
                            // Returning here skips the reset below, so the existing dialog object
                            // is kept rather than dismissed and recreated.
                            return
                        }
                    }
                    lastTypeId = typeId
                    lastMessage = split2[0]

                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split2[1])
                        .setMessage(split2[0])
                        .setShowCancel(true)
                        .setDialogCancelable(false)
                        .setType(false, 1)
                        .setCallback(MhandlerCallback3(this@DiagnosisMenuActivity2))
                        .show()
                    dialog!!.primaryButton.visibility = View.VISIBLE
                    dialog!!.secondaryButton.visibility = View.GONE
                }

                4 -> {//normal dialog with OK button
                    val split = (msg.obj as String).split(",")
                    val split2 = (msg.obj as String).split("&$,")
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split2[1])
                        .setMessage(split2[0])
                        .setShowConfirm(true)
                        .setDialogCancelable(false)
                        .setType(false, 1)
                        .setCallback(MhandlerCallback4(this@DiagnosisMenuActivity2))
                        .show()
                    dialog!!.primaryButton.visibility = View.GONE
                    dialog!!.secondaryButton.visibility = View.GONE
                }

                5 -> {//dialog that automatically disappears
                    val typeId = msg.obj as String
                    val time = msg.arg1
                    // time is in seconds, and one extra second is added. For example, time = 3
                    // gives 4000 ms with a tick every 1000 ms.
                    timer3 = MyCounter2(time * 1000L + 1000, 1000)
                    timer3!!.setHandler(this)
                    val split = typeId.split(",")
                    val split2 = (msg.obj as String).split("&$,")
                    lastMessage = split2[0]
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split2[1])
                        .setMessage(split2[0] + "  " + time + getString(R.string.wait_seconds_2))
                        .setShowCancel(true)
                        .setDialogCancelable(false)
                        .setType(false, 1)
                        .setCallback(MhandlerCallback5(this@DiagnosisMenuActivity2)).show()
                    dialog!!.primaryButton.visibility = View.VISIBLE
                    dialog!!.secondaryButton.visibility = View.GONE
                    // The message must be set before start() so the case 6 updates can prepend it
                    // to the remaining seconds.
                    timer3!!.setStr(split2[0])
                    timer3!!.start()
                }

                6 -> {//automatically disappears dialog
                    // arg1 is in milliseconds and integer division truncates. For example, 2999
                    // shows 2.
                    val countDuration = msg.arg1 / 1000
                    val message = msg.obj as String
                    if (dialog != null) {
                        // This writes the text view directly instead of rebuilding the dialog, so
                        // the buttons and callback stay as case 5 set them.
                        dialog!!.contentView.text =
                            message + "  " + countDuration + getString(R.string.wait_seconds_2)
                    }
                }

                // Wakes a thread waiting on msgobj. notify() needs msgobj's monitor, so the call
                // sits inside synchronized. msgobj must already be set, or !! throws.
                7 -> {
                    synchronized(msgobj!!) {
                        try {
                            (msgobj!! as Object).notify()
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                    }
                }

                8 -> {
                    val split = (msg.obj as String).split("&$,")
                    val closeCount = msg.arg1
                    lastMessage = split[0]
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split[1])
                        .setMessage(split[0])
                        .setType(true, closeCount)
                        .setCallback(MhandlerCallback7(this@DiagnosisMenuActivity2)).show()
                    dialog!!.primaryButton.visibility = View.GONE
                    dialog!!.secondaryButton.visibility = View.GONE
                }

                9 -> {//input dialog
                    val split2 = (msg.obj as String).split("&$,")
                    val length = msg.arg1
                    lastMessage = split2[0]
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split2[1])
                        .setMessage(split2[0])
                        .setDialogCancelable(true)
                        .setType(false, 1)
                        .setCallback(MhandlerCallback8(this@DiagnosisMenuActivity2))
                        .show()
                    dialog!!.primaryButton.visibility = View.GONE
                    dialog!!.secondaryButton.visibility = View.GONE
                    // A positive arg1 caps the input length. Zero or a negative value leaves the
                    // length open but switches to a numeric keyboard.
                    if (length > 0) {
                        dialog!!.editText.addTextChangedListener(
                            InputLimitWatcher(
                                dialog!!.editText,
                                length
                            )
                        )
                    } else {
                        dialog!!.editText.inputType = InputType.TYPE_CLASS_NUMBER
                    }

                }

                10 -> {
                    // If a data flow, special function or Nissan table screen is open, the
                    // activity steps back one fragment and wakes the thread waiting on msgobj
                    // before asking to reconnect.
                    if (dataflowfragment!!.isVisible || specialFunctionFragment!!.isVisible || nissanTableFragment!!.isVisible) {
                        setPreviousFragmentAction()
                        synchronized(msgobj!!) { (msgobj!! as Object).notify() }
                        dismisscurrentdialog()
                    }
                    // The connection prompt goes into dialog2, not dialog, so other cases that
                    // replace dialog leave this prompt's reference untouched.
                    dialog2 = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog2!!.setTitle(this@DiagnosisMenuActivity2.getString(R.string.fault_code_message_tips))
                        .setMessage(this@DiagnosisMenuActivity2.getString(R.string.home_ble_is_connect))
                        .setDialogCancelable(false)
                        .setType(false, 1)
                        .setCallback(MhandlerCallback10(this@DiagnosisMenuActivity2))
                        .show()
                    // The primary (exit) button is hidden below, so only the connect button is
                    // offered.
                    dialog2!!.primaryLabel.text = this@DiagnosisMenuActivity2.resources.getString(R.string.str_exit)
                    dialog2!!.secondaryLabel.text = this@DiagnosisMenuActivity2.resources.getString(R.string.str_connect)
                    dialog2!!.primaryButton.visibility = View.GONE
                }

                11 -> {
                    dismisscurrentdialog()
                }

                12 -> {
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(this@DiagnosisMenuActivity2.getString(R.string.fault_code_message_tips))
                        .setMessage(this@DiagnosisMenuActivity2.getString(R.string.str_ensure_exit))
                        .setDialogCancelable(false)
                        .setType(false, 1)
                        .setCallback(MhandlerCallback11(this@DiagnosisMenuActivity2))
                        .show()
                    dialog!!.primaryButton.visibility = View.GONE
                    dialog!!.secondaryButton.visibility = View.GONE
                }

                13 -> {
                    val split = (msg.obj as String).split("&$,")
                    val delay = msg.arg1
                    lastMessage = split[0]
                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split[1])
                        .setMessage(split[0])
                        .setSpinner(true, delay)
                        .setCallback(MhandlerCallback12(this@DiagnosisMenuActivity2)).show()
                    dialog!!.primaryButton.visibility = View.GONE
                    dialog!!.secondaryButton.visibility = View.GONE
                }

                25 -> {
                    val split = (msg.obj as String).split(",")
                    val split2 = (msg.obj as String).split("&$,")
                    val typeId = msg.arg1

                    if (!lastMessage.isNullOrEmpty()) {
                        val f1 = if (lastMessage!!.length < 5) lastMessage!!.length else 5
                        val f2 = if (split2[0].length < 5) split2[0].length else 5
                        if (lastMessage!!.substring(0, f1) == split2[0].substring(0, f2) ||
                            lastTypeId == typeId
                        ) {
                            lastMessage = split2[0]
                            // The third field is an icon id: "message&$,title&$,icon". A missing
                            // or non-numeric field throws here before the dialog is touched.
                            val iconId = Integer.parseInt(split2[2])
                            lastTypeId = typeId
                            dialog!!.setIcon(iconId)
                            if (dialog!!.isShowing) run {
                                dialog!!.setTitle(split2[1])
                                    .setMessage(split2[0])
                                    .setDialogCancelable(false)
                                    .setType(false, 1)
                                    .refresh()
                            }
                            else run {
                                dialog!!.setTitle(split2[1])
                                    .setMessage(split2[0])
                                    .setShowCancel(true)
                                    .setDialogCancelable(false)
                                    .setType(false, 1)
                                    .setCallback(MhandlerCallback15(this@DiagnosisMenuActivity2))
                                    .show()
                                // Unlike case 3, this dialog shows the secondary button and hides
                                // the primary one.
                                dialog!!.primaryButton.visibility = View.GONE
                                dialog!!.secondaryButton.visibility = View.VISIBLE
                            }
                            return
                        }
                    }
                    lastTypeId = typeId
                    lastMessage = split2[0]
                    // The icon is parsed before the old dialog is dismissed. A bad icon field then
                    // leaves the current dialog and the state just set in place.
                    val iconId = Integer.parseInt(split2[2])

                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setIcon(iconId)
                    dialog!!
                        .setTitle(split2[1])
                        .setMessage(split2[0])
                        .setShowCancel(true)
                        .setCallback(MhandlerCallback16(this@DiagnosisMenuActivity2)).show()

                    dialog!!.secondaryButton.visibility = View.VISIBLE
                    dialog!!.primaryButton.visibility = View.GONE
                }

                15 -> {
                    val split2 = (msg.obj as String).split("\\&\\$,")
                    lastMessage = split2[0]
                    // If a dialog already exists it is reused, even if it has been dismissed. The
                    // else branch below shows it again.
                    if (dialog == null) {
                        dismisscurrentdialog()
                        dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    }
                    if (dialog!!.isShowing) run {
                        dialog!!.setTitle(split2[1])
                            .setMessage(split2[0])
                            .refresh()
                    }
                    else run {
                        dialog!!.setTitle(split2[1])
                            .setMessage(split2[0])
                            .setShowCancel(true)
                            .setDialogCancelable(false)
                            .setType(false, 1)
                            .setCallback(MhandlerCallback13(this@DiagnosisMenuActivity2))
                            .show()
                        dialog!!.primaryButton.visibility = View.VISIBLE
                        dialog!!.secondaryButton.visibility = View.GONE
                    }
                }

                16 -> {
                    dismisscurrentdialog2()
                    Toast.makeText(
                        this@DiagnosisMenuActivity2,
                        this@DiagnosisMenuActivity2.getString(R.string.str_have_no_devices),
                        Toast.LENGTH_SHORT
                    ).show()
                    // Without a device, the activity returns to the home screen after the toast.
                    setHomeFragmentAction()
                }

                17 -> {
                    // Only arg1 == 1 shows the upgrade notice. Any other value is ignored.
                    if (msg.arg1 == 1) {
                        dismisscurrentdialog()
                        dialog = CommonDialog(this@DiagnosisMenuActivity2)
                        dialog!!.setTitle(this@DiagnosisMenuActivity2.getString(R.string.fault_code_message_tips))
                            .setMessage(this@DiagnosisMenuActivity2.getString(R.string.shengjitishi_1))
                            .setShowConfirm(true)
                            .setCallback(MhandlerCallback14(this@DiagnosisMenuActivity2))
                            .show()
                        dialog!!.primaryButton.visibility = View.GONE
                    }
                }

                33 -> {
                    val split = (msg.obj as String).split("&$,")
                    val typeId = msg.arg1

                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split[1])
                        .setMessage(split[0])
                        .setLeftText(this@DiagnosisMenuActivity2.getString(R.string.message_tips_1))
                        .setRightText(this@DiagnosisMenuActivity2.getString(R.string.message_tips_2))
                        .setDialogCancelable(false)
                        .setType(false, 1)
                        .setCallback(MhandlerCallback17(this@DiagnosisMenuActivity2, typeId))
                        .show()
                    dialog!!.primaryButton.visibility = View.GONE
                    dialog!!.secondaryButton.visibility = View.GONE
                }

                44 -> {
                    val split = (msg.obj as String).split(",")
                    val split2 = (msg.obj as String).split("&$,")


                    dismisscurrentdialog()
                    dialog = CommonDialog(this@DiagnosisMenuActivity2)
                    dialog!!.setTitle(split2[1])
                        .setMessage(split2[0])
                        .setShowConfirm(true)
                        .setDialogCancelable(false)
                        .setType(false, 1)
                        .setCallback(MhandlerCallback18(this@DiagnosisMenuActivity2))
                        .show()
                    dialog!!.primaryButton.visibility = View.GONE
                    dialog!!.secondaryButton.visibility = View.GONE
                }

                9999 -> { // return to menu
                    // The menu is restored and home reached only while the main fragment is
                    // visible. From any other screen the message does nothing.
                    if (mainfragment != null && mainfragment!!.isVisible) {
                        mainfragment!!.setLastMainMenu()
                        finishHome()
                    }
                }
            }
        }
    }

}
