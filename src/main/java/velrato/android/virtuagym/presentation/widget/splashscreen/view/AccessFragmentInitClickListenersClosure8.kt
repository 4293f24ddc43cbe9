/*
 * On each click, builds a message dialog from the facebook_forgot_password_message string through
 * the fragment's dialog factory and shows it.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.view.View
import velrato.android.virtuagym.pro.lasalle45.R

internal class AccessFragmentInitClickListenersClosure8(private val fragment: AccessFragment): (View) -> Unit {

    override fun invoke(view: View) =
        fragment.dialogFactory.createMessageDialogFromResource(R.string.facebook_forgot_password_message).show()
}
