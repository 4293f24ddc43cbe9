/*
 * Forwards clicks on a coach product item to the item's listener, passing its product: id 0
 * reports a card click and any other id a close click, and a null listener throws.
 */
package app.coaching.product

import android.view.View
import velrato.android.virtuagym.presentation.widget.coachproduct.CoachProductItemView

class CoachProductClickListener(
    private val id: Int,
    private val view: CoachProductItemView,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when(id){
            0 -> view.listener!!.onCardClicked(view.product)
            else -> view.listener!!.onCloseClicked(view.product)
        }
    }
}
