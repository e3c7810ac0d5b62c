/*
 * Receives the HSV triple of a tapped colour cell.
 */
package com.elvinex.live.finance.colors;

public interface OnColorSelectListener {
    public void onlickView(float[] fs);
}
