package velrato.android.virtuagym.presentation.screen.home.custom.model

import velrato.android.common.presentation.adapter.ListItem

class CustomHomeScreenHeaderItem(
    val imageUrl: String,
    val imageBackgroundHex: String,
    val backgroundType: BackgroundType
) : ListItem {

    override val viewType: Int
        get() = Int.MAX_VALUE

    enum class BackgroundType(val value: String) {
        PRIMARY_COLOR("primary_color"),
        CUSTOM_COLOR("custom_color");

        companion object {
            fun fromValue(value: String): BackgroundType = values().firstOrNull { it.value == value } ?: PRIMARY_COLOR
        }
    }
}
