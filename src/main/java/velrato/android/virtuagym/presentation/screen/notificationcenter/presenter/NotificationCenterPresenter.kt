/*
 * Loads the newest stored notifications and triggers a background notification sync for the
 * notification screen. loadNotifications queries the local notification table, maps the cursor
 * rows to Notification objects through the repository's mapper, passes them through singleIoMain
 * and hands the list to the view. syncNotifications enqueues the notification sync work, and its
 * first callback reloads the list from the database. The view must be assigned before either
 * method runs, because both reach it from callbacks. The host screen adds its own work to
 * subscriptions and clears it on pause.
 */
package velrato.android.virtuagym.presentation.screen.notificationcenter.presenter

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.extensions.subscribeWithAction
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.domain.db.notification.NotificationDataMapper
import velrato.android.virtuagym.domain.db.notification.NotificationRepository
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class NotificationCenterPresenter @Inject constructor(
) : ScreenPresenter() {
    /**
     * Shared with the activity, which adds its mark-viewed call and clears the set in onPause.
     * clear unsubscribes everything but leaves the composite usable, so later loads can still be
     * added.
     */
    val subscriptions = CompositeSubscription()

    @Inject lateinit var notificationRepository: NotificationRepository
    @Inject lateinit var notificationDataMapper: NotificationDataMapper
    @Inject lateinit var syncWorkerManager: SyncWorkerManager
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    interface View {
        fun showEmptyState(isEmpty: Boolean)
        fun stopRefreshing()
        fun showNotifications(notifications: List<Notification>)
        fun scrollToTop()
        fun isScreenActive(): Boolean
    }

    /**
     * Reading this before the activity assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var view: View

    fun loadNotifications() {
        // Latest 50 notifications that are not deleted, newest first
        val builder = create()
        builder.from("notification")
        builder.where("deleted")
        builder.isEqualTo(0)
        builder.orderBy("timestamp DESC")
        builder.limit(50)

        // Registering the load here means a pause cancels it, so a late result is not delivered to
        // a paused screen.
        subscriptions.add(
                select(builder.build())
                        .map(MapCursorToEntitiesFunction(notificationRepository.mapper))
                        .singleIoMain()
                        .subscribeWithAction { notifications ->
                            view.showNotifications(notifications)
                        }
        )
    }

    fun syncNotifications() {
        // The first callback reloads from the database and stops the spinner. The second only
        // stops the spinner, so the pull-to-refresh indicator is dismissed on both paths.
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.NOTIFICATION_SYNC.type).observeWorkState({
            loadNotifications()
            view.stopRefreshing()
        }, {
            view.stopRefreshing()
        })

        // Runs right after enqueueing, not after the sync finishes, so the list jumps to the top
        // before any reload arrives.
        view.scrollToTop()
    }
}
