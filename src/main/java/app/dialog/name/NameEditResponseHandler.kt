/*
 * Handles the result of either a name edit or a workout scheduling call, keeping the target and
 * two values its constructor received. The first constructor sets id 0 for an EditNameDialog with
 * first and last names, and the second sets id 1 for a ScheduleWorkoutPresenter with a list and a
 * Timestamp. The untyped fields are cast back by id in call, so they must match the constructor
 * that set that id.
 */
package app.dialog.name

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.widget.userProfile.EditNameDialog
import velrato.android.virtuagym.presentation.screen.workout.schedule.presenter.ScheduleWorkoutPresenter
import rx.functions.Action1

class NameEditResponseHandler : Action1<Any?> {
    private val id: Int
    private val target: Any
    private val firstValue: Any
    private val secondValue: Any

    constructor(target: EditNameDialog,firstValue:String, lastValue: String) {
        id=0
        this.target = target
        this.firstValue = firstValue
        this.secondValue = lastValue
    }

    constructor(target: ScheduleWorkoutPresenter,firstValue:List<*>,lastValue: Timestamp){
        id=1
        this.target=target
        this.firstValue=firstValue
        this.secondValue=lastValue
    }

    override fun call(result: Any?) {
        when(id){
            0 -> {
                target as EditNameDialog
                firstValue as String
                secondValue as String
                // The response is only type checked; none of its content is read.
                result as ApiResponse
                target.loadingDialog.dismiss()
                target.userDetails.setName(firstValue, secondValue)
                target.listener?.onConfirmed()
                target.dismiss()
            }
            else-> {
                target as ScheduleWorkoutPresenter
                firstValue as List<*>
                secondValue as Timestamp
                result as Pair<*,*>
                ScheduleWorkoutPresenter.handleScheduleResult(target,firstValue,secondValue,result)
            }
        }
    }
}
