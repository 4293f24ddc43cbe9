/*
 * Reports the clicked stream item's social update through the holder's report presenter. The
 * update's message flag picks whether it is sent as a message report or an update report, keyed by
 * the update's remote id.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import velrato.android.virtuagym.domain.reporting.ReportPresenter
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem

class StreamItemReportClickListener(val holder: StreamItemBaseViewHolder) : PopupMenu.OnMenuItemClickListener {

    /**
     * The clicked MenuItem is never inspected, so any item in this popup leads to the same report
     * call.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        holder.apply {
            // Only the update's message flag decides how
            // it is reported.
            val type = if (streamItem.socialUpdate.isMessage) StreamItem.Type.MESSAGE else StreamItem.Type.SOCIAL_UPDATE

            val reportType = when (type) {
                StreamItem.Type.MESSAGE -> ReportPresenter.Type.MESSAGE
                StreamItem.Type.SOCIAL_UPDATE -> ReportPresenter.Type.UPDATE
            }
            reportPresenter.report(reportType, streamItem.socialUpdate.remoteId)
        }

        // Returns true so the click counts as handled.
        return true
    }
}
