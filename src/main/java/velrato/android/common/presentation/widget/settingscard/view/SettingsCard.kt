/*
 * A CardView holding an injected SoftKeyboardController, and declaring the marker interface
 * SettingsCardItem with its one implementation, SettingsCardInputItem.
 */
package velrato.android.common.presentation.widget.settingscard.view

import android.util.AttributeSet
import android.content.Context
import androidx.cardview.widget.CardView
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import javax.inject.Inject

class SettingsCard(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    /**
     * Reading this before injection has set it throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var softKeyboardController: SoftKeyboardController

    interface SettingsCardItem

    class SettingsCardInputItem : SettingsCardItem

}
