package training.details

import android.view.View
import velrato.android.common.extensions.setGone

/**
 * Hides the child view with the given id.
 */
object ViewHideHelper {
    /**
     * targetName is never read; the lookup must find the id or the call fails.
     */
    fun hideViewById(view: View, id: Int, @Suppress("UNUSED_PARAMETER") targetName: String) {
        val targetView: View = view.findViewById(id)
        targetView.setGone()
    }
}
