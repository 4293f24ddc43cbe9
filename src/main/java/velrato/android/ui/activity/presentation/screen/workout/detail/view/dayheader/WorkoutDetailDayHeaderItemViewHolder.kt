/*
 * A plain holder for a workout detail day header row, without behavior.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.view.dayheader

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class WorkoutDetailDayHeaderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
