/*
 * Turns a video workout detail item into new activities and stores them. createNewActivities
 * builds the ActivityInfo list, one call per selected user in read-only mode and a single creation
 * otherwise. saveAsNewActivities then sets the origin, completion state, duration and calories on
 * each activity and inserts the whole batch at once. Both injected fields must be set before
 * either method is called.
 */
package velrato.android.features.vod.presentation.screen.overview.model

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.mapNotNullParallel
import velrato.android.common.extensions.runSingleAsync
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import javax.inject.Inject

class VideoWorkoutSaveInteractor
@Inject constructor() {
    @Inject lateinit var activityFactory: ActivityFactory
    @Inject lateinit var activityDataMapper: ActivityDataMapper

    suspend fun createNewActivities(config: VideoWorkoutDetailActivity.Config, item: VideoWorkoutDetailItem, date: Timestamp): List<ActivityInfo> {
        return if (config.isReadOnly) {
            // Each selected user gets a createNewForDay call for the same definition and date;
            // null results are dropped and the per-user lists are flattened, so two users with one
            // activity each give two entries.
            config.selectedUsers.mapNotNullParallel { user ->
                activityFactory.createNewForDay(user, listOf(item.activityDefinitionRemoteId), date)
            }.filterNotNull().flatten()
        } else {
            val activityInfo = activityFactory.createNewForDaySingle(item.activityDefinitionRemoteId, date).runSingleAsync()
            listOf(activityInfo)
        }
    }

    suspend fun saveAsNewActivities(
        config: VideoWorkoutDetailActivity.Config,
        item: VideoWorkoutDetailItem,
        date: Timestamp,
        isCompleted: Boolean,
    ): List<Activity> {
        val activities = createNewActivities(config, item, date).map { info ->
            val activity = checkNotNull(info.activity)
            if (config.contentType == VideoWorkoutContentType.VOD_VIDEO) {
                activity.externalActivityId = item.videoId.toString()
                activity.externalOrigin = ExternalOrigin.FOD_VIDEO
            }
            if (isCompleted) {
                activity.markAsCompleted()
            } else {
                activity.markAsPlanned()
            }
            activity.duration = item.duration
            activity.calories = item.calories
            activity
        }
        // Insertion comes after every field is set, so the stored rows and the returned list carry
        // the same values.
        activityDataMapper.insertActivitiesAsync(activities)
        return activities
    }
}
