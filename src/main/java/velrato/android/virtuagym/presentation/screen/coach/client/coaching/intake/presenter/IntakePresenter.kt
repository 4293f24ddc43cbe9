/*
 * Loads the club goal options together with the client's goal, and separately loads the newest
 * main-goal medical record. Each result goes to IntakeResultAction tagged with its own code.
 * saveMainGoal turns a spinner position into a delete, update or insert of that record. Results
 * reach the view through the action, so the view must be set before loadIntake.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.presenter

import app.intake.IntakeResultAction
import rx.Single
import rx.subscriptions.CompositeSubscription
import velrato.android.coaching.domain.db.medical.MedicalInfoFactory
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfoType
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.model.IntakeModel
import velrato.android.virtuagym.presentation.screen.coach.client.goal.CoachClientGoalInteractor
import javax.inject.Inject

/**
 * The client's main goal (one of the club goals) and its description, shown on the intake card
 * and edited on the intake screen.
 */
class IntakePresenter @Inject constructor() : Presenter() {

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var intakeModel: IntakeModel
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var medicalInfoFactory: MedicalInfoFactory
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var goalRetrieveInteractor: GoalRetrieveInteractor
    @Inject lateinit var coachClientGoalInteractor: CoachClientGoalInteractor
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    var questionnaireInfo: MedicalInfo? = null
    var mainGoalInfo: MedicalInfo? = null
    var coachClientGoal: CoachClientGoalInteractor.CoachClientGoal? = null
    var goalOptions: List<Goal> = emptyList()
    var checked = false

    val subscriptions = CompositeSubscription()

    fun loadIntake() {
        val goals = goalRetrieveInteractor.getGoals()
        // The map widens the type to nullable so onErrorReturn can turn a failed client-goal load
        // into null while the zip still emits the goals.
        val clientGoal = coachClientGoalInteractor.loadCoachClientGoal()
            .map<CoachClientGoalInteractor.CoachClientGoal?> { it }
            .onErrorReturn { null }
        // The zip emits only when both have arrived; a failed goals load ends in
        // OnErrorLogException and the action is not called.
        subscriptions.add(Single.zip(goals, clientGoal) { options, goal -> android.util.Pair(options, goal) }
            .singleIoMain()
            .subscribe(IntakeResultAction(this, 3), OnErrorLogException()))
        val repository = intakeModel.medicalInfoRepository
        // Reads only the newest MAIN_GOAL record by creation time; firstOrNull gives null when
        // there is none.
        val mainGoalQuery = repository.queryByType(MedicalInfoType.MAIN_GOAL).orderBy("timestamp_created DESC").limit(1).build()
        subscriptions.add(repository.queryEntities(mainGoalQuery)
            .map { it.firstOrNull() }
            .singleIoMain()
            .subscribe(IntakeResultAction(this, 2), OnErrorLogException()))
    }

    /**
     * Stores the chosen goal (position 0 is "no goal") as the client's main goal record and
     * closes the screen.
     */
    fun saveMainGoal(position: Int) {
        // The position is offset by one for the "no goal" entry: position 0 gives index -1, which
        // getOrNull turns into null, and position 3 picks goalOptions[2].
        val goal = goalOptions.getOrNull(position - 1)
        val record = mainGoalInfo
        // No goal and no record saves nothing, no goal with a record deletes it, a goal with a
        // record rewrites its value, and a goal without a record creates one for the primary club.
        val save = when {
            goal == null && record == null -> Single.just(0)
            goal == null -> intakeModel.medicalInfoDataMapper.delete(record!!)
            record != null -> intakeModel.medicalInfoDataMapper.replace(record.apply { value = goal.technicalValue })
            else -> intakeModel.medicalInfoDataMapper.replace(medicalInfoFactory.create(MedicalInfoType.MAIN_GOAL, goal.technicalValue, VelratoAppBase.prefs.primaryClubId))
        }
        // Every branch finishes through the same action code, including the no-op case.
        subscriptions.add(save.singleIoMain().subscribe(IntakeResultAction(this, 1), OnErrorLogException()))
    }

    /**
     * Implemented by both the edit screen and the card, each ignoring the setters it has no widget
     * for.
     */
    interface View {
        fun setMandatoryQuestionnaire(mandatory: Boolean)
        fun setMainGoalDescription(description: String?)
        fun setGoalOptions(goals: List<Goal>)
        fun setSelectedMainGoal(position: Int)
        fun setMainGoalText(text: String)
        fun clearMainGoalText()
    }
}
