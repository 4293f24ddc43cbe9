package velrato.android.virtuagym.presentation.screen.measurement.result.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** One metric row of the measurement result list (metric name and value). */
class ZallaFenOnyxMeasurementAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view)
