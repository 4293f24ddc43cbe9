/*
 * Presenter whose @Inject constructor lets the injector create it and then fill its lateinit
 * collaborators. No behaviour of its own is defined here.
 */
package velrato.android.virtuagym.presentation.screen.group.membersearch.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.groupmember.requester.GroupMembersRequester
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItemMapper
import javax.inject.Inject

/** The members of one group (extra "extra_remote" of GroupMembersActivity). */
class GroupMembersPresenter @Inject constructor() : Presenter() {
    /**
     * Each lateinit field throws UninitializedPropertyAccessException if read before injection
     * fills it.
     */
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var userListBus: UserListBus
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var groupMembersRequester: GroupMembersRequester
    @Inject lateinit var userListItemMapper: UserListItemMapper
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var userDetails: UserDetails
}
