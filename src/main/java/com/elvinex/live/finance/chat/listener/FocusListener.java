/*
 * Mirrors View.OnFocusChangeListener's single method: the view whose focus changed and whether it
 * now has focus.
 */
package com.elvinex.live.finance.chat.listener;

import android.view.View;

/** Told when the chat input gains or loses focus, so the hosting screen can make room. */
public interface FocusListener {

    void onFocusChange(View view, boolean hasFocus);
}
