/*
 * Abstract RecyclerView view holder that requires every subclass to supply an unbind method.
 */
package velrato.android.common.presentation.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class LifecycleBoundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun unbind()
}
