/*
 * Converts the JSON body of a member-note post response to and from ClubMemberNotePostResponse. It
 * reads only the result key and requires that key to be present and non-null.
 */
package velrato.android.coaching.domain.api.note.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import velrato.android.coaching.domain.api.note.jsonmodel.MemberNotePostResponseJsonModel

/**
 * [JsonAdapter] implementation for
 * [ClubMemberNotePostResponse]
 */
class ClubMemberNotePostResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ClubMemberNotePostResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    /**
     * Adapter for the nested object, requested with no qualifier annotations; both directions hand
     * the result value to it.
     */
    private val resultAdapter: JsonAdapter<MemberNotePostResponseJsonModel> =
            moshi.adapter(MemberNotePostResponseJsonModel::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): ClubMemberNotePostResponse {
        var result: MemberNotePostResponseJsonModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 from selectName is result. A later duplicate replaces an earlier one,
                // and a JSON null fails immediately.
                0 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed, both name and value, so the reader stays
                    // positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ClubMemberNotePostResponse(
                result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ClubMemberNotePostResponse?) {
        // A null value is refused; callers that need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ClubMemberNotePostResponse").append(')')
    }
}
