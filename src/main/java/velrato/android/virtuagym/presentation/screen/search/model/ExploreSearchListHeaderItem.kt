/*
 * Models a section header row in the explore search list, holding its title, an optional subtitle,
 * a show-all flag and the section type.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.common.presentation.adapter.ListItem

class ExploreSearchListHeaderItem(
    val title: String,
    val subtitle: String?,
    val shouldShowAll: Boolean,
    val type: HeaderType
): ListItem {

    override val stableId get() = super.stableId
    /**
     * Headers report viewType 0 and result rows report 1, which is how the two kinds of ListItem
     * are told apart.
     */
    override val viewType get() = 0

    @Suppress("unused")
    enum class HeaderType(val technicalValue: String) {
        RECENT("recent"),
        CLASS("class"),
        VIDEO_WORKOUT_CLUB("video_workout_club"),
        /**
         * The technicalValue is "video" here, not the enum name, so code that compares these
         * strings must match that exact value.
         */
        VIDEO_WORKOUT_VOD("video"),
        ACTIVITY("activity"),
        WORKOUT("workout"),
        CHALLENGE("challenge")
    }

}
