/*
 * Holds one process-wide PublishSubject of query strings in the companion, so every bus instance
 * shares it.
 */
package velrato.android.virtuagym.presentation.screen.ixretix

import velrato.android.common.data.RxBus
import rx.subjects.PublishSubject
import javax.inject.Inject

class IxreTixBus @Inject constructor() : RxBus() {
    companion object {
        @JvmField
        val queryChangedSubject: PublishSubject<String> = PublishSubject.create<String>()
    }
}
