package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.parseColorOrDefault
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenHeaderItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CustomHomeScreenItemHeaderDelegateAdapter : ViewTypeDelegateAdapter {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @Inject lateinit var imageLoader: ImageLoader
        @Inject lateinit var primaryColor: PrimaryColor
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.view_holder_custom_home_screen_header)).also { Injector.viewComponent(it.itemView).inject(it) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as CustomHomeScreenHeaderItem
        val primary = holder.primaryColor.currentColor()
        holder.itemView.setBackgroundColor(
            if (item.backgroundType == CustomHomeScreenHeaderItem.BackgroundType.CUSTOM_COLOR) {
                parseColorOrDefault("#" + item.imageBackgroundHex, primary)
            } else {
                primary
            }
        )
        holder.imageLoader.load(item.imageUrl).intoView(holder.itemView.findViewById<ImageView>(R.id.logo))
    }
}
