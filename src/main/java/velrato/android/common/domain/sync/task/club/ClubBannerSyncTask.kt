/*
 * Downloads club banners, parses and maps the response into Banner entities, then splits them by
 * their deleted flag. Banners marked deleted are removed and the rest are inserted through the
 * banner data mapper. The Rx chain ends in a success callback that updates the banner sync
 * timestamp and an error callback, both bound to the same subscriber.
 */
package velrato.android.common.domain.sync.task.club

import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.domain.api.banner.request.BannerApiRequestGet
import velrato.android.common.domain.api.banner.requester.BannerRequester
import velrato.android.common.domain.db.banner.BannerDataMapper
import velrato.android.common.domain.db.banner.operation.DeleteBanners
import velrato.android.common.domain.db.banner.operation.InsertBanners
import velrato.android.common.domain.model.banner.Banner
import velrato.android.common.domain.sync.CommonOnSuccessUpdateSyncTimestamp
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class ClubBannerSyncTask @Inject constructor() : Single.OnSubscribe<Any> {

    @Inject
    lateinit var requester: BannerRequester

    @Inject
    lateinit var dataMapper: BannerDataMapper

    // Deletes the banners marked as deleted and stores the others, both at the same time.
    private fun processBanners(banners: List<Banner>): List<Any?> {
        // Blocks the Rx thread that runs this map until both database operations finish; if either
        // operation throws, the map fails and the error goes to onSyncError.
        return runBlocking {
            val deletedBanners = ArrayList<Banner>()
            val addedBanners = ArrayList<Banner>()

            // For example, banners A (deleted), B and C give a delete list of [A] and an insert
            // list of [B, C].
            for (banner in banners) {
                if (banner.isDeleted) {
                    deletedBanners.add(banner)
                } else {
                    addedBanners.add(banner)
                }
            }

            val deleteBannersAop = async { with(dataMapper) { DeleteBanners(deletedBanners).execute() } }
            val insertBannersApo = async { with(dataMapper) { InsertBanners(addedBanners).execute() } }

            // Yields a two-element list, delete result first and insert result second, which
            // becomes the value passed to the success callback.
            awaitAll(deleteBannersAop, insertBannersApo)
        }
    }

    override fun call(singleSubscriber: SingleSubscriber<in Any>) {
        val commonOnSuccessUpdateSyncTimestamp = CommonOnSuccessUpdateSyncTimestamp(singleSubscriber, "club banners sync task finished", CommonSyncTimestampTracker.Options.BANNER)
        val onSyncError = OnSyncError(singleSubscriber)

        requester.get(BannerApiRequestGet())
                .map(ParseApiResponseToJsonModels(requester.apiResponseParser))
                .map(MapJsonModelsToEntities(requester.bannerMapper))
                .map(::processBanners)
                .subscribe(commonOnSuccessUpdateSyncTimestamp, onSyncError)
    }
}
