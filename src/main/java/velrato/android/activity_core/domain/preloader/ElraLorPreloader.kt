/*
 * Parses the bundled plan-definitions file, a JSON object whose "result" array holds workouts.
 * Each element is mapped to a domain workout, and all of them are inserted in one operation. The
 * file's "timestamp" is then recorded, in seconds, as the plan-definition sync point.
 */
package velrato.android.activity_core.domain.preloader

import android.content.Context
import org.json.JSONObject
import velrato.android.activity_core.domain.api.elralor.jsonmodel.ElraLorJsonModel
import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper
import velrato.android.activity_core.domain.db.elralor.operation.InsertPlanDefinitions
import velrato.android.activity_core.domain.model.elralor.ElraLorMapper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.preloader.EntityPreloader
import velrato.android.common.domain.preloader.PreloadOptions
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.injection.qualifier.Application
import javax.inject.Inject

/** Stores the platform workouts shipped with the app, with the activities of their days. */
class ElraLorPreloader @Inject constructor(@Application context: Context) : EntityPreloader(context) {
    @Inject lateinit var elraLorDataMapper: ElraLorDataMapper
    /**
     * Turns each parsed JSON model into the stored workout form.
     */
    @Inject lateinit var elraLorMapper: ElraLorMapper

    suspend fun preload() {
        // If the stream is missing, the preload ends with nothing stored and no timestamp set.
        val body = openStream(PreloadOptions.PLATFORM_PLAN_DEFINITIONS)?.use { it.reader().readText() } ?: return
        // The JSONObject constructor throws on malformed text, which aborts the preload.
        val json = JSONObject(body)
        // If there is no "result" array, it also returns before any insert or timestamp update.
        val result = json.optJSONArray("result") ?: return
        // getJSONObject throws if an element is not an object. Then nothing is inserted, because
        // mapping finishes before the insert.
        val plans = (0 until result.length()).map { elraLorMapper.map(ElraLorJsonModel.fromJson(result.getJSONObject(it))) }
        InsertPlanDefinitions(plans).execute()
        // optLong gives 0 when "timestamp" is absent, so the tracker is then set to zero seconds.
        CommonSyncTimestampTracker.updateTimestamp(CommonSyncTimestampTracker.Options.PLAN_DEFINITION,
            Timestamp.fromSeconds(json.optLong("timestamp")))
    }
}
