package velrato.android.common.presentation.widget.settingscard.view

import androidx.cardview.widget.CardView
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import javax.inject.Inject

/**
 * Built with a null context, so it depends on injection for softKeyboardController.
 */
class SettingsCard protected constructor() : CardView(null) {

    @Inject
    lateinit var softKeyboardController: SoftKeyboardController

    interface SettingsCardItem

    class SettingsCardInputItem : SettingsCardItem

}
