/*
 * Moshi's generated adapter reads one member note in the server's form. The JSON keys match the
 * snake_case properties, and only note_id is required.
 */
package velrato.android.coaching.domain.api.note.jsonmodel

import com.squareup.moshi.JsonClass
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonClass(generateAdapter = true)
data class MemberNoteJsonModel(
    var note_id: Long,
    var member_id: Long?,
    var club_id: Long?,
    var note_text: String?,
    var note_type: String?,
    var timestamp: Long?,
    var timestamp_edit: Long?,
    var from_user_avatar: String?,
    var from_user_name: String?,
    var from_user_id: Long?,
    var deleted: Int?
) : JsonModel
