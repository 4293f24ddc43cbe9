/*
 * Provides a cardio exercise editor that inflates its layout, gets its keyboard, scroll and
 * lifecycle helpers by injection, and attaches focus and click listeners tagged with integer codes
 * to each input field. Hours, minutes and seconds are kept as mutable fields. `updateDuration`
 * clamps and carries them before passing a `Duration` to the `Listener`. The select closures wait
 * for `focusDelayMillis` before posting focus to a field, so changing it changes how long they
 * wait.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.AdjustResizeKeyboardScrollViewHelper
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.cardio_editor_view.view.*

/**
 * A View used for showing distance, speed and calories
 * to adjust a Cardio-related Exercise during an Activity
 */
class CardioEditorView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    companion object {
        const val INPUT_FIELD_NONE = 0
    }

    // Must be assigned before `updateDuration` runs, because reading an unset `lateinit` property
    // throws.
    lateinit var listener: Listener
    @Inject lateinit var softKeyboardController: SoftKeyboardController
    @Inject lateinit var keyboardHelper: AdjustResizeKeyboardScrollViewHelper
    @Inject lateinit var lifecycle: Lifecycle

    var hours: Int = 0
    var minutes: Int = 0
    var seconds: Int = 0

    var focusDelayMillis: Long = 200
    var editableData: ActivityEditableData? = null
    // Plain alias for `editableData`; getting and setting go straight through to it.
    var data: ActivityEditableData?
        get() = editableData
        set(value) {
            editableData = value
        }

    init {
        // Inflation must come first because the synthetic field accessors below look up their
        // views in this layout.
        View.inflate(context, R.layout.cardio_editor_view, this)

        Injector.viewComponent(this).inject(this)

        // Focus codes here are 3 for distance, 5 for speed and 4 for calories, while the click
        // codes below give speed 4 and calories 5.
        distance_input_text.onFocusChangeListener =
            CardioEditorFocusListener(this, 3)
        speed_input_text.onFocusChangeListener =
            CardioEditorFocusListener(this, 5)
        calories_input_text.onFocusChangeListener =
            CardioEditorFocusListener(this, 4)

        // Click codes run 0 to 6 in order: hours, minutes, seconds, distance, speed, calories and
        // rest.
        hours_input_background.setOnClickListener(CardioEditorClickListener(
            this, 0)
        )
        minutes_input_background.setOnClickListener(CardioEditorClickListener(
            this, 1)
        )
        seconds_input_background.setOnClickListener(CardioEditorClickListener(
            this, 2)
        )

        distance_input_background.setOnClickListener(CardioEditorClickListener(
            this, 3)
        )
        speed_input_background.setOnClickListener(CardioEditorClickListener(
            this, 4)
        )
        calories_input_background.setOnClickListener(CardioEditorClickListener(
            this, 5)
        )
        rest_value_input_background.setOnClickListener(CardioEditorClickListener(
            this, 6)
        )

        hours_text.onFocusChangeListener =
            CardioEditorFocusListener(this, 0)
        minutes_text.onFocusChangeListener =
            CardioEditorFocusListener(this, 1)
        seconds_text.onFocusChangeListener =
            CardioEditorFocusListener(this, 2)
    }

    fun updateDuration() {
        // A zero duration is raised to one second, so the reported `Duration` is never 0:00:00.
        if (hours == 0 && minutes == 0 && seconds == 0) {
            seconds = 1
        }

        // Each carry happens once and moves a single unit up; for example, 1h 10m 75s becomes 1h
        // 11m 15s. At 23:59, seconds over 59 are pinned to 59 instead of wrapping.
        if (seconds > 59) {
            minutes++
            if (hours == 23 && minutes > 59) {
                seconds = 59
            } else {
                seconds -= 60
            }
        }

        // Trace for 23:59:60: the seconds step sets minutes to 60 and seconds to 59. This step
        // raises hours to 24 and pins minutes at 59. The clamp below then brings hours back to 23,
        // giving 23:59:59.
        if (minutes > 59) {
            hours++
            if (hours > 23) {
                minutes = 59
            } else {
                minutes -= 60
            }
        }

        if (hours > 23) {
            hours = 23
        }

        // The adjusted fields stay on the view, so the next call starts from the clamped values.
        listener.onDurationChanged(Duration(hours, minutes, seconds, 0))
    }

    interface Listener {
        fun onCaloriesChanged(calories: Int)
        fun onDurationChanged(duration: Duration)
        fun onDistanceChanged(distance: Float)
        fun onRestClicked(position: Int)
        fun onSpeedChanged(speed: Float)
    }
}
