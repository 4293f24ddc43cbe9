package velrato.android.virtuagym.presentation.screen.schedule.webview

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.url.AutologinUrlGenerator
import velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler.FragmentBackStackHandlerBus
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import javax.inject.Inject

/** The club's web schedule as a tab (CoachHomeActivity) or a page. */
class ClubWebSchedule : Fragment(), BottomNavigationItem.BottomNavItemView {
    @Inject lateinit var fragmentBackStackHandlerBus: FragmentBackStackHandlerBus
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var autologinUrlGenerator: AutologinUrlGenerator

    var showAddButton = true
    var shouldReloadOnResume = false

    override fun setInAnimation(animationResourceId: Int) = Unit
    override fun setOutAnimation(animationResourceId: Int) = Unit
    override fun setActionbarTitle(title: String) {
        (activity as AppCompatActivity?)?.supportActionBar?.title = title
    }
    override fun refreshView() {
        shouldReloadOnResume = true
    }
    override fun onHidden() = Unit
    override fun onLoadData() = Unit
}
