/*
 * Pairs a goal with whether it is selected in the goal intake list; equality compares both fields.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.goal.model

import velrato.android.common.domain.model.goal.Goal

data class GoalIntakeItem(val goal: Goal, val isSelected: Boolean)
