/*
 * Lets the user change the account email in a dialog prefilled from stored preferences. Pressing
 * OK sends the typed address to updateEmail, which sets it on the current user from userMapper and
 * calls the requester's email-specific update. Only a successful response notifies listener and
 * dismisses the dialog. A failure keeps it on screen. The dialog is shown inside onCreateDialog so
 * that its field and OK button exist before they are configured.
 */
package velrato.android.common.presentation.widget.userProfile

import android.annotation.SuppressLint
import velrato.android.common.extensions.singleIoMain
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.api.user.requester.UserRequester
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.Single

open class EditUserEmailDialog @Inject constructor() : DialogFragment() {

    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var userRequester: UserRequester
    @Inject lateinit var userMapper: UserMapper
    @Inject lateinit var dialogFactory: DialogFactory

    var listener: Listener? = null
    lateinit var loadingDialog: LoadingDialog
    lateinit var dialogView: AlertDialog

    interface Listener {
        fun onConfirmed()
    }

    companion object {
        @JvmField
        val REQUEST_CODE = 0
    }

    /**
     * Sets the address, marks the user dirty and calls updateUserEmail, not the general updateUser
     * used by the name and username dialogs.
     */
    open fun updateEmail(email: String): Single<ApiResponse> {
        val user = userMapper.getCurrentUser()
        user.email = email
        user.markDirty()

        return userRequester.updateUserEmail(user).singleIoMain()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment has no activity.
        val activity = this.activity!!
        @SuppressLint("InflateParams")
        val view = activity.layoutInflater.inflate(R.layout.dialog_edit_email, null)

        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
            .setTitle(R.string.user_profile_edit_email)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.dialog_button_ok, null)

        dialogView = builder.create()
        dialogView.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialogView.show()
        dialogView.findViewById<EditText>(R.id.input_email).setText(VelratoAppBase.prefs.email)
        // Assigning filters replaces any set in the layout. Because setText ran first, the
        // prefilled text is not filtered. For example, a stored 70-character address is shown
        // whole, but the length filter then rejects every insertion until the text is shorter than
        // 60.
        dialogView.findViewById<EditText>(R.id.input_email).filters = arrayOf(CustomInputFilter(InputFilterType.EMAIL), InputFilter.LengthFilter(60))

        val btnOK = dialogView.getButton(AlertDialog.BUTTON_POSITIVE)
        // Putting the listener on the button itself removes AlertDialog's dismiss-on-click
        // handling. OK closes the dialog only when the request succeeds, while Cancel, with its
        // null listener, still dismisses it.
        btnOK.setOnClickListener {
            val email = dialogView.findViewById<EditText>(R.id.input_email).text.toString()
            updateEmail(email).subscribe({
                listener?.onConfirmed()
                dismiss()
            }, {
                // The dialog stays open so the address can be corrected or sent again.
            })
        }
        return dialogView
    }
}
