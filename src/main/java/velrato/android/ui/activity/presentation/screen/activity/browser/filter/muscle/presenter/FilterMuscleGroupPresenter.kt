/*
 * Holds the view reference for the muscle group filter and defines what that view must offer:
 * highlighting a group, returning a choice and giving the preselected key.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.presenter

import velrato.android.common.presentation.base.Presenter

import javax.inject.Inject

class FilterMuscleGroupPresenter @Inject constructor() : Presenter() {

    /**
     * The fragment assigns itself here in onViewCreated. Any access before that throws, because
     * the property is lateinit.
     */
    lateinit var view: View

    interface View {
        fun selectMuscleGroup(muscleGroupKey: String?)
        fun returnSelection(muscleGroupKey: String?, muscleGroupName: String?)
        fun getSelectedMuscleGroup(): String?
    }
}
