/*
 * Hosts the coach library tab. It injects its presenter once the view exists and forwards
 * lifecycle and tab events to it. Both onResume and refreshView ask the presenter to set the
 * visuals and log the screen. The presenter calls back through the View methods to show or hide
 * the scroll view, the client limit warning and the tab tip. The isActive flag tracks whether the
 * tab is the one shown, and the presenter consults it before logging.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.library.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import velrato.android.common.VelratoAppBase
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.home.library.presenter.CoachHomeLibraryPresenter
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.presentation.widget.card.coach.activitylibrary.view.ActivityLibraryCard
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.view.WorkoutsLibraryCard
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard
import velrato.android.virtuagym.presentation.widget.explore.vod.view.VideoWorkoutExploreWidget
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CoachHomeLibraryFragment : Fragment(), BottomNavigationItem.BottomNavItemView, CoachHomeLibraryPresenter.View {

    @Inject
    lateinit var presenter: CoachHomeLibraryPresenter
    /**
     * Set true by refreshView and false by onHidden and onLoadData; the presenter reads it to
     * decide whether to log screen views.
     */
    private var isActive = false

    /**
     * Loading data resets the flag, so a screen view is logged only after a later refreshView sets
     * it again.
     */
    override fun onLoadData() {
        isActive = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coach_home_library, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the show call on the same card in onResume.
        requireView().findViewById<WorkoutsLibraryCard>(R.id.club_workouts_card).presenter.stopObservingDatabase()
    }

    override fun onResume() {
        super.onResume()
        // The presenter is injected in onViewCreated, which runs before onResume, so it is already
        // set here.
        presenter.setScreenVisuals()
        presenter.logScreenView()
        requireView().findViewById<WorkoutsLibraryCard>(R.id.club_workouts_card).show()
        requireView().findViewById<VideoWorkoutExploreWidget>(R.id.vod_video_workouts).show()
        requireView().findViewById<ActivityLibraryCard>(R.id.activities_card).updateContentVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first. Assigning the view needs the presenter, and the presenter's
        // view field is lateinit, so any presenter call before this assignment fails.
        Injector.fragmentComponent(this).inject(this)
        presenter.view = this
    }

    override fun setActionbarTitle(title: String) {
    }

    override fun setInAnimation(animation: Int) {
    }

    override fun setOutAnimation(animation: Int) {
    }

    /**
     * Marks the tab active before the presenter is asked to log, so this call's logScreenView
     * passes the view's active check.
     */
    override fun refreshView() {
        isActive = true

        activity?.let {
            (it as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
            // The bar was just installed from the layout's toolbar, so it is read back here to set
            // the title.
            val actionBar = (activity as AppCompatActivity).supportActionBar!!
            actionBar.setTitle(R.string.library)
            val scrollView = requireView().findViewById<NestedScrollView>(R.id.scroll_view)
            val actionBarView = requireView().findViewById<View>(R.id.toolbar)
            // Ties the toolbar to the scroll position of the library content.
            scrollView.syncScrollWith(actionBarView)
        }

        // refreshView may arrive before onViewCreated has injected the presenter; touching the
        // lateinit field then would throw, so the presenter calls are skipped.
        if (::presenter.isInitialized) {
            // Forget the previously selected coach client
            VelratoAppBase.prefs.removeKeysWithPrefix("selected_coach_client.")
            presenter.setScreenVisuals()
            presenter.logScreenView()
        }
    }

    override fun showActivitiesAssignedMessage(pluralStringRes: Int, amountOfUsers: Int) {
        // The count both selects the plural form and fills the format argument. For example, 3
        // picks the form for 3 and inserts "3".
        val message = resources.getQuantityString(pluralStringRes, amountOfUsers, amountOfUsers)
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun isActive(): Boolean {
        return isActive
    }

    override fun showTabTip() {
        requireView().findViewById<TipCard>(R.id.coach_tip_card).showTip(
            resources.getString(R.string.library_tooltip_title),
            resources.getString(R.string.library_tab_tip_explanation),
            object : TipCard.Listener {
                override fun onTipClicked() {
                    // Writes the key that the presenter's setDefaultVisuals reads, so after a
                    // click the tip no longer appears on later visits.
                    VelratoAppBase.prefs.putBoolean("coach.tab_tip_coach_library_enabled", false)
                }
            })
        // The pointer icon inside the tip card is hidden each time the tip is shown.
        val icon = requireView().findViewById<TipCard>(R.id.coach_tip_card).findViewById<BrandAwareImageView>(R.id.pointer_icon)
        icon.setGone()
    }

    override fun onHidden() {
        isActive = false
    }

    override fun hideScrollView() {
        requireView().findViewById<View>(R.id.scroll_view).setGone()
    }

    override fun hidePortalLockedText() {
        requireView().findViewById<View>(R.id.portal_locked_text).setGone()
    }

    override fun showScrollView() {
        requireView().findViewById<View>(R.id.scroll_view).setVisible()
    }

    override fun showMaxClientsWarning(maxClients: Int) {
        requireView().findViewById<View>(R.id.portal_locked_text).setVisible()
        // The warning text is first made visible, then filled with the membership's client maximum
        // as its format argument.
        requireView().findViewById<TextView>(R.id.portal_locked_text).text = resources.getString(R.string.freemium_warning_max_clients_for_coaching, maxClients)
    }

}
