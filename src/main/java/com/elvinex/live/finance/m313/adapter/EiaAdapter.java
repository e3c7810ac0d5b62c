/*
 * Feeds EiaData rows to a RecyclerView with one extra footer row after the data. getItemCount adds
 * the footer, getItemViewType marks the last position as type 0, and that type both indexes
 * layoutIds in createHolder and tells EiaHolder and bindHolder which views exist. For example,
 * three items give a count of 4: positions 0 to 2 are data rows of type 1, and position 3 is the
 * footer.
 */
package com.elvinex.live.finance.m313.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m313.data.EiaData;
import com.elvinex.live.finance.m313.holder.EiaHolder;

import java.util.ArrayList;

public class EiaAdapter extends RecyclerView.Adapter<EiaHolder> {
    private Context context;
    private String footerText = "已全部加载完！";
    /**
     * Indexed by view type: 0 is the footer layout, 1 the data row layout.
     */
    private int[] layoutIds = {R.layout.m000load_footer_view, R.layout.m313eia_item};
    private ArrayList<EiaData> items;

    public EiaAdapter(Context context, ArrayList<EiaData> arrayList) {
        this.context = context;
        items = arrayList;
        notifyDataSetChanged();
    }

    // the last position is the load footer
    @Override
    public int getItemViewType(int i) {
        return i == (getItemCount() - 1) ? 0 : 1;
    }

    public EiaData getItem(int i) {
        return items.get(i);
    }

    public void onBindViewHolder(EiaHolder eiaHolder, int i) {
        bindHolder(eiaHolder, i);
    }

    public void bindHolder(EiaHolder eiaHolder, int i) {
        if (getItemViewType(i) == 0) {
            // When the footer text is the all-loaded message, the spinner hides, the row is not
            // clickable and its text is blank; otherwise the spinner shows, the row is clickable
            // and any non-empty text is displayed.
            if ("已全部加载完！".equals(footerText)) {
                eiaHolder.footerProgress.setVisibility(View.GONE);
                eiaHolder.itemView.setClickable(false);
                eiaHolder.footerText.setText("");
            } else {
                eiaHolder.footerProgress.setVisibility(View.VISIBLE);
                eiaHolder.itemView.setClickable(true);
                if (TextUtils.isEmpty(footerText)) {
                    eiaHolder.footerText.setText("");
                } else {
                    eiaHolder.footerText.setText(footerText);
                }
            }
        } else {
            eiaHolder.timeView.setText(formatTime(i));
            eiaHolder.previousView.setText(getItem(i).previousPrice);
            eiaHolder.surveyView.setText(getItem(i).getSurveyPriceStr());
            eiaHolder.actualView.setText(getItem(i).actualPrice);
        }

    }

    @Override
    public int getItemCount() {
        // An empty or null list yields no rows at all, not even the footer.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size() + 1;
    }

    @Override
    public EiaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EiaHolder createHolder(ViewGroup parent, int i) {
        return new EiaHolder(LayoutInflater.from(context).inflate(layoutIds[i], parent, false), i);
    }
    public String formatTime(int i) {
        // publishTime must parse as a long; a non-numeric or null value throws
        // NumberFormatException.
        return TimeUtils2.formatDate("yyyy/MM/dd", Long.parseLong(getItem(i).publishTime));
    }

}
