/*
 * Reads and writes a JSON object holding one Long field, activity_instance_id, through a Moshi
 * long adapter fetched once when the adapter is built. fromJson scans the keys, ignores unknown
 * ones and fails when the id is null or absent. toJson writes that single field.
 */
package velrato.android.common.domain.api.trainingsession.jsonmodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrainingSessionActivityInstanceJsonModelJsonAdapter(moshi: Moshi) : JsonAdapter<TrainingSessionActivityInstanceJsonModel>() {

    /**
     * Index 0 is what selectName returns for activity_instance_id; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("activity_instance_id")

    /**
     * A primitive long adapter, so the value must be a JSON number; the name argument is only used
     * in Moshi's error messages.
     */
    private val activityInstanceIdAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "activity_instance_id")

    override fun fromJson(reader: JsonReader): TrainingSessionActivityInstanceJsonModel {
        reader.beginObject()

        var activityInstanceId: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so skipName and then
                    // skipValue drop the whole pair.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    activityInstanceId =
                        activityInstanceIdAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "activity_instance_id",
                                "activity_instance_id",
                                reader
                            )
                }
            }
        }
        reader.endObject()

        // Presence is checked only after the object closes, so {} fails with a missing-property
        // error, while {"activity_instance_id":null} has already failed during the read.
        return TrainingSessionActivityInstanceJsonModel(
            activity_instance_id = activityInstanceId
                ?: throw Util.missingProperty(
                    "activity_instance_id",
                    "activity_instance_id",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value: TrainingSessionActivityInstanceJsonModel?) {
        // A null model cannot be written; callers that need null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activity_instance_id")
        activityInstanceIdAdapter.toJson(writer, value.activity_instance_id)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TrainingSessionActivityInstanceJsonModel)"
    }
}
