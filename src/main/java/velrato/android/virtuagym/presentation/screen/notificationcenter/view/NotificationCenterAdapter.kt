/*
 * Binds Notification objects to item view holders for the notification list. The activity assigns
 * the whole list and calls notifyDataSetChanged, and stable ids let RecyclerView match rows across
 * those refreshes. Each bind loads a center-cropped thumbnail, renders the HTML message and a
 * relative time, and points the holder's presenter at the notification. It then applies the read
 * or unviewed styling.
 */
package velrato.android.virtuagym.presentation.screen.notificationcenter.view

import android.os.Build
import android.text.Html
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_notification_item.view.*
import javax.inject.Inject

class NotificationCenterAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var notifications: List<Notification> = listOf()

    override fun getItemCount() = notifications.size

    init {
        // RecyclerView forbids changing this once observers are registered, so it is set at
        // construction, before the adapter is attached.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Timestamp millis serve as the id, so stable ids assume each notification in the list has
        // a distinct timestamp.
        return notifications[position].timestamp.millis
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates NotificationItemViewHolder.
        val itemViewHolder = viewHolder as NotificationItemViewHolder
        val notification = notifications[position]

        // The listener forwards to the holder's presenter, whose item is updated later in this
        // method. A click can only happen after binding completes.
        itemViewHolder.itemView.setOnClickListener { itemViewHolder.presenter.onItemClicked() }

        val imageLoader = itemViewHolder.imageLoader

        val builder = imageLoader.loadThumbnail(notification.imageUrl, ImageQualityPath.NOTIFICATION_THUMB_140_140)
                .centerCrop()
        builder.intoView(itemViewHolder.itemView.notification_image)

        // On API 24 and later, the flags add line breaks after list items and divs. Older versions
        // fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            itemViewHolder.itemView.notification_text.text = Html.fromHtml(notification.message, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV)
        } else {
            @Suppress("DEPRECATION")
            itemViewHolder.itemView.notification_text.text = Html.fromHtml(notification.message)
        }

        // Minimum resolution 0 with abbreviation yields a short relative string, such as a
        // minutes-ago form for a timestamp 300000 ms before now. It is computed at bind time, so
        // it only changes when the row is rebound.
        val stringTime = DateUtils.getRelativeTimeSpanString(notification.timestamp.millis, System.currentTimeMillis(), 0, DateUtils.FORMAT_ABBREV_RELATIVE).toString()

        itemViewHolder.itemView.notification_time.text = stringTime
        val itemPresenter = itemViewHolder.presenter
        // Holders are recycled, so the presenter's view and item are reset on every bind.
        itemPresenter.view = itemViewHolder
        itemPresenter.item = notification

        // Both branches are needed so a recycled holder does not keep the previous row's styling.
        if (notification.isViewed) {
            itemViewHolder.showAsRead()
        } else {
            itemViewHolder.showUnviewedState()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_notification_item, parent, false)

        return NotificationItemViewHolder(itemView)
    }

}
