/*
 * Reads the bundled activity definitions file, replaces all stored definitions with its parsed
 * content, and records the file's timestamp as the activity-definition sync point. Parsing and the
 * timestamp both come from the one text body.
 */
package velrato.android.activity_core.domain.preloader

import android.content.Context
import velrato.android.activity_core.domain.api.activitydefinition.response.ActivityDefinitionApiResponseParser
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper
import velrato.android.activity_core.domain.db.activitydefinition.operation.ReplaceAllActivityDefinitions
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.preloader.EntityPreloader
import velrato.android.common.domain.preloader.PreloadOptions
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.injection.qualifier.Application
import javax.inject.Inject

/** Fills the definitions table from the definitions shipped with the app, so exercises exist before the first sync. */
class ActivityDefinitionPreloader @Inject constructor(@Application context: Context) : EntityPreloader(context) {
    @Inject lateinit var activityDefinitionDataMapper: ActivityDefinitionDataMapper

    suspend fun preload() {
        // If the stream can't be opened (null), it returns early and neither the table nor the
        // timestamp changes. use closes the stream once the whole body has been read as text.
        val body = openStream(PreloadOptions.ACTIVITY_DEFINITIONS)?.use { it.reader().readText() } ?: return
        // One parser reads both the definition list and the timestamp from the same body.
        val parser = ActivityDefinitionApiResponseParser()
        ReplaceAllActivityDefinitions(parser.parse(body)).execute()
        // It runs after the replace, so the recorded timestamp follows the definitions that were
        // stored. The body's timestamp is in seconds.
        CommonSyncTimestampTracker.updateTimestamp(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION,
            Timestamp.fromSeconds(parser.timestamp(body)))
    }
}
