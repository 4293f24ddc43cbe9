/*
 * Shows users in a RecyclerView. The items list holds the rows; its owner either swaps it out or
 * extends it through addItems. Each bind fills a recycled row from the item at its position:
 * avatar thumbnail, username and online dot. It also routes the row's click to the holder.
 */
package velrato.android.virtuagym.presentation.screen.userlist.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickDispatcher
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import velrato.android.virtuagym.pro.lasalle45.R

class UserListItemAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<UserListItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_user_search_item, parent, false)

        return UserListItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Reads the old size before adding, so the insert notice starts at the first new index. For
     * example, 30 existing plus 30 new items reports positions 30 to 59; an empty list reports a
     * zero-length range.
     */
    fun addItems(items: List<UserListItem>) {
        val positionStart = this.items.size
        val itemCount = items.size

        this.items.addAll(items)
        notifyItemRangeInserted(positionStart, itemCount)
    }

    override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = rawHolder as UserListItemViewHolder
        holder.item = items[position]

        // Set again on every bind because holders are reused for other positions, and the holder's
        // item was just replaced above.
        holder.itemView.findViewById<RelativeLayout>(R.id.root).setOnClickListener(ViewClickDispatcher(holder))

        if (!TextUtils.isEmpty(holder.item.avatarUrl)) {
            val builder = holder.imageLoader.loadThumbnail(holder.item.avatarUrl, ImageQualityPath.SEARCH_GROUPS_ITEM_120_120)
            builder.centerCrop()
            builder.intoView(holder.itemView.findViewById<RoundedImageView>(R.id.image))
        } else {
            // Clears the drawable when there is no avatar, so a recycled row does not keep the
            // previous user's image.
            val imageView: AppCompatImageView = holder.itemView.findViewById<RoundedImageView>(R.id.image)!!
            imageView.setImageDrawable(null)
        }

        holder.itemView.findViewById<TextView>(R.id.username).text = holder.item.username
        // GONE rather than INVISIBLE, so the dot takes no space for offline users.
        holder.itemView.findViewById<View>(R.id.online_circle).visibility = if (holder.item.isOnline) View.VISIBLE else View.GONE
    }
}
