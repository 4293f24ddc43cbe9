/*
 * Builds the app's dialogs against one injected activity and applies the brand accent colour where
 * a dialog exposes it. Each create method constructs and configures a dialog and returns it
 * without showing it, so the caller decides when to call show. The prompt builders attach a
 * listener whose confirm handler does nothing. Field injection must have run before any create
 * call, since each one reads the lateinit activity. createTrackedDialog yields a second factory
 * bound to another activity that shares this one's accent colour and resource retriever.
 */
package velrato.android.common.presentation.widget.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import velrato.android.common.data.unit.DistanceUnit
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.dialog.date.DatePickerDialog
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.dialog.message.MessageDialog
import velrato.android.common.presentation.widget.dialog.prompt.PromptDialog
import velrato.android.common.presentation.widget.dialog.unit.UnitPickerDialog
import javax.inject.Inject

class DialogFactory @Inject constructor() {
    /**
     * Owner of every dialog this factory creates; it also resolves string resources where a method
     * looks text up itself.
     */
    @Inject lateinit var activity: Activity
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var velocityUnit: VelocityUnit
    @Inject lateinit var distanceUnit: DistanceUnit

    fun createDatePickerDialog(): DatePickerDialog = DatePickerDialog(activity).apply {
        // The date picker's text is drawn in the resolved accent colour.
        textColor = this@DialogFactory.accentColor.getColor()
    }

    fun createLoadingDialog(text: String): LoadingDialog = LoadingDialog(activity, text).apply {
        accentColor = this@DialogFactory.accentColor.getColor()
        // Not cancelable, so back presses and outside touches leave it on screen; the caller must
        // dismiss it when the work ends.
        setCancelable(false)
    }

    /**
     * The message is resolved right away through the activity, and a null title is passed.
     */
    fun createMessageDialogFromResource(@StringRes messageStringResource: Int): MessageDialog =
        MessageDialog(activity, null, activity.getString(messageStringResource))

    /**
     * Unlike the method above, both resource IDs are handed to the dialog unresolved, and the
     * title ID may be null.
     */
    fun createTitledMessageDialogFromResources(
        @StringRes titleStringResource: Int?,
        @StringRes messageStringResource: Int
    ): MessageDialog =
        MessageDialog(activity, titleStringResource, messageStringResource)

    fun createMessageDialog(message: String): MessageDialog = MessageDialog(activity, null, message)

    fun createTitledMessageDialog(titleText: String?, message: String) =
        MessageDialog(activity, titleText, message)

    fun createOptionsDialog(
        options: List<String>,
        listener: DialogInterface.OnClickListener,
        title: String? = null
    ): AlertDialog {
        // A plain AlertDialog builder is used here, so none of the accent colouring applies;
        // tapping a row calls the listener with that row's index.
        val builder = AlertDialog.Builder(activity)
        val optionsArray: Array<String> = options.toTypedArray()
        // With a null title the dialog is a bare list with no header.
        if (title != null) {
            builder.setTitle(title)
        }
        builder.setItems(optionsArray, listener)
        return builder.create()
    }

    fun createPromptDialog(@StringRes title: Int, @StringRes message: Int): PromptDialog {
        val promptDialog = PromptDialog(activity, title, message)
        // Placeholder listener that ignores confirm; callers that need a confirm action must
        // assign their own before the dialog is shown.
        promptDialog.listener = object : PromptDialog.Listener {
            override fun onConfirmClicked(dialog: PromptDialog) {
                // Do nothing.
            }
        }
        return promptDialog
    }

    fun createPromptDialogWithIcon(
        icon: Int?,
        @StringRes title: Int,
        @StringRes message: Int
    ): PromptDialog {
        val promptDialog = PromptDialog(
            activity,
            null,
            title,
            message
        )
        promptDialog.listener = object : PromptDialog.Listener {
            override fun onConfirmClicked(dialog: PromptDialog) {
                // Do nothing.
            }
        }
        return promptDialog
    }

    fun createPromptDialogWithMessage(icon: Int?, message: String, @StringRes title: Int): PromptDialog {
        val promptDialog = PromptDialog(
            activity,
            icon,
            message,
            title
        )
        promptDialog.listener = object : PromptDialog.Listener {
            override fun onConfirmClicked(dialog: PromptDialog) {
                // Do nothing.
            }
        }
        return promptDialog
    }

    fun createPromptDialogFromString(title: String): PromptDialog {
        val promptDialog = PromptDialog(activity, title)
        promptDialog.listener = object : PromptDialog.Listener {
            override fun onConfirmClicked(dialog: PromptDialog) {
            }
        }
        return promptDialog
    }

    /** A factory whose dialogs belong to the given activity, e.g. a fragment's host at the time of the call. */
    fun createTrackedDialog(activity: Activity) = DialogFactory().also {
        // The new instance comes from a plain constructor call rather than from the injector, so
        // its lateinit fields are filled here by hand from this factory.
        it.activity = activity
        it.accentColor = accentColor
        it.resourceRetriever = resourceRetriever
    }

    fun createUnitPickerDialog(): UnitPickerDialog = UnitPickerDialog(activity)

    fun createPromptDialogWithIconAndExtra(icon: Int?, title: Int, message: Int, extra: Int): PromptDialog {
        val promptDialog = PromptDialog(
            activity,
            icon,
            title,
            message,
            extra
        )
        promptDialog.listener = object : PromptDialog.Listener {
            override fun onConfirmClicked(dialog: PromptDialog) {
                // Do nothing.
            }
        }
        return promptDialog
    }
}
