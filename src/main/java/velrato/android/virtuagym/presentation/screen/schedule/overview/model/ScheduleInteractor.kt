/*
 * Builds the schedule screen's list content from fetched events. It fetches a week's or a day's
 * events, caches them in memory by week offset or by start-of-day millis, applies the current
 * filter model, and turns the results into header, event, empty-day and footer items. The week
 * path runs from getEventListItemsForWeek through getEventsForWeek, which calls
 * retrieveEventsForWeek once per uncached offset and sorts events into seven day buckets by
 * formatted date string. Events are cached before filtering, so filter changes apply without a
 * refetch, and no code in this class clears either cache. groupFilterOptions reorders the filter
 * options so that types with a selection come first.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.extensions.capitalize
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventMapper
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEmptyItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEventItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleHeaderItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleWeekEndItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.presenter.ScheduleDayPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ScheduleInteractor @Inject constructor() {
    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var filterInteractor: ScheduleFilterInteractor

    @Inject
    lateinit var scheduleRetrieveInteractor: ScheduleRetrieveInteractor

    @Inject
    lateinit var scheduleEventMapper: ScheduleEventMapper

    /**
     * Keyed by week offset from today. Each value maps the seven day timestamps of that week to
     * their unfiltered events, with an empty list for days that have none.
     */
    var eventsByWeek = mutableMapOf<Int, MutableMap<Timestamp, List<ScheduleEvent>>>()
    /**
     * Keyed by start-of-day millis. A failed fetch stores nothing, so the next call for that day
     * tries again.
     */
    var eventsByDay = mutableMapOf<Long, List<ScheduleEvent>>()

    /**
     * Returns the input unchanged when no filter is active. Otherwise an event is kept only if it
     * passes all four categories, and an empty id set for a category lets every event through.
     */
    fun filterEvents(events: List<ScheduleEvent>): List<ScheduleEvent> {
        if (!filterInteractor.filterModel.hasActiveFilters()) {
            return events
        }

        return events.filter { event ->
            val filters = filterInteractor.filterModel

            // Filter conditions.
            val filterout = filters.scheduleIds.isNotEmpty() && !filters.scheduleIds.contains(event.scheduleId)
            // When instructor ids are set, an event with no instructors fails, because any() over
            // an empty list is false.
            val filterin = filters.instructorIds.isEmpty() || event.instructors.any { instructor ->
                filters.instructorIds.contains(instructor.id)
            }
            // An event with a null activityDefinition fails once activity ids are set, through the
            // ?: false fallback.
            val filterac = filters.activityIds.isEmpty() || event.activityDefinition?.let {
                filters.activityIds.contains(it.id)
            } ?: false
            // A null, zero or negative locationId fails once location ids are set. The id is
            // widened to Long to match the filter set.
            val filterlo = filters.locationIds.isEmpty() || event.locationId?.let { locationId ->
                if (locationId > 0) {
                    // Only a set (positive) location id can match a location filter.
                    filters.locationIds.contains(locationId.toLong())
                } else {
                    false
                }
            } ?: false

            // The schedule check is written as an exclusion and is negated here. For example, with
            // scheduleIds {3}, an event with scheduleId 5 gives filterout true and is dropped.
            !filterout && filterin && filterac && filterlo
        }
    }

    /**
     * Fetches and filters events for a given week-offset and returns a list of [ListItem]s with
     * headers, event-cards and possible empty-card.
     */
    suspend fun getEventListItemsForWeek(userId: Long, weekOffset: Int): List<ListItem> {
        val items = mutableListOf<ListItem>()
        // mapValues keeps the day keys in their insertion order, so headers come out in week
        // order.
        val filteredEventsMap = getEventsForWeek(userId, weekOffset).mapValues {
            filterEvents(it.value)
        }

        // If every day is empty after filtering, no headers are added, items stays empty, and the
        // caller gets an empty list with no footer.
        if (filteredEventsMap.values.flatten().isNotEmpty()) {
            filteredEventsMap.forEach { (dayTimestamp, events) ->
                var headerTitle = when {
                    // Yesterday, today and tomorrow get fixed labels. Any other day gets the
                    // capitalized localized weekday followed by the localized date.
                    dayTimestamp.isYesterday() -> resourceRetriever.getString(R.string.yesterday)
                    dayTimestamp.isToday() -> resourceRetriever.getString(R.string.today)
                    dayTimestamp.isTomorrow() -> resourceRetriever.getString(R.string.tomorrow)
                    else -> {
                        val dayOfWeek = dateFormatter.formatLocalizedDate(
                                DateFormatter.DateFormat._THURSDAY,
                                dayTimestamp
                            ).capitalize()
                        val date = dateFormatter.formatLocalizedDate(
                            DateFormatter.DateFormat._1_JAN,
                            dayTimestamp
                        )
                        "$dayOfWeek, $date"
                    }
                }

                // The same header instance is passed to every event or empty item under it,
                // linking each child to its day section.
                val headerItem = ScheduleHeaderItem(headerTitle, dayTimestamp)
                items.add(headerItem)

                if (events.isNotEmpty()) {
                    events.forEach { event ->
                        items.add(
                            ScheduleEventItem(
                                headerItem,
                                event
                            )
                        )
                    }
                } else {
                    // No events for this day. Add empty-card.

                    val message = if (filterInteractor.filterModel.hasActiveFilters()) {
                        R.string.schedule_no_filtered_result_for_day
                    } else {
                        R.string.schedule_no_result_for_day
                    }

                    // The filtered variant of the message is chosen when filters are active, since
                    // the day may be empty only because of them.
                    items.add(
                        ScheduleEmptyItem(
                            headerItem,
                            resourceRetriever.getString(message)
                        )
                    )
                }
            }
        }

        // Add footer.
        if (items.isNotEmpty()) {
            // The footer is added only when at least one header was added.
            val footerItem = ScheduleWeekEndItem()
            items.add(footerItem)
        }

        return items
    }

    /**
     * Fetches and filters events for a given day and returns it as [ListItem]s with event-cards.
     */
    suspend fun getEventResultsForDay(userId: Long, timestamp: Timestamp): ScheduleDayPresenter.EventDayResults {
        // Normalizing to the start of the day makes any time within the same day hit the same
        // cache entry.
        val startTime = timestamp.startOfDay().millis

        if (eventsByDay[startTime] == null) {
            try {
                val events = scheduleRetrieveInteractor.retrieveEvents(userId, timestamp, timestamp)
                val scheduleEvents = scheduleEventMapper.mapToScheduleEvents(events)
                eventsByDay[startTime] = scheduleEvents
            } catch (error: Throwable) {
                // The error is logged and swallowed, so the method goes on with an empty list for
                // this day.
                Logger.error(error)
            }
        }

        val events = eventsByDay[startTime] ?: emptyList()
        val filteredEventsList = filterEvents(events)

        val eventItems = ArrayList<ScheduleEventItem>()
        for (event in filteredEventsList) {
            // Day results carry no header, unlike the week list.
            val item = ScheduleEventItem(null, event)
            eventItems.add(item)
        }

        return ScheduleDayPresenter.EventDayResults(
            eventItems,
            filterInteractor.filterModel
        )
    }

    /**
     * Get all the [ScheduleEvent]s for given week-offset grouped in a [Map].
     * Fetched events are then stored into memory. Each day is used as key.
     */
    suspend fun getEventsForWeek(
        userId: Long,
        weekOffset: Int
    ): Map<Timestamp, List<ScheduleEvent>> {
        // A cache hit returns the stored unfiltered map, including its empty days, without
        // fetching.
        if (eventsByWeek[weekOffset] != null) {
            return eventsByWeek[weekOffset]!!
        }

        val weekMap = mutableMapOf<Timestamp, List<ScheduleEvent>>()
        // Moves weekOffset * 7 days from now. For example, offset -1 lands seven days back, inside
        // the previous week.
        val timestamp = Timestamp.daysFromNow(weekOffset * 7)
        val startOfWeek = timestamp.startOfWeek().startOfDay().seconds
        // Fetch errors are not caught here, unlike the day path, so they reach the caller and
        // nothing is cached.
        val events = retrieveEventsForWeek(userId, timestamp)

        (0..6).forEach {
            // Each day is derived by adding it * 86400 seconds to the start of the week. For
            // example, it = 2 gives start + 172800.
            val dayTimestamp = Timestamp.Factory.fromSeconds(startOfWeek + (it * 86400))
            // This must use the same format as the grouping keys in retrieveEventsForWeek, or
            // every lookup misses and the day shows as empty.
            val key =
                dateFormatter.formatDate(DateFormatter.DateFormat._1970_01_01_SLASHED, dayTimestamp)
            weekMap[dayTimestamp] = events[key] ?: emptyList()
        }

        eventsByWeek[weekOffset] = weekMap

        return eventsByWeek[weekOffset] ?: mutableMapOf()
    }

    /**
     * Sort filter options by its applied state. Grouping: Active & Inactive fliters.
     */
    fun groupFilterOptions(): Map<ScheduleFilterInteractor.FilterType, List<BottomSheetFilterOptionItem>> {
        // Each map entry is wrapped in a one-entry map to get a MutableEntry to store.
        val active = ArrayList<MutableMap.MutableEntry<ScheduleFilterInteractor.FilterType, List<BottomSheetFilterOptionItem>>>()
        val inactive = ArrayList<MutableMap.MutableEntry<ScheduleFilterInteractor.FilterType, List<BottomSheetFilterOptionItem>>>()

        val mappedFilterOptions = filterInteractor.filterOptions
        for ((key, value) in mappedFilterOptions) {
            // A filter type counts as active if any of its options is selected.
            if (value.any { it.isSelected }) {
                active.add(mutableMapOf(key to value).entries.first())
            } else {
                inactive.add(mutableMapOf(key to value).entries.first())
            }
        }

        // The fold fills a map that keeps insertion order, so active types iterate before inactive
        // ones. For example, A with no selection and B with one selection gives the order B, A.
        return Pair(active, inactive).toList()
            .flatten()
            .fold(mutableMapOf()) { acc, item ->
                acc[item.key] = item.value
                acc
            }
    }

    /**
     * Retrieve [ScheduleEvent]s (grouped by date) for the week of the given timestamp.
     */
    suspend fun retrieveEventsForWeek(
        userId: Long,
        timestamp: Timestamp
    ): Map<String, List<ScheduleEvent>> {
        // Retrieve events from the start until the end of the week.
        val onSameDayEvents = mutableMapOf<String, List<ScheduleEvent>>()
        // The request spans the whole week containing the timestamp, whatever day of the week the
        // timestamp falls on.
        val start = timestamp.startOfWeek()
        val end = timestamp.endOfWeek()
        val events = scheduleRetrieveInteractor.retrieveEvents(userId, start, end)
        val scheduleEvents = scheduleEventMapper.mapToScheduleEvents(events)

        // Group events by date
        scheduleEvents.forEach { event ->
            val eventTimestamp = event.startTime
            val key = dateFormatter.formatDate(
                DateFormatter.DateFormat._1970_01_01_SLASHED,
                eventTimestamp
            )
            // Each event is appended under its start date, keeping the mapper's order within a
            // day. An event is grouped only under the day it starts on.
            onSameDayEvents[key] = onSameDayEvents[key].orEmpty() + event
        }
        return onSameDayEvents
    }
}
