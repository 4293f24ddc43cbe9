/*
 * Loads the bundled body metric definitions JSON into storage and records its sync timestamp. The
 * preload asset is opened and parsed with Moshi into a response, and its results are mapped to
 * models and inserted. The response timestamp is then stored for the body metric definition sync
 * option. When the stream is null, parsing yields null or an IOException is caught, an empty list
 * is inserted and the timestamp is left as it was.
 */
package velrato.android.common.domain.preloader

import android.content.Context

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.bodymetricdefinition.response.BodyMetricDefinitionGetResponse
import velrato.android.common.domain.db.bodymetricdefinition.BodyMetricDefinitionDataMapper
import velrato.android.common.domain.db.bodymetricdefinition.operation.InsertBodyMetricDefinitions
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinitionMapper
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.injection.qualifier.Application
import velrato.android.logging.Logger

import java.io.IOException

import javax.inject.Inject

import okio.buffer
import okio.source

class BodyMetricDefinitionPreloader @Inject constructor(@Application context: Context) : EntityPreloader(context) {

    @Inject lateinit var dataMapper: BodyMetricDefinitionDataMapper
    @Inject lateinit var  mapper: BodyMetricDefinitionMapper

    /**
     * Starts at zero milliseconds and changes only after a parsed response, so a run without one
     * stores zero or an earlier run's value.
     */
    var timestamp = Timestamp.fromMillis(0L)

    suspend fun preload() {
        val startTime = System.currentTimeMillis()

        var bodyMetricDefinitionGetResponse: BodyMetricDefinitionGetResponse? = null
        val stream = openStream(PreloadOptions.BODYMETRIC_DEFINITIONS)

        if (stream != null) {
            try {
                val adapter = Moshi.Builder()
                    .build().adapter<BodyMetricDefinitionGetResponse>(BodyMetricDefinitionGetResponse::class.java)
                // The use block closes the reader after parsing, and fromJson may return null.
                bodyMetricDefinitionGetResponse = JsonReader.of(stream.source().buffer()).use { reader -> adapter.fromJson(reader) }
            } catch (e: IOException) {
                Logger.logException(e)
            }
        }

        if (bodyMetricDefinitionGetResponse != null) {
            // The response value is read as seconds.
            timestamp = Timestamp.fromSeconds(bodyMetricDefinitionGetResponse.timestamp)
        }

        // Falls back to an empty list, so the insert below still runs with no definitions.
        var dtos = bodyMetricDefinitionGetResponse?.result ?: emptyList()
        var bodyMetricDefinitions = mapper.fromJsonModels(dtos)

        // Accessing the data mapper fails when it was not injected
        dataMapper
        InsertBodyMetricDefinitions(bodyMetricDefinitions).execute()

        // Runs after the insert, so the timestamp is stored once the definitions have been
        // written.
        CommonSyncTimestampTracker.updateTimestamp(CommonSyncTimestampTracker.Options.BODYMETRIC_DEFINITION, timestamp)
        Logger.log("Preloader execution time bodymetric definitions: ${System.currentTimeMillis() - startTime}ms")
    }

}
