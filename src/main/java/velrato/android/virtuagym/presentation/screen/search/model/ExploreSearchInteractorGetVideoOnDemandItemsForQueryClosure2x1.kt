/*
 * Creates the header of the video-on-demand search section: the localized videos title read
 * through the interactor's resource retriever, no subtitle, show-all enabled and the
 * VIDEO_WORKOUT_VOD type.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.virtuagym.pro.lasalle45.R

internal class ExploreSearchInteractorGetVideoOnDemandItemsForQueryClosure2x1(
    private val interactor: ExploreSearchInteractor
) : () -> ExploreSearchListHeaderItem {
    override fun invoke(): ExploreSearchListHeaderItem = ExploreSearchListHeaderItem(
        title = interactor.resourceRetriever.getString(R.string.videos),
        subtitle = null,
        shouldShowAll = true,
        type = ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_VOD
    )
}
