/*
 * Adapts a cursor row into a VideoWorkoutListItem by handing it, with the fixed isProOnly flag
 * given at construction, to the interactor's vodItemMapper.
 */
package velrato.android.features.vod.presentation.screen.overview.model

import android.database.Cursor

internal class VideoWorkoutRetrieveInteractorGetVodVideosClosure2(
    private val interactor: VideoWorkoutRetrieveInteractor,
    private val isProOnly: Boolean,
) : (Cursor) -> VideoWorkoutListItem {
    override fun invoke(cursor: Cursor): VideoWorkoutListItem = interactor.vodItemMapper.toListItem(cursor, isProOnly)
}
