/*
 * Runs as a suspend lambda on the membership presenter's coroutine scope. It first awaits price
 * loading, then queries purchases through the presenter's billing client and stores them on the
 * presenter, and finally configures the view's title, client counts, action button text and cancel
 * button from the current membership type. It reads and writes presenter fields directly, so
 * billingClient must already be set when it runs.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.presenter

import velrato.android.common.domain.model.club.CoachMembership
import kotlinx.coroutines.CoroutineScope

// Coroutine body of loadMembership: loads prices and purchases, then fills the view for the current membership.
internal class CoachMembershipPresenterLoadMembershipClosure(
    private val presenter: CoachMembershipPresenter
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        presenter.loadPrices()

        // The non-null assertion throws a NullPointerException if billingClient is still null.
        presenter.purchases = presenter.coachIabInteractor.queryPurchases(presenter.billingClient!!)

        // Types not listed here fall through to the empty else branch, which leaves the title
        // untouched.
        when(presenter.currentMembership.type){
            CoachMembership.Type.FREE -> {
                presenter.view.setFreeMembershipScreenTitle()
            }
            CoachMembership.Type.SILVER -> {
                presenter.view.setSilverMembershipScreenTitle()
            }
            CoachMembership.Type.GOLD -> {
                presenter.view.setGoldMembershipScreenTitle()
            }
            CoachMembership.Type.DIAMOND -> {
                presenter.view.setDiamondMembershipScreenTitle()
            }
            else -> {
            }
        }

        // Client limits for all three paid tiers are shown whatever the current type is.
        presenter.view.setAmountOfClientsSilverMembership(CoachMembership.Type.SILVER.maxClients)
        presenter.view.setAmountOfClientsGoldMembership(CoachMembership.Type.GOLD.maxClients)
        presenter.view.setAmountOfClientsDiamondMembership(CoachMembership.Type.DIAMOND.maxClients)

        // Every type other than FREE gets the paid action button text.
        when (presenter.currentMembership.type) {
            CoachMembership.Type.FREE -> {
                presenter.view.setActionButtonTextFreeMembership()
            }
            else -> {
                presenter.view.setActionButtonTextPaidMembership()
            }
        }

        // Matches the action button rule above: FREE hides the cancel button and any other type
        // shows it.
        when (presenter.currentMembership.type) {
            CoachMembership.Type.FREE -> {
                presenter.view.hideCancelMembershipButton()
            }
            else -> {
                presenter.view.showCancelMembershipButton()
            }
        }

    }
}
