package velrato.android.virtuagym.presentation.screen.likers.user.presenter

import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.api.userprofile.requester.UserProfileRequester
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItemMapper
import javax.inject.Inject

/** The users who liked a profile. */
class UserLikersPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var userListBus: UserListBus
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var userProfileRequester: UserProfileRequester
    @Inject lateinit var userListItemMapper: UserListItemMapper
}
