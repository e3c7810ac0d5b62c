// Stand-in for the chart library (modified MPAndroidChart 2.x): the chart legend, which every chart here switches off; it is not drawn.
package com.github.mikephil.charting.components;

/**
 * Empty in this stub; the library's Legend also holds entries, form and position settings.
 */
public class Legend extends ComponentBase {
}
