// Stand-in for MPAndroidChart (com.github.mikephil.charting), a chart library not served here.
// Only used as a type; LineDataSet is its implementation.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
