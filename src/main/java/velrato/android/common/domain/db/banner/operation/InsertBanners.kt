package velrato.android.common.domain.db.banner.operation

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.banner.Banner
import velrato.android.common.domain.model.banner.BannerMapper

/** Stores the banners; a banner replaces the stored one with the same id. */
class InsertBanners(banners: List<Banner>) : AsyncDatabaseListTransaction<Banner>(banners) {

    private val mapper = BannerMapper()

    override fun measureItem(item: Banner) =
        if (database.insertWithOnConflict("banner", null, mapper.toContentValues(item), SQLiteDatabase.CONFLICT_REPLACE) == -1L) 0 else 1
}
