/*
 * Turns the server's permission list for one member into MemberPermission objects, one per
 * permission string, each with the given member and club ids. An empty list gives none.
 */
package velrato.android.coaching.domain.model.clubmember.permission

import velrato.android.coaching.domain.api.clubmember.permission.jsonmodel.MemberPermissionsJsonModel
import velrato.android.common.domain.model.memberpermission.MemberPermission
import javax.inject.Inject

class MemberPermissionsMapper @Inject constructor() {

    fun fromJsonModel(memberId: Long, clubId: Long, jsonModel: MemberPermissionsJsonModel): List<MemberPermission> =
        jsonModel.member_permissions.map { MemberPermission(memberId, clubId, it) }
}
