/*
 * Only holds the tile mapper and the user details, both assigned from outside.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.model

import velrato.android.common.domain.UserDetails

class CustomHomeScreenTileRepository {
    lateinit var customHomeScreenItemMapper: CustomHomeScreenItemMapper
    lateinit var userDetails: UserDetails
}
