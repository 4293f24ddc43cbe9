/*
 * Only holds the collaborators for a club's own home screen: colors, tiles, banners and user
 * details, each assigned from outside.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.model

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.PrimaryColor

class CustomHomeScreenClubInteractor {
    lateinit var primaryColor: PrimaryColor
    lateinit var customHomeScreenTileRepository: CustomHomeScreenTileRepository
    lateinit var clubBannerWidgetRetrieveInteractor: ClubBannerWidgetRetrieveInteractor
    lateinit var userDetails: UserDetails
}
