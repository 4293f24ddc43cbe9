/*
 * Converts body metrics between database cursor rows, API JSON models, API request bodies and
 * graph data. Cursor rows and JSON both store timestamps as seconds. Both paths go through the
 * BodyMetric constructor, so non-positive ids end up null and timestamps are cut to the start of
 * the day. toGraphDayEntries relies on the injected BodyMetricUnitSystemConverter to show each
 * value in the user's unit system.
 */
package velrato.android.common.domain.model.bodymetric

import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.bodymetric.jsonmodel.BodyMetricJsonModel
import velrato.android.common.domain.api.bodymetric.requestbody.BodyMetricRequestBody
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.progress.detail.model.graph.GraphDayEntries
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.logging.Logger
import javax.inject.Inject

class BodyMetricMapper @Inject constructor() :
    Mapper(),
    Mapper.CursorMapper<BodyMetric>,
    Mapper.JsonRequestBodyMapper<BodyMetricRequestBody, BodyMetric>,
    Mapper.JsonModelMapper<BodyMetricJsonModel, BodyMetric> {

    @Inject
    lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter

    override fun mapList(jsonModels: List<BodyMetricJsonModel>): List<BodyMetric> {
        return jsonModels.map { mapJsonModel(it) }
    }

    override fun fromCursor(cursor: Cursor): BodyMetric {
        // A remote id that cannot be parsed is left empty
        val remoteId = try {
            // Long.valueOf throws NumberFormatException for a null or non-numeric string, and the
            // catch turns that into a null remote id.
            java.lang.Long.valueOf(CursorHelper.getString(cursor, "metricid"))
        } catch (e: NumberFormatException) {
            null
        }

        // The row's _id becomes the local id. A null type or unit column throws
        // NullPointerException through the non-null assertions.
        return BodyMetric(
            CursorHelper.getLong(cursor, "_id"),
            remoteId,
            CursorHelper.getLong(cursor, "user_id"),
            CursorHelper.getString(cursor, "type")!!,
            CursorHelper.getFloat(cursor, "value"),
            Timestamp.Factory.fromSeconds(CursorHelper.getLong(cursor, "timestamp")),
            CursorHelper.getString(cursor, "unit")!!,
            Timestamp.Factory.fromSeconds(CursorHelper.getLong(cursor, "modified")),
            CursorHelper.getBoolean(cursor, "deleted"),
            CursorHelper.getBoolean(cursor, "manual"),
        )
    }

    override fun map(model: BodyMetricJsonModel) = mapJsonModel(model)

    fun mapJsonModel(jsonModel: BodyMetricJsonModel): BodyMetric {
        // Every metric received through the API is marked as manual.
        return BodyMetric(
            null,
            jsonModel.id,
            jsonModel.user_id,
            jsonModel.type,
            jsonModel.value,
            Timestamp.Factory.fromSeconds(jsonModel.timestamp),
            jsonModel.unit,
            Timestamp.Factory.fromSeconds(jsonModel.timestamp_edit),
            jsonModel.deleted == 1,
            true
        )
    }

    /**
     * Sends only the type, value, unit, timestamp in seconds and user id; the ids, the modified
     * time and the deleted and manual flags are left out.
     */
    override fun toRequestBody(bodyMetric: BodyMetric) =
        BodyMetricRequestBody(bodyMetric.type, bodyMetric.value, bodyMetric.unit, bodyMetric.timestamp.seconds, bodyMetric.userId)

    fun toGraphDayEntries(
        bodyMetrics: List<BodyMetric>,
        definition: BodyMetricDefinition
    ): GraphDayEntries {
        val graphDayEntries = GraphDayEntries()

        // On an IllegalArgumentException, including a NumberFormatException from the converter's
        // rounding, the loop stops. The entries added so far are kept, range is not set here, and
        // the partial result is returned after logging.
        try {
            for (bodyMetric in bodyMetrics) {
                val value = bodyMetricUnitSystemConverter.convertValue(bodyMetric, definition)
                val timestamp = bodyMetric.timestamp
                val graphEntry = GraphEntry(value, timestamp)
                graphDayEntries.addEntry(graphEntry)
            }

            graphDayEntries.range = definition.increment
        } catch (e: IllegalArgumentException) {
            Logger.logException(e)
        }

        return graphDayEntries
    }
}
