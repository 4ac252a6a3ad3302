// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart library not served here.
// Taps are handled by the chart itself; there is no fling to stop.
package com.github.mikephil.charting.listener;

public class BarLineChartTouchListener {
    public void stopDeceleration() {
    }
}
