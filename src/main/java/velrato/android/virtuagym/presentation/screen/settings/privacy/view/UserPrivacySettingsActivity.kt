/*
 * Shows the user's privacy settings, lets the user change them and save them, and acts as the View
 * for UserPrivacySettingsPresenter. onCreate injects dependencies, gives each setting row and info
 * button a click listener with its own integer code, binds itself to the presenter and fills the
 * option lists in the presenter's model. onResume loads the settings through the presenter's
 * remote interactor when none are held, using UserPrivacyResultHandler codes 0 and 1. The save
 * menu item sends the settings using codes 2 and 3. onPause clears the presenter's subscriptions,
 * and onResume sends the save again if its loading dialog is still showing.
 */
package velrato.android.virtuagym.presentation.screen.settings.privacy.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.applyStartInsets
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.dialog.view.RadioGroupDialogImpl
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.settings.privacy.model.UserPrivacySettingsOption
import velrato.android.virtuagym.presentation.screen.settings.privacy.model.UserPrivacySettingsValueOption
import velrato.android.virtuagym.presentation.screen.settings.privacy.presenter.UserPrivacyResultHandler
import velrato.android.virtuagym.presentation.screen.settings.privacy.presenter.UserPrivacySettingsPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_user_privacy_settings.*
import app.listeners.privacy.UserPrivacySettingsClickListener
import javax.inject.Inject

class UserPrivacySettingsActivity : BaseActivity(), UserPrivacySettingsPresenter.View {

    companion object {}

    @Inject
    lateinit var presenter: UserPrivacySettingsPresenter

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var dialogFactory: DialogFactory

    /**
     * Read by onPrepareOptionsMenu. While false, the save item stays hidden until showSaveMenuItem
     * sets it and invalidates the menu.
     */
    private var menuSaveVisible: Boolean = false
    /**
     * Null until the first showSavingProgress call, and each call replaces it with a new dialog.
     * onResume reads isShowing to tell whether a save was cut off by a pause.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_privacy_settings)

        // Injection runs after setContentView and before any use of presenter, accentColor or
        // dialogFactory. These are lateinit and would throw if read before this line.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        toolbar.title = getString(R.string.privacy)

        toolbar.setStatusBarPadding()
        privacy_content_holder.syncScrollWith(toolbar)

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)

        // Row holders get codes 9 to 17, and the info buttons below get 0 to 8 in the same row
        // order. A row's holder code is therefore its info button code plus nine, for example 17
        // and 8 for the leaderboard.
        visible_name_holder.setOnClickListener(UserPrivacySettingsClickListener(this, 9))
        fit_profile_holder.setOnClickListener(UserPrivacySettingsClickListener(this, 10))
        post_and_folow_holder.setOnClickListener(UserPrivacySettingsClickListener(this, 11))
        progress_pictures_holder.setOnClickListener(UserPrivacySettingsClickListener(this, 12))
        nutrition_updates_awards_holder.setOnClickListener(UserPrivacySettingsClickListener(this, 13))
        achievements_challenges_holder.setOnClickListener(UserPrivacySettingsClickListener(this, 14))
        followers_holder.setOnClickListener(UserPrivacySettingsClickListener(this, 15))
        activities_holder.setOnClickListener(UserPrivacySettingsClickListener(this, 16))
        leaderboard_holder.setOnClickListener(UserPrivacySettingsClickListener(this, 17))

        visible_name_info_button.setOnClickListener(UserPrivacySettingsClickListener(this, 0))
        fit_profile_info_button.setOnClickListener(UserPrivacySettingsClickListener(this, 1))
        post_and_folow_info_button.setOnClickListener(UserPrivacySettingsClickListener(this, 2))
        progress_pictures_info_button.setOnClickListener(UserPrivacySettingsClickListener(this, 3))
        nutrition_updates_awards_info_button.setOnClickListener(UserPrivacySettingsClickListener(this, 4))
        achievements_challenges_info_button.setOnClickListener(UserPrivacySettingsClickListener(this, 5))
        followers_info_button.setOnClickListener(UserPrivacySettingsClickListener(this, 6))
        activities_info_button.setOnClickListener(UserPrivacySettingsClickListener(this, 7))
        leaderboard_info_button.setOnClickListener(UserPrivacySettingsClickListener(this, 8))

        privacy_content_holder.applyStartInsets()

        // The view is bound before the model is read and before onResume, whose presenter.view
        // calls depend on it.
        presenter.view = this
        val settingsModel = presenter.model

        // The lists are built in display order, because showOptionsDialog reports the chosen index
        // into the list it receives. For a club member, EMPLOYEES_OF_MY_CLUB is added, which moves
        // EVERYONE_OF_MY_CLUB from index 2 to index 3.
        settingsModel.postAndFollowOptions.add(UserPrivacySettingsValueOption.PEOPLE_I_FOLLOW)
        settingsModel.postAndFollowOptions.add(UserPrivacySettingsValueOption.FOLLOWERS_OF_FOLLOWERS)
        if (settingsModel.userDetails.isClubMember()) {
            settingsModel.postAndFollowOptions.add(UserPrivacySettingsValueOption.EMPLOYEES_OF_MY_CLUB)
        }
        settingsModel.postAndFollowOptions.add(UserPrivacySettingsValueOption.EVERYONE_OF_MY_CLUB)

        // generalOptions is the post-and-follow order with NOBODY in front. It has four entries
        // for a non-member and five for a club member.
        settingsModel.generalOptions.add(UserPrivacySettingsValueOption.NOBODY)
        settingsModel.generalOptions.add(UserPrivacySettingsValueOption.PEOPLE_I_FOLLOW)
        settingsModel.generalOptions.add(UserPrivacySettingsValueOption.FOLLOWERS_OF_FOLLOWERS)
        if (settingsModel.userDetails.isClubMember()) {
            settingsModel.generalOptions.add(UserPrivacySettingsValueOption.EMPLOYEES_OF_MY_CLUB)
        }
        settingsModel.generalOptions.add(UserPrivacySettingsValueOption.EVERYONE_OF_MY_CLUB)

        // For a club member the order is VISIBLE, VISIBLE_FOR_CLUB, NOT_VISIBLE. Otherwise
        // NOT_VISIBLE sits at index 1.
        settingsModel.leaderboardOptions.add(UserPrivacySettingsValueOption.VISIBLE)
        if (settingsModel.userDetails.isClubMember()) {
            settingsModel.leaderboardOptions.add(UserPrivacySettingsValueOption.VISIBLE_FOR_CLUB)
        }
        settingsModel.leaderboardOptions.add(UserPrivacySettingsValueOption.NOT_VISIBLE)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is inflated into the toolbar, and onPrepareOptionsMenu then decides whether the
        // save item is shown.
        toolbar.inflateMenu(R.menu.menu_save)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // This runs again after each invalidateOptionsMenu call, so the item follows
        // menuSaveVisible. A null menu or a missing item is skipped.
        menu?.findItem(R.id.menu_save)?.isVisible = menuSaveVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                presenter.view.showSavingProgress()
                // The loading dialog is shown before the save request starts, so
                // hideSavingProgress has a dialog to dismiss when a result comes back. userPrivacy
                // is asserted non-null, and the save item only becomes visible through
                // showSaveMenuItem.
                presenter.subscriptions.add(presenter.remoteInteractor.requestSavePrivacySettings(presenter.userPrivacy!!).subscribe(UserPrivacyResultHandler(presenter, 2), rx.functions.Action1<Throwable> { UserPrivacyResultHandler(presenter, 3).call(it) }))
                // Returning true marks the save click as handled. Any other item falls through to
                // the base class.
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // Settings are requested only while presenter.userPrivacy is null, so a resume with
        // settings already held skips loading.
        if (presenter.userPrivacy == null) {
            presenter.view.showLoader()
            presenter.view.hideContent()
            // hideConnectionError hides the no-content view, so this call clears an error left over
            // from an earlier attempt before loading begins.
            presenter.view.hideConnectionError()

            // Handler code 0 gets the request's result and code 1 gets its error. Without a
            // connection no request is sent, and the presenter's showLoadError runs instead.
            if (presenter.networkDetector.isConnected()) {
                presenter.subscriptions.add(presenter.remoteInteractor.requestUserPrivacySettings().subscribe(UserPrivacyResultHandler(presenter, 0), rx.functions.Action1<Throwable> { UserPrivacyResultHandler(presenter, 1).call(it) }))
            } else {
                presenter.showLoadError()
            }
        }

        // A save that was still running when the screen paused was cleared with the other
        // subscriptions; the loading dialog is still up, so the save request is issued again.
        if (loadingDialog?.isShowing == true) {
            presenter.subscriptions.add(presenter.remoteInteractor.requestSavePrivacySettings(presenter.userPrivacy!!).subscribe(UserPrivacyResultHandler(presenter, 2), rx.functions.Action1<Throwable> { UserPrivacyResultHandler(presenter, 3).call(it) }))
        }

        // This runs on every resume, so the screen is logged each time it returns to the
        // foreground.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.SETTINGS_PRIVACY)
    }

    override fun onPause() {
        super.onPause()

        // Load and save requests added in onResume or by the save item are cleared here. onResume
        // issues them again while they are still needed.
        presenter.subscriptions.clear()
    }

    /**
     * Each setter shows the localized name of the chosen option in its row.
     * setProgressChallengesSetting writes to the achievements_challenges row and
     * setActivityUpdatesSetting writes to the activities row.
     */
    override fun setVisibleNameSetting(option: UserPrivacySettingsValueOption) {
        visible_name_value.text = getString(option.nameResId)
    }

    override fun setFitProfileSetting(option: UserPrivacySettingsValueOption) {
        fit_profile_value.text = getString(option.nameResId)
    }

    override fun setPostAndFollowSetting(option: UserPrivacySettingsValueOption) {
        post_and_folow_value.text = getString(option.nameResId)
    }

    override fun setProgressPicturesSetting(option: UserPrivacySettingsValueOption) {
        progress_pictures_value.text = getString(option.nameResId)
    }

    override fun setNutritionUpdatesSetting(option: UserPrivacySettingsValueOption) {
        nutrition_updates_awards_value.text = getString(option.nameResId)
    }

    override fun setProgressChallengesSetting(option: UserPrivacySettingsValueOption) {
        achievements_challenges_value.text = getString(option.nameResId)
    }

    override fun setFollowersSetting(option: UserPrivacySettingsValueOption) {
        followers_value.text = getString(option.nameResId)
    }

    override fun setActivityUpdatesSetting(option: UserPrivacySettingsValueOption) {
        activities_value.text = getString(option.nameResId)
    }

    override fun setLeaderboardSetting(option: UserPrivacySettingsValueOption) {
        leaderboard_value.text = getString(option.nameResId)
    }

    override fun showLoader() {
        loader.setVisible()
    }

    override fun hideLoader() {
        loader.setGone()
    }

    /**
     * The transition is overridden right after super.finish, so every close of this screen uses
     * this animation pair, including the one through closeScreen.
     */
    override fun finish() {
        super.finish()
        // Show reverse animation
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun showSaveMenuItem() {
        menuSaveVisible = true
        // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which reads the
        // flag just set.
        invalidateOptionsMenu()
    }

    /**
     * This pairs with showSettingsContainer. The holder is clickable while faded out and not
     * clickable once it has faded back in.
     */
    override fun hideContent() {
        privacy_content_holder.isClickable = true
        privacy_content_holder.fadeOut()
    }

    override fun hideConnectionError() {
        no_content_view.setGone()
    }

    override fun showConnectionError() {
        // The icon and text are set before the view becomes visible, so it never appears with
        // earlier content.
        no_content_view.setContentRes(drawableRes = R.drawable.ic_no_network_connection, stringRes = R.string.error_no_network_connection)
        no_content_view.visibility = View.VISIBLE
    }

    override fun hideSavingProgress() {
        // This dismisses the dialog opened by showSavingProgress. The call does nothing if no dialog
        // was created.
        loadingDialog?.dismiss()
    }

    override fun closeScreen() {
        // Close current activity
        finish()
    }

    override fun showSettingsContainer() {
        privacy_content_holder.isClickable = false
        privacy_content_holder.fadeIn()
    }

    override fun showError(errorMessage: String) {
        dialogFactory.createMessageDialog(errorMessage).show()
    }

    /**
     * The explanation text comes from the option's explanationResId and is shown through the same
     * message dialog as showError.
     */
    override fun showSettingExplanation(settingsOption: UserPrivacySettingsOption) {
        dialogFactory.createMessageDialog(getString(settingsOption.explanationResId)).show()
    }

    /**
     * A new dialog is built on every call and replaces any earlier reference. Because it is not
     * cancelable, the user cannot dismiss it while a save runs, and it stays until
     * hideSavingProgress.
     */
    override fun showSavingProgress() {
        loadingDialog = LoadingDialog(this, R.string.please_wait)
        // The dialog takes the accent color current at the moment it is created.
        loadingDialog?.accentColor = accentColor.currentColor()
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    override fun showOptionsDialog(titleResId: Int, options: List<UserPrivacySettingsValueOption>, checkedOption: Int, listener: (Int) -> Unit) {
        // Option names are mapped in list order, so the index passed to listener points into
        // options. For example, choosing NOT_VISIBLE from a club member's leaderboard list passes
        // 2. checkedOption marks the entry that starts selected.
        RadioGroupDialogImpl(this, getString(titleResId), options = options.map { getString(it.nameResId) }.toMutableList(), listener = object : RadioGroupDialog.Listener { override fun onOptionSelected(selectedOptionIndex: Int) = listener(selectedOptionIndex) }, preselectedPosition = checkedOption).show()
    }
}
