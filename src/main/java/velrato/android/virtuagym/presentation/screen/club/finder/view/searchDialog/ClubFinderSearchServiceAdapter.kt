/*
 * Adapts club service items to checkbox rows that each load an icon. Every holder comes from
 * onCreateViewHolder, so the cast in onBindViewHolder always holds. The services property can be
 * replaced from outside, followed by a notify call.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.searchDialog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import velrato.android.virtuagym.pro.lasalle45.R

import training.details.ActivityCheckedChangeListener

class ClubFinderSearchServiceAdapter(var services: List<ClubFinderSearchServiceItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return services.size
    }

    /**
     * The icon load targets a BindIconTarget built around this holder, so the result is applied to
     * that row's views.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ClubFinderSearchServiceItemViewHolder
        val service = services[position]

        val iconTarget = BindIconTarget(viewHolder)
        viewHolder.imageLoader.load(service.iconUrl).intoTarget(iconTarget)

        viewHolder.checkBox!!.text = service.text
        // The old listener is detached before isChecked is restored, so that restoring a recycled
        // row does not fire the listener left from its previous item; a new listener is attached
        // afterwards.
        viewHolder.checkBox!!.setOnCheckedChangeListener(null)
        viewHolder.checkBox!!.isChecked = service.isSelected
        viewHolder.checkBox!!.setOnCheckedChangeListener(ActivityCheckedChangeListener(viewHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_club_service_item, parent, false)
        return ClubFinderSearchServiceItemViewHolder(itemView)
    }
}
