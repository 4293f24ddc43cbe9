/*
 * Saves social updates into the socialupdate table, one replace per update.
 */
package velrato.android.virtuagym.domain.db.socialupdate.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.common.domain.model.socialupdate.SocialUpdateMapper

/** Inserts each social update, replacing the row with the same update id. */
class ReplaceSocialUpdates(socialUpdates: List<SocialUpdate>) : AsyncDatabaseListTransaction<SocialUpdate>(socialUpdates) {
    /**
     * Maps each update to its column values; built once per operation.
     */
    private val mapper = SocialUpdateMapper()

    /**
     * A positive row id counts 1 and the -1 SQLite gives on failure counts 0; a unique-key clash
     * replaces the old row.
     */
    override fun measureItem(item: SocialUpdate): Int =
            if (database.replace("socialupdate", null, mapper.toContentValues(item)) > 0) 1 else 0
}
