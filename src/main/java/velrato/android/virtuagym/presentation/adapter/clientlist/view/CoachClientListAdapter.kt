/*
 * Shows coach clients from its own clients list instead of ListAdapter's current list, since
 * getItemCount and onBindViewHolder both read clients. Each bind sets the name, thumbnail and
 * checkbox. It installs an ItemClickDispatcher, built from this adapter and the holder, for taps,
 * and a long-click handler that passes the bound item to clickListener.
 */
package velrato.android.virtuagym.presentation.adapter.clientlist.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.cast.controller.ItemClickDispatcher
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Lists a coach's clients; in selection mode a tap toggles the row's checkbox before the listener hears of it.
 */
class CoachClientListAdapter(val selectionMode: Boolean, val clickListener: ItemClickListener) :
    ListAdapter<CoachClientListItem, CoachClientListAdapter.ViewHolder>(CoachClientListItemDiffItemCallback()) {

    interface ItemClickListener {
        fun onItemClick(item: CoachClientListItem)
        fun onItemLongClick(item: CoachClientListItem)
    }

    /**
     * In the code shown, submitList replaces this list rather than changing it in place;
     * getItemCount reports its size.
     */
    var clients: MutableList<CoachClientListItem> = mutableListOf()

    override fun getItemCount() = clients.size

    /** Rows come from [clients]: a submitted list replaces them at once (the differ would later announce rows already shown). */
    override fun submitList(list: List<CoachClientListItem>?) {
        // super.submitList is not called, so the diff callback given to ListAdapter is not
        // consulted here, and a null list clears the rows.
        clients = list.orEmpty().toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.view_holder_coach_client_list_item))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes clients, so it has to stay below the clients.size that getItemCount
        // reported.
        val item = clients[position]
        // holder.item is reassigned on every bind, so a recycled holder refers to its current row.
        holder.item = item
        holder.itemView.findViewById<TextView>(R.id.client_name).text = item.coachClient.firstName + " " + item.coachClient.lastName
        holder.imageLoader.loadThumbnail(item.coachClient.picture, ImageQualityPath.PROFILE_PICTURE_THUMB_220_220)
            .intoView(holder.itemView.findViewById<ImageView>(R.id.client_image))
        val checkBox = holder.itemView.findViewById<BrandAwareCheckBox>(androidx.appcompat.R.id.checkbox)
        // GONE takes no space outside selection mode, and isChecked is still copied from the item
        // either way.
        checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
        checkBox.isChecked = item.isChecked
        holder.itemView.setOnClickListener(ItemClickDispatcher(this, holder))
        holder.itemView.setOnLongClickListener {
            clickListener.onItemLongClick(item)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @Inject lateinit var imageLoader: ImageLoader
        lateinit var item: CoachClientListItem
        val clickListener: ItemClickListener
            get() = this@CoachClientListAdapter.clickListener

        init {
            // Injection happens in the constructor, so imageLoader is set before any bind reads
            // it.
            Injector.viewComponent(view).inject(this)
        }
    }
}
