/*
 * Data mapper entry point for club event rows.
 */
package velrato.android.virtuagym.domain.db.clubevent

import velrato.android.common.data.db.DataMapper
import velrato.android.virtuagym.domain.db.clubevent.operation.DeleteAllClubEvents
import javax.inject.Inject

class ClubEventDataMapper @Inject constructor() : DataMapper() {
    /**
     * Returns the count of rows the delete-all operation removed.
     */
    suspend fun deleteAll(): Int = DeleteAllClubEvents().execute()
}
