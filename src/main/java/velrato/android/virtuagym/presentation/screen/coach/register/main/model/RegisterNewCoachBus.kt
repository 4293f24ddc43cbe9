/*
 * Registration-step signals shared through the companion, so every instance and subscriber sees
 * the same subjects. Each emits null because Void carries no value, and late subscribers miss
 * earlier events.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.main.model

import velrato.android.common.data.RxBus
import rx.subjects.PublishSubject
import javax.inject.Inject

class RegisterNewCoachBus @Inject constructor() : RxBus() {

    companion object {
        val basicInfoCompleted: PublishSubject<Void?> = PublishSubject.create()
        val surveyCompleted: PublishSubject<Void?> = PublishSubject.create()
        val explainerCompleted: PublishSubject<Void?> = PublishSubject.create()
        val registrationCompleted: PublishSubject<Void?> = PublishSubject.create()
    }

}
