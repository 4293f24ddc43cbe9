/*
 * Drives a heart rate measurement screen, either for a measurement still in progress or for one
 * already saved. attachView picks the path from the view's measuring flag. A live measurement
 * loads or creates the activity and takes its statistics from the view's heart rate JSON; a saved
 * one is looked up by local id and its graph entries come from the model. Both paths store the
 * activity through SetActivity and then fill the header through UpdateActivityUI, and
 * saveMeasurement depends on that stored activity.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measurement.presenter

import velrato.android.activity_core.domain.model.activityheartratesession.ActivityHeartRateSessionMapper
import velrato.android.activity_core.domain.model.activityheartratesession.HeartRateJsonParser
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.model.HeartRateMeasurementModel
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateMeasurementActivity
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Actions
import rx.functions.Func1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class HeartRateMeasurementPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var model: HeartRateMeasurementModel

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var activityHeartRateSessionMapper: ActivityHeartRateSessionMapper

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var heartRateJsonParser: HeartRateJsonParser

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var durationFormatter: DurationFormatter

    /**
     * Callbacks the presenter uses to read screen input (ids, JSON, elapsed time, device model)
     * and to push titles, statistics, graph entries and navigation back to the screen.
     */
    interface View {
        fun getActivityLocalId(): Long
        fun getActivityDefinitionRemoteId(): Long
        fun getHeartRateJson(): String?
        fun setAverageHeartRate(averageHeartRate: Int)
        fun setMinHeartRate(minHeartRate: Int)
        fun setMaxHeartRate(maxHeartRate: Int)
        fun setMinHeartRateValue(minHeartRate: Int)
        fun setActivityTitle(title: String?)
        fun setThumbnail(imageUrl: String?)
        fun setSubtitle(subtitle: String?)
        fun setSummary(summary: String?)
        fun isMeasuring(): Boolean
        fun showSaveButton()
        fun showCancelButton()
        fun getElapsedSeconds(): Int
        fun getDeviceModel(): ZallaFenDevice.Model?
        fun hideSaveButton()
        fun showBackArrow()
        fun setGraphEntries(entries: List<GraphEntry>)
        fun showResults()
        fun hideResults()
        fun finishScreen()
        fun setSavedActivityResult(activity: ActivityInfo?)
    }

    /**
     * Set by attachView, so attachView must run before any other method that touches the view.
     */
    lateinit var view: View
    /**
     * Filled only by SetActivity once a load emits; until then saveMeasurement returns without
     * saving.
     */
    private lateinit var activityInformation: ActivityInfo
    var isShowingResults = false
    /**
     * Holds the load subscriptions started in attachView so they can be cancelled together.
     */
    val subscriptions = CompositeSubscription()

    /** The graph entries of a saved measurement, loaded on the calling thread. */
    fun runBlockingLoadResults(activityInfo: ActivityInfo) = runBlocking { model.loadGraphEntries(activityInfo) }

    /** Back to the measuring screen for another measurement. */
    fun measureAgainClicked() = view.finishScreen()

    fun toggleResultsVisibility() {
        if (isShowingResults) {
            view.showResults()
        } else {
            view.hideResults()
        }

        isShowingResults = !isShowingResults
    }

    fun saveMeasurement() {
        if (!::activityInformation.isInitialized) return
        // JSON parsing and saving happen inside the coroutine, so the result is set and the screen
        // finished only after model.save returns.
        presenterScope.launch {
            val entries = heartRateJsonParser.fromJson(view.getHeartRateJson(), null)

            model.save(activityInformation, entries)
            // Set before finishScreen so the saved activity is available as the screen's result
            // when it closes.
            view.setSavedActivityResult(activityInformation)
            view.finishScreen()
        }
    }

    fun attachView(view: View) {
        this.view = view
        val activityMeasuringState = (view as HeartRateMeasurementActivity).isMeasuring()

        // Measuring mode offers save and cancel; the other branch only offers a back arrow,
        // because the activity already exists.
        if (activityMeasuringState) {
            view.showSaveButton()
            view.showCancelButton()

            // The elapsed seconds become the duration of an activity created for this measurement,
            // e.g. 95 seconds gives Duration(95, SECONDS).
            val durationSeconds = view.getElapsedSeconds().toLong()
            val duration = Duration(durationSeconds, TimeUnit.SECONDS)

            // SetActivity runs before UpdateActivityUI, so activityInformation is stored before
            // the header is filled. The empty success handler is intentional because the map steps
            // do all the work.
            subscriptions.add(model.loadOrCreateActivity(view.getActivityLocalId(),
                    view.getActivityDefinitionRemoteId(),
                    duration,
                    view.getDeviceModel()
            )
                    .map(SetActivity())
                    .map(UpdateActivityUI())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }, OnErrorLogException()))

            // Statistics come straight from the view's JSON, so they are shown without waiting for
            // the activity load above.
            val entries = heartRateJsonParser.fromJson(view.getHeartRateJson(), null)
            showStatistics(activityHeartRateSessionMapper.toGraphEntries(entries))
        } else {
            view.hideSaveButton()
            view.showBackArrow()

            // When not measuring, the activity is looked up by activity local id alone, and the graph
            // entries come from the model instead of the view's JSON.
            subscriptions.add(model.getActivityInfoSingle(view.getActivityLocalId())
                    .map(SetActivity())
                    .map(UpdateActivityUI())
                    // Loads the graph entries synchronously on the subscribing thread
                    .map { runBlocking { model.loadGraphEntries(it) } }
                    .singleIoMain()
                    .subscribeOnSuccess { graphEntries ->
                        showStatistics(graphEntries)
                    })
        }
    }

    /**
     * Stores the loaded activity for saveMeasurement, which reads activityInformation and does
     * nothing if no load has finished yet.
     */
    private inner class SetActivity : Func1<ActivityInfo, ActivityInfo> {
        override fun call(activityInfo: ActivityInfo): ActivityInfo {
            this@HeartRateMeasurementPresenter.activityInformation = activityInfo
            return activityInfo
        }
    }

    private inner class UpdateActivityUI : Func1<ActivityInfo, ActivityInfo> {
        override fun call(activityInfo: ActivityInfo): ActivityInfo {
            view.setActivityTitle(activityInfo.definition.name)
            // Requires activityInfo.activity to be non-null. The subtitle is null when the
            // activity has no timestamp, and otherwise it is formatted in the device's default
            // date-time style.
            view.setSubtitle(activityInfo.activity!!.timestamp?.let { java.text.DateFormat.getDateTimeInstance().format(it.toDate()) })

            val calories = resourceRetriever.getString(R.string.activity_kcals, activityInfo.activity.calories)
            val duration = durationFormatter.format(activityInfo.activity.duration, DurationFormatter.DurationFormat.NORMAL)
            // Duration comes first, then calories, joined by one space. Locale.ENGLISH keeps the
            // pattern's formatting independent of the device locale.
            view.setSummary(String.format(Locale.ENGLISH, "%s %s", duration, calories))

            return activityInfo
        }
    }

    /**
     * Computes min, max and average from values rounded to whole beats. For example, 60.4, 72.6
     * and 70.0 round to 60, 73 and 70, giving min 60, max 73 and average 203/3 = 67.67, which
     * rounds to 68. With no entries, all three values stay 0 and an empty graph is set.
     */
    private fun showStatistics(entries: List<GraphEntry>) {
        var minHeartRate = 0
        var averageHeartRate = 0
        var maxHeartRate = 0
        var totalHeartRate = 0f

        for (entry in entries) {
            val roundedHeartRate = entry.value.roundToInt()

            if (roundedHeartRate > maxHeartRate) {
                maxHeartRate = roundedHeartRate
            }

            // A minimum of 0 means no value has been taken yet, so the first entry always sets it.
            if (minHeartRate == 0 || roundedHeartRate < minHeartRate) {
                minHeartRate = roundedHeartRate
            }

            // The total is built from the rounded values, so the average is the mean of whole
            // beats, not of the raw readings.
            totalHeartRate += roundedHeartRate
        }

        // Guards against dividing by zero when the list is empty.
        if (entries.isNotEmpty()) {
            averageHeartRate = (totalHeartRate / entries.size).roundToInt()
        }

        // The minimum is passed to two view setters.
        view.setMinHeartRate(minHeartRate)
        view.setMaxHeartRate(maxHeartRate)
        view.setAverageHeartRate(averageHeartRate)
        view.setMinHeartRateValue(minHeartRate)
        view.setGraphEntries(entries)
    }
}
