/*
 * Injects its image loader when created and sets the row click listener once in init. bind fills
 * the title, subtitle, thumbnail, pro mark and checkbox from one item and keeps that item for the
 * click listener. The checkbox appears only when the builder supplied a checkbox listener.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

open class ActivityListItemViewHolder(
    itemView: View,
    val onItemClickedListener: ActivityListItemViewHolderBuilder.OnItemClickedListener?,
    val onCheckBoxChangedListener: ActivityListItemViewHolderBuilder.OnCheckBoxChangedListener?
) : RecyclerView.ViewHolder(itemView) {

    @Inject
    lateinit var imageLoader: ImageLoader

    var item: ActivityListItem? = null

    /**
     * Looked up again on every access rather than kept in a field.
     */
    private val checkbox: BrandAwareCheckBox
        get() = itemView.findViewById(androidx.appcompat.R.id.checkbox)

    init {
        InjectorActivityUI.viewComponent(itemView).injectActivityListItemViewHolder(this)
        // item is read at click time, so a click before the first bind does nothing and later
        // binds redirect the click.
        itemView.setOnClickListener { item?.let { onItemClickedListener?.onItemClicked(it) } }
    }

    open fun bind(item: ActivityListItem) {
        this.item = item
        itemView.findViewById<TextView>(R.id.title).text = item.title
        itemView.findViewById<TextView>(R.id.subtitle).text = item.subtitle
        val thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
        // A null or empty URL shows the bundled resource. Otherwise the image loads at 180x180
        // quality, with the same resource as its error image.
        if (item.thumbnailUrl.isNullOrEmpty()) {
            thumbnail.setImageResource(item.thumbnailResId)
        } else {
            imageLoader.loadThumbnail(item.thumbnailUrl, ImageQualityPath.ACTIVITY_THUMB_180_180)
                .error(item.thumbnailResId)
                .intoView(thumbnail)
        }
        val pro = itemView.findViewById<View>(R.id.pro_icon)
        if (item.isPro) pro.setVisible() else pro.setGone()
        // The old listener is removed before isChecked is set, so restoring a recycled row's state
        // does not report a change for the previous item.
        checkbox.setOnCheckedChangeListener(null)
        if (onCheckBoxChangedListener != null) {
            checkbox.setVisible()
            checkbox.isChecked = item.isSelected
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                item.isSelected = isChecked
                onCheckBoxChangedListener.onCheckBoxChanged(item, isChecked)
            }
        } else {
            checkbox.setGone()
        }
    }
}
