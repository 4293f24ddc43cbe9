package velrato.android.common.domain.sync.task.user

import velrato.android.common.domain.model.club.Club
import rx.functions.Action1

/** Deletes the clubs the user left once the replacement primary club has loaded. */
class DeleteClubsAction(private val task: UserSyncTask, private val clubs: List<Club>) : Action1<Club> {
    override fun call(club: Club) = task.deleteClubs(clubs)
}
