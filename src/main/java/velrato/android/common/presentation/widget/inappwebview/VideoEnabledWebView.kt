/*
 * A WebView that registers a JavaScript bridge named _VideoEnabledWebView before its first load
 * and remembers a VideoEnabledWebChromeClient. Page scripts can then call notifyVideoEnd to have
 * that client hide its custom view on the main thread.
 */
package velrato.android.common.presentation.widget.inappwebview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView

open class VideoEnabledWebView(context: Context?, attrs: AttributeSet?) : WebView(context!!, attrs) {
    var videoEnabledWebChromeClient: VideoEnabledWebChromeClient? = null
    private var javascriptInterfaceAdded = false

    /**
     * The bridge is added once, before any load, because objects added to a WebView become visible
     * to pages only on a later load.
     */
    private fun ensureJavascriptInterface() {
        if (!javascriptInterfaceAdded) {
            addJavascriptInterface(JavascriptInterface(), "_VideoEnabledWebView")
            javascriptInterfaceAdded = true
        }
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        ensureJavascriptInterface()
        super.loadData(data, mimeType, encoding)
    }

    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        ensureJavascriptInterface()
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    override fun loadUrl(url: String) {
        ensureJavascriptInterface()
        super.loadUrl(url)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        ensureJavascriptInterface()
        super.loadUrl(url, additionalHttpHeaders)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setWebChromeClient(client: WebChromeClient?) {
        settings.javaScriptEnabled = true

        // Other WebChromeClient types are still installed but not stored, so getWebChromeClient
        // keeps returning the last video-enabled client that was set, or null.
        if (client is VideoEnabledWebChromeClient) {
            this.videoEnabledWebChromeClient = client
        }

        super.setWebChromeClient(client)
    }

    override fun getWebChromeClient(): VideoEnabledWebChromeClient? {
        return videoEnabledWebChromeClient
    }

    inner class JavascriptInterface {
        @android.webkit.JavascriptInterface
        fun notifyVideoEnd() // This code is not executed in the UI thread.
        {
            // The call arrives on a WebView background thread, and onHideCustomView works on
            // views, so it is posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                getWebChromeClient()?.onHideCustomView()
            }
        }
    }
}
