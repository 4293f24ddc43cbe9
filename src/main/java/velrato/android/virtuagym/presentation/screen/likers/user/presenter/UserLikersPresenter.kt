/*
 * Pages the likers of a user profile through UserListPresenter. Each page becomes a GET request
 * whose response is mapped into list items.
 */
package velrato.android.virtuagym.presentation.screen.likers.user.presenter

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import velrato.android.virtuagym.presentation.screen.userlist.presenter.UserListPresenter
import rx.Single
import javax.inject.Inject

/** The users who liked a user profile, page by page. */
class UserLikersPresenter @Inject constructor() : UserListPresenter<UserLikersPresenter.View>() {

    @Inject
    lateinit var userProfileRequester: UserProfileRequester

    /**
     * The view's remoteGroupId is sent as the user id, page as offset and pageSize as limit. For
     * example, 42, 2 and 20 give user/42/likes?offset=2&limit=20.
     */
    override fun createPageSingle(page: Int, pageSize: Int): Single<List<UserListItem>> =
        userProfileRequester.executeRequest(UserProfileLikersApiRequestGet(view.remoteGroupId.toLong(), page, pageSize)).map { MappingFunc(this).call(it) as List<UserListItem> }

    class UserProfileLikersApiRequestGet(val userId: Long, val offset: Int, val limit: Int) : ApiRequestGet() {
        override fun getUrl(): String = Uri.parse("user/$userId/likes").buildUpon()
            .appendQueryParameter("offset", offset.toString())
            .appendQueryParameter("limit", limit.toString())
            .build().toString()
    }

    interface View : UserListPresenter.View {
        val remoteGroupId: Int
    }
}
