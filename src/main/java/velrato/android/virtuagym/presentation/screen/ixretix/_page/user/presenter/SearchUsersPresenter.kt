/*
 * Supplies user search pages to the shared UserListPresenter paging. Each page is a search request
 * for the current query, mapped into list items.
 */
package velrato.android.virtuagym.presentation.screen.ixretix._page.user.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.api.userfollowings.requester.UserFollowingsRequester
import velrato.android.common.domain.api.usersearch.requester.UserSearchRequester
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.virtuagym.presentation.screen.ixretix.IxreTixBus
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import velrato.android.virtuagym.presentation.screen.userlist.presenter.UserListPresenter
import rx.Single
import javax.inject.Inject

/** The user search page: a user list whose pages are the users matching the typed query. */
class SearchUsersPresenter @Inject constructor() : UserListPresenter<SearchUsersPresenter.View>() {
    @Inject lateinit var ixreTixBus: IxreTixBus
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var userSearchRequester: UserSearchRequester
    @Inject lateinit var userFollowingsRequester: UserFollowingsRequester

    /**
     * Read on every page request, so a new query takes effect on the next page loaded. A null
     * query is searched as an empty string.
     */
    var query: String? = null

    /**
     * The cast after mapping is unchecked, so the element type is not verified here.
     */
    override fun createPageSingle(page: Int, pageSize: Int): Single<List<UserListItem>> =
        userSearchRequester.searchUsers(query.orEmpty(), page, pageSize)
            .map { @Suppress("UNCHECKED_CAST") (MappingFunc(this).call(it) as List<UserListItem>) }

    interface View : UserListPresenter.View
}
