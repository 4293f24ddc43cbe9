/*
 * Holds two subjects, one for graph item clicks and one for list item clicks. They live in the
 * companion object, so every injected bus shares the same pair. A PublishSubject only delivers
 * events emitted after a subscriber joins.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view

import velrato.android.common.data.RxBus
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItemViewHolder
import javax.inject.Inject
import rx.subjects.PublishSubject

class ActivityHistoryBus @Inject constructor() : RxBus() {
    companion object {
        val graphItemClicks = PublishSubject.create<ActivityHistoryGraphItemViewHolder.GraphItemClicked>()
        val listItemClicks = PublishSubject.create<ActivityHistoryListItemViewHolder.ListItemClicked>()
    }
}
