/*
 * Copies the editor form into presenter.elraLor, then saves it asynchronously. One query collects
 * the equipment of the plan's open activity instances, another gets the activity type of each
 * definition used by its days, and ElraLorUpdater combines both results. The combined value passes
 * through DispatchingFunc1 and singleIoMain and ends in WorkoutEditorResultAction or
 * presenter.errorLogger.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.activity_core.domain.db.elralor.DispatchingFunc1
import velrato.android.activity_core.domain.model.elralor.Privacy
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.extensions.singleIoMain
import velrato.android.virtuagym.presentation.screen.workout.editor.model.ElraLorUpdater
import java.util.concurrent.atomic.AtomicReference
import rx.Single

internal class WorkoutEditorPresenterSaveWorkoutUpdateElraLorClosure(
    private val presenter: WorkoutEditorPresenter,
    private val nameRef: AtomicReference<String?>
) : () -> Unit {
    override fun invoke() {
        // nameRef must hold a name by now; a null value throws here, before any field is written.
        presenter.elraLor.name = nameRef.get()!!
        presenter.elraLor.description = presenter.view.getDescription()
        // The view's goal position indexes presenter.goals, so goals must already be loaded and
        // the position must be in range.
        presenter.elraLor.goal = presenter.goals[presenter.view.getGoalPosition()]

        val difficultyPosition = presenter.view.getDifficultyPosition()
        val difficulties = Difficulty.values()
        // An out-of-range position, such as -1, falls back to NOVICE.
        val difficulty = if (difficultyPosition >= 0 && difficultyPosition <= difficulties.lastIndex) {
            difficulties[difficultyPosition]
        } else {
            Difficulty.NOVICE
        }
        presenter.elraLor.difficulty = difficulty

        // Day counts 1 to 6 become one more day per week (a count of 3 saves 4); 0, negatives and
        // values above 6 all give 1.
        val daysPerWeek = when (presenter.view.getDayCount()) {
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            else -> 1
        }
        presenter.elraLor.daysPerWeek = daysPerWeek

        val privacyPosition = presenter.view.getPrivacyPosition()
        val privacies = Privacy.WORKOUT
        // Uses the same bounds check as difficulty, with MYSELF as the fallback.
        val privacy = if (privacyPosition >= 0 && privacyPosition <= privacies.lastIndex) {
            privacies[privacyPosition]
        } else {
            Privacy.MYSELF
        }
        presenter.elraLor.privacy = privacy
        // Called only after every field is set, and before the save is built.
        presenter.elraLor.updateModified()

        val modelDelegate = presenter.model
        val elraLor = presenter.elraLor
        val daysWithActivities = elraLor.daysWithActivities.flatten()

        val equipmentRepository = modelDelegate.planEquipmentRepository
        // The equipment query filters on this id, so the plan must already have one.
        val localId = elraLor.localId!!
        val builder = SqlQueryBuilder()
        // Selects equipment for the plan's activity instances that are neither deleted nor done,
        // with one row per distinct equipment value.
        builder.select("equipment", "equipment_keys")
        builder.from("actinst")
        builder.innerJoin("activitydef")
        builder.on("actinst." + ActivityTable.ACTIVITY_DEFINITION_ID + " = activitydef.actdefid")
        builder.where("actinst." + ActivityTable.PLAN_DEFINITION_LOCAL_ID)
        builder.equalTo(localId)
        builder.and("actinst." + ActivityTable.DELETED)
        builder.isNull()
        builder.and("actinst." + ActivityTable.DONE)
        builder.equalTo(0)
        builder.groupBy("equipment")
        val equipmentSingle = select(builder.build()).map { equipmentRepository.readEquipment(it) }

        modelDelegate.activityRepository
        // Takes the distinct definition ids from all days, so the IN list has no repeats.
        val activityDefinitionIds = daysWithActivities.map { it.definitionId }.toSet().toList()
        val typesBuilder = SqlQueryBuilder()
        typesBuilder.select("actdefid", "activitytype")
        typesBuilder.from("activitydef")
        typesBuilder.where("actdefid")
        typesBuilder.isIn(activityDefinitionIds)

        // zip waits for both queries; a failure in either one skips the update and reaches
        // errorLogger.
        val subscription = Single.zip(
            equipmentSingle,
            select(typesBuilder.build()).map(ActivityResultMapper.TYPE_BY_DEFINITION_ID),
            ElraLorUpdater(elraLor, modelDelegate, daysWithActivities)
        )
            .flatMap { DispatchingFunc1(modelDelegate, elraLor).call(it) as Single<*> }
            .singleIoMain()
            .subscribe(WorkoutEditorResultAction(presenter, 0), presenter.errorLogger)
        presenter.subscriptions.add(subscription)
    }
}
