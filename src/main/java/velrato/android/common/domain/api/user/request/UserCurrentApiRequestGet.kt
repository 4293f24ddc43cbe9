/*
 * Builds the relative GET path for the current user, adding the last user sync time in seconds and
 * the app's id and version as query parameters.
 */
package velrato.android.common.domain.api.user.request

import android.net.Uri
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.AppPackage
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.domain.sync.CommonSyncTimestampTracker

open class UserCurrentApiRequestGet(val appPackage: AppPackage) : ApiRequestGet() {

    override fun getUrl(): String {
        // This is read on each getUrl call, so the URL carries the tracker's value at the time the
        // request is built.
        val syncFrom = CommonSyncTimestampTracker.getLastSyncTimestamp(CommonSyncTimestampTracker.Options.USER).seconds.toString()

        return Uri.parse("user")
                .buildUpon()
                .appendPath("current")
                .appendQueryParameter("sync_from", syncFrom)
                .appendQueryParameter("app_id", appPackage.appId)
                .appendQueryParameter("app_version", VelratoAppBase.instance.getVersionName())
                .build()
                .toString()
    }
}
