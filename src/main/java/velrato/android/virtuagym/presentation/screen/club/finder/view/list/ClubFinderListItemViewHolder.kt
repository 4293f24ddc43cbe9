/*
 * Binds one club entry into a list row showing an icon, a tinted icon background, the name, the
 * address and today's opening hours. The constructor injects the image loader and bus and caches
 * the child views once per holder. bindItem then runs on every (re)bind and reads only those
 * cached views. The click listener is set on each bind so that it carries the item currently
 * shown.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brightcove.cast.controller.ItemClickDispatcher

import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class ClubFinderListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Filled by the injection call in init; bindItem needs imageLoader to be set, and a lateinit
     * property that was never set throws on access.
     */
    @Inject
    lateinit var imageLoader: ImageLoader
    @Inject
    lateinit var clubFinderBus: ClubFinderBus

    /**
     * Nullable but assigned in init, so the `!!` uses in bindItem only throw if the layout lacks
     * the matching id.
     */
    var clubIcon: ImageView? = null
    var clubIconBackground: RelativeLayout? = null
    var clubName: TextView? = null
    var clubAddress: TextView? = null
    var clubOpeningHours: TextView? = null

    init {
        // Must run before any bindItem call, because that is the only place the lateinit fields
        // get set.
        Injector.viewComponent(itemView).inject(this)

        clubIcon = itemView.findViewById(R.id.club_icon)
        clubIconBackground = itemView.findViewById(R.id.club_icon_background)
        clubName = itemView.findViewById(R.id.club_name)
        clubAddress = itemView.findViewById(R.id.club_address)
        clubOpeningHours = itemView.findViewById(R.id.club_opening_hours)
        itemView.findViewById<View>(R.id.club_opening_hours_container)
    }

    fun bindItem(clubFinderListItem: ClubFinderListItem) {
        // Prefers icon, falls back to imageUrl, else null; an empty string counts as missing, so
        // icon "" with a non-empty imageUrl loads imageUrl.
        val iconUrl = if (!clubFinderListItem.icon.isNullOrEmpty()) {
            clubFinderListItem.icon
        } else {
            if (!clubFinderListItem.imageUrl.isNullOrEmpty()) {
                clubFinderListItem.imageUrl
            } else {
                null
            }
        }

        val iconColor = clubFinderListItem.iconColor

        val imageLoaderBuilder = imageLoader.loadThumbnail(iconUrl, ImageQualityPath.CLUB_IMAGE_300_120)
        imageLoaderBuilder.intoView(clubIcon!!)

        // mutate() gives this row its own drawable state, so tinting one row does not recolour
        // other rows that share the same background resource; SRC_IN keeps the drawable's shape
        // and replaces its colour with iconColor.
        clubIconBackground!!.background.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)

        clubName!!.text = clubFinderListItem.name
        clubAddress!!.text = clubFinderListItem.address

        val times = clubFinderListItem.todaysTimes
        // An empty times list shows "-"; a non-empty list whose openingTime() is an empty string
        // shows the "closed" text; otherwise the returned time string is shown.
        if (times.times.size != DEFAULT_VALUE) {
            val openingTime = times.openingTime()
            if (openingTime.isNotEmpty()) {
                clubOpeningHours!!.text = openingTime
            } else {
                clubOpeningHours!!.text = itemView.resources.getString(R.string.closed)
            }
        } else {
            clubOpeningHours!!.text = "-"
        }

        // Replaced on every bind so that a recycled row never dispatches the item it showed
        // before.
        itemView.setOnClickListener(ItemClickDispatcher(this, clubFinderListItem))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
