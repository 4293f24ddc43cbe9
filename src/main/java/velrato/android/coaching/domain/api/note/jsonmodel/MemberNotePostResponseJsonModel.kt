/*
 * Moshi reads the server's reply to a posted note; note_id may be null.
 */
package velrato.android.coaching.domain.api.note.jsonmodel

import com.squareup.moshi.JsonClass
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonClass(generateAdapter = true)
data class MemberNotePostResponseJsonModel(var note_id: Long?) : JsonModel
