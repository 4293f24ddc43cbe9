package velrato.android.common.presentation.widget.inappwebview

import android.webkit.WebChromeClient

/**
 * Chrome client of a VideoEnabledWebView; the web view tells it when a page's video ends.
 */
open class VideoEnabledWebChromeClient : WebChromeClient()
