/*
 * Handles clicks on a community compose list item. The mode chosen at construction decides whether
 * a click opens the item's content type selector or navigates through the presenter's navigator.
 */
package community.compose

import android.view.View
import androidx.appcompat.widget.AppCompatSpinner
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.view.CommunityComposeItemDelegateAdapter
import velrato.android.virtuagym.pro.lasalle45.R

/** Holder click listener. */
class CommunityHolderClickListener(private val holder: CommunityComposeItemDelegateAdapter.CommunityComposeItemViewHolder, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Forwards the click to the spinner so it reacts as if tapped itself and opens its
                // choices.
                holder.itemView.findViewById<AppCompatSpinner>(R.id.content_type_selector).performClick()
            }
            else -> {
                // The navigator is looked up from the holder's presenter at click time, not
                // captured at construction.
                val navigator: Navigator = holder.presenter.navigator

                navigator.openCytaLix()
            }
        }
    }
}
