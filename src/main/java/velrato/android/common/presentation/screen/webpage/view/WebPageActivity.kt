/*
 * Hosts an InAppWebViewImpl under an optional toolbar and wires it to WebPagePresenter. onCreate
 * sets the layout, injects, sets up the toolbar and the keyboard helper, and registers itself as
 * the presenter's view. It then gives the web view a client whose callbacks map onto the loader,
 * finish and external-link methods, and loads the presenter's in-app URL. createIntent builds the
 * intent with the extras this activity reads.
 */
package velrato.android.common.presentation.screen.webpage.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.get
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.screen.webpage.presenter.WebPagePresenter
import velrato.android.common.presentation.widget.inappwebview.InAppWebView
import velrato.android.common.presentation.widget.inappwebview.InAppWebViewClient
import velrato.android.common.presentation.widget.inappwebview.InAppWebViewImpl
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Shows a web page in the app, with a loader while it loads; links the web view does not load go
 * to the system, and the success link closes the screen with RESULT_OK.
 */
open class WebPageActivity : BaseActivity(), WebPagePresenter.View {

    interface Listener : InAppWebView.WebPageListener

    @Inject lateinit var presenter: WebPagePresenter
    @Inject lateinit var externalActionHandler: ExternalActionHandler
    @Inject lateinit var permissionRequester: PermissionRequester
    @Inject lateinit var keyboardHelper: AdjustResizeKeyboardHelper

    /**
     * Looked up on each access, so it is usable only after setContentView.
     */
    private val webView: InAppWebViewImpl
        get() = findViewById(R.id.web_view)

    /**
     * Open, so a subclass can inject itself through its own component.
     */
    open fun injectDependencies() {
        CommonInjector.get(this).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_page)
        // Runs after setContentView and before any injected field is used below.
        injectDependencies()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // A missing extra defaults to true, so a bare intent still shows the toolbar.
        if (intent.getBooleanExtra(EXTRA_SHOW_TOOLBAR, true)) {
            setSupportActionBar(toolbar)
            // A null title extra leaves the bar with no title text.
            supportActionBar?.title = intent.getStringExtra(EXTRA_TITLE)
            displayCancel(toolbar)
        } else {
            toolbar.visibility = View.GONE
        }
        keyboardHelper.attachToActivity(this)

        // The view is attached before buildInAppUrl is called below.
        presenter.view = this
        // Page start and finish toggle the loader, success finishes with RESULT_OK, and URLs the
        // client does not handle go to externalActionHandler.
        webView.webViewClient = createWebViewClient(object : Listener {
            override fun onPageLoadStarted() = showLoader()
            override fun onPageLoadFinished() = hideLoader()
            override fun onSuccess() = finishScreen()
            override fun onUnhandledUrl(url: String) = openExternalUrl(url)
        })
        loadUrl(presenter.buildInAppUrl())
    }

    /**
     * Open, so a subclass can supply its own client built around the same listener.
     */
    open fun createWebViewClient(listener: Listener): InAppWebViewClient = InAppWebViewClient(listener)

    override fun openExternalUrl(url: String) {
        externalActionHandler.openWebUrl(url)
    }

    override fun showLoader() {
        findViewById<View>(R.id.loader).visibility = View.VISIBLE
    }

    override fun hideLoader() {
        findViewById<View>(R.id.loader).visibility = View.GONE
    }

    override fun showError() {
        // An error only hides the loader; this screen shows no message for it.
        hideLoader()
    }

    override fun finishScreen() {
        // A caller that started this screen for a result receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * A missing URL extra gives an empty string instead of null.
     */
    override fun getUrl(): String = intent.getStringExtra(EXTRA_URL) ?: ""

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_SHOW_TOOLBAR = "extra_show_toolbar"

        /**
         * showToolbar defaults to true; title may be null and then shows as no title.
         */
        fun createIntent(context: Context, url: String, title: String?, showToolbar: Boolean = true): Intent =
            Intent(context, WebPageActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SHOW_TOOLBAR, showToolbar)
    }
}
