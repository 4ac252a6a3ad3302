// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart library not served here.
// Handed to value formatters only; the charts here keep their own plain geometry.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
