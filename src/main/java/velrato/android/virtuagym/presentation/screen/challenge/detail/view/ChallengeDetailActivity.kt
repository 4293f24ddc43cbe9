/*
 * Shows one challenge's detail screen. It reads a challenge, or just its id, from the launching
 * intent and passes itself to ChallengeDetailPresenter as its View. The presenter then drives the
 * screen through the View methods: title, cover image, dates, the progress header, the loader,
 * dialogs and the join and leave controls. Once a challenge is stored through showChallenge,
 * showTabs builds an inner FragmentStatePagerAdapter with information and updates pages, plus a
 * leaderboard for non-personal challenges. The challenge field is shared state read by the
 * adapter, the options menu and selectUpdatesTab.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.view

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.camera.core.impl.ActionRunnable
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.appbar.AppBarLayout
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.getNavigationBarHeight
import velrato.android.common.extensions.getStatusBarHeight
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.presenter.ChallengeDetailPresenter
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.information.ChallengeInformationFragment
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardFragment
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.updates.view.ChallengeUpdatesFragment
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_challenge_detail.*
import javax.inject.Inject

/**
 * Serves as a container for the challenge tab fragments. It initializes the view pager and does all the logic for the toolbar and the information/updates/leaderboard fragments.
 */
class ChallengeDetailActivity : BaseActivity(),
        ChallengeDetailPresenter.View {

    companion object {
        /**
         * Three titles whose order matches the adapter's page positions: 0 information, 1 updates
         * (activity), 2 leaderboard.
         */
        val tabTitles = arrayOf(R.string.dialog_activity_info_title,
                R.string.challenge_tab_activity,
                R.string.challenge_tab_leaderboard)
    }

    /**
     * Stays 0 when the intent carries no "extra_challenge_id" extra.
     */
    override var challengeId: Long = 0
    /**
     * Null until the intent supplies a challenge or the presenter calls showChallenge; every !!
     * use below depends on it being set first.
     */
    override var challenge: Challenge? = null
    /**
     * Replaced by a new adapter on every showTabs call.
     */
    private var pagerAdapter: ChallengePagerAdapter? = null

    @Inject lateinit var presenter: ChallengeDetailPresenter
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var becomeProController: BecomeProController
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var userDetails: UserDetails

    /**
     * These three are assigned only inside ChallengePagerAdapter.getItem, so reading one before
     * its page is created throws UninitializedPropertyAccessException.
     */
    lateinit var challengeUpdatesFragment: ChallengeUpdatesFragment
    lateinit var challengeLeaderboardFragment: ChallengeLeaderboardFragment
    lateinit var challengeInformationFragment: ChallengeInformationFragment

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because userDetails and primaryColor are read later in this
        // method and are lateinit.
        Injector.activityComponent(this).inject(this)

        setContentView(R.layout.activity_challenge_detail)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar, true)

        // Add a top margin to the toolbar so it appears below the status bar.
        val toolbarLayoutParams = toolbar.layoutParams as FrameLayout.LayoutParams
        // The margin is set to the status bar height read from resources, so it does not change if
        // that height changes at runtime.
        toolbarLayoutParams.topMargin = resources.getStatusBarHeight()
        toolbar.layoutParams = toolbarLayoutParams

        setSystemUI(BaseActivity.SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        // A pull-to-refresh keeps the spinner running until hideLoader clears isRefreshing.
        swipe_refresh.setOnRefreshListener {
            presenter.reloadChallengeData()
        }

        // A limit of 2 with at most three pages keeps every page created, so the fragment fields
        // set by getItem keep pointing at live pages.
        pager.offscreenPageLimit = 2
        pager.addOnPageChangeListener(ChallengeDetailActivityInitViewPagerClosure(this))
        join_challenge_button.setOnClickListener { presenter.onActionClicked() }
        // Only non-coach-client users get the navigation bar height added to the button's existing
        // bottom margin, which lifts it above that bar.
        if (!userDetails.isCoachClientLocal()) {
            (join_challenge_button.layoutParams as FrameLayout.LayoutParams)
                    .apply {
                        bottomMargin += this@ChallengeDetailActivity.getNavigationBarHeight()
                    }.run {
                        join_challenge_button.layoutParams = this
                    }
        }

        // The visible name comes from toolbar_title and image_title, which showTitle fills, not
        // from this title.
        collapsing_toolbar.title = " "

        // The id is read first, so it is available even when the challenge extra is missing or has
        // the wrong type.
        challengeId = intent.getLongExtra("extra_challenge_id", 0)

        try {
            challenge = intent.getSerializableExtra("extra_challenge") as Challenge?
        } catch (e: ClassCastException) {
            // Not a challenge model; it is then loaded by its id.
            challenge = null
        }

        // The view is handed over before either call below asks the presenter to fill the screen.
        presenter.onViewCreated(this)

        // With a challenge from the intent, the screen is filled from it right away. Without one,
        // the presenter is asked to request it, which relies on challengeId.
        if (challenge != null) {
            presenter.updateView(challenge!!, true)
        } else {
            presenter.requestJoinChange(true)
        }

        collapsing_toolbar.setStatusBarScrimColor(Color.TRANSPARENT)
        collapsing_toolbar.setContentScrimColor(Color.TRANSPARENT)

        tab_layout.setSelectedTabIndicatorColor(primaryColor.currentColor())
        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset ->
            // calculate the collapse / scroll offset
            val totaltop = appbar.totalScrollRange + offset
            val percentScrolled = (totaltop.toDouble() / appbar.totalScrollRange.toDouble()).toFloat()

            // Example: with a range of 100 and an offset of -90, totaltop is 10, percentScrolled
            // is 0.1 and alpha is 0.6. The title only fades in over the last quarter of the
            // collapse.
            toolbar_title.alpha = 1f - percentScrolled * 4
            // Above 0.25 this clamps the negative alpha from the line above to 0.
            if (percentScrolled > 0.25) {
                toolbar_title.alpha = 0f
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_challenge, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_leave_challenge) {
            presenter.onLeaveChallengeClicked()
            return true
        } else if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.menu_leave_challenge)
        // The leave item appears only once a challenge is known and joined.
        item.isVisible = challenge != null && challenge!!.isJoined
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Forces onPrepareOptionsMenu to run again, so the leave item matches the join state when
        // the screen returns to the foreground.
        invalidateOptionsMenu()
        presenter.resume()
    }

    override fun showJoinButton() {
        join_challenge_button.setVisible()
    }

    /**
     * Both branches end in the same state: all three progress views visible and image_title's
     * bottom margin set to content_spacing. hideProgressViews is the mirror, using GONE and
     * keyline1.
     */
    override fun showProgressViews(animate: Boolean) {
        if (animate) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(header_container)
            constraintSet.setVisibility(R.id.challenge_progress_perc, View.VISIBLE)
            constraintSet.setVisibility(R.id.challenge_progress_value, View.VISIBLE)
            constraintSet.setVisibility(R.id.challenge_progress_bar, View.VISIBLE)

            val transitionSet = AutoTransition()
            transitionSet.ordering = TransitionSet.ORDERING_TOGETHER
            transitionSet.duration = 200

            // The transition starts before the margin change and applyTo, so the margin and the
            // visibility changes animate together over 200 ms.
            TransitionManager.beginDelayedTransition(header_container, transitionSet)
            (image_title.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = resources
                    .getDimensionPixelSize(R.dimen.content_spacing)

            constraintSet.applyTo(header_container)
        } else {
            val params = image_title.getLayoutParams() as ConstraintLayout.LayoutParams
            // This changes the existing params object in place without reassigning layoutParams.
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.content_spacing)

            // Show the progress views.
            challenge_progress_perc.setVisible()
            challenge_progress_value.setVisible()
            challenge_progress_bar.setVisible()
        }
    }

    override fun hideButtons() {
        join_challenge_button.setGone()
    }

    override fun hideLoader() {
        progress_loader.setGone()
        // The loader and the pull-to-refresh spinner are both cleared here, so one call ends
        // either kind of loading.
        swipe_refresh.isRefreshing = false
    }

    override fun showAdminControls() {
        pro_icon.setVisible()
    }

    override fun showLoader() {
        progress_loader.setVisible()
    }

    override fun hideProgressViews(animate: Boolean) {
        if (animate) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(header_container)
            constraintSet.setVisibility(R.id.challenge_progress_perc, View.GONE)
            constraintSet.setVisibility(R.id.challenge_progress_value, View.GONE)
            constraintSet.setVisibility(R.id.challenge_progress_bar, View.GONE)

            val transitionSet = AutoTransition()
            transitionSet.ordering = TransitionSet.ORDERING_TOGETHER
            transitionSet.duration = 200

            TransitionManager.beginDelayedTransition(header_container, transitionSet)
            (image_title.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.keyline1)

            constraintSet.applyTo(header_container)
        } else {
            val params = image_title.getLayoutParams() as ConstraintLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.keyline1)

            challenge_progress_perc.setGone()
            challenge_progress_value.setGone()
            challenge_progress_bar.setGone()
        }
    }

    override fun showNetworkError() {
        dialogFactory.createMessageDialogFromResource(R.string.error_action_requires_network).show()
    }

    override fun showChallengeImage(thumb: String) {
        imageLoader.loadThumbnail(thumb, ImageQualityPath.CHALLENGE_THUMB_600_600)
                .centerCrop()
                .intoView(cover_image)
        picture_overlay.setVisible()
    }

    override fun showParticipantCount(count: Int) {
        // Any progress above zero shows at least a minimum part of the bar.
        val progressValue = if (count <= 0) 0 else Math.max(count, 4)
        challenge_progress_bar.progress = progressValue
    }

    override fun showLeaveConfirmation() {
        val message = resources.getString(R.string.leave_personal_challenge_confirm)
        val dialog = dialogFactory.createPromptDialogFromString(message)
        // Cancel only closes the dialog. OK asks the presenter to leave first and then closes it.
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                presenter.leaveChallenge()
                dialog?.cancel()
            }
        }
        dialog.show()
    }

    override fun closeScreen() {
        finish()
    }

    override fun showLoginRequired() {
        // When the dialog reports that pro is required, the message type it gives is passed on to
        // presenter.navigateToPro.
        val listener = object : BecomeProController.Listener {
            override fun onProRequired(messageType: BecomeProController.BecomeProMessageType) {
                presenter.navigateToPro(messageType)
            }
        }
        becomeProController.showClubUserBecomeProDialog(BecomeProController.BecomeProMessageType.CHALLENGE_JOIN,
                listener)
    }

    override fun selectUpdatesTab() {
        // Page 1 is the updates page in getItem. The switch happens only for a joined challenge.
        if (challenge != null && challenge!!.isJoined) {
            pager.currentItem = 1
        }
    }

    override fun showTimeRemaining(timeRemaining: String) {
        time_remaining.setVisible()
        time_remaining.text = timeRemaining
    }

    override fun showChallenge(challenge: Challenge) {
        this.challenge = challenge
    }

    override fun showTitle(name: String) {
        toolbar_title.text = name
        image_title.text = name
    }

    override fun showMessage(message: String) {
        dialogFactory.createMessageDialog(message).show()
    }

    override fun showRemainingDays(remainingDays: Int) {
        time_remaining.setVisible()
        // remainingDays is used both to choose the plural form and as the format argument, so 1
        // gives the singular text.
        time_remaining.text = resources.getQuantityString(R.plurals.x_days_left,
                remainingDays, remainingDays)
    }

    override fun showChallengeEnded() {
        time_remaining.setGone()
    }

    override fun showEndDate(progressPercText: String) {
        challenge_progress_perc.text = progressPercText
    }

    override fun showDateRange(date: String) {
        challenge_progress_value.text = date
    }

    override fun showTabs() {
        // The index is saved before the new adapter is set, because setting an adapter resets the
        // pager's current item.
        val previousActiveFragmentIndex = pager.currentItem
        pagerAdapter = ChallengePagerAdapter(supportFragmentManager)
        pager.adapter = pagerAdapter
        pagerAdapter!!.notifyDataSetChanged()
        // ViewPager clamps an index past the last page to the last page. Example: index 2 with a
        // personal challenge's 2 pages gives min(2, 2) = 2, and the pager shows page 1.
        pager.currentItem = Math.min(previousActiveFragmentIndex, pagerAdapter!!.count)
        // Joins the tabs to the pager's pages and titles them (ActionRunnable's branch for this activity).
        tab_layout.post(ActionRunnable(this))
    }

    override fun finish() {
        super.finish()
        // Every finish, including the one from closeScreen, plays this slide-out animation.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun refreshUpdatesTab() {
        // Posting to the tab layout defers the call until after the pending layout pass, so the
        // pager's fragments exist when the updates page is handed the challenge.
        tab_layout.post { if (::challengeUpdatesFragment.isInitialized) challengeUpdatesFragment.challenge = challenge }
    }

    /**
     * Builds its pages from the activity's challenge field at the moment getItem runs, not from a
     * copy taken when the adapter is created.
     */
    inner class ChallengePagerAdapter(fragmentManager: FragmentManager) :
            FragmentStatePagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            // getCount dereferences challenge with !!, so the adapter may only be created after
            // showChallenge has stored a challenge; showTabs is the only place that creates it.
            // Personal challenges get 2 pages (information, updates) and drop the leaderboard;
            // others get 3.
            return if (challenge!!.isPersonal) {
                2
            } else {
                3
            }
        }

        /**
         * Each call creates a new fragment and stores it in the matching activity field before
         * returning it. Any position other than 0 or 1 yields the leaderboard.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> challengeInformationFragment = ChallengeInformationFragment.newInstance(challenge!!)
                1 -> challengeUpdatesFragment = ChallengeUpdatesFragment.newInstance(challenge!!)
                else -> challengeLeaderboardFragment = ChallengeLeaderboardFragment.newInstance(challenge!!)
            }

            when (position) {
                0 -> return challengeInformationFragment
                1 -> return challengeUpdatesFragment
                else -> return challengeLeaderboardFragment
            }
        }

        /**
         * Returning null here, with an empty restoreState, means the pager keeps no saved page
         * state, so pages are built again through getItem.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            // intentionally empty
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so pages rebuilt by showTabs carry the current challenge.
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Every position gets an empty title from the adapter.
            return ""
        }
    }
}
