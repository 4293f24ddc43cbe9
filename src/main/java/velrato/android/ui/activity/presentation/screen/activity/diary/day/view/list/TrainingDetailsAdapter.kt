/*
 * Builds the delegate table that MultiViewTypeAdapter reads, keyed by view type. It also gives
 * movable rows their own hook when a holder is recycled.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list

import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planfooter.PlanFooterDelegateAdapter
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planheader.PlanHeaderDelegateAdapter
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanMoveActivityItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorDiaryDayListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.TrainingDetailsDorteNorDelegateAdapter

// The diary list of a day: plan headers (3), activities (1), linked activities (2, when their
// listeners are given), plan footers (4) and the delegates the screen adds.
class TrainingDetailsAdapter(
    viewHolderBuilder: TrainingDetailsActivityItemViewHolderBuilder,
    dorteNorListeners: ActivityDiaryDayDorteNorListeners<ActivityDiaryDayItem, DorteNorDiaryDayListItem>?,
    extraDelegates: SparseArray<ViewTypeDelegateAdapter>?
) : MultiViewTypeAdapter() {

    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>()

    init {
        delegateAdapters.put(3, PlanHeaderDelegateAdapter())
        delegateAdapters.put(1, TrainingDetailsDelegateAdapter(viewHolderBuilder))
        // Without listeners, key 2 has no delegate.
        dorteNorListeners?.let { delegateAdapters.put(2, TrainingDetailsDorteNorDelegateAdapter(viewHolderBuilder, it)) }
        delegateAdapters.put(4, PlanFooterDelegateAdapter())
        // Runs after the fixed entries, so an extra delegate under key 1 to 4 replaces the
        // built-in one for that type.
        extraDelegates?.let { for (i in 0 until it.size()) delegateAdapters.put(it.keyAt(i), it.valueAt(i)) }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? CanMoveActivityItemViewHolder)?.onViewRecycled()
        super.onViewRecycled(holder)
    }
}
