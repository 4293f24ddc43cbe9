/*
 * Removes every stored club member as one repository clean step, through the delete-all club
 * member operation.
 */
package velrato.android.virtuagym.domain.cleaner.task.club

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.clubmember.ClubMemberDataMapper
import velrato.android.common.domain.db.clubmember.operation.DeleteAllClubMembers
import javax.inject.Inject

class ClubMemberCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var clubMemberDataMapper: ClubMemberDataMapper

    override suspend fun clean() {
        // A new operation object is built on each clean, and its execute call returns before clean
        // does.
        DeleteAllClubMembers().execute()
    }
}
