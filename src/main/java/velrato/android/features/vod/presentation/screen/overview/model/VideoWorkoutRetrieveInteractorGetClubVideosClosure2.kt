package velrato.android.features.vod.presentation.screen.overview.model

import android.database.Cursor

/**
 * Maps a club video cursor row to a list item.
 *
 * @param interactor the retrieve interactor.
 * @param isProOnly passed on to the club video item mapper.
 */
internal class VideoWorkoutRetrieveInteractorGetClubVideosClosure2(
    private val interactor: VideoWorkoutRetrieveInteractor,
    private val isProOnly: Boolean
) : (Cursor) -> VideoWorkoutListItem? {

    /**
     * May return null, letting callers drop rows the club mapper cannot turn into list items.
     */
    override fun invoke(cursor: Cursor): VideoWorkoutListItem? {
        return interactor.clubVideoItemMapper.createListItem(cursor, isProOnly)
    }
}
