/*
 * A service row holder whose image loader and accent color come from the item view's view
 * component during construction, before any binding.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.services

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

class ClubDetailServiceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var accentColor: AccentColor

    init {
        Injector.viewComponent(itemView).inject(this)
    }
}
