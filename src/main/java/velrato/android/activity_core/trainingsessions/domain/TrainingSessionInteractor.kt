/*
 * Creates, looks up and edits training sessions, and attaches heart-rate data to them. Most edits
 * share one path: load the session by guid through TrainingSessionRepository, change it in memory,
 * flag it with markUpdated or markDeleted, then write it back with
 * TrainingSessionDataMapper.update. New sessions are built with a fresh random UUID and stored
 * with TrainingSessionDataMapper.insert. Heart-rate samples are first reduced by
 * HeartRateSessionSquasher, then stored as JSON from HeartRateJsonParser. The object holds no
 * state of its own.
 */
package velrato.android.activity_core.trainingsessions.domain

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityheartratesession.HeartRateJsonParser
import velrato.android.activity_core.trainingsessions.db.TrainingSessionDataMapper
import velrato.android.activity_core.trainingsessions.db.TrainingSessionRepository
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.activity_core.trainingsessions.model.TrainingSessionActivity
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.forEachParallel
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.features.heartrate.domain.model.HeartRateSessionSquasher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.UUID

object TrainingSessionInteractor {

    /**
     * Find the training session of the given plan or plan instance on the given date,
     * or null when neither id is set.
     */
    suspend fun findTrainingSession(planId: Long?,
     planInstanceId: Long?,
     timestamp: Timestamp): TrainingSession? {
        // An id counts as set only when it is above zero, so 0 or a negative value acts like null;
        // either id alone is enough to search.
        if ((planId != null && planId > 0L) || (planInstanceId != null && planInstanceId > 0L)) {
            return TrainingSessionRepository.findByPlanInstanceOnDate(timestamp, planId, planInstanceId)
        }
        return null
    }

   suspend fun deleteTrainingSessionsOfActivities(activities: List<Activity>) {
        // Clear the activities of the training sessions that contain these activities.
        withContext(Dispatchers.IO) {
            val trainingSessions = TrainingSessionRepository.findByActivities(activities)
            // Each matching session is cleared and updated on its own, in parallel, on the IO
            // dispatcher.
            trainingSessions.forEachParallel {
                it.clearActivities()
                TrainingSessionDataMapper.update(it)
            }
        }
    }

    suspend fun createTrainingSession(type: Int, date: Date, newActivityIds: List<Long>) {
        // A past date makes the new session ended as of now; a date that is not in the past leaves
        // endedAt null.
        val endedAt = if (Timestamp.fromMillis(date.time).isInPast()) {
            Timestamp.now()
        } else {
            null
        }
        // The same guid is the session's key and the link stored in each of its
        // TrainingSessionActivity rows.
        val guid = UUID.randomUUID().toString()
        val activities = newActivityIds.map { TrainingSessionActivity(guid, it, null) }.toMutableList()
        val now = Timestamp.now()
        val session =
         TrainingSession(
          guid,
          type,
          date,
          null,
          null,
          now,
          now,
          null,
          endedAt,
          true,
          activities,
          null
        )
        TrainingSessionDataMapper.insert(session)
    }

    suspend fun moveTrainingSessionByGuid(guid: String, newDate: Date) {
        updateByGuid(guid) {
            it.performDate = newDate

            // The comparison is against the end of today, so any time later today still counts as
            // done and gets stamped now; only tomorrow or later is cleared to upcoming.
            val currentDate = Timestamp.now().endOfDay().toDate()

            if (newDate.after(currentDate)) {
                // set the end date to null to mark it as upcoming
                it.timestampCompleted = null
            } else {
                it.timestampCompleted = Timestamp.now()
            }

            it.markUpdated()
        }
    }

    suspend fun clearTrainingSessionActivitiesByGuid(guid: String) {
        updateTrainingSessionActivitiesByGuid(guid, listOf())
    }

    suspend fun updateTrainingSessionActivitiesByGuid(guid: String, activityIds: List<Long>) {
        val session = TrainingSessionRepository.findByGuid(guid, true)

        // An empty list goes through clearActivities instead of assigning an empty list.
        if (activityIds.isNotEmpty()) {
            // This replaces the existing activity list, unlike addActivitiesToTrainingSession,
            // which appends.
            val activities = activityIds.map { TrainingSessionActivity(guid, it, null) }
            session.trainingSessionActivities = activities.toMutableList()
        } else {
            session.clearActivities()
        }

        session.markUpdated()
        TrainingSessionDataMapper.update(session)
    }

    /** Marks the training session of a deleted plan instance as deleted, so the deletion is sent. */
    suspend fun deleteTrainingSessionsDueToPlanInstanceDeletion(guid: String) {
        updateByGuid(guid) { it.markDeleted() }
    }

    /**
     * Performs only load, mutate and save; the callback must set any update or delete marker
     * itself, as both callers here do.
     */
    suspend fun updateByGuid(guid: String, mutateFn: (t: TrainingSession) -> Unit) {
        val session = TrainingSessionRepository.findByGuid(guid, false)
        mutateFn(session)
        TrainingSessionDataMapper.update(session)
    }

    suspend fun addActivitiesToTrainingSession(guid: String, newActivityIds: List<Long>) {
        val session = TrainingSessionRepository.findByGuid(guid, true)
        val newActivities = newActivityIds.map { TrainingSessionActivity(guid, it, null) }
        // A null list is treated as empty. Ids are not de-duplicated, so an id already linked is
        // added a second time.
        session.trainingSessionActivities = session.trainingSessionActivities.orEmpty() + newActivities
        session.markUpdated()
        TrainingSessionDataMapper.update(session)
    }

    suspend fun saveAsTrainingSession(
        type: Int,
        activities: List<Activity>,
        heartrate: List<HeartRate>,
        heartRateCardioSessionInteractorLegacy: HeartRateCardioSessionInteractor
    ) : TrainingSession? {
        // With no activities nothing is stored and null is returned.
        if (activities.isEmpty()) {
            return null
        }

        // The first activity's timestamp becomes the session date; the !! throws if that timestamp
        // is null.
        val date = activities[0].timestamp!!

        var heartRateSession = heartrate

        if (heartRateSession.isNotEmpty()) {
            heartRateSession = HeartRateSessionSquasher().squash(heartrate)

            if (activities.size == 1) {
                // The cardio update gets the raw samples, not the squashed ones, and runs only
                // when there is exactly one activity.
                heartRateCardioSessionInteractorLegacy.updateCardioActivityBasedOnHeartRateDuration(heartrate, activities.first())
            }
        }

        val now = Timestamp.now()
        // A date of 0 millis or less leaves the session without an end timestamp.
        val endedAt = if (date.millis > 0) now else null
        val createdAt = Timestamp.now()

        // The JSON and the HR start time both come from the squashed list, and both stay null when
        // there are no samples.
        return TrainingSession(
         UUID.randomUUID().toString(),
         type,
         date.toDate(),
         if (heartRateSession.isNotEmpty()) HeartRateJsonParser().toJson(heartRateSession, true) else null,
         if (heartRateSession.isNotEmpty()) heartRateSession[0].timestamp else null,
         createdAt,
         createdAt,
         null,
         endedAt,
         true,
         null,
         activities
        ).also {
                // The session is inserted before it is returned, so the caller gets the stored
                // instance.
                TrainingSessionDataMapper.insert(it)
            }
    }

    fun attachHeartRateSession(session: TrainingSession, heartRateSession: List<HeartRate>): TrainingSession {
        // An existing heart-rate session is never overwritten. Here the start time comes from the
        // first raw sample, not the first squashed one. This method does not persist; the caller
        // must save the returned session.
        if (session.heartRateSession == null && heartRateSession.isNotEmpty()) {
            val squashedHeartRateSession = HeartRateSessionSquasher().squash(heartRateSession)
            session.heartRateSession = HeartRateJsonParser().toJson(squashedHeartRateSession, true)
            session.timestampHrStarted = heartRateSession[0].timestamp
            session.markUpdated()
        }

        return session
    }

    /**
     * Wraps markCompletedIfOld as a function value of the shape that updateByGuid accepts.
     */
    private class MarkTrainingSessionCompletedByGuid : (TrainingSession) -> Unit {
        override fun invoke(session: TrainingSession) {
            session.markCompletedIfOld()
        }
    }
}
