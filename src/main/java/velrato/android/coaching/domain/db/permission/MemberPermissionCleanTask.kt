/*
 * Empties the member's stored permissions from both places they are kept: the database table and
 * the prefs set.
 */
package velrato.android.coaching.domain.db.permission

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import javax.inject.Inject

class MemberPermissionCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var memberPermissionsDataMapper: MemberPermissionsDataMapper

    override suspend fun clean() {
        memberPermissionsDataMapper.deleteAll()
        // Permission checks read this prefs set, so it is removed along with the table rows.
        VelratoAppBase.prefs.remove(MemberPermissionPrefsDataMapper.KEY)
    }
}
