/*
 * Lets the signed-in user change their first and last name in a dialog prefilled from stored
 * preferences. Pressing OK passes both fields to updateName, which writes them onto the current
 * user from userMapper and sends that user through userRequester. Only a successful response
 * notifies listener and dismisses the dialog. A failed one leaves the dialog open. onCreateDialog
 * shows the dialog before it fills the fields and takes the OK button.
 */
package velrato.android.common.presentation.widget.userProfile

import android.annotation.SuppressLint
import velrato.android.common.extensions.singleIoMain
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.user.requester.UserRequester
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.Single

open class EditNameDialog @Inject constructor() : DialogFragment() {

    @Inject lateinit var userRequester: UserRequester
    @Inject lateinit var userMapper: UserMapper
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var userDetails: UserDetails

    /**
     * Optional callback. While it is null, a successful save only dismisses the dialog.
     */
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
     * The strings are used exactly as typed. There is no trimming or empty check, so blank fields
     * are sent as blank names.
     */
    open fun updateName(firstName: String, lastName: String): Single<ApiResponse> {
        val user = userMapper.getCurrentUser()
        user.firstName = firstName
        user.markDirty()
        user.lastName = lastName
        user.markDirty()

        return userRequester.updateUser(user).singleIoMain()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity.
        val activity = this.activity!!
        @SuppressLint("InflateParams")
        val view = activity.layoutInflater.inflate(R.layout.dialog_edit_name, null)

        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
            .setTitle(R.string.user_profile_edit_name)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.dialog_button_ok, null)

        dialogView = builder.create()
        dialogView.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Showing the dialog here makes it build its content and buttons, so the findViewById and
        // getButton calls below find them.
        dialogView.show()

        dialogView.findViewById<EditText>(R.id.input_firstname).setText(VelratoAppBase.prefs.getString("profile.firstname"))

        dialogView.findViewById<EditText>(R.id.input_lastname).setText(VelratoAppBase.prefs.getString("profile.lastname"))

        val btnOK = dialogView.getButton(AlertDialog.BUTTON_POSITIVE)
        // Setting the listener on the button itself replaces AlertDialog's handler, which
        // dismisses on every click. OK therefore closes the dialog only in the success branch,
        // while Cancel, with its null listener, still closes it.
        btnOK.setOnClickListener {
            val firstName = dialogView.findViewById<EditText>(R.id.input_firstname).text.toString()
            val lastName = dialogView.findViewById<EditText>(R.id.input_lastname).text.toString()
            updateName(firstName, lastName).subscribe({
                listener?.onConfirmed()
                dismiss()
            }, {
                // The dialog stays open.
            })
        }
        return dialogView
    }
}
