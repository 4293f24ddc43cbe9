/*
 * Shows the results of a body-composition measurement and saves them as body metrics.
 * onViewCreated stores the view and launches a coroutine in presenterScope. That coroutine copies
 * the view's measurement onto the model when one exists, then sets the image, the filtered metric
 * rows and the accent colour. saveMeasurement logs one analytics event per valid metric, then
 * inserts the metrics through the model's mapper. When the insert succeeds, it closes the screen
 * and opens the weight progress detail.
 */
package velrato.android.virtuagym.presentation.screen.measurement.result.presenter

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.features.zallafen.domain.model.onyx.response.ZallaFenOnyxMeasurement
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.measurement.result.model.ZallaFenOnyxMeasurementItem
import velrato.android.virtuagym.presentation.screen.measurement.result.model.ZallaFenOnyxMeasurementModel
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ZallaFenOnyxMeasurementPresenter @Inject constructor() : ScreenPresenter() {

    companion object {
        /**
         * Each item's metricType is matched exactly against this list, so any type not listed
         * here, such as "bmi", is left off the screen.
         */
        private val measurementKeys: List<String> = listOf(
            "weight",
            "fat",
            "visceral",
            "muscle_perc",
            "daily_calorie_advice",
            "bonemass",
            "bodywater"
        )
    }

    // <editor-fold desc="Dependencies.">
    @Inject
    lateinit var model: ZallaFenOnyxMeasurementModel

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    // </editor-fold>

    lateinit var view: View
    /**
     * Holds the insert subscription created by saveMeasurement.
     */
    val subscriptions = CompositeSubscription()

    /**
     * View contract of this presenter.
     */
    interface View {
        fun showMeasurementItems(items: List<ZallaFenOnyxMeasurementItem>)
        // A null result leaves the model's measurement as it already was.
        fun getMeasurement(): ZallaFenOnyxMeasurement?
        fun setAccentColor(color: Int)
        fun setImage(drawable: Int)
    }

    /** Leaves the result screen without saving the measurement. */
    fun skipClicked() = navigator.finishActivity()

    /**
     * Each call logs events and runs a new insert, so calling it twice saves and logs the metrics
     * twice.
     */
    fun saveMeasurement() {
        model.bodyMetrics.forEach {
            // Null and invalid entries get no event, but only nulls are removed before the insert.
            // For example, [valid weight, null, invalid fat] logs one event and inserts two
            // metrics.
            if (it?.isValid == true) {
                val type: String = it.type
                val analyticsParameterBuilder = AnalyticsParameterBuilder()
                analyticsParameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_NAME, type)
                analyticsParameterBuilder.addParameter(AnalyticsParameterEvent.SOURCE, "hardware")
                model.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_ADD_BODY_METRIC_MEASUREMENT, analyticsParameterBuilder)
            }
        }
        val subscription = model.bodyMetricDataMapper
            .insertAll(model.bodyMetrics.filterNotNull())
            .singleIoMain()
            .subscribeOnSuccess {
                // Runs only after the insert succeeds. The detail screen is always opened for
                // "weight", whichever metrics were saved.
                navigator.finishActivityWithoutAnimation()
                navigator.navigateToProgressDetail("weight")
            }
        subscriptions.add(subscription)
    }

    fun onViewCreated(view: View) {
        this.view = view
        presenterScope.launch {
            val measurement: ZallaFenOnyxMeasurement? = view.getMeasurement()
            // The model is updated only when the view supplies a measurement, so the rows below
            // come from whatever bodyMetrics the model holds at that point.
            if (measurement != null) {
                model.setMeasurement(measurement)
            }

            // The device has to be set on the model before its image is shown.
            this@ZallaFenOnyxMeasurementPresenter.view.setImage(
                model.zallaFenOnyx.let { R.drawable.neo_health_onyx_detail }
            )

            // The mapping and filtering run in their own child coroutine of presenterScope.
            presenterScope.launch {
                val items: List<ZallaFenOnyxMeasurementItem> = model.itemMapper.fromBodyMetrics(
                    model.bodyMetrics
                )

                // Only the metrics listed in measurementKeys are shown.
                val shownItems = items.filter { measurementKeys.contains(it.metricType) }

                this@ZallaFenOnyxMeasurementPresenter.view.showMeasurementItems(shownItems)
            }

            // Uses the injected AccentColor, not anything stored on the model.
            this@ZallaFenOnyxMeasurementPresenter.view.setAccentColor(accentColor.getColor())
        }
    }
}
