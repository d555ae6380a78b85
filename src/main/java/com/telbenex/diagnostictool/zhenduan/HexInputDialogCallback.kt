/*
 * Answers the engine's hex-text prompt: the diagnosis thread waits on
 * DiagnosisMenuActivity2.msgobj while the dialog shows, and each button leaves its answer in the
 * activity's static fields before waking it. Each closing path sets the result first, hides the
 * keyboard, dismisses the dialog, and only then calls notify inside synchronized on msgobj, since
 * Object.notify needs that monitor held.
 */
package com.telbenex.diagnostictool.zhenduan

import android.widget.Toast
import app.ui.CommonDialog
import com.telbenex.diagnostictool.R

/**
 * Message 13 (KonnweiDiagnosisMenuMessageIDHexEditTextString): a hex input. Like
 * TextInputDialogCallback, with the hex field.
 */
class HexInputDialogCallback(private val outer: DiagnosisMenuActivity2) : CommonDialog.DialogCallback {
    override fun onNegtiveClick() {
        outer.KonnweiSaveLog("--android_click--" + "点击:弹框-取消")
        SpecialFunctionFragment.button_refresh = true
        // -1 marks a cancel; confirm sets 0 and fills retString.
        DiagnosisMenuActivity2.retEditMessage2 = -1
        outer.hideInput(DiagnosisMenuActivity2.dialog!!.getHexInput()!!)
        outer.dismisscurrentdialog()
        synchronized(DiagnosisMenuActivity2.msgobj!!) { (DiagnosisMenuActivity2.msgobj!! as java.lang.Object).notify() }
    }

    override fun onPositiveClick() {
        // Only the blank check trims; retString gets the text as typed, so " 0A " is passed with
        // its spaces, and no hex digit check is made here.
        val retedit: String = DiagnosisMenuActivity2.dialog!!.getHexInput().text.toString()
        // Blank input leaves the dialog open and never wakes the waiter.
        if (retedit.trim().isEmpty()) {
            Toast.makeText(outer, outer.getString(R.string.please_input_not_null), Toast.LENGTH_SHORT)
                .show()
        } else {
            outer.KonnweiSaveLog("--android_click--" + "点击:弹框-确定输入:" + retedit)
            DiagnosisMenuActivity2.retEditMessage2 = 0
            DiagnosisMenuActivity2.retString = retedit
            SpecialFunctionFragment.button_refresh = true
            outer.hideInput(DiagnosisMenuActivity2.dialog!!.getHexInput()!!)
            outer.dismisscurrentdialog()
            synchronized(DiagnosisMenuActivity2.msgobj!!) { (DiagnosisMenuActivity2.msgobj!! as java.lang.Object).notify() }
        }
    }
}
