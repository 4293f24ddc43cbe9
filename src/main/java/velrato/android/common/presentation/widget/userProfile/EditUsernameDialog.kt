/*
 * Lets the user change their username in a dialog prefilled from userDetails. Pressing OK hands
 * the typed text to updateUsername, which sets it on the current user from userMapper and sends
 * that whole user through the general update request. On success the listener is notified and the
 * dialog is dismissed. On failure it stays open for another try.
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
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.user.requester.UserRequester
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.Single

open class EditUsernameDialog @Inject constructor() : DialogFragment() {

    @Inject lateinit var userRequester: UserRequester
    @Inject lateinit var userMapper: UserMapper
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var userDetails: UserDetails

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
     * No trimming or length check is done, so an empty field is sent as an empty username.
     */
    open fun updateUsername(userName: String): Single<ApiResponse> {
        val user = userMapper.getCurrentUser()
        user.username = userName
        user.markDirty()
        return userRequester.updateUser(user).singleIoMain()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = this.activity!!
        @SuppressLint("InflateParams")
        val view = activity.layoutInflater.inflate(R.layout.dialog_edit_username, null)

        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
            .setTitle(R.string.user_profile_edit_username)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.dialog_button_ok, null)

        dialogView = builder.create()
        dialogView.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Showing the dialog before the lookups below makes it build its content and buttons, so
        // findViewById and getButton find them.
        dialogView.show()
        dialogView.findViewById<EditText>(R.id.input_username).setText(userDetails.username)

        // This replaces any filters from the layout. Because it is applied after setText, it does
        // not act on the prefilled name, only on text changed afterwards.
        dialogView.findViewById<EditText>(R.id.input_username).filters = arrayOf(CustomInputFilter(InputFilterType.ASCII))

        val btnOK = dialogView.getButton(AlertDialog.BUTTON_POSITIVE)
        // Replacing the OK button's own listener removes AlertDialog's automatic dismiss, so the
        // dialog closes only when the request succeeds.
        btnOK.setOnClickListener {
            val userName = dialogView.findViewById<EditText>(R.id.input_username).text.toString()
            updateUsername(userName).subscribe({
                listener?.onConfirmed()
                dismiss()
            }, {
                // The dialog stays open so the username can be changed and sent again.
            })
        }
        return dialogView
    }
}
