/*
 * Writes permissions to the prefs as a string set, which permission checks then look up entry by
 * entry.
 */
package velrato.android.coaching.domain.db.permission

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.memberpermission.MemberPermission
import javax.inject.Inject

/** Keeps the member's permissions in the prefs, one "clubId:permission" entry each. */
class MemberPermissionPrefsDataMapper @Inject constructor() {

    fun savePermissions(permissions: List<MemberPermission>) {
        // Replaces the whole stored set; duplicate entries collapse into one.
        VelratoAppBase.prefs.putStringSet(KEY, permissions.map { entry(it.clubId, it.permission) }.toSet())
    }

    companion object {
        const val KEY = "member.permissions"

        /**
         * For example, club 12 and permission "notes" give "12:notes"; hasPermission builds the
         * same string to look it up.
         */
        fun entry(clubId: Long, permission: String) = "$clubId:$permission"
    }
}
