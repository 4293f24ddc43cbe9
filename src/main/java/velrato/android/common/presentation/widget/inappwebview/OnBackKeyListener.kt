package velrato.android.common.presentation.widget.inappwebview

import android.view.KeyEvent
import android.view.View

/**
 * Key listener that hands the release of the back key to onBackKey; the key counts as handled
 * when onBackKey says so.
 */
abstract class OnBackKeyListener : View.OnKeyListener {

    abstract fun onBackKey(): Boolean

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean =
        keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP && onBackKey()
}
