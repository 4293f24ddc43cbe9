/*
 * Holds one member note as JSON fields; only note_id and member_id may be null.
 */
package velrato.android.coaching.domain.api.note.requestbody

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClubMemberNoteRequestBody(
    var note_id: Long?,
    var member_id: Long?,
    var note_text: String,
    var note_type: String,
    var timestamp_edit: Long,
    var deleted: Int
)
