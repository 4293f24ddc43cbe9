/*
 * Writes booked club events into the club_event table, one replace per event.
 */
package velrato.android.virtuagym.domain.db.clubevent.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.virtuagym.domain.model.clubevent.ClubEvent
import velrato.android.virtuagym.domain.model.clubevent.ClubEventMapper

/** Inserts each event, replacing the row with the same event id. */
class ReplaceClubEvents(clubEvents: List<ClubEvent>) : AsyncDatabaseListTransaction<ClubEvent>(clubEvents) {
    /**
     * One mapper for the whole list turns each event into column values.
     */
    private val mapper = ClubEventMapper()

    /**
     * replace gives the row id, or -1 on failure, so a stored event counts 1 and a failed one 0.
     */
    override fun measureItem(item: ClubEvent) =
            if (database.replace("club_event", null, mapper.toContentValues(item)) > 0) 1 else 0
}
