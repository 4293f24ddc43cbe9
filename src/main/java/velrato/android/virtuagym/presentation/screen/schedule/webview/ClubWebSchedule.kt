/*
 * Hosts the club schedule web page in a fragment that the bottom navigation controls through
 * BottomNavItemView callbacks. Injection happens in onAttach, the web view is configured in
 * onCreateView, and the page is loaded only from onResume. refreshView and onResume share the
 * shouldReloadOnResume flag, so a refresh request waits for the next resume. The remaining
 * callbacks do nothing or only set the toolbar title.
 */
package velrato.android.virtuagym.presentation.screen.schedule.webview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.url.AutologinUrlGenerator
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler.FragmentBackStackHandlerBus
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/** The club's web schedule as a tab (CoachHomeActivity) or a page. */
class ClubWebSchedule : Fragment(), BottomNavigationItem.BottomNavItemView {
    @Inject lateinit var fragmentBackStackHandlerBus: FragmentBackStackHandlerBus
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var autologinUrlGenerator: AutologinUrlGenerator

    var showAddButton = true
    /**
     * Set by refreshView and cleared by onResume right before it loads the page.
     */
    var shouldReloadOnResume = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onResume, which reads autologinUrlGenerator; onAttach precedes both view
        // creation and resume.
        Injector.fragmentComponent(this).inject(this)
    }

    /** Its own toolbar above the web view; the pages the schedule opens stay in its web view. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_schedule_webview, container, false).also {
            it.findViewById<WebView>(R.id.web_view).webViewClient = WebViewClient()
            it.findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        }

    /** Loads the club's schedule page, signed in through the autologin url: when first shown, and again when a reload is asked. */
    override fun onResume() {
        super.onResume()
        val webView = requireView().findViewById<WebView>(R.id.web_view)
        // A null url means nothing was loaded yet; otherwise the page and its in-view navigation
        // are kept when the fragment resumes again.
        if (shouldReloadOnResume || webView.url == null) {
            shouldReloadOnResume = false
            webView.loadUrl(autologinUrlGenerator.buildAutologinUrl("/web-view/schedule"))
        }
    }

    override fun setInAnimation(animationResourceId: Int) = Unit
    override fun setOutAnimation(animationResourceId: Int) = Unit
    /**
     * Does nothing when the fragment has no view yet, or no longer has one.
     */
    override fun setActionbarTitle(title: String) {
        view?.findViewById<Toolbar>(R.id.toolbar)?.title = title
    }
    /**
     * If the fragment is already resumed, nothing reloads until onResume runs again.
     */
    override fun refreshView() {
        shouldReloadOnResume = true
    }
    override fun onHidden() = Unit
    override fun onLoadData() = Unit
}
