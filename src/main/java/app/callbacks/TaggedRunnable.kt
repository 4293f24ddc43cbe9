/*
 * Runs one of two UI updates on an activity, chosen by the kind its constructor sets: animating
 * the activity title's scale, or syncing a select-all checkbox and its label to a boolean.
 * Construction and execution are separate, so the change is applied only when run is called.
 */
package app.callbacks

import velrato.android.common.extensions.valueIfTrue
import android.widget.TextView

import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerActivity
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.pro.lasalle45.R

import training.details.ActivityCheckedChangeListener

class TaggedRunnable private constructor(val kind: Int, val target: Any, val argument: Boolean) : Runnable {
    constructor(target: TrainingDetailsActivity, argument: Boolean) : this(3, target, argument)

    constructor(argument: Boolean, target: ActivityPlayerActivity) : this(2, target, argument)

    override fun run() {
        // Kind 2 is the title animation; every other kind, 3 included, falls to the checkbox
        // branch.
        when (this.kind) {
            2 -> {
                val zoomedIn = this.argument
                val activity = this.target as ActivityPlayerActivity

                // If valueIfTrue gives null, the title is scaled to 1.12f; otherwise the returned
                // 1f is used.
                val scaleValue = valueIfTrue(zoomedIn, 1f) ?: 1.12f
                // Animates over 200 ms with no start delay and also moves the title back to zero
                // vertical translation.
                activity.findViewById<TextView>(R.id.activity_title).animate()
                        .translationY(0f)
                        .scaleX(scaleValue)
                        .scaleY(scaleValue)
                        .setStartDelay(0)
                        .setDuration(200)
                        .start()
            }
            else -> {
                val isSelected = this.argument
                val activity = this.target as TrainingDetailsActivity

                // The listener is detached while the state is set so that it does not fire
                activity.findViewById<BrandAwareCheckBox>(R.id.select_all_checkbox).setOnCheckedChangeListener(null)
                activity.findViewById<BrandAwareCheckBox>(R.id.select_all_checkbox).isChecked = isSelected
                // A listener built from the activity is attached only after the state is set, so
                // later user taps are handled again.
                activity.findViewById<BrandAwareCheckBox>(R.id.select_all_checkbox).setOnCheckedChangeListener(ActivityCheckedChangeListener(activity))

                // The label names the opposite action: when everything is selected it offers
                // deselect all.
                if (isSelected) {
                    activity.findViewById<TextView>(R.id.select_all_label).text = activity.getString(R.string.deselect_all)
                } else {
                    activity.findViewById<TextView>(R.id.select_all_label).text = activity.getString(R.string.select_all)
                }
            }
        }
    }
}
