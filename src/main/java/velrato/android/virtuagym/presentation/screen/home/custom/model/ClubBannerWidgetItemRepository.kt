/*
 * Queries the local banner table for the club whose id is in the user details. Each returned row
 * is mapped through the cursor mapper into a ClubBannerItem, and the rows keep their order by
 * start of validity.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.model

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.domain.UserDetails
import rx.Single

class ClubBannerWidgetItemRepository {
    lateinit var clubBannerItemMapper: ClubBannerItemMapper
    /**
     * Only clubId is read, while the query is built, so it must be set before findValidBanners is
     * called.
     */
    lateinit var userDetails: UserDetails

    /** The primary club's banners that are not deleted and valid now (bounds are stored in millis). */
    fun findValidBanners(now: Long = System.currentTimeMillis()): Single<List<ClubBannerItem>> = select(
        create().from("banner").where("club_id").equalTo(userDetails.clubId).and("deleted = 0")
            .and("(valid_from IS NULL OR valid_from <= $now)").and("(valid_till IS NULL OR valid_till >= $now)")
            .orderBy("valid_from ASC").build()
    ).map(MapCursorToEntitiesFunction(clubBannerItemMapper))
}
