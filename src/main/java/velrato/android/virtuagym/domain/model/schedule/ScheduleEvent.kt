package velrato.android.virtuagym.domain.model.schedule

import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.difficulty.Difficulty
import java.io.Serializable
import java.util.concurrent.TimeUnit

/** A class of the club schedule (built by ScheduleEventMapper from the API's ScheduleEventJsonModel). */
class ScheduleEvent(
        val activityDefinition: ActivityDefinition?,
        val id: String,
        val durationInSeconds: Long,
        val startTime: Timestamp,
        val capacity: Int?,
        val location: String?,
        val title: String,
        val description: String?,
        var isBooked: Boolean,
        val endTime: Timestamp,
        val created: Timestamp,
        val allDay: Boolean,
        val isCancelled: Boolean,
        val isPrivate: Boolean,
        val maxParticipants: Int?,
        val full: Boolean,
        val minParticipants: Int?,
        val notes: String?,
        val favourite: Boolean,
        val online: Boolean,
        val hasWaitlist: Boolean,
        val publicEvent: Boolean,
        val recurring: Boolean,
        val synced: Boolean,
        val modified: Timestamp,
        val externalId: String?,
        val selfBooked: Boolean,
        val sortIndex: Int,
        val instructors: List<Instructor>,
        val externalLink: ExternalLink?,
        val coachBooked: Boolean
) : Serializable {
    var scheduleId: Long? = null
    var subtitle: String? = null
    var locationId: Long? = null
    var participantCount: Int? = null
    var imageUrl: String? = null
    var difficulty: Difficulty? = null
    var showInstructor: Boolean = true
    var isNotOnWaitingList: Boolean = true
    /** How long before the start a booking can still be cancelled; -1 ms (no limit given) means any time. */
    var cancelTimeLimit: Timestamp? = Timestamp.fromMillis(-1L)
    var errorCode: String? = null
    var errorMessage: String? = null
    /** Booking first asks the member to confirm the club's health rules; no schedule answer sets it. */
    var requiresCovidConfirmation: Boolean = false

    fun getDuration() = Duration(durationInSeconds, TimeUnit.SECONDS)

    fun hasCapacity() = capacity != null && capacity > 0

    fun isParticipantCountVisible() = maxParticipants != null && maxParticipants > 0 && participantCount != null

    /**
     * Past and running classes first, then the user's booking (a cancel time limit that has
     * passed forbids cancelling), then the waiting list and a full class.
     */
    fun getState(@Suppress("UNUSED_PARAMETER") userId: Long): ScheduleEventState {
        val now = Timestamp.now()
        return when {
            isCancelled -> ScheduleEventState.NOT_BOOKABLE
            now.isAfter(endTime) -> ScheduleEventState.COMPLETED
            now.isAfter(startTime) -> ScheduleEventState.IN_PROGRESS
            isBooked -> cancelTimeLimit?.takeIf { it.millis >= 0 }?.let {
                if (now.millis > startTime.millis - it.millis) ScheduleEventState.TOO_LATE_TO_CANCEL else ScheduleEventState.BOOKED_LIMITED_CANCEL_TIME
            } ?: ScheduleEventState.BOOKED
            !isNotOnWaitingList -> if (full) ScheduleEventState.ON_WAITING_LIST_FULL else ScheduleEventState.ON_WAITING_LIST_BOOKABLE
            full -> ScheduleEventState.FULL
            else -> ScheduleEventState.BOOKABLE
        }
    }

    class Instructor(val id: Long, val type: String?, val name: String?, val role: String?) : Serializable {
        var pictureUrl: String? = null
    }

    class ExternalLink(val url: String, val text: String?, val isExternal: Boolean) : Serializable {
        var alwaysVisible: Boolean = false
    }
}
