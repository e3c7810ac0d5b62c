package com.elvinex.live.finance.etf.api;

/**
 * 截图过程回调
 */

public interface ShotCallback {
    /**
     * CftcA hides controls in shotStart, restores them in shotEndView, and shares the
     * imagePath.
     */
    void shotStart();
    void shotEndView();
    void shotEndBitmap(String imagePath);
}
