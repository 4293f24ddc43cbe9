/*
 * Wraps the given view for RecyclerView and adds no binding logic.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChallengeSubHeaderItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
