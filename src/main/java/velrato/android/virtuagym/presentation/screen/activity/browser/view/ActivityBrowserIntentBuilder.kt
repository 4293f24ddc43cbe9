package velrato.android.virtuagym.presentation.screen.activity.browser.view

import android.content.Context
import android.content.Intent
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig

/**
 * Intent for the activity browser; returnSelectedActivity makes it a single pick that is handed
 * back instead of a multi selection.
 */
class ActivityBrowserIntentBuilder(private val context: Context, private val config: ActivityFlowConfig) {

    var returnSelectedActivity = false

    fun build(): Intent = Intent(context, ActivityBrowserActivity::class.java)
        .putExtra(ActivityBrowserActivity.EXTRA_FLOW_CONFIG, config)
        .putExtra(ActivityBrowserActivity.EXTRA_ENABLE_FILTERS, true)
        .putExtra(ActivityBrowserActivity.EXTRA_ENABLE_MULTI_SELECT, !returnSelectedActivity)
}
