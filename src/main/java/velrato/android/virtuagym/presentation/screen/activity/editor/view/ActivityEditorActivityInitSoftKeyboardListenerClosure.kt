/*
 * Click handler that hides the soft keyboard through the editor activity's static helper.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.view.View

class ActivityEditorActivityInitSoftKeyboardListenerClosure(val activity: ActivityEditorActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        ActivityEditorActivity.hideKeyboard(activity)
    }

}
