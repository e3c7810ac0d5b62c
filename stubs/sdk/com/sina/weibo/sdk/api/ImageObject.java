// Stand-in for the Weibo share SDK (not served by any registry): a shared image, given as a
// file path or a bitmap (kept as JPEG bytes).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public String imagePath;
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = jpeg(bitmap);
    }
}
