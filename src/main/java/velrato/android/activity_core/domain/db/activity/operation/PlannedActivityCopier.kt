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

    /**
     * Returns null when the info is null; otherwise the info's activity must be non-null, or the
     * `!!` below throws.
     */
    override fun call(activityInfo: ActivityInfo?): Activity? {
        activityInfo?.let { (infoActivity) ->
            val activity = infoActivity!!
            val activityStartTimestamp = day.forDay.startTimestamp
            // Only days that already started get calories computed; future planned activities stay
            // at zero until performed.
            val isInThePast = isBeforeNow(Timestamp.Companion, activityStartTimestamp)

            // The plan activity link is kept only for users with coaching features; for others the
            // copy has no planActivityId.
            val activityPlanRemoteId = if (day.userDetails.hasCoachingFeatures()) activity.remoteId else null
            val calories = if (isInThePast) {
                day.activityCalorieCalculator.calculateCaloriesForInfo(activityInfo, day.userWeight)
            } else {
                0
            }

            // A fresh copy: no remote or local id and a new UUID, marked dirty so it is saved as a
            // new row and synced.
            return Activity(
                    remoteId = null,
                    localId = null,
                    definitionId = activity.definitionId,
                    weight = day.userWeight.value,
                    sets = activity.sets,
                    reps = activity.reps,
                    kg = activity.kg,
                    isInThePast = isInThePast,
                    calories = calories,
                    seconds = activity.seconds,
                    restPeriod = activity.restPeriod,
                    localPlanInstanceId = day.localPlanInstanceId,
                    planInstanceId = null,
                    planInstanceDayId = null,
                    elraLorId = activity.elraLorId,
                    index = day.planDayIndex,
                    order = orderOffset + activity.order,
                    timestamp = day.forDay.endTimestamp,
                    clubId = activity.clubId,
                    clubName = activity.clubName,
                    coachId = activity.coachId,
                    coachName = activity.coachName,
                    memberId = activity.memberId,
                    memberName = null,
                    definition = null,
                    setType = activity.setType,
                    uuid = UUID.randomUUID().toString(),
                    activityTypeId = activity.activityTypeId,
                    planActivityId = activityPlanRemoteId,
                    isDirty = true,
                    isSessionInvalid = false
            )
        }
        // Reached only when activityInfo is null.
        return null
    }
}
