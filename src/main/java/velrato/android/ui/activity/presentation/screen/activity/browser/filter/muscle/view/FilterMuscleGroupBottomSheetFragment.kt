/*
 * Shows a bottom sheet where the user either picks one muscle group or clears the choice, reports
 * it to a Listener and then closes. The caller must set listener, and may set selectedMuscleGroup,
 * before the view is created. Otherwise the sheet closes itself at once. onViewCreated injects the
 * presenter, sets up the toolbar and click handlers, and registers the fragment as the presenter's
 * view. It then highlights the preselected group. Every action is routed through presenter.view,
 * which is this fragment.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.presentation.widget.bottomsheet.BottomSheetBehaviorConfigurator
import velrato.android.common.presentation.widget.bottomsheet.CustomBottomSheetDialog
import velrato.android.logging.Logger
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.browser.filter.muscle.presenter.FilterMuscleGroupPresenter
import velrato.android.ui.activity.presentation.widget.musclegroup.presenter.SelectMuscleGroupPresenter
import velrato.android.ui.activity.presentation.widget.musclegroup.view.RotatingSelectMuscleGroupView
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class FilterMuscleGroupBottomSheetFragment : BottomSheetDialogFragment(), FilterMuscleGroupPresenter.View {
    interface Listener {
        fun onSelected(muscleGroupKey: String?, muscleGroupName: String?)
    }

    lateinit var listener: Listener
    /**
     * Exposed as a plain field so callers can set the preselected key directly. A null key means
     * nothing is highlighted at first.
     */
    @JvmField
    var selectedMuscleGroup: String? = null

    @Inject
    lateinit var presenter: FilterMuscleGroupPresenter

    override fun selectMuscleGroup(muscleGroupKey: String?) {
        // view!! throws if this is called before the view exists or after it is destroyed.
        view!!.findViewById<RotatingSelectMuscleGroupView>(R.id.select_muscle_group).presenter.updateHighlight(muscleGroupKey)
    }

    override fun returnSelection(muscleGroupKey: String?, muscleGroupName: String?) {
        listener.onSelected(muscleGroupKey, muscleGroupName)
        // Allows state loss so that closing does not throw when the selection arrives after the
        // host's state is saved.
        dismissAllowingStateLoss()
    }

    override fun getSelectedMuscleGroup(): String? {
        return selectedMuscleGroup
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext()).apply {
            setOnShowListener(BottomSheetBehaviorConfigurator.confirmationSetup)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_muscle_filter_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is not kept in the saved state, so a sheet recreated by the system has
        // none. It closes instead of failing later on a selection.
        if (!::listener.isInitialized) {
            Logger.debug("setup() was not called or fragment was GC'ed")
            dismissAllowingStateLoss()
            return
        }
        // Injection comes after the check, so the presenter is only set up when the sheet stays
        // open.
        InjectorActivityUI.fragmentComponent(this).injectFilterMuscleGroupBottomSheetFragment(this)
        view.findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
        view.findViewById<Toolbar>(R.id.toolbar).title = resources.getString(R.string.activity_filter_muscle_group_title)
        view.findViewById<View>(R.id.top_action_text).setOnClickWithDefaultDelay {
            // Clearing removes the highlight and passes a null key and name to the listener.
            presenter.view.selectMuscleGroup(null)
            presenter.view.returnSelection(null, null)
        }
        // Tapping a group returns it right away and closes the sheet. There is no separate confirm
        // step.
        view.findViewById<RotatingSelectMuscleGroupView>(R.id.select_muscle_group).muscleGroupClickedListener = (object : SelectMuscleGroupPresenter.MuscleGroupClickedListener {
            override fun onMuscleGroupClicked(muscleGroupKey: String?, muscleGroupName: String?) {
                presenter.view.returnSelection(muscleGroupKey, muscleGroupName)
            }
        })
        view.findViewById<View>(R.id.select_muscle_group).applyTopInsets()
        // This must come before the next line, which reads presenter.view to apply the initial
        // highlight.
        presenter.view = this
        presenter.view.selectMuscleGroup(presenter.view.getSelectedMuscleGroup())
    }

}
