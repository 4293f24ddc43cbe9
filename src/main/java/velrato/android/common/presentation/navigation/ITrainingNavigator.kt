package velrato.android.common.presentation.navigation

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp

interface ITrainingNavigator {

    /**
     * @param timestamp The timestamp of the day to display
     */
    fun navigateToTrainingDay(timestamp: Timestamp, slideUpAnimationFlag: Boolean)

    /**
     * @param screen The analytics screen that's navigating to Training Session Detail.
     */
    fun navigateToTrainingSession(
        activityId: String,
        timestamp: String,
        isPlanned: Boolean,
        displaySlideUpAnimationFlag: Boolean = false,
        screen: AnalyticsScreen,
    )
}
