/*
 * Supplies the events for an explore carousel for the current user's club. getUpcomingEvents
 * either fetches a schedule window from the backend and caches each event as a JSON string in
 * shared preferences, or rebuilds the events from that cached set. getEvents then filters and
 * deduplicates them, and uses findMostRecentJoinedClubEvent's local database query to move the
 * matching activity to the front before applying an optional limit. The injected fields must be
 * set before any call, because the cache key and both queries read userDetails.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.event.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.queryCursor
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventMapper
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleRetrieveInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlin.math.min

class EventExploreItemInteractor @Inject constructor() {

    @Inject
    lateinit var retrieveInteractor: ScheduleRetrieveInteractor

    @Inject
    lateinit var eventMapper: ScheduleEventMapper

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    /**
     * The key ends in prefsUserId, so each user gets a separate cache. It is a getter, so it is
     * rebuilt from the current userDetails on every access.
     */
    private val exploreEventsJsonKey get() = "explore_schedule_events_json.${userDetails.prefsUserId}"

    suspend fun findMostRecentJoinedClubEvent(): Long? {
        // Returns the activity_definition_id of the latest-starting club_event row for the active
        // user and club, or null when no row matches.
        val queryBuilder = SqlQueryBuilder()
            .select("activity_definition_id")
            .from("club_event")
            .where("user_id")
            .isEqualTo(userDetails.activeUserId)
            .and("club_id")
            .isEqualTo(userDetails.clubId)
            .orderBy("start DESC")
            .limit(1)

        val cursor = queryBuilder.build().queryCursor()

        var mostRecentJoinedClubEvent: Long? = null

        if (cursor.moveToFirst()) {
            mostRecentJoinedClubEvent = CursorHelper.getLong(cursor, "activity_definition_id")
        }

        cursor.close()

        return mostRecentJoinedClubEvent
    }

    suspend fun getUpcomingEvents(forceRefresh: Boolean): List<ScheduleEvent> {
        val eventsFromBackend: List<ScheduleEventJsonModel> = if (forceRefresh || !VelratoAppBase.prefs.contains(exploreEventsJsonKey)) {
            // No cache present or forced refresh, so get from backend:
            val start = Timestamp.now()
            // When the club limits its schedule to today, end equals start and the window
            // collapses to now. Otherwise it spans QUERY_EVENTS_DAYS ahead.
            val end = if (!clubFeatures.limitsScheduleToToday()) {
                Timestamp.daysFromNow(QUERY_EVENTS_DAYS)
            } else {
                start
            }
            val upcomingEvents = retrieveInteractor.retrieveEvents(userDetails.clubId, start, end)

            // Cache the response:
            val moshiRetrofit: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapterRetrofit = moshiRetrofit.adapter(ScheduleEventJsonModel::class.java)

            val jsonList = upcomingEvents.map {
                jsonAdapterRetrofit.toJson(it)
            }

            // The events are stored as a set, so identical JSON strings collapse into one and
            // their order is lost. The sort in getEvents restores chronological order.
            VelratoAppBase.prefs.putStringSet(exploreEventsJsonKey, jsonList.toSet())

            upcomingEvents
        } else {
            // Cache present, reuse this:
            val moshiRetrofit: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapterRetrofit = moshiRetrofit.adapter(ScheduleEventJsonModel::class.java)

            val cachedJsonList = VelratoAppBase.prefs.getStringSet(exploreEventsJsonKey, emptySet())

            // mapNotNull drops any cached string for which fromJson returns null, instead of
            // failing.
            cachedJsonList.mapNotNull {
                jsonAdapterRetrofit.fromJson(it)
            }
        }

        return eventMapper.mapToScheduleEvents(eventsFromBackend)
    }

    /**
     * Gets the upcoming events that we want to show in the carousel. We will:
     * - discard events without an activity definition
     * - keep only the earliest event per activity definition
     * - move the most recently joined club event to the front of the list
     * - show at most [limit] events, if a limit is given
     */

    suspend fun getEvents(limit: Int? = null, forceRefresh: Boolean): List<ScheduleEvent> = withContext(Dispatchers.Default) {
        // Sorting comes before distinctBy so that the earliest event of each activity definition
        // is the one kept. The later !! calls cannot fail because of the null filter.
        val events = getUpcomingEvents(forceRefresh)
            .filter { it.activityDefinition != null }
            .sortedBy { it.startTime.millis }
            .distinctBy { it.activityDefinition!!.id }
            .toMutableList()

        val mostRecentJoinedActivityDefinitionId = findMostRecentJoinedClubEvent()

        if (mostRecentJoinedActivityDefinitionId != null) {
            val mostRecentIndex = events.indexOfFirst { it.activityDefinition!!.id == mostRecentJoinedActivityDefinitionId }
            // An index of 0 is already at the front, and -1 means no match, so neither case moves
            // anything. For example, [A,B,C] with C most recently joined becomes [C,A,B].
            if (mostRecentIndex > 0) {
                events.add(0, events.removeAt(mostRecentIndex))
            }
        }

        limit?.let {
            // A limit of 0 yields an empty list. A limit above the size returns every event.
            return@withContext events.take(min(events.count(), it))
        }

        return@withContext events
    }

    companion object {
        /**
         * This is the number of days ahead requested from the backend when the club does not limit
         * its schedule to today.
         */
        const val QUERY_EVENTS_DAYS = 7
    }
}
