/*
 * GETs club/app_settings with sync_from set to the tracker's CLUB_APP_SETTINGS time in seconds.
 * The time is read again each time getUrl runs.
 */
package velrato.android.common.domain.api.clubsettings.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.domain.sync.CommonSyncTimestampTracker

class ClubAppSettingsApiRequestGet : ApiRequestGet() {
    override fun getUrl(): String = Uri.parse("club/app_settings").buildUpon()
            .appendQueryParameter("sync_from", CommonSyncTimestampTracker.getTimestamp(CommonSyncTimestampTracker.Options.CLUB_APP_SETTINGS).seconds.toString())
            .build().toString()
}
