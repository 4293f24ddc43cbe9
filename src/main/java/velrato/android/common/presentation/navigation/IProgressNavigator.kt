/*
 * Contract for opening the progress overview, or the detail for one type.
 */
package velrato.android.common.presentation.navigation

interface IProgressNavigator {
    fun navigateToProgressOverview()
    fun navigateToProgressDetail(progressType: String)
}
