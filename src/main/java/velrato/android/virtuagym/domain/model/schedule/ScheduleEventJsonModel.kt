package velrato.android.virtuagym.domain.model.schedule

import velrato.android.common.data.api.jsonModel.JsonModel

/**
 * One class of a club schedule as the API sends it (times in seconds, duration in seconds; the
 * Int flags are 0/1). ScheduleEventMapper turns it into a ScheduleEvent.
 */
class ScheduleEventJsonModel : JsonModel {
    var eventId: String = ""
    var definitionId: Int = 0
    var duration: Long = 0
    var startTimestamp: Long = 0
    var endTimestamp: Long = 0
    var createdTimestamp: Long = 0
    var modifiedTimestamp: Long = 0
    var capacity: Int? = null
    var location: String? = null
    var description: String? = null
    var isBooked: Boolean = false
    var allDay: Int = 0
    var isCancelled: Boolean = false
    var isPrivate: Boolean = false
    var maxParticipants: Int? = null
    var full: Int = 0
    var minParticipants: Int? = null
    var notes: String? = null
    var favourite: Boolean = false
    var online: Int = 0
    var hasWaitlist: Boolean = false
    var publicEvent: Int = 0
    var recurring: Int = 0
    var synced: Int = 0
    var externalId: String? = null
    var selfBooked: Boolean = false
    var sortIndex: Int = 0
    var users: List<User> = listOf()
    var link: Link? = null
    var coachBooked: Boolean = false

    class User(var id: Long = 0, var type: String? = null, var name: String? = null, var role: String? = null)

    class Link(var url: String = "", var text: String? = null, var isExternal: Boolean = false)
}
