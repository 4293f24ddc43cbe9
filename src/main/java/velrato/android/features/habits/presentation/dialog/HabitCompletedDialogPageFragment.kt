/*
 * Shows one page of the completed-habit dialog. newInstance stores a model in the fragment
 * arguments, and onViewCreated reads it back to set the title, description and icon. Because the
 * model lives in arguments rather than a field, the pager can recreate the page from saved state
 * without extra code.
 */
package velrato.android.features.habits.presentation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.fragment_habit_pager.*

/***
 * Responsible for defining the pager UI for the HabitCompletedDialog.
 * Will operate with the HabitCompletedDialogModel used to construct it, to assign title/descriptions/images to its views.
 */
class HabitCompletedDialogPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_habit_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the model are missing, the layout keeps its default content. The ?.
        // calls below also skip any view that the layout does not contain.
        val habitCompletedDialogModel = arguments?.getSerializable(HABIT_DIALOG_PAGE) as HabitCompletedDialogModel?

        habitCompletedDialogModel?.let { model ->
            pager_title?.setText(model.titleId)
            pager_description?.setText(model.descriptionId)
            confirmation_icon?.setImageResource(model.iconResId)
        }
    }

    companion object {
        private const val HABIT_DIALOG_PAGE = "habit_dialog_page"

        fun newInstance(page: HabitCompletedDialogModel): Fragment {
            val args = Bundle()
            // Each page's model travels alone in its own bundle, so a page never depends on the
            // adapter's list once it is created.
            args.putSerializable(HABIT_DIALOG_PAGE, page)
            val fragment = HabitCompletedDialogPageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
