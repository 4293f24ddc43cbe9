/*
 * Lists equipment options as rows. Each holder is filled by the view component and reports clicks
 * with the item it last bound. A selected row shows its name in the current primary colour and is
 * marked selected; other rows show grey text.
 */
package velrato.android.common.presentation.screen.equipmentfilter.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.domain.model.equipment.FilterEquipmentItem
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class FilterEquipmentAdapter(private val listener: Listener) : RecyclerView.Adapter<FilterEquipmentAdapter.ViewHolder>() {

    /**
     * Replaced or changed from outside; the adapter never notifies itself when this list changes.
     */
    var items: MutableList<FilterEquipmentItem> = mutableListOf()

    interface Listener {
        fun onItemClicked(item: FilterEquipmentItem)
    }

    override fun getItemCount(): Int = items.size

    /**
     * One listener is shared by all holders and is handed to each holder at creation.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_filter_equipment, parent, false), listener)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class ViewHolder(view: View, val listener: Listener) : RecyclerView.ViewHolder(view) {
        @Inject lateinit var primaryColor: PrimaryColor
        @Inject lateinit var imageLoader: ImageLoader
        @Inject lateinit var dimensionConverter: DimensionConverter

        lateinit var item: FilterEquipmentItem

        init {
            // Injection runs in the constructor, before any bind, so primaryColor is ready when
            // bind reads it.
            CommonInjector.getViewComponent(view).injectFilterEquipmentViewHolder(this)
            // Reads item at click time, so a recycled holder reports the item it is currently
            // bound to.
            view.setOnClickListener { listener.onItemClicked(item) }
        }

        fun bind(item: FilterEquipmentItem) {
            this.item = item
            val name = itemView.findViewById<TextView>(R.id.equipment_name)
            name.text = item.name
            // Chooses the colour on every bind, so a recycled row never keeps the previous item's
            // colour.
            name.setTextColor(if (item.selected) primaryColor.currentColor() else Color.GRAY)
            // Sets the view's selected state, so state-dependent drawables of the row follow the
            // item.
            itemView.isSelected = item.selected
        }
    }
}
