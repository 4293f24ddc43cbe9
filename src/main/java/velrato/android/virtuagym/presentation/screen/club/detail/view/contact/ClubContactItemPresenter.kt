/*
 * Holds four injected collaborators and the contact item that ClubContactCard.setData assigns on
 * each call; reading item before that throws UninitializedPropertyAccessException.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.contact

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

class ClubContactItemPresenter @Inject constructor() {
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var externalActionHandler: ExternalActionHandler
    @Inject lateinit var clubFeatures: ClubFeatures

    lateinit var item: ClubContactItem
}
