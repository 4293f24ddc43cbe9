/*
 * A bare holder for a header row; it adds no behaviour of its own.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ScheduleHeaderItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
