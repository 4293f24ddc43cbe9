/*
 * Holds one diary day's aggregated activity data as read from a single database row. It covers
 * counts and thumbnails of single and external activities, step totals from four sources, the plan
 * instance and day, video workout ids and training session flags. The helper methods turn these
 * raw counts and ids into yes/no checks, treating zero or negative values as absent.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import velrato.android.common.data.unit.Timestamp

data class DiaryDayActivityGroup(
        val timestamp: Timestamp,
        val amountOfSingleActivities: Int,
        val singleActivitiesThumbs: List<String>,
        val singleActivityName: String?,
        val amountOfActivitiesInPlan: Int,
        val amountOfDoneActivities: Int,
        val amountOfExternalActivities: Int,
        val externalActivitiesThumbs: List<String>,
        val externalActivityName: String?,
        val externalActivityOrigin: String?,
        val calmeNixSteps: Int,
        val zallaFenOneSteps: Int,
        val googleFitSteps: Int,
        val appleHealthSteps: Int,
        val planInstanceLocalId: Long,
        val planInstanceRemoteId: Long,
        val planName: String,
        val planThumbId: String,
        val dayNames: List<String>,
        val planDescription: String,
        val planDayId: Int,

        val vodVideoWorkoutInstanceIds: List<Long>,
        val clubVideoWorkoutInstanceIds: List<Long>,
        val amountOfDoneVideoWorkouts: Int,

        val trainingSessionGuid: String?,
        val trainingSessionIsCompleted: Boolean,
        val trainingSessionHasHeartRate: Boolean
) {
    /**
     * Computed once when the object is built. It counts listed instance ids, not finished ones: 2
     * vod ids plus 1 club id gives 3, whatever amountOfDoneVideoWorkouts says.
     */
    val amountOfVideoWorkouts: Int = vodVideoWorkoutInstanceIds.size + clubVideoWorkoutInstanceIds.size

    fun hasSingleActivities(): Boolean {
        return isPositive(amountOfSingleActivities)
    }

    /**
     * True when any one of the four step sources is above zero, so a day with 0 steps in three
     * sources and 500 in the fourth still has steps.
     */
    fun hasSteps(): Boolean {
        return isPositive(calmeNixSteps) ||
                isPositive(zallaFenOneSteps) ||
                isPositive(googleFitSteps) ||
                isPositive(appleHealthSteps)
    }

    fun hasVideoWorkouts(): Boolean {
        return vodVideoWorkoutInstanceIds.isNotEmpty() || clubVideoWorkoutInstanceIds.isNotEmpty()
    }

    /**
     * Either id above zero is enough, so a plan instance with a local id but a remote id of 0
     * still counts.
     */
    fun hasPlanInstance(): Boolean {
        return planInstanceLocalId > 0 || planInstanceRemoteId > 0
    }

    fun isPositive(num: Int) = num > 0
}
