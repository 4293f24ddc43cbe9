/*
 * Filters a club switcher list and picks the next step of a club switch from a member.
 * ClubSwitcherFunction marks the item for the given club, then drops parent clubs and clubs the
 * user is not in. ClubSwitchFunction loads the member's club, or falls back to the constructor's
 * clubId when there is no member.
 */
package velrato.android.virtuagym.domain.coach

import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItem
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherRetrieveInteractor
import velrato.android.virtuagym.presentation.screen.cma.customaccess.CmaCustomAccessPresenter
import rx.Single
import rx.functions.Func1

class ClubSwitcherFunction(private val interactor: ClubSwitcherRetrieveInteractor, private val clubId: Long) : Func1<List<ClubSwitcherItem>, List<ClubSwitcherItem>> {
    override fun call(clubs: List<ClubSwitcherItem>): List<ClubSwitcherItem> {
        // Runs before filtering, so every input item gets its flag, including items that are
        // dropped below.
        clubs.forEach { it.isSelected = it.id == clubId }

        // Keep the clubs the user is in, leaving out those that another item links to.
        val validClubs = clubs
                .map { it.superclubId }
                .filterNotNull()
                .filter { it != 0L }
                .toSet()

        // Example: A (id 5, superclubId 9) and B (id 9, superclubId null) give the set {9}, so B
        // is removed and A stays only if the user is in club 5.
        return clubs.filter { !validClubs.contains(it.id) && interactor.userDetails.isInClub(it.id)}
    }
}

class ClubSwitchFunction(private val presenter: CmaCustomAccessPresenter, private val clubId: Long) : Func1<ClubMember?, Single<*>> {
    override fun call(member: ClubMember?): Single<*> {
        return if (member != null) {
            presenter.switchClub.loadClub(member.clubId).map(ActivityDataListSelector.clubId)
        } else {
            // With a null member nothing is loaded, and the constructor's clubId is emitted as is.
            Single.just(clubId)
        }
    }
}
