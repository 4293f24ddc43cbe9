/*
 * Holds the injected services for the stream-item likers screen: navigation, the user list bus,
 * network detection, the two requesters, the user list mapper and analytics. It adds no methods to
 * Presenter, and each lateinit field throws if read before injection.
 */
package velrato.android.virtuagym.presentation.screen.likers.stream.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.api.message.requester.MessageRequester
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItemMapper
import javax.inject.Inject

/** The likers of a stream item: social update likers or message likers. */
class StreamItemLikersPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var listBus: UserListBus
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var socialUpdateRequester: SocialUpdateRequester
    @Inject lateinit var messageRequester: MessageRequester
    @Inject lateinit var userListItemMapper: UserListItemMapper
    @Inject lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor
}
