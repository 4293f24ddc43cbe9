// Stand-in for MPAndroidChart's Chart base view: keeps the data it is given, its offsets and
// listeners, shows the no-data text when empty and reports taps to the gesture listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected ChartAnimator mAnimator = new ChartAnimator();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected OnChartGestureListener mGestureListener;
    protected String mNoDataText = "No chart data available.";
    protected float mMinOffset = 15f;
    protected float mExtraBottomOffset;
    protected float[] mCustomViewPortOffsets;
    protected boolean mTouchEnabled = true;
    private float downX;
    private float downY;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(30f);
    }

    public T getData() { return mData; }

    /**
     * In MPAndroidChart, setData also sets up the default value formatter for the data sets and
     * calls notifyDataSetChanged. This stub only stores the data and redraws.
     */
    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public Description getDescription() { return mDescription; }
    public void setDescription(Description description) { mDescription = description; }
    public Legend getLegend() { return mLegend; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public void setNoDataText(String text) { mNoDataText = text; }
    public float getMinOffset() { return mMinOffset; }
    public void setMinOffset(float minOffset) { mMinOffset = minOffset; }
    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = offset; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    /** The stand-in draws every frame in full, so an animation is one redraw. */
    public void animateX(int durationMillis) { invalidate(); }

    public OnChartGestureListener getOnChartGestureListener() { return mGestureListener; }
    public void setOnChartGestureListener(OnChartGestureListener listener) { mGestureListener = listener; }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    protected void calculateOffsets() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mCustomViewPortOffsets != null) {
            mViewPortHandler.restrainViewPort(mCustomViewPortOffsets[0], mCustomViewPortOffsets[1], mCustomViewPortOffsets[2], mCustomViewPortOffsets[3]);
        } else {
            mViewPortHandler.restrainViewPort(mMinOffset, mMinOffset, mMinOffset, mMinOffset + mExtraBottomOffset);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // MPAndroidChart shows the no-data text only when the data is null. This stub also shows
        // it for data that has zero entries.
        if (mData == null || mData.getEntryCount() == 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        // MPAndroidChart calculates offsets once after the data changes. This stub recalculates
        // them on every draw.
        calculateOffsets();
        drawChart(canvas);
    }

    protected abstract void drawChart(Canvas canvas);

    protected void onTapped(MotionEvent event) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, ChartGesture.NONE);
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean tap = Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop;
                if (tap) {
                    onTapped(event);
                    if (mGestureListener != null) mGestureListener.onChartSingleTapped(event);
                } else if (mGestureListener != null) {
                    mGestureListener.onChartTranslate(event, event.getX() - downX, event.getY() - downY);
                }
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, tap ? ChartGesture.SINGLE_TAP : ChartGesture.DRAG);
                return true;
            default:
                return true;
        }
    }
}
