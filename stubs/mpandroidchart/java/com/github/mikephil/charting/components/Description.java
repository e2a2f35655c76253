// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components). The app only passes null
// to LineChart.setDescription; the stand-in chart draws no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
