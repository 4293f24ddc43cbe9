package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenTileItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CustomHomeScreenItemTileDelegateAdapter(private val listener: Listener) : ViewTypeDelegateAdapter {

    interface Listener {
        fun onTileClicked(item: CustomHomeScreenTileItem)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @Inject lateinit var imageLoader: ImageLoader
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.view_holder_custom_home_screen_tile)).also { Injector.viewComponent(it.itemView).inject(it) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as CustomHomeScreenTileItem
        val icon = holder.itemView.findViewById<ImageView>(R.id.icon)
        if (item.iconUrl.isEmpty()) icon.setImageResource(item.localIconResId) else holder.imageLoader.load(item.iconUrl).intoView(icon)
        holder.itemView.findViewById<TextView>(R.id.label).text = item.label
        holder.itemView.alpha = if (item.isActive) 1f else 0.5f
        holder.itemView.setOnClickListener { if (item.isClickable) listener.onTileClicked(item) }
    }
}
