/*
 * Handles taps on one notification row. item, view and deeplinkHandler must be set before
 * onItemClicked runs.
 */
package velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.presenter

import rx.subscriptions.CompositeSubscription
import android.net.Uri
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import velrato.android.virtuagym.domain.db.notification.NotificationDataMapper
import velrato.android.virtuagym.domain.db.notification.operation.ReplaceNotifications
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler

/**
 * A tapped notification is stored as viewed and its deep link is opened.
 */
class NotificationItemPresenter {
    lateinit var deeplinkHandler: DeeplinkHandler
    lateinit var notificationDataMapper: NotificationDataMapper

    lateinit var view: View
    val subscriptions = CompositeSubscription()
    lateinit var item: Notification

    interface View {
        fun showAsRead()
        fun showUnviewedState()
    }

    fun onItemClicked() {
        // Only the first tap on an unviewed item saves it; later taps still open the deep link.
        if (!item.isViewed) {
            item.isViewed = true
            item.isDirty = true
            // Captured in a local so the background write saves this notification even if item is
            // reassigned before the write runs.
            val viewedItem = item
            // GlobalScope is not tied to the view, so the write can outlive the screen. The row is
            // shown as read without waiting for the write.
            GlobalScope.launch { ReplaceNotifications(listOf(viewedItem)).execute() }
            view.showAsRead()
        }
        // Null or empty links are skipped.
        item.deeplink?.takeIf { it.isNotEmpty() }?.let { deeplinkHandler.handleDeepLink(Uri.parse(it)) }
    }
}
