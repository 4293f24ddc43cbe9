/*
 * Delegate that builds a UserProfileHeaderView for a header row and hands the row's item to that
 * view's presenter on bind.
 */
package velrato.android.virtuagym.presentation.screen.profile.view.header.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.profile.view.header.model.UserProfileHeaderItem

class UserProfileHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val header = UserProfileHeaderView(parent.context, null)
        // The view is built in code, so layout params are set here: full row width, height of its
        // content.
        header.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(header) {}
    }

    /**
     * Both casts assume this delegate is bound only to rows of its own view type; any other item
     * or holder throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        (holder.itemView as UserProfileHeaderView).presenter.bindItem(item as UserProfileHeaderItem)
    }
}
