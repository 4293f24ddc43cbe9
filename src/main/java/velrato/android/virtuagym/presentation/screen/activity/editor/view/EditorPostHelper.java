/*
 * Queues a CardioEditorFocusRunnable on the edit text's message queue, so it runs in a later
 * UI-thread pass rather than immediately.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view;

import androidx.appcompat.widget.AppCompatEditText;

public final class EditorPostHelper {
    public static void postFocusRunnable(CardioEditorView cardioEditorView, int position, AppCompatEditText appCompatEditText) {
        appCompatEditText.post(new CardioEditorFocusRunnable(cardioEditorView, position));
    }
}
