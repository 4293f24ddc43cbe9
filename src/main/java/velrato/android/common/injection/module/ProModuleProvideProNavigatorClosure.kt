/*
 * Stands in for IProNavigator: navigateToPro ignores the request code, logs a fixed message and
 * opens nothing.
 */
package velrato.android.common.injection.module

import velrato.android.common.presentation.navigation.IProNavigator
import velrato.android.logging.Logger

class ProModuleProvideProNavigatorClosure : IProNavigator {
    override fun navigateToPro(requestCode: Int?) {
        Logger.log("No provides method in application's module for: IProNavigator")
    }
}
