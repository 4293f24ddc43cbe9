/*
 * Converts a ClubMemberNoteRequestBody to and from a JSON object with Moshi's streaming reader and
 * writer. Each value is handed to a per-type adapter that is looked up once from the Moshi
 * instance when the adapter is built. Reading collects values in nullable locals and builds the
 * object only after the JSON object closes. note_id and member_id may be null or absent. The other
 * four fields fail on an explicit null inside the loop and on absence after it. Writing emits the
 * six names in the order they are declared.
 */
package velrato.android.coaching.domain.api.note.requestbody

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClubMemberNoteRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ClubMemberNoteRequestBody>() {
    /**
     * selectName returns a name's position in this list, so the when branches 0 to 5 depend on
     * this order; reordering names without the branches would put values into the wrong fields.
     */
    private val options = JsonReader.Options
        .of(
            "note_id", "member_id", "note_text", "note_type",
            "timestamp_edit", "deleted"
        )

    /**
     * The boxed Long type lets this one adapter return null, so both nullable id fields share it.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "note_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "note_text")
    /**
     * The primitive long adapter is used only for timestamp_edit.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(), "timestamp_edit"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "deleted")

    override fun fromJson(reader: JsonReader): ClubMemberNoteRequestBody {
        reader.beginObject()
        // Every local starts as null, so after the loop a field that never appeared can be told
        // apart from one that was read.
        var note_id: Long? = null
        var member_id: Long? = null
        var note_text: String? = null
        var note_type: String? = null
        var timestamp_edit: Long? = null
        var deleted: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A name not in options, for example an extra "author" key, is skipped along
                    // with its value, so unknown fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // If a key appears twice, the later value overwrites the earlier one.
                0 -> note_id = nullableLongAdapter.fromJson(reader)
                1 -> member_id = nullableLongAdapter.fromJson(reader)
                2 -> {
                    note_text = stringAdapter.fromJson(reader)
                    if (note_text == null) {
                        // An explicit JSON null for a required field fails here, and the error
                        // reports the field name and the reader's path.
                        throw Util.unexpectedNull(
                            "note_text", "note_text", reader
                        )
                    }
                }

                3 -> {
                    note_type = stringAdapter.fromJson(reader)
                    if (note_type == null) {
                        throw Util.unexpectedNull(
                            "note_type", "note_type", reader
                        )
                    }
                }

                4 -> {
                    timestamp_edit = longAdapter.fromJson(reader)
                    if (timestamp_edit == null) {
                        throw Util.unexpectedNull(
                            "timestamp_edit", "timestamp_edit", reader
                        )
                    }
                }

                5 -> {
                    deleted = intAdapter.fromJson(reader)
                    if (deleted == null) {
                        throw Util.unexpectedNull(
                            "deleted", "deleted", reader
                        )
                    }
                }
            }
        }
        // These checks run after the object closes, so they catch required keys that never
        // appeared at all.
        reader.endObject()
        if (note_text == null) {
            // For example, {"note_text":"x"} passes this check but then fails at note_type.
            throw Util.missingProperty(
                "note_text", "note_text", reader
            )
        }
        if (note_type == null) {
            throw Util.missingProperty(
                "note_type", "note_type", reader
            )
        }
        if (timestamp_edit == null) {
            throw Util.missingProperty(
                "timestamp_edit", "timestamp_edit", reader
            )
        }
        if (deleted == null) {
            throw Util.missingProperty(
                "deleted", "deleted", reader
            )
        }
        // The ids may still be null here:
        // {"note_text":"a","note_type":"b","timestamp_edit":1,"deleted":0} gives a null note_id
        // and a null member_id.
        return ClubMemberNoteRequestBody(
            note_id, member_id, note_text,
            note_type, timestamp_edit, deleted
        )
    }

    override fun toJson(writer: JsonWriter, value: ClubMemberNoteRequestBody?) {
        // A top-level null value is refused instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("note_id")
        nullableLongAdapter.toJson(writer, value.note_id)
        writer.name("member_id")
        nullableLongAdapter.toJson(writer, value.member_id)
        writer.name("note_text")
        stringAdapter.toJson(writer, value.note_text)
        writer.name("note_type")
        stringAdapter.toJson(writer, value.note_type)
        writer.name("timestamp_edit")
        longAdapter.toJson(writer, value.timestamp_edit)
        writer.name("deleted")
        intAdapter.toJson(writer, value.deleted)
        writer.endObject()
    }

    /**
     * Identifies this adapter in debug output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ClubMemberNoteRequestBody)"
    }
}
