/*
 * Shows the habit introduction as a rounded dialog whose OK button dismisses it. Every dismissal,
 * by the button or otherwise, reports to okClickedListener before the base class handles it. The
 * component lookup and injection run after the click listener is set and before the base
 * onViewCreated.
 */
package velrato.android.features.habits.presentation.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.dialog.RoundedCornerDialogFragment
import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.features.habits.domain.HabitCompletedDialogListener
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.dialog_habit_introduction.*

class HabitIntroductionDialog(val okClickedListener: OkDialog.OkClickedListener) : RoundedCornerDialogFragment() {

    // The fragment manager recreates the dialog through this constructor (a rotation, a restored
    // process); the listener of the shown dialog is gone, so a dismissal then only closes it.
    constructor() : this(HabitCompletedDialogListener())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_habit_introduction, container, false)
    }

    // onDismiss runs for any dismissal, so the listener fires on a back press or an outside touch
    // too, not only on OK. It passes getDialog() rather than the dialog argument.
    override fun onDismiss(dialog: DialogInterface) {
        okClickedListener.onOkClicked(getDialog())
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only dismisses; the listener call comes from onDismiss, so it is not made twice.
        ok_button.setOnClickListener {
            dismiss()
        }

        styleDialogView(habit_dialog, 90)

        (CommonInjector.getComponent(HabitViewComponent::class, view) as HabitViewComponent).inject(this)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
