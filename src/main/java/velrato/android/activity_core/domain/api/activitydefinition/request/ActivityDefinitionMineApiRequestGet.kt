/*
 * Builds "activity/definition/mine?sync_from=N" from the personal definitions' own last sync time
 * in seconds, so the user's own definitions sync independently of the other lists.
 */
package velrato.android.activity_core.domain.api.activitydefinition.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.domain.sync.CommonSyncTimestampTracker

class ActivityDefinitionMineApiRequestGet : ApiRequestGet() {
    override fun getUrl(): String = Uri.parse("activity/definition").buildUpon()
                .appendPath("mine")
            .appendQueryParameter("sync_from", CommonSyncTimestampTracker.getLastSyncTimestamp(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_MINE).seconds.toString())
            .build().toString()
}
