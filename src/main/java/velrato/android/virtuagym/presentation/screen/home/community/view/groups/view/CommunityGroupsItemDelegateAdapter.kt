/*
 * Draws the joined-groups row of the community list as a horizontal list nested inside one row.
 * Each holder owns its own GroupCardItemAdapter, set up once when the holder is created. Every
 * bind replaces that adapter's items with the row item's group cards.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.groups.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_holder_community_groups.view.*
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.CommunityGroupsItem
import velrato.android.virtuagym.pro.lasalle45.R

class CommunityGroupsItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        GroupsJoinedViewHolder(parent.inflate(R.layout.view_holder_community_groups))

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: ListItem) {
        // Both casts throw if this delegate is registered for another view type or item class.
        viewHolder as GroupsJoinedViewHolder
        item as CommunityGroupsItem
        viewHolder.adapter.setItems(item.groupItems)
    }

    class GroupsJoinedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter = GroupCardItemAdapter()

        init {
            Injector.viewComponent(itemView).inject(this)
            // Cards scroll sideways in list order, from start to end, and the layout is not
            // reversed.
            itemView.groups_list.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemView.groups_list.adapter = adapter
        }
    }
}
