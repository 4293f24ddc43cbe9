/*
 * Builds the settings screen, hides rows based on the user's role and the club's features, and
 * sends each row tap to the presenter's navigator. It also serves as the presenter's View, showing
 * sync status, API errors, logout dialogs and logout progress. onCreate injects dependencies
 * first, then sets up the layout and click handlers, and only then attaches itself as
 * presenter.view. Each onResume starts a fresh network-state and sync-text refresh, and onPause
 * clears the presenter's subscriptions. Tapping logout checks WorkManager for pending or running
 * default sync work, and shows either an info dialog or a confirmation dialog.
 */
package velrato.android.virtuagym.presentation.screen.settings.main.view

import velrato.android.common.extensions.setVisible
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.sync.worker.SyncType
import velrato.android.common.extensions.applyStartInsets
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.ui.activity.presentation.widget.activity.cardio.CardioDialogs
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionOverviewModel
import velrato.android.virtuagym.presentation.screen.settings.main.presenter.SettingsPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_settings.*
import javax.inject.Inject

class SettingsActivity : BaseActivity(), SettingsPresenter.View {

    @Inject
    lateinit var presenter: SettingsPresenter
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var clubFeatures: ClubFeatures
    @Inject
    lateinit var accentColor: AccentColor
    @Inject
    lateinit var dialogFactory: DialogFactory
    @Inject
    lateinit var connectionOverviewModel: ConnectionOverviewModel

    /**
     * Set only in showLogoutProgress, so hideLogoutProgress must check whether it is initialized
     * before dismissing it.
     */
    lateinit var loggingOutDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // Injection must happen before the checks below read userDetails, clubFeatures or
        // connectionOverviewModel, because reading an unset lateinit field throws.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        toolbar.setStatusBarPadding()
        val toolbarTitle = R.string.settings
        supportActionBar?.setTitle(toolbarTitle)
        displayBackArrow(toolbar)

        scroll_view.syncScrollWith(toolbar)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)
        // The label combines the localized prefix with fixed text.
        app_version.text = resources.getString(R.string.settings_label_version) + " 10.0.5"

        /* Hide the developer settings */
        dev_settings.setGone()

        /* Hide help and notification settings for accounts with coaching features */
        if (userDetails.hasCoachingFeatures()) {
            notification_settings.setGone()
            help_settings.setGone()
        }

        /* Hide player_settings if the club doesn't have the feature */
        if (!clubFeatures.hasPlayerFeature()) {
            player_settings.setGone()
        }

        // The device connections row is hidden only when all three hold: the user is a coach, the
        // club has the privacy feature, and the model lists no connected devices. For a coach at a
        // club without that feature, the row stays visible even with no devices.
        if (userDetails.isCoach) {
            /* Hide access_settings for coaches that are not employees */
            if (!userDetails.isEmployee) {
                access_settings.setGone()
            }

            /* Hide privacy_settings when the club has the privacy feature */
            if (clubFeatures.hasPrivacyFeature()) {
                privacy_settings.setGone()

                // Hide device connections when there are none
                if (connectionOverviewModel.connectedZallaFenDevices.isEmpty()) {
                    devices_connections_settings.setGone()
                }
            }
        }

        // Fill the space left below the settings items
        empty_spacing.post {
            // Run inside post so the views have been laid out and report real heights. If reading
            // the display throws or gives null, the screen height comes from displayMetrics.
            val screenHeight = runCatching { display }.getOrNull()?.height ?: resources.displayMetrics.heightPixels
            val itemsHeight = settings_items.height
            val toolbarHeight = toolbar.height
            // For example, a 1920 px screen with 1400 px of items and a 200 px toolbar gives a 320
            // px spacer. With 1800 px of items the result is -80, so the spacer is left as it is.
            val gapHeight = screenHeight.minus(itemsHeight + toolbarHeight)
            if (gapHeight >= 0) {
                empty_spacing.layoutParams.height = gapHeight
            }
        }

        dev_settings.setOnClickWithDefaultDelay {
            presenter.navigator.openDevSettings()
        }
        account_settings.setOnClickWithDefaultDelay {
            presenter.navigator.openAccountSettings()
        }
        player_settings.setOnClickWithDefaultDelay {
            presenter.navigator.openTrainingSettings()
        }
        notification_settings.setOnClickWithDefaultDelay {
            presenter.navigator.openNotificationSettings()
        }
        devices_connections_settings.setOnClickWithDefaultDelay {
            presenter.navigator.openConnectionOverview()
        }
        privacy_settings.setOnClickWithDefaultDelay {
            presenter.navigator.openPrivacySettings()
        }
        help_settings.setOnClickWithDefaultDelay {
            presenter.navigator.openHelpSettings()
        }
        access_settings.setOnClickWithDefaultDelay {
            presenter.navigator.openAccessSettings()
        }
        // Unlike the other rows, this handler is passed as a
        // SettingsActivityInitClickListenersClosure9 built with this activity.
        sync_settings.setOnClickWithDefaultDelay(SettingsActivityInitClickListenersClosure9(this))
        logout_settings.setOnClickWithDefaultDelay {
            val workManager = WorkManager.getInstance(presenter.syncWorkerManager.context)
            // get() waits on the future until WorkManager returns the work infos for the unique
            // default sync work.
            val states = workManager.getWorkInfosForUniqueWork(SyncType.DEFAULT.type).get()
            // A sync counts as running while it is enqueued or running
            val isSyncRunning = states.any {
                it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING
            }
            // The outcome goes through presenter.view, which is this activity once onCreate has
            // finished. An empty list counts as no sync running, so the logout confirmation
            // appears.
            if (isSyncRunning) {
                presenter.view.showSyncProgress()
            } else {
                presenter.view.showLogoutConfirmation()
            }
        }

        scroll_view.applyStartInsets()

        // The view is attached only after all listeners are set, so the refresh scheduled in
        // onResume can report back to this activity.
        presenter.view = this
    }

    override fun onPause() {
        super.onPause()
        // Subscriptions are dropped whenever the screen leaves the foreground; onResume refreshes
        // the network state and the sync text again.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        // These refreshes report back through the View methods below, such as setLastSyncTime,
        // showSyncEnabled and showApiError.
        presenter.refreshNetworkState()
        presenter.scheduleSyncTextRefresh()
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.SETTINGS)
    }

    override fun setLastSyncTime(lastSyncTime: CharSequence) {
        // Showing the last sync time also hides any earlier error message. showApiError does the
        // reverse: it blanks the subtitle and sets an error.
        sync_settings.findViewById<TextView>(R.id.subtitle).apply { text = lastSyncTime; setVisible() }
        sync_settings.findViewById<TextView>(R.id.error_message).setGone()
    }

    override fun showSyncEnabled() {
        // Rotation is reset to 0 on both axes so the icon rests flat even if the stopped animation
        // left it turned.
        sync_settings.stopSyncAnimation()
        sync_settings.getNavigationIcon().clearAnimation()
        sync_settings.getNavigationIcon().rotationY = 0f
        sync_settings.getNavigationIcon().rotationX = 0f
    }

    override fun showSyncDisabled() {
        // The icon keeps the spin that tapping the sync row started until showSyncEnabled stops it.
    }

    override fun showLogoutProgress() {
        // Each call makes a new dialog and replaces the stored one, so hideLogoutProgress
        // dismisses only the latest one.
        loggingOutDialog = LoadingDialog(this, R.string.logging_out)
        loggingOutDialog.accentColor = accentColor.getColor()
        // Not cancelable, so the back button cannot close the progress dialog while logout runs.
        loggingOutDialog.setCancelable(false)
        loggingOutDialog.show()
    }

    override fun hideLogoutProgress() {
        if (::loggingOutDialog.isInitialized) {
            loggingOutDialog.dismiss()
        }
    }

    override fun showSyncProgress() {
        CardioDialogs.showDialog(R.string.info, dialogFactory, R.string.logout_sync_in_progress)
    }

    override fun showLogoutConfirmation() {
        val dialog = dialogFactory.createPromptDialog(
                R.string.dialog_title_logout,
                R.string.logout_confirmation
        )
        dialog.listener = object : OkCancelDialog.Listener {

            override fun onOkClicked(dialog: Dialog?) {
                // Logout starts before the prompt is dismissed; cancel only closes the prompt and
                // never calls the presenter.
                presenter.logout()
                dialog?.dismiss()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }
        }
        dialog.show()
    }

    override fun finish() {
        super.finish()
        // The slide-out transition runs on every finish, whatever caused it.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun showApiError(message: String) {
        sync_settings.findViewById<TextView>(R.id.subtitle).text = ""
        sync_settings.setErrorMessage(message)
    }

    companion object {}
}
