/*
 * Pop-up for choosing the web page text size among five levels stored as 0 to 4. init inflates a
 * day or night layout, preselects the saved level and sets a radio listener. Each new choice is
 * saved through AppSettings and then reported to the listener. showAt places the window over its
 * anchor.
 */
package com.elvinex.live.finance.m131.news;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.DensityUtils;
import com.elvinex.live.finance.m152.util.AppSettings;

public class TextSizePopup {
    private View contentView;
    private View popupView;
    private Context context;
    private PopupWindow popupWindow;
    private RadioGroup textSizeGroup;
    /**
     * Current level: 0 smallest, 1 smaller, 2 normal, 3 larger, 4 largest.
     */
    private int textSize;
    private int popupHeight;
    private boolean nightMode;
    private TextSizeListener listener;


    public TextSizePopup(Context context, ViewGroup group, boolean nightMode, TextSizeListener listener) {
        this.context = context;
        this.nightMode = nightMode;
        this.listener = listener;
        init();
    }

    public void showAt(View anchorView) {
        // showAsDropDown places the window below the anchor; the negative y offset lifts it by the
        // anchor height plus popupHeight, so its bottom meets the anchor's top. For example, a 48
        // px anchor and a 276 px popup give an offset of -324.
        popupWindow.showAsDropDown(anchorView, 0, -(anchorView.getHeight() + popupHeight));
    }

    private void init() {
        // Converted to pixels once and used both as the window height and in the offset in showAt.
        popupHeight= DensityUtils.dpToPx(context,92);

        if(nightMode){
            popupView = LayoutInflater.from(context).inflate(R.layout.m131news_detail_setting_n, null);
        }else{
            popupView = LayoutInflater.from(context).inflate(R.layout.m131news_detail_setting, null);
        }
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
        contentView = popupWindow.getContentView();
        textSizeGroup = (RadioGroup) contentView.findViewById(R.id.webviewsetting_textsize_rg);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(nightMode ? 0x33222222 : 0x33f4f4f4));

        textSize = AppSettings.getWebViewTextSize(context);
        // The saved level is used as a child index, so the radio buttons must be ordered from
        // smallest to largest in both layouts; -1 leaves nothing checked.
        if (textSize > -1) {
            ((RadioButton) textSizeGroup.getChildAt(textSize)).setChecked(true);
        }

        textSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.textsize_smallest:
                        textSize = 0;
                        break;
                    case R.id.textsize_smaller:
                        textSize = 1;
                        break;
                    case R.id.textsize_larger:
                        textSize = 3;
                        break;
                    case R.id.textsize_largest:
                        textSize = 4;
                        break;
                    case R.id.textsize_normal:
                        textSize = 2;
                        break;
                    default:
                        break;
                }
                // Saved before the listener is notified; an unknown id keeps the previous textSize
                // and saves it again.
                AppSettings.setWebViewTextSize(context, textSize);
                if (listener != null) {
                    listener.changeTextSize(textSize);
                }
            }
        });

        popupWindow.dismiss();
    }

    public interface TextSizeListener {
        void changeTextSize(int textSize);
    }
}
