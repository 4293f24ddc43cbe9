package velrato.android.virtuagym.presentation.widget.dialog

import android.content.Context
import javax.inject.Inject

/**
 * Holds the screen's context that the app's own dialogs are built with.
 */
class FitnessDialogFactory @Inject constructor() {
    @Inject lateinit var context: Context
}
