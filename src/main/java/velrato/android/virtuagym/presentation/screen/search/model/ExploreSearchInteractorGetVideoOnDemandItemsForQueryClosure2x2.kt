/*
 * Maps a video workout list item to a VIDEO_WORKOUT_VOD search result. It copies the item's id,
 * thumbnail, name and subtitle and marks the row as locked based on the user's membership.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem

internal class ExploreSearchInteractorGetVideoOnDemandItemsForQueryClosure2x2(
    private val interactor: ExploreSearchInteractor
) : (VideoWorkoutListItem) -> ExploreSearchListResultItem {
    override fun invoke(item: VideoWorkoutListItem): ExploreSearchListResultItem {
        // The item is locked for users who are neither club nor pro members, and for club members
        // whose club has video on demand disabled. A pro user outside a club, or a club member
        // whose club has it enabled, sees it unlocked.
        val showResourcesLocked = when {
            !interactor.userDetails.isClubMember() && !interactor.userDetails.isProMember() -> true
            interactor.userDetails.isClubMember() && !interactor.clubFeatures.isVideoOnDemandEnabled() -> true
            else -> false
        }
        // The lock flag is passed as isPro, so the pro marker here follows the user's membership
        // and club features rather than anything on the video item.
        return ExploreSearchListResultItem(
            headerType = ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_VOD,
            itemType = ExploreSearchListResultItem.ResultType.VIDEO_WORKOUT_VOD,
            recentSearchLocalId = null,
            localId = null,
            remoteId = item.videoId,
            imageUrl = item.thumbUrl,
            title = item.name,
            label = "",
            subtitle = item.subtitle,
            isPro = showResourcesLocked
        )
    }
}
