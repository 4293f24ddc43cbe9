/*
 * Holds the selected schedule, activity, instructor and location ids, optionally seeded from a
 * parameter string, and reports whether any of the four lists is non-empty.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.model

import velrato.android.logging.Logger

import java.io.Serializable

class ScheduleFilterModel(

    // Raw filter parameters in the form key=id,id&key=id
    private val constructedParameters: String? = null

) : Serializable {

    var scheduleIds = listOf<Long>()
    var activityIds = listOf<Long>()
    var instructorIds = listOf<Long>()
    var locationIds = listOf<Long>()

    init {
        // For example, "event_types=1,2&activity_ids=7" gives scheduleIds [1, 2] and activityIds
        // [7]. Non-numeric ids are dropped, the last duplicate key wins and other keys are
        // ignored. A part without "=" throws before any list is set, so all lists stay empty and
        // the string is logged.
        if (!constructedParameters.isNullOrEmpty()) {
            try {
                val result = constructedParameters.split("&").associate { param ->
                    val parts = param.split("=")
                    parts[0] to parts[1].split(",")
                }

                result.forEach { (key, value) ->
                    val list = value.mapNotNull { it.toLongOrNull() }
                    when (key) {
                        "event_types" -> scheduleIds = list
                        "activity_ids" -> activityIds = list
                        "instructor_member_ids" -> instructorIds = list
                    }
                }
            } catch (_: Throwable) {
                Logger.error("Incorrect schedule filter parameters : $constructedParameters")
            }
        }
    }

    fun hasActiveFilters() =
        scheduleIds.isNotEmpty() ||
        activityIds.isNotEmpty() ||
        instructorIds.isNotEmpty() ||
        locationIds.isNotEmpty()

    companion object {}
}
