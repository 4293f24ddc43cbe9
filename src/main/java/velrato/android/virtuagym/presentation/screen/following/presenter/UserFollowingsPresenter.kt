/*
 * Loads the users that members of one group follow, page by page, for the user list screen, and
 * logs the following screen on resume. The group id comes from the view, and every page request is
 * sent through the injected requester. The response is then mapped into list items, so the view
 * must be set before the first page is asked for.
 */
package velrato.android.virtuagym.presentation.screen.following.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.api.userprofile.request.UserProfileFollowingsApiRequestGet
import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItemMapper
import velrato.android.virtuagym.presentation.screen.userlist.presenter.UserListPresenter

import javax.inject.Inject

import rx.Single

class UserFollowingsPresenter @Inject constructor() : UserListPresenter<UserFollowingsPresenter.View>() {

    /**
     * The activity sets this before calling attachView; as a lateinit, it throws if read sooner.
     */
    override lateinit var view: View

    @Inject
    lateinit var userProfileRequester: UserProfileRequester

    @Inject
    override lateinit var userListItemMapper: UserListItemMapper

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    override fun onResumed() {
        analyticsInteractor.logScreen(AnalyticsScreen.USER_FOLLOWING)
    }

    override fun createPageSingle(offset: Int, limit: Int): Single<List<UserListItem>> {
        val remoteGroupId = view.remoteGroupId
        // The Int id from the view becomes a Long here, and offset and limit are passed on as they
        // are.
        val request = UserProfileFollowingsApiRequestGet(remoteGroupId.toLong(), offset, limit)
        // The mapping output is cast to List<UserListItem> so it fits the return type.
        return userProfileRequester.executeRequest(request).map { MappingFunc(this).call(it) as List<UserListItem> }
    }

    interface View : UserListPresenter.View {
        val remoteGroupId: Int
    }
}
