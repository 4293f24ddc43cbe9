/*
 * Loads the diary entries for one local day for the active user and turns them into
 * ActivityDiaryDayItem objects. findForDay builds a SQL query with SqlQueryBuilder, runs it
 * through SelectDatabaseOperation and passes the result to the injected mapper. The query joins
 * each activity instance with its activity definition, its plan instance and its training-session
 * link. Both injected fields must be set before findForDay runs.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.model

import android.database.Cursor
import android.database.DatabaseUtils
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.AsyncDatabaseOperation
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.mapWith
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import javax.inject.Inject

/**
 * The constructor takes no arguments and the fields are filled in by field injection, so calling
 * findForDay on an instance that was created by hand fails when it reads a lateinit field.
 */
class ActivityDiaryDayItemRepository @Inject constructor() {

    @Inject
    lateinit var mapper: ActivityDiaryDayItemMapper

    /**
     * activeUserId is read each time a query is built, so results follow whichever user is active
     * at the time of the call.
     */
    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Table prefixes keep column names that exist in several joined tables apart; for example,
     * qualifyActinstColumn("*") gives "actinst.*".
     */
    fun qualifyActinstColumn(column: String) = "actinst" + '.' + column
    fun qualifyActivityDefColumn(column: String) = "activitydef" + '.' + column

    /**
     * A null trainingSessionGuid selects only activities with no training_session_guid, and a
     * non-null value limits the results to that session.
     */
    suspend fun findForDay(date: Timestamp, trainingSessionGuid: String?): List<ActivityDiaryDayItem> {
        // From the start of the day (where added and copied activities are stamped) to the end of the day.
        val beginUtcForLocalDay = date.startOfDay().millis
        // The time range is half-open: it includes startOfDay and excludes endOfDay, because the
        // query uses lessThan.
        val endUtcForLocalDay = date.endOfDay().millis

        // Plan instances are matched by local or remote id, so activities match whether or not
        // they have been synced. The pi columns are aliased so they don't clash with actinst
        // columns. sqlEscapeString quotes the guid before it goes into the SQL text. Rows are
        // sorted by ORD in ascending order.
        val queryBuilder = SqlQueryBuilder()
            .select(
                qualifyActinstColumn("*"),
                qualifyActivityDefColumn("name"),
                qualifyActivityDefColumn("actdefid"),

                qualifyActivityDefColumn("thumbnail"),
                qualifyActivityDefColumn("thumbnail_female"),

                qualifyActivityDefColumn("pro"),

                qualifyActivityDefColumn("activitytype"),
                qualifyActivityDefColumn("equipment"),
                qualifyActivityDefColumn("usesweights"),
                qualifyActivityDefColumn("hasdistance"),
                qualifyActivityDefColumn("difficulty"),
                qualifyActivityDefColumn("readonly"),
                qualifyActivityDefColumn("met"),
                qualifyActivityDefColumn("club_id"),

                // plan instance join
                "pi._id as plan_instance_local_id",
                "pi.plan_inst_id as plan_instance_remote_id",
                "pi.local_plan_definition_id",
                "pi.remote_plan_definition_id"
            )
            .from("actinst")
            .join(" left join activitydef on actinst.actdefid = activitydef.actdefid left join plan_instance as pi on (actinst.planinst_local_id = pi._id or actinst.planinstid = pi.plan_inst_id) left join plan as pd on (pi.local_plan_definition_id = pd._id or pi.remote_plan_definition_id = pd.planid) left join training_session_activity_instance as ts on (ts.local_id = actinst._id or ts.remote_id = actinst.actinstid )")
            .where(qualifyActinstColumn(ActivityTable.USER_ID))
            .equalTo(userDetails.activeUserId)
            .and(qualifyActinstColumn(ActivityTable.TIMESTAMP))
            .greaterThanOrEqualsTo(beginUtcForLocalDay)
            .and(qualifyActinstColumn(ActivityTable.TIMESTAMP))
            .lessThan(endUtcForLocalDay)
            .and(qualifyActinstColumn(ActivityTable.EVENT_ID))
            .isNull()
            .and(qualifyActinstColumn(ActivityTable.DELETED))
            .equalTo(0)
            .and(
                if (trainingSessionGuid != null) {
                    "ts.training_session_guid = ${DatabaseUtils.sqlEscapeString(trainingSessionGuid)}"
                } else {
                    "ts.training_session_guid IS NULL"
                }
            )
            .and(qualifyActivityDefColumn("content_type"))
            .equalTo(0)
            .orderBy(qualifyActinstColumn(ActivityTable.ORD) + " ASC")

        val queryOperation: AsyncDatabaseOperation<Cursor> = SelectDatabaseOperation(queryBuilder.build())
        // mapWith applies the injected mapper to the query result, which gives one diary item list
        // in ORD order.
        return queryOperation.execute().mapWith(mapper)
    }
}
