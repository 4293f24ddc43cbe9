/*
 * Extension functions that attach listeners to views: click handlers wrapped in a ClickDispatcher
 * with a delay (500 by default), inset handlers built from an integer kind, and an editor-action
 * handler for text views.
 */
package velrato.android.common.extensions

import android.view.View
import android.widget.TextView

private const val DEFAULT_CLICK_DELAY = 500

fun View.setOnClickWithDefaultDelay(onClick: (View) -> Unit) {
    setOnClickListener(ClickDispatcher(this, DEFAULT_CLICK_DELAY, onClick))
}

fun View.setOnClickWithDelay(onClick: (View) -> Unit, delayInMillis: Int) {
    setOnClickListener(ClickDispatcher(this, delayInMillis, onClick))
}

/**
 * Requesting insets right after setting the listener makes it run for the current insets at once.
 */
private fun View.applyInsets(kind: Int) {
    setOnApplyWindowInsetsListener(WindowInsetsDispatcher(this, kind))
    requestApplyInsets()
}

fun View.applyNavigationInsets() = applyInsets(0)

fun View.applyStatusInsets() = applyInsets(1)

fun View.applyTopInsets() = applyInsets(2)

fun View.applyStartInsets() = applyInsets(4)

fun View.applyEndInsets() = applyInsets(5)

fun View.applyBottomInsets() = applyInsets(0)

/**
 * The listener sits on insetsSource but is given this view, so one view's insets reach another.
 */
fun View.attachToInsets(insetsSource: View) {
    insetsSource.setOnApplyWindowInsetsListener(WindowInsetsDispatcher(this, 3))
    insetsSource.requestApplyInsets()
}

fun TextView.setActionDoneListener(action: () -> Unit) {
    setOnEditorActionListener(EditorActionDispatcher(action))
}
