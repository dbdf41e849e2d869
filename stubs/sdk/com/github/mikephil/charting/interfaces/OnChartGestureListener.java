// Stand-in for MPAndroidChart 1.x com.github.mikephil.charting.interfaces.OnChartGestureListener: touch gestures on a chart.
package com.github.mikephil.charting.interfaces;

import android.view.MotionEvent;

public interface OnChartGestureListener {
    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);
}
