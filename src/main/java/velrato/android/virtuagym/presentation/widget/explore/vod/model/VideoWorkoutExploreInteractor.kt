/*
 * Loads up to ten randomly picked video-workout list items from the local database. getVideoItems
 * moves the work onto the Default dispatcher and picks the source by content type. For VOD videos
 * the source is the video_on_demand_video table, and for club videos it is an activity query of
 * the VIDEO_WORKOUT type. Each source opens a cursor and hands it, along with its own row mapper,
 * to mapCursorItems. mapCursorItems samples row positions at random, maps each sampled row, skips
 * rows that fail to map and closes the cursor.
 */
package velrato.android.virtuagym.presentation.widget.explore.vod.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.data.db.operation.RawDatabaseOperation
import velrato.android.common.extensions.queryCursor
import velrato.android.features.vod.domain.model.VideoWorkoutClubItemMapper
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapper
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem
import velrato.android.logging.Logger
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class VideoWorkoutExploreInteractor @Inject constructor() {
    @Inject
    lateinit var videoOnDemandVideoMapper: VideoWorkoutVodItemMapper

    @Inject
    lateinit var clubVideoMapper: VideoWorkoutClubItemMapper

    private suspend fun getClubVideoItems(): List<VideoWorkoutListItem> {
        val query = ActivityQueryBuilder(ActivityQueryBuilder.ResultType.VIDEO_WORKOUT).buildQuery()
        val cursor = RawDatabaseOperation(query).execute()

        // Each sampled row becomes a list item through the club video mapper.
        return mapCursorItems(cursor) { cursor ->
            return@mapCursorItems clubVideoMapper.createListItem(cursor, false)
        }
    }

    private suspend fun getVideoOnDemandItems(): List<VideoWorkoutListItem> {
        val query = create()
            .from("video_on_demand_video")
            .build()

        val cursor = query.queryCursor()
        // Each sampled row becomes a list item through the video-on-demand mapper.
        return mapCursorItems(cursor) { cursor -> return@mapCursorItems videoOnDemandVideoMapper.toListItem(cursor, false) }
    }

    /**
     * Example: with 25 rows, the positions 0 to 24 are shuffled and the first 10 are read in that
     * random order, while with 4 rows all 4 come back shuffled. The mapper may throw, and that row
     * is then logged and left out, so the result can hold fewer than ten items. The cursor is
     * closed here, so callers must not use it afterwards.
     */
    fun mapCursorItems(cursor: Cursor, mapperFunction: (Cursor) -> VideoWorkoutListItem) : List<VideoWorkoutListItem> {
        val itemList = ArrayList<VideoWorkoutListItem>()

        val numberOfItems = cursor.count
        // An empty cursor skips sampling and still reaches the close below, giving an empty list.
        if (numberOfItems > 0) {
            // At most MAX_ITEM_COUNT items
            val subRange = (0 until numberOfItems).shuffled().take(
                kotlin.math.min(numberOfItems, MAX_ITEM_COUNT)
            )

            for (i in subRange) {
                try {
                    cursor.moveToPosition(i)
                    val item = mapperFunction(cursor)
                    itemList.add(item)
                } catch (exception: Exception) {
                    Logger.logException(exception)
                }
            }
        }

        cursor.close()
        return itemList
    }

    suspend fun getVideoItems(contentType: VideoWorkoutContentType): List<VideoWorkoutListItem>
        = withContext(Dispatchers.Default) {
        return@withContext when (contentType) {
            VideoWorkoutContentType.VOD_VIDEO -> getVideoOnDemandItems()
            VideoWorkoutContentType.CLUB_VIDEO -> getClubVideoItems()
        }
    }

    companion object {
        private const val MAX_ITEM_COUNT = 10
    }
}
