package velrato.android.virtuagym.domain.model.clubevent

/** A class the user booked (times in seconds). */
class ClubEvent(
        val eventId: String,
        val userId: Long,
        val clubId: Long,
        val activityDefinitionId: Long,
        val start: Long,
        val end: Long,
        val isDeleted: Boolean,
        val modified: Long
)
