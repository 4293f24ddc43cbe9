/*
 * Shows the pro-membership web page and picks both the page and the web client by whether the
 * "primary_club.pro_link" preference exists. With that preference, getUrl passes the stored link
 * through the autologin generator and the client only answers HTTP auth challenges. Without it,
 * getUrl fills the signup URL with the live hostname, and the client also catches the payment
 * redirect to store the pro flag and show a result dialog. Both clients send the user's serverId
 * and password only to hosts that match the loaded URL or the stored link, and cancel every other
 * challenge.
 */
package velrato.android.virtuagym.presentation.screen.pro.club

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.url.AutologinUrlGenerator
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity
import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.common.presentation.widget.dialog.message.MessageDialog
import velrato.android.common.presentation.widget.inappwebview.InAppWebViewClient
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class BecomeProPlatformActivity : WebPageActivity() {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var platformUrl: PlatformUrl
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var autologinUrlGenerator: AutologinUrlGenerator

    /**
     * Only the key's presence is checked, not its value, and the client is picked here, so a
     * preference added later does not swap it.
     */
    override fun createWebViewClient(listener: WebPageActivity.Listener): InAppWebViewClient =
        if (VelratoAppBase.prefs.contains("primary_club.pro_link")) {
            getProLinkInAppWebViewClient(listener)
        } else {
            getNoProLinkInAppWebViewClient(listener)
        }

    /**
     * Builds the allowed list on every challenge, then compares the challenge host with each
     * entry's host, ignoring case; an entry whose host Uri cannot parse never matches.
     */
    private fun isPlatformHost(host: String): Boolean {
        val urls = mutableListOf(getUrl())
        if (VelratoAppBase.prefs.contains("primary_club.pro_link")) {
            urls.add(VelratoAppBase.prefs.getString("primary_club.pro_link"))
        }
        return urls.any { host.equals(Uri.parse(it).host, ignoreCase = true) }
    }

    /**
     * Credentials go only to matched hosts; an unmatched host gets cancel, so the page sees the
     * auth as refused.
     */
    private fun answerHttpAuthRequest(handler: HttpAuthHandler, host: String) {
        if (isPlatformHost(host)) {
            handler.proceed(userDetails.serverId, userDetails.password)
        } else {
            handler.cancel()
        }
    }

    /**
     * Adds only the auth answer and leaves navigation to InAppWebViewClient.
     */
    private fun getProLinkInAppWebViewClient(listener: WebPageActivity.Listener): InAppWebViewClient =
        object : InAppWebViewClient(listener) {

            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                answerHttpAuthRequest(handler, host)
            }
        }

    private fun getNoProLinkInAppWebViewClient(listener: WebPageActivity.Listener): InAppWebViewClient =
        object : InAppWebViewClient(listener) {

            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                answerHttpAuthRequest(handler, host)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val string = getString(R.string.payment_redirect)
                // Any URL without the payment redirect prefix is left to default handling; only
                // the prefixed redirect reaches the checks below.
                if (!url.startsWith(string)) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                // Success needs the query value to be exactly "1"; "0", "true" or a missing
                // parameter all count as failure.
                val success = "1" == Uri.parse(url).getQueryParameter(getString(R.string.payment_param_success))
                if (success) {
                    // Only success writes the flag; a failure leaves any earlier value untouched.
                    VelratoAppBase.prefs.putBoolean("member.pro", true)
                }
                showDialogForResponseStatus(success)
                // Returning true stops the WebView from loading the redirect URL itself.
                return true
            }

            private fun showDialogForResponseStatus(success: Boolean) {
                val okClickedListener = object : OkDialog.OkClickedListener {
                    override fun onOkClicked(dialog: Dialog?) {
                        // The listener asserts the dialog is non-null and throws if it is null; it
                        // dismisses before opening home.
                        dialog!!.dismiss()
                        navigator.openHome()
                    }
                }
                val title = if (success) R.string.signup_pro_success else R.string.signup_pro_failed
                val message = if (success) R.string.signup_pro_success_message else R.string.signup_pro_failed_message
                val messageDialog = MessageDialog(this@BecomeProPlatformActivity, title, message)
                messageDialog.onOkClickedListener = okClickedListener
                messageDialog.show()
            }
        }

    override fun getUrl(): String =
        if (VelratoAppBase.prefs.contains("primary_club.pro_link")) {
            autologinUrlGenerator.buildAutologinUrl(VelratoAppBase.prefs.getString("primary_club.pro_link"))
        } else {
            // The signup string resource takes the live hostname as its format argument.
            getString(R.string.signup_pro_url, platformUrl.resourceRetriever.getString(R.string.hostname_live))
        }

    override fun injectDependencies() {
        Injector.activityComponent(this).inject(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            // The title reflects pro status at creation and is not updated while the page is open.
            supportActionBar.setTitle(if (userDetails.isProMember()) R.string.cancel_pro_title else R.string.signup_pro_title)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs on every resume, so returning from another screen counts again.
        analyticsInteractor.logScreen(AnalyticsScreen.PRO_PLATFORM)
    }

    companion object {}
}
