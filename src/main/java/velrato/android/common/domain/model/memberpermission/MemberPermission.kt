package velrato.android.common.domain.model.memberpermission

/** A permission a club grants to a member; [permission] is a [MemberPermissionsOption.technicalName]. */
class MemberPermission(val memberId: Long, val clubId: Long, val permission: String)
