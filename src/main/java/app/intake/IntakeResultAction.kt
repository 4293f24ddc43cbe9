/*
 * Handles the results of the intake screen's asynchronous calls, and the integer type decides how
 * each value is cast and applied. Medical-info results are cached on the presenter and shown in
 * its view, while a numeric result only closes the activity. The last case filters the goal
 * options and selects the main goal in the view.
 */
package app.intake

import android.util.Pair
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.domain.model.goal.Goal
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.presenter.IntakePresenter
import velrato.android.virtuagym.presentation.screen.coach.client.goal.CoachClientGoalInteractor
import rx.functions.Action1

class IntakeResultAction(
    val presenter: IntakePresenter,
    val type: Int
) : Action1<Any?> {
    override fun call(value: Any?) {
        when (type) {
            0 -> {
                val info = value as MedicalInfo?
                presenter.questionnaireInfo = info
                if (info != null) {
                    // The questionnaire is mandatory only when the value equals the string "1".
                    // Any other value, including null, gives false.
                    presenter.view.setMandatoryQuestionnaire(info.value == "1")
                }
            }
            1 -> {
                value as Number?
                presenter.navigator.finishActivity()
            }
            2 -> {
                val info = value as MedicalInfo?
                presenter.mainGoalInfo = info
                presenter.view.setMainGoalDescription(info?.value)
            }
            else -> {
                // Any type other than 0, 1 and 2 expects a pair of goals and a client goal, so a
                // value of another class throws ClassCastException.
                val goalPair = value as Pair<Iterable<Goal>, CoachClientGoalInteractor.CoachClientGoal?>
                val first: Iterable<Goal> = goalPair.first
                val second = goalPair.second
                presenter.coachClientGoal = second

                // Keep active goals and the client's current main goal
                val list = ArrayList<Goal>()
                for (goal in first) {
                    // The current main goal is kept even if inactive, so it stays selectable;
                    // a client goal without a goal keeps only active goals.
                    if ((second?.goal != null && goal.id == second.goal.id) || goal.enabled) {
                        list.add(goal)
                    }
                }
                presenter.goalOptions = list
                presenter.view.setGoalOptions(list.toList())

                val goal = second?.goal
                if (goal != null) {
                    // Position 0 is what the else branch selects when there is no goal, so option
                    // positions start at 1. For example, the second goal in the list selects 2,
                    // and a goal missing from the list (index -1) also selects 0.
                    presenter.view.setSelectedMainGoal(presenter.goalOptions.indexOf(goal) + 1)
                    presenter.view.setMainGoalText(goal.name)
                } else {
                    presenter.view.setSelectedMainGoal(0)
                    presenter.view.clearMainGoalText()
                }
            }
        }
    }
}
