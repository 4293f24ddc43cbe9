/*
 * Reads and writes CoachProfileDetailGetResponse as a JSON object with a single result key. The
 * profile itself is handed to the Moshi adapter for CoachProfileJsonModel.
 */
package velrato.android.coaching.domain.api.coachprofile.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import velrato.android.coaching.domain.api.coachprofile.jsonmodel.CoachProfileJsonModel
import java.util.Objects

internal class CoachProfileDetailGetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoachProfileDetailGetResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val resultAdapter: JsonAdapter<CoachProfileJsonModel> =
        moshi.adapter(CoachProfileJsonModel::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): CoachProfileDetailGetResponse? {
        var result: CoachProfileJsonModel? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns 0 for result and -1 for any other key, whose name and value are
            // both skipped. If result appears twice, the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null here throws at once, which is separate from the
                // missing-key check after the loop.
                0 -> result =
                    resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
            }
        }
        reader.endObject()
        // If the object had no result key at all, construction fails with a missing-property
        // exception.
        return CoachProfileDetailGetResponse(
            result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CoachProfileDetailGetResponse?) {
        // Only non-null values are accepted here. Wrapping the adapter with nullSafe() handles
        // nullable writes.
        Objects.requireNonNull(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value!!.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CoachProfileDetailGetResponse)"
}
