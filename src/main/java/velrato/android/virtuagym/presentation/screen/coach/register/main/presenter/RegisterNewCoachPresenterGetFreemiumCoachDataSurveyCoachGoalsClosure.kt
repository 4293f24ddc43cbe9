/*
 * Maps a survey goal option to its technicalValue, usable wherever a (CoachSurveyGoalOption) ->
 * String function is expected.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.main.presenter

import velrato.android.virtuagym.presentation.screen.coach.register.survey.model.CoachSurveyGoalOption

internal object RegisterNewCoachPresenterGetFreemiumCoachDataSurveyCoachGoalsClosure : (CoachSurveyGoalOption) -> String {
    override fun invoke(option: CoachSurveyGoalOption): String = option.technicalValue
}
