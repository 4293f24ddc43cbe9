/*
 * Shows the coach's account tab: the profile, club, navigation and fitness app cards plus the
 * devices widget, under a toolbar whose scroll is synced with the content. The fragment also
 * serves as the View for CoachHomeAccountPresenter. Injection and presenter.view are set in
 * onViewCreated. onResume refreshes each card, logs the screen and subscribes to profile picker
 * signals, and onPause undoes the card and presenter subscriptions. The active flag follows the
 * bottom navigation callbacks, and the presenter reads it through isAccountVisible to decide
 * whether to log a screen view.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.account.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.home.account.presenter.CoachHomeAccountPresenter
import velrato.android.virtuagym.presentation.screen.home.me.view.club.AccountClubView
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.DevicesConnectionsWidget
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.view.AccountNavigationCard
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view.CoachUserProfileCard
import velrato.android.virtuagym.presentation.widget.card.fitnessapp.view.FitnessAppCard
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.functions.Action1
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus

class CoachHomeAccountFragment : Fragment(), BottomNavigationItem.BottomNavItemView, CoachHomeAccountPresenter.View {
    
    companion object {
        const val DEFAULT_VIEW = 0
    }
    
    @Inject
    lateinit var presenter: CoachHomeAccountPresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    /**
     * Set by refreshView and cleared by onLoadData and onHidden; it starts false, so no screen
     * view is logged until the tab has been refreshed.
     */
    var active = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs here rather than in onCreate, so presenter and dialogFactory stay unset
        // until the view exists; refreshView guards against that with isInitialized.
        Injector.fragmentComponent(this).inject(this)

        setupToolbar()

        // Must come before any presenter call that reaches the view, such as trackScreenView in
        // onResume.
        presenter.view = this
    }

    override fun onResume() {
        super.onResume()

        requireView().findViewById<CoachUserProfileCard>(R.id.user_profile_card).updateContentVisibility()
        requireView().findViewById<AccountClubView>(R.id.club_account_card).updateContentVisibility()
        requireView().findViewById<AccountNavigationCard>(R.id.navigation_card).updateContentVisibility()
        requireView().findViewById<FitnessAppCard>(R.id.fitnessapp_card).updateContentVisibility()
        requireView().findViewById<DevicesConnectionsWidget>(R.id.devices_and_connections_widget).show()

        presenter.trackScreenView()

        // Each resume adds a fresh subscription that routes picker signals to
        // onProfileImageClicked; because onPause clears it, listeners do not pile up across
        // resumes.
        presenter.subscriptions.add(
            presenter.profilePickerBus.subscribe(ProfilePickerBus.pickerSignals, Action1 { presenter.onProfileImageClicked() })
        )
    }

    override fun onPause() {
        super.onPause()

        requireView().findViewById<CoachUserProfileCard>(R.id.user_profile_card).unsubscribeFromAll()
        requireView().findViewById<AccountClubView>(R.id.club_account_card).unsubscribeFromAll()
        requireView().findViewById<AccountNavigationCard>(R.id.navigation_card).unsubscribeFromAll()
        requireView().findViewById<FitnessAppCard>(R.id.fitnessapp_card).unsubscribeFromAll()

        // Clearing also drops any in-flight profile image upload, so its success or error callback
        // does not reach the view after pausing.
        presenter.subscriptions.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coach_home_account, container, false)
    }

    fun setupToolbar() {
        // Skipped when the fragment has no activity; refreshView calls this again each time, so
        // the support action bar is re-set on every refresh.
        if (activity != null) {
            (activity as AppCompatActivity).setSupportActionBar(view?.findViewById<Toolbar>(R.id.toolbar))
            (activity as AppCompatActivity).supportActionBar!!.setTitle(R.string.account)

            val scrollView = requireView().findViewById<NestedScrollView>(R.id.scroll_view)
            val toolbar = requireView().findViewById<View>(R.id.toolbar)
            scrollView.syncScrollWith(toolbar)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is forwarded; the presenter itself ignores codes that are not image picker
        // requests.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The settings menu is inflated straight into the toolbar view rather than into the menu
        // passed in.
        requireView().findViewById<BrandAwareToolbar>(R.id.toolbar).inflateMenu(R.menu.menu_settings)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings -> {
                // Returning true marks the settings item as handled; every other item falls
                // through to the default handling.
                presenter.navigator.openSettings()

                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun refreshUserProfileCard() {
        requireView().findViewById<CoachUserProfileCard>(R.id.user_profile_card).updateContentVisibility()
    }

    override fun showImagePicker() {
        // The options come from the image_pick_options string array, and the choice is handled by
        // a FeedbackDialogClickListener built around this fragment.
        val imageOptionsList = ArrayList(
            listOf(*resources.getStringArray(R.array.image_pick_options))
        )

        dialogFactory.createOptionsDialog(imageOptionsList, FeedbackDialogClickListener(this), null).show()
    }

    override fun showUploadImageError() {
        Toast.makeText(context, resources.getString(R.string.upload_image_error), Toast.LENGTH_LONG).show()
    }

    override fun showNetworkError() {
        dialogFactory.createMessageDialog(resources.getString(R.string.error_action_requires_network)).show()
    }

    override fun onLoadData() {
        active = false
    }

    override fun refreshView() {
        active = true
        setupToolbar()
        // refreshView can arrive before onViewCreated has injected the presenter, so screen
        // tracking is skipped in that case.
        if (::presenter.isInitialized) {
            presenter.trackScreenView()
        }
    }

    override fun isAccountVisible(): Boolean = active

    override fun onHidden() {
        active = false
    }
    
    /**
     * The animation and title hooks from BottomNavItemView are left empty; this screen sets its
     * title in setupToolbar instead.
     */
    override fun setInAnimation(animationRes: Int) {
        // nop
    }

    override fun setOutAnimation(animationRes: Int) {
        // nop
    }
    
    override fun setActionbarTitle(title: String) {
        // nop
    }
}
