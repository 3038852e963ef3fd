// Stand-in for MPAndroidChart: the library is not served here; a small renderer with the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
