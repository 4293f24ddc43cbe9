/*
 * Carries back-stack pop events through onBackStackPopped, a companion PublishSubject shared by
 * every instance.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.backstackhandler

import velrato.android.common.data.RxBus
import rx.Subscription
import rx.functions.Action1
import rx.subjects.PublishSubject
import javax.inject.Inject

class FragmentBackStackHandlerBus @Inject constructor() : RxBus() {

    companion object {
        @JvmField
        val onBackStackPopped: PublishSubject<Unit?> = PublishSubject.create<Unit?>()
    }

    /**
     * The emitted null is dropped: subscribers always receive Unit.
     */
    fun subscribeToBackStackPopped(action: Action1<Any>): Subscription = subscribe(onBackStackPopped, Action1 { action.call(Unit) })
}
