/*
 * Contract for opening the coach screen and handling its dismissal.
 */
package velrato.android.common.presentation.navigation

interface ICoachNavigator {

    fun navigateToCoach(startDailyPlanner: Boolean, showOnlyWithinCoach: Boolean = false)

    fun onCoachDismissed()
}
