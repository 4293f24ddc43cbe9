package velrato.android.common.presentation.widget.inappwebview

interface InAppWebView {

    /**
     * Told by InAppWebViewClient when a page starts and finishes loading, when the success link is
     * followed and when a link the web view does not load is tapped.
     */
    interface WebPageListener {
        fun onPageLoadStarted()
        fun onPageLoadFinished()
        fun onSuccess()
        fun onUnhandledUrl(url: String)
    }
}
