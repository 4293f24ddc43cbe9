/*
 * Plain holder that only wraps the given item view, with no binding of its own.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.header.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class UserProfileHeaderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
