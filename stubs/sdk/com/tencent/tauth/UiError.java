// Stand-in for the Tencent QQ open SDK (not served by any registry): a failed share; the
// stand-in never fails one, so it carries nothing.
package com.tencent.tauth;

public class UiError {
}
