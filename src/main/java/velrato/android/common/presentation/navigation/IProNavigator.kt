/*
 * Contract for opening the Pro screen, optionally with a preselected package.
 */
package velrato.android.common.presentation.navigation

interface IProNavigator {
    fun navigateToPro(selectedPackageId: Int?)
}
