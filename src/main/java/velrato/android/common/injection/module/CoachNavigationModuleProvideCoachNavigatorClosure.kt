/*
 * Stands in for ICoachNavigator when no application binding exists: both calls ignore their flags,
 * log a fixed message and open nothing.
 */
package velrato.android.common.injection.module

import velrato.android.common.presentation.navigation.ICoachNavigator
import velrato.android.logging.Logger

class CoachNavigationModuleProvideCoachNavigatorClosure : ICoachNavigator {
    override fun navigateToCoach(showAsSingleTask: Boolean, awaitResult: Boolean) {
        Logger.log("No provides method in application's module for: ICoachNavigator", null)
    }

    override fun onCoachDismissed() {
        Logger.log("No provides method in application's module for: ICoachNavigator", null)
    }
}
