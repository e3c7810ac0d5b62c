/*
 * Lays out headers and indicator check boxes from one IndexBean list; view type 1 is for beans of
 * type 2, and every other type is a header. Each tap flips the bean's state in place and rewrites
 * the stored selection for that bean's level from all beans in the list, so the list is the single
 * source of the saved string.
 */
package com.elvinex.live.finance.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvinex.live.finance.R;
import com.elvinex.live.finance.index.model.IndexBean;
import com.elvinex.live.finance.m125.util.ChartSettings;

import java.util.List;

/**
 * The grid of IndexShowSettingA: section titles, and a check box per indicator (type 2). A tap
 * turns an indicator on or off and stores its level's selection as ",TAG,TAG,"; state 2 cannot
 * be changed.
 */
public class IndexSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<IndexBean> items;

    public IndexSettingAdapter(Context context, List<IndexBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type == 2 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.m125index_setting_item : R.layout.m122index_check_item_index;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IndexBean bean = items.get(position);
        if (getItemViewType(position) == 0) {
            ((TextView) holder.itemView.findViewById(R.id.textTv)).setText(bean.name);
            return;
        }
        CheckBox box = (CheckBox) holder.itemView.findViewById(R.id.index_setting_cb);
        box.setText(bean.name);
        // Clears any listener before setting the checked state, so a recycled box does not report
        // the programmatic change; taps are handled by the click listener below.
        box.setOnCheckedChangeListener(null);
        box.setChecked(bean.state == 1);
        // A disabled box receives no clicks, so state 2 is never toggled.
        box.setEnabled(bean.state != 2);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.state = bean.state == 1 ? 0 : 1;
                save(bean);
            }
        });
    }

    private void save(IndexBean changed) {
        // Example: with indicators tagged ",MA," and ",BOLL," both selected at this level, commas
        // are stripped from each tag and the result is ",MA,BOLL,"; with none selected, it is just
        // ",".
        StringBuilder selection = new StringBuilder(",");
        for (IndexBean bean : items) {
            // Beans are matched by level with ==, which is exact for enum constants; beans whose
            // level is still null all fall into one group.
            if (bean.type == 2 && bean.level == changed.level && bean.state == 1) {
                selection.append(bean.target.replace(",", "")).append(',');
            }
        }
        ChartSettings.setIndexSetting(context, changed.level, selection.toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
