/*
 * Holds one PublishSubject that group rows push clicked items into. Because it lives in the
 * companion, all bus instances share the same stream.
 */
package velrato.android.virtuagym.presentation.screen.group.overview

import rx.subjects.PublishSubject
import velrato.android.common.data.RxBus
import velrato.android.virtuagym.presentation.screen.group.overview.model.GroupOverviewItem
import javax.inject.Inject

class GroupOverviewBus @Inject constructor() : RxBus() {
    companion object {
        /**
         * Exposed as a static field to Java callers.
         */
        @JvmField
        val sGroupOverviewItemClickedObservable: PublishSubject<GroupOverviewItem> = PublishSubject.create()
    }
}
