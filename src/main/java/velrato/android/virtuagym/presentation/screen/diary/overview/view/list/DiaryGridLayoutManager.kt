/*
 * Lays out the diary list on a grid whose span count is the screen width in pixels, so each item's
 * span size is its width in pixels. The SpanSizeLookup maps adapter view types to widths. Type 3
 * takes the keyline width, and type 4 takes the rest of the row. Types 2 and 12 take the full
 * width. The listed day types follow each item's isFullGrid flag. Any other type is full width.
 * For example, with a width of 1080 and a keyline of 200, a type 3 item (200) and a type 4 item
 * (880) fill one row together.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryDayItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryStepsItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * `GridLayoutManager` implementation which adjusts the span size of its items based on the `DiaryAdapter` view types.
 */
class DiaryGridLayoutManager(private val layoutContext: Context, private val itemAdapter: DiaryAdapter) : GridLayoutManager(layoutContext, 1) {
    /**
     * A new DisplayMetrics is built from the default display on every call.
     */
    private fun displayMetrics(): DisplayMetrics {
        val wm = layoutContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        return metrics
    }

    private val screenWidth: Int
    private val keyline: Int

    init {
        // The span count is set to the pixel width, so the span sizes below are measured in
        // pixels.
        super.setSpanCount(displayMetrics().widthPixels)
        screenWidth = displayMetrics().widthPixels
        // toInt() drops any fractional pixel from the dimension.
        keyline = layoutContext.resources.getDimension(R.dimen.keyline_2_minus_16dp).toInt()

        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                // The lookup indexes itemAdapter.items directly by position, so the position must
                // exist in that list.
                val itemViewType = itemAdapter.items[i].viewType
                if (itemViewType == 3) {
                    return keyline
                }
                if (itemViewType == 4) {
                    return screenWidth - keyline
                }
                if (itemViewType == 2) {
                    return screenWidth
                }
                if (itemViewType == 12) {
                    return screenWidth
                }

                // For the view types listed below, the item is cast to DiaryDayItem. Any other
                // class under those types would throw ClassCastException.
                val item = itemAdapter.items[i]
                var fullGrid = true
                // For these view types the item itself decides whether it spans the full width.
                if (itemViewType == 5 ||
                    itemViewType == DiarySingleActivitiesItem.VIEW_TYPE ||
                    itemViewType == 9 ||
                    itemViewType == DiaryWorkoutItem.VIEW_TYPE ||
                    itemViewType == DiaryVideoWorkoutItem.VIEW_TYPE ||
                    itemViewType == DiaryStepsItem.VIEW_TYPE
                ) {
                    fullGrid = (item as DiaryDayItem).isFullGrid
                }

                // A non-full-grid item leaves room for a keyline item beside it. For example, 1080
                // - 200 = 880.
                return screenWidth - if (fullGrid) 0 else keyline
            }
        }
    }

    /**
     * An IndexOutOfBoundsException during layout is caught and logged, and that layout pass ends
     * without rethrowing.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logger.log("recreating the adapter list")
        }

    }
}
