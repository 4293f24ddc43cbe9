/*
 * Holds one process-wide PublishSubject of SearchGroupsItem values in the companion, so every
 * injected bus instance and any Java caller reaches the same stream.
 */
package velrato.android.virtuagym.presentation.screen.ixretix._page.group

import velrato.android.common.data.RxBus
import velrato.android.virtuagym.presentation.screen.ixretix._page.group.model.SearchGroupsItem
import rx.subjects.PublishSubject
import javax.inject.Inject

class SearchGroupsBus @Inject constructor() : RxBus() {
    companion object {
        @JvmField
        val groupItemSubject: PublishSubject<SearchGroupsItem> = PublishSubject.create<SearchGroupsItem>()
    }
}
