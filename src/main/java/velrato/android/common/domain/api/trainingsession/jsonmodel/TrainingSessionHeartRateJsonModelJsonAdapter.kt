/*
 * Converts heart-rate samples between TrainingSessionHeartRateJsonModel and JSON objects with
 * integer keys hr and ts. One Int adapter serves both fields. fromJson gathers the two values in
 * any key order, skips unknown keys and builds the model only after the object closes. toJson
 * always writes hr and then ts.
 */
package velrato.android.common.domain.api.trainingsession.jsonmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrainingSessionHeartRateJsonModelJsonAdapter(moshi: Moshi) : JsonAdapter<TrainingSessionHeartRateJsonModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("hr", "ts")

    /**
     * Shared by hr and ts because both are non-null Int; the "hr" label only shows up in Moshi's
     * messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "hr")

    override fun fromJson(reader: JsonReader): TrainingSessionHeartRateJsonModel {
        reader.beginObject()

        var hr: Int? = null
        var ts: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, so {"hr":60,"hr":72,"ts":5} yields
                // hr 72 and ts 5.
                0 -> hr = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hr", "hr", reader)
                1 -> ts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ts", "ts", reader)
            }
        }
        reader.endObject()

        // Both fields are required: if either key is missing, a missing-property error naming it
        // is thrown after endObject.
        return TrainingSessionHeartRateJsonModel(
            hr = hr ?: throw Util.missingProperty("hr", "hr", reader),
            ts = ts ?: throw Util.missingProperty("ts", "ts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TrainingSessionHeartRateJsonModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("hr")
        intAdapter.toJson(writer, value.hr)

        writer.name("ts")
        intAdapter.toJson(writer, value.ts)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TrainingSessionHeartRateJsonModel)"
    }
}
