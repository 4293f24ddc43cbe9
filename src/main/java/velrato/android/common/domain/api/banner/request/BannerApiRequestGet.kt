/*
 * GET of banners changed since the last banner sync.
 */
package velrato.android.common.domain.api.banner.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.domain.sync.CommonSyncTimestampTracker

class BannerApiRequestGet : ApiRequestGet() {
    /**
     * sync_from is the stored BANNER sync time in whole seconds, read each time getUrl runs, so
     * 1500999 ms is sent as 1500.
     */
    override fun getUrl(): String = Uri.parse("banner").buildUpon()
            .appendQueryParameter("sync_from", CommonSyncTimestampTracker.getTimestamp(CommonSyncTimestampTracker.Options.BANNER).seconds.toString())
            .build().toString()
}
