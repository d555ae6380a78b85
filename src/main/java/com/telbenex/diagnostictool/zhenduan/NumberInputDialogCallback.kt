/*
 * Handles the two buttons of a numeric input dialog shown by DiagnosisMenuActivity2. It passes the
 * result back through that activity's static fields, then wakes a thread blocked on the shared
 * msgobj monitor. Both buttons set SpecialFunctionFragment.button_refresh, hide the keyboard,
 * dismiss the dialog and notify, in that order. Blank or unparsable input returns early and leaves
 * the waiting thread blocked.
 */
package com.telbenex.diagnostictool.zhenduan

import android.widget.Toast
import app.ui.CommonDialog
import com.telbenex.diagnostictool.R

class NumberInputDialogCallback(private val outer: DiagnosisMenuActivity2) : CommonDialog.DialogCallback {
    override fun onNegtiveClick() {
        outer.KonnweiSaveLog("--android_click--"+"点击:弹框-取消")
        SpecialFunctionFragment.button_refresh = true
        // Zero marks a cancel, since a confirmed entry always stores at least 1.
        DiagnosisMenuActivity2.retEditLength=0
        outer.hideInput(DiagnosisMenuActivity2.dialog!!.getNumberInput()!!)
        outer.dismisscurrentdialog()
        // notify() requires holding the monitor, hence the synchronized block on the same object;
        // it wakes one thread waiting on msgobj.
        synchronized(DiagnosisMenuActivity2.msgobj!!) { (DiagnosisMenuActivity2.msgobj!! as java.lang.Object).notify() }
    }

    override fun onPositiveClick() {
        val retedit: String = DiagnosisMenuActivity2.dialog!!.getNumberInput().text.toString()
        if (retedit.trim().isEmpty()) {
            Toast.makeText(
                outer,
                outer.getString(R.string.please_input_not_null),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            outer.KonnweiSaveLog("--android_click--"+"点击:弹框-确定输入:"+retedit)
            val number = retedit.toDoubleOrNull()
            if (number == null) {
                Toast.makeText(
                    outer,
                    outer.getString(R.string.please_input_not_null),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            val temp: Array<String> = retedit.split(".").toTypedArray()
            // A whole number such as "12" stores 1, the piece count. "12.5" stores 2 + 1 + 1 = 4,
            // its full text length including the dot.
            if (temp.size == 1) {
                DiagnosisMenuActivity2.retEditLength=temp.size
            } else {
                DiagnosisMenuActivity2.retEditLength=temp[0].length + temp[1].length + 1
            }
            // Text that is not a valid double leaves the dialog open above, as blank input does.
            DiagnosisMenuActivity2.retEditMessage= number
            SpecialFunctionFragment.button_refresh = true
            outer.hideInput(DiagnosisMenuActivity2.dialog!!.getNumberInput()!!)
            outer.dismisscurrentdialog()
            synchronized(DiagnosisMenuActivity2.msgobj!!) { (DiagnosisMenuActivity2.msgobj!! as java.lang.Object).notify() }
        }
    }
}
