/*
 * Handles key events for three targets chosen by the constructor: an enter-key callback, back
 * navigation inside a web view fragment, and closing a search bar on back. Returning true consumes
 * the key, so the platform does not handle it further. Kind 0 always returns false, while kinds 1
 * and 2 return true only when they handled back.
 */
package velrato.android.common.extensions

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import velrato.android.common.presentation.screen.webpage.view.WebViewFragment
import velrato.android.common.presentation.widget.search.SearchBar
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Key listener shared by several views.
 * kind: 0=callback on enter key, 1=WebViewFragment back navigation, 2=SearchBar back key
 */
class KeyDispatcher private constructor(private val kind: Int, private val target: Any) : View.OnKeyListener {
    constructor(fragment: WebViewFragment) : this(1, fragment)
    constructor(bar: SearchBar) : this(2, bar)
    constructor(function: () -> Unit) : this(0, function)

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val function = target as () -> Unit
                // Reacts only on key release, so one press runs the callback once, and a null
                // event never matches.
                if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    function()
                }
                return false
            }
            1 -> {
                val fragment = target as WebViewFragment
                // The event is asserted non-null. Back is consumed only while the web view has
                // history, so on the first page it passes on to the platform.
                if (event!!.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (fragment.getWebView().canGoBack()) {
                        fragment.getWebView().goBack()
                        return true
                    }
                }
                return false
            }
            else -> {
                val bar = target as SearchBar
                // There is no action check here, so both the press and the release of back reach
                // this branch while the bar is visible.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (bar.visibility == View.VISIBLE) {
                        bar.hideKeyboard()
                        bar.findViewById<EditText>(R.id.search).setText("")
                        bar.setSearchMode(false)
                        return true
                    }
                }
                return false
            }
        }
    }
}
