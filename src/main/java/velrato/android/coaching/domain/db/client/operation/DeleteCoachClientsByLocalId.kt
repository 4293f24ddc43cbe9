/*
 * Deletes each given coach client's row from coach_client, matched on _id against its local id;
 * measureItem returns the number of rows removed for that client, 0 when none matched.
 */
package velrato.android.coaching.domain.db.client.operation

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class DeleteCoachClientsByLocalId(
    coachClients: List<CoachClient>
) : AsyncDatabaseListTransaction<CoachClient>(coachClients) {

    override fun measureItem(coachClient: CoachClient): Int {
        val localId = coachClient.localId
        return database.delete(
            "coach_client",
            entityIdSelection("_id", localId),
            longArgs(localId)
        )
    }
}
