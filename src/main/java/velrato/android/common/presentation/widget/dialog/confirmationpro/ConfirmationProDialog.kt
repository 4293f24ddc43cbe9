/*
 * Fragment-based, rounded-corner pro confirmation dialog. Its get-started button and its
 * cancellation are forwarded to the OkCancelDialog.Listener supplied in the constructor. Showing
 * it replaces any fragment already tagged proConfirmationDialog in the same transaction and adds
 * an entry to the back stack.
 */
package velrato.android.common.presentation.widget.dialog.confirmationpro

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import velrato.android.common.presentation.dialog.RoundedCornerDialogFragment
import velrato.android.common.presentation.widget.button.GradientButton
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R

class ConfirmationProDialog(val confirmationListener: OkCancelDialog.Listener) :
        RoundedCornerDialogFragment() {

    companion object {
        const val REQUEST_CODE: Int = 0
    }

    /**
     * Removing a previous fragment with the same tag in the same transaction keeps at most one
     * copy on screen. The back stack entry lets the back button pop it. Exceptions thrown while
     * showing are logged rather than propagated.
     */
    fun showConfirmationDialog(activity: FragmentActivity) {
        try {
            with (activity.supportFragmentManager) {
                val fragmentTransaction = beginTransaction()
                val prev = findFragmentByTag("proConfirmationDialog")
                if (prev != null) {
                    fragmentTransaction.remove(prev)
                }
                fragmentTransaction.addToBackStack(null)
                show(fragmentTransaction, "proConfirmationDialog")
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        // The listener receives the fragment's own Dialog rather than the interface argument, and
        // it runs before the superclass handles the cancellation.
        confirmationListener.onCancelClicked(dialog)
        super.onCancel(dialogInterface)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_confirmation_pro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val getStartedButton : GradientButton = requireView().findViewById(R.id.get_started_button)
        // Tapping the button only notifies the listener; closing the dialog is left to the
        // listener.
        getStartedButton.setOnClickListener { confirmationListener.onOkClicked(dialog) }
        val customDialogView = requireView().findViewById<View>(R.id.custom_dialog)
        styleDialogView(customDialogView, 90)
        super.onViewCreated(view, savedInstanceState)
    }

}
