/*
 * Lists three member permissions, each with the string MemberPermission stores.
 */
package velrato.android.common.domain.model.memberpermission

enum class MemberPermissionsOption(val technicalName: String) {
    CREATE_MEMBER("create_member"),
    EDIT_MEMBER("edit_member"),
    ADD_OR_SUBTRACT_CREDITS("add_or_subtract_credits")
}
