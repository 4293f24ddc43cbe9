package velrato.android.common.presentation.widget.inappwebview

/**
 * Key-listener for the InAppWebView
 *
 * This manages back presses when the web view is showing
 */
class InAppWebViewBackListener(val webView: InAppWebViewImpl) : OnBackKeyListener() {

    /**
     * Every time back (or an alias to back is pressed), we want to navigate back in the web view, if possible.
     * However, if we can't, the app needs to be notified, so return false to subscribers.
     */
    override fun onBackKey(): Boolean {
        // Returning false lets the host handle back once web history is exhausted.
        val handled: Boolean
        if (webView.canGoBack()) {
            webView.goBack()
            handled = true
        } else {
            handled = false
        }

        return handled
    }
}
