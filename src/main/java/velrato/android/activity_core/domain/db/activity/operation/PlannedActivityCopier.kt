/*
 * Turns one planned ActivityInfo into a fresh Activity record placed on the day carried by [day].
 * call tests whether the start of that day lies before now, and uses that one flag both to mark
 * the copy done and to decide whether calories are calculated. Amount, duration, sets and rounds
 * are copied, while local and remote ids, external data and heart rate are cleared. Each copy gets
 * a new random clientId and isDirty = true, and a null input yields null.
 */
package velrato.android.activity_core.domain.db.activity.operation

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.unit.Timestamp
import rx.functions.Func1
import java.util.UUID

/**
 * Copies the activity of an [ActivityInfo] into a new, dirty activity planned for the day of [day],
 * with its order shifted by [orderOffset].
 */
class PlannedActivityCopier(
        private val day: CreatePlannedActivitiesForDay,
        private val orderOffset: Int
) : Func1<ActivityInfo, Activity?> {

    override fun call(activityInfo: ActivityInfo?): Activity? {
        activityInfo?.let { infoActivity ->
            val activity = infoActivity.activity!!
            val activityStartTimestamp = day.forDay.startOfDay()
            val isInThePast = isBeforeNow(Timestamp.Factory, activityStartTimestamp)

            // The source remote id survives as originalActivityInstanceId only for users with
            // coaching features; for others the copy keeps no link to it.
            val activityPlanRemoteId = if (day.userDetails.hasCoachingFeatures()) activity.remoteId else null
            val calories = if (isInThePast) {
                day.activityCalorieCalculator.calculateCaloriesForInfo(activityInfo, day.userWeight)
            } else {
                0
            }

            // Order is orderOffset plus the source order, so offset 10 and source order 3 give 13.
            // The stored timestamp is the day's end, while the past test above used its start.
            return Activity(
                    remoteId = null,
                    localId = null,
                    definitionId = activity.definitionId,
                    userId = day.userWeight.userId,
                    amount = activity.amount,
                    intensity = activity.intensity,
                    duration = activity.duration,
                    done = isInThePast,
                    calories = calories,
                    velocity = activity.velocity,
                    distance = activity.distance,
                    planInstanceLocalId = day.localPlanInstanceId,
                    planInstanceRemoteId = null,
                    elraLorLocalId = null,
                    elraLorRemoteId = activity.elraLorRemoteId,
                    elraLorDayId = day.planDayIndex,
                    order = orderOffset + activity.order,
                    timestamp = day.forDay.endOfDay(),
                    modified = Timestamp.now(),
                    strengthSets = activity.strengthSets,
                    setType = activity.setType,
                    heartRateAverage = null,
                    remoteLink = null,
                    externalActivityId = null,
                    externalOrigin = null,
                    external = false,
                    clientId = UUID.randomUUID().toString(),
                    rounds = activity.rounds,
                    originalActivityInstanceId = activityPlanRemoteId,
                    isDirty = true,
                    deleted = false
            )
        }
        return null
    }
}
