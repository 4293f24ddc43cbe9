/*
 * Wraps the given item view for RecyclerView and adds no binding logic of its own.
 */
package velrato.android.virtuagym.presentation.screen.activity.instructions.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ActivityInstructionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
