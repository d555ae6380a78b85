/*
 * Answers the text input for a diagnosis thread waiting on msgobj: each button stores its result
 * in ObdActivity's static fields, hides the keyboard and dismisses the dialog, and only then
 * notifies msgobj.
 */
package com.telbenex.diagnostictool.obd

import android.widget.Toast
import app.ui.CommonDialog
import com.telbenex.diagnostictool.R

/**
 * Message 8 (ShowMessageEditTextString): a text input. Confirm hands the text to the engine in
 * retString with retEditMessage2 0; cancel sets retEditMessage2 to -1.
 */
class TextInputDialogCallback(private val outer: ObdActivity) : CommonDialog.DialogCallback {
    override fun onNegtiveClick() {
        outer.LogSave("--android_click--点击:弹框取消按钮")
        ObdSpecialFunctionFragment.button_refresh = true
        // -1 marks a cancel, and retString keeps its old value.
        ObdActivity.retEditMessage2 = -1
        outer.hideInput(ObdActivity.dialog!!.getTextInput()!!)
        outer.dismisscurrentdialog()
        synchronized(ObdActivity.msgobj!!) { (ObdActivity.msgobj!! as java.lang.Object).notify() }
    }

    override fun onPositiveClick() {
        val retedit: String = ObdActivity.dialog!!.getTextInput().text.toString()
        // Blank input only shows a toast, so the dialog stays open and the engine keeps waiting.
        if (retedit.trim().isEmpty()) {
            Toast.makeText(outer, outer.getString(R.string.please_input_not_null), Toast.LENGTH_SHORT)
                .show()
        } else {
            outer.LogSave("--android_click--点击:弹框确定输入:" + retedit)
            ObdActivity.retEditMessage2 = 0
            // Stored untrimmed: " ab " reaches the engine as " ab ".
            ObdActivity.retString = retedit
            ObdSpecialFunctionFragment.button_refresh = true
            outer.hideInput(ObdActivity.dialog!!.getTextInput()!!)
            outer.dismisscurrentdialog()
            synchronized(ObdActivity.msgobj!!) { (ObdActivity.msgobj!! as java.lang.Object).notify() }
        }
    }
}
