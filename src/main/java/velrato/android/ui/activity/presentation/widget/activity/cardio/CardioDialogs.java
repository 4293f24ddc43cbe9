package velrato.android.ui.activity.presentation.widget.activity.cardio;

import velrato.android.common.presentation.widget.dialog.DialogFactory;

public final class CardioDialogs {
    /**
     * The title and message are resource ids resolved by the factory, and the dialog is shown at
     * once.
     */
    public static void showDialog(int titleResId, DialogFactory dialogFactory, int messageResId) {
        dialogFactory.createTitledMessageDialogFromResources(titleResId, messageResId).show();
    }
}
