/*
 * Stands in for IProgressNavigator: the overview and detail requests, whatever progressItemId is
 * passed, only log the same fixed message with a null second argument.
 */
package velrato.android.common.injection.module

import velrato.android.common.presentation.navigation.IProgressNavigator
import velrato.android.logging.Logger

class ProgressModuleProvideProgressNavigatorClosure : IProgressNavigator {
    override fun navigateToProgressOverview() {
        Logger.log("No provides method in application's module for: IProgressNavigator", null)
    }

    override fun navigateToProgressDetail(progressItemId: String) {
        Logger.log("No provides method in application's module for: IProgressNavigator", null)
    }
}
