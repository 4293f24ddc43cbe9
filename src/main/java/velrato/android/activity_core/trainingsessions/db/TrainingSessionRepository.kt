/*
 * Reads training sessions from the local SQLite tables for sync, and looks them up by guid, by
 * linked activities or by plan instance on a day. Each lookup builds a query with SqlQueryBuilder,
 * runs it through queryCursor and maps the rows with TrainingSessionMapper. Activity links come
 * from training_session_activity_instance joined to actinst through getActivityJoinCondition.
 * findUpdated and findByGuid then attach those links to their sessions by matching guid.
 */
package velrato.android.activity_core.trainingsessions.db

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.trainingsessions.db.TrainingSessionTable.Companion.TABLE_NAME
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.activity_core.trainingsessions.model.TrainingSessionActivity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.movetolibrary.SyncableObjectRepository
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat

object TrainingSessionRepository : SyncableObjectRepository<TrainingSession>() {

    /**
     * Returns the sessions whose dirty flag is 1. A single link query covers all of them, and the
     * links are then split per session by guid.
     */
    override suspend fun findUpdated(): List<TrainingSession> {
        val query = SqlQueryBuilder().apply {
            from(TABLE_NAME)
            where("dirty")
            isEqualTo(1)
        }.build()

        val sessions = query.queryCursor().mapWith(TrainingSessionMapper)

        val sessionGuids = sessions.map { it.guid }
        val pendingSessionActivities = findTrainingSessionsActivities(sessionGuids)

        sessions.forEach { session ->
            session.trainingSessionActivities = pendingSessionActivities.filter { it.guid == session.guid }.toList()
        }

        return sessions
    }

    /**
     * findPending and findUnsynced always return empty lists.
     */
    override suspend fun findPending() = listOf<TrainingSession>()

    override suspend fun findUnsynced() = listOf<TrainingSession>()

    /**
     * With no trainerId the timestamp is read from prefs under the key TABLE_NAME; otherwise it
     * comes from the per-trainer training-session entry in CoachClientSyncTimestampTracker.
     * setLastSyncTimestamp writes to the same two places.
     */
    override fun getLastSyncTimestamp(trainerId: Long?): Long {
        return if (trainerId == null) {
            VelratoAppBase.prefs.getLong(TABLE_NAME)
        } else {
            CoachClientSyncTimestampTracker.getTimestamp(
                CoachClientSyncTimestampTracker.Options.TRAINING_SESSION,
                trainerId
            ).millis
        }
    }

    override fun setLastSyncTimestamp(timestamp: Long, trainerId: Long?) {
        if (trainerId == null) {
            VelratoAppBase.prefs.putLong(TABLE_NAME, timestamp)
        } else {
            CoachClientSyncTimestampTracker.setTimestamp(
                CoachClientSyncTimestampTracker.Options.TRAINING_SESSION,
                trainerId,
                Timestamp.fromMillis(timestamp)
            )
        }
    }

    /**
     * first() throws NoSuchElementException when no row has this guid. Links are loaded only when
     * addActivities is true.
     */
    suspend fun findByGuid(guid: String, addActivities: Boolean): TrainingSession {
        val query = SqlQueryBuilder().apply {
            from(TABLE_NAME)
            where("guid")
            isEqualTo(guid)
        }.build()

        val session = (query.queryCursor().mapWith(TrainingSessionMapper)).first()

        if (addActivities) {
            val pendingSessionActivities = findTrainingSessionsActivities(listOf(guid))
            session.trainingSessionActivities = pendingSessionActivities.filter { it.guid == session.guid }.toList()
        }

        return session
    }

    suspend fun findByGuids(providedGuids: List<String>): List<TrainingSession> {
        val query = SqlQueryBuilder().apply {
            from(TABLE_NAME)
            where("guid")
            `in`(providedGuids)
        }.build()

        return query.queryCursor().mapWith(TrainingSessionMapper)
    }

    /**
     * A link matches when its activity's local id is one of the given local ids, or its remote id
     * is one of the given remote ids. Null and 0 remote ids are left out of the second list. A
     * session linked to several of the activities repeats its guid, but the IN filter in
     * findByGuids still returns it once.
     */
    suspend fun findByActivities(activities: List<Activity>): List<TrainingSession> {
        val query = SqlQueryBuilder().apply {
            select(
                "training_session_activity_instance.training_session_guid",
                "actinst._id as local_id",
                "actinst.actinstid as remote_id"
            )
            from("training_session_activity_instance")
            join("LEFT JOIN", "actinst")
            on(getActivityJoinCondition())
            where("local_id")
            `in`(activities.map { it.localId })
            appendRaw(" OR remote_id")
            `in`(activities.map { it.remoteId }.filter { it != null && it != 0L })
        }.build()

        val sessionActivities = query.queryCursor().mapWith(TrainingSessionActivityMapper)

        return findByGuids(sessionActivities.map { it.guid })
    }


    /**
     * Runs on the IO dispatcher and returns the first matching session not marked deleted, or null
     * when none matches.
     */
    suspend fun findByPlanInstanceOnDate(dateStamp: Timestamp, localPlandId: Long?, planId: Long?): TrainingSession? {

        return withContext(Dispatchers.IO) {

            // perform_date is stored as text, so the day is formatted as yyyy-MM-dd in the
            // device's default time zone before comparing.
            val date = (SimpleDateFormat("yyyy-MM-dd").format(dateStamp.toDate()))

            val sessionJoinCondition = String.format(
                "%s.%s = %s.%s",
                TABLE_NAME, "guid", "training_session_activity_instance", "training_session_guid"
            )

            val query = SqlQueryBuilder().apply {
                select("$TABLE_NAME.*")

                from(TABLE_NAME)
                innerJoin("training_session_activity_instance")
                on(sessionJoinCondition)
                innerJoin("actinst")
                on(getActivityJoinCondition())
                where("perform_date")
                isEqualTo(date)

                and("timestamp_deleted")
                isNull()
                // The plan filter from ActivityTable is appended as a further AND condition on the
                // joined activity rows.
                and(ActivityTable.getPlanInstanceFilter(localPlandId, planId))

                limit(1)
            }.build()

            return@withContext (query.queryCursor().mapWith(TrainingSessionMapper)).firstOrNull()
        }
    }

    /**
     * Each result row pairs a session guid with one joined activity's local and remote ids. A
     * session with no joined activity gets no rows.
     */
    suspend fun findTrainingSessionsActivities(guids: List<String>): List<TrainingSessionActivity> {
        val query = SqlQueryBuilder().apply {
            select(
                "training_session_activity_instance.training_session_guid",
                "actinst._id as local_id",
                "actinst.actinstid as remote_id"
            )
            from("training_session_activity_instance")
            join("actinst")
            on(getActivityJoinCondition())

            where("training_session_guid")
            `in`(guids)
        }.build()

        return query.queryCursor().mapWith(TrainingSessionActivityMapper)

    }

    /**
     * Builds "(training_session_activity_instance.remote_id = actinst.actinstid OR
     * training_session_activity_instance.local_id = actinst._id)". A link row matches an activity
     * by either id, so a link that has only one of the two ids still joins.
     */
    fun getActivityJoinCondition() = String.format("(%s.%s = %s.%s OR %s.%s = %s.%s)",
            "training_session_activity_instance", "remote_id",
            "actinst", "actinstid",
            "training_session_activity_instance", "local_id",
            "actinst", "_id")

}
