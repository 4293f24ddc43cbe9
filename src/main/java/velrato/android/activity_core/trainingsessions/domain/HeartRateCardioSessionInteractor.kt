/*
 * Resets a cardio activity's duration to the span between its first and last heart rate samples,
 * then recalculates its calories and stats and writes the duration, calories, speed, dirty flag
 * and modified time to the stored activity by local id. The activity definition is looked up
 * first, because only cardio definitions are changed. An empty heart rate list or a non-cardio
 * definition leaves the activity untouched.
 */
package velrato.android.activity_core.trainingsessions.domain

import android.content.ContentValues
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.conversion.Duration
import velrato.android.features.heartrate.domain.model.HeartRate
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Sets the duration of a cardio activity from the span of its heart rate samples
 * and recalculates its calories.
 */
class HeartRateCardioSessionInteractor @Inject constructor() {
    @Inject lateinit var activityDataMapper: ActivityDataMapper
    @Inject lateinit var activityCalorieCalculator: ActivityCalorieCalculator
    @Inject lateinit var activityDefinitionRepository: ActivityDefinitionRepository

    suspend fun updateCardioActivityBasedOnHeartRateDuration(heartRates: List<HeartRate>, activity: Activity) {
        val definition = activityDefinitionRepository.findByRemoteIdAsync(activity.definitionId)
        val info = ActivityInfo(activity, definition)

        if (heartRates.isNotEmpty() && info.definition.isCardio) {
            val startSeconds = heartRates[0].timestamp.seconds
            // This uses list order, not the smallest and largest timestamps: samples at 100 s and
            // 460 s give 360 s, so the list is assumed to be in time order.
            val endSeconds = heartRates[heartRates.size - 1].timestamp.seconds
            val duration = Duration(endSeconds - startSeconds, TimeUnit.SECONDS)

            val infoActivity = info.activity!!
            infoActivity.duration = duration

            // The new duration is set on info's activity before this call, which is given info.
            val calories = activityCalorieCalculator.calculateCaloriesForInfo(info)
            infoActivity.calories = calories

            infoActivity.updateStats()

            // Only these five columns go into the update; other activity columns keep their stored
            // values.
            val values = ContentValues()
            values.put(ActivityTable.DURATION, infoActivity.duration.getTotalSeconds())
            values.put(ActivityTable.KCAL, infoActivity.calories)
            values.put(ActivityTable.SPEED, infoActivity.velocity.value)

            values.put(ActivityTable.DIRTY, if (infoActivity.isDirty) 1 else 0)
            values.put(ActivityTable.MODIFIED, infoActivity.modified.millis)

            activityDataMapper.updateByLocalIdAsync(infoActivity, values)
        }
    }
}
