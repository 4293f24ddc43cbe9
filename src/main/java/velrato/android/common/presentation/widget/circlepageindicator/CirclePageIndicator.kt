/*
 * Draws one outlined circle per page of the attached pager, centred in a row, and fills the circle
 * at currentItem. setViewPager registers the indicator as the pager's page listener, so
 * onPageSelected moves the filled circle. setCurrentItem moves both the indicator and the pager.
 */
package velrato.android.common.presentation.widget.circlepageindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of circles, one per page of the pager, with the current page's circle filled.
 */
class CirclePageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs), ViewPager.OnPageChangeListener {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // A stroke of 1 dp, from the screen density.
        strokeWidth = resources.displayMetrics.density
    }
    /**
     * 4 dp, so at density 2 the radius is 8 px and the circles sit 24 px apart in onDraw.
     */
    private val radius = 4 * resources.displayMetrics.density
    private var viewPager: ViewPager? = null
    private var currentItem = 0

    fun setViewPager(pager: ViewPager) {
        // Unhooks the previous pager so it stops moving this indicator.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        invalidate()
    }

    fun setCurrentItem(item: Int) {
        currentItem = item
        viewPager?.currentItem = item
        invalidate()
    }

    fun setFillColor(color: Int) {
        fillPaint.color = color
        invalidate()
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Tall enough for one circle plus its stroke; at density 2 that is 16 + 2×2 = 20 px plus
        // vertical padding.
        val height = (2 * radius + paddingTop + paddingBottom + 2 * strokePaint.strokeWidth).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: 0
        // With no pager, no adapter or no pages, nothing is drawn.
        if (count == 0) return
        val spacing = 3 * radius
        // Centres the row; for 3 pages, width 200 px and spacing 24 px the circles sit at x = 76,
        // 100 and 124.
        var x = (width - (count - 1) * spacing) / 2f
        val y = height / 2f
        for (i in 0 until count) {
            // The fill is drawn first so the outline stays visible on top of it.
            if (i == currentItem) canvas.drawCircle(x, y, radius, fillPaint)
            canvas.drawCircle(x, y, radius, strokePaint)
            x += spacing
        }
    }

    override fun onPageSelected(position: Int) {
        currentItem = position
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
