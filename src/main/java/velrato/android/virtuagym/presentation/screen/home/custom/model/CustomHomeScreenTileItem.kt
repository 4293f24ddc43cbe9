/*
 * Holds the display data for one tile on the custom home screen and hands it to the list adapter
 * as a ListItem. Nullable text arguments become empty strings at construction. The border color is
 * not stored: it is worked out on each read from the tile's club features and a stored preference.
 * isActive and isClickable are mutable flags that both start as true.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.model

import android.graphics.Color
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.parseColorOrDefault
import velrato.android.common.presentation.adapter.ListItem

class CustomHomeScreenTileItem(
    label: String? = null,
    iconUrl: String? = null,
    val backgroundHexColor: String? = null,
    deeplink: String? = null,
    val webAuthenticationMethod: String? = null,
    val isTextShadowEnabled: Boolean = false,
    val textAlignment: TextAlignment = TextAlignment.CENTER,
    val localIconResId: Int = 0
) : ListItem {
    /**
     * A fresh ClubFeatures is created for each tile rather than passed in, and borderColor reads
     * only this instance.
     */
    val clubFeatures: ClubFeatures = ClubFeatures()
    val label: String = label.orEmpty()
    val iconUrl: String = iconUrl.orEmpty()
    val deeplink: String = deeplink.orEmpty()
    var isActive: Boolean = true
    var isClickable: Boolean = true

    /**
     * With a club home screen, "#" is prefixed to the stored border color, so a missing preference
     * gives just "#", and 0 is passed as the fallback to parseColorOrDefault. Without a club home
     * screen the border is always white.
     */
    val borderColor: Int
        get() {
            return if (clubFeatures.hasClubHomeScreen()) {
                val colorString = "#" + VelratoAppBase.prefs
                    .getString("primary_club.homescreen_tile_border_color", "")
                parseColorOrDefault(colorString, 0)
            } else {
                Color.WHITE
            }
        }

    /**
     * Every tile reports the same fixed view type, 2147483646.
     */
    override val viewType: Int
        get() = Int.MAX_VALUE - 1

    enum class TextAlignment(val alignment: String) {
        LEFT("left"),
        RIGHT("right"),
        CENTER("center");

        companion object {}
    }
}
