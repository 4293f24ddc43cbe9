/*
 * Decides whether the page URL that the view reports should be marked as opened inside the app. It
 * does this by adding the query parameter in_app=1, and changes only training-portal URLs that are
 * not autologin links and do not already carry the parameter.
 */
package velrato.android.common.presentation.screen.webpage.presenter

import android.net.Uri

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.navigation.ExternalActionHandler

import javax.inject.Inject

class WebPagePresenter @Inject constructor() : ScreenPresenter() {

    @Inject lateinit var externalActionHandler: ExternalActionHandler

    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject lateinit var userDetails: UserDetails

    lateinit var view: View

    interface View {
        fun openExternalUrl(url: String)

        fun showLoader()

        fun hideLoader()

        fun showError()

        fun finishScreen()

        fun loadUrl(url: String)

        fun getUrl(): String

    }

    fun buildInAppUrl(): String {
        val uri = Uri.parse(view.getUrl())

        // A missing host makes the first check null, which is not true, so such URIs pass through
        // unchanged. The host test is a substring match, so any host containing that text
        // qualifies. For example, a portal URL with path /plans and query a=b becomes
        // /plans?a=b&in_app=1.
        return when {
            uri.host?.contains("trainingportal.example") != true -> uri
            // Autologin urls are left unchanged
            uri.path?.contains("/autologin") == true -> uri
            // Prevent in_app params being added multiple times
            uri.getQueryParameter("in_app") != null -> uri
            else -> uri.buildUpon().appendQueryParameter("in_app", "1").build()
        }.toString()
    }

}
