package velrato.android.virtuagym.presentation.screen.coach.register.survey.model

import velrato.android.virtuagym.pro.lasalle45.R

/** How many clients a new coach has; technicalValue is what the server receives. */
enum class CoachSurveyClientAmountOption(val technicalValue: String, val nameResId: Int) {
    NONE("0", R.string.coach_survey_clients_none),
    UP_TO_10("1-10", R.string.coach_survey_clients_up_to_10),
    UP_TO_50("11-50", R.string.coach_survey_clients_up_to_50),
    MORE("50+", R.string.coach_survey_clients_more)
}
