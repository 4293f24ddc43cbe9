/*
 * Copies existing activity instances onto a chosen day and can tie the copies to a training
 * session. Each public method runs on the IO dispatcher and normalizes the target to the start of
 * the day. It then hands the ids to copyActivitiesAsync, which reserves ordering numbers after the
 * day's current highest and launches one insert per source activity. After awaiting every insert,
 * the method creates a session, updates one or leaves sessions alone, depending on the entry
 * point. The injected fields must be set before any method runs, because the helper reads them
 * through the instance.
 */
package velrato.android.ui.activity.domain.model.activity

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository
import velrato.android.activity_core.trainingsessions.db.TrainingSessionRepository
import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import java.util.UUID
import javax.inject.Inject

class CopyActivitiesInteractor @Inject constructor() {

    @Inject lateinit var db: SQLiteDatabase
    @Inject lateinit var activityInfoRepository: ActivityInfoRepository
    @Inject lateinit var activityCalorieCalculator: ActivityCalorieCalculator
    @Inject lateinit var activityDataMapper: ActivityDataMapper
    @Inject lateinit var userDetails: UserDetails

    /**
     * awaitAll keeps the order of the deferred list, so the new ids line up index by index with
     * activityIds. If any insert fails, awaitAll rethrows and no training session is created.
     */
    suspend fun copyActivitiesToDate(activityIds: List<Long>, originalDate: Timestamp, shouldCreateTrainingSession: Boolean): List<Long> = withContext(Dispatchers.IO) {
        val date = originalDate.startOfDay()

        val activityIdDeferrals = copyActivitiesAsync(this@CopyActivitiesInteractor, this, activityIds, date)
        val newActivityIds = activityIdDeferrals.awaitAll()

        if (shouldCreateTrainingSession) {
            TrainingSessionInteractor.createTrainingSession(userDetails.activeUserId, date.toDate(), newActivityIds)
        }

        newActivityIds
    }

    suspend fun copyActivitiesToSession(activityIds: List<Long>, sessionGuid: String): List<Long> = withContext(Dispatchers.IO) {
        // The session's perform date decides the target day, so every copy lands on the session's
        // day.
        val session = TrainingSessionRepository.findByGuid(sessionGuid, false)
        val date = Timestamp.fromMillis(session.performDate.time).startOfDay()

        val activityIdDeferrals = copyActivitiesAsync(this@CopyActivitiesInteractor, this, activityIds, date)
        val newActivityIds = activityIdDeferrals.awaitAll()

        // The session's activity list receives the ids of the new copies, not the source ids.
        TrainingSessionInteractor.updateTrainingSessionActivitiesByGuid(sessionGuid, newActivityIds)

        activityIds
    }

    suspend fun copyPlanInstanceActivitiesToDate(activityIds: List<Long>, originalDate: Timestamp, planInstanceId: Long, planId: Long?): List<Long> = withContext(Dispatchers.IO) {
        val date = originalDate.startOfDay()
        // The session is looked up before copying. When none matches the plan instance, plan and
        // day, the copies are still inserted but are not attached to any session.
        val existingSession = TrainingSessionInteractor.findTrainingSession(planInstanceId, planId, date)

        val activityIdDeferrals = copyActivitiesAsync(this@CopyActivitiesInteractor, this, activityIds, date)
        val newActivityIds = activityIdDeferrals.awaitAll()

        if (existingSession != null) {
            TrainingSessionInteractor.updateTrainingSessionActivitiesByGuid(existingSession.guid, newActivityIds)
        }

        activityIds
    }

    companion object {

        /**
         * Returns one Deferred per source id. Each one inserts a copy dated to the given day and
         * completes with the new row id.
         */
        private fun copyActivitiesAsync(interactor: CopyActivitiesInteractor, scope: CoroutineScope, activityIds: List<Long>, date: Timestamp): List<Deferred<Long>> {
            // The lock covers only the max-ord read. ord is the day's highest ord plus one:
            // existing ords 0 to 3 give 4, and copying three ids assigns 4, 5 and 6 by index.
            val ord = synchronized(interactor) {
                // Get the highest ord for (this) date
                val query = "select max(${ActivityTable.ORD}) from actinst " +
                    "where ${ActivityTable.TIMESTAMP} >= ? " +
                    "and ${ActivityTable.TIMESTAMP} <= ?"
                interactor.db.compileStatement(query).use { statement -> with(statement) {
                    // Both bounds come from the same date, so the query spans that day from its
                    // start to its end, inclusive.
                    bindLong(1, date.startOfDay().millis)
                    bindLong(2, date.endOfDay().millis)
                    simpleQueryForLong() + 1
                } }
            }.toInt()
            return activityIds.mapIndexed { index, id ->
                scope.async {
                    val newOrd = ord + index
                    val activityInfo = interactor.activityInfoRepository.findByActivityLocalIdAsync(id)
                    val normalizedDate = date.startOfDay()
                    // The !! throws if the info has no activity. That fails this Deferred and
                    // makes awaitAll in the caller throw.
                    val activity = activityInfo.activity!!
                    // Copies onto a day before today get isPast set to true and have their
                    // calories recomputed by the calculator. Copies onto today or a later day keep
                    // the source's stored calories.
                    val isPast = normalizedDate.isBefore(Timestamp.today())
                    val calories = when {
                        isPast -> interactor.activityCalorieCalculator.calculateCaloriesForInfo(activityInfo)
                        else -> activity.calories
                    }
                    // The copy gets the new ord, the normalized day, the current time and a fresh
                    // random UUID. The null arguments leave those fields unset instead of copying
                    // them from the source.
                    val newActivity = Activity(
                        null,
                        null,
                        activity.definitionId,
                        activity.userId,
                        activity.amount,
                        activity.intensity,
                        activity.duration,
                        isPast,
                        calories,
                        activity.velocity,
                        activity.distance,
                        activity.planInstanceLocalId,
                        activity.planInstanceRemoteId,
                        activity.elraLorLocalId,
                        activity.elraLorRemoteId,
                        activity.elraLorDayId,
                        newOrd,
                        normalizedDate,
                        Timestamp.now(),
                        activity.strengthSets,
                        activity.setType,
                        null,
                        null,
                        activity.externalActivityId,
                        activity.externalOrigin,
                        activity.external,
                        UUID.randomUUID().toString(),
                        activity.rounds,
                        activity.originalActivityInstanceId,
                        true,
                        false
                    ).apply {
                        // These fields are not constructor arguments, so they are copied onto the
                        // new activity after construction.
                        steps = activity.steps
                        restAfterExercise = activity.restAfterExercise
                        coachNote = activity.coachNote
                        personalNote = activity.personalNote
                        eventId = activity.eventId
                        linkedToNextInOrder = activity.linkedToNextInOrder
                        dayName = activity.dayName
                    }
                    // The insert result is widened to Long to form the list of new ids.
                    interactor.activityDataMapper.insertActivityAsync(newActivity).toLong()
                }
            }
        }
    }
}
