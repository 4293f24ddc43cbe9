/*
 * Shows a rounded dialog that pages through one card for each completed-habit state, with a dot
 * indicator only when there are several cards. The states go into the fragment arguments at
 * construction. onViewCreated reads them back, wraps each in a model and hands the list to a state
 * pager adapter on the child fragment manager. Confetti is added behind the content after a short
 * delay, and the OK button only dismisses.
 */
package velrato.android.features.habits.presentation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.extensions.runDelayed
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.dialog.RoundedCornerDialogFragment
import velrato.android.common.presentation.widget.confetti.ConfettiView
import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.features.habits.domain.HabitCompletedDialogListener
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.dialog_habit_goal_confirmation.*

class HabitCompletedDialog(val okClickedListener: OkDialog.OkClickedListener, val habitCompletedDialogStateList: List<HabitCompletedDialogState>) : RoundedCornerDialogFragment() {

    // The fragment manager recreates the dialog through this constructor (a rotation, a restored
    // process); its states come back from the arguments that the shown dialog kept.
    constructor() : this(HabitCompletedDialogListener(), emptyList())

    init {
        // Wrapped in an ArrayList because putSerializable needs a Serializable, and a plain List
        // type does not guarantee one.
        arguments = Bundle().apply { putSerializable(HABIT_DIALOG_STATES, ArrayList(habitCompletedDialogStateList)) }
    }

    // Assigned only inside the delayed callback below, and only if an activity is still attached
    // then, so reading it earlier throws.
    lateinit var confettiView: ConfettiView
    lateinit var habitCompletedDialogPagerAdapter: HabitCompletedDialogPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_habit_goal_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ok_button.setOnClickListener {
            dismiss()
        }

        // Each state becomes one page, in list order; an empty list gives a pager with no pages
        // and a hidden indicator.
        val dialogPages = ArrayList<HabitCompletedDialogModel>()
        (requireArguments().getSerializable(HABIT_DIALOG_STATES) as List<HabitCompletedDialogState>).forEach { dialogPages.add(HabitCompletedDialogModel(it)) }
        habitCompletedDialogPagerAdapter = HabitCompletedDialogPagerAdapter(childFragmentManager, dialogPages)
        view_pager.adapter = habitCompletedDialogPagerAdapter
        // With two or more pages the indicator is bound to the pager and starts on the first page.
        // With zero or one page it is set gone, so it takes no space.
        if (dialogPages.size > 1) {
            indicator.setViewPager(view_pager)
            indicator.setCurrentItem(0)
            indicator.setStrokeColor(resources.getColor(R.color.fg_text_primary))
            indicator.setFillColor(resources.getColor(R.color.fg_text_primary))
            indicator.setVisible()
        } else {
            indicator.setGone()
        }

        styleDialogView(habit_dialog, 90)
        // The 200 delay lets habit_dialog be laid out first, so its height is known when the
        // confetti view is sized to it. Adding the view at index 0 puts it beneath the other
        // children. If no activity is attached by then, no confetti is made.
        runDelayed({
            activity?.let {
                confettiView = ConfettiView(it.applicationContext, null)
                confettiView.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, habit_dialog.height)
                habit_dialog.addView(confettiView, 0)

                confettiView.start(null)
            }
        }, 200)

        (CommonInjector.getComponent(HabitViewComponent::class, view) as HabitViewComponent).inject(this)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        const val DEFAULT_INT = 0
        private const val HABIT_DIALOG_STATES = "habit_dialog_states"
    }
}
