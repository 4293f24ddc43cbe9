/*
 * Builds the schedule filter sheet for a user. loadFilterOptions first decides which selection to
 * use: the one passed in, the one saved in preferences, or the one already held. It then fetches
 * the available filter values from the schedule API. Each of the four prepare methods drops
 * selected ids that are no longer offered and rebuilds that type's option list. The prepare
 * methods read and rewrite filterModel, so filterModel must be settled before they run.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.model

import androidx.annotation.StringRes
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.schedule.jsonmodel.ScheduleFilterJsonModel
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class ScheduleFilterInteractor @Inject constructor() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var apiClient: RetrofitApiClient

    @Inject
    lateinit var activityDefinitionRepository: ActivityDefinitionRepository

    @Inject
    lateinit var scheduleFilterPrefsInteractor: ScheduleFilterPrefsInteractor

    /**
     * Once true, later loadFilterOptions calls for the preferences user stop reloading the saved
     * selection, so in-memory edits survive.
     */
    var filterChanged = false
    /**
     * Option items for each filter type; a type maps to an empty list when it has fewer than two
     * values.
     */
    var filterOptions: MutableMap<FilterType, List<BottomSheetFilterOptionItem>> = mutableMapOf()
    /**
     * Current selection, pruned in place by the prepare methods to ids the backend still offers.
     */
    var filterModel = ScheduleFilterModel()

    /**
     * Each constant bundles a string key with resources for its title, its plural label and its
     * "all" label.
     */
    enum class FilterType(
        val technicalValue: String,
        @StringRes val filterTitleResId: Int,
        val pluralResId: Int,
        @StringRes val allResId: Int
    ) {
        SCHEDULE_CATEGORY(
            "schedule",
            R.string.schedule_filter_title_schedule_category,
            R.plurals.schedule_plurals,
            R.string.all_schedules
        ),
        ACTIVITY("activity", R.string.schedule_filter_title_activities, R.plurals.activity_only_text, R.string.all_activities),
        INSTRUCTOR("instructor", R.string.schedule_filter_title_instructors, R.plurals.schedule_instructors, R.string.all_instructors),
        LOCATION("location", R.string.schedule_filter_title_locations, R.plurals.location_plurals, R.string.all_locations)
    }

    suspend fun loadFilterOptions(userId: Long, newFilterModel: ScheduleFilterModel?) {
        val prefsUserId = userDetails.prefsUserId
        // A non-positive userId falls back to the user stored in preferences.
        val actualUserId = if (userId > 0) userId else prefsUserId

        // For another user's schedule, the held selection is kept instead of loading saved
        // preferences, and the filter is marked as changed.
        if (actualUserId != prefsUserId) {
            filterChanged = true
        } else if (newFilterModel != null) {
            filterChanged = true
            filterModel = newFilterModel
        } else {
            // The saved selection is read only while nothing has changed it in memory.
            if (!filterChanged) {
                filterModel = loadFilterModelFromPrefs()
            }
        }

        // Any thrown network or parse error is swallowed, so options and selection stay as far as
        // they were updated.
        try {
            // Load filter options from backend
            val response = apiClient.scheduleApi.getScheduleFilterOptions(actualUserId)
            // A non-successful response or a null result leaves filterOptions as they were.
            if (response.isSuccessful) {
                val filterOptionsModel = response.body()?.result
                filterOptionsModel?.let {
                    prepareScheduleFilter(it)
                    prepareActivityFilter(it)
                    prepareInstructorFilter(it)
                    prepareLocationFilter(it)
                }
            }
        } catch (_: Throwable) {
        }
    }

    suspend fun prepareActivityFilter(customFilters: ScheduleFilterJsonModel) {
        val backendActivityIds =
            customFilters.activities
                .map { it.activity_id }

        // With zero or one activity there is nothing to choose, so the selection is cleared and
        // the option list emptied.
        if (backendActivityIds.size <= 1) {
            filterModel.activityIds = emptyList()
            filterOptions[FilterType.ACTIVITY] = emptyList()
            return
        }

        val preparedFilters = mutableListOf<BottomSheetFilterOptionItem>()
        // Keeps only stored ids the backend still lists; for example, stored [5, 9] and backend
        // [3, 5, 8] give [5].
        val validActivityIds = filterModel.activityIds.toMutableList().apply { retainAll(backendActivityIds) }
        filterModel.activityIds = validActivityIds

        // Looks up local activity definitions for the backend ids and builds one item per
        // definition found, sorted by name, with the selected flag taken from the pruned
        // selection.
        activityDefinitionRepository.findAllByRemoteId(backendActivityIds)
            .runSingleAsync()
            .sortedBy { it.name }
            .forEach { activity ->
                val activityId = activity.id
                val activityName = activity.name
                val selected = filterModel.activityIds.contains(activityId)
                preparedFilters.add(BottomSheetFilterOptionItem(activityId, activityName, selected))
            }
        filterOptions[FilterType.ACTIVITY] = preparedFilters
    }

    fun prepareInstructorFilter(customFilters: ScheduleFilterJsonModel) {
        val preparedFilters = mutableListOf<BottomSheetFilterOptionItem>()
        // The size check below counts every instructor the backend sent.
        val allInstructorMemberIds = customFilters.instructors.sortedBy { it.name }

        if (allInstructorMemberIds.size > 1) {
            val backendInstructorIds = allInstructorMemberIds.map { it.member_id }
            // Remove locally saved ids that are not among the ones appearing in the schedule
            val selectedInstructorIds = filterModel.instructorIds.toMutableList().apply { retainAll(backendInstructorIds) }
            filterModel.instructorIds = selectedInstructorIds

            allInstructorMemberIds
                .forEach { instructor ->
                    val instructorId = instructor.member_id
                    val selected = selectedInstructorIds.contains(instructorId)
                    // Instructor items carry the picture and a drawable resource as well as the
                    // name.
                    preparedFilters.add(
                        BottomSheetFilterOptionItem(instructorId, instructor.picture, R.drawable.ic_gender_neutral, instructor.name, selected)
                    )
                }
        } else {
            // Reset selections & hide filter if not enough instructors
            filterModel.instructorIds = emptyList()
        }
        filterOptions[FilterType.INSTRUCTOR] = preparedFilters
    }

    fun prepareLocationFilter(customFilters: ScheduleFilterJsonModel) {
        val preparedFilters = mutableListOf<BottomSheetFilterOptionItem>()
        val allLocations = customFilters.locations.sortedBy { it.name }

        if (allLocations.size > 1) {
            // Location ids are converted to Long so they compare with the stored ids.
            val backendLocationIds = allLocations.map { it.id.toLong() }

            // Remove locally saved ids that are not among the ones appearing in the schedule
            val selectedLocationIds = filterModel.locationIds.toMutableList().apply { retainAll(backendLocationIds) }
            filterModel.locationIds = selectedLocationIds

            allLocations.forEach {
                val locationId = it.id.toLong()
                val selected = selectedLocationIds.contains(locationId)
                preparedFilters.add(BottomSheetFilterOptionItem(locationId, it.name, selected))
            }
        } else {
            // Reset selections & hide filter if not enough locations
            filterModel.locationIds = emptyList()
        }
        filterOptions[FilterType.LOCATION] = preparedFilters
    }

    fun prepareScheduleFilter(customFilters: ScheduleFilterJsonModel) {
        val preparedFetchedFilters = mutableListOf<BottomSheetFilterOptionItem>()
        // Deleted schedules are dropped before counting; two schedules of which one is deleted
        // count as one and clear the filter. The rest are sorted by their order field.
        var allSchedules = customFilters.schedules.filter { it.deleted == 0 }
        allSchedules = allSchedules.sortedBy { it.order }

        if (allSchedules.size > 1) {
            val backendScheduleIds = allSchedules.map { it.schedule_id }

            // Remove locally saved ids that are not among the ones appearing in the schedule
            filterModel.scheduleIds = filterModel.scheduleIds.toMutableList().apply { retainAll(backendScheduleIds) }

            allSchedules.forEach {
                val scheduleId = it.schedule_id
                val scheduleName = it.name
                val selected = filterModel.scheduleIds.contains(scheduleId)
                preparedFetchedFilters.add(BottomSheetFilterOptionItem(scheduleId, scheduleName, selected))
            }
        } else {
            // Reset selections & hide filter if not enough schedules
            filterModel.scheduleIds = emptyList()
        }

        filterOptions[FilterType.SCHEDULE_CATEGORY] = preparedFetchedFilters
    }

    /**
     * Builds a fresh model from the four id sets stored for the preferences user. The first three
     * keys are the same names ScheduleFilterModel parses from parameter strings.
     */
    private fun loadFilterModelFromPrefs(): ScheduleFilterModel {
        val scheduleFilterModel = ScheduleFilterModel()
        val currentUserId = userDetails.prefsUserId
        scheduleFilterModel.scheduleIds = scheduleFilterPrefsInteractor.loadIds(currentUserId, "event_types")
        scheduleFilterModel.activityIds = scheduleFilterPrefsInteractor.loadIds(currentUserId, "activity_ids")
        scheduleFilterModel.instructorIds = scheduleFilterPrefsInteractor.loadIds(currentUserId, "instructor_member_ids")
        scheduleFilterModel.locationIds = scheduleFilterPrefsInteractor.loadIds(currentUserId, "location_ids")
        return scheduleFilterModel
    }
}
