/*
 * A (View) -> Any? function object with a protected constructor, whose invoke throws
 * NullPointerException on every call.
 */
package velrato.android.common.presentation.widget.settingscard.view

import android.view.View

internal class SettingsCardEnableInputFieldOnClickClosure protected constructor() : Function1<View, kotlin.Any?> {
    override fun invoke(view: View): Any? {
            throw NullPointerException()
    }

}
