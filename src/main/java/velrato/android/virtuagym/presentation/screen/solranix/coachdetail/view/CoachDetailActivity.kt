/*
 * Shows a coach's profile screen. It reads the profile, coach id, connected coach ids and reload
 * flag from the launching intent, and drives an injected presenter that calls back through the
 * View methods here to show the loader, cards, header, fab or a no-connection state. onCreate sets
 * up the toolbar, insets and transitions and holds the enter transition until the first pre-draw.
 * onResume refreshes the cards, subscribes to presenter events and loads the profile. onPause ends
 * most of those subscriptions, and onBackPressed decides which result, if any, goes back to the
 * caller.
 */
package velrato.android.virtuagym.presentation.screen.solranix.coachdetail.view

import android.content.Intent
import android.os.Bundle
import android.transition.TransitionInflater
import android.transition.TransitionSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.Toolbar
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.applyNavigationInsets
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_coach_detail.*
import javax.inject.Inject

class CoachDetailActivity : BaseActivity(), CoachDetailPresenter.View {

    @Inject
    lateinit var presenter: CoachDetailPresenter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic view properties below, such as toolbar and
        // scroll_view, are read.
        setContentView(R.layout.activity_coach_detail)

        // postpone the enter transition, it is started again on the first pre-draw
        supportPostponeEnterTransition()

        // inject
        Injector.activityComponent(this).inject(this)

        // setup toolbar
        setSupportActionBar(toolbar)
        // This class overrides displayBackArrow so the toolbar's back arrow calls onBackPressed,
        // which makes it return the same result as the hardware back button.
        displayBackArrow(toolbar)
        toolbar.transitionName = resources.getString(R.string.toolbar_transition_name)
        toolbar.setStatusBarPadding()
        scroll_view.syncScrollWith(toolbar)

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        // apply the navigation bar insets to the fab
        fab_button.applyNavigationInsets()

        // set the transition name for the profile picture
        getCoachProfile()?.let {
            // The coach's id becomes the picture's shared-element name: id 42 gives "42". With no
            // profile extra, no name is set on the picture.
            val transitionName = it.id.toString()
            coach_profile_header_card.setPictureTransitionName(transitionName)
        }

        // shared element and window transitions
        val transitionSet = TransitionSet()
        val transitionInflater = TransitionInflater.from(this)
        val arcTransition = transitionInflater.inflateTransition(R.transition.shared_elements_arc_transition)
        // The navigation bar background is left out so it does not move with the arc transition.
        arcTransition.excludeTarget(android.R.id.navigationBarBackground, true)
        transitionSet.addTransition(arcTransition)
        // One 300 ms decelerating set is used for the exit, enter and shared-element enter
        // transitions.
        transitionSet.duration = 300L
        transitionSet.interpolator = DecelerateInterpolator(2.0f)
        window.exitTransition = transitionSet
        window.enterTransition = transitionSet
        window.sharedElementEnterTransition = transitionSet

        // set up presenter
        presenter.view = this
        // These ids come from the intent and are sent back to the caller in onBackPressed when the
        // user has no coaching features.
        presenter.myConnectedCoachIds = getConnectedCoachIds()

        // Users with coaching features see the professional profile title; all other users see the
        // coach profile title.
        if (presenter.userDetails.hasCoachingFeatures()) {
            presenter.view.setTitle(presenter.resourceRetriever.getString(R.string.professional_profile))
        } else {
            presenter.view.setTitle(presenter.resourceRetriever.getString(R.string.coach_profile))
        }

        // The intent's profile seeds the presenter's state. When that extra is missing, the
        // profile stays null and no header is shown here.
        presenter.coachProfile = presenter.view.getCoachProfile()
        presenter.coachProfile?.let { profile ->
            presenter.view.showProfileHeader(profile, presenter.myConnectedCoachIds)
        }

        // start the postponed enter transition once the content is about to be drawn
        val decorView = window.decorView
        // The listener removes itself on its first call, so the postponed transition starts only
        // once. Returning true lets that frame draw.
        decorView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                decorView.viewTreeObserver.removeOnPreDrawListener(this)
                this@CoachDetailActivity.supportStartPostponedEnterTransition()
                return true
            }
        })
    }

    /**
     * Both fields are set on the header card's presenter before setup() is called.
     */
    override fun showProfileHeader(profile: CoachProfile, connectedCoachIds: ArrayList<Long>) {
        coach_profile_header_card.presenter.coachProfile = profile
        coach_profile_header_card.presenter.connectedCoachIds = connectedCoachIds
        coach_profile_header_card.presenter.setup()
    }

    override fun getCoachId(): Long {
        // Returns 0 when the intent has no coach id.
        return intent.getLongExtra(COACH_ID, 0)
    }

    override fun getCoachProfile(): CoachProfile? {
        // Returns null when the intent carries no profile.
        return intent.getSerializableExtra(COACH_PROFILE) as CoachProfile?
    }

    override fun getConnectedCoachIds(): ArrayList<Long> {
        return intent.getSerializableExtra(CONNECTED_COACH_IDS) as ArrayList<Long>
    }

    /**
     * Returns false unless the caller asked for a reload.
     */
    override fun shouldReloadCoachProfile(): Boolean {
        return intent.getBooleanExtra(RELOAD_COACH_PROFILE, false)
    }

    override fun setResultIntent(resultIntent: Intent) {
        setResult(RESULT_OK, resultIntent)
    }

    override fun setTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun displayBackArrow(toolbar: Toolbar?, display: Boolean) {
        super.displayBackArrow(toolbar, display)
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun showCards() {
        cards_holder.visibility = View.VISIBLE
        cards_holder.fadeIn()
    }

    override fun showNoConnection() {
        no_connection.visibility = View.VISIBLE
        no_connection.fadeIn()
    }

    override fun hideNoConnection() {
        no_connection.visibility = View.GONE
    }

    /**
     * Clicks go to the presenter. The animation scales the fab to full size after a 200 ms delay
     * and over 200 ms, with an overshoot, starting from whatever scale it has.
     */
    override fun showFab() {
        fab_button.visibility = View.VISIBLE
        fab_button.setOnClickListener {
            presenter.onFabButtonClicked()
        }

        fab_button.animate()
                .setStartDelay(200L)
                .setInterpolator(OvershootInterpolator(2.0f))
                .scaleX(1f).scaleY(1f)
                .setDuration(200L)
    }

    override fun showLoader() {
        loader.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        loader.visibility = View.GONE
    }

    override fun openProfessionalProfileEditor(profile: CoachProfile?) {
        navigator.openProfessionalProfileEditor(profile)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 12 with RESULT_OK is handled. The returned profile is stored in the
        // presenter, and because this runs before onResume, the next load uses it.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            presenter.coachProfile = data?.getSerializableExtra(CoachDetailActivity.COACH_PROFILE) as CoachProfile?
        }
    }

    override fun onResume() {
        super.onResume()

        coach_profile_header_card.refreshContent()
        coach_skills_card.refreshContent()
        coach_products_card.refreshContent()
        coach_contact_info_card.refreshContent()
        connect_disconnect_with_coach_card.refreshContent()

        // A new event subscription is added on each resume and ended in onPause.
        presenter.subscriptions.add(presenter.eventsObservable.subscribe(ResultDispatcher(presenter)))

        // load profile
        presenter.coachProfile?.let { coachProfile ->
            presenter.loadProfile(coachProfile)
        } ?: if (presenter.view.getCoachProfile() != null) {
            // The profile is looked up in order: first the presenter's own state (for example, one
            // set in onActivityResult), then the intent extra, and only when both are null is it
            // fetched from the server.
            presenter.loadProfile(presenter.view.getCoachProfile()!!)
        } else {
            presenter.loadCoachProfileFromServer()
        }
    }

    override fun onPause() {
        super.onPause()
        // The contact info card subscribes once, when its content shows (its refreshContent is
        // empty), so its subscription is ended in onDestroy instead.
        coach_profile_header_card.presenter.subscriptions.unsubscribe()
        coach_skills_card.presenter.subscriptions.unsubscribe()
        coach_products_card.presenter.subscriptions.unsubscribe()
        connect_disconnect_with_coach_card.presenter.subscriptions.unsubscribe()

        // The screen's own subscriptions are ended together with the cards' subscriptions, so no
        // event reaches it while it is paused.
        presenter.subscriptions.unsubscribe()
    }

    override fun onDestroy() {
        // This runs before super.onDestroy, while the card view is still reachable.
        coach_contact_info_card.presenter.subscriptions.unsubscribe()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Users with coaching features leave with a slide animation and no result. All other users
        // return the connected coach ids, which may have changed on this screen.
        if (userDetails.hasCoachingFeatures()) {
            super.onBackPressed()

            overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
        } else {
            val resultIntent = Intent()
            resultIntent.putExtra(CONNECTED_COACH_IDS, presenter.myConnectedCoachIds)
            presenter.view.setResultIntent(resultIntent)
            // Finishing after the transition plays the shared-element return animation, not an
            // immediate finish.
            supportFinishAfterTransition()
        }
    }

    companion object {
        /**
         * These are the intent extra keys read by the getters above. COACH_PROFILE is also the key
         * read from the editor's result data.
         */
        const val COACH_PROFILE = "extra_coach_profile"
        const val COACH_ID = "extra_coach_id"
        const val CONNECTED_COACH_IDS = "extra_connected_coach_ids"
        const val RELOAD_COACH_PROFILE = "extra_reload_coach_profile"
    }
}
