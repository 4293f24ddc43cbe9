/*
 * Transaction that empties the banner table.
 */
package velrato.android.common.domain.db.banner.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllBanners : AsyncDatabaseTransaction() {

    /**
     * A null where clause deletes every row.
     */
    override fun executeTransaction() = database.delete("banner", null, null)
}
