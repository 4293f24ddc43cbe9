/*
 * Holds the survey step's view and the shared sign-up bus and has no logic of its own. The answers
 * are pulled through View at the moment they are needed.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.survey.presenter

import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus
import velrato.android.virtuagym.presentation.screen.coach.register.survey.model.CoachSurveyClientAmountOption
import velrato.android.virtuagym.presentation.screen.coach.register.survey.model.CoachSurveyGoalOption
import javax.inject.Inject

/** Survey step of the coach sign-up; the answers are read back by RegisterNewCoachActions. */
class RegisterCoachSurveyPresenter @Inject constructor() : Presenter() {

    interface View {
        fun getSurveyGoals(): List<CoachSurveyGoalOption>
        /**
         * Null means no client amount is picked yet, so callers must handle that case.
         */
        fun getSelectedClientAmountOption(): CoachSurveyClientAmountOption?
        fun hasPhysicalLocation(): Boolean?
    }

    @Inject
    lateinit var registerNewCoachBus: RegisterNewCoachBus

    /**
     * The fragment sets this in onCreateView, and reading it before then throws.
     */
    lateinit var view: View
}
