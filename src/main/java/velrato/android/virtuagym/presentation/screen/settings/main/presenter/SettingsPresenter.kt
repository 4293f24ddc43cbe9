/*
 * Drives the main settings screen: it shows either a stored API error or a relative last-synced
 * time, runs logout inside a coroutine launched on scope, and enqueues a manual full sync. A
 * manual sync disables the sync control and sets manualSyncRunning while the work reports RUNNING.
 * On success or failure it re-enables the control according to connectivity and starts a
 * per-second refresh of the sync text. The view must be assigned before any method runs.
 */
package velrato.android.virtuagym.presentation.screen.settings.main.presenter

import android.text.format.DateUtils

import androidx.work.WorkInfo

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeIoMain
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.extensions.subscribeUnit
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.launch

import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class SettingsPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var sessionHandler: SessionHandler

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    /**
     * Lateinit; calling any method before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    // This is used to hide the 'last synced at' text while a manual sync is running
    var manualSyncRunning = false

    val subscriptions = CompositeSubscription()
    /**
     * Kept separately from the composite so a new manual sync can cancel only the running text
     * refresh.
     */
    var syncTextSubscription: Subscription? = null

    fun showSyncStatus() {
        val apiError = VelratoAppBase.prefs.getString("latest_api_error", "")

        // The error wins only when it is non-empty and the user is not logged in; otherwise the
        // sync time is shown.
        if (apiError.isNotEmpty() && !VelratoAppBase.prefs.isLoggedIn()) {
            view.showApiError(apiError)
        } else {
            val lastSyncTime = CommonSyncTimestampTracker.getLastSyncTimestamp(CommonSyncTimestampTracker.Options.SYNC).millis
            val lastSyncTimeText: CharSequence =
                if (lastSyncTime > 0) {
                    // A minResolution of 0 lets syncs only seconds old be reported in seconds; a
                    // stored timestamp of 0 or less gives "-".
                    DateUtils.getRelativeTimeSpanString(lastSyncTime, System.currentTimeMillis(), 0, DateUtils.FORMAT_ABBREV_ALL)
                } else {
                    "-"
                }

            view.setLastSyncTime(lastSyncTimeText)
        }
    }

    fun logout() {
        view.showLogoutProgress()

        // Progress is hidden, navigation happens and the screen finishes only after
        // sessionHandler.logout returns inside the coroutine.
        scope.launch {
            sessionHandler.logout()

            view.hideLogoutProgress()

            navigator.openCoachingOrCmaAccess(null, false)
            view.finish()
        }
    }

    fun onSyncSettingsClicked() {
        // Stops a previous per-second refresh so two intervals never update the text at once.
        syncTextSubscription?.takeIf { !it.isUnsubscribed }?.unsubscribe()

        view.showSyncDisabled()

        // Both outcomes reset the flag, restore the control from current connectivity and restart
        // the text refresh.
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.FULL_SYNC.type).observeWorkState(
            onSuccess = {
                manualSyncRunning = false
                refreshNetworkState()
                scheduleSyncTextRefresh()
            },
            onFailure = {
                manualSyncRunning = false
                refreshNetworkState()
                scheduleSyncTextRefresh()
            },
            onWorkInfo = { workInfo ->
                if (workInfo.state == WorkInfo.State.RUNNING) {
                    manualSyncRunning = true
                    // Logged on each RUNNING update that arrives.
                    analyticsInteractor.logSyncStarted("manual_settings")
                }
            })
    }

    fun scheduleSyncTextRefresh() {
        val lastSyncAt = CommonSyncTimestampTracker.getLastSyncTimestamp(CommonSyncTimestampTracker.Options.SYNC).millis
        // Example: last sync 20 s ago gives 20000 < 60000, so a refresh runs; 90 s ago, or a
        // timestamp of 0, gives one update only.
        val shouldRefreshSyncTextFor60Sec = System.currentTimeMillis() - lastSyncAt < DateUtils.MINUTE_IN_MILLIS

        showSyncStatus()

        // take(60) ends the interval after 60 ticks, the first one second after scheduling, so the
        // relative text keeps counting for about a minute.
        if (shouldRefreshSyncTextFor60Sec) {
            // Schedule a refresh of the Sync Text Count
            syncTextSubscription = Observable
                .interval(1, 1, TimeUnit.SECONDS, Schedulers.io())
                .take(60)
                .observeIoMain()
                .subscribeUnit {
                    // Make sure not to flip-flop between 'syncing in progress' and 'last synced x ago text'
                    if (!manualSyncRunning) {
                        showSyncStatus()
                    }
                }
            // Also added to the composite so clearing it stops the refresh.
            syncTextSubscription?.let { subscriptions.add(it) }
        }
    }

    /**
     * The sync control is enabled only when the network detector reports a connection.
     */
    fun refreshNetworkState() = when {
        networkDetector.isConnected() -> view.showSyncEnabled()
        else -> view.showSyncDisabled()
    }

    interface View {
        fun showApiError(apiErrorMessage: String)
        fun setLastSyncTime(text: CharSequence)
        fun showLogoutProgress()
        fun hideLogoutProgress()
        fun showSyncProgress()
        fun showLogoutConfirmation()
        fun showSyncDisabled()
        fun showSyncEnabled()
        fun finish()
    }
}
