/*
 * Binds SearchGroupsItem entries to rows with an image, a title and a joined marker. Each
 * ViewHolder injects its own image loader and bus when it is built, and receives its item on every
 * bind. The public mutable items list is either replaced or appended to by the fragment, which
 * then sends the matching change notification.
 */
package velrato.android.virtuagym.presentation.screen.ixretix._page.group.view

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickDispatcher
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.SearchGroupsBus
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.model.SearchGroupsItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_search_group_item.view.*
import training.details.ViewHideHelper
import training.details.ViewShowHelper
import javax.inject.Inject

class SearchGroupsItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<SearchGroupsItem> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds this ViewHolder.
        val itemHolder = holder as ViewHolder
        itemHolder.apply {
            item = items[position]
            // If a URL is present, the thumbnail is loaded with the default resource as the error
            // image. Otherwise the default drawable is set directly, so a recycled row never keeps
            // an earlier item's image.
            if (!item.imageUrl.isNullOrEmpty()) {
                imageLoader.loadThumbnail(item.imageUrl, ImageQualityPath.SEARCH_GROUPS_ITEM_120_120)
                    .centerCrop()
                    .error(item.defaultImageResId)
                    .intoView(itemView.image)
            } else {
                itemView.image.setImageDrawable(ContextCompat.getDrawable(itemView.context, item.defaultImageResId))
            }

            // Each bind sets the marker both ways, because recycled rows keep the state of their
            // previous item. It is hidden when joined is true and shown otherwise.
            if (item.joined) ViewHideHelper.hideViewById(itemView, R.id.joined_view, "itemView.joined_view")
            else ViewShowHelper.showViewById(itemView, R.id.joined_view, "itemView.joined_view")

            itemView.title.text = item.name
            // The listener is replaced on every bind, and it is given the holder, whose item was
            // just updated.
            itemView.setOnClickListener(ViewClickDispatcher(itemHolder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_search_group_item)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val VIEW_TYPE = 0
        }

        @Inject
        lateinit var searchGroupsBus: SearchGroupsBus

        @Inject
        lateinit var imageLoader: ImageLoader

        /**
         * This is set only in onBindViewHolder, so reading it before the first bind throws.
         */
        lateinit var item: SearchGroupsItem

        init {
            // Injection runs in the constructor, so imageLoader is ready before the first bind.
            Injector.viewComponent(itemView).inject(this)
        }
    }
}
