// Stand-in for MPAndroidChart's YAxisRenderer: works out the ticks of a y axis and draws its
// grid lines, axis line and labels.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer {
    private static final int LABEL_COUNT = 6;
    protected ViewPortHandler mViewPortHandler;
    protected YAxis mYAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    protected void computeAxisValues(float min, float max) {
        float range = max - min;
        // The label count is fixed at six and the step is not rounded to a neat value, unlike
        // MPAndroidChart, which takes the axis's label count and rounds.
        float interval = Math.max(range / (LABEL_COUNT - 1), mYAxis.getGranularity());
        if (interval <= 0f) interval = 1f;
        float first = (float) Math.ceil(min / interval) * interval;
        int count = 0;
        for (float v = first; v <= max; v += interval) count++;
        mYAxis.mEntries = new float[count];
        for (int i = 0; i < count; i++) mYAxis.mEntries[i] = first + i * interval;
        mYAxis.mEntryCount = count;
        mYAxis.mDecimals = interval < 1f ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    public void computeAxis(float min, float max) {
        // MPAndroidChart swaps min and max for the visible range when zoomed in, while here they
        // are used as given.
        computeAxisValues(min, max);
    }

    public void renderGridLines(Canvas c) {
        // Grid lines are drawn even when the axis or its grid is disabled, which MPAndroidChart
        // checks first.
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
        float[] pt = new float[2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            pt[1] = mYAxis.mEntries[i];
            mTrans.pointValuesToPixel(pt);
            c.drawLine(mViewPortHandler.contentLeft(), pt[1], mViewPortHandler.contentRight(), pt[1], mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    public void renderAxisLabels(Canvas c) {
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float x;
        if (left) {
            x = inside ? mViewPortHandler.contentLeft() + mYAxis.getXOffset() : mViewPortHandler.contentLeft() - mYAxis.getXOffset();
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        } else {
            x = inside ? mViewPortHandler.contentRight() - mYAxis.getXOffset() : mViewPortHandler.contentRight() + mYAxis.getXOffset();
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        }
        float[] pt = new float[2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            pt[1] = mYAxis.mEntries[i];
            mTrans.pointValuesToPixel(pt);
            c.drawText(mYAxis.getFormattedLabel(i), x, pt[1] - mYAxis.getYOffset(), mAxisLabelPaint);
        }
    }
}
