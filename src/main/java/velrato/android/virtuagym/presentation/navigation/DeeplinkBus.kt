/*
 * Injectable bus whose companion holds two PublishSubjects shared by every instance, emitted with
 * null items when matching deep links arrive.
 */
package velrato.android.virtuagym.presentation.navigation

import velrato.android.common.data.RxBus
import javax.inject.Inject
import rx.subjects.PublishSubject

class DeeplinkBus @Inject constructor() : RxBus() {
    companion object {
        // Shared by every DeeplinkBus instance
        val merakiWifiSubject = PublishSubject.create<Void>()

        val virtualCyclingSubject = PublishSubject.create<Void>()
    }
}
