/*
 * Stores the skill spinner's index selection in the presenter by pairing each selected index with
 * the CoachSkill constant at the same position in CoachSkill.values(). Whenever the stored list
 * ends up empty, the spinner selection is also cleared.
 */
package velrato.android.virtuagym.presentation.screen.coach.professionalprofile.view

import velrato.android.coaching.domain.model.coachprofile.CoachSkill
import velrato.android.virtuagym.presentation.widget.spinner.MultiSelectSpinner

class ProfessionalProfileEditorActivityInitSkillsSpinnerClosure2(
    val activity: ProfessionalProfileEditorActivity
) : MultiSelectSpinner.OnMultipleItemsSelectedListener {

    /**
     * Clears only when no skills are stored, so an earlier non-empty list stays as it is.
     */
    override fun onNothingSelected() {
        if (activity.presenter.skills.isEmpty()) {
            activity.presenter.view.clearSkillSelection()
        }
    }

    override fun onIndicesSelected(indices: List<Int>) {
        activity.presenter.skills = ArrayList()
        if (indices.isNotEmpty()) {
            // Skills follow enum order, not index order: indices [2, 0] add the first and then the
            // third constant. A repeated index adds its constant once, and an index with no
            // constant adds nothing.
            for ((i, coachSkill) in CoachSkill.values().withIndex()) {
                if (indices.contains(i)) {
                    activity.presenter.skills += coachSkill
                }
            }
        }

        // An empty selection also clears the spinner and is still stored, so skills stays empty.
        if (activity.presenter.skills.isEmpty()) {
            activity.presenter.view.clearSkillSelection()
        }
    }

    override fun onStringsSelected(strings: List<String>) {
        // Selection is handled through onIndicesSelected
    }
}
