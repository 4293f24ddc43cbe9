/*
 * Reports a weight-input click as a set-value click at the row's position to the row's listener,
 * if there is one.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor.view

import android.view.View

internal class StrengthSetRowViewInitWeightInputClickListenersClosure2(
    private val rowView: StrengthSetRowView
) : (View) -> Unit {

    override fun invoke(view: View) {
        rowView.listener?.onSetValueClicked(rowView.position)
    }
}
