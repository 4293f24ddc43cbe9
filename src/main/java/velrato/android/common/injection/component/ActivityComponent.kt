/*
 * Callers get an implementation through CommonInjector.get(activity), which casts whatever the
 * component factory returns, and then call inject. The overload is picked from the argument's
 * static type, so the reference passed must be typed as one of these five activity classes.
 */
package velrato.android.common.injection.component

import velrato.android.common.presentation.progress.detail.view.ProgressTrackerDetailActivity
import velrato.android.common.presentation.progress.selector.view.ProgressMetricsSelectorActivity
import velrato.android.common.presentation.screen.devsettings.view.DevSettingsActivity
import velrato.android.common.presentation.screen.pro.pricing.view.ProPricingActivity
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity

/** The common screens' injections; the app's component factory builds it for the activity. */
interface ActivityComponent {
    fun inject(activity: ProPricingActivity)
    fun inject(activity: WebPageActivity)
    fun inject(activity: ProgressMetricsSelectorActivity)
    fun inject(activity: ProgressTrackerDetailActivity)
    fun inject(activity: DevSettingsActivity)
}
