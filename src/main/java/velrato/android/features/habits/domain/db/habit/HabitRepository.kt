/*
 * Reads and counts rows of the habit table through SqlQueryBuilder, mapping each cursor row to a
 * Habit with HabitMapper. The sync queries both require the dirty flag, and split those rows by
 * whether a remote id exists. Local-id lookups and deletes go straight to the app database. The
 * weekly lookup runs one query per HabitType and keeps the newest match for each type.
 */
package velrato.android.features.habits.domain.db.habit

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.movetolibrary.SyncableObjectRepository
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import javax.inject.Inject

/**
 * Queries the habit table.
 */
class HabitRepository @Inject constructor() : SyncableObjectRepository<Habit>() {
    /**
     * Scopes findByTypeInWeek and getHasHabitsHistory to the active user; being lateinit, it must
     * be injected before either runs.
     */
    @Inject lateinit var userDetails: UserDetails

    /**
     * Dirty rows with no remote id are habits that exist only locally.
     */
    override suspend fun findUnsynced() = SqlQueryBuilder().apply {
        from(HabitTable.NAME)
        where(HabitTable.REMOTE_ID)
        isNull()

        and(HabitTable.DIRTY)
        equalTo(1)
    }.build().queryCursor().mapWith(HabitMapper)

    /**
     * Dirty rows that already carry a remote id; no dirty row appears in both this result and
     * findUnsynced.
     */
    override suspend fun findUpdated() = SqlQueryBuilder().apply {
        from(HabitTable.NAME)
        where(HabitTable.REMOTE_ID)
        isNotNull()

        and(HabitTable.DIRTY)
        equalTo(1)
    }.build().queryCursor().mapWith(HabitMapper)

    override fun getLastLocalId(date: Long?) =
        VelratoAppBase.instance.database.getLastLocalId(HabitTable.NAME)

    override fun deleteLocal(maxPurgedLocalId: Long, date: Long?) {
        VelratoAppBase.instance.database.deleteLocal(HabitTable.NAME, maxPurgedLocalId)
    }

    /**
     * Returns the newest habit of this type for the active user created in the week holding
     * dateInWeek, or null when there is none.
     */
    suspend fun findByTypeInWeek(dateInWeek: Timestamp, type: HabitType) = SqlQueryBuilder().apply {
        from(HabitTable.NAME)
        where(HabitTable.USER_ID)
        equalTo(userDetails.activeUserId)

        and(HabitTable.CREATED)
        // Both bounds are inclusive, so a habit created exactly at the week's start or end millis
        // still matches.
        greaterThanOrEqualsTo(dateInWeek.startOfWeek().millis)
        and(HabitTable.CREATED)
        isSmallerOrEqualTo(dateInWeek.endOfWeek().millis)
        and(HabitTable.TYPE)
        equalTo(type.technicalValue)

        // Newest first, so firstOrNull keeps the latest habit when several of one type fall in the
        // same week.
        orderBy("${HabitTable.CREATED} DESC")
    }.build().queryCursor().mapWith(HabitMapper).firstOrNull()

    suspend fun findForWeek(timestamp: Timestamp): List<Habit> {
        val habits = arrayListOf<Habit>()
        // Types with no habit that week are skipped, so the list holds at most one habit per type,
        // in enum order.
        HabitType.values().forEach { findByTypeInWeek(timestamp, it)?.let { habits.add(it) } }
        return habits
    }

    suspend fun getHasHabitsHistory() = SqlQueryBuilder().apply {
        // The alias lets CursorHelper read the result by the column name "count".
        select("count(_id) AS count")
        from(HabitTable.NAME)
        where(HabitTable.USER_ID)
        equalTo(userDetails.activeUserId)
    }.build().queryCursor().run {
        // The cursor must be positioned on the single aggregate row before reading, and is closed
        // before the Boolean is returned.
        moveToFirst()
        val count = CursorHelper.getInt(this, "count")
        close()
        count > 0
    }
}
