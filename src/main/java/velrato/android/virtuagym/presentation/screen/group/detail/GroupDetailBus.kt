/*
 * Forwards header clicks on the group detail screen to subscribers.
 */
package velrato.android.virtuagym.presentation.screen.group.detail

import velrato.android.common.data.RxBus
import velrato.android.virtuagym.presentation.screen.group.detail.model.GroupHeaderItem

import javax.inject.Inject

import rx.subjects.PublishSubject

/**
 * Publishes group header updates for the group detail screen
 */
class GroupDetailBus @Inject constructor() : RxBus() {
    fun onHeaderClicked(item: GroupHeaderItem) = headerSubject.onNext(item)

    companion object {
        // Kept in the companion, so every bus instance emits to one shared subject, and
        // subscribers only get items sent after they subscribe.
        val headerSubject = PublishSubject.create<GroupHeaderItem>()
    }
}
