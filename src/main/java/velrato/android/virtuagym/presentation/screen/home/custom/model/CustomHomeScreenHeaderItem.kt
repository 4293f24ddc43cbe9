/*
 * A header row that carries the club logo and how its background is filled.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.model

import velrato.android.common.presentation.adapter.ListItem

class CustomHomeScreenHeaderItem(val logoUrl: String, val logoBackgroundHexColor: String, val backgroundType: BackgroundType) : ListItem {
    override val viewType: Int
        get() = Int.MAX_VALUE

    enum class BackgroundType {
        NONE, COLOR, PRIMARY_COLOR;

        companion object {
            /**
             * Case is ignored, so "primary_color" gives PRIMARY_COLOR. Any other text gives NONE.
             */
            fun fromString(value: String): BackgroundType =
                values().find { it.name.equals(value, ignoreCase = true) } ?: NONE
        }
    }
}
