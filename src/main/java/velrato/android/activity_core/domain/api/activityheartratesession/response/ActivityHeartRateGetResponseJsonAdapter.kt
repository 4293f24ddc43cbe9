/*
 * Converts ActivityHeartRateGetResponse to and from JSON with Moshi and handles the single
 * "result" field through a list adapter for the entry model. Reading walks the keys of the object,
 * skips unknown ones, and throws if "result" is absent or null. Writing rejects a null value and
 * writes only the result field.
 */
package velrato.android.activity_core.domain.api.activityheartratesession.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import velrato.android.activity_core.domain.api.activityheartratesession.jsonmodel.ActivityHeartRateJsonModel

/**
 * The generated adapter will be in the same package as the ActivityHeartRateGetResponse
 */
class ActivityHeartRateGetResponseJsonAdapter(moshi: Moshi): JsonAdapter<ActivityHeartRateGetResponse?>() {

    /**
     * When selectName returns 0, the key was "result"; when it returns -1, it was any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")
    /**
     * The adapter is looked up once at construction, so every read and write reuses the same list
     * adapter.
     */
    private val resultAdapter: JsonAdapter<List<ActivityHeartRateJsonModel>> = moshi.adapter<List<ActivityHeartRateJsonModel>>(Types.newParameterizedType(
            MutableList::class.java,
            ActivityHeartRateJsonModel::class.java), emptySet(), "result")

    override fun fromJson(reader: JsonReader) : ActivityHeartRateGetResponse? {
        reader.beginObject()
        var result: List<ActivityHeartRateJsonModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result = (resultAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("result", "result", reader))
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed, the name first and then its value, so that the reader
                    // lands on the next key.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // For example, {"x":1} throws here as a missing property, while {"result":null} has
        // already thrown when that key was read.
        return ActivityHeartRateGetResponse(
                result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ActivityHeartRateGetResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("result")
            resultAdapter.toJson(this, value.result)
            endObject()
        }
    }

    @OptIn(kotlin.ExperimentalStdlibApi::class)
    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("ActivityHeartRateGetResponse").append(')')
        }
    }
}
