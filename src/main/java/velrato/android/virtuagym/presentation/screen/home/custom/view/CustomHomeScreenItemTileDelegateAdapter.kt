/*
 * Binds one tile of the custom home screen: its label, background color and icon. A tap goes to
 * the listener passed to the constructor. A non-zero local icon resource takes precedence over the
 * icon URL, so tiles built from resources never load an image.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_holder_chs_tile.view.*
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.parseColorOrDefault
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenTileItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CustomHomeScreenItemTileDelegateAdapter(val listener: Listener) : ViewTypeDelegateAdapter {

    interface Listener {
        fun onTileClicked(item: CustomHomeScreenTileItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.view_holder_chs_tile))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as CustomHomeScreenTileItem
        val itemView = holder.itemView
        itemView.chs_tile_label.text = item.label
        // A null color becomes "#" before parsing. The default 0 is the color int with every
        // channel at zero, which is fully transparent.
        itemView.setBackgroundColor(parseColorOrDefault("#" + item.backgroundHexColor.orEmpty(), 0))
        if (item.localIconResId != 0) {
            itemView.chs_tile_icon.setImageResource(item.localIconResId)
        } else {
            holder.imageLoader.load(item.iconUrl).centerInside().intoView(itemView.chs_tile_icon)
        }
        // The listener is set or cleared on every bind, so a recycled holder never keeps the click
        // of the tile it showed before. Non-clickable tiles get no listener at all.
        itemView.setOnClickListener(if (item.isClickable) View.OnClickListener { listener.onTileClicked(item) } else null)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Inject lateinit var imageLoader: ImageLoader

        init {
            Injector.viewComponent(itemView).inject(this)
        }
    }
}
