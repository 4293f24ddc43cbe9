/*
 * A result row holder that injects its image loader from the item view's component in init, so
 * imageLoader is set once construction ends. item is lateinit and must be assigned before it is
 * read, and listener may be null.
 */
package velrato.android.virtuagym.presentation.screen.search.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListResultItem
import javax.inject.Inject

class ExploreSearchResultItemViewHolder(
    itemView: View,
    val listener: Listener?
) : RecyclerView.ViewHolder(itemView) {

    @Inject lateinit var imageLoader: ImageLoader

    lateinit var item: ExploreSearchListResultItem

    init {
        Injector.viewComponent(itemView).inject(this)
    }

    interface Listener {
        fun onItemClicked(item: ExploreSearchListResultItem)
    }
}
