/*
 * Both navigation requests discard every argument, including the date, session and workout GUIDs,
 * flags and analytics source screen, and only log the same missing-provider message.
 */
package velrato.android.common.injection.module

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.navigation.ITrainingNavigator
import velrato.android.logging.Logger

/**
 * Fallback ITrainingNavigator that logs a note and does nothing.
 */
class TrainingNavigationModuleProvideTrainingNavigatorClosure : ITrainingNavigator {
    override fun navigateToTrainingDay(initializeWithDate: Timestamp, awaitResult: Boolean) {
        Logger.log("No provides method in application's module for: ITrainingNavigator")
    }

    /**
     * Because nothing opens, a caller passing awaitResults as true receives no result from here.
     */
    override fun navigateToTrainingSession(sessionGuid: String, workoutGuid: String, awaitResults: Boolean, scrollToTop: Boolean, sourceScreen: AnalyticsScreen) {
        Logger.log("No provides method in application's module for: ITrainingNavigator")
    }
}
