/*
 * Writes all mapped columns of the single given coach client to its coach_client row, matched on
 * _id; measureItem returns the number of rows changed, 0 when no row has that id.
 */
package velrato.android.coaching.domain.db.client.operation

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class UpdateCoachClient(
    coachClient: CoachClient,
    val mapper: Mapper.ContentValuesMapper<CoachClient>
) : AsyncDatabaseListTransaction<CoachClient>(listOf(coachClient)) {

    override fun measureItem(item: CoachClient): Int {
        return database.update(
            "coach_client",
            mapper.toContentValues(item),
            "_id = ?",
            arrayOf(item.localId.toString())
        )
    }
}
