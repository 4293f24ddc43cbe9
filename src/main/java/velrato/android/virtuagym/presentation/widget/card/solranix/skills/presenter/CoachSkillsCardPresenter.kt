package velrato.android.virtuagym.presentation.widget.card.solranix.skills.presenter

import app.ixretix.ActionDispatcher
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.coaching.domain.model.coachprofile.CoachSkill
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

/**
 * Shows the skills of the coach profile on the bus.
 */
class CoachSkillsCardPresenter @Inject constructor() : Presenter() {

    interface View {
        fun showCard()
        fun hideCard()
        fun setSkills(skills: List<CoachSkill>)
    }

    @Inject lateinit var coachDetailsBus: CoachDetailsBus

    lateinit var view: View
    var coachProfile: CoachProfile? = null
    // The screen unsubscribes in onPause and starts again in onResume, so a spent composite is replaced.
    var subscriptions = CompositeSubscription()
        get() {
            if (field.isUnsubscribed) field = CompositeSubscription()
            return field
        }

    /** Subscribes at once (the bus's subscribe waits for the main looper): the screen's onResume emits right after. */
    fun start() {
        subscriptions.add(CoachDetailsBus.sCoachProfile.subscribe(ActionDispatcher(this), OnErrorLogException()))
    }
}
