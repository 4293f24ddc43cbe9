/*
 * Routes popup-menu and pull-to-refresh callbacks to either a comment view holder or the detail
 * activity, which it keeps as an untyped target. When built from a holder, it reports that
 * holder's current comment by remote id. When built from the activity, it asks the presenter to
 * reload comments.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.view

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import velrato.android.virtuagym.domain.reporting.ReportPresenter

class StreamItemDetailMenuListener : PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private val target: Any

    constructor(activity: StreamItemDetailActivity) {
        target = activity
    }

    constructor(holder: StreamItemDetailCommentItemDelegateAdapter.StreamItemDetailCommentItemViewHolder) {
        target = holder
    }

    /**
     * Returns true to mark the click as handled. The menu item id is not checked, so any item
     * triggers the report.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val holder = target as StreamItemDetailCommentItemDelegateAdapter.StreamItemDetailCommentItemViewHolder

        holder.reportPresenter.report(ReportPresenter.Type.COMMENT, holder.item.remoteId)
        return true
    }

    override fun onRefresh() {
        val activity = target as StreamItemDetailActivity
        activity.presenter.loadComments()
    }
}
