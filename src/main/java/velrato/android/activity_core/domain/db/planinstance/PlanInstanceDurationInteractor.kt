/*
 * Recomputes a plan instance's start and end dates from the earliest and latest timestamps of its
 * activities whose deleted flag is 0. updateStartAndEndTimes runs on the IO dispatcher and first
 * runs the private min/max query. It then loads the stored plan instance through the repository
 * and, through the data mapper, either deletes it or rewrites its dates. Both injected lateinit
 * fields must be set before that call.
 */
package velrato.android.activity_core.domain.db.planinstance

import androidx.core.util.Pair
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.queryCursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Keeps the start and end dates of a plan instance in line with its activities.
 */
class PlanInstanceDurationInteractor @Inject constructor() {

    @Inject
    internal lateinit var planInstanceRepository: PlanInstanceRepository

    @Inject
    internal lateinit var planInstanceDataMapper: PlanInstanceDataMapper

    /**
     * Returns a Pair of (earliest, latest) activity timestamps; if the cursor yields no row, both
     * stay at 0 millis.
     */
    private suspend fun findFirstAndLastActivityPlanInstance(planInstanceId: Pair<Long, Long>): Pair<Timestamp, Timestamp> {

        // Find the smallest and the biggest activity timestamp for the plan instance
        val query = SqlQueryBuilder()
                .select(
                        "min(${ActivityTable.timestamp}) as start",
                        "max(${ActivityTable.timestamp}) as end"
                )
                .from("actinst")
                .where(ActivityTable.getPlanInstanceFilter(planInstanceId.first, planInstanceId.second))
                .and(ActivityTable.deleted)
                .equalTo(0)
                .build()

        val cursor = query.queryCursor()

        // A value of 0 millis is what updateStartAndEndTimes reads as "no activities left", so
        // these defaults decide whether the plan instance is deleted.
        var minTimestamp: Timestamp = Timestamp(0L, TimeUnit.MILLISECONDS)
        var maxTimestamp: Timestamp = Timestamp(0L, TimeUnit.MILLISECONDS)
        // The query aggregates with no GROUP BY, so it returns at most one row and the loop keeps
        // the values of that row.
        while (cursor.moveToNext()) {
            minTimestamp = Timestamp.Factory.fromMillis(CursorHelper.getLong(cursor, "start"))
            maxTimestamp = Timestamp.Factory.fromMillis(CursorHelper.getLong(cursor, "end"))
        }

        cursor.close()

        return Pair.create(minTimestamp, maxTimestamp)
    }

    /**
     * Only the first element of the id pair, the local id, is used to look up and change the
     * stored plan instance. If no row has that local id, nothing changes.
     */
    suspend fun updateStartAndEndTimes(planInstanceId: Pair<Long, Long>) = withContext(Dispatchers.IO) {
        val planInstanceLocalId = planInstanceId.first
        val firstAndLastActivityPlanInstance = findFirstAndLastActivityPlanInstance(planInstanceId)
        val firstTimestamp = firstAndLastActivityPlanInstance.first
        val lastTimestamp = firstAndLastActivityPlanInstance.second

        var updateInProgress: Boolean

        val currentPlanInstances = planInstanceRepository.findPlanInstanceByLocalId(planInstanceLocalId!!)
        if (currentPlanInstances.isNotEmpty()) {
            // Check if we need to update the PlanInstance start/end time
            val currentPlanInstance = currentPlanInstances[0]
            // True only when the activity range lies inside the stored dates at either end.
            // Example: activities at 1000 and 5000 with stored dates 500..6000 gives true, since
            // 1000 is after 500, and the dates become 1000..5000. With stored dates 2000..4000 it
            // gives false and nothing is written.
            updateInProgress = firstTimestamp!!.isAfter(currentPlanInstance.startDate) || lastTimestamp!!.isBefore(currentPlanInstance.endDate)

            // Both values are 0 only when the query found no timestamps. This check comes before
            // the update branch, so an empty plan instance is deleted rather than given dates of
            // 0.
            val allActivitiesInstancesRemoved = firstTimestamp.millis == 0L && lastTimestamp!!.millis == 0L
            if (allActivitiesInstancesRemoved) {
                planInstanceDataMapper.delete(planInstanceLocalId)
            } else if (updateInProgress) {
                planInstanceDataMapper.updateStartAndEndDates(
                        planInstanceLocalId,
                        firstAndLastActivityPlanInstance.first!!,
                        firstAndLastActivityPlanInstance.second!!
                )
            }
        }
    }
}
