/*
 * Builds SQL queries over the "actinst" activity table with SqlQueryBuilder and turns the result
 * rows into Activity objects through the injected activityMapper. Almost every query leaves out
 * rows whose deleted flag is set, and most are limited to one user. Day windows run from the start
 * of the given day to the start of the next day. Methods come in pairs: RxJava Single methods go
 * through the base Repository's select/mapQuery, and suspend methods read a cursor directly with
 * queryCursor/mapWith or SelectDatabaseOperation. Order numbers for new activities are the largest
 * stored order plus one.
 */
package velrato.android.activity_core.domain.db.activity

import android.database.Cursor
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityMapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.queryCursor
import velrato.android.common.extensions.mapWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Single
import rx.functions.Func1
import javax.inject.Inject

class ActivityRepository @Inject constructor() : Repository<Activity>() {

    /**
     * Field-injected after construction; every query method reads it, so calling one before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var activityMapper: ActivityMapper

    /**
     * The timestamp must be strictly after the start of the day and strictly before the start of
     * the next day. This method does not switch to Dispatchers.IO, so the query runs on the
     * caller's dispatcher.
     */
    suspend fun findAllActivitiesInPlanOnDay(
        day: Timestamp,
        planInstanceId: Long,
        planInstanceLocalId: Long,
        userId: Int
    ): List<Activity> {
        val builder = SqlQueryBuilder()
        builder.selectAll()
        builder.from("actinst")
        builder.where(ActivityTable.TIMESTAMP)
        builder.isGreaterThan(day.startOfDay().millis)
        builder.and(ActivityTable.TIMESTAMP)
        builder.isLessThan(day.startOfDay().plusDays(1).millis)
        builder.and(ActivityTable.DELETED)
        builder.isEqualTo(0)
        builder.and(ActivityTable.USER_ID)
        builder.isEqualTo(userId)
        builder.and(ActivityTable.getPlanInstanceFilter(planInstanceId, planInstanceLocalId))
        builder.orderBy(ActivityTable.ORD)
        val cursor = builder.build().queryCursor()
        return cursor.mapWith(activityMapper)
    }

    /**
     * Sets only a lower bound: timestamps later than start.millis, with start used as given and
     * not moved to the start of its day. Every later matching activity of the plan instance is
     * returned, ordered by ord, through the base class's mapQuery.
     */
    fun getActivitiesInPlanOnDay(start: Timestamp, planInstanceId: Long, planInstanceLocalId: Long, userId: Int): List<Activity> {
        val builder = SqlQueryBuilder()
        builder.selectAll()
        builder.from("actinst")
        builder.where(ActivityTable.TIMESTAMP)
        builder.isGreaterThan(start.millis)
        builder.and(ActivityTable.DELETED)
        builder.isEqualTo(0)
        builder.and(ActivityTable.USER_ID)
        builder.isEqualTo(userId)
        builder.and(ActivityTable.getPlanInstanceFilter(planInstanceId, planInstanceLocalId))
        builder.orderBy(ActivityTable.ORD)
        return mapQuery(builder.build().sql, activityMapper)
    }

    /**
     * Same day window as findAllActivitiesInPlanOnDay, but it runs on Dispatchers.IO, has no plan
     * filter and returns the newest order first.
     */
    suspend fun findByExternalOriginOnDay(externalOrigin: String, day: Timestamp, userId: Int) = withContext(Dispatchers.IO) {
        val start = day.startOfDay().millis
        val finish = day.startOfDay().plusDays(1).millis
        val queryBuilder = SqlQueryBuilder()
        queryBuilder.selectAll()
        queryBuilder.from("actinst")
        queryBuilder.where(ActivityTable.TIMESTAMP)
        queryBuilder.isGreaterThan(start)
        queryBuilder.and(ActivityTable.TIMESTAMP)
        queryBuilder.isLessThan(finish)
        queryBuilder.and(ActivityTable.DELETED)
        queryBuilder.isEqualTo(0)
        // Both sides are lowercased, the column in SQL and the argument in Kotlin, so "Garmin" and
        // "garmin" match the same rows.
        queryBuilder.and("LOWER(${ActivityTable.EXTERNAL_ORIGIN})")
        queryBuilder.isEqualTo(externalOrigin.lowercase())
        queryBuilder.and(ActivityTable.USER_ID)
        queryBuilder.isEqualTo(userId)
        queryBuilder.orderBy("${ActivityTable.ORD} DESC")
        return@withContext mapQuery(queryBuilder.build().sql, activityMapper)
    }

    /**
     * limit(1) caps the list at one row, and FIRST_ACTIVITY then maps that list to the single
     * Activity the Single emits.
     */
    fun findByLocalId(localId: Long): Single<Activity> {
        val queryBuilder = SqlQueryBuilder()
        queryBuilder.selectAll()
        queryBuilder.from("actinst")
        queryBuilder.where("_id")
        queryBuilder.isEqualTo(localId)
        queryBuilder.and(ActivityTable.DELETED)
        queryBuilder.isEqualTo(0)
        queryBuilder.limit(1)
        return queryActivities(queryBuilder.build()).map(ActivityResultMapper.FIRST_ACTIVITY)
    }

    suspend fun findByLocalIdAsync(localId: Long) = withContext(Dispatchers.IO) {
        val queryBuilder = SqlQueryBuilder()
        queryBuilder.selectAll()
        queryBuilder.from("actinst")
        queryBuilder.where("_id")
        queryBuilder.isEqualTo(localId)
        queryBuilder.and(ActivityTable.DELETED)
        queryBuilder.isEqualTo(0)
        queryBuilder.limit(1)
        val cursor = queryBuilder.build().queryCursor()
        // firstOrNull gives null when no undeleted row has this _id, so the suspend variant
        // returns Activity? and does not fail.
        cursor.mapWith(activityMapper).firstOrNull()
    }

    /**
     * Runs on Dispatchers.IO and hands the id list and this repository to
     * ActivityRepositoryFindByLocalIdsAsyncClosure2, which produces the list.
     */
    suspend fun findByLocalIdsAsync(localIds: List<Long>): List<Activity> =
        withContext(Dispatchers.IO, ActivityRepositoryFindByLocalIdsAsyncClosure2(localIds, this))

    /**
     * Find all activities that are part of the given plan excluding the deleted ones
     */
    fun findAllByPlanId(planId: Long): Single<List<Activity>> {
        // Rows with a non-null timestamp never match, even if they carry this plan id. Results are
        // sorted by day id, then by order within the day.
        val queryBuilder = SqlQueryBuilder()
        queryBuilder.selectAll()
        queryBuilder.from("actinst")
        queryBuilder.where(ActivityTable.PLAN_DEFINITION_LOCAL_ID)
        queryBuilder.isEqualTo(planId)
        queryBuilder.and(ActivityTable.TIMESTAMP)
        queryBuilder.isNull()
        queryBuilder.and(ActivityTable.DELETED)
        queryBuilder.isEqualTo(0)
        queryBuilder.orderBy(ActivityTable.DAY_ID, ActivityTable.ORD)
        return queryActivities(queryBuilder.build())
    }

    fun findMostRecentDone(userId: Long, activityDefinitionId: Long): Single<Activity> {
        val query = createMostRecentDoneQuery(activityDefinitionId, userId)
        // Uses the same query as findMostRecentDoneAsync; FIRST_ACTIVITY takes the one row that
        // limit(1) allows.
        return queryActivities(query).map(ActivityResultMapper.FIRST_ACTIVITY)
    }

    suspend fun findMostRecentDoneAsync(userId: Long, activityDefinitionId: Long): Activity? {
        val query = createMostRecentDoneQuery(activityDefinitionId, userId)
        // Does not switch dispatcher itself and returns null when the user has no done, undeleted
        // activity of this definition.
        return SelectDatabaseOperation(query).execute().mapWith(activityMapper).firstOrNull()
    }

    /**
     * Reads the user's largest ord within the day and adds one through GetNextActivityOrder. For
     * example, stored orders 1, 2 and 4 give 5.
     */
    fun findNextOrderForDay(userId: Long, day: Timestamp): Single<Int> {
        val start = day.startOfDay().millis
        val finish = day.startOfDay().plusDays(1).millis
        val builder = SqlQueryBuilder()
        builder.selectMax(ActivityTable.ORD)
        builder.from("actinst")
        builder.where(ActivityTable.TIMESTAMP)
        builder.isGreaterThan(start)
        builder.and(ActivityTable.TIMESTAMP)
        builder.isLessThan(finish)
        builder.and(ActivityTable.DELETED)
        builder.isEqualTo(0)
        builder.and(ActivityTable.USER_ID)
        builder.isEqualTo(userId)
        return select(builder.build()).map(GetNextActivityOrder())
    }

    suspend fun findNextOrderForDayAsync(userId: Long, timestamp: Timestamp): Int {
        val start = timestamp.startOfDay().millis
        val finish = timestamp.startOfDay().plusDays(1).millis

        val builder = SqlQueryBuilder()
        builder.selectMax(ActivityTable.ORD)
        builder.from("actinst")
        builder.where(ActivityTable.TIMESTAMP)
        builder.isGreaterThan(start)
        builder.and(ActivityTable.TIMESTAMP)
        builder.isLessThan(finish)
        builder.and(ActivityTable.DELETED)
        builder.isEqualTo(0)
        builder.and(ActivityTable.USER_ID)
        builder.isEqualTo(userId)
        // getNextOrder reads and closes the cursor on the calling coroutine, with no dispatcher
        // switch.
        return getNextOrder(builder.build().queryCursor())
    }

    /**
     * Scopes the order by plan definition and plan day id instead of by a timestamp window, so it
     * counts unscheduled plan entries the same way.
     */
    fun findNextOrderInPlan(elraLorLocalId: Long, dayId: Int): Single<Int> {
        val builder = SqlQueryBuilder()
        builder.selectMax(ActivityTable.ORD)
        builder.from("actinst")
        builder.where(ActivityTable.PLAN_DEFINITION_LOCAL_ID)
        builder.isEqualTo(elraLorLocalId)
        builder.and(ActivityTable.DAY_ID)
        builder.isEqualTo(dayId)
        builder.and(ActivityTable.DELETED)
        builder.isEqualTo(0)
        return select(builder.build()).map(GetNextActivityOrder())
    }

    fun createActivityQuery(dayId: Int, userId: Int, planInstanceId: Long?, planInstanceLocalId: Long?, timestamp: Timestamp): SqlQueryBuilder {
        // Selects activities that lie after the end of the given day
        val start = timestamp.startOfDay().plusDays(1).millis
        // Either plan instance id may be null; getPlanInstanceFilter receives both and returns the
        // clause passed to and().
        val planInstanceFilter = ActivityTable.getPlanInstanceFilter(planInstanceId, planInstanceLocalId)

        val builder = SqlQueryBuilder()
        builder.selectAll()
        builder.from("actinst")
        builder.where(ActivityTable.TIMESTAMP)
        builder.isGreaterThan(start)
        builder.and(ActivityTable.DELETED)
        builder.isEqualTo(0)
        builder.and(ActivityTable.USER_ID)
        builder.isEqualTo(userId)
        // dayId keeps only activities of one plan day. The builder is returned unbuilt, so callers
        // can add clauses and must call build() themselves.
        builder.and(ActivityTable.DAY_ID)
        builder.isEqualTo(dayId)
        builder.and(planInstanceFilter)
        return builder
    }

    /** As createActivityQuery, but every day of the plan: its activities after the end of the given day. */
    fun createFutureActivitiesQuery(planId: Number, userId: Int, planInstanceLocalId: Long?, planInstanceRemoteId: Long?, day: Timestamp): SqlQueryBuilder {
        val builder = SqlQueryBuilder()
        builder.selectAll()
        builder.from("actinst")
        builder.where(ActivityTable.TIMESTAMP)
        builder.isGreaterThan(day.startOfDay().plusDays(1).millis)
        builder.and(ActivityTable.DELETED)
        builder.isEqualTo(0)
        builder.and(ActivityTable.USER_ID)
        builder.isEqualTo(userId)
        // Filters on PLAN_ID instead of DAY_ID, so activities from every day of the plan pass, as
        // long as they fall after the given day.
        builder.and(ActivityTable.PLAN_ID)
        builder.isEqualTo(planId)
        builder.and(ActivityTable.getPlanInstanceFilter(planInstanceLocalId, planInstanceRemoteId))
        return builder
    }

    /**
     * Starts at 1 and keeps that when the cursor has no first row. Otherwise it reads the column
     * labelled like "max(ord)", the name SQLite gives the unaliased aggregate from selectMax, and
     * adds one: a max of 7 gives 8. The cursor is always closed before returning, so callers must
     * not use it afterwards.
     */
    fun getNextOrder(cursor: Cursor): Int {
        var order = 1
        if (cursor.moveToFirst()) {
            val label = String.format("max(%s)", ActivityTable.ORD)
            order = CursorHelper.readInt(cursor, label) + 1
        }
        cursor.close()
        return order
    }

    /**
     * Counts activities that have a timestamp and meet the raw condition below; HAS_COUNT turns
     * the "count" column into the emitted Boolean.
     */
    fun hasActivitiesWithInstanceIds(): Single<Boolean> {
        // Dirty or deleted synced activities, or undeleted unsynced ones
        val sb = StringBuilder(" AND (")
        sb.append("(actinstid IS NOT NULL AND ${ActivityTable.DIRTY} = 1) OR ")
        sb.append("(actinstid IS NOT NULL AND ${ActivityTable.DELETED} = 1) OR ")
        sb.append("(actinstid IS NULL AND ${ActivityTable.DELETED} = 0))")

        val builder = SqlQueryBuilder()
        builder.select("count(_id) AS count")
        builder.from("actinst")
        builder.where(ActivityTable.TIMESTAMP)
        builder.isNotNull()
        builder.appendRaw(sb.toString())

        return select(builder.build()).map(ActivityResultMapper.HAS_COUNT)
    }

    /**
     * The latest timestamp comes first, and ties on the same timestamp go to the higher ord.
     * limit(1) leaves only that row for both findMostRecentDone variants.
     */
    fun createMostRecentDoneQuery(activityDefinitionId: Long, userId: Long): SqlQueryBuilder.SqlQuery {
        val queryBuilder = SqlQueryBuilder()
        queryBuilder.selectAll()
        queryBuilder.from("actinst")
        queryBuilder.where(ActivityTable.ACTIVITY_DEFINITION_ID)
        queryBuilder.isEqualTo(activityDefinitionId)
        queryBuilder.and(ActivityTable.DONE)
        queryBuilder.isEqualTo(1)
        queryBuilder.and(ActivityTable.DELETED)
        queryBuilder.isEqualTo(0)
        queryBuilder.and(ActivityTable.USER_ID)
        queryBuilder.isEqualTo(userId)
        queryBuilder.orderBy("${ActivityTable.TIMESTAMP} DESC", "${ActivityTable.ORD} DESC")
        queryBuilder.limit(1)
        return queryBuilder.build()
    }

    /**
     * The base class's select emits a cursor, and MapCursorToEntitiesFunction turns each row into
     * an Activity through activityMapper.
     */
    fun queryActivities(query: SqlQueryBuilder.SqlQuery): Single<List<Activity>> {
        return select(query).map(MapCursorToEntitiesFunction(activityMapper))
    }

    /**
     * An inner class, so the RxJava map step can call the enclosing repository's getNextOrder,
     * which also closes the cursor.
     */
    inner class GetNextActivityOrder : Func1<Cursor, Int> {
        override fun call(cursor: Cursor): Int = getNextOrder(cursor)
    }
}
