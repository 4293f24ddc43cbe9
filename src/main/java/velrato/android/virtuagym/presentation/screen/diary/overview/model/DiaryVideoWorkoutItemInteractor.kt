/*
 * Builds SQL queries over the activity-instance table that turn lists of instance ids into
 * DiaryVideoWorkoutItem objects, with one path for club videos and one for video-on-demand. Both
 * paths join activitydef through getJoinCondition, run the query via queryCursor and map each
 * cursor row to one item. The club path maps rows inline, while the VOD path hands its rows to a
 * separate mapping closure that receives this interactor.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.extensions.mapCursor
import velrato.android.common.extensions.queryCursor
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * This interactor is responsible for mapping the instances of activities into [DiaryVideoWorkoutItem].
 */
class DiaryVideoWorkoutItemInteractor @Inject constructor() {
    /**
     * Field-injected, and must be set before getVodDiaryVideoWorkoutItems runs, since reading a
     * lateinit early throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Field-injected; the club path uses it to turn each definition's still into a thumbnail URL.
     */
    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Returns one item per matching instance, newest first by modified time. Each row needs a
     * definition with a non-null name and a numeric external_content_id, otherwise the !! or
     * toLong call throws.
     */
    internal suspend fun getClubDiaryVideoWorkoutItems(
        clubVideoWorkoutInstanceIds: List<Long>,
        isDiaryEditAllowed: Boolean,
        isHeartRateTrackingEnabled: Boolean
    ): List<DiaryVideoWorkoutItem> {
        // An empty id list returns at once, so no query with an empty IN list is built or run.
        if (clubVideoWorkoutInstanceIds.isEmpty()) {
            return emptyList()
        }

        val queryBuilder = SqlQueryBuilder()
        queryBuilder.select(
            "actinst.*",
            "activitydef.name",
            "activitydef.still",
            "activitydef.external_content_id",
        )
        queryBuilder.from("actinst")
        // LEFT JOIN keeps instances without a definition, but their name then reads as null and
        // fails the !! below.
        queryBuilder.join(
            "LEFT JOIN",
            "activitydef",
        )
        queryBuilder.on(getJoinCondition())
        queryBuilder.where("actinst._id")
        queryBuilder.isIn(clubVideoWorkoutInstanceIds)
        queryBuilder.orderBy(ActivityTable.MODIFIED + " DESC")

        val query = queryBuilder.build()
        val cursor = query.queryCursor()

        return cursor.mapCursor { cursorItem ->
            val thumbnailUrl = imageLoader.getThumbnailUrl(
                CursorHelper.getString(cursorItem, "still"),
                ImageQualityPath.IMAGE_1280_720,
            )
            DiaryVideoWorkoutItem(
                contentType = VideoWorkoutContentType.CLUB_VIDEO,
                isDiaryEditAllowed = isDiaryEditAllowed,
                time = Timestamp.fromMillis(CursorHelper.getLong(cursorItem, ActivityTable.TIMESTAMP)),
                thumbnailUrl = thumbnailUrl,
                contentName = CursorHelper.getString(cursorItem, "name")!!,
                done = CursorHelper.getBoolean(cursorItem, ActivityTable.DONE),
                calories = CursorHelper.getInt(cursorItem, ActivityTable.KCAL),
                duration = Duration(CursorHelper.getLong(cursorItem, ActivityTable.DURATION), TimeUnit.SECONDS),
                remoteContentId = CursorHelper.getString(cursorItem, "external_content_id")!!.toLong(),
                activityInstanceId = CursorHelper.getLong(cursorItem, "_id"),
                isHeartRateTrackingEnabled = isHeartRateTrackingEnabled,
            )
        }
    }

    internal suspend fun getVodDiaryVideoWorkoutItems(
        vodVideoWorkoutInstanceIds: List<Long>,
        isDiaryEditAllowed: Boolean,
        isHeartRateTrackingEnabled: Boolean,
    ): List<DiaryVideoWorkoutItem> {
        if (vodVideoWorkoutInstanceIds.isEmpty()) {
            return emptyList()
        }

        // True only when editing is allowed and the user lacks coaching features, e.g. edit
        // allowed plus coaching gives false.
        val isAssignedWorkoutItem = isDiaryEditAllowed && !userDetails.hasCoachingFeatures()

        val queryBuilder = SqlQueryBuilder()
        queryBuilder.select(
            "actinst.*",
            "video_on_demand_video.name",
            "activitydef.name as act_name",
            "video_on_demand_video.thumb_url",
            "video_on_demand_video.remote_id",
        )
        queryBuilder.from("actinst")
        queryBuilder.join(
            "LEFT JOIN",
            "video_on_demand_video",
        )
        // Matches each instance's external activity id to the video's remote_id.
        queryBuilder.on(
            String.format(
                "%s.%s = %s.%s",
                "actinst",
                ActivityTable.EXTERNAL_ACTIVITY_ID,
                "video_on_demand_video",
                "remote_id",
            ),
        )
        queryBuilder.join(
            "LEFT JOIN",
            "activitydef",
        )
        queryBuilder.on(getJoinCondition())
        queryBuilder.where("actinst._id")
        // Unlike the club query, no ORDER BY is added, so rows come back in database order.
        queryBuilder.isIn(vodVideoWorkoutInstanceIds)

        val query = queryBuilder.build()
        val cursor = query.queryCursor()

        // Row mapping goes to the closure, which gets the derived isAssignedWorkoutItem in place
        // of the raw edit flag.
        return cursor.mapCursor(
            DiaryVideoWorkoutItemInteractorGetVodDiaryVideoWorkoutItemsClosure2(
                this,
                isAssignedWorkoutItem,
                isHeartRateTrackingEnabled,
            ),
        )
    }

    /**
     * Yields "actinst.<ACTIVITY_DEFINITION_ID> = activitydef.actdefid", which both queries use as
     * their activitydef join condition.
     */
    fun getJoinCondition(): String {
        return String.format(
            "%s.%s = %s.%s",
            "actinst",
            ActivityTable.ACTIVITY_DEFINITION_ID,
            "activitydef",
            "actdefid",
        )
    }
}
