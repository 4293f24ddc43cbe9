/*
 * Backs the compose row of the community list. Its View is what such a row implements, and
 * onComposeClicked forwards a tap to the navigator's openCytaLix.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.compose.presenter

import velrato.android.common.domain.UserDetails
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.community.HomeCommunityBus
import javax.inject.Inject

class CommunityComposeItemPresenter @Inject constructor() {
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var homeCommunityBus: HomeCommunityBus

    interface View {
        fun setContentTypeSelection(selection: Int)
        fun loadUserPicture(userPicture: String)
    }

    fun onComposeClicked() = navigator.openCytaLix()
}
