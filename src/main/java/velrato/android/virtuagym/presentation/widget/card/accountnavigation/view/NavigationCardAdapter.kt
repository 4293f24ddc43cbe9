/*
 * Binds navigation card items to rows and reports taps back through the Listener. The owner
 * replaces items and calls a notify method itself.
 */
package velrato.android.virtuagym.presentation.widget.card.accountnavigation.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.model.NavigationCardItem
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Rows of icon, title and subtitle that report a tap to the listener.
 */
class NavigationCardAdapter(private val listener: Listener) : RecyclerView.Adapter<NavigationCardAdapter.ViewHolder>() {

    interface Listener {
        fun onItemClicked(item: NavigationCardItem)
    }

    /**
     * Assigning a new list does not notify the adapter.
     */
    var items: List<NavigationCardItem> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.view_holder_navigation_card_item))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.findViewById<ImageView>(R.id.icon).setImageResource(item.iconResId)
        // A custom title wins over the title resource; with neither, the title is empty.
        view.findViewById<TextView>(R.id.title).text = item.customTitle ?: item.titleResId?.let { view.context.getString(it) }
        val subtitle = item.customSubtitle ?: item.subtitleResId?.let { view.context.getString(it) }
        view.findViewById<TextView>(R.id.subtitle).apply {
            text = subtitle
            // Visibility is set on every bind because recycled rows keep the last item's state;
            // with no subtitle the row shows only the title.
            visibility = if (subtitle == null) View.GONE else View.VISIBLE
        }
        view.setOnClickListener { listener.onItemClicked(item) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
