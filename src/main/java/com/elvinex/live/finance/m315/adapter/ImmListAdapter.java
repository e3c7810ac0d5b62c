/*
 * Feeds a RecyclerView with a list of ImmData rows followed by one footer row. getItemCount adds
 * the footer slot and getItemViewType marks it as type 0. onCreateViewHolder inflates the layout
 * for each type from layoutIds, and onBindViewHolder then fills either the footer or an item row.
 * An item row shows the first entry of its data list, the second entry when present, and the
 * change between them from diffValue. Tapping a row opens ImmCotReportInfoA with the item's code
 * and name.
 */
package com.elvinex.live.finance.m315.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.format.NumberFormats;
import com.elvinex.live.finance.m315.data.ImmData;
import com.elvinex.live.finance.m315.holder.ImmViewHolder;
import com.elvinex.live.finance.m315.ui.ImmCotReportInfoA;
import com.elvinex.live.finance.util.NavigationHelper;
import com.elvinex.live.finance.util.TimeUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * imm列表适配器
 */
public class ImmListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is held, not copied, so changes made by the caller show after a notify call; null
     * or empty shows nothing at all.
     */
    private ArrayList<ImmData> items;
    /**
     * The footer shows a progress spinner unless this equals its initial text, checked in
     * bindItemHolder.
     */
    private String footerText = "已全部加载完！";
    /**
     * Indexed by view type: 0 is the footer layout and 1 the item layout, matching
     * getItemViewType.
     */
    private int[] layoutIds = {
            R.layout.m000load_footer_view,
            R.layout.m315imm_item
    };

    public ImmListAdapter(Context context, ArrayList<ImmData> items) {
        this.context = context;
        this.items = items;
        this.notifyDataSetChanged();
    }

    public ImmViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType is both the layoutIds index and passed to the holder so it binds the matching
        // views.
        return new ImmViewHolder(LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false), viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemHolder, so the cast holds.
        bindItemHolder((ImmViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    // The last position is the footer (type 0), all others are items (type 1)
    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? 0 : 1;
    }

    public void bindItemHolder(final ImmViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            // The initial text means loading is done: no spinner, no click, and the text itself is
            // not shown.
            if ("已全部加载完！".equals(footerText)) {
                holder.moreProgress.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
                holder.moreText.setText("");
            } else {
                holder.moreProgress.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);
                if (TextUtils.isEmpty(footerText)) {
                    holder.moreText.setText("");
                } else {
                    holder.moreText.setText(footerText);
                }
            }
        } else {
            holder.name.setText(getItem(position).name);
            // A recycled row is cleared first, so fields that this item has no data for show empty.
            holder.date.setText("");
            holder.sett.setText("");
            holder.vol.setText("");
            holder.openInt.setText("");
            holder.settPre.setText("");
            holder.volPre.setText("");
            holder.openIntPre.setText("");
            holder.settChange.setText("");
            holder.volChange.setText("");
            holder.openIntChange.setText("");
            // Items are bound in list order: entry 0 is shown as the current values and entry 1 as
            // the previous ones.
            if (getItem(position).data != null && getItem(position).data.size() > 0) {
                // The date is parsed as yyyy-MM-dd and shown as MM/dd, so 2020-03-17 becomes 03/17
                // after the prefix.
                holder.date.setText("交易日" + TimeUtils2.formatDate("MM/dd", TimeUtils2.parse(getItem(position).data.get(0).date,
                        "yyyy-MM-dd")));

                holder.sett.setText(getItem(position).data.get(0).sett);
                holder.vol.setText(getItem(position).data.get(0).vol);
                holder.openInt.setText(getItem(position).data.get(0).open_int);

                // With a single entry, the previous and change fields stay empty from the clearing
                // above.
                if (getItem(position).data.size() > 1) {
                    holder.settPre.setText(getItem(position).data.get(1).sett);
                    holder.volPre.setText(getItem(position).data.get(1).vol);
                    holder.openIntPre.setText(getItem(position).data.get(1).open_int);

                    holder.settChange.setText(diffValue(getItem(position).data.get(0).sett, getItem(position).data.get(1).sett));
                    holder.volChange.setText(diffValue(getItem(position).data.get(0).vol, getItem(position).data.get(1).vol));
                    holder.openIntChange.setText(diffValue(getItem(position).data.get(0).open_int, getItem(position).data.get(1).open_int));
                }
            }


            // A new listener replaces the old one on each bind, so a recycled row opens the item
            // now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("imm_item_code", getItem(position).code);
                    bundle.putString("imm_item_name", getItem(position).name);
                    NavigationHelper.openActivity(context, bundle, ImmCotReportInfoA.class);
                }
            });
        }
    }

    // Difference value1 - value2, formatted with as many decimals as value1 has
    public String diffValue(String value1, String value2) {
        String diff = "--";
        if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2)) {
            try {
                // For "12.50", pos is 2 and len is 5 - 1 - 2 = 2 decimals.
                int pos = value1.indexOf(".");
                int len = value1.length() - 1 - pos;
                // No dot, or a trailing dot as in "100.", gives len 0 and falls back to the
                // whole-number format.
                if (pos < 0 || len <= 0) {
                    diff = NumberFormats.wholeNumberFormat.format(Double.valueOf(value1) - Double.valueOf(value2));
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(".");
                    for (int i = 0; i < len; i++) {
                        sb.append("0");
                    }
                    // For "12.50" minus "10.1" the pattern is "###########0.00", giving "2.40".
                    DecimalFormat df = new DecimalFormat("###########0" + sb.toString());
                    diff = df.format(Double.valueOf(value1) - Double.valueOf(value2));
                }
            } catch (NumberFormatException e) {
                // A value that is not a number leaves the result as "--".
                return diff;
            }
        }
        return diff;
    }

    public ImmData getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer; an empty list gets no footer either.
        return items == null || items.size() == 0 ? 0 : items.size() + 1;
    }
}
