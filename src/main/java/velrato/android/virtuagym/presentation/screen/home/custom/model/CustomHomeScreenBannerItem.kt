/*
 * Wraps a club banner as a list row whose view type is two below the header's, Int.MAX_VALUE.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.model

import velrato.android.common.presentation.adapter.ListItem

class CustomHomeScreenBannerItem(val bannerItem: ClubBannerItem) : ListItem {
    override val viewType: Int
        get() = Int.MAX_VALUE - 2
}
