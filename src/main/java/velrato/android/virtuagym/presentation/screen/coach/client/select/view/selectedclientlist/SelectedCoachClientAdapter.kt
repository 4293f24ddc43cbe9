/*
 * Shows a list of coach clients held in the mutable items list, one row per entry with full name
 * and a centre-cropped thumbnail, and reports row taps to the listener given at construction. Each
 * view holder gets its image loader injected when it is created. Binding stores the row's item on
 * the holder, so the tap handler reads whichever item the holder carries at the moment of the tap.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem
import velrato.android.virtuagym.presentation.adapter.clientlist.view.CoachClientListItemDiffItemCallback
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class SelectedCoachClientAdapter(var clickListener: OnClickListener) : ListAdapter<CoachClientListItem, RecyclerView.ViewHolder>(CoachClientListItemDiffItemCallback()) {

    /**
     * Both the row count and the bound rows come from this list, so callers must change it
     * directly and then notify the adapter.
     */
    var items: MutableList<CoachClientListItem> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.item = item

        // First and last name are joined by one space, e.g. "Jo" and "Lee" give "Jo Lee".
        viewHolder.itemView.findViewById<TextView>(R.id.client_name).text = "${viewHolder.item.coachClient.firstName} ${viewHolder.item.coachClient.lastName}"
        val imgLoader = viewHolder.imageLoader
        val imgRequest = imgLoader.loadThumbnail(viewHolder.item.coachClient.picture, ImageQualityPath.PROFILE_PICTURE_THUMB_220_220)
        imgRequest.centerCrop()
        val userImage = viewHolder.itemView.findViewById<RoundedImageView>(R.id.client_picture)
        imgRequest.intoView(userImage)

        // The listener is set again on every bind and reads viewHolder.item at tap time, so a
        // recycled holder reports the item it currently shows.
        viewHolder.itemView.setOnClickListener { viewHolder.listener.onItemClick(viewHolder.item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_select_coach_client_item_layout)
        return ViewHolder(view, clickListener)
    }

    class ViewHolder(view: View, val listener: OnClickListener) : RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }

        @Inject
        lateinit var imageLoader: ImageLoader

        /**
         * Assigned in onBindViewHolder before the click handler can read it.
         */
        lateinit var item: CoachClientListItem

        init {
            // Fills imageLoader through the component found from the view; this must finish before
            // any bind calls loadThumbnail.
            Injector.viewComponent(view).inject(this)
        }
    }

    interface OnClickListener {
        fun onItemClick(item: CoachClientListItem)
    }
}
