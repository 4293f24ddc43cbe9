/*
 * Binds note items to rows of a RecyclerView list adapter, with NoteOverviewItemDiffCallback
 * comparing items. Each row shows an avatar thumbnail, the user name, a category, the main text
 * and a time label, and it passes taps to the listener given to the constructor. Each view holder
 * gets its image loader, user details and date formatter from the view component when it is
 * created. onBindViewHolder only reads them from the holder.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view

import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_holder_member_note.view.*

class NoteOverviewAdapter internal constructor(private val clickListener: OnNoteOverviewItemClickedListener)
    : androidx.recyclerview.widget.ListAdapter<NoteOverViewNoteItem, androidx.recyclerview.widget.RecyclerView.ViewHolder>(NoteOverviewItemDiffCallback()) {

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates this ViewHolder, so the cast holds.
        holder as ViewHolder
        val noteItem = getItem(position)

        var url: String? = noteItem.avatarUrl
        // A null or empty note avatar falls back to the avatar URL from userDetails.
        if (url.isNullOrEmpty()) {
            url = holder.userDetails.avatarUrl
        }
        holder.imageLoader.loadThumbnail(url, ImageQualityPath.NOTE_THUMB_220_220)
                .centerCrop()
                .intoView(holder.itemView.user_profileimg)

        holder.itemView.username.text = noteItem.userName
        // The category is empty when the note type or its name resource is null.
        val category = noteItem.type?.nameResId?.let { holder.itemView.resources.getString(it) } ?: ""
        holder.itemView.category.text = category
        holder.itemView.main_text.text = noteItem.mainText
        val timestamp = noteItem.timestamp

        val formatter = holder.dateFormatter
        // A note from today gets an abbreviated relative time. Older notes get a relative day and
        // a localized time, joined by ", ".
        holder.itemView.time.text = if (timestamp.isToday()) {
            formatter.getRelativeTime(timestamp, DateUtils.FORMAT_ABBREV_ALL)
        } else {
            val formattedDay = formatter.getRelativeDayTime(timestamp)
            val formattedTime = formatter.formatLocalizedDate(DateFormatter.DateFormat._TIME, timestamp)
            "$formattedDay, $formattedTime"
        }

        // The listener is set again on each bind, so a recycled row reports the item now bound to
        // it.
        holder.itemView.setOnClickListener {
            clickListener.onNoteOverviewItemClicked(noteItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.view_holder_member_note))
    }

    class ViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)  {
        companion object {
            const val defaultViewType = 0
        }

        @Inject
        internal lateinit var imageLoader: ImageLoader
        @Inject
        internal lateinit var userDetails: UserDetails
        @Inject
        internal lateinit var dateFormatter: DateFormatter

        init {
            // Injecting in init fills these fields before onBindViewHolder first reads them.
            Injector.viewComponent(itemView).inject(this)
        }
    }

    interface OnNoteOverviewItemClickedListener {
        fun onNoteOverviewItemClicked(item: NoteOverViewNoteItem)
    }

}
