package velrato.android.virtuagym.presentation.screen.ixretix._page.user.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.ixretix.IxreTixBus
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItemMapper
import velrato.android.common.domain.api.userfollowings.requester.UserFollowingsRequester
import velrato.android.common.domain.api.usersearch.requester.UserSearchRequester
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.extensions.singleIoMain
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class SearchUsersPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var userListBus: UserListBus
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var userListItemMapper: UserListItemMapper
    @Inject lateinit var ixreTixBus: IxreTixBus
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var userSearchRequester: UserSearchRequester
    @Inject lateinit var userFollowingsRequester: UserFollowingsRequester

    lateinit var view: View

    var query: String? = null

    val subscriptions = CompositeSubscription()

    /** Each page asks for 30 users, like the group search; page 1 replaces the list, later pages are appended. */
    fun loadPage(page: Int) {
        subscriptions.add(userSearchRequester.searchUsers(query.orEmpty(), page, 30)
            .map(MappingFunc(this))
            .singleIoMain()
            .subscribe({
                @Suppress("UNCHECKED_CAST") val items = it as List<UserListItem>
                if (page == 1) view.showUsers(items) else view.addUsers(items)
            }, OnErrorLogException()))
    }

    interface View {
        fun resetPagination()
        fun showUsers(items: List<UserListItem>)
        fun addUsers(items: List<UserListItem>)
    }
}
