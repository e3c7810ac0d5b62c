// Stand-in for the Weibo share SDK (not served by any registry): a shared post of text, an
// image and a web page.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
