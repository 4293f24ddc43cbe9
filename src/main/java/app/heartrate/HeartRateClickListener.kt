/*
 * Dispatches a click on the heart-rate measuring screen to the activity's presenter, choosing by
 * mode. Mode 0 logs a screen event and opens the activity browser, expecting a chosen activity
 * back. Mode 1 toggles measuring, and mode 2 starts measuring unconditionally. Any other mode
 * stops device measuring and passes a closure built around the same presenter.
 */
package app.heartrate

import android.view.View
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.screen.activity.browser.view.ActivityBrowserIntentBuilder
import velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter.HeartRateMeasurePresenterGoToResultScreenClosure
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateMeasureActivity

class HeartRateClickListener(val activity: HeartRateMeasureActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val navigator = activity.presenter.navigator
                // The browser is opened with a default flow config, built from a builder with
                // nothing set.
                val config = ActivityFlowConfig.Builder().build()
                val browserActivity = navigator.activity
                Logger.log("ActivityBrowser", "Screen")
                val builder = ActivityBrowserIntentBuilder(browserActivity, config)
                builder.returnSelectedActivity = true
                // returnSelectedActivity makes the browser hand back its selection.
                navigator.startActivityForResult(builder.build(), HeartRateMeasureActivity.CHOOSE_ACTIVITY_RESULT, null)
            }
            1 -> {
                val presenter = activity.presenter
                // Toggles between stopping a running measurement and starting a new one
                if (presenter.isMeasuring) {
                    presenter.stopMeasuring()
                } else if (presenter.isReadyToMeasure) {
                    presenter.startMeasuring()
                }
            }
            2 -> {
                // Unlike mode 1, this starts without checking isMeasuring or isReadyToMeasure.
                activity.presenter.startMeasuring()
            }
            else -> {
                val presenter = activity.presenter
                presenter.stopDeviceMeasuring(HeartRateMeasurePresenterGoToResultScreenClosure(presenter))
            }
        }
    }
}
