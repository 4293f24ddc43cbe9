/*
 * Finds the heart rate session of one activity. findByActivity joins the session table to actinst
 * with the ON clause from getJoinCondition, runs on Dispatchers.IO and maps the first row with the
 * injected mapper.
 */
package velrato.android.activity_core.domain.db.activityheartratesession

import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSession
import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSessionMapper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ActivityHeartRateSessionRepository @Inject constructor() {

    /**
     * Field-injected, so it must be set before findByActivity runs, because reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mapper: ActivityHeartRateSessionMapper

    suspend fun findByActivity(activityId: Long): ActivityHeartRateSession? {
        return withContext(Dispatchers.IO) {
            // The WHERE on actinst._id drops session rows that have no matching activity, so the
            // LEFT JOIN works like an inner join here.
            val query = SqlQueryBuilder()
                    .from(ActivityHeartRateSessionTable.TABLE_NAME)
                    .join("LEFT JOIN", "actinst")
                    .on(getJoinCondition())
                    .where("actinst._id")
                    .equalTo(activityId)
                    .build()

            query
                    .queryCursor()
                    .mapWith(mapper)
                    .firstOrNull()
        }
    }

    // A session belongs to an activity through either its remote or its local id.
    fun getJoinCondition(): String {
        // With the current constants this yields activity_heart_rate_session.activity_remote_id =
        // actinst.actinstid OR activity_heart_rate_session.activity_local_id = actinst._id.
        return String.format("%s.%s = %s.%s OR %s.%s = %s.%s",
                ActivityHeartRateSessionTable.TABLE_NAME,
                ActivityHeartRateSessionTable.COLUMN_REMOTE_ACTIVITY_ID,
                "actinst", "actinstid",
                ActivityHeartRateSessionTable.TABLE_NAME,
                ActivityHeartRateSessionTable.COLUMN_LOCAL_ACTIVITY_ID, "actinst",
                "_id");
    }
}
