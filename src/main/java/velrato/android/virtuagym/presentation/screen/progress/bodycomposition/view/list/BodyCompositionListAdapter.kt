/*
 * Adapter over a fixed list of body composition items. Each row is inflated from the item layout
 * and given the shared listener, and binding passes the item at that position to the holder.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItem
import velrato.android.virtuagym.pro.lasalle45.R

class BodyCompositionListAdapter(
    private val items: List<BodyCompositionListItem>,
    private val listener: BodyCompositionListViewHolder.Listener
) : RecyclerView.Adapter<BodyCompositionListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BodyCompositionListViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_holder_body_composition_item, parent, false), listener)

    override fun onBindViewHolder(holder: BodyCompositionListViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
