/*
 * Keeps one shared stream of clicked user list items and lets callers attach an action to it,
 * returning the Subscription they use to detach.
 */
package velrato.android.virtuagym.presentation.screen.userlist

import velrato.android.common.data.RxBus
import velrato.android.virtuagym.presentation.screen.userlist.model.UserListItem
import rx.Subscription
import rx.functions.Action1
import rx.subjects.PublishSubject
import javax.inject.Inject

class UserListBus @Inject constructor() : RxBus() {

    companion object {
        /**
         * Held in the companion object, so every bus instance shares this subject; a
         * PublishSubject does not replay earlier clicks to later subscribers.
         */
        val sUserListItemClickedObservable = PublishSubject.create<UserListItem>()
    }

    /**
     * Subscribe an action to trigger when a user list item is clicked
     */
    fun subscribeToItemClicks(action: Action1<in UserListItem>): Subscription {
        return subscribe(sUserListItemClickedObservable, action)
    }
}
