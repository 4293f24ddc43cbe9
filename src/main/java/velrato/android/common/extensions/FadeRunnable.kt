package velrato.android.common.extensions

import android.view.View

/**
 * kind: 0 hides with setGone, 1 makes the view invisible but keeps its layout space, any other
 * value shows it.
 */
class FadeRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val view = view
                view.setGone()
            }
            1 -> {
                val view = view
                view.visibility = View.INVISIBLE
            }
            else -> {
                val view = view
                view.setVisible()
            }
        }
    }
}
