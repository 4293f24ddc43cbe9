/*
 * Handles a click on the explore button by logging the explore-heart-rate-wearables analytics
 * action, then passing the click to the fragment's listener.
 */
package velrato.android.features.zallafen.presentation.deviceconnection

import android.view.View
import velrato.android.common.data.analytics.AnalyticsEvent

internal class DeviceConnectionBottomSheetFragmentInitExploreButtonClosure(
    private val fragment: DeviceConnectionBottomSheetFragment
) : ((View) -> Unit) {
    override fun invoke(view: View) {
        fragment.analyticsInteractor.logAction(AnalyticsEvent.ACTION_EXPLORE_HEART_RATE_WEARABLES)
        fragment.listener.onExploreClicked()
    }
}
