package com.telbenex.diagnostictool.activitys

import android.os.Bundle
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenex.diagnostictool.R
import com.telbenex.diagnostictool.common.HiBaseActivity
import com.telbenex.diagnostictool.view.SupportZoomWebView
import org.devio.hi.library.util.HiRes
import org.devio.hi.ui.title.HiNavigationBar

/**
 * A web page in the app: the title handed over in "navtitile" and the address in "filepath" (an
 * asset page such as the privacy policy, the payment agreement, the customer-service page or a
 * fault-code search), shown in a SupportZoomWebView.
 */
@Route(path = "/telbenex/officalwebsite")
class OfficalWebsiteActivity : HiBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offical_website_layout)
        val navigationBar = findViewById<HiNavigationBar>(R.id.nav_bar)
        navigationBar.setBackgroundColor(HiRes.getColor(R.color.color_title_green))
        navigationBar.setTitle(intent.getStringExtra("navtitile") ?: "")
        navigationBar.setTitleColor(HiRes.getColor(R.color.white))
        navigationBar.addLeftImageView(resources.getDrawable(R.mipmap.obd_back), R.id.nav_bar_title)
            .setOnClickListener { finish() }
        val webView = findViewById<SupportZoomWebView>(R.id.web_view_site)
        webView.settings.javaScriptEnabled = true
        // links open in this page, not in a browser
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("filepath") ?: "")
    }
}
