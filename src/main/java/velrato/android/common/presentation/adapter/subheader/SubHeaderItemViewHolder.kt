/*
 * Plain RecyclerView view holder that adds nothing beyond wrapping its view.
 */
package velrato.android.common.presentation.adapter.subheader

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SubHeaderItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
