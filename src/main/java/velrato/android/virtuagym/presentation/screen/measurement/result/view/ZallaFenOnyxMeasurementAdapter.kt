/*
 * Binds measurement items to list rows, each showing a metric name and its value. The activity
 * replaces items wholesale and then notifies the adapter. Items whose isValidToSave flag is false
 * are drawn in the disabled colour, with "-" in place of their value.
 */
package velrato.android.virtuagym.presentation.screen.measurement.result.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.measurement.result.model.ZallaFenOnyxMeasurementItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_measurement_list_item.view.*

class ZallaFenOnyxMeasurementAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Starts empty, so getItemCount returns 0 until the activity supplies items.
    var items: List<ZallaFenOnyxMeasurementItem> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns this holder type for every view type.
        val zallaFenOnyxModelVH = holder as ZallaFenOnyxMeasurementAdapterViewHolder

        val zallaFenOnyxMeasurementItem = items[position]

        // Both branches set a colour explicitly because rows are recycled. Without the else
        // branch, a row reused from an invalid item would stay grey.
        if (zallaFenOnyxMeasurementItem.isValidToSave) {
            zallaFenOnyxModelVH.itemView.device_measurement_metric.setTextColor(
                zallaFenOnyxModelVH.itemView.resources.getColor(R.color.fg_text_primary))
        } else {
            zallaFenOnyxModelVH.itemView.device_measurement_metric.setTextColor(
                zallaFenOnyxModelVH.itemView.resources.getColor(R.color.fg_text_disabled))
        }

        zallaFenOnyxModelVH.itemView.device_measurement_metric.text = zallaFenOnyxMeasurementItem.metricName

        if (zallaFenOnyxMeasurementItem.isValidToSave) {
            zallaFenOnyxModelVH.itemView.device_measurement_metric_value.text = zallaFenOnyxMeasurementItem.value
            zallaFenOnyxModelVH.itemView.device_measurement_metric_value.setTextColor(
                zallaFenOnyxModelVH.itemView.resources.getColor(R.color.fg_text_primary))
        } else {
            // An invalid item's value is hidden behind a dash rather than shown greyed.
            zallaFenOnyxModelVH.itemView.device_measurement_metric_value.text = "-"
            zallaFenOnyxModelVH.itemView.device_measurement_metric_value.setTextColor(
                zallaFenOnyxModelVH.itemView.resources.getColor(R.color.fg_text_disabled))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val v    = LayoutInflater.from(parent.context)
                                 .inflate(R.layout.view_holder_measurement_list_item, parent, false)
        return ZallaFenOnyxMeasurementAdapterViewHolder(v)
    }
}
