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
}
