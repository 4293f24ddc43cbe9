/*
 * Converts the JSON body of a member-note list response to and from ClubMemberNoteGetResponse.
 * fromJson walks the object's keys, passes the value under result to a list adapter obtained from
 * Moshi, and skips every other key. It fails if result is null or absent. toJson writes the single
 * result field back through the same list adapter.
 */
package velrato.android.coaching.domain.api.note.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import velrato.android.coaching.domain.api.note.jsonmodel.MemberNoteJsonModel

/**
 * [JsonAdapter] implementation for
 * [ClubMemberNoteGetResponse]
 */
class ClubMemberNoteGetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ClubMemberNoteGetResponse>() {
    /**
     * A key's position in this list is what selectName returns, so index 0 means the key was
     * result.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val resultAdapter: JsonAdapter<List<MemberNoteJsonModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MemberNoteJsonModel::class.java), emptySet(),
                    "result")

    override fun fromJson(reader: JsonReader): ClubMemberNoteGetResponse {
        var result: List<MemberNoteJsonModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated result key overwrites the earlier value, and an explicit JSON null
                // throws at once instead of waiting for the missing-property check.
                0 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If result is still null here, the key never appeared, so input such as {} throws a
        // missing-property error.
        return ClubMemberNoteGetResponse(
                result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ClubMemberNoteGetResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ClubMemberNoteGetResponse").append(')')
    }
}
