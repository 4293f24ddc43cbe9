/*
 * Shows a list of clubs as RecyclerView rows and reports a tap on any row that is not the selected
 * club to an external Listener. Callers assign items and listener directly. Each bind tints the
 * icon background with the club colour, loads the logo through the injected ImageLoader, and uses
 * the injected PrimaryColor for the opening-hours icon. Rows are recycled, so every visual state,
 * including visibility, enabled state and background, is set in both branches on each bind.
 */
package velrato.android.virtuagym.presentation.screen.club.switcher.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Only one row type exists, so onCreateViewHolder ignores viewType and every holder is the inner
 * ViewHolder.
 */
class ClubSwitcherAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var primaryColor: PrimaryColor

    /**
     * Replaced as a whole by callers. The adapter never calls notifyDataSetChanged itself, so
     * whoever assigns a new list must notify the RecyclerView.
     */
    var items: List<ClubSwitcherItem> = emptyList()

    /**
     * Must be assigned before the first row is tapped; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: Listener

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView = itemView.findViewById<View>(R.id.root)
        val clubBackground = itemView.findViewById<View>(R.id.club_icon_background)
        val clubIcon = itemView.findViewById<ImageView>(R.id.club_icon)
        val clubName = itemView.findViewById<TextView>(R.id.club_name)
        val openingHoursIcon = itemView.findViewById<ImageView>(R.id.opening_hours_icon)
        val clubOpeningHours = itemView.findViewById<TextView>(R.id.club_opening_hours)

        /**
         * Reassigned on every bind, so the click lambda sends the club currently shown in the row,
         * not the one the holder was first created for.
         */
        lateinit var item: ClubSwitcherItem
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        val viewHolder = holder as ViewHolder
        viewHolder.item = items[position]

        // mutate() gives this view its own drawable state, so tinting one row does not recolour
        // other rows that share the same background resource.
        val clubIconBackgroundDrawable = viewHolder.clubBackground.background.mutate()
        clubIconBackgroundDrawable.tint(viewHolder.item.backgroundColor)

        val imageLoaderBuilder = imageLoader.load(viewHolder.item.logoUrl)
        imageLoaderBuilder.centerInside()
        imageLoaderBuilder.intoView(viewHolder.clubIcon)

        viewHolder.clubName.text = viewHolder.item.name

        // An empty string hides both the text and the icon. Both branches set visibility
        // explicitly, because a recycled row would otherwise keep the previous club's state.
        if (viewHolder.item.openingHours.isNotEmpty()) {
            viewHolder.clubOpeningHours.text = viewHolder.item.openingHours
            viewHolder.openingHoursIcon.setColorFilter(primaryColor.currentColor())

            viewHolder.clubOpeningHours.setVisible()
            viewHolder.openingHoursIcon.setVisible()
        } else {
            viewHolder.clubOpeningHours.setGone()
            viewHolder.openingHoursIcon.setGone()
        }

        // The currently selected club can't be picked again
        viewHolder.rootView.isEnabled = !viewHolder.item.isSelected
        // Both colours are set explicitly because a recycled row may have shown the selected club
        // before.
        if (viewHolder.item.isSelected) {
            viewHolder.rootView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.bg_screen_secondary))
        } else {
            viewHolder.rootView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.white))
        }

        // The listener is read only when a click happens, so it can be assigned after binding but
        // must exist by then.
        viewHolder.rootView.setOnClickWithDefaultDelay {
            listener.onClubSelected(viewHolder.item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_club_switcher_list_item)

        return ViewHolder(view)
    }

    interface Listener {
        fun onClubSelected(item: ClubSwitcherItem)
    }
}
