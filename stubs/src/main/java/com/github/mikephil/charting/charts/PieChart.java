// Stand-in for MPAndroidChart's PieChart: slices clockwise from the top, in the data set's
// colours; a tap on a slice selects it (x of the highlight is the slice index).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends Chart<PieData> {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected OnChartValueSelectedListener mSelectionListener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public float getDiameter() {
        calculateOffsets();
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight());
    }

    private float total(IPieDataSet set) {
        float sum = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) sum += Math.abs(set.getEntryForIndex(i).getValue());
        return sum;
    }

    /**
     * Draws full wedges with no centre hole, labels or values, where the library draws a hole by
     * default.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float total = total(set);
        if (total == 0f) return;
        float radius = getDiameter() / 2f;
        float cx = mViewPortHandler.contentLeft() + mViewPortHandler.contentWidth() / 2f;
        float cy = mViewPortHandler.contentTop() + mViewPortHandler.contentHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            slicePaint.setColor(set.getColor(i));
            // Slice space is subtracted from the sweep in degrees here, while the library treats
            // it as a gap in dp.
            canvas.drawArc(oval, angle, Math.max(0f, sweep - set.getSliceSpace()), true, slicePaint);
            angle += sweep;
        }
    }

    /**
     * With no listener a tap does nothing here. A second tap on the same slice selects it again,
     * where the library clears the selection.
     */
    @Override
    protected void onTapped(MotionEvent event) {
        if (mSelectionListener == null) return;
        if (mData == null || total(mData.getDataSet()) == 0f) {
            mSelectionListener.onNothingSelected();
            return;
        }
        calculateOffsets();
        float dx = event.getX() - (mViewPortHandler.contentLeft() + mViewPortHandler.contentWidth() / 2f);
        float dy = event.getY() - (mViewPortHandler.contentTop() + mViewPortHandler.contentHeight() / 2f);
        if (Math.hypot(dx, dy) > getDiameter() / 2f) {
            mSelectionListener.onNothingSelected();
            return;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - 270f + 720f) % 360f);
        IPieDataSet set = mData.getDataSet();
        float total = total(set);
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            end += Math.abs(entry.getValue()) / total * 360f;
            if (angle <= end) {
                mSelectionListener.onValueSelected(entry, new Highlight(i, entry.getValue(), 0));
                return;
            }
        }
    }
}
