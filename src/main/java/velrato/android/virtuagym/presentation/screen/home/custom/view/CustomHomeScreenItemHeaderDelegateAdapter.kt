/*
 * Binds the header row of a club's home screen. The logo is loaded scaled to fit inside its view,
 * and its background is chosen from the item's background type. The holder gets the image loader
 * and the primary color injected once at creation, and every bind reads the color anew.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_holder_chs_header.view.*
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

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.view_holder_chs_header))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        item as CustomHomeScreenHeaderItem
        val logo = holder.itemView.chs_header_logo
        holder.imageLoader.load(item.logoUrl).centerInside().intoView(logo)
        logo.setBackgroundColor(when (item.backgroundType) {
            // The hex text is taken without a leading "#", so one is added before parsing; for
            // example, "FF0000" becomes "#FF0000". Text that does not parse gives a transparent
            // background.
            CustomHomeScreenHeaderItem.BackgroundType.COLOR -> parseColorOrDefault("#" + item.logoBackgroundHexColor, Color.TRANSPARENT)
            // Reads the current primary color at bind time, so a branding change shows on the next
            // bind.
            CustomHomeScreenHeaderItem.BackgroundType.PRIMARY_COLOR -> holder.primaryColor.currentColor()
            else -> Color.TRANSPARENT
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @Inject lateinit var imageLoader: ImageLoader
        @Inject lateinit var primaryColor: PrimaryColor

        init {
            Injector.viewComponent(itemView).inject(this)
        }
    }
}
