/*
 * Loads diary data for the active user from the activity instance table `actinst`, using SQLite
 * queries put together with SqlQueryBuilder. getDiaryDayInfoList joins plan instances, plan
 * definitions, activity definitions, training session links and training sessions. It groups the
 * result into one row per day, plan instance and training session, then maps the rows with the
 * injected mapper. getDaysOfPlanInstances runs a narrower plan-instance join and folds its rows
 * into a map from local plan instance id to activity timestamps. Both methods read
 * userDetails.activeUserId, so field injection must finish before either is called.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.mapWith
import velrato.android.logging.Logger
import javax.inject.Inject

/**
 * Uses field injection. The lateinit fields throw UninitializedPropertyAccessException if they are
 * read before injection.
 */
class DiaryActivityItemRepository @Inject constructor() {

    @Inject lateinit var userDetails: UserDetails
    /**
     * Passed to mapWith to turn the rows of the day query into DiaryDayActivityGroup items.
     */
    @Inject lateinit var mapper: DiaryDayInfoMapper

    // Get activities for user by day
    // for activities in a plan also give back the plan instance ids for each day
    // so that we can group activities by plan instances
    suspend fun getDiaryDayInfoList(startTime: Timestamp, endTime: Timestamp): List<DiaryDayActivityGroup> {
        // Kept only to log the query duration below.
        val start = System.currentTimeMillis()

        // Every ON clause uses OR, so a row matches by either its local id or its remote id. The
        // fragments are joined with no separator, so each one carries its own leading space.
        // Because these are left joins, activities with no plan, definition or session are kept
        // with NULL pi, pd, tsa and ts columns. The counts rely on this, for example `pi._id IS
        // NULL` meaning the activity is not in a plan.
        val selection = listOf(
                " left join plan_instance as pi on",
                " (",
                " actinst.planinst_local_id = pi._id",
                " or",
                " actinst.planinstid = pi.plan_inst_id",
                " )",
                " left join plan as pd on",
                " (",
                " pi.local_plan_definition_id = pd._id",
                " or",
                " pi.remote_plan_definition_id = pd.planid",
                " )",
                " left join activitydef as actdef on",
                " (",
                " actinst.actdefid = actdef.actdefid",
                " ) " ,
                " left join training_session_activity_instance as tsa on",
                " (",
                " tsa.local_id = actinst." + "_id",
                " or",
                " tsa.remote_id = actinst." + "actinstid",
                " )",
                " left join training_session as ts on",
                " (",
                " tsa.training_session_guid = ts.guid",
                " )").joinToString("", "", "")

        // The day is the UTC date of the millisecond timestamp: 86400000 / 1000 with 'unixepoch'
        // gives '1970-01-02'. Grouping by day, pi._id and training session guid yields one row per
        // combination, and activities outside a plan share the NULL pi._id group. Unaggregated
        // columns such as actinst.timestamp take their value from one row of the group. The time
        // window runs inclusively from the start of startTime's day to the end of endTime's day.
        // Rows with an event id and deleted rows are excluded.
        val query = SqlQueryBuilder()
                .select(
                        "DATE(" + qualifyColumn(ActivityTable.TIMESTAMP) + "/1000, 'unixepoch') AS day",
                        "actinst.timestamp",
                        "ts.heart_rate",
                        "ts.timestamp_completed",
                        // amount of single activities
                        "count(case when pi._id IS NULL AND  external_origin IS NULL AND actdef.content_type = 0 then 1 else null end) as amount_of_single_activities",
                        // amount of single activities done
                        "count(" + "case when " + qualifyColumn(ActivityTable.DONE) + " AND  external_origin IS NULL AND actdef.content_type = 0 then 1 else null end" + ") as amount_of_done_activities",
                        // amount of external activities
                        "count(case when pi._id IS NULL AND external_origin IS NOT NULL AND ( (steps IS NOT NULL AND actinst.actdefid != 517 AND actinst.actdefid != 161) OR steps IS NULL ) AND actinst.actdefid != 281509 then 1 else null end) as amount_of_external_activities",
                        // thumbs of the single activities
                        groupConcatSingle("actdef.thumbnail_female") + " as single_activities_female_thumbs",
                        groupConcatSingle("actdef.thumbnail") + " as single_activities_male_thumbs",
                        groupConcatSingle("actdef.name") + " as activity_name",
                        // thumbs of the external activities
                        groupConcatExternal("actdef.thumbnail_female") + " as external_activities_female_thumbs",
                        groupConcatExternal("actdef.thumbnail") + " as external_activities_male_thumbs",
                        groupConcatExternal("actdef.name") + " as external_activity_name",
                        groupConcatExternal("LOWER(external_origin)") + " as external_activity_origins",
                        // activity instance ids of the video workout activity instances
                        "group_concat(case when actinst.actdefid = 281509 then actinst._id end)" + " as vod_video_workout_instance_ids",
                        "group_concat(case when actdef.content_type = 1 then actinst._id end)" + " as club_video_workout_instance_ids",
                        // amount of video workouts done
                        "count(" + "case when " + qualifyColumn(ActivityTable.DONE) + " AND  (actinst.actdefid = 281509 or actdef.content_type = 1) then 1 else null end" + ") as amount_of_done_video_workouts",
                        "count(case when pi._id IS NOT NULL then 1 else null end) as amount_of_activities_in_plan",
                        // steps per origin
                        "sum(case when steps IS NOT NULL and LOWER(external_origin) = 'neo_health_one' then steps else null end) as neo_health_one_steps",
                        "sum(case when steps IS NOT NULL and LOWER(external_origin) = 'neo_health_go' then steps else null end) as neo_health_go_steps",
                        "sum(case when steps IS NOT NULL and LOWER(external_origin) = 'google_fit' then steps else null end) as google_fit_steps",
                        "sum(case when steps IS NOT NULL and LOWER(external_origin) = 'healthkit' then steps else null end) as apple_health_kit_steps",
                        // group by plan instances
                        "pi._id as local_plan_instance_id",
                        "pi.plan_inst_id as remote_plan_instance_id",
                        "pd.name as plan_name",
                        "pd.thumbnail as plan_thumb",
                        "pd.day_names as day_names",
                        "pd.descr as plan_description",
                        "actinst.dayid as day_id",
                        "tsa.training_session_guid as training_session_guid"
                )
                .from("actinst")
                .join(selection)
                .where(qualifyColumn(ActivityTable.USER_ID))
                .equalTo(userDetails.activeUserId)
                .and(qualifyColumn(ActivityTable.TIMESTAMP))
                .greaterThanOrEqualsTo(startTime.startOfDay().millis)
                .and(qualifyColumn(ActivityTable.TIMESTAMP))
                .isSmallerOrEqualTo(endTime.endOfDay().millis)
                .and(qualifyColumn(ActivityTable.EVENT_ID))
                .isNull()
                .and(qualifyColumn(ActivityTable.DELETED))
                .equalTo(0)
                .groupBy("day, pi._id, tsa.training_session_guid")
                .orderBy("day ASC, pi.plan_inst_id ASC, ts.timestamp_created ASC")
                .build()

        // Runs the built query; its result is handed to mapWith.
        val query2 = SelectDatabaseOperation(query).execute()

        val dayInfoList = query2.mapWith(mapper).toList()

        // Logs the elapsed milliseconds measured since start.
        Logger.debug("Query time : DiaryDayInfoList : ${System.currentTimeMillis() - start}ms")

        return dayInfoList
    }

    // ----------------------------SQL HELPERS ----------------------//
    fun qualifyColumn(column: String): String {
        // Prefixes the `actinst` alias, because the joined tables also have columns such as `_id`,
        // which would otherwise be ambiguous.
        return "actinst.$column"
    }

    /**
     * Uses the same condition as amount_of_single_activities, so the concatenated list holds
     * values for exactly the rows that count counts. Non-matching rows yield NULL, which
     * group_concat skips, and a group with no match gives NULL.
     */
    private fun groupConcatSingle(column: String): String {
        return "group_concat(case when pi._id IS NULL AND " +
                " external_origin IS NULL AND actdef.content_type = 0 then $column end)"
    }

    /**
     * Mirrors the amount_of_external_activities condition. Definitions 517 and 161 are left out
     * only when steps is set, and 281509 is always left out, since it is reported in
     * vod_video_workout_instance_ids instead.
     */
    private fun groupConcatExternal(column: String): String {
        return "group_concat(case when pi._id IS NULL AND " +
                "external_origin IS NOT NULL AND ( (steps IS NOT NULL AND actinst.actdefid != 517 AND actinst.actdefid != 161) OR steps IS NULL ) AND actinst.actdefid != 281509 then $column end)"
    }

    /**
     * Not limited by time range or event id. Because rows are grouped by day and pi._id, each plan
     * instance contributes at most one timestamp per day.
     */
    suspend fun getDaysOfPlanInstances(): Map<Long, Set<Long>> {
        val selection = listOf(
                " left join plan_instance as pi on",
                " (",
                " actinst.planinst_local_id = pi._id",
                " or",
                " actinst.planinstid = pi.plan_inst_id",
                " )").joinToString("", "", "")

        // `pi._id > 0` is false for NULL, so activities without a matching plan instance are
        // dropped despite the left join.
        val query = SqlQueryBuilder()
                .select(
                        "DATE(" + ActivityTable.TIMESTAMP + "/1000, 'unixepoch') AS day",
                        ActivityTable.TIMESTAMP,
                        "pi._id as local_plan_instance_id"
                )
                .from("actinst")
                .join(selection)
                .and(qualifyColumn(ActivityTable.USER_ID))
                .equalTo(userDetails.activeUserId)
                .and(qualifyColumn(ActivityTable.DELETED))
                .equalTo(0)
                .and("pi._id")
                .greaterThan(0)
                .groupBy("day, pi._id")
                .orderBy("day ASC, pi.plan_inst_id ASC")
                .build()

        // collects the timestamps of the activities per local plan instance id
        val mapper = object : Mapper.CursorMapper<Map<Long, Set<Long>>> {

            override fun fromCursor(cursor: Cursor): Map<Long, Set<Long>> {
                // A linked map keeps insertion order, which follows `ORDER BY day ASC`. The plan
                // instance with the earliest day therefore comes first.
                val daysOfPlanInstances = linkedMapOf<Long, MutableSet<Long>>()

                while (cursor.moveToNext()) {
                    val timestamp = CursorHelper.getLong(cursor, ActivityTable.TIMESTAMP)
                    // Reads the aliased pi._id selected above.
                    val planInstanceLocalId = CursorHelper.getLong(cursor, "local_plan_instance_id") // pi._id
                    // Gets the existing set or starts a new one. Being a set, it drops duplicate
                    // timestamps.
                    val dayList = daysOfPlanInstances[planInstanceLocalId] ?: mutableSetOf()

                    dayList.add(timestamp)

                    // Needed only when the set is new; for an existing key this stores the same
                    // instance again.
                    daysOfPlanInstances[planInstanceLocalId] = dayList
                }

                // The mapper closes the cursor after consuming every row, so the cursor cannot be
                // read again.
                cursor.close()

                return daysOfPlanInstances
            }
        }

        val query2 = SelectDatabaseOperation(query).execute()

        // The mapper builds a single map from the whole cursor, so only the first mapped element
        // is used. An empty map is returned when there is none.
        return query2.mapWith(mapper).firstOrNull() ?: emptyMap()
    }
}
