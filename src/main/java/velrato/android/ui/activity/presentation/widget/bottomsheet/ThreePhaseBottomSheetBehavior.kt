package velrato.android.ui.activity.presentation.widget.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

// A bottom sheet with three resting phases: collapsed (4), half expanded (6) and expanded (3).
class ThreePhaseBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    /** The peek height is the automatic one (getPeekHeight answers PEEK_HEIGHT_AUTO). */
    val isPeekHeightAuto: Boolean
        get() = peekHeight == PEEK_HEIGHT_AUTO

    // The one callback that hears the sheet's state changes and slides.
    var bottomSheetCallback: BottomSheetCallback? = null
        set(value) {
            field?.let { removeBottomSheetCallback(it) }
            field = value
            value?.let { addBottomSheetCallback(it) }
        }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): ThreePhaseBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? ThreePhaseBottomSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with ThreePhaseBottomSheetBehavior")
        }
    }
}
