/*
 * Shows one coaching client's detail screen: a collapsing header with name, age, gender, photo,
 * goal and pro badge, above five tabbed fragments in a pager. The activity is the passive view of
 * two presenters. The detail presenter fills the header and handles the navigation FAB, contact
 * options, image picking and results. The activation presenter drives client activation and
 * invitation. onCreate injects dependencies and wires the presenters. onResume reloads data and
 * subscribes to the week diary bus, and onPause clears both presenters' subscriptions, so each
 * resume holds one fresh set. A single nullable loading dialog is shared by every show and hide
 * method.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.attachToInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.tab.Tab
import velrato.android.common.presentation.widget.tab.TabPagerAdapter
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.account.view.CoachClientAccountFragment
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.CoachClientCoachingFragment
import velrato.android.virtuagym.presentation.screen.coach.client.edit.view.EditClientBasicInfoActivity
import velrato.android.virtuagym.presentation.screen.coach.client.detail.model.MessageOption
import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.ActivateCoachClientPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.CoachClientDetailPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.CoachClientDetailPresenterOnActivityResultClosure
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewFragment
import velrato.android.virtuagym.presentation.screen.coach.client.performance.view.CoachClientPerformanceFragment
import velrato.android.virtuagym.presentation.screen.coach.client.plan.view.CoachClientPlanFragment
import velrato.android.virtuagym.presentation.screen.home.overview.model.NavigationItem
import velrato.android.virtuagym.presentation.widget.calendar.view.CalendarWidget
import velrato.android.virtuagym.presentation.widget.dialog.fragmentdialog.CustomDialogFragment
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationFabItemHolder
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryBus
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_coach_client_detail.*
import ui.dialog.DialogOptionClickListener
import javax.inject.Inject
import rx.functions.Action1

class CoachClientDetailActivity : BaseActivity(),
    CoachClientDetailPresenter.View,
    ActivateCoachClientPresenter.View {

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var presenter: CoachClientDetailPresenter

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var primaryColor: PrimaryColor

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var activateClientCoachClientPresenter: ActivateCoachClientPresenter

    /**
     * Set in onCreate; getSelectedDay reads its first fragment.
     */
    private lateinit var tabAdapter: TabPagerAdapter
    /**
     * Stays uninitialized until showClientInvitation runs; its isInitialized state is what keeps
     * the invitation from being added twice.
     */
    private lateinit var clientInvitationDialog: CoachClientInvitationDialogFragment
    /**
     * Null until the first showLoadingDialog call; every hide method and onDestroy dismiss
     * whatever is held here.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Read by onPrepareOptionsMenu; hideContactMenu sets it to false, and no shown code sets it
     * back to true.
     */
    private var isContactMenuVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_coach_client_detail)
        // Injection comes after setContentView and before any use of the injected fields below;
        // the synthetic view references used throughout need the inflated layout.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        // The title comes from tabTitles because the tabs themselves are built with empty titles
        // and show only icons.
        supportActionBar?.setTitle(tabTitles[0])

        toolbar.setStatusBarPadding()

        displayBackArrow(toolbar)

        toolbar_icon.setOnClickWithDefaultDelay(CoachClientDetailActivityShowBackButtonClosure(this))
        val toolbarIconParams = toolbar_icon.layoutParams as FrameLayout.LayoutParams
        // The status bar is transparent and content draws under it, so the icon is pushed down by
        // the bar's height to stay clear of it.
        toolbarIconParams.topMargin += getStatusBarHeight()
        toolbar_icon.layoutParams = toolbarIconParams

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, main_layout)

        tabAdapter = TabPagerAdapter(supportFragmentManager)
        val tabs = ArrayList<Tab>()

        // This order must match tabTitles and tabIcons, which are matched by index; getSelectedDay
        // also expects the plan fragment at index 0.
        tabs.add(Tab("", CoachClientPlanFragment()))
        tabs.add(Tab("", CoachClientPerformanceFragment()))
        tabs.add(Tab("", NoteOverviewFragment()))
        tabs.add(Tab("", CoachClientCoachingFragment()))
        tabs.add(Tab("", CoachClientAccountFragment()))

        tabAdapter.setTabs(tabs)

        // With saving off, the pager does not restore its own state when the activity is
        // recreated, so the screen opens on the tabs as built here.
        pager.isSaveEnabled = false
        pager.adapter = tabAdapter
        // Keeps up to three pages on each side alive. From tab 0, pages 0 to 3 stay in memory and
        // page 4 is created on demand; from tab 2, all five stay alive.
        pager.offscreenPageLimit = 3

        pager.pageMargin = resources.getDimension(R.dimen.keyline1).toInt()
        pager.setPageMarginDrawable(R.color.bg_screen_secondary)
        tab_layout.setupWithViewPager(pager)
        tab_layout.setSelectedTabIndicatorColor(primaryColor.currentColor())
        val tabIcons = listOf(
            R.drawable.ic_plan,
            R.drawable.ic_level,
            R.drawable.ic_note,
            R.drawable.ic_stopwatch,
            R.drawable.ic_person)
        tabIcons.forEachIndexed { index, icon ->
            tab_layout.getTabAt(index)?.setIcon(icon)
        }

        // The first tab starts highlighted in the primary colour and the rest start grey, matching
        // the pager's first page.
        for (i in 0..tab_layout.tabCount) {
            if (i == 0) {
                tintTabIconPrimary(i)
            } else {
                tintTabIconGrey(i)
            }
        }

        tab_layout.addOnTabSelectedListener(CoachClientDetailActivityInitViewPagerClosure(this))
        pager.addOnPageChangeListener(CoachClientDetailActivityInitViewPagerClosure2(this))

        client_picture.setOnClickListener {
            presenter.profileImageClicked()
        }

        client_info.setOnClickListener {
            presenter.goalClicked()
        }

        fab_button.isHapticFeedbackEnabled = true
        fab_button.setOnClickWithDefaultDelay(CoachClientDetailActivityInitClickListenersClosure3(this))

        fab_button.attachToInsets(main_content)
        val collapsingToolbarParams = collapsing_toolbar.layoutParams
        // The collapsing toolbar grows by the status bar height for the same reason as the toolbar
        // icon above.
        collapsingToolbarParams.height += getStatusBarHeight()

        // The view must be assigned before the lines below, which call presenter.view.
        presenter.view = this
        val navigationItems = presenter.navigationFabInteractor.getNavigationItemsAvailableForCurrentClub()
        presenter.navigationItems = navigationItems

        // Without a coach client the FAB and the clickable info block are turned off.
        // onActivityResult turns them back on after request code 10 succeeds.
        if (!presenter.userDetails.hasCoachClient()) {
            presenter.view.hideNavigationFab()
            presenter.view.disableClientInfo()
        }

        presenter.loadClient()
        activateClientCoachClientPresenter.view = this
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        toolbar.inflateMenu(R.menu.menu_coach_client)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_coach_client_contact) {
            // With no message options the contact item does nothing, but it still returns true so
            // the click counts as consumed.
            if (presenter.messageOptions.size > 0) {
                presenter.view.showMessageOptions(presenter.messageOptions)
            }
            return true
        } else if (item.itemId == android.R.id.home) {
            // The home arrow goes through onBackPressed and then still falls through to super.
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * All closing, including back, goes through here. A standalone screen hands off to the
     * presenter; otherwise closeWithAnimation calls super.finish, which avoids re-entering this
     * override.
     */
    override fun finish() {
        if (presenter.isStandalone) {
            presenter.onNavigationFinished()
        } else {
            presenter.view.closeWithAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing here pairs with the weekDiaryBus subscription added in onResume, so
        // pause/resume cycles do not pile up listeners or keep loads running in the background.
        presenter.subscriptions.clear()
        activateClientCoachClientPresenter.subscriptions.clear()
        activateClientCoachClientPresenter.inviteSubscriptions.clear()
    }

    override fun onDestroy() {
        // Dismissed before super so the dialog window does not outlive the activity.
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Applied each time the menu is prepared; onResume and hideContactMenu invalidate the menu
        // to trigger this.
        menu.findItem(R.id.menu_coach_client_contact).isVisible = isContactMenuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Forces onPrepareOptionsMenu to run again so the contact item reflects
        // isContactMenuVisible.
        invalidateOptionsMenu()
        presenter.loadData()
        // Each diary bus event makes the presenter reload and requery. The subscription lives only
        // until the next onPause.
        presenter.subscriptions.add(presenter.weekDiaryBus.subscribe(WeekDiaryBus.subject, Action1 {
            presenter.reloadDataAndRequery() }))
        presenter.loadCalendar()
        presenter.loadPlans()
        activateClientCoachClientPresenter.loadSelectedClient()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image picker results are checked first. Request code 10 with RESULT_OK is the only other
        // case handled here.
        if (presenter.imagePickerController.isImagePickerRequest(requestCode)) {
            presenter.imagePickerController.handleActivityResult(requestCode, resultCode, data, CoachClientDetailPresenterOnActivityResultClosure(presenter))
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            presenter.view.showNavigationFab()
            presenter.view.enableClientInfo()
            presenter.view.showLoader()
            // Drops in-flight loads before the full reload, so older results cannot overwrite the
            // newer client data.
            presenter.subscriptions.clear()
            presenter.loadData()
            presenter.loadClient()
        }
        // Every fragment gets every result, whichever branch ran above, so the tab fragments can
        // react to their own requests.
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun setAge(age: String) {
        coach_client_age.text = age
    }

    override fun setGender(gender: Gender) {
        coach_client_gender.setImageResource(gender.drawableResId)
        coach_client_gender.setVisible()
        // Once the gender icon is shown, the age text gets a start margin of content_spacing so it
        // sits apart from the icon.
        val ageParams = coach_client_age.layoutParams as ConstraintLayout.LayoutParams
        ageParams.marginStart = resources.getDimensionPixelSize(R.dimen.content_spacing)
        coach_client_age.layoutParams = ageParams
    }

    override fun setName(name: String) {
        coach_name.text = name
    }

    override fun setProfileImage(url: String) {
        // Loads the 220x220 thumbnail variant and crops it to fill the picture view.
        imageLoader.loadThumbnail(url, ImageQualityPath.PROFILE_PICTURE_THUMB_220_220)
            .centerCrop()
            .intoView(client_picture)
    }

    override fun showNavigationFab() {
        fab_button.visibility = View.VISIBLE
    }

    override fun hideNavigationFab() {
        fab_button.visibility = View.GONE
    }

    override fun setupNavigationFab(navigationItems: MutableList<NavigationItem>) {
        val listener = object : NavigationFabItemHolder.Listener {
            override fun onDismissed() {
                presenter.onNavigationFinished()
            }

            override fun onNavigationItemSelected(navigationItem: NavigationItem) {
                presenter.navigationFabSelected(navigationItem)
                presenter.onNavigationFinished()
            }
        }

        // The FAB is attached to the root layout at index 0 before its list is shown.
        fab_button.attachToParent(main_layout, 0)
        // Dismissing and choosing both end in onNavigationFinished; choosing first reports the
        // picked item to the presenter.
        fab_button.showNavigationList(navigationItems, listener)
    }

    override fun collapseNavigationFab() {
        fab_button.hideNavigationList()
    }

    override fun showGoal(goal: String) {
        coach_client_goal.setVisible()
        coach_client_goal.text = goal
    }

    override fun hideGoal() {
        // Unlike the pro badge, the goal is removed from layout, so the header shrinks when there
        // is no goal.
        coach_client_goal.setGone()
    }

    override fun showProBadge() {
        pro_badge.setVisible()
        pro_circle.setVisible()
    }

    override fun hideProBadge() {
        // Invisible rather than gone, so the badge keeps its space and the header layout does not
        // shift.
        pro_badge.setInvisible()
        pro_circle.setInvisible()
    }

    override fun hideContactMenu() {
        isContactMenuVisible = false
        invalidateOptionsMenu()
    }

    override fun showLoader() {
        showLoadingDialog(R.string.loading)
    }

    /**
     * Hides the inline progress view and dismisses the dialog that showLoader shows.
     */
    override fun hideLoader() {
        // Hides both the inline progress view and any loading dialog, whichever one is showing.
        progress_loader.setGone()
        loadingDialog?.dismiss()
    }

    override fun showImagePickDialog() {
        // The string array is spread into an ArrayList because createOptionsDialog takes a list of
        // options.
        val imagePickOptions = arrayListOf(*resources.getStringArray(R.array.image_pick_options))
        dialogFactory.createOptionsDialog(imagePickOptions, FeedbackDialogClickListener(this), null).show()
    }

    override fun shouldShowClientInvitationDialog(): Boolean {
        // Defaults to false when the launching intent has no such extra.
        return intent.getBooleanExtra(EXTRA_SHOW_CLIENT_INVITATION, false)
    }

    override fun showClientInvitation(gender: Gender?, firstname: String, email: String) {
        // Runs only once per activity instance. After dialogClosed removes the fragment, the field
        // stays initialized, so later calls show nothing.
        if (!::clientInvitationDialog.isInitialized) {
            clientInvitationDialog = CoachClientInvitationDialogFragment.newInstance(gender, firstname, email)
            supportFragmentManager.beginTransaction()
                .replace(client_invitation_holder.id, clientInvitationDialog)
                .commitAllowingStateLoss()
            // Raises the holder above its siblings so the dialog fragment is drawn on top of the
            // screen.
            client_invitation_holder.bringToFront()
            clientInvitationDialog.listener = object : CustomDialogFragment.Listener {
                override fun dialogClosed() {
                    supportFragmentManager
                        .beginTransaction()
                        .remove(clientInvitationDialog)
                        .commitAllowingStateLoss()
                }

                override fun onPositiveClicked() {
                    // Only the positive button does anything; negative and neutral leave the
                    // dialog as it is.
                    activateClientCoachClientPresenter.sendInvite()
                }

                override fun onNegativeClicked() {
                }

                override fun onNeutralClicked() {
                }
            }
        }
    }

    override fun showNotActivated() {
        dialogFactory.createMessageDialogFromResource(R.string.error_no_member_email).show()
    }

    override fun showManualActivationPrompt() {
        val message = resources.getString(R.string.activation_by_coach_warning)
        val dialog = dialogFactory.createPromptDialogFromString(message)
        dialog.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                // Activation starts before the prompt is dismissed; cancelling just closes the
                // prompt.
                activateClientCoachClientPresenter.activateClient()
                dialog?.dismiss()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.dismiss()
            }
        }
        dialog.show()
    }

    override fun showEditClient() {
        startActivity(Intent(this, EditClientBasicInfoActivity::class.java))
    }

    override fun showNetworkError() {
        dialogFactory.createMessageDialogFromResource(R.string.error_action_requires_network).show()
    }

    override fun showError(error: Throwable) {
        dialogFactory.createMessageDialogFromResource(R.string.error_no_network_connection).show()
    }

    override fun showProgress() {
        showLoadingDialog(R.string.dialog_coach_client_preparing_activation)
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    override fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    override fun getSelectedDay(): Timestamp? {
        // The cast relies on tab 0 being the plan fragment. The result is null if that fragment
        // has no view yet or its layout has no calendar widget.
        val clientFragment = tabAdapter.tabFragments[0] as CoachClientPlanFragment
        val calendar = clientFragment.view?.findViewById<CalendarWidget>(R.id.calendar_widget)
        return calendar?.selectedDay
    }

    override fun enableClientInfo() {
        client_info.isClickable = true
    }

    override fun showMessageOptions(messageOptions: List<MessageOption>) {
        // Labels are built in the same order as messageOptions, so the nth label belongs to the
        // nth option passed to the listener.
        val clientNames = ArrayList<String>()
        for (messageOption in messageOptions) {
            clientNames.add(resources.getString(messageOption.nameResId))
        }

        dialogFactory.createOptionsDialog(
            clientNames,
            DialogOptionClickListener(this, messageOptions),
            null
        ).show()
    }

    override fun disableClientInfo() {
        client_info.isClickable = false
    }

    override fun showMessage(message: String) {
        // The sent-to text is a format string, and the message fills its placeholder.
        val messageText = resources.getString(R.string.invite_email_sent_to).format(message)
        dialogFactory.createMessageDialog(messageText).show()
    }

    /**
     * Each call dismisses any dialog still showing from an earlier call and makes a new one. It is
     * not cancelable, so it stays until dismissed here.
     */
    private fun showLoadingDialog(loadingTextResId: Int) {
        // Dismissing first means two quick calls, such as showLoader then showProgress, leave one
        // dialog on screen instead of two stacked dialogs.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(this, loadingTextResId)
        loadingDialog!!.accentColor = accentColor.currentColor()
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    override fun closeWithAnimation() {
        // Calls the superclass finish directly; calling the overridden finish from here would send
        // a non-standalone screen straight back into this method.
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    /**
     * Used for the highlighted tab; tintTabIconGrey is its unselected counterpart.
     */
    fun tintTabIconPrimary(index: Int) {
        tab_layout.getTabAt(index)?.icon?.tint(primaryColor.currentColor())
    }

    fun tintTabIconGrey(index: Int) {
        tab_layout.getTabAt(index)?.icon?.tint(ContextCompat.getColor(this, R.color.medium_grey))
    }

    companion object {

        /**
         * Indexed in the same order as the tabs added in onCreate; onCreate uses entry 0 for the
         * initial toolbar title.
         */
        val tabTitles = listOf(
            R.string.plan,
            R.string.performance,
            R.string.coach_client_tab_notes,
            R.string.note_type_coaching,
            R.string.account
        )

        /**
         * Intent extra key read by shouldShowClientInvitationDialog.
         */
        private const val EXTRA_SHOW_CLIENT_INVITATION = "show_client_invitation_dialog"
    }
}
