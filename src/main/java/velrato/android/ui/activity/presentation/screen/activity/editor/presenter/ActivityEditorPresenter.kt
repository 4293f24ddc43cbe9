/*
 * Holds the editable state of one activity and applies the user's edits to it. A screen that
 * implements View assigns view and activityEditableData, which are both lateinit, before any
 * update method runs. Energy and speed edits are clamped, written into activityEditableData and
 * handed back through view.updateData. The set count decides whether the add-set button is shown.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor.presenter

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Energy
import velrato.android.common.data.unit.Velocity
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.base.Presenter
import javax.inject.Inject
import kotlin.math.min

class ActivityEditorPresenter @Inject constructor() : Presenter() {

    /**
     * Names the input that has focus, as reported by View.getFocusedInputField.
     */
    enum class InputFieldType {
        SET,
        REST,
        NOTE,
        WORKOUT_NOTE,
        PERSONAL_NOTE,
        DISTANCE,
        SPEED,
        DURATION,
        CALORIES
    }

    /**
     * Everything the presenter can ask of the screen; the screen implements this interface and is
     * stored in view.
     */
    interface View {

        fun showActivityData(activityEditableData: ActivityEditableData)

        fun updateData(activityEditableData: ActivityEditableData)

        fun getFocusedInputField(): ActivityEditorPresenter.InputFieldType?

        fun getActivityEditableData(): ActivityEditableData

        fun showFutureExplanation()

        fun updateDurationField()

        fun updateDistanceField()

        fun updateSpeedField()

        fun showPersonalNote(personalNote: String)

        fun showRestPicker(position: Int)

        fun showName(name: String)

        fun focusSet(position: Int)

        fun getSelectedSet(): Int

        fun showCardioEditor()

        fun completeActivity()

        fun showActivitySummary(activityToCompleteData: ActivityEditableData)

        fun showSpeedFields()

        fun showStrengthEditor()

        fun showAddSetButton()

        fun hideAddSetButton()

        fun setDifficulty(difficulty: Difficulty)

        fun setAmountLabel(timeBased: Boolean)

        fun focusPersonalNote()

        fun dismiss()

        fun setInitialSliderType(timeBased: Boolean)

        fun showThumbnail(imageUrl: String?, isCardio: Boolean)

        fun showDistanceFields()

        fun showWorkoutNote(note: String)

        fun selectDuration()

        fun showSets(activityEditableData: ActivityEditableData)

        fun selectDistance()

        fun selectSpeed()

        fun showCaloriesFields()

        fun clearInputFocus()
    }

    /**
     * position is only another name for setIndex.
     */
    class SetSelectionState(val setIndex: Int, val weightSelected: Boolean) {
        val position: Int
            get() = setIndex
    }

    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var activityCalorieCalculator: ActivityCalorieCalculator
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    var setSelectionState : SetSelectionState? = null
    lateinit var activityEditableData : ActivityEditableData
    var selectionActive = false
    lateinit var view : View

    fun updateNote(note: String) {
        // Only stores the text; unlike updateEnergy and updateSpeed, it does not call
        // view.updateData.
        activityEditableData.personalNote = note
    }

    /**
     * Example: 6200 becomes 5000, and 300 stays 300.
     */
    fun updateEnergy(caloriesBurned: Int) {
        // Burned calories are capped at 5000
        val burned = min(caloriesBurned, 5000)
        // Keeps the existing energy unit, so energy must already be non-null or the !! throws.
        activityEditableData.energy = Energy(burned.toFloat(), activityEditableData.energy!!.unit)
        view.updateData(activityEditableData)
    }

    fun updateSpeed() {
        // Speed per hour from distance and duration in seconds, capped at 80
        val durationInSeconds = activityEditableData.duration.getTotalSeconds()
        // Example: a distance of 5 over 1800 s gives 5 / 1800 * 3600 = 10. Zero duration with a
        // positive distance gives infinity, which is capped to 80. Zero over zero gives NaN, which
        // min passes through and the next line turns into 0.
        val speedInHour = min(activityEditableData.distance.value / durationInSeconds * 3600, 80f)
            .let { if (it.isNaN()) 0f else it }
        // Keeps the existing speed unit; only the value changes.
        activityEditableData.speed = Velocity(speedInHour, activityEditableData.speed.unit)
        view.updateData(activityEditableData)
    }

    fun updateMaxSetsState() {
        // With 4 sets the button is shown; from 5 sets on it is hidden.
        if (activityEditableData.sets.size < 5) {
            view.showAddSetButton()
        } else {
            view.hideAddSetButton()
        }
    }

}
