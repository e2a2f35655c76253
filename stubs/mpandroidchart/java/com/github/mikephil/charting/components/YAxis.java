// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components). The left axis carries the data;
// each axis draws its own labels and limit lines.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
