/*
 * Shows one group row: its name and a 120x120 thumbnail. A tap pushes the bound item into the
 * shared GroupOverviewBus subject. DelegateAdapter creates the holders and binds each
 * GroupOverviewItem into them.
 */
package velrato.android.virtuagym.presentation.screen.group.overview.view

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
import velrato.android.virtuagym.presentation.screen.group.overview.GroupOverviewBus
import velrato.android.virtuagym.presentation.screen.group.overview.model.GroupOverviewItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class GroupOverviewItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var bus: GroupOverviewBus
    /**
     * Set on every bind. The click handler reads it at click time, so it always reports the item
     * currently shown.
     */
    lateinit var item: GroupOverviewItem

    init {
        Injector.viewComponent(itemView).inject(this)
        // Registered once per holder. A click before the first bind would read the unset lateinit
        // item and throw.
        itemView.setOnClickListener { GroupOverviewBus.sGroupOverviewItemClickedObservable.onNext(item) }
    }

    class DelegateAdapter : ViewTypeDelegateAdapter {
        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            GroupOverviewItemViewHolder(parent.inflate(R.layout.view_holder_group_card_group_item))

        /**
         * Non-GroupOverviewItem items fail the cast with ClassCastException.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
            holder as GroupOverviewItemViewHolder
            item as GroupOverviewItem
            holder.item = item
            holder.itemView.group_name.text = item.name
            // Requests the thumbnail in the SEARCH_GROUPS_ITEM_120_120 quality and center-crops it
            // into the group image view.
            holder.imageLoader.loadThumbnail(item.imageUrl, ImageQualityPath.SEARCH_GROUPS_ITEM_120_120)
                .centerCrop()
                .intoView(holder.itemView.group_image)
        }
    }
}
