/*
 * Builds one SQL query over the activity table and passes it to the injected repository, so both
 * injected fields must be set before getHistory runs, and the active user id is read at call time.
 */
package velrato.android.ui.activity.presentation.widget.activity.history

import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.runSingleAsync
import javax.inject.Inject

// The user's earlier done activities of one definition, newest first, without the one on screen.
class ActivityHistoryInteractor @Inject constructor() {

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var userDetails: UserDetails

    suspend fun getHistory(definitionId: Long, activityId: Long): List<Activity> {
        // The filters are joined with AND: same definition, done flag 1, deleted flag 0, the
        // active user, and an _id other than activityId. Rows with equal timestamps are ordered by
        // ORD, also descending.
        val query = SqlQueryBuilder()
            .selectAll()
            .from("actinst")
            .where(ActivityTable.ACTIVITY_DEFINITION_ID).isEqualTo(definitionId)
            .and(ActivityTable.DONE).isEqualTo(1)
            .and(ActivityTable.DELETED).isEqualTo(0)
            .and(ActivityTable.USER_ID).isEqualTo(userDetails.activeUserId)
            .and("_id").appendRaw(" != $activityId")
            .orderBy("${ActivityTable.TIMESTAMP} DESC", "${ActivityTable.ORD} DESC")
            .limit(HISTORY_SIZE)
            .build()
        // The repository answers with a Single, which runSingleAsync awaits inside this suspend
        // function.
        return activityRepository.queryActivities(query).runSingleAsync()
    }

    companion object {
        /**
         * Caps the result at 20 rows, so a definition done 50 times shows only its newest 20.
         */
        private const val HISTORY_SIZE = 20
    }
}
