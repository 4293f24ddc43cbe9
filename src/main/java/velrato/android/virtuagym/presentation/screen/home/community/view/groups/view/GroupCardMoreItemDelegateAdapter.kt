/*
 * Draws the last card of the groups row, and a tap on it opens the group overview. The bound item
 * is never read, so every item under this view type shows the same card. Only its text color, the
 * accent color, is applied at bind time.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.groups.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_holder_group_card_more_item.view.*
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class GroupCardMoreItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        GroupCardMoreItemViewHolder(parent.inflate(R.layout.view_holder_group_card_more_item))

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: ListItem) {
        viewHolder as GroupCardMoreItemViewHolder
        // The color is read on every bind rather than once in init, so a recycled holder shows the
        // accent color current at that moment.
        viewHolder.itemView.more_text.setTextColor(viewHolder.accentColor.getColor())
    }

    class GroupCardMoreItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Inject lateinit var accentColor: AccentColor
        @Inject lateinit var navigator: Navigator

        init {
            Injector.viewComponent(itemView).inject(this)
            // Set once per holder; no item is needed because every more card leads to the same
            // screen.
            itemView.setOnClickListener { navigator.openGroupOverview() }
        }
    }
}
