package velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter

import rx.subjects.PublishSubject
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.data.RxBus
import javax.inject.Inject

/**
 * Carries the coach shown on the coach detail screen, and the coaches the user is connected to, to
 * the cards of that screen.
 */
class CoachDetailsBus @Inject constructor() : RxBus() {

    fun updateConnectedCoachIds(ids: ArrayList<Long>) {
        sConnectedCoachIds.onNext(ids)
    }

    companion object {
        @JvmField
        val sCoachProfile: PublishSubject<CoachProfile> = PublishSubject.create()

        @JvmField
        val sConnectedCoachIds: PublishSubject<ArrayList<Long>> = PublishSubject.create()
    }
}
