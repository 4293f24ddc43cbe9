/*
 * Builds dialogs from a DialogFactory and shows them at once, with texts given as resource ids.
 * The error variant reuses the titled-message path with a fixed error title. The confirmation and
 * success variants attach listeners before show, so the caller's Runnable runs only after OK is
 * pressed. No helper returns its dialog to the caller.
 */
package velrato.android.ui.activity.presentation.widget.activity.cardio;

import android.app.Dialog;

import velrato.android.common.presentation.widget.dialog.DialogFactory;
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog;
import velrato.android.common.presentation.widget.dialog.message.MessageDialog;
import velrato.android.common.presentation.widget.dialog.prompt.PromptDialog;
import velrato.android.virtuagym.pro.lasalle45.R;

public final class CardioDialogs {
    public static void showDialog(int titleResId, DialogFactory dialogFactory, int messageResId) {
        dialogFactory.createTitledMessageDialogFromResources(titleResId, messageResId).show();
    }

    /** Asks to confirm the message; OK closes the prompt and runs the action, cancel only closes it. */
    public static void createConfirmationDialog(int messageResId, DialogFactory dialogFactory, Runnable onConfirm) {
        // The prompt is built from a string, so the id is first resolved through the factory's
        // activity.
        PromptDialog dialog = dialogFactory.createPromptDialogFromString(dialogFactory.getActivity().getString(messageResId));
        dialog.setListener(new OkCancelDialog.Listener() {
            @Override
            public void onOkClicked(Dialog d) {
                // The dialog is dismissed first, so the action runs with the prompt already
                // closed.
                d.dismiss();
                onConfirm.run();
            }

            @Override
            public void onCancelClicked(Dialog d) {
                // Using cancel rather than dismiss also notifies any cancel listener set on the
                // dialog.
                d.cancel();
            }
        });
        dialog.show();
    }

    public static void createErrorDialog(int messageResId, DialogFactory dialogFactory) {
        showDialog(R.string.error, dialogFactory, messageResId);
    }

    public static void createDialog(int messageResId, DialogFactory dialogFactory) {
        dialogFactory.createMessageDialogFromResource(messageResId).show();
    }

    /** Shows the message; OK closes it and runs the action. */
    public static void createDisconnectClientSuccessDialog(int messageResId, DialogFactory dialogFactory, Runnable onOk) {
        MessageDialog dialog = dialogFactory.createMessageDialogFromResource(messageResId);
        dialog.setOnOkClickedListener(d -> {
            d.dismiss();
            onOk.run();
        });
        dialog.show();
    }
}
