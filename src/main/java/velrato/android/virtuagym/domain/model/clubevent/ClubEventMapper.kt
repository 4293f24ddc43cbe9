/*
 * Builds club events from the API model and turns them into club_event column values.
 */
package velrato.android.virtuagym.domain.model.clubevent

import android.content.ContentValues
import velrato.android.common.data.Mapper
import velrato.android.virtuagym.domain.api.clubevent.response.ClubEventJsonModel
import javax.inject.Inject

class ClubEventMapper @Inject constructor() : Mapper.ContentValuesMapper<ClubEvent> {

    /**
     * Only a deleted value of 1 marks the event deleted; any other value leaves it not deleted.
     */
    fun map(json: ClubEventJsonModel) = ClubEvent(json.event_id, json.user_id, json.club_id,
            json.activity_definition_id, json.start, json.end, json.deleted == 1, json.modified)

    override fun toContentValues(entity: ClubEvent) = ContentValues().apply {
        put("event_id", entity.eventId)
        put("user_id", entity.userId)
        put("club_id", entity.clubId)
        put("activity_definition_id", entity.activityDefinitionId)
        put("start", entity.start)
        put("end", entity.end)
        // The flag is stored as 1 or 0, the same encoding that map reads from the API.
        put("deleted", if (entity.isDeleted) 1 else 0)
        put("modified", entity.modified)
    }
}
