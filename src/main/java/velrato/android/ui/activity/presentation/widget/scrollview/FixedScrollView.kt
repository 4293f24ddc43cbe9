package velrato.android.ui.activity.presentation.widget.scrollview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

// A scroll view that does not jump to a child that takes focus, so a focused input field keeps
// the scroll position the screen chose.
class FixedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    override fun requestChildFocus(child: View?, focused: View?) {
        val scrollY = scrollY
        super.requestChildFocus(child, focused)
        scrollTo(scrollX, scrollY)
    }

    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect?): Int = 0
}
