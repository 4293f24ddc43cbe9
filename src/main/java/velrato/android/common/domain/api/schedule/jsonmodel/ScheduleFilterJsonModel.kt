/*
 * Gives the nested item types of the schedule filter reply, each with property names matching the
 * JSON keys; every list defaults to empty in the constructor.
 */
package velrato.android.common.domain.api.schedule.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

/**
 * The filter options of the club schedule: its schedules, activities, instructors and locations.
 */
class ScheduleFilterJsonModel(
        val schedules: List<Schedule> = listOf(),
        val activities: List<Activity> = listOf(),
        val instructors: List<Instructor> = listOf(),
        val locations: List<Location> = listOf()
) : JsonModel {
    /**
     * order and deleted default to 0, and deleted is an Int flag rather than a Boolean.
     */
    class Schedule(val schedule_id: Long, val name: String, val order: Int = 0, val deleted: Int = 0)
    class Activity(val activity_id: Long)
    class Instructor(val member_id: Long, val name: String, val picture: String?)
    class Location(val id: Int, val name: String)
}
