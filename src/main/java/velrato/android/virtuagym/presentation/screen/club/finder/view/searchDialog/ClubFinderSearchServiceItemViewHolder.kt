/*
 * Holds the icon and checkbox views of one service row in a RecyclerView, along with an image
 * loader and the club finder bus, both injected from the item view's component.
 * ServiceCheckChanged pairs a row position with its new checked state.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderBus

import javax.inject.Inject

class ClubFinderSearchServiceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @Inject
    lateinit var imageLoader: ImageLoader
    @Inject
    lateinit var clubFinderBus: ClubFinderBus

    var iconView: ImageView?
    var checkBox: CheckBox?

    init {
        // Injection comes before the view lookups, and the lookups may return null when the
        // inflated layout lacks those ids, so both fields are nullable.
        Injector.viewComponent(itemView).inject(this)
        iconView = itemView.findViewById(R.id.icon)
        checkBox = itemView.findViewById(androidx.appcompat.R.id.checkbox)
    }

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * Because the class is inner, each event instance holds a reference to the view holder that
     * created it.
     */
    inner class ServiceCheckChanged(val position: Int, val isChecked: Boolean)
}
