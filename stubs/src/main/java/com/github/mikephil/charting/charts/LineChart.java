// Stand-in for MPAndroidChart's LineChart: x axis, left and right y axes, and a line renderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

public class LineChart extends Chart<LineData> implements LineDataProvider {
    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis(AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(AxisDependency.RIGHT);
    protected Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    protected YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    protected DataRenderer mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mPinchZoom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public DataRenderer getRenderer() { return mRenderer; }
    public void setRenderer(DataRenderer renderer) { mRenderer = renderer; }
    public YAxisRenderer getRendererRightYAxis() { return mAxisRendererRight; }
    public void setRendererRightYAxis(YAxisRenderer renderer) { mAxisRendererRight = renderer; }
    /**
     * Stored only here: drawChart never reads the grid background, border or pinch-zoom flags,
     * while the library draws the background and borders and allows pinch zoom.
     */
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    @Override public LineData getLineData() { return mData; }
    /**
     * Returns the whole axis range because this stub has no zoom or scrolling; the library gives
     * the lowest x inside the visible viewport.
     */
    @Override public float getLowestVisibleX() { return mXAxis.mAxisMinimum; }
    @Override public float getHighestVisibleX() { return mXAxis.mAxisMaximum; }

    @Override
    public Transformer getTransformer(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public MPPointF getPosition(Entry e, AxisDependency axis) {
        if (e == null) return null;
        float[] pt = {e.getX(), e.getY()};
        getTransformer(axis).pointValuesToPixel(pt);
        return new MPPointF(pt[0], pt[1]);
    }

    /**
     * Only redraws in this stub; the library's fitScreen also resets zoom and translation.
     */
    public void fitScreen() {
        invalidate();
    }

    private void prepare(YAxis axis, Transformer transformer) {
        float min = mData.getYMin(axis.getAxisDependency());
        float max = mData.getYMax(axis.getAxisDependency());
        if (min > max) {
            min = 0f;
            max = 0f;
        }
        axis.calculate(min, max);
        transformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum - mXAxis.mAxisMinimum,
                axis.mAxisMaximum - axis.mAxisMinimum, axis.mAxisMinimum);
    }

    /**
     * Draws no x-axis labels or grid lines, description or highlights, unlike the library.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        prepare(mAxisLeft, mLeftAxisTransformer);
        prepare(mAxisRight, mRightAxisTransformer);
        drawAxis(canvas, mAxisLeft, mAxisRendererLeft);
        drawAxis(canvas, mAxisRight, mAxisRendererRight);
        mRenderer.drawData(canvas);
        mRenderer.drawExtras(canvas);
    }

    private void drawAxis(Canvas canvas, YAxis axis, YAxisRenderer renderer) {
        if (!axis.isEnabled()) return;
        renderer.computeAxis(axis.mAxisMinimum, axis.mAxisMaximum);
        renderer.renderGridLines(canvas);
        renderer.renderAxisLine(canvas);
        renderer.renderAxisLabels(canvas);
    }
}
