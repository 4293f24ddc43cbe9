package velrato.android.common.presentation.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import javax.inject.Inject

/**
 * Utility class for correct handling of fullscreen activities when the keyboard is shown.
 * It resizes the activity content to the visible display frame whenever the visible bottom changes.
 */
class AdjustResizeKeyboardHelper @Inject constructor() {

    private lateinit var childOfContent: View
    private var lastVisibleBottom = 0
    private lateinit var frameLayoutParams: FrameLayout.LayoutParams

    fun attachToActivity(activity: Activity) {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // Only the first child of the content frame is tracked and resized; any sibling views keep
        // their own size.
        childOfContent = content.getChildAt(0)

        childOfContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Compute visible height of layout
                val r = Rect()
                childOfContent.getWindowVisibleDisplayFrame(r)
                val visibleBottom = r.bottom

                // Handle layout resizing only if visible bottom has changed
                if (visibleBottom != lastVisibleBottom) {
                    val screenHeight = childOfContent.rootView.height
                    // Whatever lies below the visible bottom counts as keyboard, so a navigation
                    // bar also adds to this value.
                    val keyboardHeight = screenHeight - visibleBottom

                    // A gap of more than a quarter of the root height counts as a keyboard; e.g.
                    // root 2000, visible bottom 1400 gives 600 > 500.
                    if (keyboardHeight > screenHeight / 4) {
                        // Keyboard is probably visible
                        frameLayoutParams.height = screenHeight - keyboardHeight
                    } else {
                        // Keyboard is probably hidden
                        frameLayoutParams.height = visibleBottom
                    }
                    childOfContent.requestLayout()
                    // Remembering the bottom stops the requestLayout above from starting an
                    // endless resize loop.
                    lastVisibleBottom = visibleBottom
                }
            }
        })

        // The listener reads this field, so it must be assigned before the first layout pass runs;
        // it cannot run during this call.
        frameLayoutParams = childOfContent.layoutParams as FrameLayout.LayoutParams
    }
}
