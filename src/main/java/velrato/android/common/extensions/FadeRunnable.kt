/*
 * Runnable that sets the view's visibility by kind: 0 hides it as gone, 1 makes it invisible, and
 * any other value shows it.
 */
package velrato.android.common.extensions

import android.view.View

class FadeRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                view.setGone()
            }
            1 -> {
                view.visibility = View.INVISIBLE
            }
            else -> {
                view.setVisible()
            }
        }
    }
}
