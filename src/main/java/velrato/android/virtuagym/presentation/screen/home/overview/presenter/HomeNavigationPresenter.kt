/*
 * Keeps the home screen's bottom tabs in step with the club's features and puts the
 * unread-notification badge on the Me tab. refreshTabs asks HomeScreenTabsInteractor for tabs,
 * swaps them in only when their fragment classes differ, and then selects the first tab. selectTab
 * either shows a tab or refreshes it on a repeat tap. view must be set before either call.
 */
package velrato.android.virtuagym.presentation.screen.home.overview.presenter

import rx.subscriptions.CompositeSubscription
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.db.notification.NotificationRepository
import velrato.android.virtuagym.presentation.screen.home.me.view.HomeMeFragment
import velrato.android.virtuagym.presentation.screen.home.overview.model.HomeScreenTabsInteractor
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import javax.inject.Inject

class HomeNavigationPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var homeScreenTabsInteractor: HomeScreenTabsInteractor
    @Inject lateinit var notificationRepository: NotificationRepository
    @Inject lateinit var syncBus: SyncBus

    lateinit var view: View
    val subscriptions = CompositeSubscription()
    /**
     * Starts empty, so the first refreshTabs always counts as a change.
     */
    var items: List<BottomNavigationItem> = listOf()

    interface View {
        fun setTabBadgeCount(position: Int, count: Int)
        fun setTabColors()
        fun rebuildPages()
        fun showTabs(items: List<BottomNavigationItem>)
        fun hideNavigationItems()
        fun rememberSelectedTab(position: Int)
        fun showTab(position: Int)
    }


    fun refreshTabs() {
        val tabs = homeScreenTabsInteractor.getTabs()
        // The same classes in the same order keep the current items and their fragments, and the
        // new list is dropped. For example, [MyPlan, Explore, Me] against [MyPlan, Community,
        // Explore, Me] differs, so the pages are rebuilt and the selection returns to tab 0.
        if (tabs.map { it.fragment?.javaClass } != items.map { it.fragment?.javaClass }) {
            items = tabs
            view.showTabs(items)
            view.rebuildPages()
            if (items.isNotEmpty()) selectTab(0, false)
        }
        view.setTabColors()
        // Looked up after any swap, so the badge lands on the Me tab's current position. A result
        // of -1 (no Me tab) skips the count query.
        val meTab = items.indexOfFirst { it.fragment is HomeMeFragment }
        if (meTab >= 0) {
            // Each refresh adds another count query to subscriptions.
            subscriptions.add(notificationRepository.countUnviewed().singleIoMain().subscribeOnSuccess { view.setTabBadgeCount(meTab, it) })
        }
    }

    fun selectTab(position: Int, wasSelected: Boolean) {
        // Runs even for an out-of-range position, before the early return.
        view.hideNavigationItems()
        val item = items.getOrNull(position) ?: return
        // A repeat tap refreshes the tab already shown instead of binding it again.
        if (wasSelected) {
            item.navItemView?.refreshView()
        } else {
            item.bindView()
            view.showTab(position)
            view.rememberSelectedTab(position)
        }
    }
}
