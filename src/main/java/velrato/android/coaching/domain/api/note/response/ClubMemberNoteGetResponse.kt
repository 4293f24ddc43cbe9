/*
 * Response body for a member-note list request, whose result field holds the notes and fills the
 * list-result GET response contract.
 */
package velrato.android.coaching.domain.api.note.response

import com.squareup.moshi.JsonClass

import velrato.android.coaching.domain.api.note.jsonmodel.MemberNoteJsonModel
import velrato.android.networking.api.response.GetResponseWithListResult

@JsonClass(generateAdapter = true)
data class ClubMemberNoteGetResponse(
    override var result: List<MemberNoteJsonModel>
) : GetResponseWithListResult<MemberNoteJsonModel>
