package velrato.android.common.domain.db.foodplan

import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.db.foodplan.FoodPlanTable.Companion.FIELD_STARTDATE
import velrato.android.common.domain.db.foodplan.FoodPlanTable.Companion.FIELD_TIMESTAMP_CREATED
import velrato.android.common.domain.db.foodplan.FoodPlanTable.Companion.FIELD_USER_ID
import velrato.android.common.domain.db.foodplan.FoodPlanTable.Companion.TABLE_FOOD_PLANS
import velrato.android.common.domain.model.foodplan.FoodPlan
import velrato.android.common.domain.model.foodplan.FoodPlanMapper
import velrato.android.common.extensions.runSingleAsync
import javax.inject.Inject
import rx.Single

/**
 * Reads the current user's food plans from the local table; the injected mapper turns each cursor
 * row into a FoodPlan.
 */
class FoodPlanRepository @Inject constructor() {
    @Inject
    lateinit var mapper: FoodPlanMapper

    /**
     * Returns the food plan for the day represented by the given [timestamp].
     * It first tries to return the most recently created plan that started on or before [timestamp]. If it doesn't exist, it returns the first created plan that starts after that date.
     * Returns null if no plan could be found for the user.
     */
    suspend fun getPlanForDay(timestamp: Timestamp, currentUserId: Int): FoodPlan? {
        // This selects the latest created food plan with start_date <= [timestamp]
        val query = SqlQueryBuilder()
                .select()
                .from(TABLE_FOOD_PLANS)
                .where(FIELD_STARTDATE)
                .isSmallerOrEqualTo(timestamp.millis)
                .and(FIELD_USER_ID)
                .isEqualTo(currentUserId)
                .orderBy("$FIELD_TIMESTAMP_CREATED DESC")
                .limit(1)
                .build()
        val foodPlanSingle = queryFoodPlans(query)
                .map { it.firstOrNull() }
        // Suspends until the query finishes; an empty result list has become null through
        // firstOrNull, which triggers the fallback below.
        val plan = foodPlanSingle.runSingleAsync()
        // A plan that has already started always wins over an upcoming one, even if the upcoming
        // plan was created later.
        if (plan != null) return plan

        // This selects the first created food plan with start_date > [timestamp]
        val upcomingQuery = SqlQueryBuilder()
                .select()
                .from(TABLE_FOOD_PLANS)
                .where(FIELD_STARTDATE)
                .isGreaterThan(timestamp.millis)
                .and(FIELD_USER_ID)
                .isEqualTo(currentUserId)
                .orderBy("$FIELD_TIMESTAMP_CREATED ASC")
                .limit(1)
                .build()
        // Ordered by creation time, not start date, so with several future plans the oldest one
        // created is returned, not the nearest to start.
        val upcomingFoodPlanSingle = queryFoodPlans(upcomingQuery)
                .map { it.firstOrNull() }

        return upcomingFoodPlanSingle.runSingleAsync()
    }

    /**
     * Each cursor row is mapped with the injected mapper; no rows gives an empty list rather than
     * an error.
     */
    fun queryFoodPlans(query: SqlQueryBuilder.SqlQuery): Single<List<FoodPlan>> =
            select(query).map(MapCursorToEntitiesFunction(mapper))
}
