/*
 * Converts MedicalInfoPostResponse to and from JSON. It matches just the "result" name and hands
 * its value to the single-object adapter for MedicalInfoPostResponseJsonModel. It skips every
 * other name with its value, so extra server fields do no harm. Parsing fails if result is absent
 * or null.
 */
package velrato.android.coaching.domain.api.medicalinfo.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import velrato.android.coaching.domain.api.medicalinfo.jsonmodel.MedicalInfoPostResponseJsonModel

class MedicalInfoPostResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MedicalInfoPostResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val resultAdapter: JsonAdapter<MedicalInfoPostResponseJsonModel> =
        moshi.adapter(MedicalInfoPostResponseJsonModel::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): MedicalInfoPostResponse {
        var result: MedicalInfoPostResponseJsonModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null "result" value throws unexpectedNull. If the key appears twice, the last
                // value wins.
                0 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                    "result", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent "result" key leaves the local null, and missingProperty is thrown.
        return MedicalInfoPostResponse(
            result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MedicalInfoPostResponse?) {
        // Null input throws. Wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Writes exactly one property. Any other fields read during parsing were skipped and are
        // not written back.
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MedicalInfoPostResponse").append(')')
    }
}
