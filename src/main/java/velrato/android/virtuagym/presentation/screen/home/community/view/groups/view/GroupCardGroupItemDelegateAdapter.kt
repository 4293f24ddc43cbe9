/*
 * Draws one joined group as a card: its name plus a thumbnail from the image loader. A tap opens
 * that group's detail screen. The click listener is set only once in init and reads the item
 * field, which every bind overwrites, so a recycled holder opens the group it was bound to last,
 * not the one it was created for.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.groups.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_holder_group_card_group_item.view.*
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.GroupCardGroupItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class GroupCardGroupItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        GroupCardGroupItemViewHolder(parent.inflate(R.layout.view_holder_group_card_group_item))

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: ListItem) {
        viewHolder as GroupCardGroupItemViewHolder
        item as GroupCardGroupItem
        // Must be set on every bind. A tap before the first bind would read the unset lateinit
        // item and throw.
        viewHolder.item = item
        viewHolder.itemView.group_name.text = item.groupName
        // Loads the thumbnail for avatarId at the fixed 120 by 120 search-groups quality and crops
        // it to fill the image view.
        viewHolder.imageLoader.loadThumbnail(item.avatarId, ImageQualityPath.SEARCH_GROUPS_ITEM_120_120)
            .centerCrop()
            .intoView(viewHolder.itemView.group_image)
    }

    class GroupCardGroupItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Inject lateinit var imageLoader: ImageLoader
        @Inject lateinit var navigator: Navigator
        lateinit var item: GroupCardGroupItem

        init {
            Injector.viewComponent(itemView).inject(this)
            itemView.setOnClickListener { navigator.openGroupDetail(item.groupId) }
        }
    }
}
