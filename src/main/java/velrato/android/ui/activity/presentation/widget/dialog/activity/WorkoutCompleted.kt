/*
 * Builds and shows an alert dialog that summarises a finished workout from two int arguments,
 * total_calories and total_duration, which the minutes math treats as seconds. onCreateDialog
 * inflates the layout, shows the dialog, fills in the views and stores the dialog in dialogView.
 * onStart later uses dialogView to run the entrance animation, so it relies on onCreateDialog
 * having run first. Cancelling the dialog dismisses it with state loss allowed.
 */
package velrato.android.ui.activity.presentation.widget.dialog.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import velrato.android.common.extensions.setGone
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.ui.activity.presentation.widget.workoutcomplete.WorkoutCompletedView
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Shows a summary of the finished workout (calories and time).
 */
class WorkoutCompleted : DialogFragment() {
    /**
     * Set only in onCreateDialog; because it is lateinit, reading it before then throws.
     */
    lateinit var dialogView: AlertDialog

    override fun onCancel(dialog: DialogInterface) {
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InjectorActivityUI.fragmentComponent(this).injectWorkoutCompleted(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        val inflater = activity.layoutInflater
        val dialogContentView = inflater.inflate(R.layout.dialog_workout_completed, null)

        val builder = AlertDialog.Builder(activity)
        builder.setView(dialogContentView)
        dialogView = builder.create()
        dialogView.window!!.setGravity(Gravity.CENTER)
        // The lookups below run after show(), once the content view given to setView has been
        // installed in the dialog.
        dialogView.show()

        val totalCalories = arguments!!.getInt("total_calories")
        // Zero or negative calories hide both the value and its label instead of showing a zero
        // amount.
        if (totalCalories > 0) {
            val caloriesView = dialogView.findViewById<TextView>(R.id.calories_total)
            caloriesView.text = getString(R.string.calories_as_unit_short, totalCalories)
        } else {
            val caloriesLabelView = dialogView.findViewById<TextView>(R.id.calories_total_label)
            caloriesLabelView.setGone()
            val caloriesView = dialogView.findViewById<TextView>(R.id.calories_total)
            caloriesView.setGone()
        }

        val durationView = dialogView.findViewById<TextView>(R.id.time_total)
        val duration = arguments!!.getInt("total_duration")
        // Rounds seconds to the nearest minute. For 89 s the sum is 1.48 + 0.5 = 1.98, which gives
        // 1 minute; for 90 s it is exactly 2.0, which gives 2 minutes.
        val minutes = (duration / 60f + 0.5).toInt()
        durationView.text = resources.getQuantityString(R.plurals.duration_minutes, minutes, minutes)

        val dismissButtonView = dialogView.findViewById<BrandAwareRaisedButton>(R.id.button_dismiss)
        dismissButtonView.setOnClickListener(MultiViewClickListener(this))

        return dialogView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Lets a tap outside the dialog cancel it, and onCancel turns that cancel into a dismiss.
        dialog?.setCanceledOnTouchOutside(true)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialogView.findViewById<WorkoutCompletedView>(R.id.workout_complete_view).animateEntrance()
    }

    interface WorkoutFinishedListener {
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
