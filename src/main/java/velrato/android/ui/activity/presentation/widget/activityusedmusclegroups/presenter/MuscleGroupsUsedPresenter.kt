/*
 * Looks up an activity definition by remote id and tells the view which muscle groups to highlight
 * and how strongly. onActivityIdProvided runs the repository lookup through singleIoMain, and a
 * non-null result goes to highlightDefinition. highlightDefinition clears the view and then draws
 * secondary groups at partial and primary groups at full opacity. view must be assigned before a
 * result arrives.
 */
package velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.presenter

import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.Presenter
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.model.MuscleGroupsUsedInteractor
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class MuscleGroupsUsedPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var muscleGroupsUsedInteractor: MuscleGroupsUsedInteractor

    lateinit var view: View

    val subscriptions = CompositeSubscription()

    fun onActivityIdProvided(activityId: Long) {
        // Clearing first unsubscribes any earlier lookup, so only the most recent id can reach the
        // view. A null definition is ignored and leaves existing highlights as they are.
        subscriptions.clear()

        subscriptions.add(
                muscleGroupsUsedInteractor.activityDefinitionRepository.findByRemoteId(activityId)
                        .singleIoMain()
                        .subscribeOnSuccess { if (it != null) highlightDefinition(it) }
        )
    }

    fun highlightDefinition(activityDefinition: ActivityDefinition) {
        view.clearHighlights()
        val mainMuscleGroups = activityDefinition.primaryMuscleGroupKeys
        val secondaryMuscleGroups = activityDefinition.secondaryMuscleGroupKeys
        // Secondary keys are added before primary ones. A key listed in both gets two stacked
        // overlays, with the full-opacity one added last.
        secondaryMuscleGroups?.forEach {
            view.highlightMuscleGroup(it, OPACITY_SECONDARY)
        }
        mainMuscleGroups?.forEach {
            view.highlightMuscleGroup(it, OPACITY_MAIN)
        }
    }

    interface View {
        fun highlightMuscleGroup(muscleGroup: String, alpha: Float)
        fun clearHighlights()
    }

    companion object {
        const val OPACITY_MAIN = 1.0f
        const val OPACITY_SECONDARY = 0.4f
    }

}
