package velrato.android.common.presentation.widget.confirmation.view

import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import velrato.android.common.extensions.hideKeyboard
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.StrengthActivityEditorActivity
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.TrainingDetailsDorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.musclegroup.view.RotatingSelectMuscleGroupView
import velrato.android.virtuagym.presentation.screen.activity.editor.view.ActivityEditorActivity
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerPageFragment
import velrato.android.virtuagym.presentation.screen.club.finder.view.DragAndTapGestureDetector
import velrato.android.virtuagym.presentation.screen.settings.training.view.TrainingSettingsActivity
import velrato.android.virtuagym.presentation.screen.training.onboarding.view.TrainingDetailsOnboardingActivity

/**
 * Touch listener shared by several views; the constructor used decides what a touch does:
 * lift a linked row for dragging, pick a muscle group on the body map, hide the keyboard when a
 * form is scrolled, hold a scroll view still while a selector is dragged, or hand the touch to a
 * gesture detector.
 */
class SwitchingTouchListener private constructor(private val kind: Int, private val target: Any) : View.OnTouchListener {

    constructor(holder: TrainingDetailsDorteNorItemViewHolder) : this(0, holder)
    constructor(view: RotatingSelectMuscleGroupView) : this(1, view)
    constructor(activity: ActivityEditorActivity) : this(2, activity)
    constructor(activity: StrengthActivityEditorActivity) : this(2, activity)
    constructor(fragment: ActivityPlayerPageFragment) : this(2, fragment)
    constructor(activity: TrainingDetailsOnboardingActivity) : this(2, activity)
    constructor(activity: TrainingSettingsActivity) : this(3, activity)
    constructor(detector: DragAndTapGestureDetector) : this(4, detector)

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    (target as TrainingDetailsDorteNorItemViewHolder).onItemLifted()
                }
                return false
            }
            1 -> {
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    selectMuscleGroupAt(target as RotatingSelectMuscleGroupView, view as ImageView, event)
                }
                return true
            }
            2 -> {
                if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                    view.hideKeyboard()
                }
                return false
            }
            3 -> return (target as TrainingSettingsActivity).densitySelectorOpen
            else -> return (target as DragAndTapGestureDetector).onTouchEvent(event)
        }
    }

    /**
     * The touch image is a colour map of the body: the colour under the finger names the muscle
     * group (the presenter's colour tables map "#RRGGBB" to the group key).
     */
    private fun selectMuscleGroupAt(musclesView: RotatingSelectMuscleGroupView, touchImage: ImageView, event: MotionEvent) {
        val bitmap = (touchImage.drawable as? BitmapDrawable)?.bitmap ?: return
        val x = (event.x * bitmap.width / touchImage.width).toInt()
        val y = (event.y * bitmap.height / touchImage.height).toInt()
        if (x !in 0 until bitmap.width || y !in 0 until bitmap.height) return
        val colour = String.format("#%06X", 0xFFFFFF and bitmap.getPixel(x, y))
        val presenter = musclesView.presenter
        val colours = if (presenter.isFrontVisible) presenter.frontColours else presenter.backColours
        val key = colours.entries.firstOrNull { it.key.equals(colour, ignoreCase = true) }?.value ?: return
        presenter.updateHighlight(key)
        musclesView.muscleGroupClickedListener.onMuscleGroupClicked(key, presenter.muscleGroupNames[key])
    }
}
