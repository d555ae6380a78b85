package com.telbenex.diagnostictool.obd

import android.widget.Toast
import app.ui.CommonDialog
import com.telbenex.diagnostictool.R

/**
 * Message 9 (ShowMessageEditText): a number input. Confirm hands the number to the engine in
 * retEditMessage with its length in retEditLength; cancel sets retEditLength to 0.
 */
class NumberInputDialogCallback(private val outer: ObdActivity) : CommonDialog.DialogCallback {
    override fun onNegtiveClick() {
        outer.LogSave("--android_click--点击:弹框取消按钮")
        ObdSpecialFunctionFragment.button_refresh = true
        // A length of 0 marks a cancel for the waiting thread.
        ObdActivity.retEditLength = 0
        outer.hideInput(ObdActivity.dialog!!.getNumberInput()!!)
        outer.dismisscurrentdialog()
        synchronized(ObdActivity.msgobj!!) { (ObdActivity.msgobj!! as java.lang.Object).notify() }
    }

    override fun onPositiveClick() {
        val retedit: String = ObdActivity.dialog!!.getNumberInput().text.toString()
        // Blank input leaves the dialog open and never wakes the waiter.
        if (retedit.trim().isEmpty()) {
            Toast.makeText(outer, outer.getString(R.string.please_input_not_null), Toast.LENGTH_SHORT)
                .show()
        } else {
            outer.LogSave("--android_click--点击:弹框确定输入:" + retedit)
            val number = retedit.toDoubleOrNull()
            if (number == null) {
                Toast.makeText(outer, outer.getString(R.string.please_input_not_null), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            // "12.5" gives 2 + 1 + 1 = 4; input with no dot gives 1, as in the brand diagnosis.
            val temp: Array<String> = retedit.split(".").toTypedArray()
            if (temp.size == 1) {
                ObdActivity.retEditLength = temp.size
            } else {
                ObdActivity.retEditLength = temp[0].length + temp[1].length + 1
            }
            // Text that is not a valid double leaves the dialog open above, as blank input does.
            ObdActivity.retEditMessage = number
            ObdSpecialFunctionFragment.button_refresh = true
            outer.hideInput(ObdActivity.dialog!!.getNumberInput()!!)
            outer.dismisscurrentdialog()
            synchronized(ObdActivity.msgobj!!) { (ObdActivity.msgobj!! as java.lang.Object).notify() }
        }
    }
}
