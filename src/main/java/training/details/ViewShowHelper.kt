package training.details

import android.view.View
import velrato.android.common.extensions.setVisible

/**
 * Makes the child view with the given id visible.
 */
object ViewShowHelper {
    /**
     * targetName is never read; the lookup must find the id or the call fails.
     */
    fun showViewById(view: View, id: Int, @Suppress("UNUSED_PARAMETER") targetName: String) {
        val targetView: View = view.findViewById(id)
        targetView.setVisible()
    }
}
