/*
 * Envelope of the permissions response. result is nullable, so an absent or null "result" parses
 * without error.
 */
package velrato.android.coaching.domain.api.clubmember.permission.response

import com.squareup.moshi.JsonClass
import velrato.android.coaching.domain.api.clubmember.permission.jsonmodel.MemberPermissionsJsonModel

@JsonClass(generateAdapter = true)
data class MemberPermissionsGetResponse(var result: MemberPermissionsJsonModel?)
