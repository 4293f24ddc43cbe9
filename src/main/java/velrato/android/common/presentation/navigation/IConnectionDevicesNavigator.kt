/*
 * Single-method interface; implementers decide what gotoDeviceOverview does.
 */
package velrato.android.common.presentation.navigation

interface IConnectionDevicesNavigator {
    fun gotoDeviceOverview()
}
