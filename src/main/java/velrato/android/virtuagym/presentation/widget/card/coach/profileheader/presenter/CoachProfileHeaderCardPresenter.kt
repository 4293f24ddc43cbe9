/*
 * Passes a coach profile to the header card in two ways. setup shows a profile already stored in
 * coachProfile, and start subscribes to the bus's coach-profile stream so that each later emission
 * is shown too, with the subscription kept in subscriptions.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.profileheader.presenter

import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus
import javax.inject.Inject
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Hands the coach profile on the bus to the header card.
 */
class CoachProfileHeaderCardPresenter @Inject constructor() : Presenter() {

    interface View {
        fun showCoachProfile(coachProfile: CoachProfile)
    }

    @Inject lateinit var coachDetailsBus: CoachDetailsBus
    @Inject lateinit var clubFeatures: ClubFeatures

    lateinit var view: View
    val subscriptions = CompositeSubscription()

    var coachProfile: CoachProfile? = null
    var connectedCoachIds = ArrayList<Long>()

    /** Shows [coachProfile] once the card's view is attached. */
    fun setup() {
        // The isInitialized check lets setup run before a view is attached without throwing.
        // Nothing is shown while coachProfile is null.
        if (this::view.isInitialized) coachProfile?.let { view.showCoachProfile(it) }
    }

    fun start() {
        // The action reads view, so view must be assigned before the stream emits.
        subscriptions.add(coachDetailsBus.subscribe(CoachDetailsBus.sCoachProfile, Action1 { view.showCoachProfile(it) }))
    }
}
