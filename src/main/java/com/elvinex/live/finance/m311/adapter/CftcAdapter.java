/*
 * Shows a list of CftcData records in a RecyclerView, with one extra footer row added after the
 * data. getItemCount adds that row, getItemViewType marks the last position as type 0 (footer) and
 * every other position as type 1, and inflateHolder uses the type as an index into layoutIds.
 * CftcViewHolder looks up a different set of views for each type, so the type values, the layout
 * order and the holder's branch must all agree. bindItem then fills the footer from footerText and
 * fills data rows from the item's fields.
 */
package com.elvinex.live.finance.m311.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.TimeUtils2;
import com.elvinex.live.finance.m311.holder.CftcViewHolder;
import com.elvinex.live.finance.m311.data.CftcData;

import java.util.ArrayList;

public class CftcAdapter extends RecyclerView.Adapter<CftcViewHolder> {

    private Context context;
    private ArrayList<CftcData> items;
    /**
     * Compared by value with the same literal in bindItem; while the two are equal the footer
     * shows no spinner and cannot be clicked.
     */
    private String footerText = "已全部加载完！";

    /**
     * Index 0 is the footer layout and index 1 is the data row layout, matching the values
     * returned by getItemViewType.
     */
    private int[] layoutIds = new int[]{R.layout.m000load_footer_view, R.layout.m311cftc_item};

    @SuppressLint("SetTextI18n")
    public void bindItem(CftcViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            // In the "all loaded" state the spinner is hidden, the text is cleared and clicks are
            // off; any other text shows the spinner, keeps the row clickable and displays that
            // text, or nothing if it is empty.
            if ("已全部加载完！".equals(footerText)) {
                holder.loadMoreProgress.setVisibility(View.GONE);
                holder.itemView.setClickable(false);
                holder.loadMoreText.setText("");
            } else {
                holder.loadMoreProgress.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(true);
                if (TextUtils.isEmpty(footerText)) {
                    holder.loadMoreText.setText("");
                } else {
                    holder.loadMoreText.setText(footerText);
                }
            }
        } else {
            // Only positions below items.size() reach this branch, because the footer always takes
            // the last position.
            holder.timeView.setText(getDate(position));
            String ns = getItem(position).getNetcashSpread();
            // getNetcashSpread on the line above must run first, because it is what sets
            // netcashNcp; read first, the value is still 0 and the label reads long. Example:
            // ncpLong "100" and ncpShort "150" give -50, so the label is "净空头: ".
            String header = getItem(position).netcashNcp >= 0 ? "净多头: " : "净空头: ";
            holder.netcashSpreadView.setText(header + ns);
            holder.openIntersetView.setText(getItem(position).openInterset);
            holder.ncpLongView.setText(getItem(position).ncpLong);
            holder.ncpShortView.setText(getItem(position).ncpShort);
            holder.ncpSpreadLongView.setText(getItem(position).ncpSpread);
            holder.ncpSpreadShortView.setText(getItem(position).ncpSpread);
            holder.cpLongView.setText(getItem(position).cpLong);
            holder.cpShortView.setText(getItem(position).cpShort);
            holder.trpLongView.setText(getItem(position).trpLong);
            holder.trpShortView.setText(getItem(position).trpShort);
            holder.nrpLongView.setText(getItem(position).nrpLong);
            holder.nrpShortView.setText(getItem(position).nrpShort);
        }
    }

    // the last row is the load-more footer
    @Override public int getItemViewType(int position) {
        // Example: 3 items give a count of 4, so position 3 is the footer and positions 0 to 2 are
        // data.
        return position == getItemCount() - 1 ? 0 : 1;
    }

    public String getDate(int position) {
        // updataTime must hold a numeric string; null or non-numeric text makes Long.parseLong
        // throw NumberFormatException while binding.
        return TimeUtils2.formatDate("yyyy/MM/dd", Long.parseLong((this.getItem(position).updataTime)));
    }

    public CftcData getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up after the adapter is notified.
     */
    public CftcAdapter(Context context, ArrayList<CftcData> so) {
        this.context = context;
        this.items = so;
        this.notifyDataSetChanged();
    }

    public CftcViewHolder inflateHolder(ViewGroup parent, int viewType) {
        return new CftcViewHolder(
                LayoutInflater.from(this.context).inflate(this.layoutIds[viewType], parent, false), viewType);
    }

    @Override
    public CftcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override public void onBindViewHolder(CftcViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, with no footer either; otherwise there is one extra
        // row for the footer.
        return (items == null || items.size() == 0) ? 0 : (items.size() + 1);
    }
}
