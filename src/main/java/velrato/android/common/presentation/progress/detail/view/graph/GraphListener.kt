/*
 * Chart callbacks: a tap with its nullable event, gesture end, no selection.
 */
package velrato.android.common.presentation.progress.detail.view.graph

import android.view.MotionEvent

interface GraphListener {
    fun onChartTapped(event: MotionEvent?)
    fun onChartGestureEnded()
    fun onChartNothingSelected()
}
