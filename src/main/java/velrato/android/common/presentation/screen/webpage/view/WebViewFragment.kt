/*
 * Inflates a layout that holds an InAppWebViewImpl. In onViewCreated it attaches the key
 * dispatcher, installs a plain WebViewClient that forwards page starts, and loads the URL
 * argument. The page-start listener can be set at any time, because the client reads it again on
 * every page start.
 */
package velrato.android.common.presentation.screen.webpage.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import velrato.android.common.extensions.KeyDispatcher
import velrato.android.common.presentation.widget.inappwebview.InAppWebViewImpl
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Shows the page at the ARG_URL argument; back goes back in the page history first, and every
 * page that starts loading is reported to the listener.
 */
open class WebViewFragment : Fragment() {

    interface OnPageStartedListener {
        fun onPageStarted(url: String)
    }

    private var onPageStartedListener: OnPageStartedListener? = null

    fun setOnPageStartedListener(listener: OnPageStartedListener) {
        onPageStartedListener = listener
    }

    /**
     * Looks the view up on each call; before onCreateView or after the view is destroyed,
     * requireView throws.
     */
    fun getWebView(): InAppWebViewImpl = requireView().findViewById(R.id.web_view)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = getWebView()
        webView.setOnKeyListener(KeyDispatcher(this))
        // Replaces any client the web view already had, so page starts reach the listener from
        // here.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // A null url is dropped and not reported.
                url?.let { onPageStartedListener?.onPageStarted(it) }
            }
        }
        // Without the argument nothing is loaded and the web view stays blank.
        arguments?.getString(ARG_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        const val ARG_URL = "url"
    }
}
