/*
 * Callback that looks up the password field by its id on each call and selects all of its text, so
 * typing replaces it.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText

import velrato.android.virtuagym.pro.lasalle45.R

internal class CmaAccessActivityInitEmailFieldClosure(private val activity: CmaAccessActivity) : Function0<Unit> {
    override operator fun invoke() {
        activity.findViewById<RoundedCornersInputEditText>(R.id.password).editText.selectAll()
    }
}
