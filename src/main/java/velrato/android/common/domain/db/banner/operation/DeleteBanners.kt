/*
 * Transaction that deletes the given banners one at a time, by id.
 */
package velrato.android.common.domain.db.banner.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.banner.Banner

class DeleteBanners(banners: List<Banner>) : AsyncDatabaseListTransaction<Banner>(banners) {

    /**
     * Returns the number of rows deleted for this banner, which is 0 when no row has its id.
     */
    override fun measureItem(item: Banner) = database.delete("banner", "id = ?", longArgs(item.id))
}
