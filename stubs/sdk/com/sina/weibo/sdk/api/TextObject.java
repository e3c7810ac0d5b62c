// Stand-in for the Weibo share SDK (not served by any registry): shared text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
