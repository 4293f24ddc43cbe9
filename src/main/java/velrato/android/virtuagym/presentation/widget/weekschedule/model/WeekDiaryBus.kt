/*
 * A bus whose single PublishSubject lives in the companion, shared by all instances and exposed to
 * Java as a static field.
 */
package velrato.android.virtuagym.presentation.widget.weekschedule.model

import velrato.android.common.data.RxBus
import rx.subjects.PublishSubject
import javax.inject.Inject

class WeekDiaryBus @Inject constructor() : RxBus() {
    companion object {
        @JvmField
        val subject: PublishSubject<Void> = PublishSubject.create()
    }
}
