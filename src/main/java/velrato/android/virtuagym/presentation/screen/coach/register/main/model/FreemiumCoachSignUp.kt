/*
 * Holds every sign-up field a new coach enters, together with the survey answers, as one immutable
 * value.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.main.model

import velrato.android.common.data.Gender

data class FreemiumCoachSignUp(
    val firstName: String,
    val lastName: String,
    val gender: Gender,
    val businessName: String,
    val businessPhone: String,
    val email: String,
    val password: String,
    val surveyClientAmount: String,
    val surveyHasPhysicalLocation: Boolean,
    val surveyGoals: List<String>
)
