/*
 * Lets the user report an item of a given type by typing a reason into a text dialog, then posts
 * the report and shows the outcome in a message dialog. report first builds a callback. The
 * dialog's OK handler checks the input and passes the reason to that callback, which sends the
 * request in the presenter's coroutine scope.
 */
package velrato.android.virtuagym.domain.reporting

import android.app.Dialog
import android.content.Context
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.api.report.requestbody.ReportRequestBody
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.edittext.BrandAwareEditText
import velrato.android.virtuagym.presentation.widget.dialog.EditTextDialog
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class ReportPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var apiClient: RetrofitApiClient

    /**
     * Each id is the string sent as the report type in the request body.
     */
    enum class Type(val id: String) {
        USER("user"),
        MESSAGE("message"),
        UPDATE("update"),
        COMMENT("comment")
    }

    fun report(type: Type, userId: Long) {
        val callback = { reason: String ->
            scope.launch {
                try {
                    val requestBody = ReportRequestBody(type.id, userId.toString(), reason)
                    val response = apiClient.reportApi.postReport(requestBody)
                    // A failed HTTP response shows the response's own status message, and a
                    // successful one shows a fixed success text.
                    if (!response.isSuccessful) {
                        dialogFactory.createMessageDialog(response.message()).show()
                    } else {
                        dialogFactory.createMessageDialogFromResource(R.string.dialog_report_successful).show()
                    }
                } catch (t: Throwable) {
                    // Any throwable from building or sending the request ends in the same
                    // network-required message, whatever its cause.
                    dialogFactory.createMessageDialogFromResource(R.string.error_action_requires_network).show()
                }
            }
            Unit
        }

        val dialog = EditTextDialog(context, object : OkCancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }

            override fun onOkClicked(dialog: Dialog?) {
                val input = (dialog as EditTextDialog).findViewById<BrandAwareEditText>(R.id.input).text.toString()
                // Blank or whitespace-only input keeps the dialog open and puts an error on the
                // field instead of sending anything.
                if (input.isBlank()) {
                    val errorMessage = context.getString(R.string.dialog_report_reason_empty)
                    dialog.findViewById<BrandAwareEditText>(R.id.input).error = errorMessage
                } else {
                    callback(input)
                    // The callback only launches the coroutine, so the dialog closes without
                    // waiting for the request to finish.
                    dialog.dismiss()
                }
            }
        }).apply {
            positiveText = context.getString(R.string.done)
            setTitle(R.string.report)
            // The reason is limited to 255 characters and the input to 10 lines.
            maxLength = 255
            maxLines = 10
            hint = context.getString(R.string.dialog_report_description)
        }

        dialog.show()
    }
}
