/*
 * A web view that starts with JavaScript, DOM storage and pinch zoom turned on, sends back keys to
 * its own history, and loads only URLs that URLUtil accepts.
 */
package velrato.android.common.presentation.widget.inappwebview

import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.URLUtil
import velrato.android.logging.Logger

class InAppWebViewImpl : VideoEnabledWebView, InAppWebView {

    var acceptCookies = true

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.isFocusableInTouchMode = true
        // Focus is requested so the view receives the key events that the back listener handles.
        this.requestFocus()
        this.setOnKeyListener(InAppWebViewBackListener(this))
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setBuiltInZoomControls(true)
        settings.displayZoomControls = false
        CookieManager.getInstance().setAcceptCookie(acceptCookies)
    }

    override fun loadUrl(url: String) {
        if (URLUtil.isValidUrl(url)) {
            // URLs containing /gview? switch off the wide viewport and overview mode; all other
            // URLs turn both on.
            val requiresFullWidthZoom = url.contains("/gview?")
            settings.useWideViewPort = !requiresFullWidthZoom
            settings.loadWithOverviewMode = !requiresFullWidthZoom
            // CookieManager is app-wide, so acceptCookies is applied again before each load.
            CookieManager.getInstance().setAcceptCookie(acceptCookies)

            super.loadUrl(url)
        } else {
            Logger.logException(Throwable("Invalid url : $url"))
        }
    }
}
