/*
 * Loads ElraLor records from the plan table, either as RxJava Singles or through suspend functions
 * that run a cursor query and map it with the injected ElraLorMapper. Filtered listing and
 * counting both go through buildQuery. buildQuery chooses workout types and club ids from the club
 * feature flags and subscribed-content rows, then passes them, with the filter's search,
 * equipment, goals, difficulties and duration, to WorkoutQueryBuilder, which returns raw SQL. All
 * injected fields are lateinit, so they must be set before any query method runs.
 */
package velrato.android.activity_core.domain.db.elralor

import android.database.Cursor
import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.SqlQueryBuilder.SqlQuery
import velrato.android.common.data.db.operation.RawDatabaseOperation
import velrato.android.common.domain.db.clubsubscribedcontent.ClubSubscribedContentRepository
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.clubsubscribedcontent.SubscribedContentType
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import javax.inject.Inject
import rx.Single
import rx.functions.Func1

class ElraLorRepository @Inject constructor() : Repository<ElraLor>() {

    @Inject lateinit var elraLorMapper: ElraLorMapper
    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var subscribedContentRepository: ClubSubscribedContentRepository

    fun getMapper(): ElraLorMapper = elraLorMapper

    /**
     * Matches the local _id column, and ActivityResultMapper.FIRST_PLAN_DEFINITION reduces the
     * resulting list to a single ElraLor.
     */
    fun findById(id: Long): Single<ElraLor> = queryList(
        create().apply {
            from("plan")
            where("_id")
            equalTo(id)
        }.build()
    ).map(ActivityResultMapper.FIRST_PLAN_DEFINITION)

    /**
     * Same as findById, but it matches the planid column, which findByRemoteIdAsync also uses for
     * the remote id.
     */
    fun findByPlanId(planId: Long): Single<ElraLor> = queryList(
        create().apply {
            from("plan")
            where("planid")
            equalTo(planId)
        }.build()
    ).map(ActivityResultMapper.FIRST_PLAN_DEFINITION)

    /**
     * Returns null when no row has this planid, because firstOrNull gives null for an empty list.
     */
    suspend fun findByRemoteIdAsync(remoteId: Long): ElraLor? {
        return create().apply {
            from("plan")
            where("planid")
            equalTo(remoteId)
        }.build().queryCursor().mapWith(getMapper()).firstOrNull()
    }

    suspend fun findAllForClub(clubId: Long): List<ElraLor> {
        return create().apply {
            from("plan")
            where("clubid")
            equalTo(clubId)
        }.build().queryCursor().mapWith(getMapper())
    }

    /**
     * User-created rows have is_custom = 1 and no club. findAllFromPlatform takes is_custom = 0
     * without a club, and findAllFromClub takes any row with a club, whatever its is_custom value.
     */
    suspend fun findAllFromUser(): List<ElraLor> {
        return create().apply {
            from("plan")
            where("is_custom")
            equalTo(1)
            and("clubid")
            isNull()
        }.build().queryCursor().mapWith(getMapper())
    }

    suspend fun findAllFromClub(): List<ElraLor> {
        return create().apply {
            from("plan")
            where("clubid")
            isNotNull()
        }.build().queryCursor().mapWith(getMapper())
    }

    suspend fun findAllFromPlatform(): List<ElraLor> {
        return create().apply {
            from("plan")
            where("is_custom")
            equalTo(0)
            and("clubid")
            isNull()
        }.build().queryCursor().mapWith(getMapper())
    }

    /**
     * buildQuery produces the SQL for PLAN_DEFINITION rows, and it runs as a raw operation. A null
     * resultLimit adds no limit.
     */
    fun findAllByFilter(workoutFilter: WorkoutFilter, resultLimit: Int?): Single<List<ElraLor>> {
        val query = buildQuery(workoutFilter, resultLimit, WorkoutQueryBuilder.ResultType.PLAN_DEFINITION)
        return RawDatabaseOperation(query).toSingle().map(MapCursorToEntitiesFunction(getMapper()))
    }

    /**
     * Uses the same filter logic as findAllByFilter but asks for a COUNT result, which GetCount
     * reads from the column named count.
     */
    fun countByFilter(workoutFilter: WorkoutFilter, resultLimit: Int?): Single<Int> {
        val query = buildQuery(workoutFilter, resultLimit, WorkoutQueryBuilder.ResultType.COUNT)
        return RawDatabaseOperation(query).toSingle().map(GetCount())
    }

    /**
     * Gives the next sort position among the user's own rows that are not deleted, as max(ord)
     * plus one. For example, a maximum of 4 gives 5.
     */
    fun getNextOrder(): Single<Int> = select(
        SqlQueryBuilder().apply {
            selectMax("ord")
            from("plan")
            where("is_custom")
            equalTo(1)
            and("clubid")
            isNull()
            and("deleted")
            equalTo(0)
        }.build()
    ).map(GetNextElraLorOrder())

    internal inner class GetNextElraLorOrder : Func1<Cursor, Int> {

        // Starts at 1, so a cursor with no row still gives a first position. The column name must
        // match the max(ord) expression the query selects. The cursor is closed here, so the
        // caller must not use it afterwards.
        override fun call(cursor: Cursor): Int {
            var order = 1
            if (cursor.moveToFirst()) {
                order += CursorHelper.getInt(cursor, String.format("max(%s)", "ord"))
            }
            cursor.close()

            return order
        }
    }

    internal inner class GetCount : Func1<Cursor, Int> {
        override fun call(cursor: Cursor): Int {
            // An empty cursor leaves the count at 0, and this cursor is also closed before
            // returning.
            var count = 0
            if (cursor.moveToFirst()) {
                count = CursorHelper.getInt(cursor, "count")
            }
            cursor.close()

            return count
        }
    }

    fun queryList(query: SqlQuery): Single<List<ElraLor>> {
        return select(query).map(MapCursorToEntitiesFunction(getMapper()))
    }

    /**
     * After the rows load, AddActivitiesToPlans runs through flatMap with activityRepository, so
     * that field must already be injected.
     */
    fun queryWithActivities(query: SqlQuery): Single<List<ElraLor>> {
        return queryList(query).flatMap(AddActivitiesToPlans(activityRepository))
    }

    fun buildQuery(workoutFilter: WorkoutFilter, resultLimit: Int?, resultType: WorkoutQueryBuilder.ResultType): String {
        // Work out what workout types we want to filter by
        // Will always include createdByUser; platform and club workouts are only
        // added when the filter is not limited to the user's own workouts
        val workoutTypes = mutableSetOf(
            WorkoutQueryBuilder.WorkoutType.CREATED_BY_USER
        )

        // Stays empty when the filter shows only the user's own workouts or when club content is
        // disabled.
        var clubIds = setOf<Long>()
        if (!workoutFilter.showOnlyCreatedByMe) {
            if (clubFeatures.isPlatformContentEnabled()) {
                workoutTypes.add(WorkoutQueryBuilder.WorkoutType.PLATFORM)
            }
            if (clubFeatures.isClubContentEnabled()) {
                workoutTypes.add(WorkoutQueryBuilder.WorkoutType.CLUB)

                // Collect the user's own club ids plus the clubs whose workouts are subscribed to
                val workoutsSubscribedContentTypes = SubscribedContentType.WORKOUTS

                // The LinkedHashSet drops duplicates, such as a subscribed club that equals the
                // primary club. It also keeps insertion order: primary club, then superclub, then
                // subscribed clubs.
                val subscribedClubIds = LinkedHashSet<Long>()
                subscribedClubIds.add(VelratoAppBase.prefs.primaryClubId)
                // A superclub id of 0 or less counts as no superclub.
                if (subscribedContentRepository.userDetails.superclubId > 0L) {
                    subscribedClubIds.add(subscribedContentRepository.userDetails.superclubId)
                }
                // Only the SQL text is kept. It selects workout subscriptions of the primary club,
                // and mapQuery's results are iterated directly while the query string is being
                // built.
                val sql = create().apply {
                    from("club_subscribed_content")
                    where("content_type")
                    equalTo(workoutsSubscribedContentTypes.technicalValue)
                    and("club_id")
                    equalTo(VelratoAppBase.prefs.primaryClubId)
                }.build().sql
                for (content in subscribedContentRepository.mapQuery(sql, subscribedContentRepository.mapper)) {
                    subscribedClubIds.add(content.contentClubClubId)
                }
                clubIds = subscribedClubIds
            }
        }

        // Get equipment ids
        val equipmentIds = workoutFilter.includeEquipment.map { it.id }.toSet()

        // Each with call adds one filter part. The limit is added only when resultLimit is not
        // null, and build returns the final SQL string.
        return WorkoutQueryBuilder(resultType)
            .withQuery(workoutFilter.searchQuery)
            .withEquipment(equipmentIds)
            .withWorkoutTypes(workoutTypes)
            .withClubIds(clubIds)
            .withGoals(workoutFilter.goals)
            .withDifficulties(workoutFilter.difficulties)
            .withDuration(workoutFilter.duration)
            .apply {
                if (resultLimit != null) {
                    withLimit(resultLimit)
                }
            }
            .build()
    }
}
