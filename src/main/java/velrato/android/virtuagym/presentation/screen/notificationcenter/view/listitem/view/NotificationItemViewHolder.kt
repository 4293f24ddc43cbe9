/*
 * Binds one notification row and shows its read state through the text's typeface: normal for
 * read, bold for unviewed.
 */
package velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_holder_notification_item.view.*
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.presenter.NotificationItemPresenter
import javax.inject.Inject

class NotificationItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), NotificationItemPresenter.View {
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var presenter: NotificationItemPresenter

    init {
        // Injection runs in the constructor, so imageLoader and presenter are ready before any
        // bind.
        Injector.viewComponent(itemView).inject(this)
    }

    override fun showAsRead() {
        itemView.notification_text.setTypeface(null, Typeface.NORMAL)
    }

    override fun showUnviewedState() {
        itemView.notification_text.setTypeface(null, Typeface.BOLD)
    }
}
