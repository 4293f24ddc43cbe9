/*
 * Routes a tap on one area of a stream row to the holder's presenter, choosing the presenter call
 * by the Action code given at construction.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view

import android.view.View

class StreamItemClickListener(
        val holder: StreamItemBaseViewHolder,
        val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            Action.LIKE_AREA -> holder.presenter.toggleLike()
            // Tapping the comment area or the card both open the detail page.
            Action.COMMENT_AREA, Action.CARD -> holder.presenter.openDetailPage()
            Action.PROFILE_IMAGE -> holder.presenter.openUserProfile()
            Action.USERNAME -> holder.presenter.openUserProfile()
            else -> holder.presenter.openLikersList()
        }
    }

    /**
     * Codes that pick the presenter call; LIKERS_LABEL and any other code open the likers list.
     */
    object Action {
        const val LIKE_AREA = 0
        const val COMMENT_AREA = 1
        const val CARD = 2
        const val PROFILE_IMAGE = 3
        const val USERNAME = 4
        const val LIKERS_LABEL = 5
    }
}
