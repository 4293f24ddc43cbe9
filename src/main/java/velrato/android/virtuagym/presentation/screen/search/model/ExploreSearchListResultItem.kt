/*
 * Models one result row in the explore search list. A row records the header section it belongs
 * to, its own result type, optional ids (recent-search, local or remote), and display data: image,
 * title, label, subtitle and a pro flag.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import androidx.annotation.StringRes
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListHeaderItem.HeaderType
import velrato.android.virtuagym.pro.lasalle45.R

class ExploreSearchListResultItem(
    val headerType: HeaderType,
    val itemType: ResultType,
    val recentSearchLocalId: Long?,
    val localId: Long?,
    val remoteId: Long?,
    val imageUrl: String,
    val title: String,
    val label: String,
    val subtitle: String,
    val isPro: Boolean
) : ListItem {

    override val stableId get() = super.stableId
    /**
     * Result rows use viewType 1, distinct from the header's 0.
     */
    override val viewType get() = 1

    /**
     * Each result type has three values: a technical string, a display-name string resource, and
     * an analytics event name. The analytics name can differ from the technical string, for
     * example VIDEO_WORKOUT_CLUB maps to "club_video".
     */
    enum class ResultType(val technicalValue: String, @StringRes val nameResId: Int, val analyticsEventType: String) {
        CLASS("class", R.string.class_single, "class"),
        VIDEO_WORKOUT_CLUB("video_workout_club", R.string.video_workout, "club_video"),
        /**
         * The technical value "video" matches HeaderType.VIDEO_WORKOUT_VOD, while the analytics
         * name is "vod_video".
         */
        VIDEO_WORKOUT_VOD("video", R.string.video, "vod_video"),
        ACTIVITY("activity", R.string.activity_single, "activity"),
        WORKOUT("workout", R.string.workout, "workout"),
        CHALLENGE("challenge", R.string.challenge, "challenge");

        companion object {}
    }

}
