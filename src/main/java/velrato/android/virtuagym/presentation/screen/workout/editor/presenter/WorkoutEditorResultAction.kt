/*
 * Handles one emitted value from an RxJava stream for the workout editor, and the caseIndex fixed
 * at construction picks the branch. Case 0 closes the dialog and finishes the screen as saved, and
 * case 1 resets modify mode. Case 2 resets it and selects the emitted day, and any other value
 * adds a day and grows dayNames to match. Only case 2 reads the emitted value.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayListItem
import rx.functions.Action1

class WorkoutEditorResultAction(
    private val presenter: WorkoutEditorPresenter,
    private val caseIndex: Int
) : Action1<Any?> {

    override fun call(t: Any?) {
        when (caseIndex) {
            0 -> {
                // The creation event is logged only when the view reports a new workout, but the
                // dialog closes and the screen finishes either way.
                if (presenter.view.isWorkoutNew()) {
                    val analytics = AnalyticsParameterBuilder()
                    analytics.addParameter(AnalyticsParameterEvent.CONTENT_NAME, presenter.elraLor.name)
                    presenter.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_WORKOUT_CREATED, analytics)
                }
                presenter.view.hideDialog()
                presenter.view.finishAsSaved()
            }
            1 -> {
                presenter.modifyModePresenter.reset()
            }
            2 -> {
                presenter.modifyModePresenter.reset()
                // The emitted value must be a WorkoutEditorDayListItem; anything else, null
                // included, makes this cast throw.
                presenter.selectDay(t as WorkoutEditorDayListItem)
            }
            else -> {
                presenter.addDay()
                // dayNames is copied to a mutable list, given one empty name for the new day and
                // reassigned, so it grows by one in step with addDay; three names become four.
                val updatedNames = presenter.elraLor.dayNames.toMutableList()
                updatedNames.add("")
                presenter.elraLor.dayNames = updatedNames
                presenter.elraLor.updateModified()
            }
        }
    }
}
