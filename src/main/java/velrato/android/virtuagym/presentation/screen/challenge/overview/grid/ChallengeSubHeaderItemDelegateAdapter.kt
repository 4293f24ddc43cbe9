/*
 * Creates and binds the grid's sub-header rows: it inflates the sub-header layout into its holder
 * and writes each item's title into it.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.view_holder_sub_header.view.*

class ChallengeSubHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {
    // The holder takes the parent as given, with no width adjustment as challenge tiles have.
    override fun onCreateViewHolder(parent:ViewGroup):RecyclerView.ViewHolder {
        val inflatedView = parent.inflate(R.layout.view_holder_sub_header)
        return ChallengeSubHeaderItemViewHolder(inflatedView)
    }

    // The casts require the adapter to route only SUB_HEADER items here; any other holder or item
    // throws ClassCastException.
    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, item:ListItem) {
        (holder as ChallengeSubHeaderItemViewHolder).itemView.header_title.text = (item as ChallengeSubHeaderItem).title
    }

}
