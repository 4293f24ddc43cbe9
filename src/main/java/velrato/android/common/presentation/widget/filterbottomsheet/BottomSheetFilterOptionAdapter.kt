/*
 * Shows filter options through ListAdapter: submitted lists are diffed by uniqueId and by
 * equality, and each bound row shows the option's name, an image when it has an image id or a
 * fallback, and a check box. selectionType and listener are lateinit and must be set before the
 * first row is created or bound; imageLoader comes from injection. Check-box changes, including
 * those caused by tapping the row, go to a FilterOptionCheckedChangeListener built on each bind
 * from the holder, the item and the selection type's ordinal.
 */
package velrato.android.common.presentation.widget.filterbottomsheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * Rows of filter options, each with an optional image and a check box that reports to listener.
 */
class BottomSheetFilterOptionAdapter @Inject constructor() :
    ListAdapter<BottomSheetFilterOptionItem, BottomSheetFilterOptionAdapter.ViewHolder>(DIFF) {

    enum class SelectionType {
        SINGLE, MULTIPLE
    }

    @Inject lateinit var imageLoader: ImageLoader
    lateinit var selectionType: SelectionType
    lateinit var listener: ViewHolder.Listener

    /**
     * Each holder keeps the listener that was set when the holder was created, so a later change
     * to listener reaches only holders created after it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_filter_option, parent, false), listener)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.name).text = item.name
        val image = holder.itemView.findViewById<ImageView>(R.id.image)
        // The image is hidden only when both ids are null; with only a fallback, the loader gets a
        // null imageId and the fallback as its error image.
        if (item.imageId == null && item.imageFallbackResId == null) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            val builder = imageLoader.loadThumbnail(item.imageId, ImageQualityPath.ACTIVITY_THUMB_180_180)
            item.imageFallbackResId?.let { builder.error(it) }
            builder.intoView(image)
        }
        val checkBox = holder.itemView.findViewById<CheckBox>(R.id.checkbox)
        // Detaching the old listener first keeps a recycled row's previous listener from firing
        // when the box takes the new item's state.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = item.isSelected
        checkBox.setOnCheckedChangeListener(FilterOptionCheckedChangeListener(holder, item, selectionType.ordinal))
        holder.itemView.setOnClickListener { checkBox.toggle() }
    }

    class ViewHolder(view: View, val listener: Listener) : RecyclerView.ViewHolder(view) {

        interface Listener {
            fun onItemCheckedChanged(item: BottomSheetFilterOptionItem, isSelected: Boolean)
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<BottomSheetFilterOptionItem>() {
            override fun areItemsTheSame(oldItem: BottomSheetFilterOptionItem, newItem: BottomSheetFilterOptionItem) =
                oldItem.uniqueId == newItem.uniqueId

            override fun areContentsTheSame(oldItem: BottomSheetFilterOptionItem, newItem: BottomSheetFilterOptionItem) =
                oldItem == newItem
        }
    }
}
