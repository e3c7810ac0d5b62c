/*
 * Drives a RecyclerView of country filter chips whose selection is kept in two places: each
 * FilterItem's selected flag and one concatenated string, selectedNames, which is saved through
 * CalendarPrefs after every change. The constructor loads that string and, when it is empty,
 * replaces it with a fixed marker string that selectAll also writes. A tap on position 0 goes to
 * selectAll, and a tap elsewhere goes through setItemSelected. Both then refresh the list so
 * bindHolder can repaint each chip from its flag. Colours and backgrounds are picked from
 * two-entry arrays indexed by nightMode.
 */
package com.elvinex.live.finance.m141.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvinex.live.finance.MyApplication;
import com.elvinex.live.finance.R;
import com.elvinex.live.finance.util.ViewFinder;
import com.elvinex.live.finance.m141.calendarfilter.CalendarPrefs;
import com.elvinex.live.finance.m141.model.FilterItem;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FilterItem> items;
    private int nightMode;
    /**
     * Every colour and background array has two entries and bindHolder reads the one at index
     * nightMode, so nightMode must be 0 or 1 or ArrayIndexOutOfBoundsException is thrown.
     */
    private int[] selectedTextColors = new int[]{R.color.item_title_color4, R.color.btn_bg_night};
    private int[] unselectedTextColors = new int[]{R.color.column_text_color_selected, R.color.tc_title_night};
    private int[] selectedBackgrounds = new int[]{R.drawable.m000bg_line_blue, R.drawable.m000bg_line_blue_n};
    private int[] unselectedBackgrounds = new int[]{R.drawable.m000btn_grey_bg_normal, R.drawable.m000btn_grey_bg_normal_n};
    /**
     * Codes are appended with no separator and removed with String.replace, e.g. selecting "usa"
     * on ",china" gives ",chinausa", and deselecting it gives ",china" again.
     */
    public String selectedNames; // selected countries

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FilterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FilterAdapter(Context context, List<FilterItem> items, int nightMode) {
        this.context = context;
        this.items = items;
        this.nightMode = nightMode;
        // The saved string is read first so that loadSelection can tell whether anything was
        // stored before.
        selectedNames = CalendarPrefs.loadCountries(context);
        loadSelection();
    }

    /**
     * Repaints the whole list only when the mode actually changes; setting the same value does
     * nothing.
     */
    public void setNightMode(int n) {
        if (this.nightMode != n) {
            this.nightMode = n;
            notifyDataSetChanged();
        }
    }

    /**
     * Writes the default marker and saves it only when nothing was stored; the items' selected
     * flags are left as the caller built them.
     */
    public void loadSelection() {
        if (TextUtils.isEmpty(selectedNames)) {
            selectedNames = ",\u5168\u90e8";
            CalendarPrefs.saveCountries(context, selectedNames);
        }
    }

    public String getSelectedNames() {
        return selectedNames;
    }

    public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(context).inflate(R.layout.m321baike_index_item, parent, false));
    }

    /**
     * Colours follow the item's selected flag, and the click listener keeps the position from this
     * bind, so a tap acts on that index of items.
     */
    public void bindHolder(final FilterViewHolder holder, final int position) {
        if (getItem(position).selected) {
            holder.label.setTextColor(context.getResources().getColor(selectedTextColors[nightMode]));
            holder.label.setBackgroundResource(selectedBackgrounds[nightMode]);
        } else {
            holder.label.setTextColor(context.getResources().getColor(unselectedTextColors[nightMode]));
            holder.label.setBackgroundResource(unselectedBackgrounds[nightMode]);
        }
        holder.label.setText(getItem(position).label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped chip shows the selected background at once; the notify calls below
                // rebind it with the background that matches its final state.
                holder.label.setBackgroundResource(selectedBackgrounds[nightMode]);
                if (position == 0) {
                    // select all
                    selectAll();
                } else {
                    // other country
                    if (items.get(0).selected) {
                        // deselect first
                        setItemSelected(0, false);
                    }
                    if (items.get(position).selected) {
                        // Deselection is refused with a toast only when the saved string equals
                        // this item's code exactly; in every other case the item is removed from
                        // the selection.
                        if (TextUtils.equals(CalendarPrefs.loadCountries(context),items.get(position).code)) {
                            MyApplication.setToast("\u81f3\u5c11\u4fdd\u7559\u4e00\u4e2a\u6307\u6807");
                        } else {
                            setItemSelected(position, false);
                        }
                    } else {
                        setItemSelected(position, true);
                    }
                }
            }
        });
    }

    /**
     * Needs at least eight items: index 0 is marked selected, indices 1 to 7 are cleared, and any
     * item past index 7 keeps its flag. The string is reset to the same marker the constructor
     * uses as its default.
     */
    public void selectAll() {
        selectedNames = ",\u5168\u90e8";
        CalendarPrefs.saveCountries(context, selectedNames);
        items.get(0).selected = true;
        for (int i = 1; i < 8; i++) {
            items.get(i).selected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Updates the flag, the string and the stored copy together, then rebinds only this row.
     * Removal strips every occurrence of the code from the string.
     */
    private void setItemSelected(int position, boolean selected) {
        items.get(position).selected = selected;
        if (selected) {
            selectedNames += items.get(position).code;
        } else {
            selectedNames = selectedNames.replace(items.get(position).code, "");
        }
        CalendarPrefs.saveCountries(context, selectedNames);
        notifyItemChanged(position);
    }

    private FilterItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * 筛选规则RecycleViewHolder
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public FilterViewHolder(View itemView) {
            super(itemView);
            label = ViewFinder.find(itemView, R.id.rb_type);
        }
    }
}
