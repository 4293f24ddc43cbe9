/*
 * Follows the same pattern as the single-profile adapter, but for a list. The result key is read
 * with an adapter built for List<CoachProfileJsonModel>, and any other key is ignored.
 */
package velrato.android.coaching.domain.api.coachprofile.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import velrato.android.coaching.domain.api.coachprofile.jsonmodel.CoachProfileJsonModel
import java.util.Objects

internal class CoachProfileGetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoachProfileGetResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("result")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi builds the list adapter from the
     * adapter for CoachProfileJsonModel.
     */
    private val resultAdapter: JsonAdapter<List<CoachProfileJsonModel>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CoachProfileJsonModel::class.java
            ), emptySet(), "result"
        )

    override fun fromJson(reader: JsonReader): CoachProfileGetResponse? {
        var result: List<CoachProfileJsonModel>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // Unknown keys are skipped whole, and a repeated result key overwrites the earlier
            // list.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for result throws, while an empty array is accepted and gives an
                // empty list.
                0 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "result", "result", reader
                )
            }
        }
        reader.endObject()
        // Without any result key the response cannot be built, and a missing-property exception is
        // thrown.
        return CoachProfileGetResponse(
            result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CoachProfileGetResponse?) {
        Objects.requireNonNull(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value!!.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CoachProfileGetResponse)"
}
