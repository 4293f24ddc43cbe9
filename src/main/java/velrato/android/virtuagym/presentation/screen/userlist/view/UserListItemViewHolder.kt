/*
 * Row holder for the user list; on creation it injects its ImageLoader and UserListBus from the
 * view's component, and it keeps the bound UserListItem without doing any binding itself.
 */
package velrato.android.virtuagym.presentation.screen.userlist.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import javax.inject.Inject

class UserListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var userListBus: UserListBus
    /**
     * lateinit: set by whoever binds the row, and reading it before that throws.
     */
    lateinit var item: UserListItem

    init {
        Injector.viewComponent(itemView).inject(this)
    }
}
