/*
 * Forwards WebView page events to a WebPageListener: page start and finish are reported, and
 * navigations to non-web schemes are intercepted instead of loaded.
 */
package velrato.android.common.presentation.widget.inappwebview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import velrato.android.logging.Logger

open class InAppWebViewClient(private val listener: InAppWebView.WebPageListener) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listener.onPageLoadFinished()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener.onPageLoadStarted()
    }

    override fun shouldOverrideUrlLoading(view: WebView, uri: String): Boolean {

        if (!uri.startsWith("http")) {
            if (uri.startsWith("velrato://success")) {
                listener.onSuccess()
            } else {
                listener.onUnhandledUrl(uri)
            }
            return true
        }

        return super.shouldOverrideUrlLoading(view, uri)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
        if (view != null && view.url != null) {
            Logger.log("WebView Error url: " + view.originalUrl)
        }
    }
}
