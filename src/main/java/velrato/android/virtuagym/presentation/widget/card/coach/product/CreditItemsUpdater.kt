/*
 * Lets either card type post the same credit update as a `Runnable`. The public constructors
 * accept only the two supported card classes. `run` dispatches on the stored card's type to the
 * matching private overload, and the two overloads differ only in the adapter property they reach.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.product

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.virtuagym.presentation.widget.card.productscard.view.HomeMeProductsCard
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Ends the running transitions on the card's layout, then shows the given credits in its adapter.
 */
class CreditItemsUpdater private constructor(private val card: Any, private val items: List<ClubMemberCredit>) : Runnable {

    /**
     * Widens the card to `Any` so that a single field can hold either card type.
     */
    constructor(card: ClubMemberProductCard, items: List<ClubMemberCredit>) : this(card as Any, items)

    constructor(card: HomeMeProductsCard, items: List<ClubMemberCredit>) : this(card as Any, items)

    override fun run() {
        // Because the primary constructor is private, no other card type can reach this point.
        when {
            card is ClubMemberProductCard -> doUpdate(card, items)
            card is HomeMeProductsCard -> doUpdate(card, items)
        }
    }

    private fun doUpdate(card: ClubMemberProductCard, items: List<ClubMemberCredit>) {
        // `endTransitions` jumps any running transitions on this layout to their end state before
        // the adapter data is replaced.
        TransitionManager.endTransitions(card.findViewById<ConstraintLayout>(R.id.constraint_layout))
        card.creditAdapter.credits = items
        // The whole list is replaced, so every row is rebound rather than individual items.
        card.creditAdapter.notifyDataSetChanged()
    }

    private fun doUpdate(card: HomeMeProductsCard, items: List<ClubMemberCredit>) {
        TransitionManager.endTransitions(card.findViewById<ConstraintLayout>(R.id.constraint_layout))
        // Same update as for the other card, but through this card's `adapter` property.
        card.adapter.credits = items
        card.adapter.notifyDataSetChanged()
    }
}
