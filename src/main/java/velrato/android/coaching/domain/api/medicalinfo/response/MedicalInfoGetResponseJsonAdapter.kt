/*
 * Reads and writes MedicalInfoGetResponse with Moshi. Only the "result" key is matched, and its
 * value goes to a list adapter obtained from the Moshi instance. Any other key is skipped. If
 * result is missing or null, parsing throws instead of falling back to an empty list.
 */
package velrato.android.coaching.domain.api.medicalinfo.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import velrato.android.coaching.domain.api.medicalinfo.jsonmodel.MedicalInfoJsonModel

class MedicalInfoGetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MedicalInfoGetResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    /**
     * The parameterized List type makes Moshi build each element with the MedicalInfoJsonModel
     * adapter. "result" is the name used in error paths.
     */
    private val resultAdapter: JsonAdapter<List<MedicalInfoJsonModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            MedicalInfoJsonModel::class.java), emptySet(), "result")

    override fun fromJson(reader: JsonReader): MedicalInfoGetResponse {
        var result: List<MedicalInfoJsonModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options: 0 for "result", -1 for any unknown name.
            when (reader.selectName(options)) {
                // An explicit JSON null throws here. A repeated "result" key overwrites the
                // earlier value.
                0 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                    "result", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without the key, for example {}, reaches this with result still null and
        // throws missingProperty.
        return MedicalInfoGetResponse(
            result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MedicalInfoGetResponse?) {
        // Null is rejected. Callers wanting null output must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("MedicalInfoGetResponse").append(')')
    }
}
