/*
 * Passive view for CoachOverviewPresenter: onCreate inflates and injects, wires the list to the
 * adapter, then registers itself with the presenter and asks it to load profiles. The presenter
 * answers through showItems, the empty state and the loading and no-internet toggles. showItems
 * also keeps the ids of coaches connected to the user, which every tap hands to the coach detail
 * screen.
 */
package velrato.android.virtuagym.presentation.screen.solranix.coachoverview.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_coach_overview.*
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.model.CoachOverviewItem
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.presenter.CoachOverviewPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The club's coaches, the ones connected to the user first; a tap opens the coach's profile.
 */
class CoachOverviewActivity : BaseActivity(), CoachOverviewPresenter.View {

    @Inject lateinit var presenter: CoachOverviewPresenter
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    private var assignedCoachIds = arrayListOf<Long>()

    /**
     * The lambda reads assignedCoachIds when a row is tapped, so it always sees the list from the
     * latest showItems.
     */
    private val adapter = CoachOverviewAdapter { profile, view -> openCoachProfile(profile, view, assignedCoachIds) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_overview)
        Injector.activityComponent(this).inject(this)
        setSupportActionBar(toolbar)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Set before loadCoachProfiles, since the presenter reports back through this view.
        presenter.view = this
        presenter.loadCoachProfiles()
    }

    override fun showContent() {
        list.setVisible()
        no_content.setGone()
    }

    override fun openCoachProfile(coachProfile: CoachProfile, sharedElementImage: android.view.View, assignedCoachMemberIds: ArrayList<Long>) {
        navigator.openCoachDetail(coachProfile, false, coachProfile.id, assignedCoachMemberIds)
    }

    override fun showEmptyState(icon: Int) {
        list.setGone()
        // The icon goes above the text as its top drawable; 0 leaves the other sides empty.
        no_content.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        no_content.setVisible()
    }

    override fun showItems(items: List<CoachOverviewItem>) {
        adapter.items = items
        // Example: coaches 7 (connected), 9 (not) and 12 (connected) give [7, 12].
        assignedCoachIds = ArrayList(items.filter { it.isConnectedToUser }.map { it.coachProfile.id })
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        loader.setVisible()
    }

    override fun hideLoading() {
        loader.setGone()
    }

    override fun showNoInternet() {
        // Toggled on its own, without touching the list or the empty state.
        no_internet.setVisible()
    }

    override fun hideNoInternet() {
        no_internet.setGone()
    }
}
