/*
 * Shows one saved diagnosis report and lets the user share it as a text file. onCreate builds the
 * report text once; the same string fills the screen and, on each tap of the share button, is
 * written to a cache file whose path goes to ShareHelper.shareFile.
 */
package com.telbenex.diagnostictool.activitys

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.util.ShareHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.common.HiBaseActivity
import model.DiagSaveLog
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar
import java.io.File

/**
 * Shares a saved report, handed over in "savebean": shows its type, title, time and content; the
 * share button writes that text to a file and hands it to ShareHelper.shareFile (the system's
 * share chooser).
 */
@Route(path = "/telbenex/shareacivity")
class ShareActivity : HiBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        val navigationBar = findViewById<HiNavigationBar>(R.id.nav_bar)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitle(getString(R.string.share_text_5))
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))
        navigationBar.addLeftImageView(resources.getDrawable(R.mipmap.obd_back), R.id.nav_bar_title)
            .setOnClickListener { finish() }
        // The screen must be opened with a DiagSaveLog under "savebean"; a missing extra or one of
        // another type fails this cast and onCreate throws.
        val bean = intent.getSerializableExtra("savebean") as DiagSaveLog
        // Each label is followed directly by its value, one pair per line; the content starts on
        // its own line after the fourth label.
        val text = getString(R.string.share_text_1) + bean.types + "\n" +
                getString(R.string.share_text_2) + bean.title + "\n" +
                getString(R.string.share_text_3) + bean.logtimes + "\n" +
                getString(R.string.share_text_4) + "\n" + bean.content
        findViewById<TextView>(R.id.tv_sharedata).text = text
        findViewById<Button>(R.id.btn_share).setOnClickListener {
            // There is one file per report id in the cache directory, so sharing the same report
            // again overwrites it, because writeText replaces the file's contents.
            val file = File(cacheDir, "report_" + bean.id + ".txt")
            file.writeText(text)
            ShareHelper.shareFile(this, file.absolutePath)
        }
    }
}
