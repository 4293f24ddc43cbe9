/*
 * Screen that shows the notification list and implements the presenter's View callbacks. onCreate
 * inflates the layout, injects dependencies, styles the toolbar and system bars, and wires
 * pull-to-refresh to the presenter's sync. It then binds a list adapter, attaches itself as the
 * presenter's view and starts the first load. It also marks all notifications as viewed through
 * the presenter's subscription set. onPause clears that set, and onResume logs the screen to
 * analytics.
 */
package velrato.android.virtuagym.presentation.screen.notificationcenter.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.subscribeIgnoringResult
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.db.notification.operation.MarkAllNotificationsViewed
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.virtuagym.presentation.screen.notificationcenter.presenter.NotificationCenterPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_notification_center.*
import javax.inject.Inject

class NotificationCenterActivity : BaseActivity(), NotificationCenterPresenter.View {
    override fun isScreenActive(): Boolean = true

    @Inject lateinit var presenter: NotificationCenterPresenter
    @Inject lateinit var adapter: NotificationCenterAdapter

    /**
     * Replaces the whole list and redraws every row. Row identity comes from the adapter's stable
     * timestamp ids.
     */
    override fun showNotifications(notifications: List<Notification>) {
        adapter.notifications = notifications
        adapter.notifyDataSetChanged()
    }

    override fun scrollToTop() {
        list.scrollToPosition(0)
    }

    companion object {}

    /**
     * The transition is applied after super.finish so that it replaces the default exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    /**
     * The icon and text are set on every call, whichever way visibility goes.
     */
    override fun showEmptyState(isEmpty: Boolean) {
        no_content.visibility = if (isEmpty) View.VISIBLE else View.GONE
        no_content.setContentRes(R.drawable.ic_no_notifications, R.string.no_notifications_yet)
    }

    override fun stopRefreshing() {
        swipe_refresh.isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_center)
        // Injection must come after setContentView and before any use of presenter or
        // analyticsInteractor below.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.notification_center_title)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        list.bindElevationOnScroll(toolbar)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        swipe_refresh.setOnRefreshListener { presenter.syncNotifications() }

        list.layoutManager = LinearLayoutManager(this)
        // The field is reassigned before it is bound, so showNotifications updates the same
        // adapter instance the list displays.
        adapter = NotificationCenterAdapter()
        list.adapter = adapter
        list.applyStatusInsets()

        // Must precede loadNotifications, whose result callback calls view.showNotifications.
        presenter.view = this
        presenter.loadNotifications()

        /* Mark all notifications as viewed */
        presenter.subscriptions.add(MarkAllNotificationsViewed().toSingle().singleIoMain().subscribeIgnoringResult())
    }

    override fun onPause() {
        super.onPause()
        // Unsubscribes a pending load and the mark-viewed call if they have not finished. The sync
        // callbacks are not in this set and still run.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        // isScreenActive is always true here, so the screen is logged on every resume.
        if (presenter.view.isScreenActive()) {
            presenter.analyticsInteractor.logScreen(AnalyticsScreen.NOTIFICATION_CENTER)
        }
    }
}
