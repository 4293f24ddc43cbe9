/*
 * Loads a stored training session, keeps only its done activities and passes them, with the
 * session's heart rates, to the view. onViewCreated must run first: it stores the view and
 * launches loadData in the presenter's scope. loadData fills activityInfos, options and
 * muscleGroupItems. The calorie display then sums calories over activityInfos, and
 * sendShareActionEvent reports the checked entries of options, so both rely on loading having
 * completed.
 */
package velrato.android.ui.activity.presentation.screen.training.summary.presenter

import android.graphics.Bitmap
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator
import velrato.android.activity_core.domain.model.activityheartratesession.HeartRateJsonParser
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfoRepository
import velrato.android.activity_core.trainingsessions.db.TrainingSessionRepository
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryItem
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryOptionsInteractor
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject

class TrainingSummaryPresenter @Inject constructor() : Presenter() {

    /**
     * The presenter reads the session id and display flags from this view and pushes every loaded
     * result back through its methods.
     */
    interface View {
        val sessionId: String
        val isCalorieCounterShown: Boolean
        val isReadOnly: Boolean
        val trainingName: String
        val analyticsScreen: AnalyticsScreen

        fun setImage(image: Bitmap)
        fun showCalories()
        fun showWorkoutFinished()
        fun showImagePickOptions()
        fun setCalorieCount(calorieCount: Int)
        fun openCamera()
        fun showCustomizeOptions()
        fun hideShareResultsButton()
        fun showImage(imageUrl: String)
        fun showClubLogo(clubLogoUrl: String)
        fun openGallery()
        fun startCalorieAnimation()
        fun showShareResultsButton()
        fun openShareSheet()
        fun showHeartRates(heartRates: List<HeartRate>)
        fun showMuscleGroups(items: List<MuscleGroupsView.MuscleGroupItem>)
        fun showActivitiesAndHeartRates(
            activityInfos: List<ActivityInfo>,
            heartRates: List<HeartRate>,
        )

        fun showOptions(options: List<TrainingSummaryItem>, isActivitiesListEmpty: Boolean)
        fun showSummaryItems(
            options: List<TrainingSummaryItem>,
            muscleGroupItems: List<MuscleGroupsView.MuscleGroupItem>,
        )
    }

    @Inject lateinit var activityInfoRepository: ActivityInfoRepository

    @Inject lateinit var activityDurationCalculator: ActivityDurationCalculator

    @Inject lateinit var optionsInteractor: TrainingSummaryOptionsInteractor

    @Inject lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    @Inject lateinit var userDetails: UserDetails

    lateinit var view: View
    lateinit var activityInfos: List<ActivityInfo>
    lateinit var options: List<TrainingSummaryItem>
    /**
     * Starts empty and is only replaced when the view is not read-only, so in read-only mode
     * showMuscleGroups receives an empty list.
     */
    var muscleGroupItems: List<MuscleGroupsView.MuscleGroupItem> = listOf()

    private suspend fun loadData() {
        val session = TrainingSessionRepository.findByGuid(view.sessionId, true)
        val activityInfos = getDoneActivityInfos(session)
        // Heart rates are parsed from the session's stored heart-rate data together with its
        // heart-rate start timestamp.
        val heartRates = HeartRateJsonParser()
            .fromJson(session.heartRateSession, session.timestampHrStarted)

        // The summary items are kept in the options field because sendShareActionEvent later
        // filters them by their checked state.
        options = optionsInteractor.buildSummaryItems(activityInfos, view.isReadOnly)
        view.showHeartRates(heartRates)

        if (!view.isReadOnly) {
            // Each done activity becomes one item. Null primary or secondary muscle key lists
            // become empty lists, and the duration comes from the calculator's total seconds.
            // activity!! requires every loaded info to carry an activity.
            muscleGroupItems = activityInfos.map { activityInfo ->
                val calculator = activityDurationCalculator.calculate(
                    activityInfo.activity!!,
                    activityInfo.definition.type,
                    false
                )
                MuscleGroupsView.MuscleGroupItem(
                    activityInfo.definition.primaryMuscleGroupKeys ?: listOf(),
                    activityInfo.definition.secondaryMuscleGroupKeys ?: listOf(),
                    calculator.getTotalSeconds()
                )
            }
        }

        view.showMuscleGroups(muscleGroupItems)
        view.showActivitiesAndHeartRates(activityInfos, heartRates)
    }

    /**
     * Returns the done activity infos and also stores them in the activityInfos field, which
     * onViewCreated reads after loadData returns.
     */
    private suspend fun getDoneActivityInfos(trainingSession: TrainingSession): List<ActivityInfo> {
        // Use all the activities of the training that are done.
        val activities = trainingSession.trainingSessionActivities ?: ArrayList()
        // Session activities without a local id are skipped. A null activity list gives an empty
        // id list.
        val activityLocalIds = arrayListOf<Long>().apply {
            activities.mapNotNull { it.activityInstanceLocalId }.forEach { add(it) }
        }

        val activityInfos = activityInfoRepository.findByActivityLocalIds(activityLocalIds)
        val doneActivityInfos = arrayListOf<ActivityInfo>().apply {
            activityInfos.filter { it.activity!!.done }.forEach { add(it) }
        }
        this.activityInfos = doneActivityInfos
        return this.activityInfos
    }

    fun onViewCreated(view: View) {
        this.view = view

        // loadData runs to completion inside this coroutine before the calorie branch reads
        // activityInfos.
        scope.launch {
            loadData()
            // When the calorie counter flag is set or the user has coaching features, the final
            // total is shown at once together with the share button. Otherwise the count is
            // animated.
            when (view.isCalorieCounterShown || userDetails.hasCoachingFeatures()) {
                true -> {
                    var calorieCount = 0
                    activityInfos.forEach {
                        calorieCount += it.activity!!.calories
                    }
                    view.setCalorieCount(calorieCount)
                    view.showCalories()
                    view.showShareResultsButton()
                }
                false -> {
                    /*
                     * A 1 second calorie count animation
                     */
                    val duration = 1000L / 50L
                    var calorieCount = 0
                    activityInfos.forEach {
                        calorieCount += it.activity!!.calories
                    }
                    // We want to increment the value 50 times so calculate the incremental value
                    val incrementalValue = calorieCount.toFloat() / 50.toFloat()
                    // A separate coroutine runs the 50 steps, so startCalorieAnimation is called
                    // right away instead of after the loop.
                    scope.launch {
                        for (i in 1..50) {
                            val animationNumber = i * incrementalValue
                            view.setCalorieCount(animationNumber.toInt())
                            delay(duration)
                        }
                    }
                    view.startCalorieAnimation()
                }
            }
        }
    }

    fun sendShareActionEvent() {
        // Joins the technical names of the checked options with commas, so checked options named A
        // and B give "A,B". With nothing checked the joined string is empty and becomes "none".
        val contentIdString = options.filter {
            it.isChecked
        }.joinToString(",") {
            it.trainingSummaryOption.technicalName
        }.ifEmpty {
            "none"
        }
        val contentIdParam = AnalyticsParameterBuilder().apply {
            addParameter(AnalyticsParameterEvent.CONTENT_ID, contentIdString)
        }
        // The share click is logged with the selected content before the share sheet is opened.
        firebaseAnalyticsInteractor.logActionWithParameters(
            AnalyticsEvent.ACTION_TRAINING_SHARE_CLICK,
            contentIdParam
        )
        view.openShareSheet()
    }
}
