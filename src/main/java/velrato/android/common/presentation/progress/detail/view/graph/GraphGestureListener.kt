/*
 * Adapts the chart library's gesture callbacks to GraphListener. A single tap hands over its
 * event, a finished gesture hands over nothing, and each other callback is left empty.
 * onChartNothingSelected is never called from here.
 */
package velrato.android.common.presentation.progress.detail.view.graph

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

/**
 * Passes a tap on the chart and the end of any gesture on to the graph listener.
 */
class GraphGestureListener(private val listener: GraphListener) : OnChartGestureListener {

    override fun onChartSingleTapped(me: MotionEvent?) {
        listener.onChartTapped(me)
    }

    /**
     * Fires whatever lastPerformedGesture was, so the listener cannot tell a drag from a pinch.
     */
    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        listener.onChartGestureEnded()
    }

    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}

    override fun onChartLongPressed(me: MotionEvent?) {}

    override fun onChartDoubleTapped(me: MotionEvent?) {}

    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {}

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {}
}
