/*
 * Drives the heart rate measuring screen. It loads the activity that a measurement is recorded on,
 * starts device measuring for the connected device model, and turns each reported heart rate into
 * a zone, a notification and bus events. attachView must run first, because it sets the view and
 * starts the activity load that isReadyToMeasure and the countup rely on. While measuring, a
 * countup ticks through CountupListener, which updates the activity's duration and calories and
 * flushes the heart rate squasher at set intervals. Start, stop and pause switch the view's
 * buttons and timer blinking and emit matching HeartRateMeasureBus events, and every Rx
 * subscription goes into one composite that unSubscribe clears.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.presenter

import android.content.Context
import android.text.format.DateUtils

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.data.timer.Countup
import velrato.android.common.data.timer.Interval
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.bluetooth.RequestBluetoothEnabledDialog
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.features.zallafen.domain.model.ZallaFenDevice
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixHeartRateController
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulseHeartRateController
import velrato.android.libraries.bluetooth.BluetoothDeviceInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.virtuagym.presentation.screen.heartrate.measure.HeartRateMeasureBus
import velrato.android.virtuagym.presentation.screen.heartrate.measure.model.HeartRateCardioNotificationManager
import velrato.android.virtuagym.presentation.screen.heartrate.measure.model.HeartRateCardioSquasher
import velrato.android.virtuagym.presentation.screen.heartrate.measure.model.HeartRateMeasureModel
import velrato.android.virtuagym.presentation.screen.heartrate.measurement.view.HeartRateMeasurementDraftDataFactory

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.launch

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class HeartRateMeasurePresenter @Inject constructor() : ScreenPresenter() {

    /**
     * Set only by attachView, so calling any view-touching method before it throws an
     * uninitialized property error.
     */
    lateinit var view: View

    @Inject lateinit var context: Context
    @Inject lateinit var model: HeartRateMeasureModel
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var heartRateMeasureBus: HeartRateMeasureBus
    @Inject lateinit var notificationManager: HeartRateCardioNotificationManager
    @Inject lateinit var activityCalorieCalculator: ActivityCalorieCalculator
    @Inject lateinit var heartRateSquasher: HeartRateCardioSquasher
    @Inject lateinit var calmeNixHeartRateController: CalmeNixHeartRateController
    @Inject lateinit var zallaFenPulseHeartRateController: ZallaFenPulseHeartRateController
    @Inject lateinit var draftDataFactory: HeartRateMeasurementDraftDataFactory
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var durationFormatter: DurationFormatter

    /**
     * Holds every activity-loading subscription so that unSubscribe can end them together.
     */
    private val subscriptions = CompositeSubscription()

    var measurementStopped: Boolean = false
    /**
     * True from startMeasuring until stopMeasuring; it decides whether incoming heart rates are
     * stored in the squasher and what updateDeviceState shows.
     */
    private var measuring: Boolean = false
    var legendVisible: Boolean = false
    /**
     * Null until the first heart rate arrives, and showZone may receive that null.
     */
    private var currentZone: HeartRateZone? = null
    /**
     * Zero means no reading yet, which keeps updateNotification from posting.
     */
    private var currentHeartRate: Int = 0
    /**
     * Null until the first countup tick, so a notification posted before then gets a null
     * duration.
     */
    private var elapsedDuration: Duration? = null

    /**
     * Built when the presenter is constructed; its listener is an inner class that reads and
     * writes this presenter's state on every tick.
     */
    private val countup = Countup(Interval.SECONDS, CountupListener())

    interface View {
        fun updateStartButtonOutline()
        fun showDuration(text: String?)
        fun showActivityName(name: String?)
        fun showDate(date: String?)
        fun getActivityId(): Long
        fun disableActivityPicker()
        fun updateStartButtonTint()
        fun showMeasuringInfo()
        fun startTimerBlinking()
        fun keepScreenOn()
        fun showZone(zone: HeartRateZone?)
        fun showLegend()
        fun hideLegend()
        fun showPauseButton()
        fun allowScreenOff()
        fun closeScreen()
        fun stopTimerBlinking()
        fun showResumeAndEndButtons()
        fun showStartButton()
        fun showElapsedTime(time: String?)
        fun showCalories(calories: Int)
    }

    fun attachView(view: View) {
        this.view = view

        // With no connected device model the user is sent to the connection overview and the
        // method returns early, so no activity is loaded and no device measuring starts.
        when (model.getConnectedDeviceModel()) {
            null -> return navigator.openConnectionOverview()
            else -> view.updateStartButtonOutline()
        }

        val activityId = view.getActivityId()
        // A positive id loads that stored activity; zero or a negative id falls back to the newest
        // finished heart rate activity.
        if (activityId > 0) {
            val activityInfoObserverable = model.activityInfoRepository.findByActivityLocalId(activityId)
            // The result is observed on the main thread before the consumer handles it in retry
            // mode.
            val subscription = activityInfoObserverable.map(model.SetActivityInfo())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActivityInfoConsumer(this, ActivityInfoConsumer.MODE_ON_RETRY), OnErrorLogException())
            subscriptions.add(subscription)
        } else {
            // The fallback query is made for the active user.
            val userId = userDetails.activeUserId
            // Produces "actinst.<definition id column> = activitydef.actdefid" to link each
            // activity instance to its definition.
            val joinCondition = String.format(
                "%s.%s = %s.%s",
                "actinst",
                ActivityTable.ACTIVITY_DEFINITION_ID,
                "activitydef",
                "actdefid"
            )
            // The query returns at most one row: the newest one by timestamp, then by ord. It must
            // be done, not deleted, belong to the active user, have activitytype 0 and have the
            // external activity id "heart_rate".
            val builder = create()
            builder.from("actinst")
            builder.join("INNER JOIN", "activitydef")
            builder.on(joinCondition)
            builder.where(ActivityTable.DONE)
            builder.equalTo(1)
            builder.and("actinst.${ActivityTable.DELETED}")
            builder.equalTo(0)
            builder.and(ActivityTable.USER_ID)
            builder.equalTo(userId)
            builder.and("activitytype")
            builder.equalTo(0)
            builder.and(ActivityTable.EXTERNAL_ACTIVITY_ID)
            builder.equalTo("heart_rate")
            builder.orderBy("${ActivityTable.TIMESTAMP} DESC", "${ActivityTable.ORD} DESC")
            builder.limit(1)
            val query = builder.build()
            // The first row is mapped to an activity, and MappingFunc turns that into a Single of
            // ActivityInfo through an unchecked cast.
            val activityObservable = model.activityRepository.queryActivities(query)
                .map(ActivityResultMapper.FIRST_ACTIVITY)
                .flatMap { @Suppress("UNCHECKED_CAST") (MappingFunc(model).call(it) as Single<ActivityInfo>) }
            val subscription = activityObservable
                .subscribe(ActivityInfoConsumer(this, ActivityInfoConsumer.MODE_ON_FIRST_LOAD), OnErrorLogException())
            subscriptions.add(subscription)
        }

        // Only GO and PULSE devices start measuring in a coroutine on presenterScope; any other
        // model does nothing here.
        when (model.getConnectedDeviceModel()) {
            ZallaFenDevice.Model.GO -> presenterScope.launch(block = HeartRateMeasurePresenterStartMeasuringWithCalmeNixClosure(this))
            ZallaFenDevice.Model.PULSE -> presenterScope.launch(block = HeartRateMeasurePresenterStartMeasuringWithZallaFenPulseClosure(this))
            else -> {}
        }
    }

    val isMeasuring: Boolean
        get() = measuring

    /** Measuring can start once the activity it is recorded on is loaded. */
    val isReadyToMeasure: Boolean
        get() = model.activityInfo != null

    /** The device reports heart rates: a measurement starts unless one is running. */
    fun toggleHeartRateMeasurement() {
        if (!measuring && isReadyToMeasure) {
            startMeasuring()
        }
    }

    /**
     * Returns nothing useful; it only chooses which view call runs.
     */
    fun updateDeviceState() = if (measuring) view.showPauseButton() else view.allowScreenOff()

    /**
     * Unsubscribes every pending activity load but leaves the composite usable for later
     * additions.
     */
    fun unSubscribe() = subscriptions.clear()

    /** Another activity was picked for this measurement: one of that definition is created for today and shown. */
    fun adjustActivityName(activityDefinitionRemoteId: Long) {
        // A null result from the model means nothing is subscribed and the shown activity stays
        // unchanged.
        model.loadActivityInfo(activityDefinitionRemoteId)?.let {
            subscriptions.add(it.subscribe(ActivityInfoConsumer(this, ActivityInfoConsumer.MODE_ON_FIRST_LOAD), OnErrorLogException()))
        }
    }

    fun startMeasuring() {
        measuring = true
        // The countup runs on presenterScope, and its ticks need model.activityInfo to be loaded.
        countup.play(presenterScope)
        view.stopTimerBlinking()
        view.showPauseButton()
        view.showMeasuringInfo()
        HeartRateMeasureBus.connectionLost.onNext(null)
    }

    fun stopMeasuring() {
        measuring = false
        // Cancelling the job stops the ticks, so elapsedDuration keeps its last value for the
        // notification.
        countup.job.cancel()
        view.startTimerBlinking()

        // With no collected heart rates the start button is shown again; otherwise resume and end
        // are offered.
        if (heartRateSquasher.isEmpty()) {
            view.showStartButton()
        } else {
            view.showResumeAndEndButtons()
        }
        HeartRateMeasureBus.measureFinished.onNext(null)
    }

    fun stopDeviceMeasuring(disconnectListener: BLEDisconnectListener) {
        // Screen state is stopped first, then the controller for the connected model is stopped
        // and given the listener.
        stopMeasuring()

        when (model.getConnectedDeviceModel()) {
            ZallaFenDevice.Model.GO -> calmeNixHeartRateController.stopMeasuring(disconnectListener)
            ZallaFenDevice.Model.PULSE -> zallaFenPulseHeartRateController.stopMeasuring(disconnectListener)
            else -> {}
        }
    }

    fun toggleLegend() {
        // The zone is pushed before the legend appears so the legend opens on the latest zone,
        // which is null before any reading.
        if (legendVisible) {
            view.hideLegend()
        } else {
            view.showZone(currentZone)
            view.showLegend()
        }
        // The flag is flipped before trackScreen, so the logged screen matches the new legend
        // state.
        legendVisible = !legendVisible

        trackScreen()
    }

    fun showActivityInfo(activityInfo: ActivityInfo) {
        // Throws if the info has no activity; a null timestamp gives a null date, and any other
        // date uses the default locale's date style.
        val date = activityInfo.activity!!.timestamp?.let { java.text.DateFormat.getDateInstance().format(it.toDate()) }
        view.showDate(date)
        view.showActivityName(activityInfo.definition.name)
        // The activity's duration is read as seconds.
        val durationText = durationFormatter.format(activityInfo.activity.duration, DurationFormatter.DurationFormat.NORMAL, TimeUnit.SECONDS)
        view.showDuration(durationText)
    }

    override fun trackScreen() {
        val screen = when (legendVisible) {
            true -> AnalyticsScreen.HEART_RATE_LEGENDA
            false -> AnalyticsScreen.HEART_RATE_MEASURE
        }
        analyticsInteractor.logScreen(screen)
    }

    fun publishHeartRate(heartRate: Int) {
        currentHeartRate = heartRate
        // The zone depends on both the reading and the user's profile maximum heart rate.
        currentZone = HeartRateZone.fromHeartRate(heartRate, userDetails.profileMaxHeartRate)

        if (legendVisible) {
            view.showZone(currentZone)
        }

        val entry = HeartRate(heartRate, Timestamp.now())

        // Readings that arrive outside a measurement still update the zone, the notification and
        // the bus, but they are not stored.
        if (measuring) {
            heartRateSquasher.addHeartRate(entry)
        }

        updateNotification()

        HeartRateMeasureBus.heartRateReceived.onNext(entry)
        // The squasher's current squashed and raw rates are published on every reading, even when
        // this reading was not added.
        HeartRateMeasureBus.heartRatesReceived.onNext(heartRateSquasher.squashedAndRawHeartRates)
    }

    fun updateNotification() {
        // Nothing is posted until a positive reading exists and an activity is loaded.
        if (currentHeartRate > 0) {
            val activityInfo = model.activityInfo
            if (activityInfo != null) {
                notificationManager.updateNotification(
                    currentHeartRate,
                    elapsedDuration,
                    activityInfo
                )
            }
        }
    }

    fun pauseMeasurement() {
        // Only the flag, the button tint and the reset event change; the countup and the measuring
        // flag are left as they are.
        measurementStopped = true
        view.updateStartButtonTint()

        HeartRateMeasureBus.measureReset.onNext(null)
    }

    fun showBluetoothRequest() {
        // Failures to show the dialog are ignored
        try {
            // Any exception from building or showing the dialog is caught and dropped.
            RequestBluetoothEnabledDialog(context).show()
        } catch (e: Exception) {
        }
    }

    inner class CountupListener : Countup.Listener {

        /**
         * Five minutes equals 300000 milliseconds.
         */
        private val intervalMillis = TimeUnit.MINUTES.toMillis(5)

        /**
         * progress is treated as elapsed milliseconds.
         */
        override fun onTick(progress: Int) {
            val progressAsLong = progress.toLong()
            elapsedDuration = Duration(progressAsLong, TimeUnit.MILLISECONDS)

            // Every five minutes, squash the heart rates collected so far.
            if (progress > 0 && progressAsLong % intervalMillis == 0L) {
                // Only exact multiples trigger a flush. Progress 600000 gives 600000 % 300000 = 0
                // and flushes, while 601000 does not, and progress 0 is excluded so the first tick
                // never flushes.
                heartRateSquasher.flush()
            }

            // Throws if no activity is loaded. startMeasuring is reached through
            // toggleHeartRateMeasurement only after isReadyToMeasure holds.
            val activityInfo = model.activityInfo!!

            // Update durations
            activityInfo.activity!!.updateDuration(elapsedDuration!!)

            // Update calories
            val calories = activityCalorieCalculator.calculateCaloriesForInfo(activityInfo)
            // Calories are calculated after the duration update, so they reflect the new elapsed
            // time, and markDirty flags the changed activity.
            activityInfo.activity.calories = calories
            activityInfo.activity.markDirty()

            // Whole seconds are formatted; for example, 125 seconds shows as "02:05".
            view.showElapsedTime(DateUtils.formatElapsedTime(elapsedDuration!!.getTotalSeconds().toLong()))
            // Reads back the calories just stored on the activity.
            view.showCalories(model.activityInfo!!.activity!!.calories)

            // Refreshes the notification with the new elapsed duration on every tick.
            updateNotification()
        }
    }

    /**
     * Clears the cardio notification when the device reports a disconnect; stopDeviceMeasuring
     * passes it to the active controller.
     */
    open class BLEDisconnectListener(private val owner: HeartRateMeasurePresenter) : BluetoothDeviceInteractor.DisconnectListener {
        override fun onDisconnected() {
            owner.notificationManager.clearNotification()
        }
    }
}
