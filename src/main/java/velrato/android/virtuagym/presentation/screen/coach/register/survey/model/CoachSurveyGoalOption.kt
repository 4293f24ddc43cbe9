package velrato.android.virtuagym.presentation.screen.coach.register.survey.model

import velrato.android.virtuagym.pro.lasalle45.R

/** Goals a new coach can tick in the sign-up survey; technicalValue is what the server receives. */
enum class CoachSurveyGoalOption(val technicalValue: String, val nameResId: Int) {
    ONLINE_COACHING("online_coaching", R.string.coach_survey_goal_online_coaching),
    WORKOUT_PLANS("workout_plans", R.string.coach_survey_goal_workout_plans),
    NUTRITION_PLANS("nutrition_plans", R.string.coach_survey_goal_nutrition_plans),
    CLIENT_PROGRESS("client_progress", R.string.coach_survey_goal_client_progress),
    SCHEDULING("scheduling", R.string.coach_survey_goal_scheduling)
}
