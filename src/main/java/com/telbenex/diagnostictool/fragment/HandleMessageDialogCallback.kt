/*
 * Answers a two-button dialog: the positive button sends the user to this app's store page, and
 * the negative button only closes the dialog.
 */
package com.telbenex.diagnostictool.fragment

import android.content.Intent
import android.net.Uri
import app.ui.CommonDialog

class HandleMessageDialogCallback(
    private val dialog: CommonDialog,
    private val fragment: HomePageFragment
) : CommonDialog.DialogCallback {
    override fun onPositiveClick() {
        dialog.dismiss()
        val intent = Intent(Intent.ACTION_VIEW)
        // The id is the running app's own package name, so the link opens this app's listing.
        intent.data = Uri.parse("market://details?id=" + fragment.activity!!.packageName)
        if (intent.resolveActivity(fragment.activity!!.packageManager) != null) {
            //可以接收
            fragment.startActivity(intent)
        } else {
            //没有应用市场，我们通过浏览器跳转到Google Play
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.activity!!.packageName)
            fragment.startActivity(intent)
        }
    }

    override fun onNegtiveClick() {
        dialog.dismiss()
    }
}
